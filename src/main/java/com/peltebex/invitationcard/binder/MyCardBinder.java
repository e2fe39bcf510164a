/*
 * Binds MyCardBeanDataList items to RecyclerView rows for a MultiType adapter. onCreateViewHolder
 * inflates the row layout into a MyCardViewHolder. onBindViewHolder casts the holder back and
 * hands it the item, and the holder lays out the card pages, loads the first page's cover as
 * background and wires the delete and card clicks. Both click handlers read the binder's single
 * listener field at click time, so a listener set after binding still reaches rows already on
 * screen.
 */
package com.peltebex.invitationcard.binder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.weddinglightning.invitationcard.bean.MyCardBeanDataList;
import com.peltebex.invitationcard.view.CardLayoutHelper;
import com.peltebex.weddinglightning.R;

import library.util.ClickFilter;
import library.util.ListUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 绑定数据 类
 */
public class MyCardBinder extends ItemViewBinder<MyCardBeanDataList, RecyclerView.ViewHolder> {

    @NonNull
    protected MyCardViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflates without attaching to the parent, because the RecyclerView attaches the row
        // itself.
        return new MyCardViewHolder(inflater.inflate(R.layout.item_invitation_choose_my_card, parent, false));
    }

    protected void bindCard(@NonNull MyCardViewHolder holder, @NonNull MyCardBeanDataList item) {
        // A null item skips binding entirely, so a recycled row keeps whatever it showed before.
        if (item != null) {
            // The cast requires the row's context to be an Activity; any other context type throws
            // ClassCastException here.
            holder.bindData((Activity) holder.itemView.getContext(), item);
        }
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                         @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull MyCardBeanDataList item) {
        // The cast holds because onCreateViewHolder in this binder only ever creates
        // MyCardViewHolder instances.
        bindCard((MyCardViewHolder) holder, item);
    }

    // view holder 类
    public class MyCardViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout contentLayout;
        private FrameLayout imageContentLayout;
        private ImageView bgImageView;
        private FrameLayout textContentLayout;
        private CardView cardView;
        private ImageView deleteImage;

        public MyCardViewHolder(View itemView) {
            super(itemView);
            contentLayout = ViewUtil.findView(itemView, R.id.mRlContent);
            imageContentLayout = ViewUtil.findView(itemView, R.id.mRlImageContent);
            bgImageView = ViewUtil.findView(itemView, R.id.mBgImageView);
            textContentLayout = ViewUtil.findView(itemView, R.id.mRlTextContent);
            cardView = ViewUtil.findView(itemView, R.id.mCardView);
            deleteImage = ViewUtil.findView(itemView, R.id.mImageDelete);
        }

        public void bindData(Activity activity, final MyCardBeanDataList item) {
            // Lays out the item's page content into the three containers before the background
            // image is loaded.
            CardLayoutHelper.layoutCardPagesFromList(activity, contentLayout, imageContentLayout, textContentLayout, 2, 16, item);
            if (!ListUtils.isEmpty(item.pages)) {
                // 以第一页的封面作为背景
                String cover = item.pages.get(0).cover;
                Glide.with(activity)
                        .load(cover)
                        .dontAnimate()
                        .into(bgImageView);
            } else {
                // 没有页面时清除复用的背景
                Glide.with(activity)
                        .load((String) null)
                        .dontAnimate()
                        .into(bgImageView);
            }
            // A new listener is set on every bind and replaces the old one, so a recycled row
            // never reports a stale item.
            deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick(item);
                    }
                }
            });
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns early when ClickFilter reports a repeat tap within the 800 window,
                    // so a double tap opens the card once; the delete button has no such filter.
                    if (ClickFilter.isFastClickWithin(800)) return;
                    if (listener != null) {
                        listener.onCardClick(cardView, item);
                    }
                }
            });
        }
    }

    /**
     * One callback shared by every row; while it is null, both kinds of click are ignored.
     */
    private OnMyCardClickListener listener;

    public void setListener(OnMyCardClickListener listener) {
        this.listener = listener;
    }

    /**
     * onDeleteClick receives only the item, while onCardClick also receives the clicked CardView.
     */
    public interface OnMyCardClickListener {
        void onDeleteClick(MyCardBeanDataList item);

        void onCardClick(View view, MyCardBeanDataList item);
    }
}
