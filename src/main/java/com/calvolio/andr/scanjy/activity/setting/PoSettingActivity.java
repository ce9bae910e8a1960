/*
 * Opens PoSettingActivity, whose behavior all comes from PoUserSettingMainActivity, from any
 * context through start.
 */
package com.calvolio.andr.scanjy.activity.setting;

import android.content.Context;
import android.content.Intent;

public class PoSettingActivity extends PoUserSettingMainActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, PoSettingActivity.class);
        context.startActivity(starter);
    }
}
