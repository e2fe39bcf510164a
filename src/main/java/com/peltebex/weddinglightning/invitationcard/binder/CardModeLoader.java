/*
 * Binds card templates into grid cells. Each bind loads the first page's foreground image as the
 * cover and sets a tap handler. The handler passes the view, the preview address, the template and
 * the current position to the listener. The activity is kept for Glide, so image loads follow the
 * activity's lifecycle.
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
import com.peltebex.weddinglightning.invitationcard.bean.ChooseModeBeanDataList;

import library.util.ClickFilter;
import library.util.ListUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 请柬封面: one card template shown by its first page. A tap hands the card view, the template's
 * preview address (the screen opens the preview with it), the template and its position to the
 * listener.
 */
public class CardModeLoader extends ItemViewBinder<ChooseModeBeanDataList, CardModeLoader.ViewHolder> {
    private final Activity activity;
    private OnItemClickListener listener;

    public CardModeLoader(Activity activity) {
        this.activity = activity;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_invitation_choose_card, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final ChooseModeBeanDataList item) {
        // A template with no pages gets a null cover instead of an index error.
        String cover = ListUtils.isEmpty(item.pages) ? null : item.pages.get(0).foreground_url;
        Glide.with(activity).load(cover).dontAnimate().into(holder.coverView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap ends here when the click filter reports it as too fast or when no listener
                // is set.
                if (ClickFilter.isFastClickWithin(800) || listener == null) return;
                // The tpl_code argument carries base_info.preview_url, and is null when base_info
                // is missing. The position is read at tap time, so it matches the list after
                // inserts or moves, and it is RecyclerView.NO_POSITION if the item was removed.
                listener.onItemClick(v, item.base_info == null ? null : item.base_info.preview_url, item, holder.getAdapterPosition());
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView;

        ViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.mBgImageView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String tpl_code, ChooseModeBeanDataList item, int pos);
    }
}
