/*
 * Fills each payment step row of an order: title, pay time, the amount with a ¥ sign, and the
 * status title, all taken from the list held by ListBaseAdapter.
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

/**
 * The payment steps of an order: title, pay time, amount and status.
 */
public class PayRecordAdapter extends ListBaseAdapter<OrderBean.OrderBeanPayRecord> {

    public PayRecordAdapter(Context context, List<OrderBean.OrderBeanPayRecord> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row comes from the base class's rowView. All four texts are set on every call, so a
        // reused row keeps none of the previous step's values.
        convertView = rowView(R.layout.item_order_pay_record, convertView, parent);
        OrderBean.OrderBeanPayRecord item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.tv_pay_time)).setText(item.pay_time);
        ((TextView) convertView.findViewById(R.id.tv_amount)).setText("¥" + item.amount);
        ((TextView) convertView.findViewById(R.id.tv_status)).setText(item.status_title);
        return convertView;
    }
}
