/*
 * Share sheet whose content layout is supplied by the caller; it routes taps on the share targets
 * and on the QR code button to a ShareListener. The dialog itself is the click listener for all
 * four buttons, which are wired in initView. It passes itself to each callback so the listener can
 * dismiss it.
 */
package com.peltebex.weddinglightning.knowledge.seat.dialog;

import android.app.Activity;
import android.view.View;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.weddinglightning.R;

import library.base.dialog.CustomDialog;

public class ShareDialog extends CustomDialog {

    public interface ShareListener {
        void onShareToWeChat(ShareDialog dialog);

        void onShareToFriends(ShareDialog dialog);

        void onShowQrCode(ShareDialog dialog);
    }

    private ShareListener listener;

    public ShareDialog(Activity context, String title, int contentLayoutId, ShareListener listener) {
        super(context, title, contentLayoutId);
        this.listener = listener;
    }


    @Override
    protected void onDialogShown() { }

    @Override
    protected void initView(View root) {
        ViewUtil.findView(root, R.id.share_wei_friends).setOnClickListener(this);
        ViewUtil.findView(root, R.id.share_wei_chat).setOnClickListener(this);
        ViewUtil.findView(root, R.id.see_qrcode).setOnClickListener(this);
        ViewUtil.findView(root, R.id.tv_cancel).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // With no listener set, no tap has any effect, cancel included.
        if (listener != null) {
            switch (v.getId()) {
                // Each of the three share actions leaves the dialog open; only cancel dismisses it
                // here.
                case R.id.share_wei_friends:
                    listener.onShareToFriends(this);
                    break;
                case R.id.share_wei_chat:
                    listener.onShareToWeChat(this);
                    break;
                case R.id.see_qrcode:
                    listener.onShowQrCode(this);
                    break;
                case R.id.tv_cancel:
                    dismissDialog();
                    break;
            }
        }
    }
}
