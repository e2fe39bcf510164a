// Stand-in for Android-PickerView's PickerOptions: what a builder sets for the picker it builds.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Carries only some of the library's settings; its class also holds option2, option3, text colours
 * and more.
 */
public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;
    public CustomListener customListener;
    public int layoutRes;
    public String textContentTitle = "";
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public boolean cyclic;
    public int textSizeContent = 18;
    public String[] labels;
    public boolean isCenterLabel = true;
    public boolean isDialog;
    public boolean cancelable = true;
    public int dividerColor = 0xffd5d5d5;
    public int option1;
}
