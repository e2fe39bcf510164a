package com.peltebex.weddinglightning.invitationcard.adapter;

import android.content.Context;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The list adapter of HaloBaseHttpXRBarVActivity: a MultiTypeAdapter over the activity's items,
 * with a binder registered per item class.
 */
public class ItemAdapter<T> extends MultiTypeAdapter {

    public ItemAdapter(Context context, List<T> items) {
        super(items);
    }
}
