/*
 * Wraps a single image address, src, for the description image lists.
 */
package com.peltebex.weddinglightning.hotel.bean;

import java.io.Serializable;

public class PhotoData implements Serializable {
    public String src;
}
