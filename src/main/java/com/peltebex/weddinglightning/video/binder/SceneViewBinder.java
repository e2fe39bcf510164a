/*
 * Binds one scene row of the video list: the plan title, the poster, and a player set up with the
 * scene's last listed source. A scene's autoPlay flag is cleared on the bean before playback
 * starts.
 */
package com.peltebex.weddinglightning.video.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.homepage.bean.HomeDetailBean;
import com.peltebex.weddinglightning.video.view.ListCoverVideo;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import library.util.ListUtils;
import me.drakeet.multitype.ItemViewBinder;

/**
 * A scene of the video screen: its video (the last source listed) under its poster, and the
 * title of the plan it shows. A scene flagged autoPlay starts once, when first bound.
 */
public class SceneViewBinder extends ItemViewBinder<HomeDetailBean.Scene, SceneViewBinder.SceneHolder> {

    @NonNull
    @Override
    protected SceneHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SceneHolder(inflater.inflate(R.layout.item_video_scene, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SceneHolder holder, @NonNull HomeDetailBean.Scene scene) {
        // A scene without goods gets an empty title, and the player later reuses this text as its
        // own title.
        holder.titleText.setText(scene.goods == null ? "" : scene.goods.title);
        holder.player.setCover(scene.real_scene_video_poster, R.drawable.img_placeholder_big);
        // The poster is set before this early return, so a scene with no sources still shows its
        // cover but gets no player setup.
        if (ListUtils.isEmpty(scene.real_scene_video)) return;
        // The last entry wins: with three sources, index 2 is played.
        HomeDetailBean.RealVideo video = scene.real_scene_video.get(scene.real_scene_video.size() - 1);
        // In GSY's setUp, the true flag asks the player to cache while playing.
        holder.player.setUp(video.play_url, true, holder.titleText.getText().toString());
        if (scene.autoPlay) {
            // The flag is cleared on the bean itself, so scrolling back and rebinding the same
            // scene does not start it again.
            scene.autoPlay = false;
            holder.player.startPlayLogic();
        }
    }

    /** Stops whatever scene plays. */
    public void release() {
        // Releases every video held by GSYVideoManager, not only the scenes bound here.
        GSYVideoManager.releaseAllVideos();
    }

    static class SceneHolder extends RecyclerView.ViewHolder {
        final ListCoverVideo player;
        final TextView titleText;

        SceneHolder(View itemView) {
            super(itemView);
            player = (ListCoverVideo) itemView.findViewById(R.id.video_item_player);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
