/*
 * Fills each discount row of an order from the list held by ListBaseAdapter. It shares the goods
 * row layout: cover, title, remark, and the price with a ¥ sign in front.
 */
package com.peltebex.weddinglightning.serviceorder.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.serviceorder.bean.OrderBean;

import java.util.List;

import library.base.ListBaseAdapter;

import library.view.LoadingImageView;

/**
 * The discounts of an order: cover, title, remark and price.
 */
public class DiscountAdapter extends ListBaseAdapter<OrderBean.OrderBeanDataDiscount> {

    public DiscountAdapter(Context context, List<OrderBean.OrderBeanDataDiscount> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row comes from the base class's rowView. Each of the four fields is set on every
        // call, so nothing from a previous item stays on a reused row.
        convertView = rowView(R.layout.item_order_goods, convertView, parent);
        OrderBean.OrderBeanDataDiscount item = list.get(position);
        ((LoadingImageView) convertView.findViewById(R.id.iv_cover)).loadImageFromUrl(item.cover, LoadingImageView.Type.SMALL);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.tv_remark)).setText(item.remark);
        ((TextView) convertView.findViewById(R.id.tv_price)).setText("¥" + item.price);
        return convertView;
    }
}
