package com.peltebex.weddinglightning.manager;

import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.peltebex.weddinglightning.PelteBexApplication;

/**
 * Small values a screen keeps between visits (e.g. the chosen sort "plan_sort"), in the
 * "data_manager" preferences of the application, and list measuring for pop-up panels.
 */
public class DataManager {
    private static final String PREFS_NAME = "data_manager";
    private static DataManager instance;

    private DataManager() {
    }

    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    public void saveValue(String key, String value) {
        PelteBexApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    /**
     * The height the list needs to show all its rows: each row measured at the list's width, plus
     * the dividers between rows and the list's own padding.
     */
    public static int getListHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int height = listView.getPaddingTop() + listView.getPaddingBottom();
        if (adapter == null) {
            return height;
        }
        int widthSpec = listView.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        if (count > 1) {
            height += listView.getDividerHeight() * (count - 1);
        }
        return height;
    }
}
