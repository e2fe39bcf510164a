/*
 * Shows up to five wheel pickers, one per inner options list, and reports the picked strings. The
 * constructor stores options and listener, setSelected may preselect values, initView binds the
 * layout's views, and onShown, which needs those views already bound, configures the wheels and
 * button handlers. Confirm passes one value per configured wheel, in order, to
 * OnPickedListener.onConfirm and dismisses; cancel dismisses without a callback.
 */
package com.peltebex.weddinglightning.knowledge.weddingtool.view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.weddinglightning.R;

import java.util.ArrayList;
import java.util.List;

import library.base.dialog.BaseDialog2;

public class WheelPickerDialog extends BaseDialog2 {

    private RelativeLayout confirmLayout;
    private TextView cancelButton;
    private TextView headerText;
    private TextView submitButton;
    private LinearLayout timePicker;
    private List<List<String>> options;
    private WheelView wheelView1;
    private WheelView wheelView2;
    private WheelView wheelView3;
    private WheelView wheelView4;
    private WheelView wheelView5;
    private List<WheelView> wheelViews = new ArrayList<>();
    private List<String> selected;
    private OnPickedListener listener;

    public WheelPickerDialog(Activity contextIn, List<List<String>> options, OnPickedListener listener) {
        super(contextIn, R.layout.dialog_wheel);
        this.options = options;
        this.listener = listener;
    }

    /**
     * Returns this for chaining; it only takes effect when set before onShown reads it and when
     * its size equals options.size().
     */
    public WheelPickerDialog setSelected(List<String> selected) {
        this.selected = selected;
        return this;
    }

    @Override
    protected void onShown() {
        wheelViews.add(wheelView1);
        wheelViews.add(wheelView2);
        wheelViews.add(wheelView3);
        wheelViews.add(wheelView4);
        wheelViews.add(wheelView5);

        // at most five wheels are available
        for (int i = 0; i < (options.size() <= 5 ? options.size() : 5); i++) {
            wheelViews.get(i).setVisibility(View.VISIBLE);
            wheelViews.get(i).setTextSize(18);
            wheelViews.get(i).setCyclic(false);
            // Each inner list is cast to ArrayList, so any other List type throws
            // ClassCastException here.
            wheelViews.get(i).setAdapter(new ArrayWheelAdapter<String>(((ArrayList<String>) options.get(i))));
        }


        if (selected != null && selected.size() == options.size()) {
            for (int i = 0; i < (options.size() <= 5 ? options.size() : 5); i++) {
                // A value not found in its list selects index 0: with options [A, B, C], C selects
                // 2 and Z selects 0.
                wheelViews.get(i).setCurrentItem(options.get(i).indexOf(selected.get(i)) < 0 ? 0 : options.get(i).indexOf(selected.get(i)));
            }
        }
        cancelButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });

        submitButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // With a null listener the click does nothing and the dialog stays open.
                if (listener != null) {
                    List<String> values = new ArrayList<>();
                    for (int i = 0; i < (options.size() <= 5 ? options.size() : 5); i++) {
                        // Reads each wheel's current index back into its own options list, so
                        // values keep wheel order.
                        values.add(options.get(i).get(wheelViews.get(i).getCurrentItem()));
                    }
                    listener.onConfirm(values);
                    dismiss();
                }
            }
        });
    }

    @Override
    protected void initView(View view) {
        confirmLayout = ((RelativeLayout) view.findViewById(R.id.rl_confirm));
        cancelButton = ((TextView) view.findViewById(R.id.btnCancel));
        headerText = ((TextView) view.findViewById(R.id.tvTitle));
        submitButton = ((TextView) view.findViewById(R.id.btnSubmit));
        timePicker = ((LinearLayout) view.findViewById(R.id.time_picker));
        wheelView1 = ((WheelView) view.findViewById(R.id.wv_1));
        wheelView2 = ((WheelView) view.findViewById(R.id.wv_2));
        wheelView3 = ((WheelView) view.findViewById(R.id.wv_3));
        wheelView4 = ((WheelView) view.findViewById(R.id.wv_4));
        wheelView5 = ((WheelView) view.findViewById(R.id.wv_5));

    }

    /**
     * Receives one string per configured wheel, in wheel order; empty when options is empty.
     */
    public interface OnPickedListener {
        void onConfirm(List<String> values);
    }

}
