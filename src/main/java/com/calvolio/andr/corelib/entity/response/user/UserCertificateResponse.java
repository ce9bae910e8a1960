package com.calvolio.andr.corelib.entity.response.user;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

/**
 * Answer of identity certification and account binding: the user's auth types after the change.
 */
public class UserCertificateResponse extends WDBaseBeanJava {
    public UserCertificate result;

    public static class UserCertificate {
        public String authTypes;
        public int needAuthType;
    }
}
