/*
 * A framed placeholder: a FrameLayout with a background shape and a centred ImageView holding a
 * photo-button icon, hidden until showImage is called. Callers toggle the icon, attach its click
 * listener, and hit-test raw screen points or objects against it.
 */
package com.peltebex.weddinglightning.view;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.peltebex.weddinglightning.R;

public class TouchImageViewEditor extends FrameLayout {
    private ImageView imageView;

    public TouchImageViewEditor(Context context) {
        super(context);
        init();
    }

    /**
     * Builds the icon view once; it starts GONE, so isImageVisible is false until showImage runs.
     */
    private void init() {
        imageView = new ImageView(getContext());
        addView(imageView);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        imageView.setLayoutParams(params);
        setBackgroundResource(R.drawable.shape_image_editor_bg);
        setHLImageResource(R.drawable.invitation_btn_photo);
        hideImage();
    }

    public void setHLImageResource(int resource) {
        imageView.setImageResource(resource);
    }

    public void showImage() {
        Log.e("isContainImage", "show");
        imageView.setVisibility(VISIBLE);
    }

    public void hideImage() {
        Log.e("isContainImage", "hide");
        imageView.setVisibility(GONE);
    }

    /**
     * A null listener is ignored, keeping whatever listener was set before.
     */
    public void setHLImageClickListener(OnClickListener clickListener) {
        if (clickListener != null) {
            imageView.setOnClickListener(clickListener);
        }
    }

    public boolean isImageVisible() {
        return imageView.getVisibility() == View.VISIBLE;
    }

    /**
     * Hit-tests raw screen coordinates against the icon's on-screen rectangle, edges included.
     */
    public boolean containsPoint(float rawX, float rawY) {
        return isPointInView(imageView, rawX, rawY);
    }

    private boolean isPointInView(View view, float rawX, float rawY) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Log.e("isContainImage", rawX + "|" + location[0] + "|" + (location[0] + view.getWidth()));
        int left = location[0];
        int top = location[1];
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();
        return rawX >= left && rawX <= right && rawY >= top && rawY <= bottom;
    }

    /**
     * Identity comparison, so only this exact icon instance matches; null gives false.
     */
    public boolean isImageView(Object view) {
        if (view != null) {
            if (view == imageView)
                return true;
            else
                return false;
        } else
            return false;
    }

    /**
     * Needs existing layout params, as from being added to a parent.
     */
    public void setViewSize(int targetWidth, int targetHeight) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = targetWidth;
        layoutParams.height = targetHeight;
        setLayoutParams(layoutParams);
    }
}
