// Stand-in for the Tencent IM demo UI (not served here): the chat's input panel: a text field with a send button, a
// hold-to-talk button and an image button, each handed to the chat view.
package com.tencent.qcloud.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.qcloud.presentation.viewfeatures.ChatView;

public class ChatInput extends LinearLayout {
    public enum InputMode {
        TEXT, VOICE, EMOTICON, MORE, VIDEO, NONE
    }

    private final EditText editText;
    private ChatView chatView;

    /**
     * This stub builds only image, voice, text and send controls, so this panel never calls the
     * view's sendPhoto, sendFile or videoAction. The IM demo's panel reaches those from its more
     * panel.
     */
    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        Button image = button(context, "图片");
        Button voice = button(context, "按住说话");
        editText = new EditText(context);
        Button send = button(context, "发送");
        addView(image);
        addView(voice);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(send);
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatView != null) chatView.sendImage();
            }
        });
        voice.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (chatView == null) return false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) chatView.startSendVoice();
                else if (event.getAction() == MotionEvent.ACTION_UP) chatView.endSendVoice();
                else if (event.getAction() == MotionEvent.ACTION_CANCEL) chatView.cancelSendVoice();
                return true;
            }
        });
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatView != null && editText.getText().length() > 0) chatView.sendText();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (chatView != null && count > 0) chatView.sending();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private static Button button(Context context, String text) {
        Button button = new Button(context);
        button.setText(text);
        return button;
    }

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    /** NONE hides the keyboard; the other modes give the text field the focus. */
    public void setInputMode(InputMode mode) {
        // Every mode but NONE gets the same focus call here. The IM demo's panel instead switches
        // to the voice, emoticon or more panel that the mode names.
        if (mode == InputMode.NONE) editText.clearFocus();
        else editText.requestFocus();
    }
}
