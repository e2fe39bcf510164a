/*
 * Plays one remote audio track at a time for bound clients, using a single MediaPlayer created on
 * first use and reused after that. MusicBinder.play prepares a URL asynchronously, and onPrepared
 * marks the player ready and starts it. A repeat call with the same URL toggles pause instead of
 * reloading. currentUrl and isPrepared are shared between the binder methods and the listener
 * callbacks to choose between these cases. stopPlayback and onDestroy both release the player and
 * null it, so the next play builds a new one.
 */
package com.peltebex.weddinglightning.invitationcard;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

/**
 * A Service to play tracks from a particular remote source.
 * 在线音乐播放服务
 */
public class V3MusicService extends Service implements
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {

    /**
     * Null means no player exists; play() creates one in that case.
     */
    private MediaPlayer mediaPlayer;
    private String currentUrl;
    /**
     * False from each prepareAsync call until onPrepared fires; it gates the same-URL resume path.
     */
    private boolean isPrepared = false;

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp != null) {
            // Playback starts as soon as preparation finishes, with no separate start call from
            // the client.
            isPrepared = true;
            mp.start();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        com.common.log.Logger.e("huanchong", "加载出错");
        // Returning false tells MediaPlayer the error was not handled here.
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        com.common.log.Logger.e("huanchong", percent + "%");
    }

    /**
     * 释放播放器
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                // The try block covers stop() on a player whose state does not allow it, which
                // throws IllegalStateException.
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    public V3MusicService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder object, but all of them act on this one service's player and
        // fields.
        return new MusicBinder();
    }

    public class MusicBinder extends Binder {

        /**
         * 开始播放
         */
        public void play(String musicUrl) {
            // First call: build the player, attach this service as listener, and start async
            // preparation.
            if (mediaPlayer == null) {
                try {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setLooping(false);
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(musicUrl);
                    mediaPlayer.setOnPreparedListener(V3MusicService.this);
                    mediaPlayer.setOnErrorListener(V3MusicService.this);
                    mediaPlayer.setOnBufferingUpdateListener(V3MusicService.this);
                    isPrepared = false;
                    mediaPlayer.prepareAsync();
                    // Set only after prepareAsync returns, so if setDataSource throws, currentUrl
                    // keeps its earlier value.
                    currentUrl = musicUrl;
                } catch (Exception e) {
                    Log.d("hint", "can't get to the song");
                    e.printStackTrace();
                }
            } else if (!TextUtils.isEmpty(currentUrl) && currentUrl.equals(musicUrl)){
                /**
                 * 单击暂停后再次点击，延续播放
                 */
                if (isPrepared) {
                    // Same URL as the loaded one: toggling pauses a playing track and resumes a
                    // paused one, so tapping the same row again pauses or resumes it. Nothing
                    // happens before preparation completes.
                    togglePlayback(false);
                }
            } else {
                try {
                    // Different URL: the existing player is stopped if needed and reset so it can
                    // take a new data source without being rebuilt.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(musicUrl);
                    isPrepared = false;
                    mediaPlayer.prepareAsync();
                    currentUrl = musicUrl;
                } catch (Exception e) {
                    Log.d("hint", "can't get to the song");
                    e.printStackTrace();
                }
            }
        }

        /**
         * 暂停播放
         */
        public void togglePlayback(boolean isPause) {
            // isPause true only pauses. False flips the state, starting a stopped or paused player
            // and pausing a playing one.
            if (mediaPlayer != null) {
                if (isPause) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                } else {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                    }
                }
            }
        }

        /**
         * 释放音乐播放资源
         */
        public void stopPlayback() {
            if (mediaPlayer != null) {
                // Nulling the field after release forces play() to build a fresh player next time.
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

    }
}
