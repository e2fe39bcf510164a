package com.peltebex.app.listener;

import android.view.View;

/**
 * {@link OnViewClickListener} whose filtered click is handed to {@link #onSingleClick(View)}.
 */
public abstract class OnSingleClickListener extends OnViewClickListener {

    @Override
    public final void onViewClick(View v) {
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
