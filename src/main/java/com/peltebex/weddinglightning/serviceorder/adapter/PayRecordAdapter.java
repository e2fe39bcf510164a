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

/**
 * The payment steps of an order: title, pay time, amount and status.
 */
public class PayRecordAdapter extends BaseAdapter {
    private final Context context;
    private final List<OrderBean.OrderBeanPayRecord> list;

    public PayRecordAdapter(Context context, List<OrderBean.OrderBeanPayRecord> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_pay_record, parent, false);
        }
        OrderBean.OrderBeanPayRecord item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.tv_pay_time)).setText(item.pay_time);
        ((TextView) convertView.findViewById(R.id.tv_amount)).setText("¥" + item.amount);
        ((TextView) convertView.findViewById(R.id.tv_status)).setText(item.status_title);
        return convertView;
    }
}
