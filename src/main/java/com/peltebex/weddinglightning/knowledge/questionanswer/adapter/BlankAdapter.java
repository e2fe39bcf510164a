/*
 * Supplies a fixed row for QuestionDetailBlankBean items in a multitype list. It inflates
 * layout_expert_detail_none, and its bind step writes nothing, so the row looks the same for every
 * item.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.QuestionDetailBlankBean;

public class BlankAdapter extends me.drakeet.multitype.ItemViewBinder {


    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts assume this binder is registered for QuestionDetailBlankBean; any other type
        // throws ClassCastException.
        bindBlank((BlankViewHolder) holder, (QuestionDetailBlankBean) item);
    }



    @NonNull
    protected BlankViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.layout_expert_detail_none, parent, false);
        return new BlankViewHolder(root);
    }

    /**
     * Left empty because the inflated layout has no content that depends on the item.
     */
    protected void bindBlank(@NonNull BlankViewHolder holder, @NonNull QuestionDetailBlankBean blank) {

    }


    /**
     * Holds no view references, since nothing in the row is updated after inflation.
     */
    static class BlankViewHolder extends RecyclerView.ViewHolder {


        public BlankViewHolder(View itemView) {
            super(itemView);

        }
    }
}
