/*
 * Empty serializable type with no fields or behavior of its own.
 */
package com.peltebex.weddinglightning.knowledge.weddingtool.bean;

import java.io.Serializable;

public class BudgetBottomBean implements Serializable {
}
