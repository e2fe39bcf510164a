/*
 * Binds one hall row inside a monthly recommended hotel's nested list: a small cover, the name,
 * maximum and best table counts, height, pillars, area, shape and minimum price. Each field is
 * written straight from HallListItem, joined with fixed Chinese label text. Tapping the row opens
 * HallDetailActivity for the hall's id.
 */
package com.peltebex.weddinglightning.homepage.binder.home;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.hall.HallDetailActivity;
import com.peltebex.weddinglightning.homepage.bean.home.HallListItem;

import library.view.LoadingImageView;

public class MonthHallBinder extends me.drakeet.multitype.ItemViewBinder<HallListItem, MonthHallBinder.MonthHallHolder> {

    @NonNull
    @Override
    protected MonthHallHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_home_month_recommend_hall, parent, false);
        return new MonthHallHolder(view);
    }

    /**
     * Holds the nine views looked up once per inflated row.
     */
    static class MonthHallHolder extends RecyclerView.ViewHolder {

        private LoadingImageView cover;
        private HLTextView nameText;
        private HLTextView tableMaxText;
        private HLTextView heightText;
        private HLTextView pillarText;
        private HLTextView tableText;
        private HLTextView areaText;
        private HLTextView shapeText;
        private HLTextView priceText;

        MonthHallHolder (View itemView) {
            super(itemView);

            cover = itemView.findViewById(R.id.iv_cover);
            nameText = itemView.findViewById(R.id.tv_hall_name);
            tableMaxText = itemView.findViewById(R.id.tv_hall_table_max);
            heightText = itemView.findViewById(R.id.tv_hall_height);
            pillarText = itemView.findViewById(R.id.tv_hall_pillar);
            tableText = itemView.findViewById(R.id.tv_hall_table);
            areaText = itemView.findViewById(R.id.tv_hall_area);
            shapeText = itemView.findViewById(R.id.tv_hall_shape);
            priceText = itemView.findViewById(R.id.tv_price);

        }

    }

    @Override
    protected void onBindViewHolder(@NonNull MonthHallHolder holder, @NonNull HallListItem item) {

        // Uses the SMALL image type, while the carousel cards load their covers as BIG.
        holder.cover.loadImageFromUrl(item.cover, LoadingImageView.Type.SMALL);
        holder.nameText.setText(item.name);
        // Labels are joined by string concatenation, so table_num 20 shows "最大20桌", and a null
        // field prints as the text null.
        holder.tableMaxText.setText("最大" + item.table_num + "桌");
        holder.heightText.setText("层高" + item.hall_height);
        holder.pillarText.setText(item.pillar_num + "立柱");
        holder.tableText.setText("最佳" + item.optimal_table_num + "桌");
        holder.areaText.setText("面积" + item.hall_area);
        holder.shapeText.setText(item.shape);

        // price_min is shown as given, with no label or unit added here.
        holder.priceText.setText(item.price_min);

        // Re-attached on each bind so the tap opens the hall currently bound to this recycled row.
        holder.itemView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                //跳转到详情
                HallDetailActivity.launch(v.getContext(), item.id);
            }
        });

    }

}
