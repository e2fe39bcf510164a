package com.peltebex.weddinglightning.plan;

import android.content.Context;
import android.view.View;

/**
 * One instance goes with each view it creates. createView runs once, and bindView gets the real
 * item index.
 */
public interface ItemBinder<T> {
    /**
     * create the item view.
     *
     * @param context context instance
     * @return the inflated item view.
     */
    View createView(Context context);

    /**
     * bind an object data to the created view.
     *
     * @param context  context instance.
     * @param position item position
     * @param data     the bind data
     */
    void bindView(Context context, int position, T data);
}
