// Stand-in for MPAndroidChart's Highlight: which entry of the chart is highlighted.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;

    public Highlight(float x) {
        this.x = x;
    }

    /** The index of the highlighted entry. */
    public float getX() {
        return x;
    }
}
