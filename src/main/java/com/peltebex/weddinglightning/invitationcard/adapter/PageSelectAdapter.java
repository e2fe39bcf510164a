/*
 * Backs a grid of template pages with the screen's own list. It loads each page's foreground image
 * into a recycled cell and passes taps to a listener that is set after construction. Positions
 * serve as item ids, so the ids shift whenever the list changes.
 */
package com.peltebex.weddinglightning.invitationcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.invitationcard.bean.ModePages;

import java.util.List;

/**
 * A grid of template pages to add, over the screen's own list, each shown by its foreground
 * image; a tap hands the page and its position to the listener.
 */
public class PageSelectAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The screen's list, not copied; it must be refilled before notifyDataSetChanged for the grid
     * to show the changes.
     */
    private final List<ModePages> pages;
    private OnPageItemClickListener listener;

    public PageSelectAdapter(Context context, List<ModePages> pages) {
        this.context = context;
        this.pages = pages;
    }

    public void setOnPageItemClickListener(OnPageItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public ModePages getItem(int position) {
        return pages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A cell is inflated only when there is none to reuse; a reused cell gets its image and
        // its tap handler replaced below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_invitation_choose_card, parent, false);
        }
        final ModePages page = pages.get(position);
        Glide.with(context).load(page.foreground_url).dontAnimate().into((ImageView) convertView.findViewById(R.id.mBgImageView));
        // A new handler on each bind ties the cell to this position's page. The listener is read
        // at tap time, so a listener set later still receives taps.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(page, position);
                }
            }
        });
        return convertView;
    }

    public interface OnPageItemClickListener {
        void onItemClick(ModePages page, int position);
    }
}
