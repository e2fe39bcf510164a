/*
 * Serializable payload carrying one is_favorite value, kept as a string.
 */
package com.peltebex.weddinglightning.plan.bean;

import java.io.Serializable;

/**
 * 收藏
 */
public class CollectionData implements Serializable {

    public String is_favorite;

}
