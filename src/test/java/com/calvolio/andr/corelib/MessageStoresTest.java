/*
 * Exercises four greenDAO stores through their Svr singletons: system messages, per-order chat
 * messages, muted-conversation counts and queued service-end requests. Before each test,
 * openFreshDatabase nulls the DaoMaster and DaoSession cached on WDApplication and each store's
 * singleton, so the next getInstance call opens the database of the running test. Each test saves
 * rows built by the static helpers at the bottom, then checks counts, ordering and deletions,
 * which are kept apart per login user. The schema test alters the live database, closes it and
 * runs openFreshDatabase again, so the stores reopen the file through its upgrade.
 */
package com.calvolio.andr.corelib;

import android.content.Context;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.db.GDDoNotDisturbMsgInfo;
import com.calvolio.andr.corelib.entity.db.GDOrderMsgInfo;
import com.calvolio.andr.corelib.entity.db.GDServiceEndApiInfo;
import com.calvolio.andr.corelib.entity.db.GDSysMsgInfo;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDDoNotDisturbMsgInfoSvr;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDOrderMsgInfoSvr;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDServiceEndApiInfoSvr;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDSysMsgInfoSvr;
import com.calvolio.andr.corelib.external.greendao.DaoMaster;

import org.greenrobot.greendao.database.Database;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The local stores over greenDAO, used as the app uses them: system messages (saved from the IM,
 * listed, marked read, deleted), a service order's chat messages, muted conversations' counts, and
 * service-end requests kept for a retry.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageStoresTest {
    private Context app;

    /**
     * Runs before every test and is also called in the middle of storedRowsOutliveASchemaUpgrade
     * to force a reopen.
     */
    @Before
    public void openFreshDatabase() throws Exception {
        // Robolectric keeps statics between tests but not the database: drop the cached session
        // and stores so they open this test's database, as a new process would.
        app = RuntimeEnvironment.getApplication();
        clear(WDApplication.getInstance(), WDApplication.class, "daoMaster");
        clear(WDApplication.getInstance(), WDApplication.class, "daoSession");
        // GDServiceEndApiInfoSvr is reset by writing null into its static field instance by
        // reflection, with a null owner because the field is static; the other three stores are
        // reset through their own disposeSvr.
        clear(null, GDServiceEndApiInfoSvr.class, "instance");
        GDSysMsgInfoSvr.disposeSvr();
        GDOrderMsgInfoSvr.disposeSvr();
        GDDoNotDisturbMsgInfoSvr.disposeSvr();
    }

    @Test
    public void systemMessagesSplitByReadStateNewestFirst() {
        GDSysMsgInfoSvr svr = GDSysMsgInfoSvr.getInstance(app);
        // Of u1's three unread rows, the one typed "other" at time 400 is expected to stay out of
        // the counts, so only TONSystemMessage at 100 and jpush_message at 300 count as unread.
        // The u2 row counts only for u2.
        svr.saveGDClanMsgInfo(sys("u1", "TONSystemMessage", 100, false));
        svr.saveGDClanMsgInfo(sys("u1", "jpush_message", 300, false));
        svr.saveGDClanMsgInfo(sys("u1", "SYSFeedBack2N", 200, true));
        svr.saveGDClanMsgInfo(sys("u1", "other", 400, false));
        svr.saveGDClanMsgInfo(sys("u2", "TONSystemMessage", 500, false));

        assertEquals(2, svr.loadSYSUnreadTotal("u1"));
        assertEquals(1, svr.loadSYSEdreadTotal("u1"));
        List<GDSysMsgInfo> unread = svr.loadSYSUnreadTotalList("u1");
        // Newest first: 300 comes before 100.
        assertEquals(300, unread.get(0).getReceiveTime());
        assertEquals(100, unread.get(1).getReceiveTime());

        // Opening a message saves it read, in place; deleting removes that row only.
        GDSysMsgInfo opened = unread.get(0);
        opened.setIsRead(true);
        // Saving the same loaded object again changes its row rather than adding one; the later
        // total of 5 - 1 rows depends on this.
        svr.saveGDClanMsgInfo(opened);
        assertEquals(1, svr.loadSYSUnreadTotal("u1"));
        List<GDSysMsgInfo> read = svr.loadSYSEdreadTotalList("u1");
        // The read list is also newest first: the message just marked read at 300 comes before
        // SYSFeedBack2N at 200.
        assertEquals(300, read.get(0).getReceiveTime());
        assertEquals(200, read.get(1).getReceiveTime());
        svr.deleteRequest(opened);
        assertEquals(1, svr.loadSYSEdreadTotal("u1"));
        // loadAllGDClanMsgInfo is not filtered by user or type, so the u2 row and the "other" row
        // are included: 5 saved minus 1 deleted gives 4.
        assertEquals(5 - 1, svr.loadAllGDClanMsgInfo().size());
        // An empty user id gives a count of 0, while a null user id gives a null list rather than
        // an empty one.
        assertEquals(0, svr.loadSYSUnreadTotal(""));
        assertNull(svr.loadSYSUnreadTotalList(null));
    }

    @Test
    public void orderChatMessagesAreFoundByMsgIdPerOrder() {
        GDOrderMsgInfoSvr svr = GDOrderMsgInfoSvr.getInstance(app);
        GDOrderMsgInfo sent = order("o1", true, 0, "hi");
        // The value saveGDOrderMsgInfo returns is the id the lookups below pass as msgId.
        long id = svr.saveGDOrderMsgInfo(sent);
        svr.saveGDOrderMsgInfo(order("o1", false, 1, "hello"));
        svr.saveGDOrderMsgInfo(order("o2", false, 1, "other order"));

        // Saving the sent message again with its new status updates its row.
        GDOrderMsgInfo found = svr.loadGDOrderMsgInfoByMsgId("u1", "o1", id);
        assertEquals("hi", found.getMessage());
        found.setSentstatus(1);
        // Getting the same id back while o1 still has two rows shows the second save updated the
        // row.
        assertEquals(id, svr.saveGDOrderMsgInfo(found));
        List<GDOrderMsgInfo> o1 = svr.loadGDOrderMsgInfo("u1", "o1");
        assertEquals(2, o1.size());
        assertEquals(1, svr.loadGDOrderMsgInfoByMsgId("u1", "o1", id).getSentstatus());
        // The lookup also matches the order id: o1's message id under o2 gives null, as does -1.
        assertNull(svr.loadGDOrderMsgInfoByMsgId("u1", "o2", id));
        assertNull(svr.loadGDOrderMsgInfoByMsgId("u1", "o1", -1));

        // Ending the service clears that order's messages only.
        svr.deleteGDOrderMsgInfoByOrderId("u1", "o1");
        assertEquals(0, svr.loadGDOrderMsgInfo("u1", "o1").size());
        assertEquals(1, svr.loadGDOrderMsgInfo("u1", "o2").size());
    }

    @Test
    public void mutedCountsAddUpPerTargetAndGroupType() {
        GDDoNotDisturbMsgInfoSvr svr = GDDoNotDisturbMsgInfoSvr.getInstance(app);
        // Each muted call loads the row, adds one and saves it, so the second g1 call finds count
        // 1 and stores 2. Each target keeps one row, not one per message.
        muted(svr, "g1", "GROUP");
        muted(svr, "g1", "GROUP");
        muted(svr, "g2", "GROUP");
        muted(svr, "p1", "PRIVATE");

        assertEquals(2, svr.loadGDDoNotDisturbMsgInfo("u1", "g1").getCount());
        int groups = 0;
        for (GDDoNotDisturbMsgInfo info : svr.loadGDDoNotDisturbMsgInfoByType("u1", "GROUP")) {
            groups += info.getCount();
        }
        // The GROUP total is g1's 2 plus g2's 1; the PRIVATE row p1 is left out.
        assertEquals(3, groups);
        assertEquals(0, svr.loadGDDoNotDisturbMsgInfoByType("u2", "GROUP").size());

        // Opening a conversation clears its count.
        svr.deleteGDDoNotDisturbMsgInfoByTargetId("u1", "g1");
        assertNull(svr.loadGDDoNotDisturbMsgInfo("u1", "g1"));
        // After g1's row is deleted, only g2 and p1 remain.
        assertEquals(2, svr.loadAllGDDoNotDisturbMsgInfo().size());
    }

    @Test
    public void serviceEndRequestsWaitPerUserUntilResent() {
        GDServiceEndApiInfoSvr svr = GDServiceEndApiInfoSvr.getInstance(app);
        svr.saveServiceEndApiInfo(endApi("u1", "{\"orderId\":\"o1\"}"));
        svr.saveServiceEndApiInfo(endApi("u1", "{\"orderId\":\"o2\"}"));
        svr.saveServiceEndApiInfo(endApi("u2", "{\"orderId\":\"o3\"}"));
        // A null request is expected to return 0.
        assertEquals(0, svr.saveServiceEndApiInfo(null));

        assertEquals(2, svr.loadGDOrderMsgInfo("u1").size());
        svr.deleteServiceEndApiInfoByLoginId("u1");
        // Deleting by login id clears u1's two requests and leaves u2's.
        assertTrue(svr.loadGDOrderMsgInfo("u1").isEmpty());
        assertEquals("{\"orderId\":\"o3\"}", svr.loadGDOrderMsgInfo("u2").get(0).getContent());
    }

    @Test
    public void storedRowsOutliveASchemaUpgrade() throws Exception {
        GDSysMsgInfoSvr.getInstance(app).saveGDClanMsgInfo(sys("u1", "TONSystemMessage", 100, false));
        GDServiceEndApiInfoSvr.getInstance(app).saveServiceEndApiInfo(endApi("u1", "{\"orderId\":\"o1\"}"));
        // As the previous schema version left it, say without the EXTRA column; the update opens it.
        Database db = WDApplication.getInstance().getDaoSession(app).getDatabase();
        // Drops EXTRA from the service-end table, so the reopened database must add it back before
        // a row carrying an extra can be saved.
        db.execSQL("ALTER TABLE GDSERVICE_END_API_INFO DROP COLUMN EXTRA");
        db.execSQL("PRAGMA user_version = " + (DaoMaster.SCHEMA_VERSION - 1));
        // Closing first and then clearing the cached session means the next getInstance opens the
        // file again, which is when the stored version is read.
        db.close();
        openFreshDatabase();

        // The system row saved before the upgrade is still counted as unread.
        assertEquals(1, GDSysMsgInfoSvr.getInstance(app).loadSYSUnreadTotal("u1"));
        GDServiceEndApiInfoSvr endApis = GDServiceEndApiInfoSvr.getInstance(app);
        GDServiceEndApiInfo withExtra = endApi("u1", "{\"orderId\":\"o2\"}");
        withExtra.setExtra("x");
        endApis.saveServiceEndApiInfo(withExtra);
        List<GDServiceEndApiInfo> kept = endApis.loadGDOrderMsgInfo("u1");
        assertEquals(2, kept.size());
        // The request saved before the upgrade comes first, and the new row reads its extra back,
        // so the column exists again.
        assertEquals("{\"orderId\":\"o1\"}", kept.get(0).getContent());
        assertEquals("x", kept.get(1).getExtra());
    }

    // ---- helpers

    private static GDSysMsgInfo sys(String user, String type, long received, boolean read) {
        // Every system row shares targetId "system" and clanId "sysid"; the content "m" plus the
        // receive time keeps rows apart.
        GDSysMsgInfo info = new GDSysMsgInfo();
        info.setTargetId("system");
        info.setLoginUserId(user);
        info.setReceiver(user);
        info.setReceiveTime(received);
        info.setMsgContent("m" + received);
        info.setMessageType(type);
        info.setIsRead(read);
        info.setClanId("sysid");
        return info;
    }

    private static GDOrderMsgInfo order(String orderId, boolean sent, int status, String text) {
        // All order rows belong to login u1 and target t1; creattime is the current wall clock, so
        // no assertion relies on it.
        GDOrderMsgInfo info = new GDOrderMsgInfo();
        info.setLoginid("u1");
        info.setOrderid(orderId);
        info.setTargetid("t1");
        info.setDirection(sent);
        info.setMessage(text);
        info.setMessagetype("RC:TxtMsg");
        info.setSentstatus(status);
        info.setCreattime(System.currentTimeMillis());
        return info;
    }

    /** One more message in a muted conversation, counted as MainActivity counts it. */
    private static void muted(GDDoNotDisturbMsgInfoSvr svr, String target, String type) {
        GDDoNotDisturbMsgInfo info = svr.loadGDDoNotDisturbMsgInfo("u1", target);
        if (info == null) {
            info = new GDDoNotDisturbMsgInfo();
        }
        info.setLoginUserId("u1");
        info.setTargetId(target);
        info.setCount(info.getCount() + 1);
        info.setType(type);
        svr.saveGDDoNotDisturbMsgInfo(info);
    }

    /**
     * The service code is fixed to "s"; only the user and content vary between requests.
     */
    private static GDServiceEndApiInfo endApi(String user, String content) {
        GDServiceEndApiInfo info = new GDServiceEndApiInfo();
        info.setUserId(user);
        info.setContent(content);
        info.setServiceCode("s");
        return info;
    }

    /**
     * Throws if the field name no longer exists, which fails the test in setup.
     */
    private static void clear(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, null);
    }
}
