// Stand-in for UnionPay's pay assistant (com.unionpay.UPPayAssistEx). There is no UnionPay pay
// plugin to install here.
package com.unionpay;

import android.content.Context;

public final class UPPayAssistEx {

    private UPPayAssistEx() {
    }

    /** Returns whether the plugin's installer was started: never, here. */
    public static boolean installUPPayPlugin(Context context) {
        return false;
    }
}
