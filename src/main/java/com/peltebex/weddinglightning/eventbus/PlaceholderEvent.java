/*
 * Empty class with no fields or methods, not declared Serializable.
 */
package com.peltebex.weddinglightning.eventbus;

public class PlaceholderEvent {
}
