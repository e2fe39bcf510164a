/*
 * Binds the tile for adding another image: a square image sized so that three fit across the
 * screen, whose tap is passed on to the registered OnAddClickListener.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.util.ScreenUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.AddMoreImageBean;

import me.drakeet.multitype.ItemViewBinder;

public class AddImageAdapter extends ItemViewBinder<AddMoreImageBean, AddImageAdapter.AddImageViewHolder> {

    /**
     * Receives taps on the add tile; while it is null, taps are ignored.
     */
    private OnAddClickListener listener;
    public int count;

    public void setCount(int count) {
        this.count = count;
    }

    @NonNull
    @Override
    protected AddImageViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup root) {
        View view = inflater.inflate(R.layout.item_ask_add_icon, root, false);
        return new AddImageViewHolder(view);
    }

    public void setListener(OnAddClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBindViewHolder(@NonNull AddImageViewHolder holder, @NonNull AddMoreImageBean addMoreImageBean) {

        int width = (ScreenUtil.getScreenWidth(holder.itemView.getContext()) - ScreenUtil.dp2px(holder.itemView.getContext(), 40.0F)
                - ScreenUtil.dp2px(holder.itemView.getContext(), 10.0F)) / 3;

        //设置宽高保持一致
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        holder.imageView.setLayoutParams(layoutParams);

        //设置点击添加
        holder.imageView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if (listener != null) {
                    listener.onAddClick();
                }
            }
        });
    }

    static class AddImageViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;

        public AddImageViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.iv_add_icon);
        }
    }

    /**
     * Callback for a tap on the add tile.
     */
    public interface OnAddClickListener {
        void onAddClick();
    }
}
