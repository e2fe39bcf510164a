/*
 * Confirmation dialog for removing one guest: cancel only closes it, while confirm closes it and
 * then calls the DeleteConfirmListener, which decides what deleting means. Click handlers are
 * attached in onDialogShown, so initView must already have found both buttons.
 */
package com.peltebex.weddinglightning.knowledge.seat.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.weddinglightning.R;

import library.base.dialog.CustomDialog;

public class DeleteGuestDialog extends CustomDialog {

    private TextView cancelButton;
    private TextView confirmDeleteButton;
    private DeleteConfirmListener listener;

    public interface DeleteConfirmListener {
        void onDeleteConfirmed();
    }

    public DeleteGuestDialog(Activity context, DeleteConfirmListener listener) {
        super(context, R.layout.dialog_delete_guest);
        this.listener = listener;
    }

    @Override
    protected void initView(View root) {// 删除一个人弹窗
        cancelButton = (TextView) root.findViewById(R.id.tvCancel);
        confirmDeleteButton = (TextView) root.findViewById(R.id.tvConfirmDelete);
    }

    @Override
    protected void onDialogShown() {
        cancelButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dismissDialog();
            }
        });

        confirmDeleteButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Because it dismisses before the callback, the dialog is already closed when the
                // listener runs, even if the listener opens another dialog.
                dismissDialog();
                if (listener != null) {
                    listener.onDeleteConfirmed();
                }
            }
        });
    }
}
