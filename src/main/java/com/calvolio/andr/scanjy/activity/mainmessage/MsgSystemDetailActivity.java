/*
 * Shows one system notice in full. start packs the stored content and its type into the intent,
 * and onCreate reads them back under the same keys. noticeText turns the pair into the text shown
 * in the tv_content view of the detail layout.
 */
package com.calvolio.andr.scanjy.activity.mainmessage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvolio.andr.corelib.entity.appself.WDJPushDataInfo;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.scanjy.activity.common.MyBaseActivity;

import java.util.Map;

/**
 * One system notice in full.
 */
public class MsgSystemDetailActivity extends MyBaseActivity {
    private static final String TAG = MsgSystemDetailActivity.class.getSimpleName();

    /**
     * @param msgContent  the stored message's content
     * @param messageType its type, which says how the content is read (jpush_message,
     *                    TONSystemMessage or plain text)
     */
    public static void start(Activity context, String msgContent, String messageType) {
        // The two extra keys must match the ones onCreate reads, or the page shows an empty
        // notice.
        Intent intent = new Intent(context, MsgSystemDetailActivity.class);
        intent.putExtra("extra_content", msgContent);
        intent.putExtra("extra_type", messageType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_msg_system_detail);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.po_system_notice));
        setSupportActionBar(toolbar);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.po_system_notice);
        ((TextView) findViewById(R.id.tv_content)).setText(
                noticeText(getIntent().getStringExtra("extra_content"), getIntent().getStringExtra("extra_type")));
    }

    /**
     * A push notice shows its content field; a TONSystemMessage its displayText, with each
     * #...AtStamp# placeholder filled from the same map as a yyyy/MM/dd HH:mm date. Content that
     * does not parse is shown as it is.
     */
    static String noticeText(String content, String type) {
        // Null or empty content gives an empty string before any parsing starts.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            // The type is matched ignoring case. A null or unknown type falls through to the raw
            // content.
            if ("jpush_message".equalsIgnoreCase(type)) {
                WDJPushDataInfo info = new Gson().fromJson(content, WDJPushDataInfo.class);
                // A push payload with no content field still shows something: the raw JSON.
                return info == null || info.content == null ? content : info.content;
            }
            if ("TONSystemMessage".equalsIgnoreCase(type)) {
                Map<String, String> map = new Gson().fromJson(content, new TypeToken<Map<String, String>>() {
                }.getType());
                // A map without displayText has nothing to format, so the raw JSON is shown.
                if (map == null || !map.containsKey("displayText")) {
                    return content;
                }
                String text = String.valueOf(map.get("displayText"));
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    String findKey = "#" + entry.getKey() + "#";
                    // Only keys ending in AtStamp are replaced. For example, displayText "Sent
                    // #sendAtStamp# by #name#" with sendAtStamp "1700000000000" gets that
                    // placeholder replaced by the formatted date, while #name# stays as written.
                    // String.replace changes every occurrence of the placeholder.
                    if (entry.getKey().endsWith("AtStamp") && entry.getValue() != null && text.contains(findKey)) {
                        text = text.replace(findKey, WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd HH:mm", Long.valueOf(entry.getValue())));
                    }
                }
                return text;
            }
        } catch (Exception e) {
            WDL.e(TAG, "noticeText:", e);
        }
        return content;
    }
}
