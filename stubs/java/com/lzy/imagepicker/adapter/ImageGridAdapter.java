// Stand-in for lzy imagepicker's ImageGridAdapter: the images of a folder as square cells (after
// a camera cell when the picker shows one), each with a box to pick it in multiple choice.
package com.lzy.imagepicker.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.util.ToastUtil;

import java.util.ArrayList;

public class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnImageItemClickListener {
        void onImageItemClick(View view, ImageItem imageItem, int position);
    }

    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_IMAGE = 1;
    private static final int REQUEST_CODE_TAKE = 1001;

    private final Activity activity;
    private final ImagePicker imagePicker = ImagePicker.getInstance();
    private ArrayList<ImageItem> images;
    private OnImageItemClickListener listener;

    public ImageGridAdapter(Activity activity, ArrayList<ImageItem> images) {
        this.activity = activity;
        this.images = images == null ? new ArrayList<ImageItem>() : images;
    }

    public void setData(ArrayList<ImageItem> images) {
        this.images = images == null ? new ArrayList<ImageItem>() : images;
        notifyDataSetChanged();
    }

    public void setOnImageItemClickListener(OnImageItemClickListener listener) {
        this.listener = listener;
    }

    /** The image at the grid position; an empty item for the camera cell. */
    public ImageItem getItem(int position) {
        if (imagePicker.isShowCamera()) {
            return position == 0 ? new ImageItem() : images.get(position - 1);
        }
        return images.get(position);
    }

    @Override
    public int getItemCount() {
        return images.size() + (imagePicker.isShowCamera() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return imagePicker.isShowCamera() && position == 0 ? TYPE_CAMERA : TYPE_IMAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : activity.getResources().getDisplayMetrics().widthPixels / 3;
        FrameLayout cell = new FrameLayout(activity);
        cell.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        cell.setPadding(2, 2, 2, 2);
        if (viewType == TYPE_CAMERA) {
            TextView camera = new TextView(activity);
            camera.setText("拍照");
            camera.setGravity(Gravity.CENTER);
            camera.setTextColor(Color.WHITE);
            camera.setBackgroundColor(0xff555555);
            cell.addView(camera, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the camera with no camera permission check, unlike the library, which
                    // asks for that permission first.
                    imagePicker.takePhoto(activity, REQUEST_CODE_TAKE);
                }
            });
            return new RecyclerView.ViewHolder(cell) {
            };
        }
        return new ImageHolder(cell);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageHolder) {
            ((ImageHolder) holder).bind(position);
        }
    }

    private class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final CheckBox check;

        ImageHolder(FrameLayout cell) {
            super(cell);
            image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(0xffe0e0e0);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            check = new CheckBox(activity);
            cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }

        void bind(final int position) {
            final ImageItem item = getItem(position);
            // Always loads through Glide in this stub, whereas the library uses the image loader
            // set on ImagePicker.
            Glide.with(activity).load(item.path).centerCrop().into(image);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageItemClick(v, item, position);
                    }
                }
            });
            check.setVisibility(imagePicker.isMultiMode() ? View.VISIBLE : View.GONE);
            check.setChecked(imagePicker.isSelect(item));
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (check.isChecked() && imagePicker.getSelectImageCount() >= imagePicker.getSelectLimit()) {
                        check.setChecked(false);
                        // The limit message is fixed text here, while the library builds it from a
                        // string resource.
                        ToastUtil.show(activity, "最多选择" + imagePicker.getSelectLimit() + "张图片");
                        return;
                    }
                    imagePicker.addSelectedImageItem(position, item, check.isChecked());
                }
            });
        }
    }
}
