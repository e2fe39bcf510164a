/*
 * Decodes camera preview frames on a separate looper thread so the capture handler's thread is not
 * blocked. The constructor fixes the reader's hints once. start() then runs a looper whose handler
 * takes DECODE messages carrying the frame bytes, width and height, crops them through
 * CameraManager and sends one reply to resultHandler per frame. getHandler blocks until run has
 * built that handler, so the thread must be started before anyone asks for it. QUIT ends the loop
 * and with it the thread.
 */
package com.peltebex.weddinglightning.zxing.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.peltebex.weddinglightning.zxing.camera.CameraManager;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes preview frames, so the screen's thread stays free. Each frame comes in
 * as a DECODE message; the answer goes back to the capture handler as DECODE_SUCCEEDED with the
 * result or as DECODE_FAILED.
 */
final class DecodeThread extends Thread {
    static final int DECODE = 1;
    static final int QUIT = 2;

    private final Handler resultHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Released once run has assigned handler; getHandler waits on it so callers do not read
     * handler before it exists.
     */
    private final CountDownLatch ready = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(Handler resultHandler, Collection<BarcodeFormat> formats, String characterSet) {
        this.resultHandler = resultHandler;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // A null or empty collection both fall back to QR codes only.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats == null || formats.isEmpty()
                ? EnumSet.of(BarcodeFormat.QR_CODE) : formats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
    }

    Handler getHandler() {
        try {
            ready.await();
        } catch (InterruptedException e) {
            // If interrupted, the interrupt flag is restored and the field is returned as it
            // stands, which may still be null.
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        // Looper.prepare must come before the Handler is created, because the handler binds to
        // this thread's looper.
        Looper.prepare();
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what == DECODE) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == QUIT) {
                    // Quitting makes Looper.loop return, so run and the thread end; DECODE
                    // messages still queued are not processed.
                    Looper.myLooper().quit();
                }
            }
        };
        // Counted down only after handler is assigned, so a waiter released by the latch reads the
        // built handler.
        ready.countDown();
        Looper.loop();
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                    CameraManager.get().buildLuminanceSource(data, width, height)));
            result = reader.decodeWithState(bitmap);
        } catch (ReaderException | IllegalArgumentException e) {
            // no code in this frame
        } finally {
            // Runs in finally so the reader's state from this frame, decoded or not, is cleared
            // before the next one.
            reader.reset();
        }
        // There is exactly one reply per frame, because the capture handler only asks for the next
        // frame when DECODE_FAILED arrives.
        if (result != null) {
            Message.obtain(resultHandler, CaptureActivityHandler.DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            Message.obtain(resultHandler, CaptureActivityHandler.DECODE_FAILED).sendToTarget();
        }
    }
}
