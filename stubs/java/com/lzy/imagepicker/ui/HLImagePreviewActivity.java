// Stand-in for the picking grid's preview (opened by HLImageGridActivity): pages through a folder's
// images or the ones picked, with a box to pick the one shown; "完成" returns the picked images
// (result 1004, extra_result_items), back returns only the original-image flag (result 1005).
package com.lzy.imagepicker.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.lzy.imagepicker.DataHolder;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class HLImagePreviewActivity extends ImagePreviewBaseActivity {
    private final ImagePicker imagePicker = ImagePicker.getInstance();
    private CheckBox check;
    private boolean isOrigin;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isOrigin = getIntent().getBooleanExtra("isOrigin", false);
        List<ImageItem> images = getIntent().getBooleanExtra("extra_from_items", false)
                ? (List<ImageItem>) getIntent().getSerializableExtra("extra_image_items")
                : (List<ImageItem>) DataHolder.getInstance().retrieve("dh_current_image_folder_items");
        check = new CheckBox(this);
        setUpPreview(images == null ? null : new ArrayList<>(images), getIntent().getIntExtra("selected_image_position", 0));
        check.setText("选择");
        check.setTextColor(Color.WHITE);
        mContent.addView(check);
        mAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imagePicker.getSelectImageCount() == 0) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("extra_result_items", imagePicker.getSelectedImages());
                setResult(1004, intent);
                finish();
            }
        });
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mImageItems.isEmpty()) {
                    return;
                }
                ImageItem item = mImageItems.get(mViewPager.getCurrentItem());
                if (check.isChecked() && imagePicker.getSelectImageCount() >= imagePicker.getSelectLimit()) {
                    check.setChecked(false);
                    showToast("最多选择" + imagePicker.getSelectLimit() + "张图片");
                    return;
                }
                imagePicker.addSelectedImageItem(mViewPager.getCurrentItem(), item, check.isChecked());
                refresh();
            }
        });
        refresh();
    }

    @Override
    protected void refresh() {
        super.refresh();
        check.setChecked(!mImageItems.isEmpty() && imagePicker.isSelect(mImageItems.get(mViewPager.getCurrentItem())));
        mAction.setText("完成(" + imagePicker.getSelectImageCount() + "/" + imagePicker.getSelectLimit() + ")");
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("isOrigin", isOrigin);
        setResult(1005, intent);
        finish();
    }
}
