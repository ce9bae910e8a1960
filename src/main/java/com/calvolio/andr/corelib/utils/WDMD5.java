package com.calvolio.andr.corelib.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 helpers and the request signature of the verification-code APIs.
 */
public class WDMD5 {

    private WDMD5() {
    }

    /**
     * Lowercase hex MD5 of the UTF-8 bytes of text.
     */
    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Signs a code request: index 0 is the timestamp (ms, sent as "tm"), index 1 the signature
     * md5(target + tpl + tm + secret), where secret is the server's dynamic code (otp_dynamic_code).
     */
    public static String[] genSign(String target, String tpl, String secret) {
        String tm = String.valueOf(System.currentTimeMillis());
        String sign = md5((target == null ? "" : target) + (tpl == null ? "" : tpl) + tm
                + (secret == null ? "" : secret));
        return new String[]{tm, sign};
    }
}
