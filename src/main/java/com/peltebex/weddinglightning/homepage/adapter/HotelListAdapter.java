package com.peltebex.weddinglightning.homepage.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.hall.bean.PlaceFilterHotelItem;

import java.util.List;

/**
 * The hotels of the chosen hall type; the selected one is highlighted and checked.
 */
public class HotelListAdapter extends BaseAdapter {
    private final Context context;
    private final List<PlaceFilterHotelItem> list;

    public HotelListAdapter(Context context, List<PlaceFilterHotelItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_choose_normal, parent, false);
        }
        PlaceFilterHotelItem item = list.get(position);
        TextView titleView = (TextView) convertView.findViewById(R.id.tv_title);
        titleView.setText(item.name);
        titleView.setTextColor(ContextCompat.getColor(context, item.is_selected ? R.color.app_theme_main_color : R.color.a323038));
        convertView.findViewById(R.id.iv_check).setVisibility(item.is_selected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
