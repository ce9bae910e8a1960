/*
 * start builds, configures and starts a new MediaRecorder, and keeps it in mRecorder only after
 * every step has succeeded. stop takes it out again, then stops and releases it. Each start is
 * meant to be matched by one stop.
 */
package com.calvolio.andr.corelib.media;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone into one file. format picks the container: "aac" (ADTS AAC), "amr"
 * (AMR narrow band), anything else an MPEG-4 file with AAC audio.
 */
public class AudioRecorder {
    private final String mPath;
    private final String mFormat;
    private MediaRecorder mRecorder;

    public AudioRecorder(String path, String format) {
        this.mPath = path;
        this.mFormat = format;
    }

    public String getPath() {
        return mPath;
    }

    public void start() throws IOException {
        File file = new File(mPath);
        File parent = file.getParentFile();
        // Missing parent folders are created first, because the recorder cannot open a path inside
        // a folder that does not exist.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        MediaRecorder recorder = new MediaRecorder();
        try {
            // MediaRecorder needs the source, then the output format, then the encoder and output
            // file before prepare; another order throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            if ("amr".equalsIgnoreCase(mFormat)) {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            } else if ("aac".equalsIgnoreCase(mFormat)) {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            } else {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            recorder.setOutputFile(mPath);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // On failure the native recorder is released and the exception is rethrown, leaving
            // mRecorder unchanged.
            recorder.release();
            throw e;
        }
        mRecorder = recorder;
    }

    /**
     * Stops and releases the recorder; throws IllegalStateException when it was never started.
     */
    public void stop() {
        MediaRecorder recorder = mRecorder;
        if (recorder == null) {
            throw new IllegalStateException("AudioRecorder not started");
        }
        // The field is cleared before stopping, so a failing stop still counts as stopped.
        // MediaRecorder.stop throws a RuntimeException when nothing valid was recorded, e.g. a
        // stop right after start, and the finally still releases it.
        mRecorder = null;
        try {
            recorder.stop();
        } finally {
            recorder.release();
        }
    }
}
