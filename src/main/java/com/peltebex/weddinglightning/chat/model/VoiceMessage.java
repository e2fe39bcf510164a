/*
 * Wraps a voice message whose first part is a sound part, either received or built from a recorded
 * file and its length.
 */
package com.peltebex.weddinglightning.chat.model;

import android.content.Context;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;

/**
 * A voice message, shown with its length in seconds.
 */
public class VoiceMessage extends ChatMessage {

    public VoiceMessage(TIMMessage message) {
        this.message = message;
    }

    public VoiceMessage(long duration, String path) {
        message = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(path);
        elem.setDuration(duration);
        message.addElement(elem);
    }

    /**
     * Both getPath and getSummary assume part 0 is a sound part; a message without parts, or with
     * another kind of first part, throws.
     */
    public String getPath() {
        return ((TIMSoundElem) message.getElement(0)).getPath();
    }

    @Override
    public String getSummary(Context context) {
        // With a duration of 5 the summary reads [语音] 5".
        return "[语音] " + ((TIMSoundElem) message.getElement(0)).getDuration() + "\"";
    }
}
