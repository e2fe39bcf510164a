package com.peltebex.app.listener;

import android.view.View;

/**
 * {@link OnViewClickListener} whose filtered click is handed to {@link #onNoDoubleClick(View)}.
 */
public abstract class NoDoubleClickListener extends OnViewClickListener {

    @Override
    public final void onViewClick(View v) {
        onNoDoubleClick(v);
    }

    public abstract void onNoDoubleClick(View v);
}
