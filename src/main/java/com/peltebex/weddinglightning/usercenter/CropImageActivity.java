/*
 * Lets the user move and scale a picture given by file path, then saves the clipped region as a
 * PNG and returns that file's path to the caller. start3 launches it for a result; initData needs
 * clipImageLayout, which initView looks up, to load the decoded bitmap into it. Tapping the
 * top-bar finish text clips and saves on a worker thread, sets the result intent, then posts
 * REQUEST_FINISH to the handler, which finishes the activity. onDestroy recycles the decoded
 * bitmap.
 */
package com.peltebex.weddinglightning.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.peltebex.app.cropimage.ClipImageLayout;
import com.peltebex.app.cropimage.CropImageUtil;
import com.peltebex.app.listener.OnViewClickListener;
import library.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;

import java.io.File;

import library.common.storage.FileStorage;
import library.common.storage.SdCardUtil;

public class CropImageActivity extends HaloBaseHttpAppActivity {
    /**
     * Message code the worker thread posts after the PNG is written and the result is set; the
     * handler finishes the activity on it.
     */
    private static final int REQUEST_FINISH = 0;// 完成剪切并返回
    private static final String PATH_KEY = "path";

    /**
     * The caller receives the result under request code 0x1005, with the saved PNG path in the
     * result intent under PATH_KEY.
     */
    public static void start3(Activity from, String path) {
        Intent intent = new Intent(from, CropImageActivity.class);
        intent.putExtra(PATH_KEY, path);
        from.startActivityForResult(intent, 0X1005);
        from.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    private ClipImageLayout clipImageLayout;
    private Bitmap bitmap;

    @Override
    public void initData() {
        super.initData();
        mTopBarCenterTitle.setText(getResources().getString(R.string.move_and_scale));
        mTopBarRightTitle.setText(getResources().getString(R.string.finish));
        final String path = getIntent().getStringExtra(PATH_KEY);// 获取图片路径

        // With an empty path or a missing file, only a toast is shown and the finish text gets no
        // listener, so no result is ever set.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            // Uses the external cache dir when the SD card is available, else the internal cache
            // dir; the trailing "/" lets a file name be appended directly.
            final String cropDir = (SdCardUtil.isSdCardAvailable()// 创建剪切后的存放路径
                    ? new File(SdCardUtil.getExternalCacheDir(this), "cropIcon")
                    : new File(FileStorage.getCacheDirPath(this), "cropIcon"))
                    .getAbsolutePath() + "/";
            File f = new File(cropDir);
            if (!f.exists()) {
                f.mkdirs();
            }

            // This bitmap is what onDestroy recycles.
            bitmap = CropImageUtil.decodeBitmap(path, 600, 600);// 获取图片
            clipImageLayout.setBitmap(bitmap);// 设置图片

            mTopBarRightTitle.setOnClickListener(new OnViewClickListener() {

                @Override
                public void onViewClick(View v) {
                    // Clipping and writing the file run off the UI thread; closing the screen goes
                    // back through the handler instead of calling finish here.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap b = clipImageLayout.clip();// 获取剪切的图片
                            // A millisecond timestamp names each file, so every tap writes a new
                            // PNG, e.g. cropDir + "<millis>.png".
                            String savePath = cropDir + System.currentTimeMillis() + ".png";
                            CropImageUtil.saveBitmap(b, savePath);// 将图片保存到手机

                            Intent intent = new Intent();
                            intent.putExtra(PATH_KEY, savePath);
                            // The result must be set before the handler calls finish, or the
                            // caller would not get RESULT_OK and the path.
                            CropImageActivity.this.setResult(Activity.RESULT_OK, intent);

                            handler.sendEmptyMessage(REQUEST_FINISH);// 通知线程
                        }
                    }).start();
                }
            });
        } else {
            ToastUtil.show(this, "图片加载失败");
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so
     * finish runs there and not on the worker thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_FINISH:
                    finish();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void initView() {
        clipImageLayout = (ClipImageLayout) ViewUtil.findView(mDecorView,
                R.id.id_clipImageLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRecycled check prevents recycling twice; nulling the field drops the last
        // reference held here.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        bitmap = null;
    }

    @Override
    public void setView(Bundle bundle) {
        setContentView(R.layout.activity_crop);
    }
}
