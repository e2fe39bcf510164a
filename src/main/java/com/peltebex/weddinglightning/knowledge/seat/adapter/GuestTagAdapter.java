/*
 * Supplies the name tags that a FlowTagLayout shows for one table, coloring the first occurrence
 * of a search keyword in each name with the theme color. The keyword is set from outside and then
 * the owner refreshes the adapter. The list is held by reference, so changes the owner makes to it
 * show on the next refresh.
 */
package com.peltebex.weddinglightning.knowledge.seat.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.knowledge.seat.bean.SeatGuest;

import java.util.List;

public class GuestTagAdapter extends BaseAdapter {
    private Context context;
    private List<SeatGuest> guests;
    private String keyword = "";

    public GuestTagAdapter(Context context, List<SeatGuest> guests) {
        this.context = context;
        this.guests = guests;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        return guests.size();
    }

    @Override
    public Object getItem(int position) {
        return guests.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call, and convertView is not reused.
        View view = LayoutInflater.from(context).inflate(R.layout.item_ftl_seat, parent, false);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        // highlight the search keyword inside the guest name
        if(guests.get(position).name.contains(keyword)){
            SpannableString spanStr = new SpannableString(guests.get(position).name);
            // Only the first match is colored: for the name "abcde" and the keyword "cd", indexOf
            // gives 2 and the span covers characters 2 to 4. With the default empty keyword,
            // contains is true and the span is empty, so no color shows.
            spanStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_theme_color)), guests.get(position).name.indexOf(keyword), guests.get(position).name.indexOf(keyword) + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_name.setText(spanStr);
        }else{
            tv_name.setText(guests.get(position).name);
        }
        return view;
    }

}
