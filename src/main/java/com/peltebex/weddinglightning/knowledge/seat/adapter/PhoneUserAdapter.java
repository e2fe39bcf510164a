/*
 * Lists PhoneUser contacts for picking and records which rows are picked in a SparseBooleanArray
 * keyed by adapter position. Tapping a row flips its flag and rebinds that row, so the row's icon
 * follows the flag. The selection can be read back as a list, as JSON through JsonUtils, or as
 * space-joined text. Each of these reads goes through getSelectedUsers, which also strips
 * whitespace from the picked users' names in place.
 */
package com.peltebex.weddinglightning.knowledge.seat.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.knowledge.seat.binder.PhoneUser;

import java.util.ArrayList;
import java.util.List;

import library.common.JsonUtils;
import library.util.ListUtils;

public class PhoneUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PhoneUser> users = new ArrayList<>();

    /**
     * Keys are positions in users, not user identities, so the flags only stay meaningful while
     * the list keeps its order.
     */
    private SparseBooleanArray selected = new SparseBooleanArray();
    private boolean editMode = false;

    public PhoneUserAdapter(List<PhoneUser> users) {
        if (users == null) {
            throw new IllegalArgumentException("model Data must not be null");
        }
        this.users = users;
    }

    private void setSelected(int pos, boolean sel) {
        selected.put(pos, sel);
    }

    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    private boolean isSelected(int pos) {
        // SparseBooleanArray.get returns false for a key that was never put, so a row counts as
        // unselected until it is first tapped.
        return selected.get(pos);
    }

    private boolean isEditMode() {
        return editMode;
    }

    public ArrayList<PhoneUser> getSelectedUsers() {
        ArrayList<PhoneUser> selectedItems = new ArrayList<PhoneUser>();
        for (int i = 0; i < users.size(); i++) {
            if (isSelected(i)) {
                // strip all whitespace from the selected user's name
                String name = users.get(i).name;
                // The name is rewritten inside the shared PhoneUser object, so "a b c" becomes
                // "abc" in the list itself and not only in the result; a null name stays null.
                users.get(i).name = name == null ? null : name.replaceAll("\\s+", "");
                selectedItems.add(users.get(i));
            }
        }
        return selectedItems;
    }

    public void setUsers(ArrayList<PhoneUser> users) {
        this.users = users;
        // The selection is reset along with the list because the old flags are positions into the
        // previous list.
        this.selected = new SparseBooleanArray();
    }

    public String getSelectedNames() {
        return JsonUtils.toJson(getSelectedUsers());
    }

    public String getSelectedNamesText() {
        StringBuffer sb = new StringBuffer();
        // The selection is rebuilt on every call. Selected names "a" and "b" produce "a b ", with
        // a trailing space.
        for (int i = 0; i < getSelectedUsers().size(); i++) {
            sb.append(getSelectedUsers().get(i).name).append(" ");
        }
        return sb.toString();
    }

    @Override
    public int getItemCount() {
        return ListUtils.count(users);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        String name = users.get(position).name;
        ((PhoneUserViewHolder) holder).nameView.setText(name + "");
        ((PhoneUserViewHolder) holder).selectIcon.setSelected(isSelected(position));
        ((PhoneUserViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelected(position)) {
                    setSelected(position, false);
                } else {
                    setSelected(position, true);
                }
                // Rebinding the row lets onBindViewHolder set the selected state of selectIcon
                // from the new flag.
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_phone_user, viewGroup, false);
        return new PhoneUserViewHolder(view);
    }

    public static class PhoneUserViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView selectIcon;
        LinearLayout guestLayout;

        PhoneUserViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tvName);
            selectIcon = (ImageView) itemView.findViewById(R.id.imageView);
            guestLayout = (LinearLayout) itemView.findViewById(R.id.llGuest);
        }
    }

}
