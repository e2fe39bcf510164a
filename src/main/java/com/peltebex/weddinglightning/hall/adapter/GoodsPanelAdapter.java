/*
 * Binds a HallDetailGoodsListBean as a panel holding a nested two-span grid of plan cards drawn by
 * GoodsItemAdapter. The nested adapter is built on the first bind of each holder, and its items
 * are replaced on every bind. A tap on a card's selection icon toggles that card, clears all
 * others and then notifies the outer selectListener, so at most one plan stays selected. An
 * optional toIndex scrolls the grid once.
 */
package com.peltebex.weddinglightning.hall.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.view.NestScrollRecyclerView;
import com.peltebex.lcdiy.bean.BasePlanBean;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.hall.bean.HallDetailGoodsListBean;

import library.common.ValueCallback2;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class GoodsPanelAdapter extends ItemViewBinder<HallDetailGoodsListBean, GoodsPanelAdapter.GoodsPanelViewHolder> {
    private ValueCallback2<BasePlanBean> selectListener;
    private ValueCallback2<BasePlanBean> clickListener;

    @NonNull
    @Override
    protected GoodsPanelViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_hall_detail_goods_panel, parent, false);
        return new GoodsPanelViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final GoodsPanelViewHolder holder, @NonNull final HallDetailGoodsListBean listBean) {
        // The nested adapter and layout manager are created once per holder. The grid orientation
        // is updated on every bind.
        if (holder.adapter == null) {
            holder.adapter = new MultiTypeAdapter();
            holder.items = new Items();
            // The initial direction follows the same rule as the per-bind update below. With
            // exactly 2 plans the grid is vertical, showing one row of two cards; with 5 plans it
            // is horizontal, with two rows that scroll sideways across 3 columns.
            if (listBean.data.list.size() == 2) {
                holder.recyclerView.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(), 2, GridLayoutManager.VERTICAL, false));
            } else {
                holder.recyclerView.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(), 2, GridLayoutManager.HORIZONTAL, false));
            }
            // The clickListener value is captured when the holder is first bound, so a listener
            // set later does not reach holders that already exist.
            holder.adapter.register(BasePlanBean.class, new GoodsItemAdapter().setSelectListener(new ValueCallback2<BasePlanBean>() {
                        @Override
                        public void onResult(BasePlanBean bean) {
                            // The tapped id is matched across the whole grid. Tapping an
                            // unselected card selects it and clears the others; tapping the
                            // selected card leaves none selected. Each item id must be non-null
                            // for equals.
                            for (int i = 0; i < holder.items.size(); i++) {
                                BasePlanBean item = (BasePlanBean) holder.items.get(i);
                                if (item.id.equals(bean.id)) {
                                    item.isSelected = !item.isSelected;
                                } else {
                                    item.isSelected = false;
                                }
                            }
                            // The outer listener is called without a null check, so
                            // setSelectListener must run before users can tap.
                            selectListener.onResult(bean);
                            holder.adapter.notifyDataSetChanged();
                        }
                    }).setClickListener(clickListener));
            holder.adapter.setItems(holder.items);
            holder.recyclerView.setAdapter(holder.adapter);
        }
        ((GridLayoutManager) holder.recyclerView.getLayoutManager()).setOrientation(listBean.data.list.size() == 2 ? GridLayoutManager.VERTICAL : GridLayoutManager.HORIZONTAL);
        holder.items.clear();
        // The beans added here are the same objects as in listBean.data.list, so the isSelected
        // flags set in the loop above persist across rebinds.
        holder.items.addAll(listBean.data.list);
        holder.adapter.notifyDataSetChanged();
        // A toIndex of -1 means no scroll. Resetting it after scrolling makes the scroll happen
        // only once, not on every later rebind.
        if (listBean.data.toIndex != -1) {
            holder.recyclerView.smoothScrollToPosition(listBean.data.toIndex);
            listBean.data.toIndex = -1;
        }
    }


    /**
     * items and adapter stay null until the first bind creates them.
     */
    static class GoodsPanelViewHolder extends RecyclerView.ViewHolder {
        private Items items;
        private MultiTypeAdapter adapter;
        private NestScrollRecyclerView recyclerView;

        public GoodsPanelViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = (NestScrollRecyclerView) itemView.findViewById(R.id.recycler_goods);
        }

    }

    /**
     * Both setters must be called before panels are bound, because their values are captured into
     * the nested binder at that time.
     */
    public GoodsPanelAdapter setSelectListener(ValueCallback2<BasePlanBean> listener) {
        this.selectListener = listener;
        return this;
    }

    public GoodsPanelAdapter setClickListener(ValueCallback2<BasePlanBean> listener) {
        this.clickListener = listener;
        return this;
    }
}
