// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer: the ready-to-use player, with the small
// windows that show the seek time and the volume while the video is dragged.
package com.shuyu.gsyvideoplayer.video;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class StandardGSYVideoPlayer extends GSYVideoPlayer {
    protected Dialog mProgressDialog;
    protected ProgressBar mDialogProgressBar;
    protected TextView mDialogSeekTime;
    protected TextView mDialogTotalTime;
    protected Dialog mVolumeDialog;
    protected ProgressBar mDialogVolumeProgressBar;
    private Drawable dialogProgressBarDrawable;
    private Drawable dialogVolumeProgressBarDrawable;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The drawable of the bar in the seek window. */
    public void setDialogProgressBar(Drawable drawable) {
        dialogProgressBarDrawable = drawable;
    }

    /** The drawable of the bar in the volume window. */
    public void setDialogVolumeProgressBar(Drawable drawable) {
        dialogVolumeProgressBarDrawable = drawable;
    }

    /**
     * Both small windows are built in code here, as a plain Dialog. The library inflates them from
     * its own layouts and dialog style instead, so those layouts and their view ids play no part
     * in this stub.
     */
    private Dialog smallWindow(LinearLayout content) {
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        content.setBackgroundColor(0xcc000000);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
        return dialog;
    }

    private ProgressBar bar(Drawable drawable) {
        ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        if (drawable != null) {
            bar.setProgressDrawable(drawable);
        }
        return bar;
    }

    /**
     * deltaX is ignored here. The library uses its sign to show a forward or backward icon in the
     * seek window.
     */
    @Override
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        if (mProgressDialog == null) {
            LinearLayout content = new LinearLayout(getContext());
            LinearLayout times = new LinearLayout(getContext());
            mDialogSeekTime = new TextView(getContext());
            mDialogSeekTime.setTextColor(Color.WHITE);
            mDialogTotalTime = new TextView(getContext());
            mDialogTotalTime.setTextColor(Color.WHITE);
            times.addView(mDialogSeekTime);
            times.addView(mDialogTotalTime);
            content.addView(times);
            mDialogProgressBar = bar(dialogProgressBarDrawable);
            content.addView(mDialogProgressBar, new LinearLayout.LayoutParams(
                    (int) (160 * getResources().getDisplayMetrics().density), LinearLayout.LayoutParams.WRAP_CONTENT));
            mProgressDialog = smallWindow(content);
        }
        mDialogSeekTime.setText(seekTime);
        mDialogTotalTime.setText(" / " + totalTime);
        mDialogProgressBar.setProgress(totalTimeDuration > 0 ? (int) ((long) seekTimePosition * 100 / totalTimeDuration) : 0);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    @Override
    protected void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void showVolumeDialog(float deltaY, int volumePercent) {
        if (mVolumeDialog == null) {
            LinearLayout content = new LinearLayout(getContext());
            TextView label = new TextView(getContext());
            label.setText("音量");
            label.setTextColor(Color.WHITE);
            content.addView(label);
            mDialogVolumeProgressBar = bar(dialogVolumeProgressBarDrawable);
            content.addView(mDialogVolumeProgressBar, new LinearLayout.LayoutParams(
                    (int) (160 * getResources().getDisplayMetrics().density), LinearLayout.LayoutParams.WRAP_CONTENT));
            mVolumeDialog = smallWindow(content);
        }
        mDialogVolumeProgressBar.setProgress(volumePercent);
        if (!mVolumeDialog.isShowing()) {
            mVolumeDialog.show();
        }
    }

    @Override
    protected void dismissVolumeDialog() {
        if (mVolumeDialog != null) {
            mVolumeDialog.dismiss();
        }
    }
}
