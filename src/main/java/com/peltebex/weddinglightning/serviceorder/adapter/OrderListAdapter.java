/*
 * Fills each row of the user's order list with the order number, status, place, wedding date and
 * amount. A tap on the delete text forwards the order and its position to OrderItemListener. A tap
 * anywhere else on the row opens OrderDetailActivity with the order's id. The adapter does not
 * remove the order itself; the listener's owner must change the list.
 */
package com.peltebex.weddinglightning.serviceorder.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.serviceorder.OrderDetailActivity;
import com.peltebex.weddinglightning.serviceorder.bean.OrderBean;

import java.util.List;

import library.base.ListBaseAdapter;

/**
 * The user's orders. A tap on an order opens its detail; a tap on delete goes to the listener.
 */
public class OrderListAdapter extends ListBaseAdapter<OrderBean> {

    public interface OrderItemListener {
        void onDeleteClick(OrderBean order, int position);
    }

    /**
     * Checked at tap time, so a delete tap before setOrderItemListener is called is ignored.
     */
    private OrderItemListener listener;

    public OrderListAdapter(Context context, List<OrderBean> list) {
        super(context, list);
    }

    public void setOrderItemListener(OrderItemListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = rowView(R.layout.item_my_order, convertView, parent);
        final OrderBean order = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_order_no)).setText(order.order_no);
        ((TextView) convertView.findViewById(R.id.tv_status)).setText(order.status_title);
        ((TextView) convertView.findViewById(R.id.tv_place)).setText(order.place);
        ((TextView) convertView.findViewById(R.id.tv_marry_date)).setText(order.marry_date);
        ((TextView) convertView.findViewById(R.id.tv_amount)).setText("¥" + order.amount);
        // Both listeners are set again on each getView and capture the current order and position,
        // so a reused row reports the order it now shows.
        convertView.findViewById(R.id.tv_delete).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(order, position);
                }
            }
        });
        convertView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Uses the context field from the base adapter, which is the one passed to the
                // constructor.
                OrderDetailActivity.start(context, order.id);
            }
        });
        return convertView;
    }
}
