/*
 * Feeds a vertical scrolling banner with notice strings: getView inflates the item layout without
 * a parent, and setItem writes one string into its tv_main text view. Because the parent is null,
 * the layout params of the XML root are not applied.
 */
package com.peltebex.weddinglightning.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.taobao.library.BaseBannerAdapter;
import com.taobao.library.VerticalBannerView;

import java.util.List;

public class NoticeBannerAdapter extends BaseBannerAdapter<String> {

    private Context context;

    public NoticeBannerAdapter(Context context, List<String> data) {
        super(data);
        this.context = context;
    }

    @Override
    public View getView(VerticalBannerView parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_hotel_notify, null);
        return view;
    }

    @Override
    public void setItem(View view, String s) {
        TextView tv = (TextView) view.findViewById(R.id.tv_main);
        tv.setText(s);
    }
}
