// Stand-in for lzy imagepicker's ImagePicker: the one picking session shared by the picker
// screens: single or multiple choice, the limits, the folders loaded, the images picked (told to
// its listeners), and the photo taken with the camera.
package com.lzy.imagepicker;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.lzy.imagepicker.bean.ImageFolder;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ImagePicker {
    public interface ImagePickerListener {
        void onImageSelectionChanged(int position, ImageItem item, boolean isAdd);
    }

    private static final ImagePicker INSTANCE = new ImagePicker();

    private boolean multiMode = true;
    private int selectLimit = 9;
    private int minSelectNumber = -1;
    private boolean showCamera;
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private List<ImageFolder> imageFolders;
    private int currentImageFolderPosition;
    private final List<ImagePickerListener> listeners = new ArrayList<>();
    private File takeImageFile;
    private Uri takeImageUri;
    private Context appContext;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public boolean isSingleMode() {
        return !multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    /** The fewest images that may be returned; -1 for no lower limit. */
    public int getMinSelectNumber() {
        return minSelectNumber;
    }

    public void setMinSelectNumber(int minSelectNumber) {
        this.minSelectNumber = minSelectNumber;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setImageFolders(List<ImageFolder> imageFolders) {
        this.imageFolders = imageFolders;
    }

    public void setCurrentFolderPosition(int position) {
        currentImageFolderPosition = position;
    }

    /** The images of the folder shown. */
    public ArrayList<ImageItem> getCurrentImageItems() {
        if (imageFolders == null || currentImageFolderPosition >= imageFolders.size()) {
            return new ArrayList<>();
        }
        return imageFolders.get(currentImageFolderPosition).images;
    }

    /** Picks from now on into the list given (it is kept, not copied). */
    public void setSelectedImages(ArrayList<ImageItem> selectedImages) {
        if (selectedImages != null) {
            this.selectedImages = selectedImages;
        }
    }

    public ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    public int getSelectImageCount() {
        return selectedImages.size();
    }

    public boolean isSelect(ImageItem item) {
        return selectedImages.contains(item);
    }

    public void clearSelectedImages() {
        selectedImages.clear();
    }

    /** Picks (isAdd) or drops the image and tells the listeners. */
    public void addSelectedImageItem(int position, ImageItem item, boolean isAdd) {
        if (isAdd) {
            if (!selectedImages.contains(item)) {
                selectedImages.add(item);
            }
        } else {
            selectedImages.remove(item);
        }
        for (ImagePickerListener listener : new ArrayList<>(listeners)) {
            listener.onImageSelectionChanged(position, item, isAdd);
        }
    }

    public void addOnImageSelectedListener(ImagePickerListener listener) {
        listeners.add(listener);
    }

    public void removeOnImageSelectedListener(ImagePickerListener listener) {
        listeners.remove(listener);
    }

    /** Starts a new session: no listeners, folders or picked images; the mode and limits stay. */
    public void clear() {
        listeners.clear();
        imageFolders = null;
        currentImageFolderPosition = 0;
        selectedImages = new ArrayList<>();
    }

    /** Opens the camera; the photo goes to the media store and is read back by getTakeImageFile. */
    public void takePhoto(Activity activity, int requestCode) {
        appContext = activity.getApplicationContext();
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        File dir = activity.getExternalFilesDir(null);
        takeImageFile = new File(dir == null ? activity.getFilesDir() : dir, name);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        takeImageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, takeImageUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** The last photo taken, copied into a file of the app. */
    public File getTakeImageFile() {
        if (takeImageFile != null && !takeImageFile.exists() && takeImageUri != null && appContext != null) {
            try (InputStream in = appContext.getContentResolver().openInputStream(takeImageUri);
                 OutputStream out = new FileOutputStream(takeImageFile)) {
                byte[] buffer = new byte[8192];
                int read;
                while (in != null && (read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException | SecurityException e) {
                takeImageFile.delete();
            }
        }
        return takeImageFile;
    }

    /** Lets the gallery index the file. */
    public static void galleryAddPic(Context context, File file) {
        if (file != null) {
            MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
        }
    }
}
