/*
 * Binds a store video panel: a title, a current-position counter, and a horizontal snapping list
 * of video items drawn by StoreVideoItemViewBinder. The selected position is kept in the bean, so
 * a rebound panel scrolls back to where the user left it. When scrolling settles on a different
 * item, and the bean asks for auto play, only that item is flagged to play; the inner adapter then
 * rebinds all cards, and the item binder starts the flagged one and clears its flag.
 */
package com.peltebex.weddinglightning.homepage.binder.store;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.speedrecyclerview.helper.SnapScrollHelper;
import com.peltebex.app.speedrecyclerview.helper.SpaceDecoration;
import com.peltebex.app.view.HLTextView;
import com.peltebex.app.view.NestScrollRecyclerView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.homepage.bean.store.StoreVideoBean;
import com.peltebex.weddinglightning.homepage.bean.store.StoreVideoItem;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public class StoreVideoPanelViewBinder extends ItemViewBinder<StoreVideoBean, StoreVideoPanelViewBinder.PanelViewHolder> {

    @NonNull
    protected PanelViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_store_video_panel, parent, false);
        return new PanelViewHolder(root);
    }

    /**
     * 播放器面板的内容
     */
    protected void onBindViewHolder(@NonNull PanelViewHolder holder, @NonNull StoreVideoBean StoreVideoBean) {
        // Adapter, items and snap helper are built only on a holder's first bind. The list is
        // refilled on every bind, so a reused holder shows the items of its current bean.
        if (holder.adapter == null) {
            // Each panel row gets its own inner adapter and item binder, with a dp_15 spacing
            // value passed to the spacing helper.
            holder.adapter = new MultiTypeAdapter();
            // 视频适配器
            holder.adapter.register(StoreVideoItem.class,
                    new StoreVideoItemViewBinder(new SpaceDecoration(0, (int) holder.itemView.getContext().getResources().getDimension(R.dimen.dp_15))));
            holder.items = new Items();
            holder.adapter.setItems(holder.items);

            // 视频列表
            holder.recycler.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            holder.recycler.setAdapter(holder.adapter);

            // Snapping shows one full card per page: no peek of the left card, no scaling,
            // starting at the first item.
            holder.snapHelper = new SnapScrollHelper();
            holder.snapHelper.setPagePadding((int) holder.itemView.getContext().getResources().getDimension(R.dimen.dp_15));
            holder.snapHelper.setShowLeftCardWidth(0);
            holder.snapHelper.setScale(1.0f);
            holder.snapHelper.setCurrentItemPos(0);
            holder.snapHelper.attachToRecyclerView(holder.recycler);
        }

        // The shared item list is refilled in place because the adapter keeps a reference to it
        // from setItems.
        holder.items.clear();
        holder.items.addAll(StoreVideoBean.item);
        holder.adapter.notifyDataSetChanged();

        // Replaced on every bind so the listener writes to the bean now shown; the counter is
        // one-based, so position 2 shows "3".
        holder.snapHelper.setOnSnapListener(new SnapScrollHelper.OnSnapListener() {
            @Override
            public void onSnap(int position) {
                StoreVideoBean.position = position;
                holder.index.setText((position + 1) + "");
            }
        });

        // 监听滑动, 切换选中
        if (holder.scrollListener != null) {
            // Removing the listener from the previous bind keeps a recycled holder from holding
            // several listeners that update old beans.
            holder.recycler.removeOnScrollListener(holder.scrollListener);
        }
        holder.scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only once scrolling has stopped on a position different from the last
                // handled one, so settling again on the same card does nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && StoreVideoBean.position_old != StoreVideoBean.position) {
                    // Example: after snapping from item 0 to item 2, item 2 gets the
                    // "tag_video_view" tag and auto play, and every other item is cleared.
                    if (StoreVideoBean.need_auto_play) {
                        for (int i = 0; i < StoreVideoBean.item.size(); i++) {
                            if (StoreVideoBean.position == i) {//当前播放
                                StoreVideoBean.item.get(i).tag = "tag_video_view";
                                StoreVideoBean.item.get(i).need_auto_play = true;
                            } else {//其余暂停播放
                                StoreVideoBean.item.get(i).tag = "";
                                StoreVideoBean.item.get(i).need_auto_play = false;
                            }
                        }
                        // The full refresh rebinds every card, so the item binder sees the new
                        // flags and tags and starts only the flagged video.
                        holder.adapter.notifyDataSetChanged();
                    }
                    // Recorded even when auto play is off, so the same position is not handled
                    // twice.
                    StoreVideoBean.position_old = StoreVideoBean.position;
                }
            }
        };
        holder.recycler.addOnScrollListener(holder.scrollListener);
        // 当前选中的item
        holder.recycler.scrollToPosition(StoreVideoBean.position);

        // 标题
        holder.title.setText(StoreVideoBean.title);

        // 总数
        holder.totalNum.setText("/" + holder.items.size());
    }

    /**
     * The adapter, items, snap helper and scroll listener start null and are filled on the first
     * bind; a null adapter is what marks a holder that has not been set up yet.
     */
    static class PanelViewHolder extends RecyclerView.ViewHolder {
        private SnapScrollHelper snapHelper;
        private HLTextView title, index, totalNum;
        private NestScrollRecyclerView recycler;
        private Items items;
        private MultiTypeAdapter adapter;
        /**
         * Kept so the next bind can remove it before adding a new one.
         */
        private RecyclerView.OnScrollListener scrollListener;

        PanelViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            index = itemView.findViewById(R.id.tv_index);
            totalNum = itemView.findViewById(R.id.tv_num_total);
            recycler = itemView.findViewById(R.id.recycler_store_video);
        }
    }

    /**
     * Delegates to onCreateViewHolder, returning the same holder typed as a plain
     * RecyclerView.ViewHolder.
     */
    @NonNull
    protected RecyclerView.ViewHolder b(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return this.onCreateViewHolder(layoutInflater, viewGroup);
    }
}
