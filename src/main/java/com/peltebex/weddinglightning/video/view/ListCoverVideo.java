/*
 * Extends the library's standard player for list cells. It shows a cover image loaded with Glide
 * until the video surface updates, and hides the bottom bar and start button during playback in
 * the list. It also remembers where each video stopped. The position reported through
 * setProgressAndTime is kept in progress. onCompletion saves it for mOriginUrl through
 * VideoProgressDao, onAutoCompletion deletes that record, and onPrepared reads it back to seek on
 * start. userTouching is set by taps and seek drags and cleared when the UI returns to normal;
 * while set, the controls are not auto-hidden.
 */
package com.peltebex.weddinglightning.video.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.dbhelper.bean.VideoProgressBean;
import com.peltebex.weddinglightning.video.VideoProgressDao;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/**
 * 带封面的列表视频播放器，记录并恢复播放进度
 */

public class ListCoverVideo extends StandardGSYVideoPlayer {

    public String coverTag;

    /**
     * Cover url and placeholder are kept so startWindowFullscreen can apply the same cover to the
     * new fullscreen player.
     */
    String   coverUrl;
    int      placeholderRes;
    ImageView thumbImage;

    /**
     * Set by a tap or seek-bar drag and cleared in changeUiToNormal. While true, the playing
     * states leave the bottom bar and start button as they are.
     */
    protected boolean userTouching;

    public ListCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public ListCoverVideo(Context context) {
        super(context);
    }

    public ListCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Last currentTime seen in setProgressAndTime. A value of 0 means there is nothing to save or
     * delete, and it is reset to 0 after each save or delete.
     */
    int progress = 0;

    @Override
    protected void init(Context context) {
        super.init(context);
        thumbImage = (ImageView) findViewById(R.id.thumbImage);
        // The cover layout is made visible only in the listed states, so it covers the cell before
        // playback.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == 7)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
        mBottomContainer.setVisibility(GONE);
        // From here on, this instance's mBottomContainer is null; the direct uses below check for
        // null first.
        mBottomContainer = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_cover;
    }

    public void setCover(String url, int placeholderRes) {
        this.coverUrl = url;
        this.placeholderRes = placeholderRes;
        // The request uses the application context, and the placeholder also serves as the error
        // image.
        Glide.with(getContext().getApplicationContext())
                .load(url)
                .centerCrop().placeholder(placeholderRes)
                .error(placeholderRes)
                .into(thumbImage);
    }


    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The library builds a separate player for fullscreen, so the cover is applied to it again
        // from the stored fields.
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        ((ListCoverVideo) gsyBaseVideoPlayer).setCover(coverUrl, placeholderRes);
        if (mBottomContainer != null) {
            mBottomContainer.setVisibility(VISIBLE);
        }
        return gsyBaseVideoPlayer;
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        if (mBottomContainer != null) {
            mBottomContainer.setVisibility(GONE);
        }
        mBottomContainer = null;
    }

    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        // The small floating window gets no start button: it is hidden and its reference dropped.
        ListCoverVideo sampleCoverVideo = (ListCoverVideo) super.showSmallVideo(size, actionBar, statusBar);
        sampleCoverVideo.mStartButton.setVisibility(View.GONE);
        sampleCoverVideo.mStartButton = null;
        return sampleCoverVideo;
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // This is the only place the cover layout is hidden, because setViewShowState ignores
        // requests to hide it.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onPrepared() {
        // Reads the saved position for this url and clamps it to the length. For example, a saved
        // 90000 with getDuration() of 60000 seeks to 60000. The seek is set before calling
        // super.onPrepared.
        int p = VideoProgressDao.getInstance().getProgress(getContext(), mOriginUrl);
        if (p != 0)
            setSeekOnStart(p > getDuration() ? getDuration() : p);
        Log.e("VideoProgress", p + "");
        super.onPrepared();
    }

    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        // Only currentTime is kept; the progress parameter is the base's own value and is just
        // passed on.
        this.progress = currentTime;
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime);

    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // Finishing playback clears the stored position, so the next open starts from the
        // beginning.
        if (progress != 0) {
            Log.e("VideoProgress", "auto:" + mOriginUrl + ":" + progress + "/" + getDuration());

            VideoProgressDao.getInstance().deleteProgress(getContext(), mOriginUrl);
            progress = 0;
        }
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        // Stores the last reported position under mOriginUrl for onPrepared to resume from.
        // Because onAutoCompletion resets progress to 0, a completion that follows it saves
        // nothing.
        if (progress != 0) {
            Log.e("VideoProgress", mOriginUrl + ":" + progress + "/" + getDuration());
            VideoProgressDao.getInstance().saveProgress(getContext(), new VideoProgressBean(mOriginUrl, progress));
            progress = 0;
        }
    }

    @Override
    public void onVideoPause() {
        super.onVideoPause();

    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // Requests to hide the cover layout are ignored, so the base's state changes cannot remove
        // it; onSurfaceUpdated hides it directly.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    /**
     * 全屏锁定时只显示锁屏按钮，否则记录用户操作并切换控件显示
     */
    @Override
    protected void onClickUiToggle() {
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
            return;
        }
        // Marks the tap so the playing-state handlers below stop auto-hiding the controls the base
        // just toggled.
        userTouching = true;
        super.onClickUiToggle();

    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        userTouching = false;
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        Debuger.printfLog("Sample changeUiToPreparingShow");
        // Preparing always hides the bar and start button, whatever userTouching is.
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        Debuger.printfLog("Sample changeUiToPlayingBufferingShow");
        if (!userTouching) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);
        }
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        Debuger.printfLog("Sample changeUiToPlayingShow");
        if (!userTouching) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);
        }
    }

    @Override
    public void startAfterPrepared() {
        super.startAfterPrepared();
        Debuger.printfLog("Sample startAfterPrepared");
        // Playback start hides them again unconditionally, even while userTouching is set.
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // A seek drag counts as interaction, so the controls stay up during it.
        userTouching = true;
        super.onStartTrackingTouch(seekBar);
    }
}
