// Stand-in for OpenInstall's error (com.fm.openinstall.model.Error).
package com.fm.openinstall.model;

public class Error {
    private final int code;
    private final String message;

    public Error(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "Error{code=" + code + ", message=" + message + "}";
    }
}
