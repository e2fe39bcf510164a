// Stand-in for the base of the picker views that sit in a layout (the tree's
// com.bigkoo.pickerview.timechoose.view.TimePickerView extends it): a frame holding the picker's
// content at its bottom, shown and hidden in place; a tap on the frame outside the content or the
// back key can close it.
package com.bigkoo.pickerview.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.contrarywind.view.WheelView;

public abstract class BasePickerView extends FrameLayout {
    protected ViewGroup contentContainer;
    private boolean cancelable = true;
    private boolean keyBackCancelable = true;

    public BasePickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        contentContainer = new FrameLayout(context);
        contentContainer.setClickable(true);
        addView(contentContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismissPicker();
                }
            }
        });
        setFocusableInTouchMode(true);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && keyBackCancelable && isShowing()) {
                    dismissPicker();
                    return true;
                }
                return false;
            }
        });
    }

    protected View findView(int id) {
        return contentContainer.findViewById(id);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        setVisibility(VISIBLE);
        requestFocus();
    }

    public void dismissPicker() {
        setVisibility(GONE);
    }

    /** Whether a tap on the frame outside the content closes the picker. */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /** Whether the back key closes the picker. */
    public void setKeyBackCancelable(boolean keyBackCancelable) {
        this.keyBackCancelable = keyBackCancelable;
    }

    public void setBackGroundColor(int color) {
        setBackgroundColor(color);
    }

    /** Colours of the wheels' items: outColor away from the centre, centerColor on it. */
    public void setWheelTextColor(int outColor, int centerColor) {
        applyTextColor(contentContainer, outColor, centerColor);
    }

    private static void applyTextColor(ViewGroup group, int outColor, int centerColor) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof WheelView) {
                ((WheelView) child).setTextColorOut(outColor);
                ((WheelView) child).setTextColorCenter(centerColor);
            } else if (child instanceof ViewGroup) {
                applyTextColor((ViewGroup) child, outColor, centerColor);
            }
        }
    }

    public abstract void setTopViewIsShow(boolean isShow);

    public abstract void setWheelViewContentTextSize(int size);

    public abstract void setConfirmAndCancelTextBgSelector(int selector);

    public abstract void setConfirmAndCancelBgSelector(int selector);

    public abstract void setConfirmAndCancelText(String confirmText, String cancelText);

    public abstract void setConfirmAndCancelTextColor(int color);

    public abstract void setConfirmAndCancelTextSize(int size);
}
