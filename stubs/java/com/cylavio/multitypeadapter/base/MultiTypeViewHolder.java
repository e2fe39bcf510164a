// Stand-in for multitypeadapter's MultiTypeViewHolder: a plain holder for a given view or an inflated layout.
package com.cylavio.multitypeadapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MultiTypeViewHolder extends RecyclerView.ViewHolder {
    private final Context context;

    public MultiTypeViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    public static MultiTypeViewHolder create(Context context, View itemView) {
        return new MultiTypeViewHolder(context, itemView);
    }

    public static MultiTypeViewHolder create(Context context, ViewGroup parent, int layoutId) {
        return new MultiTypeViewHolder(context, LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public Context getContext() {
        return context;
    }
}
