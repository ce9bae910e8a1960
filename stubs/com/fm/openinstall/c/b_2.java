// Stand-in for OpenInstall's error (com.fm.openinstall.c.b_2, the name the code calls).
package com.fm.openinstall.c;

public class b_2 {
    private final int code;
    private final String message;

    public b_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "Error{code=" + code + ", message=" + message + "}";
    }
}
