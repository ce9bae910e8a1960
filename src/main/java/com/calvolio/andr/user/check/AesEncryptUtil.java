/*
 * Encrypts a string with AES and returns the result as single-line Base64. encryptAes handles
 * empty input and errors, and it hands the cipher work to encryptBytes.
 */
package com.calvolio.andr.user.check;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密工具类
 */

public class AesEncryptUtil {

    /**
     * 将传入的内容使用AES加密，并使用Base64做一次编码后返回
     *
     * @param content 要加密的内容
     * @param key     这个是AES加密的Key, 可以理解为密码
     * @return 返回的字符串先是经过AES加密后的内容，然后又经过Base64编码
     */
    public static String encryptAes(String content, String key) {
        // An empty content or key is returned unchanged rather than encrypted, so in that case the
        // output is plain text.
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        if (key == null || key.isEmpty()) {
            return content;
        }
        String str = "";
        try {
            //这里做Base64的编码使用
            str = Base64.encodeToString(encryptBytes(key, content), Base64.DEFAULT);
            // Base64.DEFAULT inserts a line break every 76 characters, and removing them yields
            // one line.
            if (str.contains("\n")) {
                str = str.replace("\n", "");
            }
        } catch (Exception e) {
            // On any failure the method returns the empty string, for example when the key's byte
            // length is not 16, 24 or 32.
            e.printStackTrace();
        }
        return str;
    }

    /**
     * AES加密
     *
     * @param key     加密密码
     * @param content 需要加密的内容
     * @return rawBytes
     * @throws Exception
     */
    private static byte[] encryptBytes(String key, String content) throws Exception {
        //这里是AES加密的东西
        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
        // ECB mode takes no IV, so the same content and key always give the same output.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        return cipher.doFinal(content.getBytes("UTF-8"));
    }

}
