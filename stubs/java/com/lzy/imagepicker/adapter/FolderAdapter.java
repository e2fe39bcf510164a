// Stand-in for lzy imagepicker's FolderAdapter: the image folders as rows of cover, name and
// count, with the chosen one marked.
package com.lzy.imagepicker.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.bean.ImageFolder;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends BaseAdapter {
    private final Activity activity;
    private List<ImageFolder> folders;
    private int selectIndex;

    public FolderAdapter(Activity activity, List<ImageFolder> folders) {
        this.activity = activity;
        this.folders = folders == null ? new ArrayList<ImageFolder>() : folders;
    }

    public void setData(List<ImageFolder> folders) {
        this.folders = folders == null ? new ArrayList<ImageFolder>() : folders;
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        if (this.selectIndex != selectIndex) {
            this.selectIndex = selectIndex;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public ImageFolder getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        float density = activity.getResources().getDisplayMetrics().density;
        // Builds a new row in code on each call and ignores convertView, unlike the library, which
        // inflates and reuses a row layout.
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding((int) (12 * density), (int) (8 * density), (int) (12 * density), (int) (8 * density));
        ImageView cover = new ImageView(activity);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cover.setBackgroundColor(0xffe0e0e0);
        row.addView(cover, new LinearLayout.LayoutParams((int) (60 * density), (int) (60 * density)));
        TextView text = new TextView(activity);
        ImageFolder folder = getItem(position);
        text.setText(folder.name + "（" + folder.images.size() + "张）" + (position == selectIndex ? "  ✓" : ""));
        text.setPadding((int) (12 * density), 0, 0, 0);
        row.addView(text);
        if (folder.cover != null) {
            // Covers always load through Glide here, whereas the library uses the image loader set
            // on ImagePicker.
            Glide.with(activity).load(folder.cover.path).centerCrop().into(cover);
        }
        return row;
    }
}
