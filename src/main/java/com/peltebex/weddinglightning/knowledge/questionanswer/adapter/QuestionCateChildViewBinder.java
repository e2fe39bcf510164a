/*
 * Renders one selectable tag chip inside a category grid and reports taps on it. Binding picks the
 * text color and background from the item's isSelect flag, sets the title, and installs a click
 * handler that passes the child's id to the ChildTagClickListener set at the time of the tap. The
 * binder only reports the id and never changes isSelect, so a caller must update the flag and
 * rebind to move the highlight.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.adapter;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.QuestionCateChildItem;

import me.drakeet.multitype.ItemViewBinder;

public class QuestionCateChildViewBinder extends ItemViewBinder {

    /**
     * Read inside each click handler rather than captured at bind time, so a listener set after
     * binding still receives taps; while it is null, taps are ignored.
     */
    private ChildTagClickListener listener;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                         @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected TagViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_tag, parent, false);
        return new TagViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindChild((TagViewHolder) holder, (QuestionCateChildItem) item);
    }

    public void setListener(ChildTagClickListener listener) {
        this.listener = listener;
    }

    protected void bindChild(@NonNull TagViewHolder holder, @NonNull final QuestionCateChildItem child) {
        // Both branches set the color and the background, so a recycled holder that last showed a
        // selected tag is fully reset when it shows an unselected one.
        if (child.isSelect) {
            holder.tagText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.app_theme_color));
            holder.tagText.setBackground(holder.itemView.getResources().getDrawable(R.drawable.bg_tag_item_s));
        } else {
            holder.tagText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a95949d));
            holder.tagText.setBackground(holder.itemView.getResources().getDrawable(R.drawable.bg_tag_item));
        }

        holder.tagText.setText(child.title);

        // A new handler replaces the old one on every bind, so a recycled view reports the id of
        // the child it shows now.
        holder.tagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTagSelected(child.id);
                }
            }
        });
    }

    static class TagViewHolder extends RecyclerView.ViewHolder {
        private final TextView tagText;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagText = itemView.findViewById(R.id.tv_tag);

        }
    }

    public interface ChildTagClickListener {
        void onTagSelected(String id);
    }
}
