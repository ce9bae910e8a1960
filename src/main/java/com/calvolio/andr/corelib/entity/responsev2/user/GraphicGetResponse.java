/*
 * Holds a graphic captcha challenge: a secret key, the captcha type, a token and two image strings
 * named as Base64.
 */
package com.calvolio.andr.corelib.entity.responsev2.user;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

public class GraphicGetResponse extends WDBaseBeanJava {
    public GraphicInfo result;

    public class GraphicInfo {
        public String secretKey;
        public String captchaType;
        public String originalImageBase64;
        public String token;
        public String jigsawImageBase64;

    }
}
