package com.peltebex.weddinglightning.eventbus;

import java.io.Serializable;

/**
 * eventbus for facilities changed
 */
public class FacilitiesEvent implements Serializable {
}
