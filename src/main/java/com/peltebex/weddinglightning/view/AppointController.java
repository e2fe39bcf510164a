/*
 * Drives the booking flow. show() builds an AppointDialog keyed by the tag type; when that dialog
 * reports a successful booking, showSuccessPopup() lays a full-screen result popup over the anchor
 * view's window. The optional AppointListener hears the popup's confirm tap and the dialog's
 * dismissal. setListener returns this so it can be chained before show().
 */
package com.peltebex.weddinglightning.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.hotel.bean.ReserveBean;

public class AppointController {

    /**
     * The tag picks the request the dialog sends and the texts it shows. TAG_STORE also shows the
     * card-coupon hint in the success popup.
     */
    public static final String TAG_COMMON = "TAG_COMMON";//普通预约
    public static final String TAG_STORE = "TAG_STORE";//预约领取


    private Context context;
    private View anchorView;
    private AppointDialog dialog;
    /**
     * May stay null; every callback checks it before use.
     */
    public AppointListener listener;
    private String tagType;
    private PopupWindow successPopup;

    public interface AppointListener {
        public void onConfirm();

        public void onDismiss2();
    }

    public AppointController(Context context, View anchorView, String tagType) {
        this.context = context;
        this.anchorView = anchorView;
        this.tagType = tagType;
    }

    private void showSuccessPopup(ReserveBean.ReserveData bean) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_appoint_success, null, false);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) contentView.findViewById(R.id.tv_pop_content);
        TextView tvTag = (TextView) contentView.findViewById(R.id.tv_pop_tag);

        tvTitle.setText(bean.title);
        tvContent.setText(bean.remark);

        // TAG_COMMON hides the hint line and TAG_STORE shows it. Any other tag leaves the hint
        // view as it was inflated.
        switch (tagType) {
            case TAG_COMMON:
                tvTag.setVisibility(View.GONE);
                break;
            case TAG_STORE:
                tvTag.setVisibility(View.VISIBLE);
                tvTag.setText("可在“个人中心-我的卡券”中查看");
                break;
        }


        TextView confirmTv = (TextView) contentView.findViewById(R.id.tv_confirm);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the listener is notified, so the listener runs
                // with the popup already gone.
                successPopup.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        // -1 is MATCH_PARENT for both sides, and focusable is true so the popup takes key events.
        // The non-null transparent background lets the popup handle back presses. Turning off
        // clipping lets it extend past the screen bounds, such as under the status bar.
        successPopup = new PopupWindow(contentView, -1, -1, true);
        successPopup.setBackgroundDrawable(new ColorDrawable(0));
        successPopup.setClippingEnabled(false);
        successPopup.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
    }

    public AppointController setListener(AppointListener listener) {
        this.listener = listener;
        return AppointController.this;
    }

    public void show(String phone, String action, String recordId, String shopId, String extraParam) {
        // A new dialog is built on each call, so an earlier instance is reached only through its
        // own callbacks.
        dialog = new AppointDialog(context, tagType);
        dialog.setData(phone, action, recordId, shopId, extraParam, new AppointDialog.AppointDialogCallback() {
            @Override
            public void onSuccess(ReserveBean.ReserveData bean) {
                showSuccessPopup(bean);
            }
        });
        // The dismiss listener is attached after the dialog is shown, and forwards each dismissal
        // to onDismiss2 when a listener is set.
        dialog.showCardDialog(true, true, true, R.style.dialog_slide_in_from_bottom, true, Gravity.BOTTOM, true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener!=null){
                    listener.onDismiss2();
                }
            }
        });
    }
}
