/*
 * Binds the plan video row: the title, a cover image built in code as the player's thumbnail, and
 * a player set up lazily with the first real-scene video's play URL. Each bind releases the
 * holder's player before reusing it and records that player in shownVideo, which release() lets go
 * later. When the bean has no videos, the row shows the title and the player stays released with
 * no new source.
 */
package com.peltebex.weddinglightning.plan.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.util.ScreenUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.plan.bean.DesignTopVidoBean;
import com.peltebex.weddinglightning.plan.bean.PlanDetailBean;
import com.peltebex.weddinglightning.video.view.StoreCoverVideo;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

import library.common.ImageLoader;
import library.util.ListUtils;
import me.drakeet.multitype.ItemViewBinder;

/**
 * A plan's real-scene video: its first video across the screen's width, in its proportion, with
 * the cover until it plays, and the plan's title below. release() lets go of the player shown.
 */
public class VideoBinder extends ItemViewBinder<DesignTopVidoBean, VideoBinder.VideoHolder> {

    /**
     * Holds the player of the most recently bound row only; once another row binds, an earlier
     * row's player is no longer referenced here.
     */
    private StoreCoverVideo shownVideo;

    @NonNull
    @Override
    protected VideoHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new VideoHolder(inflater.inflate(R.layout.item_plan_video, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull VideoHolder holder, @NonNull DesignTopVidoBean bean) {
        holder.title.setText(bean.title);
        // Releasing first drops whatever this recycled player was set up with before it takes a
        // new source.
        holder.videoView.release();
        shownVideo = holder.videoView;
        ImageView cover = new ImageView(holder.itemView.getContext());
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.loadImage(holder.itemView.getContext(), bean.cover, cover);
        if (ListUtils.isEmpty(bean.real_scene_video)) {
            return;
        }
        PlanDetailBean.RealSceneVideo video = bean.real_scene_video.get(0);
        // The height changes only when the size is known; otherwise the layout's own height stays.
        // For a screen 1080 wide and a 1280 by 720 video, the height becomes 1080 * 720 / 1280 =
        // 607.
        if (video.width > 0 && video.height > 0) {
            holder.videoView.getLayoutParams().height = ScreenUtil.getScreenWidth(holder.itemView.getContext()) * video.height / video.width;
        }
        // Lazy setup defers preparing the player until it is used. The cover serves as the
        // thumbnail until playback, and the play position is the holder's position in the adapter.
        new GSYVideoOptionBuilder().setThumbImageView(cover).setUrl(video.play_url).setSetUpLazy(true)
                .setVideoTitle(bean.title).setCacheWithPlay(true).setPlayPosition(getPosition(holder))
                .build(holder.videoView);
    }

    public void release() {
        if (shownVideo != null) {
            shownVideo.release();
        }
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        private StoreCoverVideo videoView;
        private TextView title;

        VideoHolder(View itemView) {
            super(itemView);
            videoView = itemView.findViewById(R.id.cv_video);
            title = itemView.findViewById(R.id.tv_title);
        }
    }
}
