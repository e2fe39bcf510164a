/*
 * Builds and shows a single-column options picker as a dialog anchored to the bottom of the
 * screen. showPickerDialog configures the picker with a custom layout, loads the data and wires
 * the layout's finish and cancel views by hand. It then hands off to applyPickerStyle, which
 * stretches the container to screen width, sets the slide animation and bottom gravity, attaches
 * the dismiss listener and shows the picker. The chosen index reaches the caller through
 * onSelectListener, and the close through dismissListener.
 */
package com.peltebex.weddinglightning.baserooter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.util.ScreenUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.bean.CommonData;

import java.util.List;

public class PickerDialogHelper {
    public static OptionsPickerView showPickerDialog(Context context, String title, int selectMealTime, List<CommonData> sourceDatas, OnOptionsSelectListener onSelectListener, DialogInterface.OnDismissListener dismissListener) {
        // selectMealTime is the index preselected in the column. The layout is passed with no
        // custom listener, so its views are wired below. The dp_18 dimension, which getDimension
        // gives in pixels, is converted with px2sp before being used as the text size.
        final OptionsPickerView pickerView = new OptionsPickerBuilder(context, onSelectListener)
                .setTitleText(title)
                .setLayoutRes(R.layout.pickerview_custom_mealtime, null)
                .setContentTextSize(ScreenUtil.px2sp(context, context.getResources().getDimension(R.dimen.dp_18)))
                .isCenterLabel(false)
                .isDialog(true)
                .setDividerColor(ContextCompat.getColor(context, R.color.eeeeee))
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                    }
                })
                .setSelectOptions(selectMealTime)
                .build();

        // Only one level of data is given, so the picker has a single column. The raw List cast
        // lets a List<CommonData> pass to the generic setPicker.
        pickerView.setPicker((List) sourceDatas);
        pickerView.getDialogContainerLayout().findViewById(R.id.tv_finish).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // returnData must come before dismiss because it hands the current index to
                // onSelectListener. Dismissing alone, as the cancel view does, reports nothing.
                pickerView.returnData();
                pickerView.dismiss();
            }
        });

        pickerView.getDialogContainerLayout().findViewById(R.id.iv_cancel).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                pickerView.dismiss();
            }
        });
        ((TextView) pickerView.getDialogContainerLayout().findViewById(R.id.tv_title)).setText(title);
        // Styling runs after the views are wired and also shows the picker, so callers do not call
        // show themselves.
        applyPickerStyle(context, pickerView, dismissListener);
        return pickerView;
    }

    public static void applyPickerStyle(Context context, OptionsPickerView pickerView, DialogInterface.OnDismissListener dismissListener) {
        Dialog dialog = pickerView.getDialog();
        if (dialog != null) {

            // The container takes the full screen width with zero side margins and sits at the
            // bottom of the dialog frame.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ScreenUtil.getScreenWidth(context),
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pickerView.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
        dialog.setOnDismissListener(dismissListener);
        pickerView.show();
    }
}
