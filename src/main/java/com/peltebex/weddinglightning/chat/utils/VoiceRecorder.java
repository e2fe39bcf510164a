/*
 * Holds at most one MediaRecorder: startRecording stops any recording in progress, makes a fresh
 * file and starts the recorder, and stopRecording stops it and sets the length from the
 * elapsed-time clock. Callers read getFilePath and getDuration after stopRecording.
 */
package com.peltebex.weddinglightning.chat.utils;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;

/**
 * Records a voice message from the microphone into the chat's folder and measures its length in
 * whole seconds. A recording that cannot start has no file and lasts 0 seconds.
 */
public class VoiceRecorder {
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private long duration;

    public void startRecording() {
        // Stopping first releases an earlier recorder, so two starts in a row never leave one
        // running.
        stopRecording();
        duration = 0;
        File file = FileUtil.createFile(FileUtil.FileType.AUDIO);
        if (file == null) return;
        filePath = file.getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            // The start time is taken only after start succeeds, so setup time is not counted in
            // the length.
            startTime = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            filePath = null;
        }
    }

    public void stopRecording() {
        if (recorder == null) return;
        try {
            recorder.stop();
            // Integer division truncates: 2900 ms of recording gives 2 seconds.
            duration = (SystemClock.elapsedRealtime() - startTime) / 1000;
        } catch (RuntimeException e) {
            duration = 0;
        }
        // Release runs whether or not stop failed, so the microphone is always freed.
        recorder.release();
        recorder = null;
    }

    /** Seconds. */
    public long getDuration() {
        return duration;
    }

    public String getFilePath() {
        return filePath;
    }
}
