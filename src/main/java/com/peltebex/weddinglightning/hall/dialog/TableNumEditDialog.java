/*
 * Dialog for typing a table count between optional bounds, where 0 for either bound means that
 * bound is unset. initView binds the field, the submit button and the close icon, and onShown
 * wires them. The hint reflects the bounds. On submit the text is parsed and checked against the
 * bounds, then the raw text goes to the listener before the keyboard is hidden and the dialog
 * dismissed.
 */
package com.peltebex.weddinglightning.hall.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.listener.OnViewClickListener;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;

import library.base.dialog.BaseDialog2;
import library.common.numeric.NumberUtils;
import com.peltebex.app.util.ViewUtil;

public class TableNumEditDialog extends BaseDialog2 {

    private TableNumListener listener;
    private ImageView closeView;
    private TextView submitView;
    private EditText editText;
    private String initialValue;
    /**
     * 0 disables the upper check and drops the maximum from the hint.
     */
    private int maxNum = 0;
    private int minNum = 0;

    /**
     * A null listener makes submit do nothing, not even dismiss.
     */
    public TableNumEditDialog(Activity activity, int maxNum, int minNum, String value, TableNumListener listener) {
        super(activity, R.layout.dialog_table_num_edit);
        this.maxNum = maxNum;
        this.minNum = minNum;
        this.initialValue = value;
        this.listener = listener;
    }


    public interface TableNumListener {
        void onConfirm(String str);
    }

    @Override
    protected void onShown() {
        closeView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });
        editText.setText(initialValue);
        // With minNum 10 and maxNum 30 the last branch runs and the hint names the 10-30 range;
        // when one bound is 0, only the other bound is named.
        if (maxNum == 0 && minNum == 0) {
            editText.setHint("请输入桌数...");
        } else {
            if (maxNum == 0) {
                editText.setHint("请填写不小于" + minNum + "的数字");
            } else if (minNum == 0) {
                editText.setHint("请填写不超过" + maxNum + "的数字");
            } else {
                editText.setHint("请填写" + minNum + "-" + maxNum + "之间的数字");
            }
        }
        submitView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    // Empty text shows the prompt toast and keeps the dialog open.
                    if (!TextUtils.isEmpty(editText.getText().toString())) {
                        int current = NumberUtils.parseIntOrZero(editText.getText().toString());
                        // Tracing min 10 and max 30: input 35 fails here, 8 fails the next check,
                        // and 20 passes. With minNum 0 the lower check rejects only negatives.
                        if (maxNum != 0 && current > maxNum) {
                            ToastUtil.show(PelteBexApplication.getInstance(), "请填写不超过" + maxNum + "的数字");
                        } else if (current < minNum) {
                            ToastUtil.show(PelteBexApplication.getInstance(), "请填写不小于" + minNum + "的数字");
                        } else {
                            // The listener gets the string as typed, not the parsed number.
                            listener.onConfirm(editText.getText().toString());
                            ViewUtil.hideKeyboard(editText);
                            dismiss();
                        }
                    } else {
                        ToastUtil.show(PelteBexApplication.getInstance(), "请输入桌数...");
                    }
                }
            }
        });
        // The cursor stays hidden until the first touch on the field.
        editText.setCursorVisible(false);
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    editText.setCursorVisible(true);
                }
                // Returning false lets the EditText still handle the touch itself.
                return false;
            }
        });
        ViewUtil.showKeyboard(editText);
    }

    @Override
    protected void initView(View view) {
        editText = view.findViewById(R.id.et_main);
        submitView = view.findViewById(R.id.tv_submit);
        closeView = view.findViewById(R.id.iv_close);
    }

    @Override
    protected void onDismissed() {
        super.onDismissed();
    }
}
