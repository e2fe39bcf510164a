package com.peltebex.weddinglightning.zxing.decoding;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.peltebex.weddinglightning.zxing.MipCaptureActivity;
import com.peltebex.weddinglightning.zxing.camera.CameraManager;

import java.util.Collection;

/**
 * Runs the scan on the screen's thread: starts the preview, feeds frames to the decode thread
 * one at a time until one holds a code, then hands the result to the screen.
 */
public final class CaptureActivityHandler extends Handler {
    static final int DECODE_SUCCEEDED = 10;
    static final int DECODE_FAILED = 11;

    private final MipCaptureActivity activity;
    private final DecodeThread decodeThread;
    private boolean scanning;

    public CaptureActivityHandler(MipCaptureActivity activity, Collection<BarcodeFormat> decodeFormats, String characterSet) {
        this.activity = activity;
        decodeThread = new DecodeThread(this, decodeFormats, characterSet);
        decodeThread.start();
        CameraManager.get().startPreview();
        scanning = true;
        requestFrame();
    }

    private void requestFrame() {
        CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DecodeThread.DECODE);
        activity.drawViewfinder();
    }

    @Override
    public void handleMessage(Message message) {
        if (!scanning) return;
        switch (message.what) {
            case DECODE_SUCCEEDED:
                scanning = false;
                activity.handleDecode((Result) message.obj, null);
                break;
            case DECODE_FAILED:
                requestFrame();
                break;
            default:
                break;
        }
    }

    /** Stops the preview and the decode thread, and drops results still on the way. */
    public void quitSynchronously() {
        scanning = false;
        CameraManager.get().stopPreview();
        Message.obtain(decodeThread.getHandler(), DecodeThread.QUIT).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
