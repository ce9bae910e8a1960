package com.calvolio.andr.corelib.entity.response.wallet;

import com.google.gson.annotations.SerializedName;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

/**
 * A prepared WeChat order. json holds the pay parameters as a JSON string (WdcWXPayJsonBean).
 */
public class WdcWXPayResponse extends WDBaseBeanJava {
    public WdcWXPayBean result;

    public static class WdcWXPayBean {
        public String billNo;
        public String json;
    }

    public static class WdcWXPayJsonBean {
        public String appid;
        public String partnerid;
        public String prepayid;
        /**
         * WeChat names this key "package", a Java keyword.
         */
        @SerializedName(value = "package", alternate = {"packageValue"})
        public String packageValue;
        public String noncestr;
        public String timestamp;
        public String sign;
    }
}
