package com.peltebex.weddinglightning.homepage.adapter;

import android.content.Context;

import com.peltebex.weddinglightning.homepage.bean.ChooseNormalItem;

import java.util.List;

/**
 * The sort options of a list; the selected one is highlighted and checked.
 */
public class SortListAdapter extends ChooseRowAdapter<ChooseNormalItem> {

    public SortListAdapter(Context context, List<ChooseNormalItem> list) {
        super(context, list);
    }

    @Override
    protected String titleOf(ChooseNormalItem item) {
        return item.label;
    }

    @Override
    protected boolean isSelected(ChooseNormalItem item) {
        return item.is_selected;
    }
}
