// Stand-in for lzy imagepicker's ImagePreviewDelActivity: pages through the images picked, lets
// the user delete the one shown, and hands the rest back (result 1005, extra_image_items).
package com.lzy.imagepicker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class ImagePreviewDelActivity extends ImagePreviewBaseActivity {
    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";
    public static final String EXTRA_SELECTED_IMAGE_POSITION = "selected_image_position";
    public static final int RESULT_CODE_BACK = 1005;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpPreview((ArrayList<ImageItem>) getIntent().getSerializableExtra(EXTRA_IMAGE_ITEMS),
                getIntent().getIntExtra(EXTRA_SELECTED_IMAGE_POSITION, 0));
        mAction.setText("删除");
        mAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mImageItems.isEmpty()) {
                    return;
                }
                // The image is removed at once, while the library's delete-preview first asks in a
                // confirmation dialog.
                mImageItems.remove(mViewPager.getCurrentItem());
                if (mImageItems.isEmpty()) {
                    onBackPressed();
                    return;
                }
                mAdapter.setData(mImageItems);
                refresh();
            }
        });
        refresh();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_IMAGE_ITEMS, mImageItems);
        setResult(RESULT_CODE_BACK, intent);
        finish();
    }
}
