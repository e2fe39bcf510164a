package com.peltebex.weddinglightning.eventbus;

import java.io.Serializable;

/**
 * eventbus for city changed
 */
public class CityChangeEvent implements Serializable {
}
