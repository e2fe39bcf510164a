/*
 * Wraps an instant-messaging message whose parts are text or emoticons, built either around a
 * received message or from typed text as a single text part. Its summary joins the parts in order,
 * putting [表情] in place of each emoticon part and skipping any other kind of part.
 */
package com.peltebex.weddinglightning.chat.model;

import android.content.Context;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.util.ArrayList;
import java.util.List;

/**
 * A text message; emoticons in it show as [表情].
 */
public class TextMessage extends ChatMessage {

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * Builds a new outgoing message holding one text part; text must not be null, since toString
     * is called on it.
     */
    public TextMessage(CharSequence text) {
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text.toString());
        message.addElement(elem);
    }

    /** The text of the parts: text as it is, an emoticon as [表情], other parts left out. */
    public static String getString(List<TIMElem> elems, Context context) {
        StringBuilder text = new StringBuilder();
        // Parts are walked in order, so text "hi", an emoticon and text "!" give hi[表情]!.
        for (TIMElem elem : elems) {
            if (elem instanceof TIMTextElem) {
                text.append(((TIMTextElem) elem).getText());
            } else if (elem instanceof TIMFaceElem) {
                text.append("[表情]");
            }
        }
        return text.toString();
    }

    @Override
    public String getSummary(Context context) {
        // Copies the parts by index into a list so getString can walk them; a message with no
        // parts gives an empty summary.
        List<TIMElem> elems = new ArrayList<>();
        for (int i = 0; i < message.getElementCount(); i++) {
            elems.add(message.getElement(i));
        }
        return getString(elems, context);
    }
}
