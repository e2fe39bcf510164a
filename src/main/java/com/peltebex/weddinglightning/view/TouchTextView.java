/*
 * A TextView that can switch its typeface by font name and export how it looks as a PNG data URI.
 * getCutBitmapBase64 temporarily swaps the background for the tran_0 colour, snapshots the drawing
 * cache, Base64-encodes it through bitmapToBase64 and restores the original background before
 * returning.
 */
package com.peltebex.weddinglightning.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Base64;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.manager.FontManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class TouchTextView extends AppCompatTextView {

    public TouchTextView(Context context) {
        super(context);
    }

    public TouchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFontType(String fontName) {
        setTypeface(FontManager.getInstance().getTypeface(getContext(), fontName));
    }

    /**
     * Returns data:image/png;base64, followed by the encoded PNG, or null when no drawing cache
     * can be built; the original background is put back on both paths, so the view looks unchanged
     * afterwards.
     */
    public String getCutBitmapBase64(){
        Drawable backDraw = getBackground();
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.tran_0));
        setDrawingCacheEnabled(true);
        Bitmap cutBitmap = getDrawingCache();
        String base64 = null;
        if (cutBitmap != null) {
            base64 = bitmapToBase64(cutBitmap);
            cutBitmap.recycle();
            setDrawingCacheEnabled(false);
            setBackground(backDraw);
            StringBuilder sb = new StringBuilder();
            sb.append("data:image/png;base64,");
            sb.append(base64);
            return sb.toString();
        }
        setDrawingCacheEnabled(false);
        setBackground(backDraw);
        return base64;
    }

    /**
     * @param bitmap
     * @return String
     * @Description: bitmap转化为base64
     */
    private String bitmapToBase64(Bitmap bitmap) {

        // PNG ignores the quality value of 100; NO_WRAP keeps the Base64 on one line without
        // breaks, as the data URI prefix expects. Returns null for a null bitmap or when writing
        // throws.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

                baos.flush();
                baos.close();

                // toByteArray still works after close, since closing a ByteArrayOutputStream has
                // no effect on its buffer.
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * @param base64
     * @return Bitmap
     * @Description: base64转化为bitmap
     */
    private Bitmap base64ToBitmap(String base64) {

        final String pureBase64Encoded = base64;

        final byte[] decodedBytes = Base64.decode(pureBase64Encoded, Base64.NO_WRAP);

        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);

    }

}
