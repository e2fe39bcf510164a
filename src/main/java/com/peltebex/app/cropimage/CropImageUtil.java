package com.peltebex.app.cropimage;

import android.graphics.Bitmap;

import com.peltebex.app.util.BitmapUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropImageUtil {

    /** Reads the picture at a size fit for the crop screen, see {@link BitmapUtil#decodeBitmap}. */
    public static Bitmap decodeBitmap(String path, int reqWidth, int reqHeight) {
        return BitmapUtil.decodeBitmap(path, reqWidth, reqHeight);
    }

    /**
     * Writes the bitmap as PNG to the path, making its folder first. Returns false when the file
     * can't be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
