/*
 * Shows one editable budget line per BudgetItemBean, made of an icon, a title and an integer
 * price. The edit button focuses the price field and opens the keyboard. A TextWatcher created on
 * each bind writes each numeric edit back into item.price and calls the BudgetChangeListener, so
 * its owner can recompute totals from the shared beans. The watcher is stored in the row view's
 * tag so that the next bind can detach it first.
 */
package com.peltebex.weddinglightning.knowledge.weddingtool.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.knowledge.weddingtool.bean.BudgetItemBean;
import library.common.ImageLoader;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.drakeet.multitype.ItemViewBinder;

public class BudgetItemBinder extends ItemViewBinder<BudgetItemBean, BudgetItemBinder.BudgetItemHolder> {

    /**
     * Called after every accepted price edit. It stays null unless set, and then edits still
     * update the bean but notify no one.
     */
    public BudgetChangeListener listener;

    @NonNull
    @Override
    protected BudgetItemHolder onCreateViewHolder(@NonNull LayoutInflater inflater
            , @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_budget_normal, parent, false);
        BudgetItemHolder holder = new BudgetItemHolder(root);
        return holder;
    }

    public void setListener(BudgetChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBindViewHolder(@NonNull BudgetItemHolder holder, @NonNull BudgetItemBean item) {
        ImageLoader.loadImage(holder.itemView.getContext(), item.icon, holder.icon);
        holder.title.setText(item.title);
        holder.price.setText(String.valueOf(item.price));
        // Enables focus, moves the cursor after the last digit and asks the input method to show
        // the soft keyboard for the price field.
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.price.setFocusable(true);
                holder.price.setFocusableInTouchMode(true);
                holder.price.requestFocus();
                holder.price.setSelection(holder.price.length());
                InputMethodManager imm = (InputMethodManager)
                        holder.price.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(holder.price, 0);
            }
        });

        // Detaches the watcher from an earlier bind of this same view. Without this, watchers
        // would stack and the old ones would keep writing into a previous item.
        if (holder.itemView.getTag() != null) {
            holder.price.removeTextChangedListener((TextWatcher) holder.itemView.getTag());
        }
        TextWatcher welcomeWather = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only edits made while the field has focus count, and only text made of digits.
                // "12a" is ignored, while empty text passes the pattern and sets the price to 0.
                if(isNumeric(s.toString()) && holder.price.isFocused()) {
                    try {
                        // Digit strings too long for an int, such as "99999999999", throw here,
                        // and the change is dropped without notifying the listener.
                        item.price = TextUtils.isEmpty(s.toString()) ? 0 : Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    if(listener != null) {
                        listener.onPriceChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        holder.price.addTextChangedListener(welcomeWather);
        holder.itemView.setTag(welcomeWather);
    }

    /**
     * 利用正则表达式判断字符串是否是数字
     */
    public boolean isNumeric(String str) {
        // The star quantifier lets the empty string match, and the pattern allows no sign, so
        // negative values never pass.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }


    static class BudgetItemHolder extends RecyclerView.ViewHolder {

        private final ImageView icon;
        private final TextView title;
        private final EditText price;
        private final ImageView editButton;

        BudgetItemHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_title);
            price = itemView.findViewById(R.id.et_price);
            editButton = itemView.findViewById(R.id.iv_edit);
            // RecyclerView will not put this holder in its pool for reuse at another position.
            setIsRecyclable(false);
        }
    }

    public interface BudgetChangeListener {
        void onPriceChanged();
    }
}
