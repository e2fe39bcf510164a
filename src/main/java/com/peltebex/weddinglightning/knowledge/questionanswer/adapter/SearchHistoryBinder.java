/*
 * Shows past search terms as rows and hands the tapped term to a listener. Each bind writes the
 * string into the row and sets a click listener that captures that string. The tap is forwarded
 * through the OnHistoryClickListener given to setListener, and does nothing while none is set.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.weddinglightning.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 功能描述：问答搜索历史binder
 */
public class SearchHistoryBinder extends ItemViewBinder {

    /**
     * The listener is read when the row is tapped, so it can be set after the rows are bound.
     */
    private OnHistoryClickListener listener;

    @NonNull
    protected SearchHistoryHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_history_search, parent, false);
        return new SearchHistoryHolder(root);
    }

    // binds an item to its holder
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Items routed to this binder must be Strings, or the cast fails.
        bindHistory((SearchHistoryHolder) holder, (String) item);
    }

    public void setListener(OnHistoryClickListener listener) {
        this.listener = listener;
    }

    /**
     * The click listener captures content, so a recycled row reports the term it currently shows.
     */
    protected void bindHistory(@NonNull final SearchHistoryHolder holder, @NonNull final String content) {
        holder.contentText.setText(content);
        holder.itemView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onItemClick(content);
                }
            }
        });
    }

    // creates the holder for an item
    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    static class SearchHistoryHolder extends RecyclerView.ViewHolder {

        private final TextView contentText;

        public SearchHistoryHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Receives the exact history string of the tapped row.
     */
    public interface OnHistoryClickListener {
        void onItemClick(String data);
    }
}
