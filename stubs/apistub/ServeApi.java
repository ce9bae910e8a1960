// Stand-in for the API server's tutoring side (calvolio_serveprovider2c_api): the tutors of
// content.json, matching prices, placing an order (a tutor accepts it after a short delay, told
// to the app through the OrderListener hook), cancelling, order details and history, billing
// from the coin wallet, renewals, service records and remarks.
package apistub;

import apistub.ApiStubServer.Req;
import apistub.StubState.Coupon;
import apistub.StubState.Order;
import apistub.StubState.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static apistub.ApiStubServer.fail;
import static apistub.ApiStubServer.list;
import static apistub.ApiStubServer.obj;
import static apistub.ApiStubServer.ok;
import static apistub.ApiStubServer.page;
import static apistub.ApiStubServer.route;

final class ServeApi {
    static final int SESSION_SECONDS = 600;


    private static final String P = "calvolio_serveprovider2c_api/v1/";
    static final String WAIT = "0";
    static final String CANCEL = "2";
    static final String REJECT = "3";
    static final String ACCEPT = "5";
    static final String COMPLETED = "20";
    /** How long an order waits for a tutor. */
    static final long VALID_MS = 60_000;

    private ServeApi() {
    }

    static StubState st() {
        return ApiStubServer.state();
    }

    static void register() {
        route(P + "provider/earth/card/tag", r -> ok(cardTag()));
        route(P + "serve_v2/user/search/page", ServeApi::searchTutors);
        route(P + "serve_v2/user/place_anorder", ServeApi::placeOrder);
        route(P + "serve_v2/user/cancel_order", r -> {
            Order o = order(r, r.get("orderId"));
            boolean cancel = (WAIT.equals(o.status) || ACCEPT.equals(o.status)) && !o.settled;
            if (cancel) {
                o.status = CANCEL;
            }
            return ok(obj("cancelRet", cancel));
        });
        route(P + "serve_v2/order_context_detail", r -> {
            Order o = order(r, r.get("orderId"));
            User student = st().users.get(o.userId);
            User tutor = o.serveUserId == null ? null : st().users.get(o.serveUserId);
            int minutes = 5;
            // The app adds renewalDuration to the session's length in seconds.
            return ok(obj("order", orderInfo(o), "userView", AccountApi.simple(student, tutor),
                    "serveUserView", tutor == null ? null : AccountApi.simple(tutor, student),
                    "renewal", obj("renewalDuration", minutes * 60, "canRenewal", student.coins >= minutes * o.price,
                            "renewalPerMinuteAmount", String.valueOf(o.price))));
        });
        route(P + "serve/orders/detail", r -> ok(orderDetail(order(r, r.get("serveOrderId", r.get("orderId"))))));
        route(P + "serve/orders/list", ServeApi::orderList);
        route(P + "serve/orders/balance/v2", ServeApi::settle);
        route(P + "serve/orders/creRenewal", r -> {
            Order o = order(r, r.get("serveOrderId"));
            // duration is in seconds, as the order's own duration.
            int seconds = Math.max(1, r.num("duration", 300));
            int minutes = (seconds + 59) / 60;
            User u = r.need();
            if (u.coins < minutes * o.price) {
                return fail(327, "Not enough coins for " + minutes + " more minutes");
            }
            o.duration += seconds;
            return ok();
        });
        route(P + "serve/orders/uploadServRecord", r -> {
            Order o = order(r, r.get("serveOrderId"));
            // content is the session's messages (ChatOrderMsgRequest: send_user_id, content, type
            // RC:TxtMsg or RC:ImgMsg); each becomes one record of the order.
            for (JsonElement e : JsonParser.parseString(r.must("content")).getAsJsonArray()) {
                JsonObject m = e.getAsJsonObject();
                User from = st().users.get(StubState.str(m, "send_user_id"));
                o.serviceRecords.add(obj("userId", StubState.str(m, "send_user_id"), "content", StubState.str(m, "content"),
                        "type", StubState.str(m, "type"), "avatar", from == null ? null : AccountApi.simple(from, null).get("userAvatar")));
            }
            answer(o);
            return ok();
        });
        route(P + "serve/user/evaluate/order", r -> {
            Order o = order(r, r.get("orderId"));
            int stars = r.num("stars", 0);
            if (stars < 1 || stars > 5) {
                return fail(400, "Please give 1 to 5 stars");
            }
            if (!COMPLETED.equals(o.status)) {
                return fail(400, "Only finished orders can be rated");
            }
            o.evaluation = obj("id", st().nextId(), "orderId", o.id, "comment", r.get("comment"), "audioInfo", r.get("audioInfo"),
                    "fromUserId", o.userId, "toUserId", o.serveUserId, "audioComment", r.get("audioComment"),
                    "serviceStars", (float) stars, "type", r.get("type"));
            return ok();
        });
    }

    // ---------------------------------------------------------------- tutors and prices

    static List<User> tutors() {
        List<User> out = new ArrayList<>();
        for (User u : st().users.values()) {
            if (u.tutor != null) {
                out.add(u);
            }
        }
        return out;
    }

    static int price(User tutor) {
        return Integer.parseInt(StubState.str(tutor.tutor, "pricePerMinute"));
    }

    static List<Object> serviceLevels(User u) {
        if (u.tutor == null) {
            return list();
        }
        JsonObject level = u.tutor.getAsJsonObject("level");
        return list(obj("serviceLevelAmount", String.valueOf(price(u)), "serviceLevel", level, "serviceLevelDefined", level,
                "serviceLan", AccountApi.lang(u.nativeLanguage)));
    }

    private static Map<String, Object> cardTag() {
        List<User> tutors = tutors();
        int min = Integer.MAX_VALUE;
        Map<String, Map<String, Object>> levels = new LinkedHashMap<>();
        List<Object> areas = list(obj("id", "buxian_region", "display", "Any", "flag", true));
        for (User t : tutors) {
            min = Math.min(min, price(t));
            JsonObject level = t.tutor.getAsJsonObject("level");
            String id = StubState.str(level, "id");
            levels.putIfAbsent(id, obj("levelnum", levels.size() + 1, "unitPrice", String.valueOf(price(t)),
                    "serverLevel", obj("id", id, "display", StubState.str(level, "display"), "flag", levels.isEmpty()),
                    "serviceLevels", id, "defaulted", levels.isEmpty()));
            Map<String, Object> area = AccountApi.region(t.homeCountry);
            area.put("flag", false);
            if (!areas.contains(area)) {
                areas.add(area);
            }
        }
        int n = tutors.size();
        // The app takes these as the session's length, in seconds, for each kind of matching.
        int s = SESSION_SECONDS;
        return obj("retrieveMatching", s, "retrieveMatchingFiveStep", s, "retrieveMatchingBookQuestion", s, "retrieveMatchingScene", s,
                "directionalMatching", s, "directionalMatchingFiveStep", s, "directionalMatchingScene", s,
                "minServiceLevelPrice", String.valueOf(n == 0 ? 0 : min), "area", areas, "defaultArea", areas.get(0),
                "wantedLevel", new ArrayList<>(levels.values()));
    }

    private static Object searchTutors(Req r) {
        User viewer = r.userOr("userId");
        String q = r.get("q", "").toLowerCase(Locale.ROOT);
        List<Object> items = new ArrayList<>();
        for (User t : tutors()) {
            if (q.isEmpty() || (t.name + " " + t.signature).toLowerCase(Locale.ROOT).contains(q)) {
                Map<String, Object> m = AccountApi.simple(t, viewer);
                Map<String, Object> last = null;
                for (Order o : st().orders.values()) {
                    if (t.id.equals(o.serveUserId) && o.evaluation != null) {
                        last = o.evaluation;
                    }
                }
                m.put("lastNiceeval", last);
                m.put("present", obj("busy", busy(t), "on", true, "user", t.id));
                items.add(m);
            }
        }
        return ok(page(items, r));
    }

    private static boolean busy(User tutor) {
        for (Order o : st().orders.values()) {
            if (tutor.id.equals(o.serveUserId) && ACCEPT.equals(o.status)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- orders

    private static Order order(Req r, String id) {
        User u = r.need();
        Order o = id == null ? null : st().orders.get(id);
        if (o == null || !(u.id.equals(o.userId) || u.id.equals(o.serveUserId))) {
            throw new ApiStubServer.StubError(404, "No such order");
        }
        return o;
    }

    /**
     * Picks a free tutor (the named one in P2p mode, else one of the wanted level and language),
     * checks the coins for the first minute, and lets the tutor accept after apistub.acceptMs
     * (3000 by default); unanswered orders are rejected after a minute.
     */
    private static Object placeOrder(Req r) {
        User u = r.need();
        String wantedLevel = r.get("serveLevels", "");
        String language = r.get("serveLanguage", "English");
        User tutor = null;
        int candidates = 0;
        for (User t : tutors()) {
            boolean fits = r.has("serveUserId") ? t.id.equals(r.get("serveUserId"))
                    : (wantedLevel.isEmpty() || wantedLevel.contains(StubState.str(t.tutor.getAsJsonObject("level"), "id")))
                    && (language.equalsIgnoreCase(t.nativeLanguage) || language.isEmpty());
            if (fits) {
                candidates++;
                if (tutor == null || busy(tutor) && !busy(t)) {
                    tutor = t;
                }
            }
        }
        if (tutor == null) {
            return fail(404, "No tutor is available for this request now");
        }
        Coupon coupon = null;
        if (r.has("couponId")) {
            coupon = WalletApi.usableCoupon(u, r.get("couponId"));
            if (coupon == null) {
                return fail(404, "This coupon cannot be used");
            }
        }
        int perMinute = price(tutor);
        if (u.coins + (coupon == null ? 0 : coupon.amount) < perMinute) {
            return fail(327, "Not enough coins: a minute with this tutor costs " + perMinute);
        }
        Order o = new Order();
        o.id = st().nextId();
        o.userId = u.id;
        o.buType = r.get("buType", "10");
        o.mode = r.get("mode", "1");
        o.resource = r.get("resource");
        o.resourceType = r.get("resourceType");
        o.resourceName = r.get("resourceName");
        o.serveLanguage = language;
        o.couponId = coupon == null ? null : coupon.id;
        o.duration = r.num("duration", 0);
        o.price = perMinute;
        o.validUntil = System.currentTimeMillis() + VALID_MS;
        if (o.resource != null && o.resource.startsWith("{")) {
            JsonObject res = JsonParser.parseString(o.resource).getAsJsonObject();
            if ("BookParagraphQuestion".equals(StubState.str(res, "t"))) {
                o.questionId = StubState.str(res, "id");
            }
        }
        st().orders.put(o.id, o);
        int waiting = 0;
        for (Order x : st().orders.values()) {
            waiting += WAIT.equals(x.status) ? 1 : 0;
        }
        final String tutorId = tutor.id;
        long delay = Long.parseLong(System.getProperty("apistub.acceptMs", "3000"));
        if (!"3".equals(o.buType)) {
            st().later(delay, () -> accept(o, tutorId));
            st().later(VALID_MS, () -> expire(o));
        }
        ApiStubServer.log("order " + o.id + " placed by " + u.id + ", tutor " + tutorId + " answers in " + delay + " ms");
        return ok(obj("waitOrderNum", String.valueOf(waiting), "order", orderInfo(o), "matchServeUserNum", candidates,
                "validTime", o.validUntil));
    }

    private static void accept(Order o, String tutorId) {
        if (!WAIT.equals(o.status)) {
            return;
        }
        o.status = ACCEPT;
        o.serveUserId = tutorId;
        o.acceptedAt = System.currentTimeMillis();
        ApiStubServer.log("order " + o.id + " accepted by tutor " + tutorId);
        ApiStubServer.OrderListener l = ApiStubServer.orderListener();
        if (l != null) {
            l.onOrderAccepted(o.userId, tutorId, ApiStubServer.GSON.toJson(orderInfo(o)));
        }
    }

    private static void expire(Order o) {
        if (!WAIT.equals(o.status)) {
            return;
        }
        o.status = REJECT;
        ApiStubServer.OrderListener l = ApiStubServer.orderListener();
        if (l != null) {
            l.onOrderRejected(o.userId, ApiStubServer.GSON.toJson(orderInfo(o)));
        }
    }

    /** ServePlaceAnorderResponse.OrderInfo. */
    static Map<String, Object> orderInfo(Order o) {
        User tutor = o.serveUserId == null ? null : st().users.get(o.serveUserId);
        // amount is the price of the order's duration (renewals included), its minutes rounded up as billed
        return obj("id", o.id, "userId", o.userId, "serveUserId", o.serveUserId, "type", o.mode, "resourceType", o.resourceType,
                "resource", o.resource, "amount", String.valueOf((o.duration + 59) / 60 * o.price), "buType", o.buType, "status", o.status, "mode", o.mode,
                "duration", o.duration, "createdAtStamp", o.createdAt,
                "userServeBriefViewVTO", tutor == null ? null : AccountApi.simple(tutor, st().users.get(o.userId)),
                "serveLanguage", AccountApi.lang(o.serveLanguage), "serveUserRespAtStamp", o.acceptedAt);
    }

    /** OrderDetailResponse.OrderDetail. */
    static Map<String, Object> orderDetail(Order o) {
        Map<String, Object> m = orderInfo(o);
        User student = st().users.get(o.userId);
        int stars = o.evaluation == null ? 0 : Math.round((Float) o.evaluation.get("serviceStars"));
        m.putAll(obj("settlementAmount", String.valueOf(o.settledAmount), "settlementPayAmount", String.valueOf(o.settledAmount),
                "settlementDuration", o.settledSeconds, "settlementErrDuration", o.settledErrSeconds,
                "settlementStatus", o.settled ? "2" : "0", "settlementTimeStamp", o.settledAt,
                "effectiveAtTimeStamp", o.acceptedAt, "effectiveEndTimeStamp", o.settledAt, "dayNum", 0,
                "serveOrderEvaluatesVTO", o.evaluation, "servRecordRes", o.serviceRecords,
                "serveEvalStars", stars, "userEvalStars", stars));
        StubState.Question q = o.questionId == null ? null : st().questions.get(o.questionId);
        if (q != null) {
            m.put("bookParagraphQuestionContent", LearnApi.questionDetail(q, student));
        }
        return m;
    }

    /** The user's orders as a learner; query type 1 praised, 2 failed, 5 not yet rated, 6 badly rated. */
    private static Object orderList(Req r) {
        User u = r.need();
        String query = r.get("orderQueryType", "0");
        List<Object> items = new ArrayList<>();
        List<Order> all = new ArrayList<>(st().orders.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Order o = all.get(i);
            if (!u.id.equals(o.userId) || (r.has("resourceType") && !r.get("resourceType").equals(o.resourceType))) {
                continue;
            }
            float stars = o.evaluation == null ? 0 : (Float) o.evaluation.get("serviceStars");
            boolean keep;
            switch (query) {
                case "1":
                    keep = stars >= 4;
                    break;
                case "2":
                    keep = o.error || REJECT.equals(o.status);
                    break;
                case "5":
                    keep = COMPLETED.equals(o.status) && o.evaluation == null;
                    break;
                case "6":
                    keep = o.evaluation != null && stars <= 2;
                    break;
                default:
                    keep = true;
            }
            if (keep) {
                items.add(orderDetail(o));
            }
        }
        return ok(page(items, r));
    }

    /**
     * Ends the service: the billed minutes (duration less errDuration on error, rounded up) times
     * the tutor's price, less the coupon, are taken from the coins. A second call repeats the bill.
     */
    private static Object settle(Req r) {
        Order o = order(r, r.get("serveOrderId", r.get("orderId")));
        if (!o.settled) {
            User u = st().users.get(o.userId);
            int seconds = Math.max(0, r.num("duration", 0));
            o.error = Boolean.parseBoolean(r.get("error", "false"));
            int errSeconds = o.error ? Math.max(0, r.num("errDuration", 0)) : 0;
            int billed = Math.max(0, seconds - errSeconds);
            int minutes = (billed + 59) / 60;
            int amount = minutes * o.price;
            if (WAIT.equals(o.status)) {
                o.status = CANCEL;
                amount = 0;
            } else {
                o.status = COMPLETED;
            }
            Coupon c = o.couponId == null ? null : WalletApi.usableCoupon(u, o.couponId);
            if (c != null && amount > 0) {
                c.used = true;
                amount = Math.max(0, amount - c.amount);
            }
            int paid = Math.min(amount, u.coins);
            if (paid > 0) {
                WalletApi.addFlow(u, -paid, "SVP", "Tutoring, " + minutes + " min", o.id);
            }
            o.settled = true;
            o.settledSeconds = billed;
            o.settledErrSeconds = errSeconds;
            o.settledAmount = paid;
            o.settledAt = System.currentTimeMillis();
            answer(o);
        }
        return ok(obj("price", String.valueOf(o.settledAmount), "duration", o.settledSeconds));
    }

    /**
     * Once a billed order on a question has ended, the tutor's messages of the session (which the
     * app uploads beside the bill, in either order) make its answer: texts its text, pictures its
     * images.
     */
    private static void answer(Order o) {
        if (!o.settled || o.settledSeconds <= 0 || o.questionId == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        List<Object> images = new ArrayList<>();
        for (Map<String, Object> rec : o.serviceRecords) {
            if (!o.serveUserId.equals(rec.get("userId"))) {
                continue;
            }
            if ("RC:ImgMsg".equals(rec.get("type"))) {
                images.add(rec.get("content"));
            } else {
                text.append(text.length() > 0 ? "\n" : "").append(rec.get("content"));
            }
        }
        LearnApi.answerFromOrder(o, text.length() > 0 ? text.toString() : "Answered in a " + (o.settledSeconds + 59) / 60
                + "-minute call with " + st().users.get(o.serveUserId).name + ".", images);
    }
}
