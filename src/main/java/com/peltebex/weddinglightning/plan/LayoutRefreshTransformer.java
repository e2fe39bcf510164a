/*
 * On devices below API 19, forces the pager to lay out again on every page transform call; on
 * newer versions it does nothing.
 */
package com.peltebex.weddinglightning.plan;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class LayoutRefreshTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        if (Build.VERSION.SDK_INT < 19)// below Android 4.4 (API 19)
            page.getParent().requestLayout();
    }
}
