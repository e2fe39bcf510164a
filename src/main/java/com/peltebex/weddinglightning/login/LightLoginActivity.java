/*
 * Deprecated full-screen entry screen that plays a login video while the video view is set and
 * restarts it each time it completes. Tapping the image opens login through LoginGuard. A
 * CloseEvent whose isFinish is true closes the screen. Playback is stopped in onStop and started
 * again in onRestart.
 */
package com.peltebex.weddinglightning.login;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.eventbusbean.CloseEvent;
import com.peltebex.weddinglightning.login.view.LoginVideoView;
import com.peltebex.weddinglightning.baserooter.manager.LoginGuard;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class LightLoginActivity extends HaloBaseHttpAppActivity {

    private RelativeLayout contentLayout;
    private LoginVideoView loginVideo;
    private ImageView resignImage;
    private TextView jumpText;

    @Override
    public void setView(Bundle savedInstanceState) {
        // Both window settings come before setContentView, since Android rejects
        // requestWindowFeature once content has been set.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
        setContentView( R.layout.activity_light_login );
    }

    @Override
    public void initView() {
        super.initView();
        resignImage = (ImageView) findViewById( R.id.iv_has_resign );
        contentLayout = (RelativeLayout) findViewById( R.id.rl_login_content );
        jumpText = (TextView) findViewById( R.id.tv_jump );
        setOpenEventBus( true );
        playLoginVideo();
    }


    @Override
    public void registerListener() {
        super.registerListener();

        resignImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginGuard.getInstance().showLogin( LightLoginActivity.this );
            }
        } );

    }

    /**
     * 播放登录视频
     */
    private void playLoginVideo() {
        // Does nothing while loginVideo is null; otherwise restarting in the completion listener
        // makes playback loop.
        if (loginVideo != null) {
            loginVideo.start();
            loginVideo.setOnCompletionListener( new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    loginVideo.start();
                }
            } );
        }
    }

    /**
     * Playback is started again here because onStop stopped it, and onRestart only runs after a
     * stop.
     */
    @Override
    protected void onRestart() {
        //重新播放登录视频
        playLoginVideo();
        super.onRestart();
    }

    @Override
    protected void onStop() {
        //停止播放视频
        if (loginVideo != null) {
            loginVideo.stopPlayback();
        }
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(CloseEvent appFinishEvent) {
        // EventBus delivers this on the main thread; an event with isFinish false leaves the
        // screen open.
        if (appFinishEvent.isFinish) {
            LightLoginActivity.this.finish();
        }
    }
}
