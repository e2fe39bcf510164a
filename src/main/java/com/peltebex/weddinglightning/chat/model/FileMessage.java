/*
 * Wraps a file element, either received or built from a local path for sending; the row shows a
 * fixed label before the file name.
 */
package com.peltebex.weddinglightning.chat.model;

import android.content.Context;

import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMMessage;

import java.io.File;

/**
 * A file message, shown by the file's name.
 */
public class FileMessage extends ChatMessage {

    public FileMessage(TIMMessage message) {
        this.message = message;
    }

    public FileMessage(String path) {
        message = new TIMMessage();
        TIMFileElem elem = new TIMFileElem();
        elem.setPath(path);
        // Only the last path segment is kept: "/a/b/report.pdf" gives "report.pdf".
        elem.setFileName(new File(path).getName());
        message.addElement(elem);
    }

    @Override
    public String getSummary(Context context) {
        return "[文件] " + ((TIMFileElem) message.getElement(0)).getFileName();
    }

    @Override
    public void save() {
        // Returns quietly when the path is null or not a local file, since saveCopy's result is
        // ignored.
        saveCopy(((TIMFileElem) message.getElement(0)).getPath());
    }
}
