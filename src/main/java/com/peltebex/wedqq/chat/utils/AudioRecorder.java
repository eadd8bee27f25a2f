/*
 * Records microphone audio as AMR narrow-band into a new time-stamped cache file from FileUtil and
 * measures its length in whole seconds. startRecording must come before stopRecording. The
 * recorder field is non-null only while a recording is running, which is how stopRecording tells
 * whether there is anything to stop. Afterwards getFilePath and getDuration give the result; a
 * duration of 0 means the start or the stop failed, or the recording lasted under a second.
 */
package com.peltebex.wedqq.chat.utils;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 录音：录到聊天缓存目录下的 amr 文件，时长以秒计
 */
public class AudioRecorder {

    private static final String TAG = "AudioRecorder";

    private MediaRecorder recorder;
    private String filePath;
    /**
     * Wall-clock time taken right after start succeeds; it is the base for the duration.
     */
    private long startTime;
    private long duration;

    public void startRecording() {
        File file = FileUtil.createFile(FileUtil.FileType.AUDIO);
        // filePath is null when the cache file could not be created.
        filePath = file == null ? null : file.getAbsolutePath();
        // Reset here, so a failed start or stop leaves 0 rather than the previous recording's
        // length.
        duration = 0;
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "start recording failed", e);
            recorder.release();
            recorder = null;
        }
    }

    public void stopRecording() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
            // Integer division truncates: 2900 ms gives 2 seconds and 900 ms gives 0.
            duration = (System.currentTimeMillis() - startTime) / 1000;
        } catch (RuntimeException e) {
            // 录音过短时 stop 会失败，录音作废
            Log.e(TAG, "stop recording failed", e);
        }
        // Released whether or not stop succeeded, so the next startRecording always begins with a
        // new recorder.
        recorder.release();
        recorder = null;
    }

    public long getDuration() {
        return duration;
    }

    public String getFilePath() {
        return filePath;
    }
}
