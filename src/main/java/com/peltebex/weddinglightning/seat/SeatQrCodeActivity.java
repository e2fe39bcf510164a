/*
 * Shows the QR code for a link passed in the code_url extra and lets the user save it to the
 * device gallery. The bitmap is generated locally in initView when the link is non-empty, kept in
 * qrBitmap for the save button, and recycled in onDestroy.
 */
package com.peltebex.weddinglightning.seat;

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
 * 座次表二维码
 */
public class SeatQrCodeActivity extends HaloBaseHttpAppActivity {

    private String codeUrl;
    private ImageView qrCodeImage;
    private TextView saveButton;
    /**
     * Null until a code is generated. It stays null when code_url is missing or empty, and the
     * save button then only shows a please-wait toast.
     */
    private Bitmap qrBitmap = null;
    private MediaScannerConnection mediaScanner;

    /**
     * The link travels as the code_url extra, which initView reads back.
     */
    public static void start(Context context, String codeUrl) {
        Intent intent = new Intent(context, SeatQrCodeActivity.class);
        intent.putExtra("code_url", codeUrl);
        context.startActivity(intent);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_seat_qr_code);
    }

    @Override
    public void initView() {
        super.initView();
        codeUrl = getIntent().getStringExtra("code_url");

        mTopBarCenterTitle.setText("查座二维码");
        qrCodeImage = (ImageView) findViewById(R.id.iv_qrcode);
        saveButton = (TextView) findViewById(R.id.tv_btn_save);

        if (!TextUtils.isEmpty(codeUrl)) {
            qrBitmap = QrCodeUtil.createQrCode(codeUrl);
            qrCodeImage.setImageBitmap(qrBitmap);
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qrBitmap == null) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "图片下载中，请稍后");
                } else {
                    // insertImage returns the new image's content URI as a string, or null if the
                    // insert fails, and that result picks the success or failure toast.
                    String path = MediaStore.Images.Media.insertImage(getContentResolver(), qrBitmap, "qr", "qr_description");
                    if (!TextUtils.isEmpty(path)) {
                        // The scan broadcast carries the returned URI so the gallery can pick up
                        // the saved image.
                        SeatQrCodeActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse(path)));
                        ToastUtil.show(SeatQrCodeActivity.this, "保存完成");
                    } else {
                        ToastUtil.show(SeatQrCodeActivity.this, "保存失败，请重试");
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the bitmap's pixels on exit, skipped when no code was generated or it is already
        // recycled.
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
        }
    }
}
