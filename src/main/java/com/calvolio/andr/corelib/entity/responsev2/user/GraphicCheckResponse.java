/*
 * Holds a graphic captcha check reply: a result string, the captcha type, a point JSON string and
 * a token.
 */
package com.calvolio.andr.corelib.entity.responsev2.user;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

public class GraphicCheckResponse extends WDBaseBeanJava {
    public UpdateInfo result;

    public class UpdateInfo {
        public String result;
        public String captchaType;
        public String pointJson;
        public String token;

    }
}
