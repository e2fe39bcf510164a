/*
 * Binds a titled block with an optional banner carousel. When the banner list is null or empty,
 * the carousel is stopped and hidden. Otherwise it is sized from the first image at screen width
 * and filled with BannerImageHolder pages. Auto-turning and indicator dots are switched on only
 * when there is more than one page. Clicks go to BannerHelper and are recorded as an event through
 * CommonParams.
 */
package com.peltebex.weddinglightning.homepage.binder.home;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.peltebex.app.util.ScreenUtil;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.bean.DataEventParams;
import com.peltebex.weddinglightning.baserooter.manager.CommonParams;
import com.peltebex.weddinglightning.config.BannerHelper;
import com.peltebex.weddinglightning.homepage.bean.home.ServiceFlow;
import com.peltebex.weddinglightning.homepage.binder.BannerImageHolder;

import library.common.util.ScaleUtil;
import library.view.LoadingImageView;
import me.drakeet.multitype.ItemViewBinder;

public class ServiceFlowBinder extends ItemViewBinder<ServiceFlow, ServiceFlowBinder.ServiceFlowViewHolder> {
    @NonNull
    @Override
    protected ServiceFlowViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_service_flow, parent, false);
        return new ServiceFlowViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ServiceFlowViewHolder holder, @NonNull ServiceFlow flow) {
        holder.titleView.setText(flow.title);

        //广告位
        if (flow.banner == null || flow.banner.size() == 0) {
            // Turning is stopped before hiding because a recycled holder may still be auto-turning
            // from an earlier bind that had several images.
            holder.banner.stopTurning();
            holder.banner.setVisibility(View.GONE);
            return;
        }
        // Visibility is set back explicitly because a recycled holder may have been hidden by the
        // empty-list branch above.
        holder.banner.setVisibility(View.VISIBLE);
        //广告位高度按第一张图片的宽高比计算
        ViewGroup.LayoutParams params = holder.banner.getLayoutParams();
        // Only the first image's dimensions are used, so every later page shares that height even
        // if its own aspect ratio differs.
        params.height = ScaleUtil.getScaledHeight(flow.banner.get(0).src_width, flow.banner.get(0).src_height, ScreenUtil.getScreenWidth(holder.itemView.getContext()));
        holder.banner.setPages(new CBViewHolderCreator() {
            @Override
            public int getLayoutId() {
                return R.layout.item_localimage;
            }

            @Override
            public Holder createHolder(View itemView) {
                return new BannerImageHolder(itemView).setImageType(LoadingImageView.Type.MIDDLE);
            }
        }, flow.banner);
        BannerHelper.setIndicatorBottomMargin(holder.banner, 0);

        // With exactly one image, turning, looping and the dots are all switched off. This also
        // resets a recycled holder that previously showed several images.
        if (flow.banner.size() > 1) {
            // 4000L is the page interval in milliseconds, which is four seconds per page.
            holder.banner.startTurning(4000L);
            holder.banner.setCanLoop(true);
            holder.banner.setPointViewVisible(true);
        } else {
            holder.banner.stopTurning();
            holder.banner.setCanLoop(false);
            holder.banner.setPointViewVisible(false);
        }
        // The click position indexes flow.banner, the same list passed to setPages. The event is
        // logged as "hall_ad_click", with the ad id converted to a string under "ad_id".
        holder.banner.setOnItemClickListener(position -> {
            BannerHelper.handleBannerClick(flow.banner.get(position), holder.itemView.getContext());
            CommonParams.putCommonParams(holder.itemView.getContext(), "hall_ad_click", new DataEventParams().putParams("ad_id", flow.banner.get(position).id + ""));
        });
    }

    static class ServiceFlowViewHolder extends RecyclerView.ViewHolder {
        private HLTextView titleView;
        private ConvenientBanner banner;

        ServiceFlowViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            banner = itemView.findViewById(R.id.banner_ad);
        }
    }
}
