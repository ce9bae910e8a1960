// Stand-in for Baidu OCR's error (com.baidu.ocr.sdk.exception.OCRError).
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    /** The picture could not be read. */
    public static final int IMAGE_NOT_READABLE = 1;

    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
