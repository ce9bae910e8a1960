package com.calvolio.andr.corelib.entity.response;

import java.util.List;

/**
 * System settings as a list of id/value pairs, both strings.
 */
public class WDSystemConfigsResponse extends WDBaseBeanJava {
    public List<StemConfigsInfo> result;

    public static class StemConfigsInfo {
        public String id;
        public String value;
    }
}
