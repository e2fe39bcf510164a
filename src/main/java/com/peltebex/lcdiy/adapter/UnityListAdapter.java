/*
 * Adapts a plan list to plain TextView rows for a ListView, building each row in code and reusing
 * convertView. The highlight depends only on each plan's is_checked flag, so selection changes by
 * updating the flags and notifying the adapter.
 */
package com.peltebex.lcdiy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.lcdiy.bean.BasePlanBean;

import java.util.List;

/**
 * The plans of the 3D scene's side list, one title a row; the checked plan is highlighted.
 */
public class UnityListAdapter extends BaseAdapter {
    private final Context context;
    private final List<BasePlanBean> plans;

    public UnityListAdapter(Context context, List<BasePlanBean> plans) {
        this.context = context;
        this.plans = plans;
    }

    @Override
    public int getCount() {
        // A null list shows as empty; getItem is then never reached, because the ListView only
        // asks for positions below this count.
        return plans == null ? 0 : plans.size();
    }

    @Override
    public BasePlanBean getItem(int position) {
        return plans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        // Padding and size are set only on new rows. Text and colours are reset on every call,
        // because a reused row may still carry another plan's highlight.
        if (view == null) {
            view = new TextView(context);
            int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            view.setTextSize(15);
        }
        BasePlanBean plan = getItem(position);
        view.setText(plan.title);
        view.setTextColor(plan.is_checked ? Color.WHITE : Color.DKGRAY);
        view.setBackgroundColor(plan.is_checked ? Color.rgb(0xE9, 0x4B, 0x6A) : Color.WHITE);
        return view;
    }
}
