/*
 * Supplies a ViewPager with one card page per StoreImageItem, each showing only that item's cover
 * image at the large size. Pages are inflated and added to the container when the pager asks for
 * them, and removed in destroyItem. Each page view serves as its own key object.
 */
package com.peltebex.weddinglightning.homepage.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.homepage.bean.store.StoreImageItem;

import java.util.List;

import library.view.LoadingImageView;

public class StoreImagePagerAdapter extends PagerAdapter {
    private Context context;
    private List<StoreImageItem> items;

    public StoreImagePagerAdapter(Context context, List<StoreImageItem> items) {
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
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_store_image_card, container, false);
        final LoadingImageView iv_cover = (LoadingImageView) view.findViewById(R.id.iv_cover);
        // position indexes straight into items, so the list must keep the size reported by
        // getCount.
        iv_cover.loadImageFromUrl(items.get(position).cover,LoadingImageView.Type.BIG);
        container.addView(view);
        return view;
    }
}
