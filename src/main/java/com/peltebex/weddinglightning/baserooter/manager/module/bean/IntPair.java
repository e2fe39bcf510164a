/*
 * Mutable pair of ints set by the constructor; both fields stay public and writable afterwards.
 */
package com.peltebex.weddinglightning.baserooter.manager.module.bean;

public class IntPair {
    public int first;
    public int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
