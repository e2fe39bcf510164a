/*
 * Chooses which video in a RecyclerView starts playing on its own once scrolling stops. The owner
 * reports the visible item count through updateVisibleRange and forwards scroll states to
 * onScrollStateChanged. When the list goes idle, scheduleAutoPlay looks for the first fully
 * visible tagged StoreCoverVideo and posts an AutoPlayTask after 400 ms. At most one task is
 * pending at a time, and it plays the video only if the video's centre still lies within the
 * viewport bounds.
 */
package com.peltebex.weddinglightning.homepage.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.video.view.StoreCoverVideo;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

public class VideoAutoPlayHelper {

    /**
     * Item layouts must put this tag on their video view so that findViewWithTag can find it.
     */
    public static final String VIDEO_TAG = "tag_video_view";
    /**
     * Screen-coordinate bounds that AutoPlayTask.run compares with the video's on-screen centre.
     */
    private int viewportTop;
    private int viewportBottom;
    private int firstVisible = 0;
    private int lastVisible = 0;
    /**
     * Sets how many child indexes scheduleAutoPlay scans; it stays zero until updateVisibleRange
     * is called, so no scan happens before the first update.
     */
    private int itemCount = 0;
    private AutoPlayTask pendingTask;
    private String viewTag = VIDEO_TAG;
    private Handler handler = new Handler();


    public VideoAutoPlayHelper(int viewportTop, int viewportBottom) {
        this.viewportTop = viewportTop;
        this.viewportBottom = viewportBottom;
    }

    //播放视频
    private void playVideo(StoreCoverVideo player, final Context context) {
        player.startPlayLogic();
    }

    /**
     * 非wifi提示弹框
     */
    private void promptMobileNetwork(final StoreCoverVideo player, Context context) {
        if (!NetworkUtils.isAvailable(context)) {
            Toast.makeText(context, context.getResources().getString(R.string.no_net), Toast.LENGTH_LONG).show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(context.getResources().getString(R.string.tips_not_wifi));
            builder.setPositiveButton(context.getResources().getString(R.string.tips_not_wifi_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    player.startPlayLogic();
                }
            });
            builder.setNegativeButton(context.getResources().getString(R.string.tips_not_wifi_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Scans children from the top and stops at the first video that is fully visible. The video is
     * queued only if its player state is 0, 7 or 6.
     */
    void scheduleAutoPlay(RecyclerView recyclerView) {

        if (recyclerView != null) {
            //从上到下查找第一个完全可见的视频项
            StoreCoverVideo targetView = null;
            final RecyclerView.LayoutManager mLayoutMgr = recyclerView.getLayoutManager();
            boolean isFullyVisible = false;
            for (int i = 0; i < itemCount; i++) {
                if (mLayoutMgr.getChildAt(i) == null) continue;
                if (mLayoutMgr.getChildAt(i).findViewWithTag(viewTag) == null) continue;
                targetView = (StoreCoverVideo) mLayoutMgr.getChildAt(i).findViewWithTag(viewTag);
                if (targetView != null) {
                    Rect r = new Rect();
                    targetView.getLocalVisibleRect(r);
                    int targetHeight = targetView.getHeight();
                    //完全可见判断
                    if (r.top == 0 && r.bottom == targetHeight) {
                        //0: 未播放, 7: 出错, 6: 播放完成
                        if (targetView.getCurrentPlayer().getCurrentState() == 0 || targetView.getCurrentPlayer().getCurrentState() == 7 || targetView.getCurrentPlayer().getCurrentState() == 6) {
                            isFullyVisible = true;
                        }
                        // The scan stops at the first fully visible video even when it cannot
                        // start, so an idle video lower down is never chosen while a playing one
                        // sits above it.
                        break;
                    }
                }
            }
            //满足条件的最上面的项没找到，不处理
            if (targetView == null || !isFullyVisible) {
                // targetView may still point at a partly visible video from the scan, which is why
                // isFullyVisible is checked as well.
                return;
            }
            // A pending task for another video is cancelled first so at most one play task is queued.
            if (pendingTask != null) {
                final StoreCoverVideo target = pendingTask.video;
                // If the same video is already queued, its original timer is kept rather than
                // restarting the delay.
                if (target == targetView) {
                    return;
                }
                handler.removeCallbacks(pendingTask);
                pendingTask = null;
            }
            //延迟400ms启动播放任务
            pendingTask = new AutoPlayTask(targetView);
            handler.postDelayed(pendingTask, 400);
        }
    }

    // 视频自动播放任务类
    private class AutoPlayTask implements Runnable {
        StoreCoverVideo video;

        public AutoPlayTask(StoreCoverVideo video) {
            this.video = video;
        }

        public void run() {
            // The slot is cleared only if it still holds this task, so a newer pending task is not
            // lost.
            if (pendingTask == this) {
                pendingTask = null;
            }
            if (this.video != null) {
                int[] location = new int[2]; //对应水平、垂直坐标
                this.video.getLocationOnScreen(location);
                // The position is checked again because the view may have moved during the delay.
                // For example, a 400 px video whose top is at y=100 has centreY 300 and plays only
                // if 300 lies within [viewportTop, viewportBottom].
                int halfHeight = this.video.getHeight() / 2;
                int centerY = halfHeight + location[1];
                //视频中心位于可视范围内时才播放
                boolean canPlay = centerY >= viewportTop && centerY <= viewportBottom;
                if (canPlay) {
                    playVideo(video, video.getContext());
                }
            }
        }
    }

    public void onScrollStateChanged(RecyclerView recyclerView,
                                     int newState) {
        switch (newState) {
            // State 0 is RecyclerView.SCROLL_STATE_IDLE; the dragging and settling states are
            // ignored.
            case 0:
                scheduleAutoPlay(recyclerView);
                break;
        }
    }

    public void updateVisibleRange(RecyclerView recyclerView,
                                   int firstVisible, int lastVisible, int itemCnt) {
        this.firstVisible = firstVisible;
        this.lastVisible = lastVisible;
        this.itemCount = itemCnt;
        // Adding one makes the scan cover indexes 0 through itemCnt inclusive; with itemCnt 5, it
        // checks children 0 to 5.
        this.itemCount++;
    }
}
