// Stand-in for MobSDK's init entry under the shortened name the code calls (com.mob.b_2.a).
package com.mob;

import android.content.Context;

public final class b_2 {

    private b_2() {
    }

    public static void a(Context context, String appKey, String appSecret) {
        MobSDK.init(context, appKey, appSecret);
    }
}
