/*
 * Forwards count, view types, holder creation and binding to a wrapped adapter, and provides
 * sticky holders for a sticky decoration. Each sticky holder is a new MultiTypeViewHolder built
 * from the layout the subclass returns from getLayoutRes. bindStickyViewHolder does nothing here,
 * so the inflated sticky view stays unbound unless a subclass overrides it.
 */
package com.cylavio.multitypeadapter.sticky;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylavio.multitypeadapter.base.MultiTypeViewHolder;

public abstract class InflatingAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        ViewHolderProvider<MultiTypeViewHolder> {
    /**
     * All list callbacks go to this adapter, so positions and view types match it.
     */
    protected RecyclerView.Adapter adapter;
    /**
     * Built from the constructor's context and used for each sticky holder.
     */
    protected LayoutInflater inflater;
    private Context context;

    public InflatingAdapter(Context context, RecyclerView.Adapter adapter) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.adapter = adapter;
    }

    @LayoutRes
    protected abstract int getLayoutRes();

    @Override
    public RecyclerView.ViewHolder createStickyViewHolder(ViewGroup parent, int adapterPosition) {
        // Inflated without attaching it, so parent only supplies layout params; each call builds a
        // new view.
        View buffer = inflater.inflate(getLayoutRes(), parent, false);
        return new MultiTypeViewHolder(inflater.getContext(), buffer);
    }

    @Override
    public void bindStickyViewHolder(RecyclerView.ViewHolder headerHolder, int adapterPosition) {
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }


}
