/*
 * Builds the pages of a cover pager from a list of CoverItem, inflating one view per position the
 * first time it is needed, keeping it in viewCache and adding it back on later visits instead of
 * rebuilding it. The item's type decides how the page behaves. "pic" sends taps on the image to
 * the OnCoverClickListener, and "pano" and "vr" show a start icon that opens another activity.
 * "video" sets up a GSY video player that plays muted on the page and with sound in fullscreen.
 * The videoPlayer and videoCover fields are shared by every video page, so they point at whichever
 * video page was built last.
 */
package com.peltebex.weddinglightning.hotel.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.lcdiy.UnityPlayerActivity;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.webview.BridgeWebViewHallActivity;
import com.peltebex.weddinglightning.hotel.bean.CoverItem;
import com.peltebex.weddinglightning.video.view.TopBannerVideo;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.List;

import library.util.ListUtils;
import library.view.LoadingImageView;

public class CoverPagerAdapter extends PagerAdapter {
    private Context context;
    private List<CoverItem> covers;
    /**
     * Pages by position, filled once in instantiateItem and never cleared, so a built page keeps
     * the content of the item it was built from.
     */
    private SparseArray<View> viewCache;
    private ImageView.ScaleType scaleType;
    private OnCoverClickListener clickListener;
    private ViewGroup container;

    public CoverPagerAdapter(Context context, List<CoverItem> covers, ImageView.ScaleType scaleType, OnCoverClickListener clickListener) {
        this.context = context;
        this.covers = covers;
        this.scaleType = scaleType;
        this.clickListener = clickListener;
        // Only a capacity hint sized to the list; a null covers list throws NullPointerException
        // here.
        viewCache = new SparseArray<>(covers.size());
    }

    @Override
    public int getCount() {
        // Reads the list size on each call, so it follows changes made to the same list object.
        return covers.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison
        // matches a page to its key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view, which stays in viewCache; the next instantiateItem for this
        // position adds the same view back without inflating or loading again.
        container.removeView((View) object);
    }

    /**
     * Shared by all pages. Each video page that is built overwrites them, and the play handler and
     * the fullscreen callback read videoPlayer when run, not when built. The fullscreen button
     * uses its own page's player.
     */
    LoadingImageView videoCover = null;
    TopBannerVideo videoPlayer = null;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (this.container == null) {
            this.container = container;
        }

        View view = viewCache.get(position);
        // Only a cache miss inflates and configures a page; a cached page goes straight to
        // addView.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_top_cover_img, container, false);
            final LoadingImageView coverImage = (LoadingImageView) view.findViewById(R.id.iv_pic);
            final CoverItem cover = covers.get(position);
            // Video items are left out because their cover goes into the player as its thumbnail;
            // any other item with a source loads its image here and hides the fullscreen button.
            if (!TextUtils.isEmpty(cover.src) && !"video".equals(cover.type)) {
                coverImage.loadImageFromUrl(covers.get(position).src, LoadingImageView.Type.BIG);
                ((ImageView) view.findViewById(R.id.iv_full)).setVisibility(View.GONE);
            }
            // With an empty type no start icon or click listener is set, which leaves a plain
            // image page.
            if (!TextUtils.isEmpty(cover.type)) {
                ImageView startIcon = (ImageView) view.findViewById(R.id.iv_start);
                // "pic" takes the else branch; every other non-empty type passes through this
                // switch and then gets a start-icon click handler.
                if (!cover.type.equals("pic")) {
                    switch (cover.type) {
                        case "pano":
                            startIcon.setVisibility(View.VISIBLE);
                            startIcon.setImageResource(R.drawable.wedding_detail_icon_360_110);
                            break;
                        case "video":
                            // Video pages hide the start icon and use the player view made visible
                            // below.
                            startIcon.setVisibility(View.GONE);
                            startIcon.setImageResource(R.drawable.plan_icon_play);
                            ImageView fullImage = (ImageView) view.findViewById(R.id.iv_full);
                            fullImage.setVisibility(View.VISIBLE);
                            final TopBannerVideo pagePlayer = (TopBannerVideo) view.findViewById(R.id.video_player);
                            fullImage.setOnClickListener(new OnViewClickListener() {
                                @Override
                                public void onViewClick(View v) {
                                    pagePlayer.startWindowFullscreen(context, true, true);
                                }
                            });
                            // build() below runs while the shared field still holds this page's
                            // player, so the options are applied to the right view.
                            videoPlayer = (TopBannerVideo) view.findViewById(R.id.video_player);
                            videoPlayer.setVisibility(View.VISIBLE);
                            // A separate image view serves as the player's thumbnail and loads
                            // from cover.src, the same source a picture page would use.
                            videoCover = new LoadingImageView(context);
                            // For the URL expression below, a video list with three entries gives
                            // a count of 3 and takes index 2.
                            GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
                            videoCover.loadImageFromUrl(cover.src, LoadingImageView.Type.BIG);
                            if (videoCover != null && videoCover.getParent() != null) {
                                ((ViewGroup) videoCover.getParent()).removeView(videoCover);
                            }
                            // The URL comes from the last entry of cover.video. If that list is
                            // empty or null, an empty URL is used.
                            gsyVideoOption.setIsTouchWiget(false)
                                    .setThumbImageView(videoCover)
                                    .setUrl(ListUtils.count(cover.video) > 0 ? cover.video.get(ListUtils.count(cover.video)-1).play_url : "")
                                    .setSetUpLazy(true)
                                    .setVideoTitle("")
                                    .setCacheWithPlay(true)
                                    .setRotateViewAuto(true)
                                    .setLockLand(true)
                                    .setPlayTag("test")
                                    .setShowFullAnimation(false)
                                    .setNeedLockFull(true)
                                    .setVideoAllCallBack(new com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack() {
                                        @Override
                                        public void onPrepared(String url, Object... objects) {
                                            super.onPrepared(url, objects);
                                            // Each time a stream is prepared, the shared manager
                                            // is muted, so playback on the page starts silent.
                                            GSYVideoManager.instance().setNeedMute(true);
                                        }

                                        @Override
                                        public void onQuitFullscreen(String url, Object... objects) {
                                            super.onQuitFullscreen(url, objects);
                                            GSYVideoManager.instance().setNeedMute(true);
                                        }

                                        @Override
                                        public void onEnterFullscreen(String url, Object... objects) {
                                            super.onEnterFullscreen(url, objects);
                                            // onPrepared and onQuitFullscreen mute playback and this turns sound back on.
                                            // GSYVideoManager.instance() is one shared manager, so
                                            // the setting applies to whichever player is active.
                                            GSYVideoManager.instance().setNeedMute(false);
                                            // Casts objects[0] to String for the title and
                                            // objects[1] to GSYVideoPlayer for the fullscreen
                                            // player; arguments of another shape would throw
                                            // ClassCastException. The title goes through the
                                            // shared videoPlayer field, which holds the last-built
                                            // video page.
                                            videoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                                            // The fullscreen player gets a new thumbnail view
                                            // loaded from the same cover.src rather than reusing
                                            // videoCover.
                                            LoadingImageView thumb = new LoadingImageView(context);
                                            thumb.loadImageFromUrl(cover.src, LoadingImageView.Type.BIG);
                                            if (thumb.getParent() != null) {
                                                ((ViewGroup) thumb.getParent()).removeView(thumb);
                                            }
                                            ((GSYVideoPlayer) objects[1]).setThumbImageView(thumb);
                                        }

                                        @Override
                                        public void onAutoComplete(String url, Object... objects) {
                                            super.onAutoComplete(url, objects);
                                        }
                                    }).build(videoPlayer);
                            break;
                        case "vr":
                            startIcon.setVisibility(View.VISIBLE);
                            startIcon.setImageResource(R.drawable.plan_icon_vr_play);
                            break;
                        default:
                    }

                    // A final copy lets the anonymous listener read the item; the switch is
                    // evaluated on its type at click time.
                    final CoverItem startCover = cover;
                    startIcon.setOnClickListener(new OnViewClickListener() {
                        @Override public void onViewClick(View v) {
                            switch (startCover.type) {
                                case "vr":
                                    // VR passes the item's version and pano passes pano_url to the
                                    // web hall screen, both started from the tapped view's
                                    // context.
                                    UnityPlayerActivity.startActivity(v.getContext(), startCover.version, "");
                                    break;
                                case "pano":
                                    BridgeWebViewHallActivity.launchHall(v.getContext(), startCover.pano_url, "");
                                    break;
                                case "video":
                                    videoPlayer.startPlayLogic();
                                    break;
                                // Any other non-pic type gets a listener that does nothing, and
                                // its icon keeps the visibility set in the layout.
                                default:
                            }
                        }
                    });
                } else {
                    // Plain pictures show no icon; the image itself is the tap target.
                    startIcon.setVisibility(View.GONE);

                    final CoverItem imageCover = cover;
                    coverImage.setOnClickListener(new OnViewClickListener() {
                        @Override public void onViewClick(View v) {
                            // clickListener is not null-checked, so a null listener passed to the
                            // constructor makes a tap on a pic page throw NullPointerException.
                            clickListener.onCoverClick(v, imageCover);
                        }
                    });
                }
            }
            view.setTag(position);
            viewCache.put(position, view);
        }

        // Also runs for cached pages; re-adding works only because destroyItem removed the view
        // first, since addView rejects a view that already has a parent.
        container.addView(view);
        return view;
    }

    /**
     * Called only for taps on "pic" pages, with the tapped image view and its item.
     */
    public interface OnCoverClickListener {
        void onCoverClick(View view, CoverItem item);
    }
}
