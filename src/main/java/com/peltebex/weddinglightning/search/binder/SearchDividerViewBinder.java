/*
 * Inflates the search divider layout for each SearchDividerBean row. The bean carries no data, so
 * binding leaves the inflated view as it is.
 */
package com.peltebex.weddinglightning.search.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.search.bean.SearchDividerBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The divider row after a section of search results.
 */
public class SearchDividerViewBinder extends ItemViewBinder<SearchDividerBean, SearchDividerViewBinder.DividerHolder> {

    @NonNull
    @Override
    protected DividerHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new DividerHolder(inflater.inflate(R.layout.item_search_divider, parent, false));
    }

    /**
     * Nothing to bind: every divider row looks the same, so a recycled holder needs no reset.
     */
    @Override
    protected void onBindViewHolder(@NonNull DividerHolder holder, @NonNull SearchDividerBean item) {
    }

    static class DividerHolder extends RecyclerView.ViewHolder {
        DividerHolder(View itemView) {
            super(itemView);
        }
    }
}
