/*
 * Binds HallListItem entries into item_hall_common cards in a MultiType list. The card shows the
 * cover, the name, spec lines built by joining Chinese labels to the raw fields, the minimum
 * price, a panorama icon and a divider line. Tapping a card opens HallDetailActivity with the
 * item's id.
 */
package com.peltebex.weddinglightning.usercenter.mine.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.hall.HallDetailActivity;
import com.peltebex.weddinglightning.homepage.bean.home.HallListItem;

import library.view.LoadingImageView;
import me.drakeet.multitype.ItemViewBinder;

public class HallViewBinder extends ItemViewBinder {

    @NonNull
    protected HallViewHolder newViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View hallView = inflater.inflate(R.layout.item_hall_common, parent, false);
        return new HallViewHolder(hallView);
    }

    protected void bindHall(@NonNull final HallViewHolder holder, @NonNull final HallListItem item) {
        // Loads the cover at the SMALL loading size of LoadingImageView.
        holder.coverView.loadImageFromUrl(item.cover, LoadingImageView.Type.SMALL);
        holder.nameView.setText(item.name);
        // String concatenation writes each field as-is: a table_num of 30 becomes "最大30桌", and a
        // null field appears as the text "null".
        holder.tableMaxView.setText("最大" + item.table_num + "桌");
        holder.heightView.setText("层高" + item.hall_height);
        holder.pillarView.setText(item.pillar_num + "立柱");
        holder.tableView.setText("最佳" + item.optimal_table_num);
        holder.areaView.setText("面积" + item.hall_area);
        holder.shapeView.setText(item.shape);
        // Prefixing "" turns price_min into a String, whatever its type, before it reaches
        // setText.
        holder.priceView.setText("" + item.price_min);

        holder.itemView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                HallDetailActivity.launch(v.getContext(), item.id);
            }
        });

        // Only a has_pano value of exactly 1 shows the icon; any other value hides it. Both
        // visibility branches are set because holders are recycled.
        if (item.has_pano == 1) {
            holder.realIcon.setVisibility(View.VISIBLE);
        } else {
            holder.realIcon.setVisibility(View.GONE);
        }

        // has_line decides whether this card draws its divider.
        if (item.has_line) {
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            holder.lineView.setVisibility(View.GONE);
        }

    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return newViewHolder(layoutInflater, viewGroup);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object o) {
        // The cast holds only while this binder is registered for HallListItem items.
        bindHall((HallViewHolder) viewHolder, (HallListItem) o);
    }

    static class HallViewHolder extends RecyclerView.ViewHolder {
        private LoadingImageView coverView;
        private HLTextView nameView, tableMaxView, heightView, pillarView, tableView, areaView, shapeView, priceView;
        private ImageView realIcon;
        private View lineView;

        HallViewHolder(View v) {
            super(v);
            coverView = v.findViewById(R.id.iv_cover);
            realIcon = v.findViewById(R.id.iv_real);
            nameView = v.findViewById(R.id.tv_hall_name);
            tableMaxView = v.findViewById(R.id.tv_hall_table_max);
            heightView = v.findViewById(R.id.tv_hall_height);
            pillarView = v.findViewById(R.id.tv_hall_pillar);
            tableView = v.findViewById(R.id.tv_hall_table);
            areaView = v.findViewById(R.id.tv_hall_area);
            shapeView = v.findViewById(R.id.tv_hall_shape);
            priceView = v.findViewById(R.id.tv_price);
            lineView = v.findViewById(R.id.line);
        }
    }
}
