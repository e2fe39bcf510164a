/*
 * Gives the header bean its own row layout in the add-page grid; the bean carries no data, so
 * binding does nothing.
 */
package com.peltebex.weddinglightning.invitationcard.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.invitationcard.bean.GeneralHeaderBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The title row of the general pages in the add-page grid; it takes a whole row.
 */
public class GeneralHeaderViewBinder extends ItemViewBinder<GeneralHeaderBean, GeneralHeaderViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_invitation_general_header, parent, false));
    }

    /**
     * There is nothing to set: the layout is fixed and the bean has no fields.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull GeneralHeaderBean item) {
    }

    /**
     * Wraps the row only because the binder needs a holder type.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
