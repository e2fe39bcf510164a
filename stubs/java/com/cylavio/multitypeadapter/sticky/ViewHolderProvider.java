// Stand-in for multitypeadapter's ViewHolderProvider: what a sticky-header decoration asks its adapter for.
package com.cylavio.multitypeadapter.sticky;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface ViewHolderProvider<T extends RecyclerView.ViewHolder> {
    RecyclerView.ViewHolder createStickyViewHolder(ViewGroup parent, int adapterPosition);

    void bindStickyViewHolder(RecyclerView.ViewHolder headerHolder, int adapterPosition);

    boolean isStickyItem(int adapterPosition);
}
