/*
 * Fills the map search's suggestion rows from the activity's tips, reusing row views and setting
 * two text fields in each row.
 */
package com.peltebex.weddinglightning.invitationcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.peltebex.weddinglightning.R;

import java.util.List;

/**
 * Address suggestions under the map's search box: each row shows a tip's name and its district
 * and address. The list is the activity's own, refilled before notifyDataSetChanged.
 */
public class TipAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held, not copied, so refilling the list in the activity changes what the rows show.
     */
    private final List<Tip> tips;

    public TipAdapter(Context context, List<Tip> tips) {
        this.context = context;
        this.tips = tips;
    }

    @Override
    public int getCount() {
        return tips == null ? 0 : tips.size();
    }

    @Override
    public Tip getItem(int position) {
        return tips.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row keeps its old text until the two setText calls below replace it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_invitation_map_tip, parent, false);
        }
        // District and address are joined with no separator; a null part would show as the text
        // null.
        Tip tip = tips.get(position);
        ((TextView) convertView.findViewById(R.id.tv_tip_name)).setText(tip.getName());
        ((TextView) convertView.findViewById(R.id.tv_tip_address)).setText(tip.getDistrict() + tip.getAddress());
        return convertView;
    }
}
