// Stand-in for Baidu OCR (com.baidu.ocr.sdk.OCR), a cloud service. It reads a picture's words
// from a text layer given beside it: the .txt file of the same name next to the image (one line
// of words per text line), or else text handed in with setTextLayer. It answers, on the main
// thread, with JSON of the service's shape: log_id, words_result_num and words_result, each with
// words and a location (lines stacked from the top).
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicLong;

public class OCR {
    private static final int LINE_HEIGHT = 40;
    private static final int CHAR_WIDTH = 20;
    private static final AtomicLong logIds = new AtomicLong(System.currentTimeMillis());
    private static OCR instance;
    private static String textLayer;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    /** Text for the next picture that has no .txt of its own. */
    public static synchronized void setTextLayer(String text) {
        textLayer = text;
    }

    /** The service here takes any key pair and grants a token made from it. */
    public void initAccessTokenWithAkSk(final OnResultListener<AccessToken> listener, Context context,
                                        String ak, String sk) {
        final String token = "local." + Integer.toHexString((ak + ":" + sk).hashCode());
        mainHandler.post(() -> listener.onResult(new AccessToken(token)));
    }

    /** Reads handwriting (here: the text layer) from the request's picture. */
    public void recoginzeWrittenText(OcrRequestParams params,
                                     final OnResultListener<OcrResponseResult> listener) {
        final File image = params == null ? null : params.getImageFile();
        mainHandler.post(() -> {
            if (image == null || !image.isFile()) {
                listener.onError(new OCRError(OCRError.IMAGE_NOT_READABLE, "image not found: " + image));
                return;
            }
            try {
                listener.onResult(new OcrResponseResult(recognize(image)));
            } catch (IOException | JSONException e) {
                listener.onError(new OCRError(OCRError.IMAGE_NOT_READABLE, e.toString()));
            }
        });
    }

    private static String recognize(File image) throws IOException, JSONException {
        String name = image.getName();
        int dot = name.lastIndexOf('.');
        File textFile = new File(image.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + ".txt");
        String text;
        if (textFile.isFile()) {
            text = new String(Files.readAllBytes(textFile.toPath()), StandardCharsets.UTF_8);
        } else {
            synchronized (OCR.class) {
                text = textLayer == null ? "" : textLayer;
                textLayer = null;
            }
        }
        JSONArray words = new JSONArray();
        for (String line : text.split("\r?\n")) {
            String trimmed = line.trim();
            if (trimmed.isEmpty()) {
                continue;
            }
            JSONObject location = new JSONObject()
                    .put("top", words.length() * LINE_HEIGHT)
                    .put("left", 0)
                    .put("width", trimmed.length() * CHAR_WIDTH)
                    .put("height", LINE_HEIGHT);
            words.put(new JSONObject().put("words", trimmed).put("location", location));
        }
        return new JSONObject()
                .put("log_id", logIds.incrementAndGet())
                .put("words_result_num", words.length())
                .put("words_result", words)
                .toString();
    }
}
