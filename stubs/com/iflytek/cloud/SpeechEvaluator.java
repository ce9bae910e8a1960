// Stand-in for iFlytek's speech evaluator (com.iflytek.cloud.SpeechEvaluator), a cloud service
// fed by the microphone. There is neither here, so the stand-in plays a reader who reads the given
// text through, every word right: speech begins at once and lasts about 400 ms a word, the session
// ends when stopEvaluating is called or after vad_eos ms of silence past the speech, the recording
// (silence of that length) is written to ise_audio_path, and the result is the evaluation XML for
// the text with full scores (see IseResultXml). Callbacks come on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class SpeechEvaluator {
    /** startEvaluating's answer when there is no text or no listener. */
    public static final int ERROR_INVALID_PARAM = 20012;
    /** onError's code when the recording could not be written. */
    public static final int ERROR_FILE_ACCESS = 20010;

    private static final int MS_PER_WORD = 400;
    private static final int SAMPLE_RATE = 16000;

    private static SpeechEvaluator instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private Session session;

    private SpeechEvaluator() {
    }

    /** Null until SpeechUtility.createUtility has run, as with the real service. */
    public static synchronized SpeechEvaluator createEvaluator(Context context, final InitListener listener) {
        if (SpeechUtility.getUtility() == null) {
            return null;
        }
        if (instance == null) {
            instance = new SpeechEvaluator();
        }
        if (listener != null) {
            instance.mainHandler.post(() -> listener.onInit(0));
        }
        return instance;
    }

    /** A null value clears the parameter. */
    public boolean setParameter(String key, String value) {
        if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    /**
     * Starts evaluating the text read aloud; 0 when started. A session still running is dropped
     * without a result.
     */
    public int startEvaluating(String text, String params, EvaluatorListener listener) {
        if (TextUtils.isEmpty(text) || listener == null) {
            return ERROR_INVALID_PARAM;
        }
        if (session != null) {
            session.drop();
        }
        session = new Session(text, new HashMap<>(parameters), listener);
        session.begin();
        return 0;
    }

    /** Ends the recording; the result follows. */
    public void stopEvaluating() {
        if (session != null) {
            session.end();
        }
    }

    /** Frees the evaluator: a session still running is dropped, and createEvaluator makes a new one. */
    public boolean destroy() {
        if (session != null) {
            session.drop();
            session = null;
        }
        synchronized (SpeechEvaluator.class) {
            if (instance == this) {
                instance = null;
            }
        }
        return true;
    }

    /** True from start until the result (or error) has been handed over. */
    public boolean isEvaluating() {
        return session != null;
    }

    private static int intParameter(Map<String, String> params, String key, int fallback) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private final class Session {
        final String text;
        final Map<String, String> params;
        final EvaluatorListener listener;
        final IseResultXml result;
        final long speechMs;
        long startedAt;
        boolean ended;
        final Runnable autoEnd = this::end;

        Session(String text, Map<String, String> params, EvaluatorListener listener) {
            this.text = text;
            this.params = params;
            this.listener = listener;
            boolean chinese = String.valueOf(params.get("language")).startsWith("zh");
            result = new IseResultXml(text, chinese, MS_PER_WORD);
            speechMs = Math.max(MS_PER_WORD, (long) result.wordCount() * MS_PER_WORD);
        }

        void begin() {
            startedAt = SystemClock.uptimeMillis();
            mainHandler.post(listener::onBeginOfSpeech);
            long silenceMs = intParameter(params, "vad_eos", 2000);
            long limitMs = intParameter(params, "speech_timeout", 60000);
            mainHandler.postDelayed(autoEnd, Math.min(speechMs + silenceMs, limitMs));
        }

        void drop() {
            ended = true;
            mainHandler.removeCallbacks(autoEnd);
        }

        void end() {
            if (ended) {
                return;
            }
            drop();
            long recordedMs = Math.max(100, SystemClock.uptimeMillis() - startedAt);
            mainHandler.post(() -> {
                listener.onEndOfSpeech();
                if (session == this) {
                    session = null;
                }
                try {
                    writeRecording(params.get("ise_audio_path"), recordedMs);
                } catch (IOException e) {
                    listener.onError(new SpeechError(ERROR_FILE_ACCESS,
                            "recording not written: " + e.getMessage()));
                    return;
                }
                listener.onResult(new EvaluatorResult(result.toXml()), true);
            });
        }
    }

    /** A 16 kHz 16-bit mono WAV of silence, as long as the recording. */
    private static void writeRecording(String path, long durationMs) throws IOException {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        int dataSize = (int) (SAMPLE_RATE * durationMs / 1000) * 2;
        byte[] header = new byte[44];
        putAscii(header, 0, "RIFF");
        putLittleEndian(header, 4, 36 + dataSize, 4);
        putAscii(header, 8, "WAVE");
        putAscii(header, 12, "fmt ");
        putLittleEndian(header, 16, 16, 4);
        putLittleEndian(header, 20, 1, 2);
        putLittleEndian(header, 22, 1, 2);
        putLittleEndian(header, 24, SAMPLE_RATE, 4);
        putLittleEndian(header, 28, SAMPLE_RATE * 2, 4);
        putLittleEndian(header, 32, 2, 2);
        putLittleEndian(header, 34, 16, 2);
        putAscii(header, 36, "data");
        putLittleEndian(header, 40, dataSize, 4);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(header);
            out.write(new byte[dataSize]);
        }
    }

    private static void putAscii(byte[] target, int offset, String text) {
        for (int i = 0; i < text.length(); i++) {
            target[offset + i] = (byte) text.charAt(i);
        }
    }

    private static void putLittleEndian(byte[] target, int offset, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            target[offset + i] = (byte) (value >> (8 * i));
        }
    }
}
