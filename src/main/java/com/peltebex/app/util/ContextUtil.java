package com.peltebex.app.util;

/**
 * {@link AppContextUtil} under the name the card image screen uses.
 */
public class ContextUtil extends AppContextUtil {
}
