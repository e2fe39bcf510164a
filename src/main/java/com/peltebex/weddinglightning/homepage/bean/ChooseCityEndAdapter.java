/*
 * MultiType binder that renders a ChooseCityEndItem as a single text row showing its tips. The
 * generic callbacks delegate to the typed helpers createEndHolder and bindEndItem, which a
 * subclass can override.
 */
package com.peltebex.weddinglightning.homepage.bean;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;

import me.drakeet.multitype.ItemViewBinder;

public class ChooseCityEndAdapter extends ItemViewBinder {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createEndHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // These casts rely on the binder being registered only for ChooseCityEndItem, with holders
        // built by createEndHolder; any other item type throws ClassCastException.
        bindEndItem((ChooseCityEndAdapter.EndViewHolder) holder, (ChooseCityEndItem) item);
    }

    /**
     * Inflates the end item layout and returns an {@link EndViewHolder} for it.
     */
    @NonNull
    protected EndViewHolder createEndHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_choose_city_end, parent, false);
        return new EndViewHolder(root);
    }


    /**
     * Binds the tips text of the item to the holder's text view.
     */
    protected void bindEndItem(@NonNull EndViewHolder holder, @NonNull ChooseCityEndItem item) {
        holder.tipsView.setText(item.tips);
    }


    static class EndViewHolder extends RecyclerView.ViewHolder {
        private TextView tipsView;

        EndViewHolder(View view) {
            super(view);

            // The item_choose_city_end layout must contain tv_remark; otherwise tipsView is null
            // and binding fails.
            tipsView = (TextView) view.findViewById(R.id.tv_remark);
        }
    }
}
