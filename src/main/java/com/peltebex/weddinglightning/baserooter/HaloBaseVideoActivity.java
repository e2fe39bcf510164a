/*
 * Adds list-driven video playback to a recycler-based activity. initView builds a
 * VideoScrollHelper with a vertical pixel band around the screen center and forwards the
 * RecyclerView's scroll state and visible range to it. The GSY video manager is paused, resumed
 * and released together with the activity.
 */
package com.peltebex.weddinglightning.baserooter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.video.VideoScrollHelper;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

/**
 * 视频专版的Activity,只要继承于此，就能做到播放视频的兼容调整
 */
public abstract class HaloBaseVideoActivity extends HaloBaseRecyclerActivity {


    protected VideoScrollHelper videoPlayer;

    @Override
    public void initView() {
        super.initView();
        //设置播放区域
        int minID = CommonUtil.getScreenHeight(this.getActivity()) / 2 - CommonUtil.dip2px(this.getActivity(), 180);
        int maxID = CommonUtil.getScreenHeight(this.getActivity()) / 2 + CommonUtil.dip2px(this.getActivity(), 180);
        videoPlayer = new VideoScrollHelper(R.id.video_item_player, minID, maxID);
        //监听RecycleView
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //列表中显示的第一个位置
            int firstVisiblePosition;
            //列表中显示的最后一个位置
            int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State changes are forwarded for any layout manager.
                videoPlayer.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Visible positions are read only for LinearLayoutManager and its subclasses, such
                // as GridLayoutManager; other managers never reach onScroll.
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    firstVisiblePosition = ((LinearLayoutManager) HaloBaseVideoActivity.this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    lastVisiblePosition = ((LinearLayoutManager) HaloBaseVideoActivity.this.recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    // The last argument is last minus first: items 3 to 7 on screen give 4, one
                    // less than the number of visible items.
                    videoPlayer.onScroll(recyclerView, firstVisiblePosition, lastVisiblePosition, (lastVisiblePosition - firstVisiblePosition));
                }

            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every player after the activity has torn down, so no video keeps playing.
        GSYVideoManager.releaseAllVideos();
    }


}
