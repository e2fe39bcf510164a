/*
 * Binds template pages into grid cells. Each page's foreground image is loaded with Glide tied to
 * the given activity. A tap handler reports the page and its current position to the listener.
 */
package com.peltebex.weddinglightning.invitationcard.binder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.invitationcard.bean.ModePages;

import library.util.ClickFilter;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 添加新的页面: one page of the template, shown by its foreground image; a tap hands the page and
 * its adapter position to the listener.
 */
public class ModePagesAdapter extends ItemViewBinder<ModePages, ModePagesAdapter.ViewHolder> {
    private final Activity activity;
    /**
     * Set after construction and read at tap time, so a listener set late still receives taps.
     */
    private OnPageClickListener listener;

    public ModePagesAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_invitation_choose_card, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final ModePages item) {
        Glide.with(activity).load(item.foreground_url).dontAnimate().into(holder.pageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap stops here when the click filter reports it within 800 or when no listener
                // is set.
                if (ClickFilter.isFastClickWithin(800) || listener == null) return;
                // The position is read at tap time, so it follows inserts and moves; it is
                // NO_POSITION if the item was removed.
                listener.onPageClick(item, holder.getAdapterPosition());
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView pageView;

        /**
         * The image view is found once per holder and reused on every rebind.
         */
        ViewHolder(View itemView) {
            super(itemView);
            pageView = (ImageView) itemView.findViewById(R.id.mBgImageView);
        }
    }

    public interface OnPageClickListener {
        void onPageClick(ModePages modePages, int pos);
    }
}
