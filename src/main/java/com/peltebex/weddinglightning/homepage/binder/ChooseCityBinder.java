/*
 * Binds a ChooseCityItem to a card row with an image, name, address and check icon, and reports
 * row taps to an optional OnCityClickListener. onCreateViewHolder inflates through createHolder,
 * and onBindViewHolder casts the item and calls bindCity.
 */
package com.peltebex.weddinglightning.homepage.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.homepage.bean.ChooseCityItem;

import library.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

public class ChooseCityBinder extends ItemViewBinder {

    private OnCityClickListener listener;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected ChooseCityHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_choose_city, parent, false);
        return new ChooseCityHolder(root);
    }

    /**
     * Returns this for chaining at registration. The field is read only when a tap happens, so a
     * listener set after binding still receives taps, and a null listener drops them.
     */
    public ChooseCityBinder setListener(OnCityClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindCity((ChooseCityHolder) holder, (ChooseCityItem) item);
    }

    protected void bindCity(@NonNull ChooseCityHolder holder, @NonNull final ChooseCityItem city) {
        // Each view is set on every bind, so a recycled row shows only this city's image, check
        // state, name and address.
        holder.coverImage.loadImageFromUrl(city.city_image, LoadingImageView.Type.MIDDLE);
        holder.checkIcon.setImageResource(city.is_selected ? R.drawable.home_city_select_s : R.drawable.home_city_select);
        holder.nameText.setText(city.name);
        holder.addressText.setText(city.address);
        // The listener is replaced on each bind and captures this city, so a tap always reports
        // the item currently shown.
        holder.itemView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if (listener != null) {
                    listener.onCityClick(city);
                }
            }
        });
    }

    static class ChooseCityHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private LoadingImageView coverImage;
        private TextView nameText, addressText;
        private ImageView checkIcon;

        /**
         * The layout must provide cv_main, iv_main, tv_shop_name, tv_address and iv_check; each is
         * looked up once here and reused by every bind.
         */
        ChooseCityHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cv_main);
            coverImage = (LoadingImageView) itemView.findViewById(R.id.iv_main);
            nameText = (TextView) itemView.findViewById(R.id.tv_shop_name);
            addressText = (TextView) itemView.findViewById(R.id.tv_address);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_check);
        }
    }

    /**
     * Receives the same ChooseCityItem object that was bound, not its position.
     */
    public interface OnCityClickListener {
        void onCityClick(ChooseCityItem city);
    }
}
