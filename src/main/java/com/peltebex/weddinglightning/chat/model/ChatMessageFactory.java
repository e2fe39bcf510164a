/*
 * Picks the ChatMessage subclass from the class of the first element alone; elements after it
 * never affect the choice.
 */
package com.peltebex.weddinglightning.chat.model;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMVideoElem;

/**
 * The row for an IM message, by the kind of its first part; null for a message the chat cannot
 * show.
 */
public class ChatMessageFactory {

    public static ChatMessage create(TIMMessage message) {
        // A null message or one without elements also yields null, so a caller has to skip a null
        // row.
        if (message == null || message.getElementCount() == 0) return null;
        TIMElem elem = message.getElement(0);
        // The checks run in this order; face elements become text rows.
        if (elem instanceof TIMTextElem || elem instanceof TIMFaceElem) return new TextMessage(message);
        if (elem instanceof TIMImageElem) return new ImageMessage(message);
        if (elem instanceof TIMSoundElem) return new VoiceMessage(message);
        if (elem instanceof TIMVideoElem) return new VideoMessage(message);
        if (elem instanceof TIMFileElem) return new FileMessage(message);
        if (elem instanceof TIMCustomElem) return new CustomMessage(message);
        return null;
    }
}
