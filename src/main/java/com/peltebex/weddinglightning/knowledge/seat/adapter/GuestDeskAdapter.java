/*
 * Shows an editable list of PhoneUser guests, where each row has a name, a count with plus and
 * minus buttons, and a delete button, on top of the swipe-menu RecyclerView adapter. The adapter
 * and its rows share the guests list. The plus and minus handlers write the new count into the
 * row's PhoneUser, recompute the total over all guests with countGuests, and pass it to
 * GuestChangeListener.onCountChanged. Deleting only reports the row position through removeAt, so
 * the listener is left to change the list and notify the adapter.
 */
package com.peltebex.weddinglightning.knowledge.seat.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.knowledge.seat.binder.PhoneUser;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

import library.common.numeric.NumberUtils;
import library.util.ListUtils;
import library.util.StringUtils;

public class GuestDeskAdapter extends SwipeMenuAdapter {
    private List<PhoneUser> guests;
    private GuestChangeListener listener;

    public GuestDeskAdapter(List<PhoneUser> guests, GuestChangeListener listener) {
        this.guests = guests;
        this.listener = listener;
    }

    /**
     * Sums the num field of every guest, so guests with counts 2, 3 and 1 give 6, and an empty
     * list gives 0.
     */
    public static int countGuests(List<PhoneUser> guests) {
        int num = 0;
        for (int i = 0; i < guests.size(); i++) {
            num = num + guests.get(i).num;
        }
        return num;
    }

    @Override
    public View onCreateContentView(ViewGroup viewGroup, int i) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_guest_desk, viewGroup, false);
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View view, int i) {
        return createViewHolder(view, i);
    }

    public GuestViewHolder createViewHolder(View viewGroup, int i) {
        return new GuestViewHolder(viewGroup);
    }

    @Override
    public int getItemCount() {
        return ListUtils.count(guests);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((GuestViewHolder) holder, position);
    }

    public void bindViewHolder(GuestViewHolder holder, int position) {
        // Each row gets the whole list along with its own item, so its handlers can recompute the
        // total over all guests after a count change.
        holder.bind(guests, guests.get(position), listener);
    }

    /**
     * removeAt receives the adapter position of the row whose delete button was tapped, and
     * onCountChanged receives whether the count went up plus the freshly summed total of all
     * guests.
     */
    public interface GuestChangeListener {
        void removeAt(int position);
        void onCountChanged(boolean isAdd, int guestTotal);
    }

    static class GuestViewHolder extends RecyclerView.ViewHolder {
        private ImageView deleteButton;
        private TextView nameView;
        private TextView decreaseButton;
        private TextView increaseButton;
        private TextView countView;

        public GuestViewHolder(View itemView) {
            super(itemView);
            deleteButton = (ImageView) itemView.findViewById(R.id.btnDeleteGuest);
            nameView = (TextView) itemView.findViewById(R.id.tvName);
            decreaseButton = (TextView) itemView.findViewById(R.id.decrease_tv);
            increaseButton = (TextView) itemView.findViewById(R.id.increase_tv);
            countView = (TextView) itemView.findViewById(R.id.tv_count);
        }

        void bind(final List<PhoneUser> guests, final PhoneUser user, final GuestChangeListener listener) {
            final int num = user.num;
            final String name = user.name;
            // The decrease button takes the BCBCC1 color at a count of one, the lowest value the
            // minus handler allows, and a333333 otherwise.
            if(num == 1){
                decreaseButton.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.BCBCC1));
            }else{
                decreaseButton.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.a333333));
            }
            StringUtils.setTextOrHide(nameView, name);
            StringUtils.setTextOrHide(countView, num + "");
            deleteButton.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    if (listener != null) {
                        // The position is read when the click happens rather than when the row was
                        // bound, so it still points at this row after rows above it were removed.
                        listener.removeAt(getAdapterPosition());
                    }
                }
            });
            increaseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count is read back from the shown text rather than from user.num, and
                    // text that does not parse counts as zero; a shown "3" becomes 4, is stored in
                    // user.num, and only then is the total summed.
                    int count = NumberUtils.parseIntOrZero(countView.getText().toString().trim());
                    count += 1;
                    StringUtils.setTextOrHide(countView, count + "");
                    user.num = count;
                    if (listener != null) listener.onCountChanged(true, GuestDeskAdapter.countGuests(guests));
                    if(count == 1){
                        decreaseButton.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.BCBCC1));
                    }else{
                        decreaseButton.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.a333333));
                    }
                }
            });
            decreaseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count = NumberUtils.parseIntOrZero(countView.getText().toString().trim());
                    // With a shown count of 2, the result 1 is stored and reported with isAdd
                    // false and the button is recolored; with a shown count of 1, the result 0
                    // fails the check, so the text, the model and the listener are all left as
                    // they were.
                    count -= 1;
                    // a guest count never drops below one
                    if (count >= 1) {
                        StringUtils.setTextOrHide(countView, count + "");
                        user.num = count;
                        if (listener != null) listener.onCountChanged(false, GuestDeskAdapter.countGuests(guests));
                        if(count == 1){
                            decreaseButton.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.BCBCC1));
                        }else{
                            decreaseButton.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.a333333));
                        }
                    }
                }
            });
        }
    }

}
