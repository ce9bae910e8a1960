// Stand-in for the API server's money side: the coin wallet and its flow, withdrawals, coupons and
// CD keys, top-up and VIP price lists, bills (paid only with coins; money channels stay unpaid),
// VIP membership, sign-in points and tasks, the points shop and invitations.
package apistub;

import apistub.ApiStubServer.Req;
import apistub.ApiStubServer.StubError;
import apistub.StubState.Coupon;
import apistub.StubState.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static apistub.ApiStubServer.fail;
import static apistub.ApiStubServer.list;
import static apistub.ApiStubServer.obj;
import static apistub.ApiStubServer.ok;
import static apistub.ApiStubServer.page;
import static apistub.ApiStubServer.route;

final class WalletApi {

    private static final String U = "calvolio_uaas_api/v1/user/";
    private static final String V = "calvolio_vip_api/v1/";

    private WalletApi() {
    }

    static StubState st() {
        return ApiStubServer.state();
    }

    static void register() {
        route(U + "wallet/detail", r -> {
            User u = r.need();
            return ok(obj("userId", u.id, "vcurrencyTotal", String.valueOf(u.coins), "vcurrencyCharging", String.valueOf(u.coins),
                    "vcurrencyEarning", "0", "haspwd", u.pwd != null, "withdraw", false, "withdrawTimesLeave", 0));
        });
        route(U + "wallet/monthly/summary", WalletApi::monthly);
        route(U + "wallet/pages_wallet_logs", r -> ok(page(monthFlow(r.need(), r.get("monthDate")), r)));
        route(U + "wallet/withdraw_oper", r -> {
            User u = r.need();
            int amount = r.num("withdrawVCurrency", 0);
            if (amount <= 0) {
                return fail(400, "Please enter the amount to withdraw");
            }
            // Only earned coins can be withdrawn, and a learner's account earns none.
            return fail(327, "Only earned coins can be withdrawn; your withdrawable balance is 0");
        });
        route(U + "wallet/withdraw_detail", r -> {
            Map<String, Object> w = r.need().withdrawals.get(r.get("applyId", ""));
            return w == null ? fail(404, "No such withdrawal") : ok(w);
        });
        route(U + "wallet/coupon/userlist", WalletApi::coupons);
        route(U + "wallet/coupon/user/delete", r -> {
            User u = r.need();
            long now = System.currentTimeMillis();
            u.coupons.removeIf(c -> (r.has("id") ? c.id.equals(r.get("id")) : true) && (c.used || c.end <= now));
            return ok();
        });
        route(V + "vipCoupon/receiveCoupon", WalletApi::receiveVipCoupon);
        route(V + "exchange/card", WalletApi::exchangeCard);
        route(U + "charge/configs", WalletApi::chargeConfigs);
        route(U + "charge/transfer_payment", r -> ok(bill(r)));
        route(U + "charge/scan/wxpay", r -> {
            Map<String, Object> b = bill(r);
            if (Boolean.TRUE.equals(b.get("paid"))) {
                return fail(400, "This bill needs no WeChat payment");
            }
            String json = ApiStubServer.GSON.toJson(obj("appid", "wx-stub", "partnerid", "stub", "prepayid", "prepay-" + b.get("billno"),
                    "package", "Sign=WXPay", "noncestr", st().token(8), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "sign", ApiStubServer.sha1(String.valueOf(b.get("billno"))).substring(0, 32)));
            return ok(obj("billNo", b.get("billno"), "json", json));
        });
        route(V + "vipMember/payForVIP", WalletApi::payForVip);
        route(V + "vipPoints/homePage", r -> ok(pointsHome(r.need())));
        route(V + "vipPoints/signIn", WalletApi::signIn);
        route(V + "vipPoints/Income/Expense/Records", r -> {
            User u = r.need();
            boolean income = Boolean.parseBoolean(r.get("income", "true"));
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> rec : u.pointsLog) {
                if (((Number) rec.get("pointsAmount")).floatValue() >= 0 == income) {
                    items.add(rec);
                }
            }
            return ok(page(items, r));
        });
        route(V + "userTask/doFinishTask", r -> {
            User u = r.need();
            JsonObject task = task(r.must("taskId"));
            String key = taskKey(task);
            if (!u.tasks.containsKey(key)) {
                u.tasks.put(key, "done");
            }
            return ok();
        });
        route(V + "userTask/doReceiveSeaCoin", WalletApi::claimTask);
        route(V + "product/page", r -> {
            List<Object> items = new ArrayList<>();
            for (JsonElement e : st().content.getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                items.add(obj("id", StubState.str(p, "id"), "name", StubState.str(p, "name"), "type", StubState.str(p, "type"),
                        "platType", "N", "coin", StubState.str(p, "coin"), "discountCoin", StubState.str(p, "discountCoin"),
                        "stock", p.get("stock").getAsInt(), "image", list(ApiStubServer.file("img/product-" + StubState.str(p, "id") + ".png"))));
            }
            return ok(page(items, r));
        });
        // The points shop takes orders on its web page, which is not here: no orders exist.
        route(V + "product/order/page", r -> ok(page(list(), r)));
        route(V + "product/order/info", r -> fail(404, "No such order"));
        route("calvolio_activity_api/v1/invite/activity/invited/page/data", WalletApi::invited);
    }

    // ---------------------------------------------------------------- wallet

    static void addFlow(User u, int coins, String mode, String description, String orderId) {
        u.coins += coins;
        u.flow.add(0, obj("description", description, "updatedAt", System.currentTimeMillis(), "transmode", mode,
                "vcurrency", (coins >= 0 ? "+" : "") + coins, "canClick", orderId != null, "orderid", orderId));
    }

    private static List<Object> monthFlow(User u, String month) {
        List<Object> out = new ArrayList<>();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM");
        for (Map<String, Object> item : u.flow) {
            if (month == null || month.isEmpty() || month.equals(f.format(new Date((Long) item.get("updatedAt"))))) {
                out.add(item);
            }
        }
        return out;
    }

    private static Object monthly(Req r) {
        User u = r.need();
        String month = r.get("monthDate", new SimpleDateFormat("yyyy-MM").format(new Date()));
        int in = 0;
        int out = 0;
        for (Object o : monthFlow(u, month)) {
            int v = Integer.parseInt(String.valueOf(((Map<?, ?>) o).get("vcurrency")).replace("+", ""));
            if (v >= 0) {
                in += v;
            } else {
                out -= v;
            }
        }
        return ok(obj("monthDate", month, "monthIncomeCoins", String.valueOf(in), "monthExpensesCoins", String.valueOf(out)));
    }

    // ---------------------------------------------------------------- coupons and CD keys

    private static Object coupons(Req r) {
        User u = r.need();
        String able = r.get("able", "true");
        boolean usable = "true".equalsIgnoreCase(able) || "1".equals(able);
        long now = System.currentTimeMillis();
        List<Object> out = new ArrayList<>();
        for (Coupon c : u.coupons) {
            boolean valid = !c.used && c.end > now;
            if (valid == usable && (!r.has("type") || r.get("type").equalsIgnoreCase(c.type))) {
                out.add(obj("id", c.id, "amount", String.valueOf(c.amount), "type", c.type, "channel", c.channel,
                        "startTimeStamp", c.start, "endTimeStamp", c.end, "status", c.used ? 1 : 0, "isValidate", valid,
                        "nearExpire", valid && c.end - now < 3 * StubState.DAY));
            }
        }
        return ok(out);
    }

    static Coupon usableCoupon(User u, String id) {
        for (Coupon c : u.coupons) {
            if (c.id.equals(id) && !c.used && c.end > System.currentTimeMillis()) {
                return c;
            }
        }
        return null;
    }

    /** The monthly coupons of a member, for the current month of membership. */
    private static List<Object> vipCoupons(User u) {
        List<Object> out = new ArrayList<>();
        if (!u.vip()) {
            return out;
        }
        Calendar c = Calendar.getInstance();
        String month = new SimpleDateFormat("yyyyMM").format(c.getTime());
        c.set(Calendar.DAY_OF_MONTH, 1);
        long start = c.getTimeInMillis();
        c.add(Calendar.MONTH, 1);
        long end = Math.min(c.getTimeInMillis(), u.vipUntil);
        int i = 0;
        for (JsonElement amount : st().content.getAsJsonArray("vipMonthlyCoupons")) {
            String id = "VC" + u.id + "M" + month + "N" + (++i);
            out.add(obj("id", id, "amount", amount.getAsString(), "startTimeStamp", start, "endTimeStamp", end,
                    "startTime", StubState.time(start), "endTime", StubState.time(end),
                    "active", u.claimedVipCoupons.contains(id), "lockStatus", true));
        }
        return out;
    }

    private static Object receiveVipCoupon(Req r) {
        User u = r.need();
        String id = r.must("id");
        for (Object o : vipCoupons(u)) {
            Map<?, ?> vc = (Map<?, ?>) o;
            if (id.equals(vc.get("id"))) {
                if (u.claimedVipCoupons.contains(id)) {
                    return fail(409, "You have already received this coupon");
                }
                u.claimedVipCoupons.add(id);
                u.coupons.add(new Coupon(id, Integer.parseInt(String.valueOf(vc.get("amount"))), "ServiceQuestion", "VIP",
                        (Long) vc.get("endTimeStamp")));
                return ok();
            }
        }
        return fail(404, u.vip() ? "No such coupon" : "Member coupons are for VIP members");
    }

    private static Object exchangeCard(Req r) {
        User u = r.need();
        StubState.CdKey key = st().cdKeys.get(r.get("cardId", "").trim().toUpperCase());
        if (key == null) {
            return fail(404, "This card key does not exist");
        }
        if (key.usedBy != null) {
            return fail(409, "This card key has already been used");
        }
        key.usedBy = u.id;
        if ("vip".equals(StubState.str(key.json, "reward"))) {
            grantVip(u, key.json.get("days").getAsInt());
        } else {
            addFlow(u, key.json.get("amount").getAsInt(), "CDK", "Card key " + key.code, null);
        }
        ApiStubServer.log("user " + u.id + " used card key " + key.code + " (" + key.describe() + ")");
        return ok();
    }

    // ---------------------------------------------------------------- prices, bills, VIP

    private static Object chargeConfigs(Req r) {
        List<Object> out = new ArrayList<>();
        if ("VIP".equalsIgnoreCase(r.get("vt", ""))) {
            for (JsonElement e : st().content.getAsJsonArray("vipPlans")) {
                JsonObject p = e.getAsJsonObject();
                out.add(obj("id", StubState.str(p, "id"), "vt", "VIP", "channel", "common", "amount", StubState.str(p, "amount"),
                        "cnyRate", "1", "fee", StubState.str(p, "fee"), "feeAmount", StubState.str(p, "fee"), "type", StubState.str(p, "id"),
                        "reward_text", StubState.str(p, "text"), "status", "1", "rewardDesc", p.get("days").getAsInt() + " days", "activity", false,
                        "rechargeActivity", obj("type", "VIP", "raId", StubState.str(p, "id"), "racId", StubState.str(p, "id") + "-1",
                                "name", StubState.str(p, "text"), "feeAmount", StubState.str(p, "fee"),
                                "activityType", StubState.str(p, "activityType"))));
            }
        } else {
            for (JsonElement e : st().content.getAsJsonArray("recharge")) {
                JsonObject p = e.getAsJsonObject();
                out.add(obj("amount", StubState.str(p, "amount"), "fee", StubState.str(p, "fee"), "activity", false));
            }
        }
        return ok(out);
    }

    /**
     * A bill for a top-up or a VIP plan. Paid at once from coins when channel is the coin wallet;
     * any money channel leaves it unpaid, since no payment can complete here.
     */
    private static Map<String, Object> bill(Req r) {
        User u = r.need();
        String vt = r.get("vt", "PopCoin");
        String wdc = r.must("wdc");
        String currency = r.get("currency", "CNY");
        double fee;
        String title;
        JsonObject plan = null;
        if ("VIP".equalsIgnoreCase(vt)) {
            for (JsonElement e : st().content.getAsJsonArray("vipPlans")) {
                JsonObject p = e.getAsJsonObject();
                if (plan == null && (wdc.equals(StubState.str(p, "fee")) || wdc.equals(StubState.str(p, "amount")))
                        || r.get("raId", "").equals(StubState.str(p, "id"))) {
                    plan = p;
                }
            }
            if (plan == null) {
                throw new StubError(404, "No such VIP plan");
            }
            fee = Double.parseDouble(StubState.str(plan, "fee"));
            title = "VIP " + StubState.str(plan, "text");
        } else {
            int coins;
            try {
                coins = (int) Double.parseDouble(wdc);
            } catch (NumberFormatException e) {
                throw new StubError(400, "Wrong amount");
            }
            if (coins <= 0) {
                throw new StubError(400, "Wrong amount");
            }
            fee = coins / 10.0;
            title = coins + " coins";
        }
        String channel = r.get("channel", "");
        boolean coinPay = channel.toLowerCase().startsWith("popc");
        if (coinPay && !"VIP".equalsIgnoreCase(vt)) {
            throw new StubError(400, "Coins cannot buy coins");
        }
        String billNo = "B" + st().nextId() + st().token(3);
        Map<String, Object> b = obj("billno", billNo, "title", title, "fee", "USD".equals(currency) ? Math.round(fee / 7 * 100) / 100.0 : fee,
                "fee_type", currency, "userId", u.id, "vt", vt, "channel", channel, "paid", false,
                "days", plan == null ? null : plan.get("days").getAsInt());
        if (coinPay) {
            // the plan's price is its price in coins, as the app shows it and checks the balance
            int price = (int) Math.round(fee);
            if (u.coins < price) {
                throw new StubError(327, "Not enough coins: " + price + " needed, " + u.coins + " left");
            }
            addFlow(u, -price, "VIP", title, billNo);
            b.put("paid", true);
        }
        st().bills.put(billNo, b);
        ApiStubServer.log("bill " + billNo + " for " + u.id + ": " + title + (coinPay ? " (paid with coins)" : " (awaiting payment)"));
        return b;
    }

    private static Object payForVip(Req r) {
        User u = r.need();
        Map<String, Object> b = st().bills.get(r.get("transactionId", ""));
        if (b == null || !u.id.equals(b.get("userId"))) {
            return fail(404, "No such bill");
        }
        if (!Boolean.TRUE.equals(b.get("paid"))) {
            return fail(402, "The bill has not been paid");
        }
        if (Boolean.TRUE.equals(b.get("used"))) {
            return fail(409, "This bill has already been used");
        }
        b.put("used", true);
        grantVip(u, (Integer) b.get("days"));
        return ApiStubServer.obj("code", 200, "codemsg", "You are a VIP member until " + StubState.day(u.vipUntil), "success", true);
    }

    static void grantVip(User u, int days) {
        u.vipUntil = Math.max(u.vipUntil, System.currentTimeMillis()) + days * StubState.DAY;
        ApiStubServer.systemNotice(u.id, "vdc2n", obj("displayText", "You have received " + days + " VIP days, valid until "
                + StubState.day(u.vipUntil) + "."));
    }

    /** A new account's register coupons, told of in a notice. */
    static void registerCoupons(User u) {
        List<Object> told = new ArrayList<>();
        for (JsonElement e : st().content.getAsJsonArray("registerCoupons")) {
            JsonObject t = e.getAsJsonObject();
            Coupon c = new Coupon("RC" + u.id + "N" + (told.size() + 1), t.get("amount").getAsInt(), StubState.str(t, "type"),
                    "Register", System.currentTimeMillis() + t.get("days").getAsInt() * StubState.DAY);
            u.coupons.add(c);
            told.add(obj("amount", String.valueOf(c.amount), "couponType", c.type, "endTime", c.end, "num", 1));
        }
        ApiStubServer.systemNotice(u.id, "acn2n", obj("displayText", "Welcome! Your register coupons are in your wallet.", "coupons", told));
    }

    static Map<String, Object> vipExtra(User u) {
        int members = 0;
        for (User x : st().users.values()) {
            members += x.vip() ? 1 : 0;
        }
        // The app reads each flag as "for VIP members only", whoever asks.
        Map<String, Object> privilege = obj();
        for (String t : new String[]{"ETSL", "ITSL", "DCTA", "PUA", "ASK", "RESN", "TEST", "SD", "SE", "FWD"}) {
            privilege.put(t, st().vipTypes.contains(t));
        }
        return obj("vipActList", list(), "vipCount", String.valueOf(members), "vipPrivilege", privilege);
    }

    static Map<String, Object> vipMemberDetail(User u) {
        Map<String, Object> member = obj("vip", u.vip());
        if (u.vipUntil > 0) {
            member.put("validTo", StubState.time(u.vipUntil));
            member.put("validToStamp", String.valueOf(u.vipUntil));
        }
        return obj("vipMember", member, "vipCoupon", vipCoupons(u));
    }

    // ---------------------------------------------------------------- points and tasks

    private static int signStreak(User u) {
        long day = System.currentTimeMillis();
        if (!u.signDays.contains(StubState.day(day))) {
            day -= StubState.DAY;
        }
        int n = 0;
        while (u.signDays.contains(StubState.day(day))) {
            n++;
            day -= StubState.DAY;
        }
        return n;
    }

    private static Map<String, Object> pointsHome(User u) {
        List<Integer> rewards = new ArrayList<>();
        for (JsonElement e : st().content.getAsJsonArray("signInRewards")) {
            rewards.add(e.getAsInt());
        }
        Map<String, Object> reward = obj();
        for (int i = 0; i < 7; i++) {
            reward.put("Day" + (i + 1), rewards.get(Math.min(i, rewards.size() - 1)));
        }
        Map<String, List<Object>> byType = new java.util.LinkedHashMap<>();
        for (JsonElement e : st().content.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            String state = u.tasks.get(taskKey(t));
            byType.computeIfAbsent(StubState.str(t, "type"), k -> new ArrayList<>()).add(obj("taskId", StubState.str(t, "taskId"),
                    "status", state == null ? "-1" : "done".equals(state) ? "0" : "1", "finishStatus", state != null,
                    "taskName", StubState.str(t, "name"), "vipReward", StubState.str(t, "vipReward"), "commonReward", StubState.str(t, "reward"),
                    "taskType", StubState.str(t, "type"), "video", t.has("video") ? ApiStubServer.address(StubState.str(t, "video")) : null));
        }
        List<Object> taskList = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : byType.entrySet()) {
            taskList.add(obj("taskType", e.getKey(), "userTaskDetail", e.getValue()));
        }
        return obj("userPoints", String.valueOf(u.points), "signedInToday", u.signDays.contains(StubState.day(System.currentTimeMillis())),
                "continuousSignInDays", signStreak(u), "continuousSignInReward", reward, "taskList", taskList);
    }

    private static void addPoints(User u, int amount, String taskId, String name) {
        u.points += amount;
        u.pointsLog.add(0, obj("taskType", obj("id", taskId, "name", name, "display", name), "vipBonus", u.vip(),
                "recordTimeStamp", System.currentTimeMillis(), "pointsAmount", amount));
    }

    private static Object signIn(Req r) {
        User u = r.need();
        String today = StubState.day(System.currentTimeMillis());
        if (u.signDays.contains(today)) {
            return fail(409, "You have already signed in today");
        }
        u.signDays.add(today);
        int streak = signStreak(u);
        com.google.gson.JsonArray rewards = st().content.getAsJsonArray("signInRewards");
        int amount = rewards.get(Math.min((streak - 1) % 7, rewards.size() - 1)).getAsInt();
        addPoints(u, amount, "signIn", "Daily sign-in");
        return ok();
    }

    private static JsonObject task(String taskId) {
        for (JsonElement e : st().content.getAsJsonArray("tasks")) {
            if (taskId.equals(StubState.str(e.getAsJsonObject(), "taskId"))) {
                return e.getAsJsonObject();
            }
        }
        throw new StubError(404, "No such task");
    }

    /** Daily tasks count once a day, the others once. */
    private static String taskKey(JsonObject task) {
        String id = StubState.str(task, "taskId");
        return "1".equals(StubState.str(task, "type")) ? id + "@" + StubState.day(System.currentTimeMillis()) : id;
    }

    /** Marks the inviter's invite task done when u signed up from an invitation. */
    static void inviteDone(User u) {
        if (u.originDistinctId != null) {
            taskDone(st().users.get(u.originDistinctId), "11");
        }
    }

    /** Marks a task done for the signed-in user, if the request carries one (used by other APIs). */
    static void taskDone(User u, String taskId) {
        if (u != null) {
            u.tasks.putIfAbsent(taskKey(task(taskId)), "done");
        }
    }

    private static Object claimTask(Req r) {
        User u = r.need();
        JsonObject t = task(r.must("taskId"));
        String key = taskKey(t);
        String state = u.tasks.get(key);
        if (state == null) {
            return fail(400, "Finish the task first");
        }
        if ("claimed".equals(state)) {
            return fail(409, "You have already received this reward");
        }
        u.tasks.put(key, "claimed");
        addPoints(u, Integer.parseInt(StubState.str(t, u.vip() ? "vipReward" : "reward")), StubState.str(t, "taskId"), StubState.str(t, "name"));
        return ok();
    }

    // ---------------------------------------------------------------- invitations

    private static Object invited(Req r) {
        User u = r.need();
        List<Object> friends = new ArrayList<>();
        for (User x : st().users.values()) {
            if (u.id.equals(x.originDistinctId)) {
                friends.add(obj("userId", x.id, "name", x.name, "avatar", x.avatar,
                        "mobile", x.mobile == null ? null : x.mobile.replaceAll("(\\d{3})\\d+(\\d{2})", "$1****$2"),
                        "createdAt", StubState.time(x.createdAt)));
            }
        }
        List<Object> rewards = new ArrayList<>();
        for (JsonElement e : st().content.getAsJsonArray("inviteRewards")) {
            JsonObject t = e.getAsJsonObject();
            boolean reached = friends.size() >= t.get("count").getAsInt();
            rewards.add(obj("r", StubState.str(t, "reward"), "h", reached, "m", reached));
        }
        return ok(obj("rewardList", rewards, "invitedUserPageList", page(friends, r)));
    }
}
