/*
 * Callback contract with two no-argument hooks, onPrimary and onSecondary.
 */
package com.peltebex.weddinglightning.knowledge.weddingtool.bean;

public interface DualCallback {

    void onPrimary();

    void onSecondary();
}
