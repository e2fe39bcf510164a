/*
 * Gives the filter list adapters one row layout. Subclasses only say how to title an entry and
 * whether it is selected, and getView applies both to item_pop_choose_normal.
 */
package com.peltebex.weddinglightning.homepage.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;

import java.util.List;

import library.base.ListBaseAdapter;

/**
 * Rows of a filter pop-up list: a title, highlighted and checked when the entry is selected.
 */
public abstract class ChooseRowAdapter<T> extends ListBaseAdapter<T> {

    public ChooseRowAdapter(Context context, List<T> list) {
        super(context, list);
    }

    protected abstract String titleOf(T item);

    protected abstract boolean isSelected(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row may come from convertView, so the color and the check are set both ways on every
        // call; a reused row then never keeps an old entry's state.
        convertView = rowView(R.layout.item_pop_choose_normal, convertView, parent);
        T item = list.get(position);
        TextView titleView = (TextView) convertView.findViewById(R.id.tv_title);
        titleView.setText(titleOf(item));
        titleView.setTextColor(ContextCompat.getColor(context, isSelected(item) ? R.color.app_theme_main_color : R.color.a323038));
        // INVISIBLE rather than GONE keeps the check's space, so the rows keep the same layout
        // whether or not they are selected.
        convertView.findViewById(R.id.iv_check).setVisibility(isSelected(item) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
