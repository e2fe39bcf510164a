/*
 * Dialog where the user either types one or more guest names or chooses to import guests from the
 * phone's contacts, with results going to an AddGuestListener. onShown attaches the click handlers
 * to the views that initView looked up, so it relies on initView having run first. Confirming
 * turns the typed text into PhoneUser objects and reports them. Importing only signals the
 * listener and leaves the contacts work to the caller. Both actions hide the keyboard and dismiss
 * the dialog.
 */
package com.peltebex.weddinglightning.knowledge.seat.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.log.Logger;
import com.peltebex.app.listener.OnViewClickListener;
import library.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.knowledge.seat.binder.PhoneUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import library.common.JsonUtils;
import library.base.dialog.BaseDialog2;
import com.peltebex.app.util.ViewUtil;

public class AddGuestDialog extends BaseDialog2 {


    private EditText nameInput;
    private TextView importPhoneButton;
    private TextView confirmButton;
    /**
     * Optional receiver for both outcomes; every call site checks it for null, so a dialog without
     * a listener simply closes.
     */
    private AddGuestListener listener;

    public interface AddGuestListener {
        void onGuestsAdded(List<PhoneUser> guests);

        void onPhoneImport();
    }

    public AddGuestDialog(Activity context, AddGuestListener listener) {
        super(context, R.layout.dialog_add_guest);
        this.listener = listener;
    }

    @Override
    protected void initView(View child) {
        nameInput = (EditText) ViewUtil.findView(child, R.id.etStand);
        importPhoneButton = (TextView) ViewUtil.findView(child, R.id.tvImportPhone);
        confirmButton = (TextView) ViewUtil.findView(child, R.id.tvConfirm);
    }

    @Override
    protected void onShown() {
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //点击导入通讯录
        importPhoneButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onPhoneImport();
                }
                ViewUtil.hideKeyboard(importPhoneButton);
                dismiss();
            }
        });
        //确定按钮
        confirmButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Trimming first stops leading or trailing spaces from producing an empty name
                // once the text is split.
                String writeInfo = nameInput.getText().toString().trim();
                // Any run of whitespace counts as one separator, so "Tom  Amy\tBob" becomes three
                // names, Tom, Amy and Bob, each with id "0" and num 1.
                if (!TextUtils.isEmpty(writeInfo)) {
                    //人名
                    List<String> names =
                            Arrays.asList(writeInfo.replaceAll("\\s+", " ").split(" "));
                    Logger.e("writeInfo", "writeInfo:" + JsonUtils.toJson(names) + "\nguestNumber:" + names.size());

                    List<PhoneUser> guests = new ArrayList<>();
                    for (int i = 0; i < names.size(); i++) {
                        PhoneUser data = new PhoneUser(names.get(i), "0", 1);
                        guests.add(data);
                    }
                    if (listener != null) {
                        listener.onGuestsAdded(guests);
                    }
                    ViewUtil.hideKeyboard(confirmButton);
                    dismiss();
                } else {
                    // Blank or whitespace-only input shows a toast and leaves the dialog open.
                    ToastUtil.show(activity, "内容不能为空");
                }
            }
        });
    }

    /**
     * Pre-fills the input and puts the cursor at the end; it does nothing before initView has
     * found the field, and name must be non-null because its length is read.
     */
    public void setGuestName(String name) {
        if (nameInput != null) {
            nameInput.setText(name);
            nameInput.setSelection(name.length());
        }
    }
}
