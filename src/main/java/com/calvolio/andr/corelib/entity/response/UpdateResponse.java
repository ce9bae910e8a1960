package com.calvolio.andr.corelib.entity.response;

import java.util.List;

/**
 * Update log of the latest version: one line of text per entry.
 */
public class UpdateResponse extends WDBaseBeanJava {
    public UpdateInfo result;

    public static class UpdateInfo {
        public List<String> content;
    }
}
