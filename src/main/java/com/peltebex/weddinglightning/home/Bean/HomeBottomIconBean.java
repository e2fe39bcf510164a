/*
 * An empty Serializable type with no fields or methods.
 */
package com.peltebex.weddinglightning.home.Bean;

import java.io.Serializable;

public class HomeBottomIconBean implements Serializable{
}
