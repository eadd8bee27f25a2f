/*
 * VideoMessage for a video picked on the device. It passes a null cover and a duration in seconds
 * read from the file's metadata.
 */
package com.peltebex.wedqq.chat.model;

import android.media.MediaMetadataRetriever;

/**
 * 从本机选出的视频：没有封面，时长从文件读出
 */
public class LocalVideoMessage extends VideoMessage {

    public LocalVideoMessage(String path) {
        super(path, null, durationOf(path));
    }

    private static long durationOf(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Metadata gives milliseconds, and integer division truncates, so 65999 becomes 65.
            // Missing metadata or a read error gives 0.
            return ms == null ? 0 : Long.parseLong(ms) / 1000;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // release is wrapped because it can itself throw; the duration has already been
                // decided by then.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
