/*
 * Shows a list of scenes passed in by the caller as videos in the base activity's recycler list,
 * with a title-bar button that toggles sound. start packs the list and an index into the Intent.
 * initView reads them back, marks that scene to auto-play and scrolls to it. loadScenes pushes the
 * list into the adapter whenever the base asks for data. The mute choice is stored in preferences
 * and applied to the global video manager, and the scene binder is released in onDestroy.
 */
package com.peltebex.weddinglightning.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;

import com.gyf.barlibrary.ImmersionBar;
import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseVideoActivity;
import com.peltebex.weddinglightning.homepage.bean.HomeDetailBean;
import com.peltebex.weddinglightning.video.binder.SceneViewBinder;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;

import library.util.PreferenceUtil;

import me.drakeet.multitype.MultiTypeAdapter;

public class VideoActivity extends HaloBaseVideoActivity {
    /**
     * VOICE_KEY holds one of the two values below; only "2" counts as muted, so an unset or any
     * other value is treated as sound on.
     */
    public static final  String VOICE_KEY   = "VideoActivityVoice";
    public static final  String VOICE_MUTED = "2";
    public static final  String VOICE_ON    = "1";
    private              int    position    = 0;
    SceneViewBinder sceneBinder;
    private FrameLayout                 titleBar;
    private ArrayList<HomeDetailBean.Scene> scenes;

    /**
     * The list travels as the "bean" extra, which initView casts back to ArrayList of Scene;
     * position is read back with a default of 0.
     */
    public static void start(Activity activity, ArrayList<HomeDetailBean.Scene> list,int position) {
        Intent intent = new Intent(activity, VideoActivity.class);
        intent.putExtra("bean", list);
        intent.putExtra("position", position);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video);
    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        // Kept in a field so onDestroy can release what the binder created.
        sceneBinder = new SceneViewBinder();
        adapter.register(HomeDetailBean.Scene.class, sceneBinder);
    }

    @Override
    public void refreshData() {
        loadScenes();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void requestNetData() {
        // Data comes only from the list taken from the intent, so loadScenes just repopulates from
        // it after the base request.
        super.requestNetData();
        loadScenes();
    }

    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // Pads the title bar below the status bar; status bar icons stay light because dark font
        // is turned off.
        ImmersionBar.setTitleBar(this, titleBar);
        mImmersionBar.statusBarDarkFont(false).init();
    }

    @Override
    public void initView() {
        super.initView();
        titleBar = (FrameLayout) ViewUtil.findView(mDecorView, R.id.frameTitle);
        scenes = (ArrayList<HomeDetailBean.Scene>) getIntent().getSerializableExtra("bean");
        // Defaults to 0 when absent. An out-of-range value flags no scene for auto-play but is
        // still passed to scrollToPosition.
        position = getIntent().getIntExtra("position", 0);
        // Only the scene at the opened position is flagged to auto-play.
        if (position >= 0 && position < scenes.size()) {
            scenes.get(position).autoPlay = true;
        }
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPosition(position);

        // The icon is only changed here when muted; with sound on, the layout's own icon is left
        // in place.
        if (VideoActivity.VOICE_MUTED.equals(PreferenceUtil.getInstance().getString(PelteBexApplication.getInstance(), VOICE_KEY))) {
            mTopBarRightImage.setImageResource(R.drawable.video_btn_mute);
        }
        mTopBarRightImage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Toggles from the stored value, not the icon. With nothing stored, the else
                // branch runs: it writes "2", shows the mute icon and mutes the manager. The next
                // tap writes "1" and unmutes.
                if (VOICE_MUTED.equals(PreferenceUtil.getInstance().getString(PelteBexApplication.getInstance(), VOICE_KEY))) {
                    PreferenceUtil.getInstance().putString(PelteBexApplication.getInstance(), VOICE_KEY, VOICE_ON);
                    mTopBarRightImage.setImageResource(R.drawable.video_btn_voice);

                    GSYVideoManager.instance().setNeedMute(false);
                } else {
                    PreferenceUtil.getInstance().putString(PelteBexApplication.getInstance(), VOICE_KEY, VOICE_MUTED);
                    mTopBarRightImage.setImageResource(R.drawable.video_btn_mute);

                    GSYVideoManager.instance().setNeedMute(true);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Both gestures are off because the list is fixed and onLoadMore does nothing.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
    }

    public void loadScenes() {
        // Clearing first keeps repeated calls from refreshData and requestNetData from appending
        // the same scenes again.
        clearData();
        addItems(scenes);
        notifyAdapterChanged();
    }

    @Override
    public void onBackPressed() {
        // If a video is in window fullscreen, back only leaves fullscreen and the activity stays
        // open.
        if (GSYVideoManager.backFromWindowFull((Context) this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initAdapter has run.
        if (sceneBinder != null) {
            sceneBinder.release();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }
}
