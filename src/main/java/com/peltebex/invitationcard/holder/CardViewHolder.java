/*
 * Row holder that shows one CardBean. The constructor looks up all views once, so each bind only
 * changes data. bindData lays out the card pages into the image and text containers and loads the
 * cover into the background with Glide. It also sets a click handler that opens the card's preview
 * in V3WebViewCardActivity and passes an "inviation_choose" event with the template id and title
 * to CommonParams.
 */
package com.peltebex.invitationcard.holder;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.weddinglightning.invitationcard.V3WebViewCardActivity;
import com.peltebex.weddinglightning.invitationcard.bean.CardBean;
import com.peltebex.invitationcard.view.CardLayoutHelper;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.bean.DataEventParams;
import com.peltebex.weddinglightning.baserooter.manager.CommonParams;

import library.util.ClickFilter;

public class CardViewHolder extends RecyclerView.ViewHolder {
    private FrameLayout contentLayout;
    private FrameLayout imageContentLayout;
    private ImageView bgImageView;
    private FrameLayout textContentLayout;
    private CardView cardView;

    public CardViewHolder(View itemView) {
        super(itemView);
        contentLayout = ViewUtil.findView(itemView, R.id.mRlContent);
        imageContentLayout = ViewUtil.findView(itemView, R.id.mRlImageContent);
        bgImageView = ViewUtil.findView(itemView, R.id.mBgImageView);
        textContentLayout = ViewUtil.findView(itemView, R.id.mRlTextContent);
        cardView = ViewUtil.findView(itemView, R.id.mCardView);
    }

    public void bindData(final Activity activity, final CardBean item) {
        // Same layout helper call as in MyCardBinder's holder, but it takes a single CardBean
        // instead of a page list.
        CardLayoutHelper.layoutCardPages(activity, contentLayout, imageContentLayout, textContentLayout, 2, 16, item);
        String cover = item.cover;
        // RESULT keeps the final, transformed image in the disk cache, so rebinding the same cover
        // skips decoding the source again.
        Glide.with(activity)
                .load(cover)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .dontAnimate()
                .into(bgImageView);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within the 800 window are dropped, so a double tap opens a single preview.
                if (ClickFilter.isFastClickWithin(800)) return;
                // The preview screen receives the preview URL, a title taken from resources, a
                // button label and the whole item.
                V3WebViewCardActivity.launchWithBean(activity, item.preview_url, PelteBexApplication.getInstance().getString(R.string.card_see), "开始创建", item);
                CommonParams.putCommonParams(activity, "inviation_choose", new DataEventParams().putParams("inviation_template_id", item.id).putParams("inviation_title", item.title));
            }
        });
    }
}
