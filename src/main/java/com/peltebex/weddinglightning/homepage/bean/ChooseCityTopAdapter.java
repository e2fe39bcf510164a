/*
 * MultiType binder that renders a CityTipsBean as a row showing its tips in tv_cur_city and
 * reports taps through a CityTopListener. Each holder attaches two click handlers when it is
 * created: one on the city text and one on the location layout. Both read the binder's listener
 * field at tap time, so setListener works whether it is called before or after the holders exist.
 * With no listener set, taps do nothing.
 */
package com.peltebex.weddinglightning.homepage.bean;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.weddinglightning.R;

import me.drakeet.multitype.ItemViewBinder;

public class ChooseCityTopAdapter extends ItemViewBinder {
    /**
     * Every TopViewHolder reads this field at click time; null means taps are ignored.
     */
    private CityTopListener listener;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createTopHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // These casts assume the binder is registered only for CityTipsBean, with holders built by
        // createTopHolder.
        bindTopItem((ChooseCityTopAdapter.TopViewHolder) holder, (CityTipsBean) item);
    }

    /**
     * Inflates the top item layout and returns a {@link TopViewHolder} for it.
     */
    @NonNull
    protected TopViewHolder createTopHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_choose_city_top, parent, false);
        return new TopViewHolder(root);
    }


    /**
     * Binds the tips text of the item to the current city view.
     */
    protected void bindTopItem(@NonNull TopViewHolder holder, @NonNull CityTipsBean item) {
        holder.cityView.setText(item.tips);
    }

    /**
     * Returns this so the call can be chained straight after construction.
     */
    public ChooseCityTopAdapter setListener(CityTopListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * This holder is an inner class rather than a static one so that its click handlers can reach
     * the enclosing binder's listener field.
     */
    public class TopViewHolder extends RecyclerView.ViewHolder {
        private TextView cityView;
        private LinearLayout locationView;

        TopViewHolder(View view) {
            super(view);
            this.cityView = (TextView) view.findViewById(R.id.tv_cur_city);
            this.locationView = (LinearLayout) view.findViewById(R.id.ll_location);

            this.cityView.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (listener != null) {
                        listener.onCityClick();
                    }
                }
            });
            this.locationView.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (listener != null) {
                        listener.onLocationClick();
                    }
                }
            });
        }
    }

    public interface CityTopListener {

        public void onCityClick();//点击当前城市

        public void onLocationClick();//点击定位
    }
}
