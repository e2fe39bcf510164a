/*
 * Video player view that adds a Glide-loaded cover image, an external cover view, resume-position
 * saving and a quality switch to the standard GSY player. Playback callbacks hide the cover view
 * when playback starts or is prepared, and show it again on completion or release.
 * setProgressAndTime records the latest time into lastProgress, which onCompletion saves and
 * onAutoCompletion deletes through VideoProgressDao. The quality list and selected index are
 * copied to the fullscreen player on entry and copied back on return. The userInteracting flag
 * keeps the controls visible during playback once the user taps or drags the seek bar.
 */
package com.peltebex.weddinglightning.homepage.fragment.homefragmentimpl.adapter;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.dbhelper.bean.VideoProgressBean;
import com.peltebex.weddinglightning.video.VideoProgressDao;
import com.peltebex.weddinglightning.video.VideoDefinitionHelper;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class DetailCoverVideo extends StandardGSYVideoPlayer {

    ImageView thumbImage;

    /**
     * Last cover URL and placeholder, kept so startWindowFullscreen can load the same cover into
     * the fullscreen copy.
     */
    String url;

    int placeholderRes;

    /**
     * Latest playback time from setProgressAndTime; zero means there is nothing to save or delete
     * on completion.
     */
    int lastProgress = 0;

    /**
     * When false, an automatic end in fullscreen exits fullscreen; see onAutoCompletion.
     */
    public boolean canSee = false;

    public void setCanSee(boolean canSee) {
        this.canSee = canSee;
    }

    public DetailCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public DetailCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailCoverVideo(Context context) {
        super(context);
    }


    @Override
    protected void init(Context context) {
        super.init(context);
        thumbImage = (ImageView) findViewById(R.id.thumbImage);
        // The thumbnail layout is made visible only in state -1, normal or error, so a player that
        // is already playing keeps its thumbnail hidden.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1
                        || mCurrentState == CURRENT_STATE_NORMAL
                        || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
        switchSizeText = (TextView) findViewById(R.id.switchSize);
        // The size label opens the quality dialog, which does nothing until the video has played
        // once.
        switchSizeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSwitchDialog();
            }
        });

        // Swaps in the app's drawables for the progress bars of the seek and volume gesture
        // dialogs.
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.dialog_progress);
        setDialogProgressBar(drawable);
        drawable = ContextCompat.getDrawable(getContext(), R.drawable.dialog_progress_vol);
        setDialogVolumeProgressBar(drawable);
    }


    @Override
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        super.showProgressDialog(deltaX, seekTime, seekTimePosition, totalTime, totalTimeDuration);
        // Recolors the seek-time text of the gesture dialog in the app theme color, when that view
        // exists.
        if (mDialogSeekTime != null) {
            mDialogSeekTime.setTextColor(ContextCompat.getColor(getContext(), R.color.app_theme_main_color));
        }
    }


    @Override
    public int getEnlargeImageRes() {
        return R.drawable.detail_btn_vedio_fullscren;
    }


    @Override
    public int getShrinkImageRes() {
        return R.drawable.detail_btn_vedio_fullscren;
    }


    @Override
    public int getLayoutId() {
        return R.layout.detail_video_layout_cover;
    }


    /**
     * 利用glide加载封面图
     */
    public void loadCover(String url, int res) {
        this.url = url;
        this.placeholderRes = res;
        // Placeholder and error use the same resource, and the application context ties the
        // request to the application rather than to an activity.
        Glide.with(getContext().getApplicationContext()).load(url).centerCrop().placeholder(res).error(res).into(thumbImage);
    }

    /**
     * View shown over the player while it is idle; startPlayLogic and onPrepared hide it, and
     * onCompletion and release show it.
     */
    private View coverView;

    public void setTran(View v) {
        coverView = v;
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {

        // super builds a separate fullscreen player, so the cover, quality list and selected index
        // are copied onto it; the list is shared by reference, not duplicated.
        DetailCoverVideo gsyVideoPlayer = (DetailCoverVideo) super.startWindowFullscreen(context, actionBar, statusBar);
        gsyVideoPlayer.loadCover(url, placeholderRes);
        gsyVideoPlayer.selectedIndex = selectedIndex;
        gsyVideoPlayer.videoTypes = videoTypes;
        gsyVideoPlayer.refreshSwitchLabel();
        return gsyVideoPlayer;
    }

    private void refreshSwitchLabel() {
        // Updates the label only after playback has started once; selectedIndex must be a valid
        // index into videoTypes.
        if (mHadPlay) {
            switchSizeText.setText(videoTypes.get(selectedIndex).getName());
        }
    }

    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        DetailCoverVideo gsyVideoPlayer = (DetailCoverVideo) super.showSmallVideo(size, actionBar, statusBar);

        // The small-window copy gets no start button: it is hidden and its reference cleared.
        gsyVideoPlayer.mStartButton.setVisibility(GONE);
        gsyVideoPlayer.mStartButton = null;
        return gsyVideoPlayer;
    }


    @Override
    protected void backToNormal() {

        super.backToNormal();
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // Hides the thumbnail once a rendered surface arrives, because the setViewShowState
        // override below never hides it.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }


    @Override
    protected void setViewShowState(View view, int visibility) {
        // Base-class state changes may show the thumbnail layout but never hide it; it is hidden
        // only in onSurfaceUpdated.
        if (view != mThumbImageViewLayout || visibility == VISIBLE) {
            super.setViewShowState(view, visibility);
        }
    }

    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        // Keeps the latest time so onCompletion can save it as a resume point.
        this.lastProgress = currentTime;
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime);
    }


    @Override
    public void onCompletion() {
        // Leaving the page or starting another video ends this one here, so a pending quality
        // switch must not restart it.
        switchHandler.removeCallbacksAndMessages(null);
        super.onCompletion();

        // Zero means no progress was reported, so nothing is saved. Example: stopping at 42000
        // stores (mOriginUrl, 42000) and resets lastProgress to 0, so a repeated call does not
        // save again.
        if (lastProgress != 0) {
            Log.e("VideoProgress", mOriginUrl + ":" + lastProgress + "/"
                    + getDuration());
            VideoProgressDao.getInstance().saveProgress(getContext(),
                    new VideoProgressBean(mOriginUrl, lastProgress));
            lastProgress = 0;
        }
        if (coverView != null) {
            coverView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();

        // Reaching the end removes any saved resume point for this URL instead of saving one.
        if (lastProgress != 0) {
            Log.e("VideoProgress", "auto:" + mOriginUrl + ":" + lastProgress
                    + "/" + getDuration());
            VideoProgressDao.getInstance().deleteProgress(getContext(), mOriginUrl);
            lastProgress = 0;

            // An automatic end in fullscreen returns to the normal view only when canSee is false,
            // and this is also skipped when lastProgress was already zero.
            if (!canSee && isIfCurrentIsFullscreen()) {
                this.backFromFull(getContext());
            }
        }
    }


    @Override
    public void startPlayLogic() {
        super.startPlayLogic();

        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();

        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }
    }

    @Override
    public void release() {
        // Cancels any pending delayed restart from a quality switch first, so it cannot restart
        // the player after release.
        if (switchHandler != null) {
            switchHandler.removeCallbacksAndMessages(null);
        }
        super.release();
        if (coverView != null) {
            coverView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackFullscreen() {
        super.onBackFullscreen();
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        // Copies the quality chosen in fullscreen back to this normal player so its label matches.
        if (gsyVideoPlayer instanceof DetailCoverVideo) {
            DetailCoverVideo fullPlayer = (DetailCoverVideo) gsyVideoPlayer;
            selectedIndex = fullPlayer.selectedIndex;
            videoTypes = fullPlayer.videoTypes;
            refreshSwitchLabel();
        }
    }

    @Override
    protected void onClickUiToggle() {

        // While fullscreen is locked, a tap only reveals the lock button and does not toggle the
        // other controls.
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
            return;
        }
        // Marks user interaction so the playing states below stop auto-hiding the controls.
        userInteracting = true;
        super.onClickUiToggle();
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        // Back in the normal state, the controls auto-hide again on the next playback.
        userInteracting = false;
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        Debuger.printfLog("Sample changeUiToPreparingShow");
        // Preparing always hides the bottom bar and the start button, regardless of user
        // interaction.
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        Debuger.printfLog("Sample changeUiToPlayingBufferingShow");
        // Controls stay visible if the user has tapped or dragged since the last normal state.
        if (!userInteracting) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);
        }
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        Debuger.printfLog("Sample changeUiToPlayingShow");
        if (!userInteracting) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);
        }
    }

    @Override
    public void startAfterPrepared() {
        super.startAfterPrepared();
        Debuger.printfLog("Sample startAfterPrepared");
        // Hides the controls right after preparation even if the user has interacted; the later
        // playing states respect userInteracting.
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    /**
     * 用户点击或拖动进度条后，播放时不再自动隐藏控件
     */
    protected boolean userInteracting;

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Dragging the seek bar counts as interaction, just like a tap.
        userInteracting = true;
        super.onStartTrackingTouch(seekBar);
    }


    /**
     * Quality options and the index of the current one; setVideoTypes fills them and
     * showSwitchDialog changes them.
     */
    private List<VideoType> videoTypes = new ArrayList<>();
    private int selectedIndex = 0;
    private boolean isReady = false;
    /**
     * Runs the delayed restart of a quality switch; onCompletion and release clear its queue.
     */
    private Handler switchHandler = new Handler();
    public TextView titleText;
    public ImageView firstIcon;
    public ImageView secondIcon;
    public TextView switchSizeText;
    public LinearLayout switchContainer;

    public String playUrl;

    /**
     * Keeps the caller's list by reference; selectedIndex must lie within it, or get throws.
     */
    public void setVideoTypes(List<VideoType> types, int selectedIndex) {
        videoTypes = types;
        this.selectedIndex = selectedIndex;
        switchSizeText.setText(types.get(selectedIndex).getName());
    }

    private void showSwitchDialog() {
        // No dialog is shown until the video has played once.
        if (mHadPlay) {
            SwitchVideoTypeDialog switchVideoTypeDialog = new SwitchVideoTypeDialog(getContext());
            switchVideoTypeDialog.setTypes(videoTypes, new SwitchVideoTypeDialog.TypeSelectedListener() {
                @Override
                public void onTypeSelected(final int index) {

                    String name = videoTypes.get(index).getName();
                    // Picking the current quality does nothing; other picks apply only while
                    // playing or paused, otherwise the label, index and saved definition stay
                    // unchanged.
                    if (selectedIndex != index) {
                        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                            final String url = videoTypes.get(index).getUrl();
                            onVideoPause();
                            // The position is read after pausing and before the media player is
                            // released, so the new stream can resume there. Example: switching to
                            // index 1 at 65000 releases the player, then 500 ms later sets up
                            // index 1's URL and seeks to 65000.
                            final long position = mCurrentPosition;
                            getGSYVideoManager().releaseMediaPlayer();
                            cancelProgressTimer();
                            hideAllWidget();

                            // switchHandler is bound to the looper of the thread that created
                            // this player. setUp runs 500 ms after the release.
                            switchHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    setUp(url, mCache, mCachePath, mTitle);
                                    // setSeekOnStart must come before startPlayLogic so playback
                                    // begins at the saved position.
                                    setSeekOnStart(position);
                                    startPlayLogic();

                                    // Repeated after the restart so the progress timer stays off
                                    // and the controls stay hidden.
                                    cancelProgressTimer();
                                    hideAllWidget();
                                }
                            }, 500);
                            // The label, index and saved definition change at once, before the new
                            // stream has started.
                            switchSizeText.setText(name);
                            selectedIndex = index;
                            VideoDefinitionHelper.saveDefinition(getContext(), index);
                        }
                    }
                }
            });
            switchVideoTypeDialog.show();
        }
    }
}
