/*
 * Supplies a ViewPager with one page per BrandHotelItem, inflated on demand. Each page shows the
 * item's tips, cover image, name, region, up to three tags and price, and tapping it opens
 * HotelDetailActivity for the item's id. The pager calls instantiateItem to create a page and add
 * it to the container, and destroyItem to remove it. isViewFromObject matches the two because the
 * page view itself serves as the key object.
 */
package com.peltebex.weddinglightning.homepage.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.homepage.bean.home.BrandHotelItem;
import com.peltebex.weddinglightning.hotel.HotelDetailActivity;

import java.util.List;

import library.util.ListUtils;
import library.view.LoadingImageView;

public class HotelBrandAdapter extends PagerAdapter {
    private Context context;
    /**
     * getCount and instantiateItem read this list directly, so it must not be null, and positions
     * index straight into it.
     */
    private List<BrandHotelItem> items;

    public HotelBrandAdapter(Context context, List<BrandHotelItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its own key, so identity comparison is enough
        // to pair a page with its object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false so that only the explicit addView below attaches the page; the
        // container is still passed so the layout params come from it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_hotel_brand_child, container, false);
        final HLTextView tv_plan_num = (HLTextView) view.findViewById(R.id.tv_plan_num);
        final HLTextView tv_hotel_name = (HLTextView) view.findViewById(R.id.tv_hotel_name);
        final HLTextView tv_hotel_district = (HLTextView) view.findViewById(R.id.tv_hotel_district);
        final HLTextView tv_style_tag1 = (HLTextView) view.findViewById(R.id.tv_style_tag1);
        final HLTextView tv_style_tag2 = (HLTextView) view.findViewById(R.id.tv_style_tag2);
        final HLTextView tv_style_tag3 = (HLTextView) view.findViewById(R.id.tv_style_tag3);
        final HLTextView tv_price = (HLTextView) view.findViewById(R.id.tv_price);
        final LoadingImageView cv_cover = (LoadingImageView) view.findViewById(R.id.iv_cover);
        final BrandHotelItem item = items.get(position);
        tv_plan_num.setText(item.tips);
        cv_cover.loadImageFromUrl(item.cover, LoadingImageView.Type.BIG);

        tv_hotel_name.setText(item.name);
        tv_hotel_district.setText(item.region_name);
        // The number of tag views shown matches the number of tags, capped at three. For example,
        // tags [a, b] fill tag1 and tag2 and hide tag3, while five tags show only the first three.
        // Each branch sets the visibility of all three views.
        if (ListUtils.count(item.tags) >= 3) {
            tv_style_tag1.setText(item.tags.get(0));
            tv_style_tag2.setText(item.tags.get(1));
            tv_style_tag3.setText(item.tags.get(2));
            tv_style_tag1.setVisibility(View.VISIBLE);
            tv_style_tag2.setVisibility(View.VISIBLE);
            tv_style_tag3.setVisibility(View.VISIBLE);
        } else if (ListUtils.count(item.tags) == 2) {
            tv_style_tag1.setText(item.tags.get(0));
            tv_style_tag2.setText(item.tags.get(1));
            tv_style_tag1.setVisibility(View.VISIBLE);
            tv_style_tag2.setVisibility(View.VISIBLE);
            tv_style_tag3.setVisibility(View.GONE);
        } else if (ListUtils.count(item.tags) == 1) {
            tv_style_tag1.setText(item.tags.get(0));
            tv_style_tag1.setVisibility(View.VISIBLE);
            tv_style_tag2.setVisibility(View.GONE);
            tv_style_tag3.setVisibility(View.GONE);
        } else if (ListUtils.count(item.tags) == 0) {
            tv_style_tag1.setVisibility(View.GONE);
            tv_style_tag2.setVisibility(View.GONE);
            tv_style_tag3.setVisibility(View.GONE);
        }

        // Appending an empty string converts price to its text form before it reaches setText.
        tv_price.setText(item.price + "");
        view.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // item is captured as final, so a tap always opens the hotel bound to this
                // position, using the clicked view's context.
                HotelDetailActivity.start(v.getContext(), item.id);
            }
        });
        // The page is added to the container here because the pager expects instantiateItem to
        // attach the view it returns.
        container.addView(view);
        return view;
    }
}
