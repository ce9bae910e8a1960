/*
 * Collects string constants for HTTP headers, request parameter keys and follow-action values,
 * plus a helper that forms the Java API base URL from the server address.
 */
package com.calvolio.andr.corelib.external.http.constants;

import com.calvolio.andr.corelib.finals.WDServerFinals;

/**
 * Http Constants besides base url
 */
public class WDHttpConstants {


    /**
     * SERVER TIME IN HEADER
     */
    public static final String S_TIME_HEADER = "S-Time-Header";
    /**
     * AUTHORIZATION TOKEN IN HEADER
     */
    public static final String TOKEN_HEADER = "A-Token-Header";
    /**
     * REFRESH TOKEN IN HEADER RETURN
     */
    public static final String REFRESH_TOKEN_HEADER = "R-Token-Header";

    /**
     * TOKEN ALREADY EXPIRED RETURN HEADER
     */
    public static final String TOKEN_EXPIRED_HEADER = "A-Token-Expired-Header";


    public static final String TAG_REGIONS = "regions";

    /**
     * Tribe follow actions use their own pair of values, distinct from the plain add/remove pair
     * below.
     */
    public static final String TRIBE_FOLLOW_ADD = "follow";
    public static final String TRIBE_FOLLOW_REMOVE = "cancel_follow";

    public static final String FOLLOW_ADD = "add";
    public static final String FOLLOW_REMOVE = "remove";

    /**
     * Query parameter keys for paging: page number and page size.
     */
    public static final String PARAMS_JAVA_PAGE_NUM = "pn";
    public static final String PARAMS_JAVA_PAGE_SIZE = "ps";

    private static final String FIVE_THOUSAND_MS = "5000";
    private static final String TEN_THOUSAND_MS = "10000";
    private static final String FIFTEEN_THOUSAND_MS = "15000";
    private static final String TWENTY_THOUSAND_MS = "20000";

    /**
     * Appends a single slash to the address from WDServerFinals; no version segment is added here,
     * so callers append paths directly after the slash.
     */
    public static String getJavaEndPointWithVersion() {
        return WDServerFinals.getWDJavaApiIP() + "/";
    }

}
