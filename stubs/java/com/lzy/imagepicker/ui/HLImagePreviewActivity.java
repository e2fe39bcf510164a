// Stand-in for the picking grid's preview (opened by HLImageGridActivity): pages through a folder's
// images or the ones picked, with a box to pick the one shown; "完成" returns the picked images
// (result 1004, extra_result_items), back returns only the original-image flag (result 1005).
package com.lzy.imagepicker.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.imagepicker.DataHolder;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.adapter.ImagePageAdapter;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class HLImagePreviewActivity extends ImageBaseActivity {
    private final ImagePicker imagePicker = ImagePicker.getInstance();
    private ArrayList<ImageItem> images;
    private ViewPager pager;
    private TextView title;
    private TextView complete;
    private CheckBox check;
    private boolean isOrigin;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isOrigin = getIntent().getBooleanExtra("isOrigin", false);
        if (getIntent().getBooleanExtra("extra_from_items", false)) {
            images = (ArrayList<ImageItem>) getIntent().getSerializableExtra("extra_image_items");
        } else {
            images = (ArrayList<ImageItem>) DataHolder.getInstance().retrieve("dh_current_image_folder_items");
        }
        images = images == null ? new ArrayList<ImageItem>() : new ArrayList<>(images);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = barText("返回");
        title = barText("");
        title.setGravity(Gravity.CENTER);
        complete = barText("");
        bar.addView(back);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(complete);
        root.addView(bar);
        pager = new ViewPager(this);
        pager.setAdapter(new ImagePageAdapter(this, images));
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        check = new CheckBox(this);
        check.setText("选择");
        check.setTextColor(Color.WHITE);
        root.addView(check);
        setContentView(root);

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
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
        complete.setOnClickListener(new View.OnClickListener() {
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
                if (images.isEmpty()) {
                    return;
                }
                ImageItem item = images.get(pager.getCurrentItem());
                if (check.isChecked() && imagePicker.getSelectImageCount() >= imagePicker.getSelectLimit()) {
                    check.setChecked(false);
                    showToast("最多选择" + imagePicker.getSelectLimit() + "张图片");
                    return;
                }
                imagePicker.addSelectedImageItem(pager.getCurrentItem(), item, check.isChecked());
                refresh();
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra("selected_image_position", 0), false);
        refresh();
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

    private void refresh() {
        int position = pager.getCurrentItem();
        title.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
        check.setChecked(!images.isEmpty() && imagePicker.isSelect(images.get(position)));
        complete.setText("完成(" + imagePicker.getSelectImageCount() + "/" + imagePicker.getSelectLimit() + ")");
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("isOrigin", isOrigin);
        setResult(1005, intent);
        finish();
    }
}
