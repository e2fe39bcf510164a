package com.peltebex.weddinglightning.invitationcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.invitationcard.bean.ChooseModeBeanDataList;
import com.peltebex.weddinglightning.invitationcard.bean.ModePages;

import java.util.List;

/**
 * The pages of one card in the older sort grid, each shown by its foreground image. Dragging
 * reorders the screen's own list; the delete mark hands the page and its position to the
 * listener.
 */
public class WeddingCardPageAdapter extends SortGridAdapter<ModePages> {
    private ChooseModeBeanDataList modeBean;
    private OnPageClickListener listener;

    public WeddingCardPageAdapter(Context context, List<ModePages> pages) {
        super(context, pages);
    }

    /**
     * The card whose pages are shown; setting it shows the pages now in the list.
     */
    public void setModeBean(ChooseModeBeanDataList modeBean) {
        this.modeBean = modeBean;
        notifyDataSetChanged();
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_invitation_sort_card, parent, false);
        }
        final ModePages page = items.get(position);
        ImageView pageImage = (ImageView) convertView.findViewById(R.id.mBgImageView);
        pageImage.setLayoutParams(new FrameLayout.LayoutParams(
                parent.getWidth() / 3, (int) (parent.getWidth() / 3 * 1.608f)));
        Glide.with(context).load(page.foreground_url).dontAnimate().into(pageImage);
        convertView.findViewById(R.id.mImageDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPageClick(page, position);
                }
            }
        });
        return convertView;
    }

    public interface OnPageClickListener {
        void onPageClick(ModePages item, int position);
    }
}
