package com.peltebex.weddinglightning.chat.model;

/**
 * A video file sent as it is, without a snapshot or a known length.
 */
public class VideoMessageSender extends VideoMessage {

    public VideoMessageSender(String videoPath) {
        super(videoPath, null, 0);
    }
}
