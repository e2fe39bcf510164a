package com.peltebex.weddinglightning.invitationcard.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.invitationcard.bean.ModePages;

import java.util.List;

import library.common.numeric.NumberUtils;
import library.special.dialog.DialogUtils;

/**
 * 页面操作: delete the page being edited or sort the pages. The page is given by its index in the
 * card's page list, as a string.
 */
public class PageActionDialog extends Dialog {
    private final PageActionListener listener;
    private final List<ModePages> pages;
    private final String currentIndex;

    public PageActionDialog(Activity activity, PageActionListener listener, List<ModePages> pages, String currentIndex) {
        super(activity);
        this.listener = listener;
        this.pages = pages;
        this.currentIndex = currentIndex;
    }

    /**
     * Sets the window up and shows the dialog.
     *
     * @param fullWidth            the window spans the screen's width
     * @param cancelable           back key closes it
     * @param cancelOnTouchOutside a touch outside closes it
     * @param animStyle            window animation style
     * @param dimBehind            dim the screen behind it
     * @param gravity              where the window sits
     * @param dismissOnAction      delete and sort close the dialog
     */
    public void setDialogParams(boolean fullWidth, boolean cancelable, boolean cancelOnTouchOutside, int animStyle,
                                boolean dimBehind, int gravity, final boolean dismissOnAction) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_page_action);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        findViewById(R.id.tv_page_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissOnAction) {
                    dismiss();
                }
                int index = NumberUtils.parseIntOrZero(currentIndex);
                if (pages != null && index >= 0 && index < pages.size()) {
                    listener.onDelete(pages.get(index).id);
                }
            }
        });
        findViewById(R.id.tv_page_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissOnAction) {
                    dismiss();
                }
                listener.onSort();
            }
        });
        findViewById(R.id.tv_page_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        DialogUtils.placeWindow(this, fullWidth, gravity, animStyle, dimBehind);
        show();
    }

    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    public interface PageActionListener {
        void onDelete(String id);

        void onSort();
    }
}
