/*
 * Checks BitmapUtil's choice of a power-of-two sample size for decoding, and its cropping of a
 * rectangle that partly lies outside the bitmap.
 */
package com.peltebex.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilTest {

    @Test
    public void samplesByPowersOfTwoWhileTheRequestedSizeStillFits() {
        // Halving 4000×3000 gives 2000×1500, then 1000×750, and both still cover 1000×700. The
        // next step, 500×375, does not, so the factor is 4.
        assertEquals(4, BitmapUtil.sampleSize(4000, 3000, 1000, 700));
        // At a factor of 2, 2000×1500 covers 1500 wide. At 4, 1000 is less than 1500, so the
        // result stays at 2.
        assertEquals(2, BitmapUtil.sampleSize(4000, 3000, 1500, 700));
        assertEquals(1, BitmapUtil.sampleSize(800, 600, 1000, 700));
        // A 0×0 request gives 1, not a large factor.
        assertEquals(1, BitmapUtil.sampleSize(4000, 3000, 0, 0));
    }

    @Test
    public void cropIsClippedToTheBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        // The rectangle from (60, -10), 100×50, is clipped to the 100×80 bitmap: x runs from 60 to
        // 100 and y from 0 to 40, which gives 40×40.
        Bitmap crop = BitmapUtil.cropBitmap(bitmap, 60, -10, 100, 50);
        assertEquals(40, crop.getWidth());
        assertEquals(40, crop.getHeight());
        // Starting at x = 100, the crop lies wholly past the right edge, so nothing is left and
        // the result is null.
        assertNull(BitmapUtil.cropBitmap(bitmap, 100, 0, 10, 10));
    }
}
