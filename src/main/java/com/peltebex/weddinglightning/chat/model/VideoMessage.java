/*
 * Wraps a short-video message, either received or built from a local video, snapshot path and
 * length as one video part; its summary is always the fixed text [视频].
 */
package com.peltebex.weddinglightning.chat.model;

import android.content.Context;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMVideoElem;

/**
 * A short-video message: the video, its snapshot and its length.
 */
public class VideoMessage extends ChatMessage {

    public VideoMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * Paths and duration are set on the part as given, unchecked; VideoMessageSender passes null
     * for the snapshot and 0 for the length.
     */
    public VideoMessage(String videoPath, String coverPath, long duration) {
        message = new TIMMessage();
        TIMVideoElem elem = new TIMVideoElem();
        elem.setVideoPath(videoPath);
        elem.setSnapshotPath(coverPath);
        elem.setDuration(duration);
        message.addElement(elem);
    }

    @Override
    public String getSummary(Context context) {
        return "[视频]";
    }
}
