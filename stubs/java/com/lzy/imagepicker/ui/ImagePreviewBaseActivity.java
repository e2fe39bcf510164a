// Stand-in for lzy imagepicker's ImagePreviewBaseActivity: the base of the preview screens, a
// ViewPager of images under a bar with back, the page number and one action.
package com.lzy.imagepicker.ui;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.imagepicker.adapter.ImagePageAdapter;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public abstract class ImagePreviewBaseActivity extends ImageBaseActivity {
    protected ArrayList<ImageItem> mImageItems = new ArrayList<>();
    protected ViewPager mViewPager;
    protected ImagePageAdapter mAdapter;
    protected TextView mTitleCount;
    protected TextView mAction;
    protected LinearLayout mContent;

    /** Lays out the bar and the pager over the images, starting at position. */
    protected void setUpPreview(ArrayList<ImageItem> images, int position) {
        // Subclasses have to call this themselves after super.onCreate. The library's base
        // activity instead reads the images and the start position from the intent in its own
        // onCreate.
        mImageItems = images == null ? new ArrayList<ImageItem>() : images;
        mContent = new LinearLayout(this);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mContent.setBackgroundColor(Color.BLACK);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = barText("返回");
        mTitleCount = barText("");
        mTitleCount.setGravity(Gravity.CENTER);
        mAction = barText("");
        bar.addView(back);
        bar.addView(mTitleCount, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(mAction);
        mContent.addView(bar);
        mViewPager = new ViewPager(this);
        mAdapter = new ImagePageAdapter(this, mImageItems);
        mViewPager.setAdapter(mAdapter);
        mContent.addView(mViewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(mContent);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refresh();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mViewPager.setCurrentItem(position, false);
    }

    private TextView barText(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    /** Shows the page number; subclasses add what depends on the page. */
    protected void refresh() {
        mTitleCount.setText(mImageItems.isEmpty() ? "" : (mViewPager.getCurrentItem() + 1) + "/" + mImageItems.size());
    }
}
