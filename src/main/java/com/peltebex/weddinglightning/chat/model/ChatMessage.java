package com.peltebex.weddinglightning.chat.model;

import android.content.Context;
import android.os.Environment;

import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.chat.utils.FileUtil;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * A row of the chat: an IM message, whether a time label goes above it, and a note that replaces
 * its text (e.g. when the server refused it).
 */
public abstract class ChatMessage {
    /** Rows more than five minutes apart get a time label. */
    private static final long TIME_GAP_SECONDS = 5 * 60;

    protected TIMMessage message;
    private boolean hasTime;
    private String desc;

    public TIMMessage getMessage() {
        return message;
    }

    /** previous is the message shown just above; null means there is none. */
    public void setHasTime(TIMMessage previous) {
        hasTime = previous == null || message.timestamp() - previous.timestamp() > TIME_GAP_SECONDS;
    }

    public boolean hasTime() {
        return hasTime;
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    public boolean isSendFail() {
        return message.status() == TIMMessageStatus.SendFail;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void remove() {
        message.remove();
    }

    /** Keeps a copy of the message's file; only image and file messages have one. */
    public void save() {
    }

    /** The text of the row. */
    public abstract String getSummary(Context context);

    /** Copies a local file into the app's downloads folder; false if there is nothing to copy. */
    protected static boolean saveCopy(String path) {
        if (path == null || !new File(path).isFile()) return false;
        File dir = PelteBexApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) return false;
        dir.mkdirs();
        try {
            FileUtil.copy(new FileInputStream(path), new File(dir, new File(path).getName()));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
