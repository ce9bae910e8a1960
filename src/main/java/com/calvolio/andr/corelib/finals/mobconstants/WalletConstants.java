/*
 * Holds wallet and withdrawal record codes, two ISO 4217 currency codes, payment-channel names and
 * an app id string, all as inlined String constants.
 */
package com.calvolio.andr.corelib.finals.mobconstants;

public class WalletConstants {

    public static final String WALLET_CSE = "CSE";

    /**
     * The WIRTHDRAW_ and WALLET_ codes are uppercase three-letter texts, so comparisons must match
     * case exactly.
     */
    public static final String WIRTHDRAW_APY = "APY";
    public static final String WIRTHDRAW_WVP = "WVP";
    public static final String WIRTHDRAW_WVF = "WVF";
    public static final String WIRTHDRAW_WDF = "WDF";
    public static final String WIRTHDRAW_WDS = "WDS";

    public static final String WALLET_CSP = "CSP";
    public static final String WALLET_W2R = "W2R";
    public static final String WALLET_CPE = "CPE";
    public static final String WALLET_SVE = "SVE";
    public static final String WALLET_SVP = "SVP";
    public static final String WALLET_COP = "COP";
    public static final String WALLET_RMP = "RMP";

    public static final String CNY = "CNY";
    public static final String USD = "USD";

    /**
     * Payment channels are lowercase words, unlike the uppercase codes above, so a channel never
     * shares text with a currency or record code.
     */
    public static final String WX = "wechat";
    public static final String PAYPAL = "paypal";
    public static final String ALI = "alipay";
    public static final String HUAWEI = "huawei";

    public static final String UN = "UN";

    public final static String WEICHAT_PAYID = "YOUR_WECHAT_APP_ID";

}
