package com.peltebex.weddinglightning.chat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.chat.utils.FileUtil;

import java.io.IOException;

/**
 * Full-screen viewer for an image whose name arrives in the filename extra. FileUtil.getFilePath
 * turns that name into a path, and decodeScaledBitmap loads a downsampled, orientation-corrected
 * bitmap from it. A tap anywhere on the root layout closes the screen. If decoding yields null,
 * the image view is left empty.
 */
public class ImageViewActivity extends Activity {

    /**
     * 根据图片大小做缩放.
     */
    private Bitmap decodeScaledBitmap(String filePath) {
        // 计算缩放
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Targets half the display. The longer image side is fitted to half the matching display
        // side, so a 3000x4000 image on a 1920-high display aims at 720x960.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opt);
        // 计算图片宽高
        int imgWidth = opt.outWidth;
        int imgHeight = opt.outHeight;
        int width;
        int height;
        if (imgWidth > imgHeight) {
            width = getWindowManager().getDefaultDisplay().getWidth() / 2;
            height = imgHeight * width / imgWidth;
        } else {
            height = getWindowManager().getDefaultDisplay().getHeight() / 2;
            width = imgWidth * height / imgHeight;
        }
        int sampleSize = 1;
        if (imgHeight > height || imgWidth > width) {
            final int heightRatio = imgHeight / 2;
            final int widthRatio = imgWidth / 2;
            // This uses the same doubling rule as the preview, but against the half-screen target.
            // For 3000x4000 to 720x960: 2000 > 960 and 1500 > 720 give 2, 1000 > 960 and 750 > 720
            // give 4, then 500 > 960 fails, so about 750x1000 is decoded.
            while ((heightRatio / sampleSize) > height && (widthRatio / sampleSize) > width) {
                sampleSize *= 2;
            }
        }
        try {
            opt.inSampleSize = sampleSize;
            opt.inJustDecodeBounds = false;
            // The matrix carries no scale, so the bitmap is shown at its decoded size, changed
            // only by rotation.
            Matrix matrix = new Matrix();
            Bitmap bmp = BitmapFactory.decodeFile(filePath, opt);
            // A null bitmap here means the file could not be decoded, so the user gets a toast and
            // the caller gets null.
            if (bmp == null) {// 有些URI对应的图片可能不存在了
                Toast.makeText(this, getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
                return null;
            }
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
            }
            Bitmap nbmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            return nbmp;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_view);
        RelativeLayout rlRoot = (RelativeLayout) findViewById(R.id.root);
        rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String imgPath = getIntent().getStringExtra("filename");
        ImageView iv = (ImageView) findViewById(R.id.image);
        Bitmap bmpScaled = decodeScaledBitmap(FileUtil.getFilePath(imgPath));
        // The image view is filled only when decoding succeeded; otherwise the screen stays empty
        // until tapped.
        if (bmpScaled != null) {
            iv.setImageBitmap(bmpScaled);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
