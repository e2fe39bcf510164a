// Stand-in for GSYVideoPlayer's GSYBaseVideoPlayer: a video frame that plays its url through
// GSYVideoManager's MediaPlayer on a TextureView, with a cover until the first frame, a start /
// pause button, a bottom bar (time, seek bar, full-screen button), a title bar, drag gestures for
// seeking and volume, and moves of the playback into a full-screen or small floating copy of
// itself. A subclass's layout (getLayoutId) is laid over the video; its view with id thumbImage
// goes into the cover.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.io.File;

public abstract class GSYBaseVideoPlayer extends FrameLayout implements GSYMediaPlayerListener,
        TextureView.SurfaceTextureListener, SeekBar.OnSeekBarChangeListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;
    /** The id of the full-screen copy in the activity's window. */
    public static final int FULLSCREEN_ID = View.generateViewId();
    private static final int SMALL_ID = View.generateViewId();

    protected int mCurrentState = -1;
    protected String mOriginUrl;
    protected String mUrl;
    protected String mTitle = "";
    protected boolean mCache;
    protected File mCachePath;
    protected boolean mHadPlay;
    protected long mCurrentPosition;
    protected long mSeekOnStart = -1;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mLockCurScreen;
    protected boolean mNeedLockFull;
    protected boolean mIsTouchWiget = true;
    protected boolean mRotateViewAuto;
    protected boolean mLockLand;
    protected boolean mShowFullAnimation;
    protected String mPlayTag = "";
    protected int mPlayPosition = -1;
    protected VideoAllCallBack mVideoAllCallBack;

    protected ViewGroup mTextureViewContainer;
    protected RelativeLayout mThumbImageViewLayout;
    protected View mThumbImageView;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected View mStartButton;
    protected ImageView mLockScreen;
    protected ImageView mBackButton;
    protected TextView mTitleTextView;
    protected ImageView mFullscreenButton;
    protected SeekBar mProgressBar;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private FrameLayout thumbHolder;
    private TextureView textureView;
    private Surface surface;
    private GSYBaseVideoPlayer originPlayer;
    private int originOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private float downX;
    private float downY;
    private boolean seeking;
    private boolean changingVolume;
    private long seekTimePosition;
    private int downVolume;
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            GSYVideoManager manager = getGSYVideoManager();
            if (manager.listener() == GSYBaseVideoPlayer.this && mCurrentState == CURRENT_STATE_PLAYING) {
                int position = (int) manager.getCurrentPosition();
                int duration = (int) manager.getDuration();
                setProgressAndTime(duration > 0 ? position * 100 / duration : 0, 0, position, duration);
            }
            handler.postDelayed(this, 300);
        }
    };

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** The layout laid over the video; 0 for none. */
    public int getLayoutId() {
        // The library inflates all of its controls from this layout and finds them by id. This
        // stub builds its controls in code and takes only the thumbImage view from the layout.
        return 0;
    }

    /** The image of the full-screen button; 0 writes a word on it. */
    public int getEnlargeImageRes() {
        return 0;
    }

    /** The image of the leave-full-screen button; 0 writes a word on it. */
    public int getShrinkImageRes() {
        return 0;
    }

    protected void init(Context context) {
        setBackgroundColor(Color.BLACK);
        mTextureViewContainer = new FrameLayout(context);
        addView(mTextureViewContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        mThumbImageViewLayout = new RelativeLayout(context);
        thumbHolder = new FrameLayout(context);
        mThumbImageViewLayout.addView(thumbHolder, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mThumbImageViewLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (getLayoutId() != 0) {
            FrameLayout skin = new FrameLayout(context);
            LayoutInflater.from(context).inflate(getLayoutId(), skin, true);
            int thumbId = getResources().getIdentifier("thumbImage", "id", context.getPackageName());
            View thumb = thumbId == 0 ? null : skin.findViewById(thumbId);
            if (thumb != null && thumb.getParent() instanceof ViewGroup) {
                ((ViewGroup) thumb.getParent()).removeView(thumb);
                if (thumb instanceof ImageView) {
                    ((ImageView) thumb).setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                mThumbImageViewLayout.addView(thumb, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            addView(skin, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        int pad = CommonUtil.dip2px(context, 8);
        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setBackgroundColor(0x66000000);
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        mBackButton.setPadding(pad, pad, pad, pad);
        mBackButton.setVisibility(mIfCurrentIsFullscreen ? VISIBLE : GONE);
        mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backFromFull(getContext());
            }
        });
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setPadding(pad, pad, pad, pad);
        top.addView(mBackButton);
        top.addView(mTitleTextView);
        mTopContainer = top;
        addView(top, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        TextView start = new TextView(context);
        start.setTextColor(Color.WHITE);
        start.setTextSize(30);
        start.setGravity(Gravity.CENTER);
        start.setBackgroundColor(0x66000000);
        start.setPadding(pad * 2, pad, pad * 2, pad);
        start.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });
        mStartButton = start;
        addView(start, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mLockScreen = new ImageView(context);
        mLockScreen.setImageResource(android.R.drawable.ic_lock_lock);
        mLockScreen.setPadding(pad, pad, pad, pad);
        mLockScreen.setVisibility(GONE);
        mLockScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLockCurScreen = !mLockCurScreen;
                mLockScreen.setImageResource(mLockCurScreen ? android.R.drawable.ic_lock_lock : android.R.drawable.ic_lock_idle_lock);
                setViewShowState(mBottomContainer, mLockCurScreen ? INVISIBLE : VISIBLE);
            }
        });
        addView(mLockScreen, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.START));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setBackgroundColor(0x66000000);
        mCurrentTimeTextView = timeText(context, pad);
        mTotalTimeTextView = timeText(context, pad);
        mProgressBar = new SeekBar(context);
        mProgressBar.setMax(100);
        mProgressBar.setOnSeekBarChangeListener(this);
        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setPadding(pad, pad, pad, pad);
        int fullRes = mIfCurrentIsFullscreen ? getShrinkImageRes() : getEnlargeImageRes();
        mFullscreenButton.setImageResource(fullRes != 0 ? fullRes : android.R.drawable.ic_menu_crop);
        mFullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIfCurrentIsFullscreen) {
                    backFromFull(getContext());
                } else {
                    startWindowFullscreen(getContext(), true, true);
                }
            }
        });
        bottom.addView(mCurrentTimeTextView);
        bottom.addView(mProgressBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bottom.addView(mTotalTimeTextView);
        bottom.addView(mFullscreenButton);
        mBottomContainer = bottom;
        addView(bottom, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mTextureViewContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onSurfaceTouch(event);
            }
        });
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    private static TextView timeText(Context context, int pad) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(12);
        text.setPadding(pad, 0, pad, 0);
        text.setText(CommonUtil.stringForTime(0));
        return text;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUp(url, cacheWithPlay, null, title);
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        mOriginUrl = url;
        mUrl = url;
        // mCache and mCachePath are only stored and copied in this stub. With caching on, the
        // library plays the url through its local cache proxy.
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mTitle = title == null ? "" : title;
        mTitleTextView.setText(mTitle);
        if (getGSYVideoManager().listener() != this) {
            setStateAndUi(CURRENT_STATE_NORMAL);
        }
        return true;
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    /** The copy that shows the video now: the full-screen one while there is one, else this. */
    public GSYVideoPlayer getCurrentPlayer() {
        // The library also returns the small floating copy while one shows. This stub returns this
        // player then.
        Activity activity = GSYVideoManager.findActivity(getContext());
        if (activity != null && !mIfCurrentIsFullscreen) {
            View full = activity.getWindow().getDecorView().findViewById(FULLSCREEN_ID);
            if (full instanceof GSYVideoPlayer) {
                return (GSYVideoPlayer) full;
            }
        }
        return (GSYVideoPlayer) this;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    /** The cover shown until the video's first frame. */
    public void setThumbImageView(View view) {
        mThumbImageView = view;
        thumbHolder.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            thumbHolder.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Whether drags on the video seek and change the volume. */
    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    /** Whether full screen turns the activity to landscape. */
    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        // mShowFullAnimation is only stored in this stub. The library animates the move into full
        // screen when it is set.
        mShowFullAnimation = showFullAnimation;
    }

    public void setPlayTag(String playTag) {
        // mPlayTag and mPlayPosition are only stored and copied in this stub. The library's
        // GSYVideoManager also records them for the playing player, so a list can tell which of
        // its items plays.
        mPlayTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public int getDuration() {
        return getGSYVideoManager().listener() == this ? (int) getGSYVideoManager().getDuration() : 0;
    }

    /** Loads the url and plays it once ready. */
    public void startPlayLogic() {
        if (mUrl == null || mUrl.length() == 0) {
            setStateAndUi(CURRENT_STATE_ERROR);
            return;
        }
        mCurrentPosition = 0;
        setStateAndUi(CURRENT_STATE_PREPAREING);
        addTextureView();
        getGSYVideoManager().prepare(getContext(), mUrl, this);
    }

    private void clickStartIcon() {
        switch (mCurrentState) {
            case CURRENT_STATE_PLAYING:
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                onVideoPause();
                break;
            case CURRENT_STATE_PAUSE:
                onVideoResume();
                break;
            case CURRENT_STATE_PREPAREING:
                break;
            default:
                startPlayLogic();
                break;
        }
    }

    protected void addTextureView() {
        removeTextureView();
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(this);
        mTextureViewContainer.addView(textureView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    protected void removeTextureView() {
        mTextureViewContainer.removeAllViews();
        textureView = null;
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    private void fitTexture() {
        int videoWidth = getGSYVideoManager().getVideoWidth();
        int videoHeight = getGSYVideoManager().getVideoHeight();
        int width = mTextureViewContainer.getWidth();
        int height = mTextureViewContainer.getHeight();
        if (textureView == null || width == 0 || height == 0) {
            return;
        }
        float ratio;
        switch (GSYVideoType.getShowType()) {
            case GSYVideoType.SCREEN_TYPE_16_9:
                ratio = 16f / 9f;
                break;
            case GSYVideoType.SCREEN_TYPE_4_3:
                ratio = 4f / 3f;
                break;
            case GSYVideoType.SCREEN_MATCH_FULL:
                ratio = 0;
                break;
            default:
                ratio = videoWidth > 0 && videoHeight > 0 ? (float) videoWidth / videoHeight : 0;
                break;
        }
        ViewGroup.LayoutParams params = textureView.getLayoutParams();
        if (ratio == 0) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if ((width / (float) height > ratio) == (GSYVideoType.getShowType() != GSYVideoType.SCREEN_TYPE_FULL)) {
            params.height = height;
            params.width = (int) (height * ratio);
        } else {
            params.width = width;
            params.height = (int) (width / ratio);
        }
        textureView.setLayoutParams(params);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (getGSYVideoManager().listener() == this) {
            getGSYVideoManager().setDisplay(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (getGSYVideoManager().listener() == this) {
            getGSYVideoManager().setDisplay(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        if (surface != null) {
            onSurfaceUpdated(surface);
        }
    }

    /** Told each time a frame reaches the surface. */
    public void onSurfaceUpdated(Surface surface) {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
            setViewShowState(mThumbImageViewLayout, INVISIBLE);
        }
    }

    @Override
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        startAfterPrepared();
    }

    public void startAfterPrepared() {
        GSYVideoManager manager = getGSYVideoManager();
        if (surface != null) {
            manager.setDisplay(surface);
        }
        manager.start();
        if (mSeekOnStart > 0) {
            manager.seekTo(mSeekOnStart);
            mSeekOnStart = 0;
        }
        mHadPlay = true;
        fitTexture();
        setStateAndUi(CURRENT_STATE_PLAYING);
        startProgressTimer();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onAutoCompletion() {
        cancelProgressTimer();
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        removeTextureView();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
    }

    /** Told when the playback is stopped before its end (released, or taken by another player). */
    @Override
    public void onCompletion() {
        cancelProgressTimer();
        setStateAndUi(CURRENT_STATE_NORMAL);
        removeTextureView();
    }

    @Override
    public void onError(int what, int extra) {
        // No callback hears of the error in this stub. The library also tells the VideoAllCallBack
        // through its onPlayError.
        cancelProgressTimer();
        setStateAndUi(CURRENT_STATE_ERROR);
    }

    @Override
    public void onInfo(int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && mCurrentState == CURRENT_STATE_PLAYING) {
            setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    @Override
    public void onVideoSizeChanged() {
        fitTexture();
    }

    @Override
    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            GSYVideoManager manager = getGSYVideoManager();
            manager.pause();
            mCurrentPosition = manager.getCurrentPosition();
            cancelProgressTimer();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    @Override
    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE && getGSYVideoManager().listener() == this) {
            getGSYVideoManager().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
            startProgressTimer();
        }
    }

    /** Stops and releases the playback if it is this player's. */
    public void release() {
        if (getGSYVideoManager().listener() == this) {
            GSYVideoManager.releaseAllVideos();
        }
    }

    protected void startProgressTimer() {
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    protected void cancelProgressTimer() {
        handler.removeCallbacks(progressTask);
    }

    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        if (!seeking) {
            mProgressBar.setProgress(progress);
        }
        if (secProgress > 0) {
            mProgressBar.setSecondaryProgress(secProgress);
        }
        mCurrentTimeTextView.setText(CommonUtil.stringForTime(currentTime));
        mTotalTimeTextView.setText(CommonUtil.stringForTime(totalTime));
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected void hideAllWidget() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        if (mStartButton instanceof TextView) {
            ((TextView) mStartButton).setText(state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PLAYING_BUFFERING_START ? "❚❚" : "▶");
        }
        switch (state) {
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
            default:
                changeUiToNormal();
                break;
        }
    }

    protected void changeUiToNormal() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mLockScreen, GONE);
    }

    protected void changeUiToPreparingShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    protected void changeUiToPlayingShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLockScreen, mIfCurrentIsFullscreen && mNeedLockFull ? VISIBLE : GONE);
    }

    protected void changeUiToPlayingBufferingShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    protected void changeUiToPauseShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
    }

    protected void changeUiToCompleteShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    protected void changeUiToError() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    /** A tap on the video shows the controls, or hides them while they show. */
    protected void onClickUiToggle() {
        boolean shown = mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE;
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            setViewShowState(mBottomContainer, shown ? INVISIBLE : VISIBLE);
            setViewShowState(mTopContainer, shown ? INVISIBLE : VISIBLE);
            setViewShowState(mStartButton, shown ? INVISIBLE : VISIBLE);
            if (mIfCurrentIsFullscreen && mNeedLockFull) {
                setViewShowState(mLockScreen, shown ? GONE : VISIBLE);
            }
        } else {
            setViewShowState(mStartButton, VISIBLE);
        }
    }

    protected abstract void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration);

    protected abstract void dismissProgressDialog();

    protected abstract void showVolumeDialog(float deltaY, int volumePercent);

    protected abstract void dismissVolumeDialog();

    private boolean onSurfaceTouch(MotionEvent event) {
        AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                changingVolume = false;
                seekTimePosition = getGSYVideoManager().listener() == this ? getGSYVideoManager().getCurrentPosition() : 0;
                downVolume = audio == null ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                return true;
            case MotionEvent.ACTION_MOVE:
                // In this stub mIsTouchWiget rules both the framed and the full-screen player. The
                // library reads a separate setting, set through setIsTouchWigetFull, while full
                // screen.
                if (!mIsTouchWiget || (mIfCurrentIsFullscreen && mLockCurScreen)) {
                    return true;
                }
                float deltaX = event.getX() - downX;
                float deltaY = event.getY() - downY;
                int threshold = CommonUtil.dip2px(getContext(), 20);
                if (!seeking && !changingVolume) {
                    if (Math.abs(deltaX) > threshold && getDuration() > 0) {
                        seeking = true;
                        cancelProgressTimer();
                    } else if (Math.abs(deltaY) > threshold && downX > getWidth() / 2f && audio != null) {
                        changingVolume = true;
                    }
                }
                if (seeking) {
                    int duration = getDuration();
                    long position = (long) (getGSYVideoManager().getCurrentPosition() + deltaX * duration / Math.max(1, getWidth()));
                    seekTimePosition = Math.max(0, Math.min(position, duration));
                    showProgressDialog(deltaX, CommonUtil.stringForTime(seekTimePosition), (int) seekTimePosition,
                            CommonUtil.stringForTime(duration), duration);
                } else if (changingVolume) {
                    int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    int volume = Math.max(0, Math.min(max, downVolume - (int) (deltaY * 3 * max / Math.max(1, getHeight()))));
                    audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    showVolumeDialog(-deltaY, max == 0 ? 0 : volume * 100 / max);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (seeking) {
                    seeking = false;
                    dismissProgressDialog();
                    getGSYVideoManager().seekTo(seekTimePosition);
                    startProgressTimer();
                } else if (changingVolume) {
                    changingVolume = false;
                    dismissVolumeDialog();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    onClickUiToggle();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seeking = true;
        cancelProgressTimer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seeking = false;
        if (getGSYVideoManager().listener() == this) {
            getGSYVideoManager().seekTo((long) seekBar.getProgress() * getDuration() / 100);
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                startProgressTimer();
            }
        }
    }

    /** Moves the playback into a copy of this player laid over the activity's window. */
    private GSYBaseVideoPlayer moveToWindow(Context context, int id, ViewGroup.LayoutParams params, boolean full) {
        Activity activity = GSYVideoManager.findActivity(context);
        if (activity == null) {
            return this;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View old = decor.findViewById(id);
        if (old != null) {
            decor.removeView(old);
        }
        GSYBaseVideoPlayer copy;
        try {
            copy = getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, full);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("a player needs a (Context, Boolean) constructor to leave its frame", e);
        }
        copy.setId(id);
        copy.originPlayer = this;
        copy.mOriginUrl = mOriginUrl;
        copy.mUrl = mUrl;
        copy.mTitle = mTitle;
        copy.mTitleTextView.setText(mTitle);
        copy.mCache = mCache;
        copy.mCachePath = mCachePath;
        copy.mHadPlay = mHadPlay;
        copy.mCurrentPosition = mCurrentPosition;
        copy.mIsTouchWiget = mIsTouchWiget;
        copy.mNeedLockFull = mNeedLockFull;
        copy.mLockLand = mLockLand;
        copy.mVideoAllCallBack = mVideoAllCallBack;
        copy.mPlayTag = mPlayTag;
        copy.mPlayPosition = mPlayPosition;
        decor.addView(copy, params);
        if (getGSYVideoManager().listener() == this) {
            getGSYVideoManager().setListener(copy);
            cancelProgressTimer();
            removeTextureView();
            copy.addTextureView();
            copy.setStateAndUi(mCurrentState);
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                copy.startProgressTimer();
            }
        } else {
            copy.setStateAndUi(CURRENT_STATE_NORMAL);
        }
        return copy;
    }

    /** Shows the video full screen in a copy of this player; returns the copy. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // actionBar is ignored in this stub. The library hides the activity's action bar when it
        // is true.
        Activity activity = GSYVideoManager.findActivity(context);
        GSYBaseVideoPlayer full = moveToWindow(context, FULLSCREEN_ID, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), true);
        if (activity != null && full != this) {
            full.originOrientation = activity.getRequestedOrientation();
            if (statusBar) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if (mLockLand) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, full);
            }
        }
        return full;
    }

    /** Shows the video in a small copy of this player at the bottom right of the window. */
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size.x, size.y, Gravity.BOTTOM | Gravity.END);
        return moveToWindow(getContext(), SMALL_ID, params, false);
    }

    /** Leaves full screen: the playback goes back to the player that opened it. */
    public void backFromFull(Context context) {
        if (mIfCurrentIsFullscreen && originPlayer != null) {
            backToNormal();
            return;
        }
        Activity activity = GSYVideoManager.findActivity(context);
        View full = activity == null ? null : activity.getWindow().getDecorView().findViewById(FULLSCREEN_ID);
        if (full instanceof GSYBaseVideoPlayer && full != this) {
            ((GSYBaseVideoPlayer) full).backFromFull(context);
        }
    }

    /** Called on the full-screen copy: hands the playback back and closes. */
    protected void backToNormal() {
        Activity activity = GSYVideoManager.findActivity(getContext());
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(originOrientation);
        }
        if (originPlayer != null && getParent() instanceof ViewGroup) {
            originPlayer.resolveNormalVideoShow(this, (ViewGroup) getParent(), (GSYVideoPlayer) this);
        }
    }

    /** Takes the playback back from the full-screen copy oldF, which leaves vp. */
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (oldF != null && vp != null) {
            vp.removeView(oldF);
        }
        GSYBaseVideoPlayer full = gsyVideoPlayer;
        full.cancelProgressTimer();
        mHadPlay = full.mHadPlay;
        mCurrentPosition = full.mCurrentPosition;
        if (getGSYVideoManager().listener() == full) {
            getGSYVideoManager().setListener(this);
            addTextureView();
            setStateAndUi(full.mCurrentState);
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                startProgressTimer();
            }
        } else {
            setStateAndUi(full.mCurrentState == CURRENT_STATE_AUTO_COMPLETE ? CURRENT_STATE_AUTO_COMPLETE : CURRENT_STATE_NORMAL);
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, this);
        }
        onBackFullscreen();
    }

    /** Told when the video has come back from full screen. */
    public void onBackFullscreen() {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelProgressTimer();
    }
}
