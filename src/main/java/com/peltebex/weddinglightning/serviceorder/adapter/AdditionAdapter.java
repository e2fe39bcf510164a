package com.peltebex.weddinglightning.serviceorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.serviceorder.bean.OrderBean;

import java.util.List;

import library.view.LoadingImageView;

/**
 * The additions of an order: cover, title, remark and price.
 */
public class AdditionAdapter extends BaseAdapter {
    private final Context context;
    private final List<OrderBean.OrderBeanDataAddition> list;

    public AdditionAdapter(Context context, List<OrderBean.OrderBeanDataAddition> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_goods, parent, false);
        }
        OrderBean.OrderBeanDataAddition item = list.get(position);
        ((LoadingImageView) convertView.findViewById(R.id.iv_cover)).loadImageFromUrl(item.cover, LoadingImageView.Type.SMALL);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.tv_remark)).setText(item.remark);
        ((TextView) convertView.findViewById(R.id.tv_price)).setText("¥" + item.price);
        return convertView;
    }
}
