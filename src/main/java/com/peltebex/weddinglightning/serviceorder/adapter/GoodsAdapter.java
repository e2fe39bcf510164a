/*
 * Fills each goods row of an order: cover, title, price with a ¥ sign, and a remark that arrives
 * as several entries. The remark entries are shown as separate lines in one text view.
 */
package com.peltebex.weddinglightning.serviceorder.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.serviceorder.bean.OrderBean;

import java.util.List;

import library.base.ListBaseAdapter;

import library.view.LoadingImageView;

/**
 * The goods of an order: cover, title, remark lines and price.
 */
public class GoodsAdapter extends ListBaseAdapter<OrderBean.OrderBeanDataInfo> {

    public GoodsAdapter(Context context, List<OrderBean.OrderBeanDataInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = rowView(R.layout.item_order_goods, convertView, parent);
        // The remark is a collection joined with line breaks, so two entries show as two lines. A
        // null remark shows as empty text, because the joining call would fail on null.
        OrderBean.OrderBeanDataInfo item = list.get(position);
        ((LoadingImageView) convertView.findViewById(R.id.iv_cover)).loadImageFromUrl(item.cover, LoadingImageView.Type.SMALL);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.tv_remark)).setText(item.remark == null ? "" : TextUtils.join("\n", item.remark));
        ((TextView) convertView.findViewById(R.id.tv_price)).setText("¥" + item.price);
        return convertView;
    }
}
