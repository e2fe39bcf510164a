/*
 * Inflates the search title layout and puts the bean's title into its text view. TitleHolder has
 * package access, so other binders in this package can reuse it for rows that show a single text.
 */
package com.peltebex.weddinglightning.search.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.search.bean.SearchTitleBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Shows a section heading of the search results.
 */
public class SearchTitleViewBinder extends ItemViewBinder<SearchTitleBean, SearchTitleViewBinder.TitleHolder> {

    @NonNull
    @Override
    protected TitleHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new TitleHolder(inflater.inflate(R.layout.item_search_title, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull TitleHolder holder, @NonNull SearchTitleBean item) {
        holder.titleText.setText(item.title);
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        TitleHolder(View itemView) {
            super(itemView);
            // Looked up once when the holder is created; binding only sets the text.
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
