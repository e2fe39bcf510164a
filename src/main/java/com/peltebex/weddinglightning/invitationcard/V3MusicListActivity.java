/*
 * Lists background tracks for an invitation, previews the tapped track through a bound playback
 * service, and saves the chosen track id to the server. The invitation id and current music id
 * come from the launch intent. The track list is fetched as one page of up to 100 and marks the
 * current track as selected, or the first row if the current id is absent. Tapping a row updates
 * musicId and hands its URL to the service's binder through a handler message. The service is
 * started and bound in setView and released in onDestroy. Saving sends the invitation and music
 * ids, then on success broadcasts the new id and closes after a short delay.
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
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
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
 * 音乐列表
 */
public class V3MusicListActivity extends HaloBaseHttpAppActivity {
    /**
     * Extra keys are written by start() and read back in initData(); the two request keys tag
     * network replies so onRequestSuccess can tell which call answered.
     */
    private static final String invitationIdKey = "invitation_id";
    private static final String musicIdKey = "music_id";
    private static final String requestMusicListDataKey = "request_music_list_data";
    private static final String requestChooseMusicKey = "request_choose_music";
    private static final int loadMusicMessage = 0;
    private RecyclerView recyclerView;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<MusicBeanDataList> musicList = new ArrayList<MusicBeanDataList>();
    private MusicAdapter musicAdapter;
    private String invitationId;
    private String musicId;
    /**
     * Stays null until onServiceConnected runs, and again after a disconnect; every playback
     * helper checks it, so taps before binding completes play nothing.
     */
    private V3MusicService.MusicBinder musicBinder;
    private ServiceConnection serviceConnection;
    /**
     * Written just before the load message is sent and read when the handler runs, so the handler
     * always plays the most recently tapped URL.
     */
    private String pendingMusicUrl;

    /**
     * Created with the no-argument constructor during field initialisation, so messages are
     * handled on the thread that built the activity.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case loadMusicMessage:
                    // Two quick taps send two messages, but both read the same field, so both play
                    // the latest URL.
                    playMusic(pendingMusicUrl);
                    break;
            }
        }
    };

    /**
     * Callers pass the invitation and its current music id; the custom transition slides this
     * screen in from the right.
     */
    public static void start(Activity activity, String invitationId, String musicId) {
        Intent intent = new Intent(activity, V3MusicListActivity.class);
        intent.putExtra(invitationIdKey, invitationId);
        intent.putExtra(musicIdKey, musicId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_music_list);
        findViewById(R.id.topBarRightTitle).setOnClickListener(this);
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
        // Binding starts right after the connection object exists; the track list may arrive
        // before the binder does.
        startAndBindMusicService();
    }

    private void startAndBindMusicService() {
        Intent serviceIntent = new Intent(this, V3MusicService.class);
        // Because the service is started as well as bound, unbindService alone does not end it;
        // releaseMusicService separately stops its player.
        startService(serviceIntent);
        bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (RecyclerView) findViewById(R.id.mRecyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter also gets the RecyclerView, and its selection callback is attached right
        // after.
        musicAdapter = new MusicAdapter(this, musicList, recyclerView);
        recyclerView.setAdapter(musicAdapter);
        bindAdapterListener();
    }

    private void bindAdapterListener() {
        musicAdapter.setOnMusicSelectListener(new MusicAdapter.MusicSelectListener() {
            @Override
            public void onMusicSelected(MusicBeanDataList musicBeanDataList) {
                // A null row is ignored, and an empty id keeps the previous musicId. A row without
                // a URL pauses current playback instead of loading anything.
                if (musicBeanDataList != null) {
                    if (!TextUtils.isEmpty(musicBeanDataList.id)) {
                        musicId = musicBeanDataList.id;
                    }
                    if (!TextUtils.isEmpty(musicBeanDataList.music_url)) {
                        pendingMusicUrl = musicBeanDataList.music_url;
                        // Playback goes through the handler rather than being called directly;
                        // pendingMusicUrl carries the argument.
                        messageHandler.sendEmptyMessage(loadMusicMessage);
                    } else {
                        setPlaybackPaused(true);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        mTopBarCenterTitle.setText("添加音乐");
        mTopBarRightTitle.setText(getResources().getString(R.string.save));
        // Both ids come only from the launch intent; a missing extra leaves the field null.
        invitationId = getIntent().getStringExtra(invitationIdKey);
        musicId = getIntent().getStringExtra(musicIdKey);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        requestMusicList(false);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.topBarRightTitle:
                showProgressDialog("正在更换请柬音乐");
                // Sends whatever musicId holds now: the last tapped row with a non-empty id, or
                // the launch value if nothing was tapped.
                submitMusicChoice(true, invitationId, musicId);
                break;
        }
    }

    /**
     * 请求音乐列表
     */
    private void requestMusicList(boolean isNeedProgress) {
        // Only the first page of 100 is requested, so tracks beyond the hundredth are never
        // listed.
        HLRequestParamsEntity apiParams = new HLRequestParamsEntity()
                .add("page", "1")
                .add("per_page", "100")
                .build();
        HttpRequestClient.getInstance(this).requestWithSourceAndRetry(2001,
                4001,
                3002,
                5004,
                requestMusicListDataKey,
                apiParams,
                ApiConstants.MUSIC_LIST,
                MusicBean.class,
                this);
    }

    /**
     * 提交音乐更新
     * @param card_id 邀请函Id
     * @param ids 音乐Id
     */
    private void submitMusicChoice(boolean isNeedProgress, String card_id, String ids) {
        // Disabled until a success or failure reply re-enables it, which blocks duplicate
        // submissions while the request is in flight.
        mTopBarRightTitle.setEnabled(false);
        HLRequestParamsEntity apiParams = new HLRequestParamsEntity()
                .add("invite_id", card_id)
                .add("music_id", ids)
                .build();
        HttpRequestClient.getInstance(this).requestDefault(2003,
                4001,
                requestChooseMusicKey,
                apiParams,
                ApiConstants.INVITE_MUSIC,
                BaseHaloBean.class,
                this);
    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, requestCode, msg, baseHaloBean);
        if (requestMusicListDataKey.equals(tag)) {
            MusicBean musicBean = (MusicBean) baseHaloBean;
            // An iRet of "1" is treated as success; any other value shows the server's info text.
            if ("1".equals(musicBean.iRet)) {
                if (musicBean.data != null && ListUtils.count(musicBean.data.list) > 0) {
                    List<String> ids = new ArrayList<>();
                    // Clearing before refilling keeps repeated loads from duplicating rows.
                    musicList.clear();
                    for (int i = 0; i < musicBean.data.list.size(); i++) {
                        ids.add(musicBean.data.list.get(i).id);
                        // The comparison is called on musicId, so this loop expects the launch
                        // intent to have supplied a music id.
                        if (musicId.equals(musicBean.data.list.get(i).id)) {
                            musicBean.data.list.get(i).isSelected = true;
                        }
                    }
                    // Example: server ids [a, b, c] with musicId "x" leaves no row marked in the
                    // loop, so row a is selected here.
                    if (!ids.contains(musicId)) {
                        musicBean.data.list.get(0).isSelected = true;
                    }
                    musicList.addAll(musicBean.data.list);
                    musicAdapter.setData(musicList);
                    musicAdapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.show(this, musicBean.info);
            }
        } else if (requestChooseMusicKey.equals(tag)) {
            // On success, the new id is broadcast to listeners before the screen closes.
            if ("1".equals(baseHaloBean.iRet)) {
                mTopBarRightTitle.setEnabled(true);
                BroadcastManager.getInstance().sendBroadcast((Context) this, "refresh_music_id", (Object) musicId);
                BroadcastManager.getInstance().sendBroadcast(this, "invitation_card_page_info_is_changed");
                // The 800 ms delay keeps the progress dialog up briefly before the toast and
                // finish.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        ToastUtil.show(V3MusicListActivity.this, "音乐更换成功");
                        finish();
                    }
                }, 800);
            } else {
                hideProgressDialog();
                mTopBarRightTitle.setEnabled(true);
                ToastUtil.show(this, baseHaloBean.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String tag, int requestCode, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(tag, requestCode, msg, baseHaloBean);
        // Runs for either request, so a failed list load or a failed save both hide the dialog and
        // re-enable the save title.
        hideProgressDialog();
        mTopBarRightTitle.setEnabled(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses any preview; togglePlayback(true) does nothing if nothing is
        // playing.
        setPlaybackPaused(true);
    }

    @Override
    protected void onDestroy() {
        // The service is released before the superclass teardown, while the binder is still
        // usable.
        releaseMusicService();
        super.onDestroy();
    }

    /**
     * 播放音乐
     */
    private void playMusic(String musicURL) {
        // Skipped while unbound; a URL made only of digits is skipped as well.
        if (musicBinder == null || TextUtils.isDigitsOnly(musicURL)) {
            return;
        }
        musicBinder.play(musicURL);
    }

    /**
     * 暂停播放
     */
    private void setPlaybackPaused(boolean isPause) {
        if (musicBinder != null) {
            // With true the service only pauses a playing track and never starts one.
            musicBinder.togglePlayback(isPause);
        }
    }

    /**
     * 释放音乐播放资源
     */
    private void releaseMusicService() {
        if (musicBinder != null) {
            // Stops and frees the player, then unbinds. Both steps happen only once the binder has
            // arrived.
            musicBinder.stopPlayback();
            unbindService(serviceConnection);
        }
    }
}
