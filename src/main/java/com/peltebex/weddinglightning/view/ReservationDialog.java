package com.peltebex.weddinglightning.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;

/**
 * 预约创建请柬: name, phone and the phone's verification code. "Send code" asks the listener for
 * a code (the caller starts the 60 s countdown once the phone passed its checks); "confirm" hands
 * the entries to the listener, which checks them.
 */
public class ReservationDialog {
    private final Activity activity;
    private final ReservationDialogListener listener;
    private Dialog dialog;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView sendCodeView;
    private CountDownTimer countDownTimer;

    public ReservationDialog(Activity activity, ReservationDialogListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * @param widthDp              dialog width in dp
     * @param cancelable           back key closes it
     * @param cancelOnTouchOutside a touch outside closes it
     * @param animStyle            window animation style
     * @param dimBehind            dim the screen behind it
     * @param gravity              where the window sits
     * @param showKeyboard         open the keyboard with it
     */
    public void showDialog(int widthDp, boolean cancelable, boolean cancelOnTouchOutside, int animStyle,
                           boolean dimBehind, int gravity, boolean showKeyboard) {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_menu_share, null, false);
        nameEdit = (EditText) view.findViewById(R.id.et_name);
        phoneEdit = (EditText) view.findViewById(R.id.et_phone);
        codeEdit = (EditText) view.findViewById(R.id.et_code);
        sendCodeView = (TextView) view.findViewById(R.id.tv_send_code);
        view.findViewById(R.id.ll_code).setVisibility(View.VISIBLE);
        sendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRequestVerCode(text(phoneEdit));
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSubmit("", text(phoneEdit), text(codeEdit), text(nameEdit));
            }
        });
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp,
                    activity.getResources().getDisplayMetrics());
            params.gravity = gravity;
            params.windowAnimations = animStyle;
            window.setAttributes(params);
            if (!dimBehind) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            if (showKeyboard) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        }
        dialog.show();
    }

    private static String text(EditText edit) {
        return edit.getText().toString().trim();
    }

    /**
     * Locks the phone and the send button for 60 s, showing the seconds left.
     */
    public void startCountDown() {
        stopCountDown();
        sendCodeView.setClickable(false);
        phoneEdit.setEnabled(false);
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeView.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                stopCountDown();
            }
        }.start();
    }

    /**
     * Ends the countdown and frees the phone and the send button again.
     */
    public void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (sendCodeView != null) {
            sendCodeView.setText("重新获取");
            sendCodeView.setClickable(true);
            phoneEdit.setEnabled(true);
        }
    }

    public void closeDialog() {
        stopCountDown();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void release() {
        closeDialog();
        dialog = null;
    }

    public interface ReservationDialogListener {
        void onSubmit(String et_id_number, String et_phone_number, String et_phone_number_code, String et_name);

        void onRequestVerCode(String phone_number);
    }
}
