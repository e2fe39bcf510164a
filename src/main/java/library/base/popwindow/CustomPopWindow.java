/*
 * Builds a PopupWindow from a layout id or a ready view through the nested PopupWindowBuilder. The
 * builder's setters write straight into one private CustomPopWindow before create() constructs the
 * window. Width and height left at 0 give a wrap-content window, and its measured size is stored
 * for getWidth and getHeight. The one-argument showAsDropDown stretches the window to the bottom
 * of the screen and plays optional in animations on two child views found by id, and dismiss plays
 * the matching out animations before closing. The other show methods pass straight through to
 * PopupWindow and play no animations.
 */
package library.base.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

import com.peltebex.app.util.ScreenUtil;
import com.peltebex.weddinglightning.R;

/**
 * 简单封装的一个PopupWindow
 */
public class CustomPopWindow {

    private PopupWindow popupWindow;
    private Context context;
    private View contentView;
    /**
     * -1 means no layout id. setLayoutId and setView each clear the other source, so the last one
     * called wins.
     */
    private int layoutId = -1;
    /**
     * 0 means unset, for both width and height. See createPopupWindow.
     */
    private int width;
    private int height;
    private boolean focusable = true;
    private boolean outsideTouchable = true;
    /**
     * -1 skips setAnimationStyle and leaves the platform default.
     */
    private int animationStyle = R.style.popwin_anim_style;
    private PopupWindow.OnDismissListener onDismissListener;
    private View.OnTouchListener touchListener;
    private boolean clippingEnabled = true;
    private boolean ignoreCheekPress = false;
    /**
     * -1 for either mode leaves the PopupWindow's own default untouched in applyConfig.
     */
    private int inputMethodMode = -1;
    private int softInputMode = -1;
    private boolean touchable = true;
    // played on the content view's background and ll_content children when shown and dismissed
    private Animation backgroundIn, backgroundOut, contentIn, contentOut;

    /**
     * Private, so instances come only from PopupWindowBuilder.
     */
    private CustomPopWindow(Context context) {
        this.context = context;
    }

    /**
     * 处理参数配置
     */
    private void applyConfig(PopupWindow popupWindow) {
        popupWindow.setClippingEnabled(clippingEnabled);
        if (ignoreCheekPress) {
            // setIgnoreCheekPress takes no argument, so the false case simply skips the call.
            popupWindow.setIgnoreCheekPress();
        }
        if (inputMethodMode != -1) {
            popupWindow.setInputMethodMode(inputMethodMode);
        }
        if (softInputMode != -1) {
            popupWindow.setSoftInputMode(softInputMode);
        }
        if (onDismissListener != null) {
            popupWindow.setOnDismissListener(onDismissListener);
        }
        if (touchListener != null) {
            popupWindow.setTouchInterceptor(touchListener);
        }
        popupWindow.setTouchable(touchable);
    }

    private PopupWindow createPopupWindow() {
        // The layout is inflated with a null root, so the root element's own layout_width and
        // layout_height are not applied as layout params.
        if (contentView == null)
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
        // Both sizes must be non-zero to be used. setSize(300, 0) falls back to wrap content for
        // both sides, and the measure below then replaces width and height with the measured
        // values.
        if (width != 0 && height != 0){
            popupWindow = new PopupWindow(contentView, width, height);
        } else {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        applyConfig(popupWindow);
        popupWindow.setFocusable(focusable);
        // A background drawable is set because PopupWindow before API 23 only dismisses on an
        // outside touch or the back key when it has one. A transparent color keeps the content's
        // own look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(outsideTouchable);
        if (this.width == 0 || this.height == 0) {
            // UNSPECIFIED lets the content report its natural size with no parent bound, and that
            // size is what getWidth and getHeight return afterwards.
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            //如果外面没有设置宽高的情况下,计算宽高并赋值
            width = popupWindow.getContentView().getMeasuredWidth();
            height = popupWindow.getContentView().getMeasuredHeight();
        }
        popupWindow.update();
        return popupWindow;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Does nothing before create(). Through showFillBelow it also sets the window height, and that
     * height stays on the same PopupWindow for later show calls.
     */
    public CustomPopWindow showAsDropDown(View anchor){
        if (popupWindow != null) {
            showFillBelow(popupWindow, anchor, 0, 0);
            animateParts(backgroundIn, contentIn);
        }
        return this;
    }

    public CustomPopWindow showAsDropDown(View anchor , int xoff, int yoff){
        if (popupWindow != null)
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        return this;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public CustomPopWindow showAsDropDownWithGravity(View anchor , int xoff, int yoff,int gravity){
        if (popupWindow != null)
            popupWindow.showAsDropDown(anchor, xoff, yoff,gravity);
        return this;
    }

    /**
     * Height is the display height minus the anchor's bottom edge plus ScreenUtil.statusBarHeight.
     * For example, a 1920 px display, an anchor bottom at 300 and a status bar of 60 give 1920 -
     * 300 + 60 = 1680 px.
     */
    public void showFillBelow(PopupWindow popupWindow, View anchorView, int xoff, int yoff) {
        Rect rect = new Rect();
        anchorView.getGlobalVisibleRect(rect);
        int height = anchorView.getResources().getDisplayMetrics().heightPixels - rect.bottom + ScreenUtil.statusBarHeight;
        popupWindow.setHeight(height);
        popupWindow.showAsDropDown(anchorView, xoff, yoff);
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y){
        if (popupWindow != null)
            popupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    public void dismiss(){
        // With a content out animation, the close is posted on contentView after contentOut's
        // duration so the animation can play; backgroundOut's duration is not waited for. Without
        // one, the window closes at once.
        if (popupWindow != null && contentOut != null) {
            animateParts(backgroundOut, contentOut);
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    popupWindow.dismiss();
                }
            }, contentOut.getDuration());
        } else if (popupWindow != null)
            popupWindow.dismiss();
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    private void animateParts(Animation background, Animation content) {
        // Both ids are looked up on every call, so layouts without them just skip the matching
        // animation.
        View backgroundView = contentView.findViewById(R.id.background);
        View contentPart = contentView.findViewById(R.id.ll_content);
        if (background != null && backgroundView != null) backgroundView.startAnimation(background);
        if (content != null && contentPart != null) contentPart.startAnimation(content);
    }

    public static class PopupWindowBuilder {
        private CustomPopWindow popWindow;

        public PopupWindowBuilder(Context context){
            popWindow = new CustomPopWindow(context);
        }

        /**
         * Clearing contentView makes create() inflate this id instead of reusing an earlier view.
         */
        public PopupWindowBuilder setLayoutId(int layoutId){
            popWindow.layoutId = layoutId;
            popWindow.contentView = null;
            return this;
        }

        public PopupWindowBuilder setSize(int width, int height){
            popWindow.width = width;
            popWindow.height = height;
            return this;
        }

        public PopupWindowBuilder setTouchInterceptor(View.OnTouchListener touchInterceptor){
            popWindow.touchListener = touchInterceptor;
            return this;
        }

        public PopupWindowBuilder setView(View contentView){
            popWindow.contentView = contentView;
            popWindow.layoutId = -1;
            return this;
        }

        public PopupWindowBuilder setOnDismissListener(PopupWindow.OnDismissListener onDismissListener){
            popWindow.onDismissListener = onDismissListener;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable){
            popWindow.focusable = focusable;
            return this;
        }

        /**
         * Each call builds a new PopupWindow on the same CustomPopWindow, replacing the earlier
         * one. Size, view and window settings are read only here, so they must be set before this
         * call. Animations set later still take effect, because show and dismiss read them when
         * they run.
         */
        public CustomPopWindow create(){
            popWindow.createPopupWindow();
            return popWindow;
        }

        public PopupWindowBuilder setBackgroundAnimation(Animation in, Animation out){
            popWindow.backgroundIn = in;
            popWindow.backgroundOut = out;
            return this;
        }

        public PopupWindowBuilder setContentAnimation(Animation in, Animation out){
            popWindow.contentIn = in;
            popWindow.contentOut = out;
            return this;
        }

        public PopupWindowBuilder setAnimationStyle(int animationStyle){
            popWindow.animationStyle = animationStyle;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable){
            popWindow.outsideTouchable = outsideTouchable;
            return this;
        }

        public PopupWindowBuilder setClippingEnabled(boolean enable){
            popWindow.clippingEnabled = enable;
            return this;
        }

        public PopupWindowBuilder setInputMethodMode(int mode){
            popWindow.inputMethodMode = mode;
            return this;
        }

        public PopupWindowBuilder setSoftInputMode(int softInputMode){
            popWindow.softInputMode = softInputMode;
            return this;
        }

        public PopupWindowBuilder setIgnoreCheekPress(boolean ignoreCheekPress){
            popWindow.ignoreCheekPress = ignoreCheekPress;
            return this;
        }

        public PopupWindowBuilder setTouchable(boolean touchable){
            popWindow.touchable = touchable;
            return this;
        }
    }
}
