/*
 * Binds one city of the city grid. The holder finds the name view once. Each bind sets the text
 * and a new click handler that captures that row's city, and a tap passes the city to the
 * CityClickListener if one is set.
 */
package com.peltebex.weddinglightning.homepage.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.homepage.bean.CityBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One city name in the city grid; a tap hands the city to the listener.
 */
public class CityItemBinder extends ItemViewBinder<CityBean.CityItemBean, CityItemBinder.CityHolder> {

    private CityClickListener listener;

    /**
     * The field is read only when a tap happens, so a listener set after the rows are bound still
     * receives later taps.
     */
    public void setOnCityClickListener(CityClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected CityHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new CityHolder(inflater.inflate(R.layout.item_city_select, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull CityHolder holder, @NonNull final CityBean.CityItemBean item) {
        holder.cityText.setText(item.city);
        // Replaced on every bind, so a recycled row reports the city it shows now, not an earlier
        // one.
        holder.itemView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if (listener != null) {
                    listener.onCityClick(item);
                }
            }
        });
    }

    static class CityHolder extends RecyclerView.ViewHolder {
        private TextView cityText;

        CityHolder(View itemView) {
            super(itemView);
            cityText = (TextView) itemView.findViewById(R.id.tv_city);
        }
    }

    /**
     * Receives the whole tapped item, not only the city's name.
     */
    public interface CityClickListener {
        void onCityClick(CityBean.CityItemBean cityItemBean);
    }
}
