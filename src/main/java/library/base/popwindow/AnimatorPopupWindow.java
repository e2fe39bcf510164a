/*
 * Gives popup windows one animation style and a two-step close. Every constructor path applies the
 * style, and each show call schedules onShown on the anchor view just after showing. dismiss()
 * leaves the window open: it only runs onBeforeDismiss and reports onDismissing to the listener.
 * The window closes only when dismissAndNotify or closePopup calls the platform dismiss and then
 * reports onDismissed.
 */
package library.base.popwindow;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.peltebex.weddinglightning.R;

/**
 * 设置动画
 */
public abstract class AnimatorPopupWindow extends PopupWindow {

    public AnimatorPopupWindow() {
        applyAnimationStyle();
    }

    public AnimatorPopupWindow(Context context) {
        super(context);
        applyAnimationStyle();
    }

    public AnimatorPopupWindow(View contentView) {
        // Uses a 0 by 0 size and no focus, by way of the three-argument constructor.
        this(contentView, 0, 0);
    }

    public AnimatorPopupWindow(int width, int height) {
        this(null, width, height);
    }

    public AnimatorPopupWindow(View contentView, int width, int height) {
        this(contentView, width, height, false);
    }

    public AnimatorPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        applyAnimationStyle();
    }

    /**
     * 设置弹出动画样式
     */
    protected void applyAnimationStyle() {
        // Called from every constructor, so a subclass that overrides it replaces the style for
        // all of them.
        setAnimationStyle(R.style.custom_anim_pop);
    }

    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff, int gravity) {
        super.showAsDropDown(anchor, xOff, yOff, gravity);
        scheduleDismissCheck(anchor);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        scheduleDismissCheck(parent);
    }

    /**
     * 延时执行显示后的回调
     * */
    private void scheduleDismissCheck(View attachView){
        // A 1 ms delay sends onShown to the view's message queue, so it runs after the show call
        // has returned rather than inside it.
        attachView.postDelayed(new Runnable() {
            @Override
            public void run() {
                onShown();
            }
        }, 1);
    }

    /**
     * 通知并关闭
     */
    public void dismissAndNotify(){
        // The superclass dismiss must be called here, because this class's own dismiss() never
        // closes the window.
        super.dismiss();
        if(dismissListener != null){
            dismissListener.onDismissed();
        }
    }

    /**
     * 弹出菜单关闭回调监听
     */
    public interface DismissListener{

        /**
         * 开始关闭回调
         */
        void onDismissing();

        /**
         * 关闭完成回调
         */
        void onDismissed();
    }

    @Override
    public void dismiss() {
        // Anything that calls dismiss(), the framework included, only starts the close; the window
        // stays visible until dismissAndNotify runs.
        onBeforeDismiss();
        if(dismissListener != null){
            dismissListener.onDismissing();
        }
    }

    public void closePopup(){
        dismissAndNotify();
    }

    /**
     * 弹出窗口显示后的回调
     */
    protected abstract void onShown();

    protected abstract void onBeforeDismiss();

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    private DismissListener dismissListener;
}
