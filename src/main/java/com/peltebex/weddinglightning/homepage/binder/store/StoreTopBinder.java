/*
 * Binds the store header: an image carousel, the store name, business hours, a phone row, a
 * location row and the brand story. The carousel is filled only when ListUtils reports images as
 * non-empty; otherwise the banner is not touched. With more than one image it loops and auto-turns
 * every 4000 ms with page dots. The phone row opens a call dialog for data.phone. The location row
 * opens HotelMapActivity with the coordinates, name and address, and casts the context to
 * Activity, so the list must sit in an Activity context. The holder sizes the banner from the
 * screen width once, at creation.
 */
package com.peltebex.weddinglightning.homepage.binder.store;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.util.ScreenUtil;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.config.BannerHelper;
import com.peltebex.weddinglightning.homepage.bean.store.StoreTopData;
import com.peltebex.weddinglightning.usercenter.HotelMapActivity;

import java.util.List;

import library.util.ListUtils;
import library.util.PhoneDialogUtils;
import library.common.util.ScaleUtil;

import me.drakeet.multitype.ItemViewBinder;

public class StoreTopBinder extends ItemViewBinder<StoreTopData, StoreTopBinder.StoreTopViewHolder> {

    @NonNull
    @Override
    protected StoreTopViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_store_top, parent, false);
        return new StoreTopViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull StoreTopViewHolder holder, @NonNull final StoreTopData data) {
        if (!ListUtils.isEmpty(data.images)) {
            // The page creator uses the item_localimage layout, and createHolder returns a
            // BannerImageHolder for each page.
            holder.topBanner.setPages(new CBViewHolderCreator() {
                @Override
                public int getLayoutId() {
                    return R.layout.item_localimage;
                }

                @Override
                public Holder createHolder(View itemView) {
                    return createImageHolder(itemView);
                }

                public BannerImageHolder createImageHolder(View itemView) {
                    return new BannerImageHolder(itemView);
                }
            }, data.images).setPageIndicator(new int[]{R.drawable.icon_page_indicator_5dp, R.drawable.icon_page_indicator_focused_5dp}, BannerHelper.getSmallDp());
            BannerHelper.setupIndicatorPadding(holder.topBanner);
            // Moves the dots up from the banner's bottom edge by dp_28, converted to whole pixels.
            BannerHelper.setIndicatorBottomMargin(holder.topBanner, (int) holder.itemView.getContext().getResources().getDimension(R.dimen.dp_28));
            // Auto-turning only makes sense with more than one image
            if (data.images.size() > 1) {
                // Turning is stopped first so a rebind restarts the timer cleanly at one page
                // every 4000 ms (four seconds).
                holder.topBanner.stopTurning();
                holder.topBanner.startTurning(4000L);
                holder.topBanner.setCanLoop(true);
                holder.topBanner.setPointViewVisible(true);
            } else {
                // With a single image, looping and dots are turned off and turning stays stopped.
                holder.topBanner.stopTurning();
                holder.topBanner.setCanLoop(false);
                holder.topBanner.setPointViewVisible(false);
            }
        }

        holder.title.setText(data.name);
        // The label text is concatenated directly in front of data.business_hours.
        holder.businessHours.setText("营业时间：" + data.business_hours);

        // A new click listener is set on each bind and captures the current data, so a recycled
        // header dials the right number.
        holder.phoneLayout.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                PhoneDialogUtils.showCallDialog(holder.itemView.getContext(), data.phone);
            }
        });

        holder.location.setText(data.address);
        holder.locationDesc.setText(data.address_tips);
        holder.locationLayout.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The cast requires the header's context to be an Activity. Latitude, longitude,
                // name and address are passed in that order.
                HotelMapActivity.start((Activity) holder.itemView.getContext(),
                        data.lat, data.lng, data.name, data.address);
            }
        });

        // The brand story text is filled on every bind, even when the banner was skipped.
        holder.brandStory.setText(data.brand_story);
    }


    /**
     * Finds the header subviews once per holder and fixes the banner's height at creation, so
     * binds only change content.
     */
    static class StoreTopViewHolder extends RecyclerView.ViewHolder {

        private ConvenientBanner topBanner;
        private TextView title;
        private TextView businessHours;
        private LinearLayout phoneLayout;
        private ImageView locationIcon;
        private TextView location;
        private TextView locationDesc;
        private ImageView moreIcon;
        private ConvenientBanner adBanner;
        private RelativeLayout locationLayout;
        private List<ImageView> indicatorViews;

        private int cornerRadius;
        private HLTextView brandStory;

        public StoreTopViewHolder(View itemView) {
            super(itemView);
            topBanner = itemView.findViewById(R.id.banner_top);
            title = itemView.findViewById(R.id.tv_title);
            businessHours = itemView.findViewById(R.id.tv_time);
            phoneLayout = itemView.findViewById(R.id.ll_phone);
            locationIcon = itemView.findViewById(R.id.iv_location);
            location = itemView.findViewById(R.id.tv_location);
            locationDesc = itemView.findViewById(R.id.tv_location_desc);
            moreIcon = itemView.findViewById(R.id.iv_more);
            adBanner = itemView.findViewById(R.id.banner_ad);
            locationLayout = itemView.findViewById(R.id.rl_location);
            cornerRadius = ScreenUtil.dp2px(itemView.getContext(), 4.0F);

            // Banner keeps a 375:230 ratio to the screen width
            int height = ScaleUtil.getScaledHeight(375, 230, ScreenUtil.getScreenWidth(itemView.getContext()));
            // The computed height is written directly into the banner's existing layout params. It
            // is not recomputed on later binds.
            topBanner.getLayoutParams().height = height;

            brandStory = itemView.findViewById(R.id.tv_store_desc);
        }
    }
}
