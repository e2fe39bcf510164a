package com.peltebex.weddinglightning.homepage.adapter;

import android.content.Context;

import com.peltebex.weddinglightning.hall.bean.PlaceFilterTypeItem;

import java.util.List;

/**
 * The hall types of the hall list filter; the selected one is highlighted.
 */
public class HotelTypeListAdapter extends ChooseRowAdapter<PlaceFilterTypeItem> {

    public HotelTypeListAdapter(Context context, List<PlaceFilterTypeItem> list) {
        super(context, list);
    }

    @Override
    protected String titleOf(PlaceFilterTypeItem item) {
        return item.title;
    }

    @Override
    protected boolean isSelected(PlaceFilterTypeItem item) {
        return item.is_selected;
    }
}
