/*
 * Binds one video card inside a horizontal card pager. A shared CardAdapterHelper adjusts each
 * card, and the card shows the title and username. A cover image is loaded and handed to a GSY
 * player as its thumbnail, and the player is configured with one entry per source definition. Each
 * bind first releases the player, so a recycled holder starts clean. Items without sources stop
 * after the cover is loaded and never get a player setup.
 */
package com.peltebex.weddinglightning.homepage.binder.home;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.speedrecyclerview.card.CardAdapterHelper;
import com.peltebex.app.util.ScreenUtil;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.homepage.bean.home.ShanIndexVideoItem;
import com.peltebex.weddinglightning.video.VideoDefinitionHelper;
import com.peltebex.weddinglightning.video.view.StoreCoverVideo;
import com.peltebex.weddinglightning.video.view.VideoEntry;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

import java.util.ArrayList;
import java.util.List;

import library.util.ListUtils;
import library.view.LoadingImageView;
import me.drakeet.multitype.ItemViewBinder;

public class VideoChildBinder extends ItemViewBinder<ShanIndexVideoItem, VideoChildBinder.VideoChildViewHolder> {

    /**
     * Passed to setPlayTag for every player this binder configures, together with the card
     * position as the play position.
     */
    private String tag = "VideoWeddingItemViewBinder";
    /**
     * Supplied by the panel binder and shared by all cards it creates. It is called on both
     * inflate and bind.
     */
    private CardAdapterHelper speedAdapter;

    public VideoChildBinder(CardAdapterHelper speedAdapter) {
        super();
        this.speedAdapter = speedAdapter;
    }

    @NonNull
    @Override
    protected VideoChildViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_video_child, parent, false);
        // The helper sees each root right after inflation, before the holder wraps it.
        speedAdapter.onCreateItemView(root);
        return new VideoChildViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull VideoChildViewHolder holder, @NonNull ShanIndexVideoItem item) {

        // This runs on every bind, before any content is set, using the card's current position
        // and the item count of the adapter this binder is registered in.
        speedAdapter.onBindItemView(holder.itemView, getPosition(holder), getAdapter().getItemCount());

        holder.titleView.setText(item.title);
        holder.subtitleView.setText(item.username);

        // Releasing first keeps a recycled holder from carrying the previous item's playback into
        // the new item.
        holder.videoView.release();

        //预览图封面设置
        holder.coverImage.loadImageFromUrl(item.cover, LoadingImageView.Type.BIG);
        // The cover view is built in code and later handed to the player as its thumbnail, so it
        // may already sit inside a parent from an earlier bind. Android allows a View only one
        // parent, so it is detached before being reused.
        if (holder.coverImage.getParent() != null) {
            ((ViewGroup) holder.coverImage.getParent()).removeView(holder.coverImage);
        }

        // Without sources the card keeps its text and cover, and the player stays released with no
        // URL set.
        if (item.src == null || ListUtils.isEmpty(item.src)) {
            return;
        }
        //播放器高宽计算
        float videoWidth = ScreenUtil.getScreenWidth(holder.itemView.getContext()) - 2f * holder.itemView.getContext().getResources().getDimension(R.dimen.dp_20);
        int sourceWidth = item.src.get(0).width;
        int sourceHeight = item.src.get(0).height;
        holder.videoView.getLayoutParams().height = (int) (sourceHeight * videoWidth / sourceWidth);
        holder.videoView.getLayoutParams().width = (int) videoWidth;

        //设置要播放的路径
        List<VideoEntry> videoUriList = new ArrayList<>();
        // The stored definition index is checked against this item's source count below, before it
        // is used.
        int definition = VideoDefinitionHelper.loadDefinition(holder.itemView.getContext(), item.src.size() - 1);
        // One VideoEntry is made per source, in source order, so list indices match item.src
        // indices.
        for (int i = 0; i < item.src.size(); i++) {
            VideoEntry videoEntry = new VideoEntry(VideoDefinitionHelper.getDefinitionLabel(item.src.get(i).definition), item.src.get(i).play_url);
            videoUriList.add(videoEntry);
        }
        // A stored index beyond the last entry falls back to 0. For example, a stored 2 with only
        // two sources (indices 0 and 1) becomes 0.
        if (videoUriList.size() - 1 < definition) {
            definition = 0;
        }
        // The same index selects both the builder's starting URL and the entry passed to
        // setVideoList, so the two agree.
        String videoUri = item.src.get(definition).play_url;
        holder.videoView.setVideoList(videoUriList, definition);

        //设置自定义配置与设置
        String detailAddress = item.title;
        // The builder belongs to the holder and is reused, so every option is set again on each
        // bind and then applied to the video view by build.
        holder.optionBuilder.setIsTouchWiget(false)
                .setThumbImageView(holder.coverImage)
                .setUrl(videoUri)
                .setSetUpLazy(true)
                .setVideoTitle(detailAddress)
                .setCacheWithPlay(true)
                .setRotateViewAuto(true)
                .setLockLand(true)
                .setPlayTag(tag)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setPlayPosition(getPosition(holder))
                .setVideoAllCallBack(new com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // Muting goes through the GSYVideoManager singleton once a video is
                        // prepared, so the setting is global rather than limited to this card.
                        com.shuyu.gsyvideoplayer.GSYVideoManager.instance().setNeedMute(true);
                    }

                    // This override and the two below only delegate to the base callback.
                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                    }
                }).build(holder.videoView);

    }

    /**
     * The cover image is created in code rather than found in the layout, and each holder keeps
     * one option builder across binds.
     */
    static class VideoChildViewHolder extends RecyclerView.ViewHolder {

        private HLTextView titleView;
        private HLTextView subtitleView;
        private StoreCoverVideo videoView;
        private LoadingImageView coverImage;
        private GSYVideoOptionBuilder optionBuilder;


        VideoChildViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            subtitleView = itemView.findViewById(R.id.tv_subtitle);
            videoView = itemView.findViewById(R.id.cv_video);

            coverImage = new LoadingImageView(itemView.getContext());
            optionBuilder = new GSYVideoOptionBuilder();

        }
    }
}
