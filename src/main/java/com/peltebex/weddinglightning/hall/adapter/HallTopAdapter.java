/*
 * Binds the top summary of a hall: hall and hotel names, area, table counts, pillar count, shape,
 * height, and an optional floor-plan image. The hotel detail button gets the listener passed to
 * the constructor. The floor plan is sized to the screen width minus 40dp, with its height derived
 * from the plan's own width and height.
 */
package com.peltebex.weddinglightning.hall.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.util.ScreenUtil;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.hall.bean.HallTopBean;

import library.common.util.ScaleUtil;
import library.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

public class HallTopAdapter extends ItemViewBinder<HallTopBean, HallTopAdapter.HallTopViewHolder> {

    /**
     * May be null, in which case the hotel detail button gets no listener.
     */
    private OnViewClickListener listener;

    public HallTopAdapter(OnViewClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected HallTopViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_hotel_name_and_hall_detail_panel, parent, false);
        return new HallTopViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull HallTopViewHolder holder, @NonNull HallTopBean bean) {
        holder.hallNameView.setText(bean.name);
        holder.hotelNameView.setText(bean.hotel.name);
        holder.hallAreaView.setText(bean.hall_area);
        // Counts are shown with a unit suffix, so 12 is displayed as "12桌".
        holder.maxTableNumView.setText(bean.table_num + "桌");
        holder.pillarNumView.setText(bean.pillar_num + "立柱");
        holder.shapeView.setText(bean.shape);
        holder.optimalTableNumView.setText(bean.optimal_table_num + "桌");
        holder.hallHeightView.setText(bean.hall_height);
        if (listener != null) {
            holder.hotelDetailButton.setOnClickListener(listener);
        }

        // An empty path hides the plan image. house_plan itself must be non-null for this check.
        if (TextUtils.isEmpty(bean.house_plan.path)) {
            holder.planImageView.setVisibility(View.GONE);
        } else {
            holder.planImageView.setVisibility(View.VISIBLE);

            //setLayoutParams之前必须保证动态设置的instance是与父布局一致的
            LinearLayout.LayoutParams maskCoverParam = (LinearLayout.LayoutParams) holder.planImageView.getLayoutParams();
            // For example, a 1080px-wide screen at density 3 gives 1080 - 120 = 960px.
            float screenWidth = (float) ScreenUtil.getScreenWidth(holder.itemView.getContext()) - ScreenUtil.dipToPx(holder.itemView.getContext(), 40.0F);
            maskCoverParam.width = (int) screenWidth;
            // The plan's width and height arrive as strings; Float.parseFloat throws
            // NumberFormatException if either is not numeric.
            maskCoverParam.height = (int) ScaleUtil.getScaledHeight(Float.parseFloat(bean.house_plan.width), Float.parseFloat(bean.house_plan.height), screenWidth);
            // Centers the image horizontally within its LinearLayout parent.
            maskCoverParam.gravity = Gravity.CENTER;
            holder.planImageView.setLayoutParams(maskCoverParam);

            holder.planImageView.loadImageFromUrl(bean.house_plan.path, LoadingImageView.Type.BIG);
        }

    }


    /**
     * Caches the summary views, looked up once per inflated row.
     */
    static class HallTopViewHolder extends RecyclerView.ViewHolder {
        private HLTextView hallNameView;
        private HLTextView hotelNameView;
        private HLTextView hotelDetailButton;
        private HLTextView hallAreaView;
        private HLTextView maxTableNumView;
        private HLTextView pillarNumView;
        private HLTextView shapeView;
        private HLTextView optimalTableNumView;
        private HLTextView hallHeightView;
        private LoadingImageView planImageView;

        public HallTopViewHolder(@NonNull View itemView) {
            super(itemView);
            hallNameView = (HLTextView) itemView.findViewById(R.id.tv_hall_name);
            hotelNameView = (HLTextView) itemView.findViewById(R.id.tv_hotel_name);
            hotelDetailButton = (HLTextView) itemView.findViewById(R.id.tv_goto_hotel_detail);
            hallAreaView = (HLTextView) itemView.findViewById(R.id.tv_hall_area);
            maxTableNumView = (HLTextView) itemView.findViewById(R.id.tv_max_table_num);
            pillarNumView = (HLTextView) itemView.findViewById(R.id.tv_pillar_num);
            shapeView = (HLTextView) itemView.findViewById(R.id.tv_shape);
            optimalTableNumView = (HLTextView) itemView.findViewById(R.id.tv_optimal_table_num);
            hallHeightView = (HLTextView) itemView.findViewById(R.id.tv_hall_height);
            planImageView = (LoadingImageView) itemView.findViewById(R.id.iv_cover_init);

        }

    }

}
