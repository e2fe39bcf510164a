/*
 * Builds a vertical panel in code: a label, a row of minus, count and plus, and a confirm button.
 * Minus and plus change a private count that the middle text mirrors through setCount. Confirm
 * passes the count as a string to the listener; nothing is sent while the user only steps the
 * count.
 */
package com.peltebex.lcdiy.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import library.common.numeric.NumberUtils;

/**
 * The side panel of the 3D scene where the number of tables is changed: minus, the count, plus,
 * and a button that hands the count on.
 */
public class TablePopView extends LinearLayout {
    private final TextView countText;
    /**
     * At least 1 at all times: the constructor clamps it and minus stops at 1. Plus has no upper
     * bound.
     */
    private int count;
    private OnEditTableListener listener;

    public interface OnEditTableListener {
        void onEditTable(String table);
    }

    public TablePopView(Context context, String table) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        // Any parsed result below 1, such as "0" or "-3", starts the count at 1.
        count = Math.max(1, NumberUtils.parseIntOrZero(table));
        addView(label(context, "桌数"));
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        TextView minus = label(context, "－");
        countText = label(context, String.valueOf(count));
        TextView plus = label(context, "＋");
        row.addView(minus);
        row.addView(countText);
        row.addView(plus);
        addView(row);
        TextView confirm = label(context, "确定");
        confirm.setTextColor(Color.WHITE);
        confirm.setBackgroundColor(Color.rgb(0xE9, 0x4B, 0x6A));
        addView(confirm);
        minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (count > 1) setCount(count - 1);
            }
        });
        plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCount(count + 1);
            }
        });
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sent as text, so after two plus taps from "8" the listener receives "10".
                if (listener != null) listener.onEditTable(String.valueOf(count));
            }
        });
    }

    /**
     * Shared styling for every text in the panel: 12dp padding, centred, dark gray, 16sp. The
     * confirm button then overrides its colour and background.
     */
    private TextView label(Context context, String text) {
        TextView view = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setTextSize(16);
        view.setText(text);
        return view;
    }

    /**
     * The only place count changes after construction, which keeps the field and the shown text in
     * step.
     */
    private void setCount(int count) {
        this.count = count;
        countText.setText(String.valueOf(count));
    }

    public void setOnEditTable(OnEditTableListener listener) {
        this.listener = listener;
    }
}
