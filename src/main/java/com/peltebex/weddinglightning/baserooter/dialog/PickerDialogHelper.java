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

import com.bigkoo.pickerview.d.d;
import com.bigkoo.pickerview.d.e;
import com.bigkoo.pickerview.view.a_2;
import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.util.ScreenUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.bean.CommonData;

import java.util.List;

/**
 * Builds bottom-aligned, full-width single-list pickers whose finish and cancel buttons come from
 * a custom layout.
 */
public class PickerDialogHelper {
    /**
     * selectMealTime is passed as the initially selected option. The returned picker has already
     * gone through applyPickerStyle.
     */
    public static a_2 showPickerDialog(Context context, String title, int selectMealTime, List<CommonData> sourceDatas, e onSelectListener, DialogInterface.OnDismissListener dismissListener) {
        final a_2 pickerView = new com.bigkoo.pickerview.b.a_2(context, onSelectListener)
                .c(title)
                .a(R.layout.pickerview_custom_mealtime, null)
                .j(ScreenUtil.px2sp(context, context.getResources().getDimension(R.dimen.dp_18)))
                .c(false)
                .a(true)
                .k(ContextCompat.getColor(context, R.color.eeeeee))
                .a(new d() {
                    @Override
                    public void a(int options1, int options2, int options3) {
                    }
                })
                .n(selectMealTime)
                .a();

        // The raw List cast lets the CommonData list pass where the picker's declared element type
        // differs.
        pickerView.a((List) sourceDatas);
        // Finish and cancel live in the custom layout, so they are wired here. Both close the
        // picker; finish makes one extra call first.
        pickerView.j().findViewById(R.id.tv_finish).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                pickerView.m();
                pickerView.f();
            }
        });

        pickerView.j().findViewById(R.id.iv_cancel).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                pickerView.f();
            }
        });
        ((TextView) pickerView.j().findViewById(R.id.tv_title)).setText(title);
        applyPickerStyle(context, pickerView, dismissListener);
        return pickerView;
    }

    public static void applyPickerStyle(Context context, a_2 pickerView, DialogInterface.OnDismissListener dismissListener) {
        Dialog dialog = pickerView.k();
        if (dialog != null) {

            // Full screen width, zero side margins and bottom gravity make the content span the
            // bottom edge of the dialog.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ScreenUtil.getScreenWidth(context),
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pickerView.j().setLayoutParams(params);

            // The slide animation and bottom gravity are applied only when the dialog has a
            // window.
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
        dialog.setOnDismissListener(dismissListener);
        pickerView.d();
    }
}
