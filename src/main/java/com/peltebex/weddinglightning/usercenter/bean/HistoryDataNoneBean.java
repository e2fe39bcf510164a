/*
 * Serializable type with no fields; it carries no data beyond its class.
 */
package com.peltebex.weddinglightning.usercenter.bean;

import java.io.Serializable;

public class HistoryDataNoneBean implements Serializable {
}
