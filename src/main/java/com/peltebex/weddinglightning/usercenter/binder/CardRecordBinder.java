/*
 * Binds one card record row: the cover, the status title, and the gift's name, description and
 * condition. When the record has no gift, the three gift texts are cleared rather than left alone,
 * so a recycled row never shows the gift of the record it held before.
 */
package com.peltebex.weddinglightning.usercenter.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.usercenter.bean.MineCardBean;

import library.view.LoadingImageView;
import me.drakeet.multitype.ItemViewBinder;

/** 我的卡券：卡券的封面、礼品和预约状态 */
public class CardRecordBinder extends ItemViewBinder<MineCardBean.RecordBean, CardRecordBinder.RecordHolder> {

    @NonNull
    @Override
    protected RecordHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new RecordHolder(inflater.inflate(R.layout.item_card_record, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull RecordHolder holder, @NonNull MineCardBean.RecordBean item) {
        // The cover loads at the middle size, while the status is set from status_title whether or
        // not a gift exists.
        holder.coverImage.loadImageFromUrl(item.cover, LoadingImageView.Type.MIDDLE);
        holder.statusText.setText(item.status_title);
        if (item.gift != null) {
            holder.nameText.setText(item.gift.name);
            holder.descText.setText(item.gift.desc);
            holder.conditionText.setText(item.gift.condition);
        } else {
            holder.nameText.setText(null);
            holder.descText.setText(null);
            holder.conditionText.setText(null);
        }
    }

    static class RecordHolder extends RecyclerView.ViewHolder {
        private LoadingImageView coverImage;
        private TextView nameText;
        private TextView descText;
        private TextView conditionText;
        private TextView statusText;

        RecordHolder(View itemView) {
            super(itemView);
            // All five views are found once when the holder is created, so binding only sets
            // content.
            coverImage = itemView.findViewById(R.id.iv_cover);
            nameText = itemView.findViewById(R.id.tv_name);
            descText = itemView.findViewById(R.id.tv_desc);
            conditionText = itemView.findViewById(R.id.tv_condition);
            statusText = itemView.findViewById(R.id.tv_status);
        }
    }
}
