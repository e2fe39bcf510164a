/*
 * Shows a list of tracks with a mark on the selected one, and keeps only one mark at a time. A tap
 * clears every other track's flag, redraws the list and then tells the listener. The selection is
 * stored in each bean's isSelected field, so the caller's list holds the state and it survives
 * rebinding. setData swaps in a new list without redrawing.
 */
package com.peltebex.weddinglightning.invitationcard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.invitationcard.bean.MusicBeanDataList;

import java.util.List;

/**
 * The card music list: one track selected at a time; a tap selects the track and reports it.
 */
public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.MusicHolder> {
    private final Context context;
    /**
     * Not copied; the selection flags are written straight into the caller's beans.
     */
    private List<MusicBeanDataList> data;
    private MusicSelectListener listener;

    public interface MusicSelectListener {
        void onMusicSelected(MusicBeanDataList musicBeanDataList);
    }

    public MusicAdapter(Context context, List<MusicBeanDataList> data, RecyclerView recyclerView) {
        this.context = context;
        this.data = data;
    }

    /**
     * Does not notify the view; call notifyDataSetChanged after replacing the list.
     */
    public void setData(List<MusicBeanDataList> data) {
        this.data = data;
    }

    public void setOnMusicSelectListener(MusicSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public MusicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MusicHolder(LayoutInflater.from(context).inflate(R.layout.item_invitation_music, parent, false));
    }

    @Override
    public void onBindViewHolder(MusicHolder holder, int position) {
        final MusicBeanDataList item = data.get(position);
        holder.name.setText(item.name);
        // INVISIBLE keeps the mark's space in the row, so the names stay aligned whether or not a
        // row is selected.
        holder.selected.setVisibility(item.isSelected ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares by identity, so only the tapped bean is set even if another bean has
                // equal fields. For example, with three tracks and the second one tapped, the
                // flags become false, true, false.
                for (MusicBeanDataList music : data) {
                    music.isSelected = music == item;
                }
                // Redraws every row, so the old mark disappears at the same time the new one
                // appears.
                notifyDataSetChanged();
                // Called after the flags change, so the listener already sees the new selection in
                // the list.
                if (listener != null) {
                    listener.onMusicSelected(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class MusicHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView selected;

        MusicHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_music_name);
            selected = (ImageView) itemView.findViewById(R.id.iv_music_selected);
        }
    }
}
