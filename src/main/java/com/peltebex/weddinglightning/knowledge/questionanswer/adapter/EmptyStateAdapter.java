/*
 * Supplies a fixed placeholder row for PlaceholderBean items in a multitype list. It inflates
 * layout_expert_detail_none, and its bind step does nothing, so the row shows only that layout's
 * static content.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.PlaceholderBean;

public class EmptyStateAdapter extends me.drakeet.multitype.ItemViewBinder {


    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts assume this binder is registered for PlaceholderBean; any other type throws
        // ClassCastException.
        bindEmpty((EmptyStateViewHolder) holder, (PlaceholderBean) item);
    }



    @NonNull
    protected EmptyStateViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.layout_expert_detail_none, parent, false);
        return new EmptyStateViewHolder(root);
    }

    /**
     * Nothing to bind; the item parameter is not read.
     */
    protected void bindEmpty(@NonNull EmptyStateViewHolder holder, @NonNull PlaceholderBean phone) {

    }


    /**
     * Keeps no child views, because the row never changes after it is inflated.
     */
    static class EmptyStateViewHolder extends RecyclerView.ViewHolder {

        public EmptyStateViewHolder(View itemView) {
            super(itemView);

        }
    }
}
