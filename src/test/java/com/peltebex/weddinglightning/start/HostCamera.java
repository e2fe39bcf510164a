package com.peltebex.weddinglightning.start;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.peltebex.weddinglightning.zxing.camera.CameraManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * The host's back camera, held up to a QR code (-Dstart.qr): the preview frame that the scanner
 * asks for shows the code, black on white, in the square that it scans.
 */
public class HostCamera {

    /** Hands the scanner's camera, when it waits for a frame, one that shows the code. */
    public static void showCode(String text) throws Exception {
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = CameraManager.get() == null ? null : (Camera) field.get(CameraManager.get());
        if (camera == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frameWith(text, size.width, size.height));
        // A one-shot callback has had its frame: the camera forgets it.
        camera.setOneShotPreviewCallback(null);
    }

    /** A camera frame (NV21) with the code drawn black on white where the scanner looks. */
    private static byte[] frameWith(String text, int width, int height) throws Exception {
        Rect rect = CameraManager.get().getFramingRect();
        DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        int left = rect.top * width / metrics.heightPixels;
        int top = rect.left * height / metrics.widthPixels;
        int side = Math.min(Math.min(rect.height() * width / metrics.heightPixels, width - left),
                Math.min(rect.width() * height / metrics.widthPixels, height - top));
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 0xFF);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (matrix.get(x, y)) frame[(top + y) * width + left + x] = 0;
            }
        }
        return frame;
    }
}
