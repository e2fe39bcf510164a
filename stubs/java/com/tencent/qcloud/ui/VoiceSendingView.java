// Stand-in for the Tencent IM demo UI (not served here): the panel shown while a voice message is recorded.
package com.tencent.qcloud.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class VoiceSendingView extends TextView {

    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.argb(0xAA, 0, 0, 0));
    }

    public void showRecording() {
        setText("正在录音…");
    }

    public void release() {
        setText("");
    }
}
