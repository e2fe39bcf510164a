package com.peltebex.weddinglightning.search.binder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.peltebex.weddinglightning.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Shows one row of the search results (a teacher, an album or a video) as the text that names it.
 */
public abstract class SearchResultViewBinder<T> extends ItemViewBinder<T, SearchTitleViewBinder.TitleHolder> {

    /**
     * The text that names the item in its row.
     */
    protected abstract String textOf(T item);

    @NonNull
    @Override
    protected SearchTitleViewBinder.TitleHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SearchTitleViewBinder.TitleHolder(inflater.inflate(R.layout.item_search_result, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SearchTitleViewBinder.TitleHolder holder, @NonNull T item) {
        holder.titleText.setText(textOf(item));
    }
}
