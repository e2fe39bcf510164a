/*
 * An empty class that declares no fields or methods and implements no interfaces.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.bean;

public class PlaceholderBean {
}
