/*
 * Wraps the snap listener in a page-change listener of CardScaleHelper, so onSnap fires whenever a
 * scroll settles on a new centred card.
 */
package com.peltebex.app.speedrecyclerview.helper;

import com.peltebex.app.speedrecyclerview.card.CardScaleHelper;

/**
 * {@link CardScaleHelper} that reports the centred card as a snap.
 */
public class SnapScrollHelper extends CardScaleHelper {

    public interface OnSnapListener {
        void onSnap(int position);
    }

    public void setOnSnapListener(final OnSnapListener listener) {
        // A null listener clears the page-change callback.
        setOnPageChangeListener(listener == null ? null : new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                listener.onSnap(position);
            }
        });
    }
}
