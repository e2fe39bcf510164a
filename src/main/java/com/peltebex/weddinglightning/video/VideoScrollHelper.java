package com.peltebex.weddinglightning.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/**
 * Plays the list video that stands in the middle band of the screen once the list stops, and
 * stops the playing one when it scrolls out of the band.
 */
public class VideoScrollHelper {
    private final int playId;
    private final int rangeTop;
    private final int rangeBottom;
    private int firstVisible;
    private int lastVisible;

    /**
     * @param playId      the id of the player view inside each row
     * @param rangeTop    top of the play band, in screen pixels
     * @param rangeBottom bottom of the play band, in screen pixels
     */
    public VideoScrollHelper(int playId, int rangeTop, int rangeBottom) {
        this.playId = playId;
        this.rangeTop = rangeTop;
        this.rangeBottom = rangeBottom;
    }

    public void onScrollStateChanged(RecyclerView view, int scrollState) {
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            playInBand(view);
        }
    }

    public void onScroll(RecyclerView view, int firstVisibleItem, int lastVisibleItem, int visibleItemCount) {
        firstVisible = firstVisibleItem;
        lastVisible = lastVisibleItem;
        // The playing video stops once it leaves the band while the list moves.
        for (int i = 0; i < view.getChildCount(); i++) {
            GSYBaseVideoPlayer player = playerOf(view.getChildAt(i));
            if (player != null && isPlaying(player) && !inBand(player)) {
                player.release();
            }
        }
    }

    private void playInBand(RecyclerView view) {
        for (int i = 0; i < view.getChildCount() && i <= lastVisible - firstVisible; i++) {
            GSYBaseVideoPlayer player = playerOf(view.getChildAt(i));
            if (player != null && inBand(player)) {
                if (!isPlaying(player)) {
                    player.startPlayLogic();
                }
                return;
            }
        }
    }

    private GSYBaseVideoPlayer playerOf(View row) {
        View view = row == null ? null : row.findViewById(playId);
        return view instanceof GSYBaseVideoPlayer ? (GSYBaseVideoPlayer) view : null;
    }

    private boolean inBand(View player) {
        int[] location = new int[2];
        player.getLocationOnScreen(location);
        int centre = location[1] + player.getHeight() / 2;
        return centre >= rangeTop && centre <= rangeBottom;
    }

    private static boolean isPlaying(GSYBaseVideoPlayer player) {
        int state = player.getCurrentPlayer().getCurrentState();
        return state == GSYVideoPlayer.CURRENT_STATE_PLAYING
                || state == GSYVideoPlayer.CURRENT_STATE_PLAYING_BUFFERING_START
                || state == GSYVideoPlayer.CURRENT_STATE_PREPAREING;
    }
}
