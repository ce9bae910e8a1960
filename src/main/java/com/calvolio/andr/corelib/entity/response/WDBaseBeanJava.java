package com.calvolio.andr.corelib.entity.response;

import java.io.Serializable;

/**
 * Common body of every API answer. code is the server's own result code (200 on success, see
 * WDApiCodeFinals), codemsg its message, shown to the user when code is not 200.
 */
public class WDBaseBeanJava implements Serializable {
    public int code;
    public String codemsg;
    public boolean success;
}
