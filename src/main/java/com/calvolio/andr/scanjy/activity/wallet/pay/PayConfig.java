/*
 * Holds one lazily created, shared set of payment settings: the first getInstance call sets appId
 * to null and timeout to 10000, and callers then write the public fields directly.
 */
package com.calvolio.andr.scanjy.activity.wallet.pay;

/**
 * 全局配置单例类
 */

public class PayConfig {
    private static PayConfig instance;

    public String payload;
    public String appId;
    public Integer timeout;

    private PayConfig() {
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized PayConfig getInstance() {
        if (instance == null) {
            instance = new PayConfig();
            instance.appId = null;
            instance.timeout = 10000;
        }

        return instance;
    }
}
