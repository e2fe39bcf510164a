/*
 * Wraps a custom IM element whose type is decided once, at construction: a received message is
 * parsed for a typing signal, while the other two constructors build outgoing messages, either a
 * bare signal or a card serialized as JSON with its kind as the element's description. getSummary
 * later reads the same element back as the row's text.
 */
package com.peltebex.weddinglightning.chat.model;

import android.content.Context;

import com.peltebex.weddinglightning.chat.bean.IMCardInfo;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

import library.common.JsonUtils;

/**
 * An app-defined message: the other side's typing signal, or (INVALID to the typing logic) a
 * system note or a hotel or plan card, told apart by the element's description.
 */
public class CustomMessage extends ChatMessage {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int ACTION_TYPING = 14;

    public enum Type {
        TYPING, INVALID
    }

    private Type type = Type.INVALID;

    public CustomMessage(TIMMessage message) {
        this.message = message;
        try {
            // Data that is not JSON leaves type INVALID, and so does a card's JSON, since optInt
            // gives 0 when userAction is absent.
            JSONObject json = new JSONObject(new String(elem().getData(), UTF_8));
            if (json.optInt("userAction") == ACTION_TYPING) type = Type.TYPING;
        } catch (JSONException e) {
            // not a signal
        }
    }

    public CustomMessage(Type type) {
        this.type = type;
        message = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        if (type == Type.TYPING) {
            // Writes the JSON that the message constructor above reads back as TYPING.
            elem.setData(("{\"userAction\":" + ACTION_TYPING + "}").getBytes(UTF_8));
        }
        message.addElement(elem);
    }

    public CustomMessage(IMCardInfo cardInfo) {
        message = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        // type stays INVALID here; the card's kind goes into the description that getSummary
        // checks.
        elem.setDesc(cardInfo.type);
        elem.setData(JsonUtils.toJson(cardInfo).getBytes(UTF_8));
        message.addElement(elem);
    }

    public Type getType() {
        return type;
    }

    private TIMCustomElem elem() {
        return (TIMCustomElem) message.getElement(0);
    }

    @Override
    public String getSummary(Context context) {
        String data = new String(elem().getData(), UTF_8);
        if ("system".equals(elem().getDesc())) return data;
        IMCardInfo card = JsonUtils.fromJson(data, IMCardInfo.class);
        if (card == null) return "";
        // E.g. title "Hall" with price "99" gives "Hall\n99"; a null price leaves the title alone.
        return card.title + (card.price == null ? "" : "\n" + card.price);
    }
}
