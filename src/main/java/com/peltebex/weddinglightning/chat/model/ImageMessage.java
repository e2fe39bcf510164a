/*
 * Wraps an image element, received or built from a local path; the row always reads a fixed image
 * label.
 */
package com.peltebex.weddinglightning.chat.model;

import android.content.Context;

import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;

/**
 * An image message; sent as the original (isOri) or as a compressed copy.
 */
public class ImageMessage extends ChatMessage {

    public ImageMessage(TIMMessage message) {
        this.message = message;
    }

    public ImageMessage(String path, boolean isOri) {
        message = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        // isOri true sets level 0, false sets level 1.
        elem.setLevel(isOri ? 0 : 1);
        message.addElement(elem);
    }

    @Override
    public String getSummary(Context context) {
        return "[图片]";
    }

    @Override
    public void save() {
        // Copies only when the element's path names an existing local file; the outcome is not
        // reported.
        saveCopy(((TIMImageElem) message.getElement(0)).getPath());
    }
}
