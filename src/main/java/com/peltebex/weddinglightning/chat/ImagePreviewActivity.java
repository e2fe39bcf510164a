/*
 * Previews a local image chosen for sending and returns the choice to the caller. onCreate reads
 * the path extra and binds the original-size checkbox. It wires the title's more action to return
 * the path and the checkbox state with RESULT_OK, then calls loadPreview. loadPreview decodes the
 * image scaled to the screen, labels the checkbox with the file size, and shows the bitmap rotated
 * by its EXIF orientation.
 */
package com.peltebex.weddinglightning.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.peltebex.weddinglightning.R;
import com.tencent.qcloud.ui.TemplateTitle;

import java.io.File;
import java.io.IOException;

/**
 * 图片预览界面
 */
public class ImagePreviewActivity extends Activity {

    private String imagePath;
    private CheckBox isOriCheckBox;

    /**
     * 格式化文件大小
     */
    private String formatSize(long size) {
        // Integer division rounds down: 1536 bytes gives 1K and 5,000,000 bytes gives 4M.
        StringBuilder strBuf = new StringBuilder();
        if (size < 1024) {
            strBuf.append(size).append("B");
        } else if (size < 1024 * 1024) {
            strBuf.append(size / 1024).append("K");
        } else {
            strBuf.append(size / 1024 / 1024).append("M");
        }

        return strBuf.toString();
    }

    private void loadPreview() {
        // An empty path leaves the preview blank but keeps the page open; imagePath must not be
        // null here.
        if (imagePath.equals("")) {
            return;
        }

        File file = new File(imagePath);
        if (!file.exists()) {
            finish();
            return;
        }

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opt);
        // The page closes only when the file is empty and no dimensions could be read.
        if (file.length() == 0 && opt.outWidth == 0) {
            this.finish();
            return;
        }


        long fileLength = file.length();
        if (fileLength == 0) {
            // When the file reports zero length, the label size is estimated from pixel count:
            // 900x600 gives 180000, shown as 175K.
            fileLength = opt.outWidth * opt.outHeight / 3;
        }

        // 计算图片宽高
        int imgWidth = opt.outWidth;
        int imgHeight = opt.outHeight;
        int width;
        int height;
        // The longer image side is fitted to the matching display side and the other side is kept
        // in proportion, so a 4000x3000 image on a 1080-wide display targets 1080x810.
        if (imgWidth > imgHeight) {
            width = getWindowManager().getDefaultDisplay().getWidth();
            height = imgHeight * width / imgWidth;
        } else {
            height = getWindowManager().getDefaultDisplay().getHeight();
            width = imgWidth * height / imgHeight;
        }

        int sampleSize = 1;
        if (imgHeight > height || imgWidth > width) {
            final int heightRatio = imgHeight / 2;
            final int widthRatio = imgWidth / 2;
            // sampleSize doubles while both half-dimensions divided by it still exceed the target.
            // For 4000x3000 to 1080x810: 2000 > 1080 and 1500 > 810 give 2, then 750 > 810 fails,
            // leaving 2.
            while ((heightRatio / sampleSize) > height && (widthRatio / sampleSize) > width) {
                sampleSize *= 2;
            }
        }

        isOriCheckBox.setText(getString(R.string.chat_image_preview_ori) + "(" + formatSize(fileLength) + ")");

        try {
            opt.inSampleSize = sampleSize;
            opt.inJustDecodeBounds = false;
            // Scales the sampled bitmap up or down to the exact target; with sampleSize 2, the
            // 2000-pixel-wide decode gets 1080/2000 = 0.54.
            float scale = (float) width / (float) (imgWidth / sampleSize);
            float scaleHeight = (float) height / (float) (imgHeight / sampleSize);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scaleHeight);
            Bitmap bmp = BitmapFactory.decodeFile(imagePath, opt);
            if (bmp == null) {
                Toast.makeText(this, getString(R.string.chat_image_preview_load_err), Toast.LENGTH_SHORT).show();
                return;
            }
            ExifInterface exif = new ExifInterface(imagePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only 90 and 180 degree EXIF orientations are corrected; any other value leaves the
            // matrix with just the scale.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
            }
            ImageView iv = (ImageView) findViewById(R.id.image);
            iv.setImageBitmap(Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true));
        } catch (IOException e) {
            Toast.makeText(this, getString(R.string.chat_image_preview_load_err), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_preview_im);
        imagePath = getIntent().getStringExtra("path");
        isOriCheckBox = (CheckBox) findViewById(R.id.isOri);

        TemplateTitle title = (TemplateTitle) findViewById(R.id.imagePreviewTitle);
        title.setMoreTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("path", imagePath);
                // The checkbox state tells the caller whether to send the original rather than a
                // reduced image.
                intent.putExtra("isOri", isOriCheckBox.isChecked());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        loadPreview();
    }

}
