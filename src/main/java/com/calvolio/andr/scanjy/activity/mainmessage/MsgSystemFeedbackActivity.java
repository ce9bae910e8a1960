/*
 * Shows the reply to the user's feedback. The reply is the content field of the JSON in the intent
 * extra, or the extra as it stands when it has no such field or does not parse.
 */
package com.calvolio.andr.scanjy.activity.mainmessage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.calvolio.andr.corelib.entity.appself.WDFeedBackMsgInfo;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.scanjy.activity.common.MyBaseActivity;

/**
 * The reply to the user's feedback, from a SYSFeedBack2N notice.
 */
public class MsgSystemFeedbackActivity extends MyBaseActivity {

    /**
     * @param msgContent the notice's content: WDFeedBackMsgInfo as JSON
     */
    public static void start(Activity context, String msgContent) {
        Intent intent = new Intent(context, MsgSystemFeedbackActivity.class);
        intent.putExtra("extra_content", msgContent);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This reuses the system-notice detail layout, so toolbar, tv_title and tv_content must
        // stay in that layout for both screens.
        setContentView(R.layout.po_activity_msg_system_detail);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.po_feeback_reply));
        setSupportActionBar(toolbar);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.po_feeback_reply);

        String content = getIntent().getStringExtra("extra_content");
        // The raw extra is the fallback. Null JSON (Gson returns null), an empty content field or
        // a parse failure all leave it in place.
        String reply = content;
        try {
            WDFeedBackMsgInfo info = new Gson().fromJson(content, WDFeedBackMsgInfo.class);
            if (info != null && !TextUtils.isEmpty(info.content)) {
                reply = info.content;
            }
        } catch (Exception e) {
            // Not JSON: the content is the reply itself.
            WDL.e(WD_TAG, "feedback content:", e);
        }
        ((TextView) findViewById(R.id.tv_content)).setText(reply);
    }
}
