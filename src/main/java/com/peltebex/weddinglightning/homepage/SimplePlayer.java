/*
 * Plays one video on its own screen. start places cover, url and title in the intent extras;
 * onCreate reads them back and calls initPlayer. initPlayer sets the source and title, loads the
 * cover as the thumbnail, shows the back button, hides the fullscreen button and starts playback.
 * The lifecycle methods pause and resume the player, and onDestroy releases all videos.
 */
package com.peltebex.weddinglightning.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import library.view.LoadingImageView;

public class SimplePlayer extends AppCompatActivity {

    StandardGSYVideoPlayer videoPlayer;

    OrientationUtils orientationUtils;

    private String cover;
    private String url;
    private String title;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // videoPlayer is assigned in initPlayer during onCreate, so it is already set when onPause
        // and onResume run.
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    private void initPlayer() {
        GSYVideoType.setShowType(1);
        videoPlayer = (StandardGSYVideoPlayer) findViewById(R.id.video_player);
        String source1 = url;
        videoPlayer.setUp(source1, true, title);
        //增加封面
        LoadingImageView imageView = new LoadingImageView(this);
        imageView.loadImageFromUrl(cover, LoadingImageView.Type.BIG);
        videoPlayer.setThumbImageView(imageView);
        //增加title
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        //设置返回键
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        //隐藏全屏按键
        videoPlayer.setIsTouchWiget(true);
        videoPlayer.getFullscreenButton().setVisibility(View.INVISIBLE);
        // The on-screen back button goes through onBackPressed, so the video callbacks are
        // detached before the screen closes.
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        videoPlayer.startPlayLogic();
    }

    public static void start(Context context, String cover, String url, String title) {
        Intent intent = new Intent(context, SimplePlayer.class);
        intent.putExtra("url", url);
        intent.putExtra("cover", cover);
        intent.putExtra("title", title);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void onBackPressed() {
        // The player's callbacks are cleared before the activity finishes, so no callback runs
        // into a closing screen.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_play);
        cover = getIntent().getStringExtra("cover");
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        initPlayer();
    }
}
