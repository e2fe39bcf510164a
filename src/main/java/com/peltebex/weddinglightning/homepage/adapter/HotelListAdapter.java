package com.peltebex.weddinglightning.homepage.adapter;

import android.content.Context;

import com.peltebex.weddinglightning.hall.bean.PlaceFilterHotelItem;

import java.util.List;

/**
 * The hotels of the chosen hall type; the selected one is highlighted and checked.
 */
public class HotelListAdapter extends ChooseRowAdapter<PlaceFilterHotelItem> {

    public HotelListAdapter(Context context, List<PlaceFilterHotelItem> list) {
        super(context, list);
    }

    @Override
    protected String titleOf(PlaceFilterHotelItem item) {
        return item.name;
    }

    @Override
    protected boolean isSelected(PlaceFilterHotelItem item) {
        return item.is_selected;
    }
}
