/*
 * Builds the header of the hotel detail page: name, grade, capacity, price range, up to three
 * style tags, address, a folding description, an optional 360 experience entry and a horizontal
 * photo strip. The TopViewHolder constructor wires the photo RecyclerView once, with a horizontal
 * layout and its own MultiTypeAdapter whose PhotoBinder reports taps by position. bindContent
 * fills the views from a HotelTopBean and refills photoItems and photoUrls in the same order, so a
 * tapped index selects the matching URL passed to PhotoViewActivity. The address row and the
 * experience entry launch other activities with values captured from the bean.
 */
package com.peltebex.weddinglightning.hotel.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.view.FolderTextView;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.webview.BridgeWebViewHallActivity;
import com.peltebex.weddinglightning.hotel.bean.HotelTopBean;
import com.peltebex.weddinglightning.hotel.bean.PhotoData;
import com.peltebex.weddinglightning.usercenter.HotelMapActivity;
import com.peltebex.weddinglightning.usercenter.PhotoViewActivity;

import library.common.numeric.NumberUtils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 详情页 顶部
 */

public class HotelTopBinder extends ItemViewBinder {

    @NonNull
    protected TopViewHolder newViewHolder(@NonNull
                                                    LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_hotel_top, parent, false);
        return new TopViewHolder(root);
    }

    /**
     * Declared as a non-static inner class, so each holder keeps a reference to the binder
     * instance that created it.
     */
    class TopViewHolder extends RecyclerView.ViewHolder {
        private HLTextView nameText;
        private HLTextView levelText;
        private HLTextView maxTableText;
        private HLTextView priceText;
        private HLTextView tagText1;
        private HLTextView tagText2;
        private HLTextView tagText3;
        private HLTextView addressText;
        private HLTextView experienceText;
        private FrameLayout addressLayout;
        private FolderTextView infoTextFolder;
        private RecyclerView photoRecycler;
        private MultiTypeAdapter photoAdapter;
        //图片
        private Items photoItems = new Items();
        //360
        private View divider;
        private LinearLayout experienceLayout;


        TopViewHolder(View root) {
            super(root);
            nameText = root.findViewById(R.id.tv_hotel_name);
            levelText = root.findViewById(R.id.tv_hotel_level);
            maxTableText = root.findViewById(R.id.tv_hotel_max_table);
            priceText = root.findViewById(R.id.tv_price);
            tagText1 = root.findViewById(R.id.tv_style_tag1);
            tagText2 = root.findViewById(R.id.tv_style_tag2);
            tagText3 = root.findViewById(R.id.tv_style_tag3);
            addressText = root.findViewById(R.id.tv_hotel_address);
            experienceText = root.findViewById(R.id.tv_experience);
            addressLayout = root.findViewById(R.id.fl_address);
            infoTextFolder = root.findViewById(R.id.tv_hotel_info);
            photoRecycler = root.findViewById(R.id.recycler_photo);
            photoRecycler.setItemAnimator(new DefaultItemAnimator());

            LinearLayoutManager layoutManager = new LinearLayoutManager(root.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            photoRecycler.setLayoutManager(layoutManager);

            //内层适配器
            photoAdapter = new MultiTypeAdapter();
            // A photo tap opens the viewer at the tapped index with the whole URL list; photoUrls
            // is read when the tap happens, so it reflects the most recent bindContent.
            PhotoBinder photoBinder = new PhotoBinder();
            photoBinder.setListener(new PhotoBinder.OnPhotoClickListener() {
                @Override
                public void onPhotoClick(int position) {
                    PhotoViewActivity.start(root.getContext(), photoUrls, position);
                }
            });
            photoAdapter.register(PhotoData.class, photoBinder);
            photoAdapter.setItems(photoItems);
            photoRecycler.setAdapter(photoAdapter);
            divider = root.findViewById(R.id.line_horizontal_1);
            experienceLayout = root.findViewById(R.id.ll_experience);

        }

        /**
         * 根据标签内容显示标签view
         *
         * @param tagText 显示标签内容的view
         * @param tags    内容集合
         * @param index   集合下标
         */
        private void bindTag(TextView tagText, List<String> tags, int index) {
            // Hides the view when tags is null, has fewer than index + 1
            // entries, or the entry is empty. For example, two tags hide tagText3.
            if (tags == null || tags.size() < index + 1 || TextUtils.isEmpty(tags.get(index))) {
                tagText.setVisibility(View.GONE);
                return;
            }
            tagText.setVisibility(View.VISIBLE);
            tagText.setText(tags.get(index));
        }

        /**
         * Runs parallel to photoItems: entry i is the src of photo i in the strip, which lets the
         * tap position pick the right URL.
         */
        private List<String> photoUrls = new ArrayList<>();

        /**
         * When called from bind, the holder argument is this same object. Every view is set again
         * from the bean on each call because a reused holder may still show values from another
         * bean.
         */
        public void bindContent(final TopViewHolder holder, final HotelTopBean bean) {
            photoUrls.clear();
            holder.nameText.setText(bean.name);
            holder.priceText.setText(bean.price_min + "-" + bean.price_max);
            holder.levelText.setText(bean.cate_name);
            // When parseIntOrZero does not return a positive value, fixed text with 0 is shown
            // instead of the raw table_num; for "25" the label reads 最大容纳25桌.
            if (NumberUtils.parseIntOrZero(bean.table_num) > 0) {
                holder.maxTableText.setText("最大容纳" + bean.table_num + "桌");
            } else {
                holder.maxTableText.setText("最大容纳0桌");
            }

            // Tag index i goes to tagText(i+1); with tags ["A","B"] the first two chips show and
            // tagText3 is hidden.
            bindTag(holder.tagText1, bean.tags, 0);
            bindTag(holder.tagText2, bean.tags, 1);
            bindTag(holder.tagText3, bean.tags, 2);
            holder.addressText.setText(bean.address);
            holder.infoTextFolder.setText(bean.desc);

            //地图
            holder.addressLayout.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    HotelMapActivity.start(v.getContext(), bean.lat, bean.lng, bean.name, bean.address);
                }
            });
            //体验
            if (!TextUtils.isEmpty(bean.pano_url) && bean.has_pano.equals("1")) {
                holder.experienceLayout.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
                holder.experienceText.setOnClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        BridgeWebViewHallActivity.launchHall(v.getContext(), bean.pano_url, bean.name);
                    }
                });
            } else {
                holder.experienceLayout.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }

            //图片
            photoUrls.clear();
            for (int i = 0; i < bean.description_img_arr.size(); i++) {
                photoUrls.add(bean.description_img_arr.get(i).src);
            }
            // Replaces the adapter's items in place, then redraws the whole strip, because the
            // adapter still holds this same list.
            photoItems.clear();
            photoItems.addAll(bean.description_img_arr);
            photoAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object bean) {
        bind((TopViewHolder) holder, (HotelTopBean) bean);
    }

    protected void bind(@NonNull TopViewHolder holder, @NonNull HotelTopBean bean) {
        if (bean != null) {
            holder.bindContent(holder, bean);
        }
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater
                                                                 inflater, @NonNull ViewGroup parent) {
        return newViewHolder(inflater, parent);
    }
}
