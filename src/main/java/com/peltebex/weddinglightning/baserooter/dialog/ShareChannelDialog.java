/*
 * Share-channel chooser dialog that turns clicks on seven channel views into calls on a
 * ShareChannelListener, and closes itself only for cancel. initView registers the dialog as the
 * click handler for all eight views. onClick then dispatches by view id and passes the dialog
 * itself, so the callback can dismiss it after sharing.
 */
package com.peltebex.weddinglightning.baserooter.dialog;

import android.app.Activity;
import android.view.View;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.weddinglightning.R;
import library.base.dialog.CustomDialog;

public class ShareChannelDialog extends CustomDialog {
    /**
     * May be null, in which case onClick ignores every click, cancel included.
     */
    private ShareChannelListener listener;

    public ShareChannelDialog(Activity context, String title, int themeResId, ShareChannelListener listener) {
        super(context, title, themeResId);
        this.listener = listener;
    }

    @Override
    protected void onDialogShown() {

    }

    @Override
    protected void initView(View rootView) {
        // Each of these ids must exist in the dialog's layout, and each needs a matching case in
        // onClick or its click has no effect.
        ViewUtil.findView(rootView, R.id.share_wei_friends).setOnClickListener(this);
        ViewUtil.findView(rootView, R.id.share_wei_chat).setOnClickListener(this);
        ViewUtil.findView(rootView, R.id.share_wei_collection).setOnClickListener(this);
        ViewUtil.findView(rootView, R.id.share_sina).setOnClickListener(this);
        ViewUtil.findView(rootView, R.id.share_qq).setOnClickListener(this);
        ViewUtil.findView(rootView, R.id.share_message).setOnClickListener(this);
        ViewUtil.findView(rootView, R.id.share_qq_circle).setOnClickListener(this);
        ViewUtil.findView(rootView, R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            switch (view.getId()) {
                // Channel clicks leave the dialog open; closing it after sharing is up to the
                // callback, which receives this dialog.
                case R.id.share_wei_friends:
                    listener.onShareFriends(this);
                    break;
                case R.id.share_wei_chat:
                    listener.onShareWechat(this);
                    break;
                case R.id.share_wei_collection:
                    listener.onShareCollection(this);
                    break;
                case R.id.share_sina:
                    listener.onShareSina(this);
                    break;
                case R.id.share_qq:
                    listener.onShareQq(this);
                    break;
                case R.id.share_qq_circle:
                    listener.onShareQqCircle(this);
                    break;
                case R.id.share_message:
                    listener.onShareMessage(this);
                    break;
                // Cancel is the only case the dialog handles itself.
                case R.id.tv_cancel:
                    dismissDialog();
                    break;
            }
        }
    }


    /**
     * Callbacks for the seven channels, one per clickable channel view; each gets the dialog that
     * raised it.
     */
    public interface ShareChannelListener {
        void onShareFriends(ShareChannelDialog shareChannelDialog);

        void onShareWechat(ShareChannelDialog shareChannelDialog);

        void onShareCollection(ShareChannelDialog shareChannelDialog);

        void onShareSina(ShareChannelDialog shareChannelDialog);

        void onShareQq(ShareChannelDialog shareChannelDialog);

        void onShareMessage(ShareChannelDialog shareChannelDialog);

        void onShareQqCircle(ShareChannelDialog shareChannelDialog);
    }
}
