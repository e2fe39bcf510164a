/*
 * Binds one store video to a card in a horizontal list: title texts, cover image, player size,
 * definition list and player setup. The player view is sized to the screen width minus two dp_20
 * margins, and its height follows the aspect ratio of the first video source. A per-holder option
 * builder configures playback with the saved definition and a cover thumbnail, and mutes the
 * shared video manager when a video is prepared. Playback starts during the bind only when the
 * item's need_auto_play flag is set, and the flag is then cleared so a later rebind does not
 * restart it.
 */
package com.peltebex.weddinglightning.homepage.binder.store;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.speedrecyclerview.helper.SpaceDecoration;
import com.peltebex.app.util.ScreenUtil;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.homepage.bean.store.StoreVideoItem;
import com.peltebex.weddinglightning.video.VideoDefinitionHelper;
import com.peltebex.weddinglightning.video.view.StoreCoverVideo;
import com.peltebex.weddinglightning.video.view.VideoEntry;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.ArrayList;
import java.util.List;

import library.util.ListUtils;
import library.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 类描述：商家视频播放适配器
 */
public class StoreVideoItemViewBinder extends ItemViewBinder<StoreVideoItem, StoreVideoItemViewBinder.VideoItemViewHolder> {
    /**
     * Supplied by the caller; it is given each new card view and, on bind, the card's position and
     * the adapter's item count, so spacing can depend on where the card sits.
     */
    private SpaceDecoration spaceDecoration;
    /**
     * Passed to setPlayTag for every video configured by this binder instance.
     */
    public String playTag = "VideoItemViewBinder";

    public StoreVideoItemViewBinder(SpaceDecoration spaceDecoration) {
        this.spaceDecoration = spaceDecoration;
    }

    @NonNull
    @SuppressWarnings("all")
    protected VideoItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_store_video_child, parent, false);
        // Called once per created card, before the holder looks up its views.
        spaceDecoration.onCreateItemView(root);
        return new VideoItemViewHolder(root);
    }

    /**
     * 播放视频
     */
    protected void onBindViewHolder(@NonNull VideoItemViewHolder holder, @NonNull StoreVideoItem videoItem) {
        spaceDecoration.onBindItemView(holder.itemView, getPosition(holder), getAdapter().getItemCount());
        holder.title.setText(videoItem.title);
        holder.subtitle.setText(videoItem.subtitle);
        holder.style.setText(videoItem.style);
        // The item's tag is written on the player view; the panel binder sets it only for the
        // video chosen to play and clears it for all the others.
        holder.videoView.setTag(videoItem.tag);
        // Calls release on the reused player view before it is set up again for the new item.
        holder.videoView.release();

        // 加载封面图
        holder.coverImage.loadImageFromUrl(videoItem.cover, LoadingImageView.Type.BIG);
        // Android allows a view only one parent, so the holder's cover image is taken out of any
        // container still holding it before it is handed to the player again.
        if (holder.coverImage.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) holder.coverImage.getParent();
            viewGroup.removeView(holder.coverImage);
        }

        // Without video sources only the texts and cover load are applied; size, definitions and
        // player options are left as they were.
        if (videoItem.src == null || ListUtils.isEmpty(videoItem.src)) {
            return;
        }

        //容器宽度
        float width = ScreenUtil.getScreenWidth(holder.itemView.getContext())
                - 2.0F * holder.itemView.getContext().getResources().getDimension(R.dimen.dp_20);
        //获取视频url高度
        int playHeight = videoItem.src.get(0).height;
        //获取视频url宽度
        int playWidht = videoItem.src.get(0).width;

        if ("yongxin".equals(videoItem.type)) {
            // Width is a float, so the division keeps fractions: screen 1080 px with dp_20 = 60 px
            // gives 960, and a 1920x1080 source gives a height of 960*1080/1920 = 540.
            int newHeight = (int) (width * playHeight / playWidht);
            //修改视频容器的高度
            holder.videoView.getLayoutParams().height = newHeight;
            holder.videoView.getLayoutParams().width = (int) width;
        } else {
            int newHeight = (int) (width * playHeight / playWidht);
            //修改视频容器的高度
            holder.videoView.getLayoutParams().height = newHeight;
            holder.videoView.getLayoutParams().width = (int) width;
        }

        List<VideoEntry> videoList = new ArrayList<>();
        // 获取当前选中的清晰度
        int selectDef = VideoDefinitionHelper.loadDefinition(holder.itemView.getContext(), videoItem.src.size() - 1);

        // 清晰度
        for (int i = 0; i < videoItem.src.size(); i++) {
            videoList.add(new VideoEntry(VideoDefinitionHelper.getDefinitionLabel(
                    videoItem.src.get(i).definition), videoItem.src.get(i).play_url));
        }

        // 选中的清晰度超出列表范围时回到第一个
        if (videoList.size() - 1 < selectDef) {
            // A saved index past the end falls back to the first source: with two sources and a
            // saved index of 3, the check 1 < 3 picks 0.
            selectDef = 0;
        }
        String url = videoItem.src.get(selectDef).play_url;

        // 设置清晰度列表及选中项
        holder.videoView.setVideoList(videoList, selectDef);


        // 设置播放地址等信息
        String title = videoItem.title;
        // The builder belongs to the holder and is filled again on every bind, then applied to the
        // player view through build; the chosen URL and the current adapter position go into it.
        holder.player.setIsTouchWiget(false)
                .setThumbImageView(holder.coverImage).setUrl(url).setSetUpLazy(true).setVideoTitle(title).setCacheWithPlay(true)
                .setRotateViewAuto(true)//自动旋转
                .setLockLand(true)
                .setPlayTag(playTag)
                .setShowFullAnimation(true)//设置全屏动画是否开启
                .setNeedLockFull(true)//是否需要全屏锁定屏幕功能
                .setPlayPosition(getPosition(holder))
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // The manager is a shared singleton, so every video prepared through this
                        // callback starts muted.
                        GSYVideoManager.instance().setNeedMute(true);
                    }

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

        // Playback starts at bind only for the item the panel binder marked for auto play.
        if (videoItem.need_auto_play) {
            holder.videoView.startPlayLogic();
            // Clearing the flag means scrolling the card out and back, which rebinds it, does not
            // start playback again.
            videoItem.need_auto_play = false;
        }
    }

    static class VideoItemViewHolder extends RecyclerView.ViewHolder {
        private HLTextView title, subtitle, style;
        private StoreCoverVideo videoView;
        private GSYVideoOptionBuilder player;
        private LoadingImageView coverImage;

        VideoItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            subtitle = itemView.findViewById(R.id.tv_subtitle);
            style = itemView.findViewById(R.id.tv_style);
            videoView = itemView.findViewById(R.id.cv_video);
            // The cover image is created in code, not inflated, and is only given to the player as
            // its thumbnail.
            coverImage = new LoadingImageView(itemView.getContext());
            // One option builder per holder, reused on each bind.
            player = new GSYVideoOptionBuilder();
        }
    }

    /**
     * Delegates to onCreateViewHolder, returning the same holder typed as a plain
     * RecyclerView.ViewHolder.
     */
    @NonNull
    protected RecyclerView.ViewHolder b(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return this.onCreateViewHolder(layoutInflater, viewGroup);
    }
}
