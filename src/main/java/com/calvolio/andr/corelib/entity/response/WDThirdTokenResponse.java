package com.calvolio.andr.corelib.entity.response;

/**
 * Token for the third-party chat service.
 */
public class WDThirdTokenResponse extends WDBaseBeanJava {
    public ThirdToken result;

    public static class ThirdToken {
        public String imToken;
    }
}
