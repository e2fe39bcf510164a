package com.peltebex.weddinglightning.chat.utils;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one voice message at a time.
 */
public class PlayerManager {
    private static final PlayerManager INSTANCE = new PlayerManager();
    private MediaPlayer player;

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    /** Stops what plays and plays the file at path. */
    public void play(String path) {
        stop();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            stop();
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
