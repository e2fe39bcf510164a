/*
 * Binds a BannerBean to a RecyclerView row holding an image carousel. onCreateViewHolder inflates
 * the row through createHolder, and onBindViewHolder casts the item and calls bindBanner.
 * bindBanner sizes the carousel, applies its margins and fills its pages with BannerImageHolder.
 * It then sets scrolling and dots by page count and routes taps to BannerHelper and a
 * hall_ad_click event.
 */
package com.peltebex.weddinglightning.homepage.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.peltebex.app.util.ScreenUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.bean.DataEventParams;
import com.peltebex.weddinglightning.baserooter.manager.CommonParams;
import com.peltebex.weddinglightning.config.BannerHelper;
import com.peltebex.weddinglightning.homepage.bean.BannerBean;

import library.common.util.ScaleUtil;

import me.drakeet.multitype.ItemViewBinder;

public class BannerAdBinder extends ItemViewBinder {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    /**
     * This method is protected, so a subclass can override it; the layout must contain a
     * ConvenientBanner with id banner_ad.
     */
    @NonNull
    protected BannerAdHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_banner_common, parent, false);
        return new BannerAdHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Register this binder only for BannerBean items; any other type fails the cast.
        bindBanner((BannerAdHolder) holder, (BannerBean) item);
    }

    /**
     * Every setting below is written on each bind, because a recycled holder keeps the height,
     * margins, pages and listener of its previous item.
     */
    protected void bindBanner(@NonNull final BannerAdHolder holder, @NonNull final BannerBean bannerBean) {
        // A null or empty list hides and stops the banner, so a recycled holder shows no old ads.
        if (bannerBean.banner == null || bannerBean.banner.size() == 0) {
            holder.banner.stopTurning();
            holder.banner.setVisibility(View.GONE);
            return;
        }
        holder.banner.setVisibility(View.VISIBLE);

        // 按第一张图的宽高比与屏幕宽度计算轮播高度
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.banner.getLayoutParams();
        // The banner's parent must be a LinearLayout, or the cast above fails. Every page shares
        // this one height, taken from the first image only. For example, a 750×300 first image on
        // a 1080-pixel screen gives 1080×300/750 = 432.
        layoutParams.height = ScaleUtil.getScaledHeight(bannerBean.banner.get(0).src_width, bannerBean.banner.get(0).src_height, ScreenUtil.getScreenWidth(holder.itemView.getContext()));
        // A positive margin is truncated to int, so 12.7 becomes 12; zero or below resets to 0,
        // which clears any margin left by a previous item. The same rule applies to all four
        // sides.
        if (bannerBean.margin_left > 0) {
            layoutParams.leftMargin = (int) bannerBean.margin_left;
        }else {
            layoutParams.leftMargin = 0;
        }

        if (bannerBean.margin_right > 0) {
            layoutParams.rightMargin = (int) bannerBean.margin_right;
        }else {
            layoutParams.rightMargin = 0;
        }

        if (bannerBean.margin_top > 0) {
            layoutParams.topMargin = (int) bannerBean.margin_top;
        }else {
            layoutParams.topMargin = 0;
        }

        if (bannerBean.margin_bottom > 0) {
            layoutParams.bottomMargin = (int) bannerBean.margin_bottom;
        }else {
            layoutParams.bottomMargin = 0;
        }

        holder.banner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
            @Override
            public int getLayoutId() {
                return R.layout.item_localimage;
            }

            @Override
            public com.bigkoo.convenientbanner.holder.Holder createHolder(View itemView) {
                return new BannerImageHolder(itemView).setImageType(bannerBean.default_img_type);
            }
        }, bannerBean.banner);

        BannerHelper.setIndicatorBottomMargin(holder.banner, 0);

        // Only with two or more pages does the banner turn every 4000 ms, loop and show dots. A
        // single page is stopped, so a recycled row that had several pages stops turning.
        if (bannerBean.banner.size() > 1) {
            holder.banner.startTurning(4000L);
            holder.banner.setCanLoop(true);
            holder.banner.setPointViewVisible(true);
        } else {
            holder.banner.stopTurning();
            holder.banner.setCanLoop(false);
            holder.banner.setPointViewVisible(false);
        }
        // The index reads bannerBean.banner, the same list given to setPages. The tap is handled
        // by BannerHelper first, then recorded with the ad id as text.
        holder.banner.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {

                BannerHelper.handleBannerClick(bannerBean.banner.get(index), holder.itemView.getContext());
                CommonParams.putCommonParams(holder.itemView.getContext(), "hall_ad_click", new DataEventParams().putParams("ad_id", bannerBean.banner.get(index).id + ""));

            }
        });
    }

    static class BannerAdHolder extends RecyclerView.ViewHolder {
        private ConvenientBanner banner;

        BannerAdHolder(View itemView) {
            super(itemView);
            banner = (ConvenientBanner) itemView.findViewById(R.id.banner_ad);
        }
    }
}
