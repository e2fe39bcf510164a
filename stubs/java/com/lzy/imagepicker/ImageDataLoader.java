// Stand-in for lzy imagepicker's ImageDataLoader: reads the device's images from MediaStore,
// newest first, off the main thread, and reports them as folders: "all images" first, then one
// folder per directory.
package com.lzy.imagepicker;

import android.app.Activity;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.lzy.imagepicker.bean.ImageFolder;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageDataLoader {
    public interface OnFoldersLoadedListener {
        void onFoldersLoaded(List<ImageFolder> imageFolders);
    }

    private static final String[] PROJECTION = {
            MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED};

    /** Loads the images under path, or all of them for null. */
    public ImageDataLoader(final Activity activity, final String path, final OnFoldersLoadedListener listener) {
        // Loads on a plain background thread and posts the result to the main looper, unlike the
        // library, which runs this query through a LoaderManager tied to the activity.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ImageFolder> folders = load(activity, path);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!activity.isFinishing()) {
                            listener.onFoldersLoaded(folders);
                        }
                    }
                });
            }
        }).start();
    }

    private static List<ImageFolder> load(Activity activity, String path) {
        List<ImageFolder> folders = new ArrayList<>();
        ArrayList<ImageItem> all = new ArrayList<>();
        String selection = path == null ? null : MediaStore.Images.Media.DATA + " like ?";
        String[] args = path == null ? null : new String[]{"%" + path + "%"};
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                    selection, args, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.name = cursor.getString(0);
                item.path = cursor.getString(1);
                item.size = cursor.getLong(2);
                item.width = cursor.getInt(3);
                item.height = cursor.getInt(4);
                item.mimeType = cursor.getString(5);
                item.addTime = cursor.getLong(6);
                if (item.path == null || item.size <= 0) {
                    continue;
                }
                all.add(item);
                File parent = new File(item.path).getParentFile();
                ImageFolder folder = new ImageFolder();
                folder.name = parent == null ? "" : parent.getName();
                folder.path = parent == null ? "" : parent.getAbsolutePath();
                int index = folders.indexOf(folder);
                if (index < 0) {
                    folder.cover = item;
                    folders.add(folder);
                } else {
                    folder = folders.get(index);
                }
                folder.images.add(item);
            }
        } catch (RuntimeException e) {
            folders.clear();
            all.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (!all.isEmpty()) {
            ImageFolder allImages = new ImageFolder();
            // The folder name is fixed text in this stub, while the library takes it from a string
            // resource.
            allImages.name = "全部图片";
            allImages.path = "/";
            allImages.cover = all.get(0);
            allImages.images = all;
            folders.add(0, allImages);
        }
        return folders;
    }
}
