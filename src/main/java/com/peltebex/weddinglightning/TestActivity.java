/*
 * Shows the screen's smallest width in dp on a test layout, read once from the default display's
 * metrics when the view is set up.
 */
package com.peltebex.weddinglightning;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;

public class TestActivity extends HaloBaseHttpAppActivity {
    private LinearLayout contentLayout;
    private TextView popWindowText;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_test);
        contentLayout = (LinearLayout) findViewById(R.id.ll_test);
        popWindowText = (TextView) findViewById(R.id.tv_pop_window);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int heightPixel = dm.heightPixels;
        int widthPixel = dm.widthPixels;
        float density = dm.density;
        // Pixels divided by density give dp: a 1080x1920 screen at density 3.0 gives 360 x 640 dp.
        float heightDp = heightPixel / density;
        float widthDp = widthPixel / density;
        float smallestWidthDp;
        // The smaller side is taken whatever the orientation, so the example shows "360.0swdp" in
        // portrait and in landscape.
        if (widthDp < heightDp) {
            smallestWidthDp = widthDp;
        } else {
            smallestWidthDp = heightDp;
        }
        popWindowText.setText(smallestWidthDp + "swdp");
    }
}
