/*
 * Shows a list of music tracks for an invitation card, previews a tapped track and saves the
 * chosen one. setView starts and binds a music service, and the binder it receives is held in
 * musicBinder. initView wires a MusicAdapter whose selection callback updates musicId and
 * musicUrl, then posts MSG_PLAY_MUSIC to handler. loadData requests the list, and onRequestSuccess
 * marks the current musicId as selected, falling back to the first entry. The save button sends
 * the chosen id, broadcasts it on success and closes the screen after a delay. onPause calls
 * togglePlayback(true), and onDestroy stops playback and unbinds.
 */
package com.peltebex.weddinglightning.invitationcard;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import library.util.ToastUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpBarAppActivity;
import com.peltebex.weddinglightning.invitationcard.adapter.MusicAdapter;
import com.peltebex.weddinglightning.invitationcard.bean.MusicBean;
import com.peltebex.weddinglightning.invitationcard.bean.MusicBeanDataList;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.manager.BroadcastManager;

import java.util.ArrayList;
import java.util.List;

import library.util.ListUtils;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

/**
 * @desc 音乐列表页面
 */
@Deprecated
public class MusicListActivity extends HaloBaseHttpBarAppActivity {

    public static final String EXTRA_CHOOSE_MUSIC_ID = "choose_music_id";
    /**
     * Both key names double as request names: in chooseMusic, EXTRA_MUSIC_ID is the parameter name
     * and EXTRA_INVITATION_ID names a URL part.
     */
    private static final String EXTRA_INVITATION_ID = "invitation_id";
    private static final String EXTRA_MUSIC_ID = "music_id";
    /**
     * 请求数据的tag标识
     */
    private static final String REQUEST_MUSIC_LIST = "request_music_list_data";
    /**
     * Compared with the from argument in onRequestSuccess to tell the two requests apart.
     */
    private static final String REQUEST_CHOOSE_MUSIC = "request_choose_music";

    private static final int MSG_PLAY_MUSIC = 0;

    private RecyclerView recyclerView;
    private List<MusicBeanDataList> musicList = new ArrayList<>();
    private MusicAdapter adapter;
    /**
     * Written by the selection callback before MSG_PLAY_MUSIC is sent, and read when handler
     * processes the message, so playback uses the latest value.
     */
    private String musicUrl;
    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected; playMusic and
     * setPlaybackEnabled return early while it is null.
     */
    private V3MusicService.MusicBinder musicBinder;
    /**
     * musicId starts as the intent extra and is replaced by any selected entry that has a
     * non-empty id.
     */
    private String invitationId, musicId;
    private ServiceConnection serviceConnection;

    /**
     * A no-argument Handler uses the looper of the thread that constructs the activity, so
     * playback calls run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PLAY_MUSIC:
                    playMusic(musicUrl);
                    break;
            }
        }
    };

    /**
     * Puts both ids into extras that initData reads back, then applies the slide-in transition.
     */
    public static void start(Activity activity, String invitationCardId, String musicId) {
        Intent intent = new Intent(activity, MusicListActivity.class);
        intent.putExtra(EXTRA_INVITATION_ID, invitationCardId);
        intent.putExtra(EXTRA_MUSIC_ID, musicId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        super.setView(savedInstanceState);
        setContentView(R.layout.activity_music_list);
        findViewById(R.id.topBarRightTitle).setOnClickListener(this);
        // Must be created before cancelTimer, because bindService needs this connection object.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                musicBinder = (V3MusicService.MusicBinder) service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                musicBinder = null;
            }
        };
        cancelTimer();
    }

    /**
     * Starts the service as well as binding to it; BIND_AUTO_CREATE creates the service if it is
     * not already running.
     */
    private void cancelTimer() {
        Intent service = new Intent(this, V3MusicService.class);
        startService(service);
        bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (RecyclerView) findViewById(R.id.mRecyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the same musicList instance that onRequestSuccess later refills.
        adapter = new MusicAdapter(this, musicList, recyclerView);
        recyclerView.setAdapter(adapter);
        setupAdapterListener();
    }

    private void setupAdapterListener() {
        adapter.setOnMusicSelectListener(new MusicAdapter.MusicSelectListener() {
            @Override
            public void onMusicSelected(MusicBeanDataList musicBeanDataList) {
                // An entry with an id replaces musicId. An entry with a URL is stored and played
                // through handler. An entry without a URL calls setPlaybackEnabled(true) instead.
                if (musicBeanDataList != null) {
                    if (!TextUtils.isEmpty(musicBeanDataList.id)) {
                        musicId = musicBeanDataList.id;
                    }
                    if (!TextUtils.isEmpty(musicBeanDataList.music_url)) {
                        musicUrl = musicBeanDataList.music_url;
                        handler.sendEmptyMessage(MSG_PLAY_MUSIC);
                    } else {
                        setPlaybackEnabled(true);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        topBarCenterTitle.setText("选择音乐");
        topBarRightTitle.setText(getResources().getString(R.string.save));
        // Read here and used later by loadData's response and by the save request.
        invitationId = getIntent().getStringExtra(EXTRA_INVITATION_ID);
        musicId = getIntent().getStringExtra(EXTRA_MUSIC_ID);
    }

    @Override
    public void loadData() {
        super.loadData();
        requestMusicList(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.topBarRightTitle:
                // The dialog is hidden by whichever callback answers: onRequestSuccess or
                // onRequestFailed.
                showProgressDialog("正在设置音乐。。。");
                chooseMusic(true, invitationId, musicId);
                break;
        }
    }

//------------------------------网络请求处理-------start------------

    /**
     * 请求音乐列表数据
     */
    private void requestMusicList(boolean isFromMore) {
        // Always asks for page 1 with 100 entries per page, so the whole list arrives in one
        // request.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("page", "1").add("per_page", "100").build();
        HttpRequestClient.getInstance(this).requestWithSourceAndRetry(2001, 4001, 3002, 5004, REQUEST_MUSIC_LIST, entity, ApiConstants.MUSIC_LIST, MusicBean.class, this);
    }

    /**
     * 选择音乐
     *
     * @param invitationCardId 请帖ID
     * @param musicId          音乐ID
     */
    private void chooseMusic(boolean isFromMore, String invitationCardId, String musicId) {
        // Disabled until the request answers; every REQUEST_CHOOSE_MUSIC outcome, and
        // onRequestFailed, enables it again.
        this.topBarRightTitle.setEnabled(false);
        // music_id is sent as a parameter, while invitation_id and the music/add segment are added
        // as URL parts on top of ApiConstants.INVITATION.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add(EXTRA_MUSIC_ID, musicId).addUrlPart(EXTRA_INVITATION_ID, invitationCardId).addUrlPart("music/add").build();
        HttpRequestClient.getInstance(this).requestDefault(2001, 4001, REQUEST_CHOOSE_MUSIC, entity, ApiConstants.INVITATION, BaseHaloBean.class, this);
    }

    @Override
    public void onRequestSuccess(String from, int from_type, String iRet, BaseHaloBean result) {
        super.onRequestSuccess(from, from_type, iRet, result);
        if (REQUEST_MUSIC_LIST.equals(from)) {
            MusicBean musicBean = (MusicBean) result;
            // An iRet of "1" means success; any other value shows info in a toast.
            if ("1".equals(musicBean.iRet)) {
                if (musicBean.data != null && ListUtils.count(musicBean.data.list) > 0) {
                    List<String> list = new ArrayList<>();
                    // Cleared only after a non-empty list arrives, so an empty response keeps the
                    // entries already shown.
                    musicList.clear();
                    for (int i = 0; i < musicBean.data.list.size(); i++) {
                        list.add(musicBean.data.list.get(i).id);
                        if (musicId.equals(musicBean.data.list.get(i).id)) {
                            musicBean.data.list.get(i).isSelected = true;
                        }
                    }
                    if (!list.contains(musicId)) {
                        musicBean.data.list.get(0).isSelected = true;
                    }
                    musicList.addAll(musicBean.data.list);
                    adapter.setData(musicList);
                    adapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.show(this, musicBean.info);
            }

        } else if (REQUEST_CHOOSE_MUSIC.equals(from)) {
            if ("1".equals(result.iRet)) {
                topBarRightTitle.setEnabled(true);
                // Sends the saved id under refresh_music_id.
                BroadcastManager.getInstance().sendBroadcast((Context) this, "refresh_music_id", (Object) musicId);
                // After 800 ms, hides the dialog, shows the result text and finishes; a new
                // Handler here also posts to the current thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        ToastUtil.show(MusicListActivity.this, result.info);
                        finish();
                    }
                }, 800);
            } else {
                hideProgressDialog();
                topBarRightTitle.setEnabled(true);
                ToastUtil.show(this, result.info);
            }

        }
    }

    @Override
    public void onRequestFailed(String from, int from_type, String info, BaseHaloBean error_data) {
        // A failure of either request hides the dialog and re-enables the save button.
        super.onRequestFailed(from, from_type, info, error_data);
        hideProgressDialog();
        topBarRightTitle.setEnabled(true);
    }
//------------------------------网络请求处理-------end------------

    //------------------------------音乐播放器部分-------start------------
    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen calls togglePlayback(true) on the service; nothing happens if it is
        // not connected.
        setPlaybackEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, so playback is stopped while the connection is still bound.
        unbindMusicService();
        super.onDestroy();
    }

    /**
     * 播放音乐
     *
     * @param url
     */
    private void playMusic(String url) {
        // Returns when the service is not connected yet or when url is all digits. A selection
        // made before the connection is not replayed later.
        if (null == musicBinder || TextUtils.isDigitsOnly(url)) {
            return;
        }
        musicBinder.play(url);
    }

    /**
     * 播放控制
     *
     * @param isPlay
     */
    private void setPlaybackEnabled(boolean isPlay) {
        if (null == musicBinder) {
            return;
        }
        musicBinder.togglePlayback(isPlay);
    }

    /**
     * 解绑
     */
    private void unbindMusicService() {
        // Without a connected binder, stopPlayback() is skipped; unbindService() is always called.
        if (null != musicBinder) {
            musicBinder.stopPlayback();
        }
        // Pairs with the bindService call in cancelTimer.
        unbindService(serviceConnection);
    }
    //------------------------------音乐播放器部分-------end------------
}
