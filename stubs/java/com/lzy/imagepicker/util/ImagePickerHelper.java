// Stand-in for the image picker's launcher: sets up the ImagePicker session, opens the picking
// grid (HLImageGridActivity) or the delete-preview, and reads their results back out of the
// returned intents.
package com.lzy.imagepicker.util;

import android.app.Activity;
import android.content.Intent;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.HLImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.util.ArrayList;

public class ImagePickerHelper {
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final int REQUEST_CODE_PREVIEW = 1003;
    private static final int DEFAULT_LIMIT = 9;

    private static void open(Activity activity, boolean multi, int limit, int least, ArrayList<ImageItem> selected,
                             boolean takePhoto, boolean hasFirst, int requestCode) {
        ImagePicker picker = ImagePicker.getInstance();
        picker.setMultiMode(multi);
        picker.setSelectLimit(limit);
        picker.setMinSelectNumber(least);
        picker.setShowCamera(!multi);
        Intent intent = new Intent(activity, HLImageGridActivity.class);
        intent.putExtra(HLImageGridActivity.EXTRA_IMAGES, selected == null ? new ArrayList<ImageItem>() : new ArrayList<>(selected));
        intent.putExtra(HLImageGridActivity.EXTRA_TAKE, takePhoto);
        intent.putExtra(HLImageGridActivity.EXTRA_HAS_FIRST, hasFirst);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Picks one image; with takePhoto the camera opens first. */
    public static void pickSingle(Activity activity, int requestCode, boolean takePhoto) {
        open(activity, false, 1, -1, null, takePhoto, false, requestCode);
    }

    /** Picks up to limit images, starting from those selected; the first is the cover. */
    public static void pickMultiple(Activity activity, ArrayList<ImageItem> selected, int limit, int requestCode) {
        open(activity, true, limit, -1, selected, false, true, requestCode);
    }

    /** Picks up to the default limit of images, starting from those selected. */
    public static void pickMultiple(Activity activity, ArrayList<ImageItem> selected, int requestCode) {
        open(activity, true, DEFAULT_LIMIT, -1, selected, false, false, requestCode);
    }

    /** Picks at least leastNumber images (and up to the default limit), starting from those selected. */
    public static void pickAtLeast(Activity activity, ArrayList<ImageItem> selected, int leastNumber, int requestCode) {
        open(activity, true, Math.max(DEFAULT_LIMIT, leastNumber), leastNumber, selected, false, false, requestCode);
    }

    /** Shows the images from position, with deleting; the rest come back to REQUEST_CODE_PREVIEW. */
    public static void preview(Activity activity, ArrayList<ImageItem> images, int position) {
        Intent intent = new Intent(activity, ImagePreviewDelActivity.class);
        intent.putExtra(ImagePreviewDelActivity.EXTRA_IMAGE_ITEMS, images);
        intent.putExtra(ImagePreviewDelActivity.EXTRA_SELECTED_IMAGE_POSITION, position);
        activity.startActivityForResult(intent, REQUEST_CODE_PREVIEW);
    }

    /** The images the picking grid returned. */
    @SuppressWarnings("unchecked")
    public static ArrayList<ImageItem> getResultImages(Intent data) {
        Object items = data == null ? null : data.getSerializableExtra(EXTRA_RESULT_ITEMS);
        return items == null ? new ArrayList<ImageItem>() : (ArrayList<ImageItem>) items;
    }

    /** The paths of the images the picking grid returned. */
    public static ArrayList<String> getResultPaths(Intent data) {
        ArrayList<String> paths = new ArrayList<>();
        for (ImageItem item : getResultImages(data)) {
            paths.add(item.path);
        }
        return paths;
    }

    /** The images left after the delete-preview. */
    @SuppressWarnings("unchecked")
    public static ArrayList<ImageItem> getPreviewImages(Intent data) {
        Object items = data == null ? null : data.getSerializableExtra(ImagePreviewDelActivity.EXTRA_IMAGE_ITEMS);
        return items == null ? new ArrayList<ImageItem>() : (ArrayList<ImageItem>) items;
    }
}
