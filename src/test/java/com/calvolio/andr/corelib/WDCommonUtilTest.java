/*
 * Each test feeds fixed inputs to one helper or class and checks what comes back, with no shared
 * setup. The tests that change app-wide state, namely the configs info and the logged-in user's
 * tokenExpiresnIn, put it back at their end, because the WDApplication instance outlives a single
 * test.
 */
package com.calvolio.andr.corelib;

import android.widget.TextView;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDSystemConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.response.WDSystemConfigsResponse;
import com.calvolio.andr.corelib.entity.responsev2.book.QuestionDetailRsp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.widget.WDHorizentalTagLayout;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * WDCommonUtil's parsing and checking rules: the server's system configs, stored JSON maps, the
 * token expiry check before each request, counts shown with "k", and GBK lengths of names; and
 * the shared tag list as a screen fills it again, and a question detail's answered flag.
 */
@RunWith(RobolectricTestRunner.class)
public class WDCommonUtilTest {

    @Test
    public void systemConfigsMatchIdsIgnoringCaseAndPersist() {
        WDApplication.getInstance().setConfigsInfo(new WDSystemConfigsInfo());
        // Ids match ignoring case, and a later entry overrides an earlier one:
        // "popon_official_uid" sets u1, then "POPON_OFFICIAL_UID" sets u2. An unknown id such as
        // no_such_id is skipped.
        WDCommonUtil.initSystemConfigsInfoList(Arrays.asList(
                config("Enable_Ping", "1"),
                config("popon_official_uid", "u1"),
                config("no_such_id", "x"),
                config("POPON_OFFICIAL_UID", "u2")));
        WDSystemConfigsInfo info = WDApplication.getInstance().getConfigsInfo();
        assertEquals("1", info.enable_ping);
        assertEquals("u2", info.popon_official_uid);
        // No config sets android_need_third_login, so "1" is the value a fresh WDSystemConfigsInfo
        // already holds.
        assertEquals("1", info.android_need_third_login);

        // An empty list changes nothing; the stored copy is what the next start reads.
        WDCommonUtil.initSystemConfigsInfoList(Collections.emptyList());
        // The values from the first call are read back from preferences after the empty call.
        WDSystemConfigsInfo stored = WDPreferenceUtils.getConfigsInfoFromShared();
        assertEquals("1", stored.enable_ping);
        assertEquals("u2", stored.popon_official_uid);
        WDApplication.getInstance().setConfigsInfo(null);
    }

    @Test
    public void jsonMapsTakeOnlyFlatStringObjects() {
        Map<String, String> map = WDCommonUtil.getMapForJson("{\"orderId\":\"7\",\"code\":\"end\"}");
        assertEquals(2, map.size());
        assertEquals("7", map.get("orderId"));
        // A numeric value, malformed JSON and an empty string each give null rather than a partial
        // or empty map.
        assertNull(WDCommonUtil.getMapForJson("{\"orderId\":7}"));
        assertNull(WDCommonUtil.getMapForJson("{oops"));
        assertNull(WDCommonUtil.getMapForJson(""));
    }

    @Test
    public void tokenCountsAsExpiredADayEarly() {
        WDUserBasicDetailInfo user = WDApplication.getInstance().getUserInfo();
        long now = System.currentTimeMillis();
        // Zero counts as not expired; two days ahead is not expired, but one hour ahead already
        // is, since it falls within a day of the expiry.
        user.tokenExpiresnIn = 0;
        assertFalse(WDCommonUtil.isTokenExpired());
        user.tokenExpiresnIn = now + 2 * 86400000L;
        assertFalse(WDCommonUtil.isTokenExpired());
        user.tokenExpiresnIn = now + 3600000L;
        assertTrue(WDCommonUtil.isTokenExpired());
        user.tokenExpiresnIn = now - 1000L;
        assertTrue(WDCommonUtil.isTokenExpired());
        user.tokenExpiresnIn = 0;
    }

    @Test
    public void countsAndLengthsForDisplay() {
        // Negatives show as "0". From 1000 up, the count is divided by 1000 with one decimal: 1000
        // shows "1k" without ".0", 1549 shows 1.5k and 1550 shows 1.6k.
        assertEquals("0", WDCommonUtil.formateNumber(-5));
        assertEquals("999", WDCommonUtil.formateNumber(999));
        assertEquals("1k", WDCommonUtil.formateNumber(1000));
        assertEquals("1.5k", WDCommonUtil.formateNumber(1549));
        assertEquals("1.6k", WDCommonUtil.formateNumber(1550));
        // The escaped character takes two bytes in GBK and "a" takes one, giving 3; null gives 0.
        assertEquals(3, WDCommonUtil.getByteLengthByGBK("\u4e2da"));
        assertEquals(0, WDCommonUtil.getByteLengthByGBK(null));
    }

    @Test
    public void tagListSetAgainShowsOnlyTheNewTags() {
        WDHorizentalTagLayout tags = new WDHorizentalTagLayout(RuntimeEnvironment.getApplication());
        tags.setLists(new String[]{"Grade 3", "Grade 4"}, null);
        // The second setLists replaces the first call's children instead of adding to them,
        // leaving one child; clicking it selects position 0.
        tags.setLists(new String[]{"Unit 1"}, null);
        assertEquals(1, tags.getChildCount());
        assertEquals("Unit 1", ((TextView) tags.getChildAt(0)).getText().toString());
        tags.getChildAt(0).performClick();
        assertTrue(tags.isSelectByPosition(0));
    }

    @Test
    public void questionDetailReadsItsAnsweredFlag() {
        // Gson reads isAnswer from the nested result object.
        QuestionDetailRsp rsp = new Gson().fromJson("{\"result\":{\"duration\":0,\"isAnswer\":true}}",
                QuestionDetailRsp.class);
        assertTrue(rsp.result.isAnswer);
    }

    /**
     * Builds one server config entry from just its id and value.
     */
    private static WDSystemConfigsResponse.StemConfigsInfo config(String id, String value) {
        WDSystemConfigsResponse.StemConfigsInfo info = new WDSystemConfigsResponse.StemConfigsInfo();
        info.id = id;
        info.value = value;
        return info;
    }
}
