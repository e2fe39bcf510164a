/*
 * Shows one date entry from a LuckItemBean. The row holds the date text and a weekday tag whose
 * background marks the two weekend names. It also holds a line joining year, month_chinese,
 * day_chinese and ganzhi_year, and a row of star_num star icons built in code. The holder caches
 * the four views once, and each bind clears the star container before adding icons because holders
 * are reused.
 */
package com.peltebex.weddinglightning.knowledge.weddingtool.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.util.ScreenUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.knowledge.weddingtool.view.LuckItemBean;

import me.drakeet.multitype.ItemViewBinder;

public class LuckBinder extends ItemViewBinder<LuckItemBean, LuckBinder.LuckHolder> {
    @NonNull
    @Override
    protected LuckHolder onCreateViewHolder(@NonNull LayoutInflater inflater
            , @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_luck, parent, false);
        LuckHolder holder = new LuckHolder(root);
        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull LuckHolder holder, @NonNull LuckItemBean item) {
        holder.date.setText(item.date);
        holder.week.setText(item.week);
        // The weekend values "周六" and "周日" get bg_tag_weekl, and any other value, null included,
        // gets bg_tag_week. Both branches set a background, so a reused row never keeps the
        // previous one.
        if ("周六".equals(item.week) || "周日".equals(item.week)) {
            holder.week.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.bg_tag_weekl));
        } else {
            holder.week.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.bg_tag_week));
        }
        holder.desc.setText(item.year + " | " + item.month_chinese + item.day_chinese + " | " + item.ganzhi_year);

        // Without this, a recycled row would keep its earlier stars and add the new ones after
        // them.
        holder.starContainer.removeAllViews();

        // For example, star_num 3 adds three 12dp squares with 4dp right margins, 48dp in all.
        // Zero or a negative value adds none.
        for(int i = 0; i < item.star_num; i ++) {
            ImageView view = new ImageView(holder.itemView.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ScreenUtil.dpToPx(holder.itemView.getContext(), 12f),
                    ScreenUtil.dpToPx(holder.itemView.getContext(), 12f));
            params.rightMargin = ScreenUtil.dpToPx(holder.itemView.getContext(), 4f);
            holder.starContainer.addView(view, params);
            view.setImageDrawable(holder.itemView.getContext().getResources().getDrawable(R.drawable.wd_img_recommend));
        }
    }

    static class LuckHolder extends RecyclerView.ViewHolder {

        private final TextView date;
        private final TextView week;
        private final TextView desc;
        private final LinearLayout starContainer;

        LuckHolder(View itemView) {
            super(itemView);
            date =  itemView.findViewById(R.id.tv_date);
            week =  itemView.findViewById(R.id.tv_week);
            desc =  itemView.findViewById(R.id.tv_desc);
            starContainer =  itemView.findViewById(R.id.ll_star);
        }
    }
}
