/*
 * Shows a QR code for a seat-lookup link and lets the user save it to the device gallery. start
 * passes the link as the "code_url" extra. initView reads it, draws the code with QrCodeUtil when
 * the link is non-empty, and sets up the save button. The bitmap stays in qrBitmap from initView
 * until onDestroy recycles it.
 */
package com.peltebex.weddinglightning.knowledge.seat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.util.QrCodeUtil;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;

/**
 * 二维码界面
  */

public class SeatQrCodeActivity extends HaloBaseHttpAppActivity {

    private String                    codeUrl;
    private ImageView                  qrImageView;
    private TextView                   saveButton;
    private MediaScannerConnection     mediaScanner;
    private Bitmap                     qrBitmap = null;

    /**
     * The extra key "code_url" must match the key read back in initView.
     */
    public static void start(Context mContext, String codeUrl) {
        Intent intent = new Intent(mContext, SeatQrCodeActivity.class);
        intent.putExtra("code_url", codeUrl);
        mContext.startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        codeUrl = getIntent().getStringExtra("code_url");
        mTopBarCenterTitle.setText("查座二维码");
        qrImageView = (ImageView) findViewById(R.id.iv_qrcode);
        saveButton = (TextView) findViewById(R.id.tv_btn_save);
        // With an empty or missing link no bitmap is made, so qrBitmap stays null and the save
        // button only shows the please-wait toast.
        if (!TextUtils.isEmpty(codeUrl)) {
            qrBitmap = QrCodeUtil.createQrCode(codeUrl);
            qrImageView.setImageBitmap(qrBitmap);
        }
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (qrBitmap == null) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "图片下载中，请稍后");
                    return;
                }
                // insertImage returns the new gallery entry's URI string, or null if the insert
                // fails, and that result picks the success or failure toast below.
                String pathUrl = MediaStore.Images.Media.insertImage(
                        getContentResolver(),
                        qrBitmap,
                        "qr",
                        "qr_description");
                if (!TextUtils.isEmpty(pathUrl)) {
                    // The media-scanner broadcast carries the URI returned by the insert, so the
                    // gallery is told about the new image.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(pathUrl));
                    sendBroadcast(intent);
                    ToastUtil.show(SeatQrCodeActivity.this, "保存完成");
                } else {
                    ToastUtil.show(SeatQrCodeActivity.this, "保存失败，请重试");
                }
            }
        });
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_seat_qr_code);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bitmap is recycled only here, once the screen is gone; the isRecycled check avoids
        // recycling it twice.
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
        }
    }
}
