/*
 * Mutable pair of an int index and a boolean flag, not declared Serializable.
 */
package com.peltebex.weddinglightning.eventbus;

/**
 * Pair <index,flag>
 */

public class IndexFlagPair {
    public int index;
    public boolean flag;

    public IndexFlagPair(int index, boolean flag) {
        this.index = index;
        this.flag = flag;
    }
}
