// Stand-in for the API server's learning side (calvolio_scan_api): books, units, sections and
// paragraphs of content.json with their resources (dictation, recitation, intensive and extensive
// listening, scene dialogue, self expression, tests, fun words), banners and search, page scans,
// the user's study plan, progress and practice records, and the questions users post with their
// answers.
package apistub;

import apistub.ApiStubServer.Req;
import apistub.ApiStubServer.StubError;
import apistub.StubState.Answer;
import apistub.StubState.Book;
import apistub.StubState.Para;
import apistub.StubState.Question;
import apistub.StubState.Res;
import apistub.StubState.Sec;
import apistub.StubState.Unit;
import apistub.StubState.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import static apistub.ApiStubServer.fail;
import static apistub.ApiStubServer.file;
import static apistub.ApiStubServer.list;
import static apistub.ApiStubServer.obj;
import static apistub.ApiStubServer.ok;
import static apistub.ApiStubServer.page;
import static apistub.ApiStubServer.route;
import static apistub.StubState.arr;
import static apistub.StubState.str;

final class LearnApi {

    private static final String S = "calvolio_scan_api/v1/";
    /** Resource types in the order the tabs show them. */
    static final List<String> TYPES = Arrays.asList("FWD", "ITSL", "RESN", "DCTA", "SD", "SE", "ETSL", "TEST");
    private static final Map<String, String> REF = new LinkedHashMap<>();

    static {
        REF.put("FWD", "FunWords");
        REF.put("ITSL", "IntensiveListening");
        REF.put("ETSL", "ExtensiveListening");
        REF.put("SD", "SceneDialog");
        REF.put("SE", "SelfExpression");
        REF.put("TEST", "Test");
    }

    private LearnApi() {
    }

    static StubState st() {
        return ApiStubServer.state();
    }

    static void register() {
        route(S + "banner/list", r -> {
            List<Object> items = new ArrayList<>();
            int n = 0;
            for (JsonElement e : st().content.getAsJsonArray("banners")) {
                JsonObject b = e.getAsJsonObject();
                if (!r.has("type") || r.get("type").equals(str(b, "type"))) {
                    items.add(obj("id", str(b, "id"), "cover", file("img/banner-" + str(b, "title") + ".png"), "bannerAddress", str(b, "url"),
                            "url", str(b, "url"), "type", str(b, "type"), "sortNo", String.valueOf(++n), "status", "1"));
                }
            }
            return ok(page(items, r));
        });
        route(S + "book/hot_search_words", r -> ok(st().content.getAsJsonArray("hotWords")));
        route(S + "book/search/book_page", LearnApi::search);
        route(S + "book/recommend/book_page", LearnApi::recommend);
        route(S + "book/scanBookPage", r -> {
            User u = r.userOr("userId");
            List<Object> items = new ArrayList<>();
            for (String id : u == null ? new LinkedList<String>() : u.scanned) {
                items.add(bookView(st().books.get(id), u));
            }
            return ok(page(items, r));
        });
        route(S + "book/detail", r -> {
            Book b = r.has("isbnNo") ? byIsbn(r.get("isbnNo")) : st().books.get(r.get("id", ""));
            if (b == null) {
                return fail(404, "This book is not in the library yet");
            }
            User u = r.userOr("userId");
            if (u != null && r.has("isbnNo")) {
                seen(u, b);
            }
            return ok(obj("bookView", bookView(b, u)));
        });
        route(S + "book/chapter/directory", r -> ok(directory(book(r), r.userOr("userId"))));
        route(S + "book/chapter/directory_detail", r -> {
            Book b = book(r);
            User u = r.userOr("userId");
            List<Object> units = new ArrayList<>();
            for (Unit unit : b.units) {
                units.add(unitView(unit, u));
            }
            return ok(obj("bookView", bookView(b, u), "chapterViews", units));
        });
        route(S + "book/chapters/resources_detail", LearnApi::sections);
        route(S + "book/chapter/resources_child_detail", r -> {
            Sec s = section(r);
            User u = r.userOr("userId");
            String type = r.get("resourceType");
            List<Object> paras = new ArrayList<>();
            for (Para p : s.paras) {
                if (type == null || ofType(p.res, type) != null) {
                    paras.add(paraView(p, u, type));
                }
            }
            return ok(obj("chapterDetailView", chapterView(s, u, type), "paragraphDetailViews", paras));
        });
        route(S + "book/chapter/resources_child_full", LearnApi::childFull);
        route(S + "book/scan/detections", LearnApi::scan);
        route(S + "book/scanMock/detections", r -> {
            Para p = st().books.values().iterator().next().sections().get(0).paras.get(0);
            Map<String, Object> hit = hit(p, r.userOr("userId"));
            hit.put("hitMockImage", file("img/page-" + p.id + ".png"));
            return ok(obj("hasHit", true, "hitBookView", hit.get("hitBookView"), "hitRets", list(hit)));
        });
        route(S + "wish/book/add", r -> {
            User u = r.need();
            String isbn = r.must("isbnCode").replaceAll("[^0-9Xx]", "");
            if (isbn.length() != 10 && isbn.length() != 13) {
                return fail(400, "Please enter the 10 or 13 digits of the ISBN");
            }
            if (byIsbn(isbn) != null) {
                return fail(409, "This book is already in the library, scan its cover or search for it");
            }
            st().wishes.add(obj("userId", u.id, "isbn", isbn, "pic", r.get("bookPic"), "at", System.currentTimeMillis()));
            return ok();
        });

        route(S + "book/study/addPlan", r -> {
            User u = r.need();
            Book b = st().books.get(r.must("bookId"));
            if (b == null) {
                return fail(404, "No such book");
            }
            u.plan.remove(b.id);
            u.plan.addFirst(b.id);
            return ok();
        });
        route(S + "book/study/removePlan", r -> {
            r.need().plan.remove(r.must("bookId"));
            return ok();
        });
        route(S + "book/study/planList", r -> {
            User u = r.userOr("userId");
            List<Object> out = new ArrayList<>();
            for (String id : u == null ? new LinkedList<String>() : u.plan) {
                out.add(bookView(st().books.get(id), u));
            }
            return ok(out);
        });
        route(S + "book/study/submitStudyProgress", r -> {
            User u = r.need();
            Res res = res(r.must("resourceId"));
            u.learned.add(res.id);
            if (!u.plan.contains(res.book().id)) {
                u.plan.addFirst(res.book().id);
            }
            return ok();
        });
        route(S + "book/study/addStudyStatistic", r -> {
            User u = r.need();
            Book b = st().books.get(r.must("bookId"));
            if (b == null) {
                return fail(404, "No such book");
            }
            u.learnSeconds.merge(b.id, Math.max(0, r.num("learnTime", 0)), Integer::sum);
            return ok();
        });

        route(S + "scene/dictation/detail", r -> ok(dictation(res(r.get("dictationId", r.get("id", ""))))));
        route(S + "scene/dictation/judge", LearnApi::judgeDictation);
        route(S + "scene/dictation/study/page", r -> ok(page(records(r, "sceneId"), r)));
        route(S + "sncontent/recitation/recitationDetail", r -> ok(recitation(res(r.get("recitationId", r.get("id", ""))))));
        route(S + "scene/recitation/judge", r -> record(r, "recitationId", "recitationAudios", "recitationAudios"));
        route(S + "scene/recitation/study/page", r -> ok(page(records(r, "recitationId"), r)));
        route(S + "sncontent/content/contentDetail", r -> ok(intensive(res(r.must("id")))));
        route(S + "scene/intensive/listening/judge", r -> record(r, "sceneId", "audioItems", "listeningItems"));
        route(S + "scene/intensive/listening/study/page", r -> ok(page(records(r, "sceneId"), r)));
        route(S + "sncontent/funWord/funWordsDetail", r -> ok(funWords(res(r.must("id")))));
        route(S + "scene/fun/words/judge", r -> record(r, "sceneId", "audioItems", "wordItems"));
        route(S + "scene/fun/words/study/page", r -> ok(page(records(r, "sceneId"), r)));
        route(S + "sncontent/sceneDialog/detail", r -> ok(dialogue(res(r.must("id")), r.userOr("userId"))));
        route(S + "sncontent/expression/expressionDetail", r -> ok(expression(res(r.must("id")))));
        route(S + "sncontent/test/testDetail", r -> ok(test(res(r.must("id")))));
        route(S + "book/groupResource/query", r -> {
            Book b = book(r);
            User u = r.userOr("userId");
            String type = r.get("resourceType", "ETSL");
            List<Object> out = new ArrayList<>();
            for (Res res : b.res) {
                if (type.equals(res.type)) {
                    out.add(obj("contentType", res.textType(), "bookId", b.id, "resourceId", res.id, "resourceType", res.type,
                            "contentId", res.para != null ? res.para.id : res.sec.id, "parentId", res.sec.id,
                            "content", str(res.json, "title"), "userExtra", extra(res, u)));
                }
            }
            return ok(out);
        });
        route(S + "sncontent/extensive_listening_item/detail", r -> ok(extensive(res(r.must("id")))));

        route(S + "book/questions/create", LearnApi::ask);
        route(S + "book/questions/questionPage", LearnApi::questionPage);
        route(S + "book/questions/delete", r -> {
            User u = r.need();
            Question q = st().questions.get(r.must("id"));
            if (q == null || !q.userId.equals(u.id)) {
                return fail(404, "No such question");
            }
            st().questions.remove(q.id);
            return ok();
        });
        route(S + "book/questions/doFavor", r -> {
            User u = r.need();
            Answer a = answer(r.must("contentId"));
            if (a == null) {
                return fail(404, "No such answer");
            }
            if (Boolean.parseBoolean(r.get("favor", "true"))) {
                a.favorBy.add(u.id);
            } else {
                a.favorBy.remove(u.id);
            }
            return ok();
        });
        route(S + "book/questions/answerPage", r -> {
            Question q = st().questions.get(r.must("questionId"));
            if (q == null) {
                return fail(404, "No such question");
            }
            User u = r.userOr("userId");
            List<Answer> answers = new ArrayList<>(q.answers);
            if (r.get("orderBy", "").toLowerCase(Locale.ROOT).contains("favor")) {
                answers.sort(Comparator.comparingInt((Answer a) -> -a.favorBy.size()));
            } else {
                answers.sort(Comparator.comparingLong((Answer a) -> -a.createdAt));
            }
            List<Object> items = new ArrayList<>();
            for (Answer a : answers) {
                items.add(answerView(a, u));
            }
            return ok(page(items, r));
        });
        route(S + "book/questions/detail", r -> {
            Question q = st().questions.get(r.must("id"));
            if (q == null) {
                return fail(404, "This question has been deleted");
            }
            return ok(questionDetail(q, r.userOr("userId")));
        });
    }

    // ---------------------------------------------------------------- lookups

    private static Book book(Req r) {
        Book b = st().books.get(r.get("id", r.get("bookId", "")));
        if (b == null) {
            throw new StubError(404, "No such book");
        }
        return b;
    }

    private static Sec section(Req r) {
        Sec s = st().sections.get(r.get("sectionId", ""));
        if (s == null) {
            throw new StubError(404, "No such section");
        }
        return s;
    }

    static Res res(String id) {
        Res res = st().resources.get(id);
        if (res == null) {
            throw new StubError(404, "No such learning content");
        }
        return res;
    }

    private static Book byIsbn(String isbn) {
        String digits = isbn.replaceAll("[^0-9Xx]", "");
        for (Book b : st().books.values()) {
            if (digits.equals(b.s("isbnNo"))) {
                return b;
            }
        }
        return null;
    }

    private static Res ofType(List<Res> list, String type) {
        for (Res r : list) {
            if (r.type.equals(type)) {
                return r;
            }
        }
        return null;
    }

    private static void seen(User u, Book b) {
        u.scanned.remove(b.id);
        u.scanned.addFirst(b.id);
    }

    // ---------------------------------------------------------------- views

    static Map<String, Object> bookView(Book b, User u) {
        int learners = 0;
        int scanners = 0;
        List<Object> learnViews = new ArrayList<>();
        for (User x : st().users.values()) {
            if (x.plan.contains(b.id)) {
                learners++;
                learnViews.add(obj("userId", x.id, "userNickName", x.name, "userAvatar", AccountApi.simple(x, null).get("userAvatar")));
            }
            scanners += x.scanned.contains(b.id) ? 1 : 0;
        }
        List<Object> providers = new ArrayList<>();
        for (User x : st().users.values()) {
            if (x.tutor != null) {
                providers.add(obj("userId", x.id, "userAvatar", AccountApi.simple(x, null).get("userAvatar")));
            }
        }
        int publisherBooks = 0;
        for (Book x : st().books.values()) {
            publisherBooks += x.s("publisher").equals(b.s("publisher")) ? 1 : 0;
        }
        Map<String, Object> stats = obj("providerNum", providers.size(), "sectionNum", String.valueOf(b.sections().size()),
                "chapterNum", String.valueOf(b.units.size()), "parsePercent", "100", "scanningNum", scanners, "lastProviderViews", providers);
        List<Object> typeStats = new ArrayList<>();
        for (String type : TYPES) {
            int sec = 0;
            int para = 0;
            for (Res r : b.res) {
                if (r.type.equals(type)) {
                    sec += r.para == null ? 1 : 0;
                    para += r.para == null ? 0 : 1;
                }
            }
            if (REF.containsKey(type)) {
                stats.put("chapter" + REF.get(type) + "Num", sec);
                stats.put("paragraph" + REF.get(type) + "Num", para);
            }
            if (sec + para > 0) {
                typeStats.add(obj("resourceNum", sec + para, "chapterResourceNum", sec, "paragraphResourceNum", para,
                        "needVip", st().vipTypes.contains(type), "resourceType", type));
            }
        }
        stats.put("resourceStatisticsViews", typeStats);
        Map<String, Object> config = obj("questionEnable", true, "moduleUnlockType", 0, "resourcePrices", list());
        for (Map.Entry<String, String> e : REF.entrySet()) {
            if (!"FWD".equals(e.getKey())) {
                String name = e.getValue();
                config.put(Character.toLowerCase(name.charAt(0)) + name.substring(1) + "Enable",
                        b.res.stream().anyMatch(r -> r.type.equals(e.getKey())));
            }
        }
        String cover = file("img/cover-" + b.id + ".png");
        return obj("id", b.id, "name", b.s("name"), "subName", b.s("subName"), "desc", b.s("desc"), "cover", cover, "url", cover,
                "isbnNo", b.s("isbnNo"), "language", b.s("language"), "status", true, "bookCategory", "textbook",
                "author", b.s("author"), "isLearnNow", u != null && b.id.equals(u.plan.peekFirst()), "createdAtStamp", 1600000000000L,
                "publisherView", obj("id", b.json.get("publisherId").getAsInt(), "name", b.s("publisher"),
                        "minCover", file("img/publisher-" + b.s("publisherId") + ".png"), "bookNum", publisherBooks),
                "userExtra", bookExtra(b, u), "configView", config, "statisticsView", stats,
                "freeEnable", true, "providerEnable", true, "empowerEnable", false, "scanVersion", true,
                "scanningNum", scanners, "learnViews", learnViews, "onlineProviderNum", String.valueOf(providers.size()),
                "learnerCount", learners, "parseStatus", 1, "publisherId", b.json.get("publisherId").getAsInt(),
                "correctionPageNumber", b.sections().get(0).page());
    }

    private static Map<String, Object> bookExtra(Book b, User u) {
        int learned = 0;
        for (Res r : b.res) {
            learned += u != null && u.learned.contains(r.id) ? 1 : 0;
        }
        int total = b.res.size();
        return obj("learnTime", u == null ? 0 : u.learnSeconds.getOrDefault(b.id, 0),
                "learnPercent", total == 0 ? 0 : Math.round(learned * 1000.0 / total) / 10.0, "learnProgress", learned,
                "userAddPlanFlag", u != null && u.plan.contains(b.id) ? 1 : 0, "totalResourceCount", total,
                "learnResourceCount", learned, "learnLimit", 2);
    }

    /** userExtra of one resource: learnProgress 1 once the user finished it. */
    private static Map<String, Object> extra(Res r, User u) {
        return obj("learnProgress", u != null && u.learned.contains(r.id) ? 1 : 0, "learnLimit", 2, "learnTime", 0,
                "totalResourceCount", 1, "learnResourceCount", u != null && u.learned.contains(r.id) ? 1 : 0);
    }

    private static Map<String, Object> resView(Res r) {
        Book b = r.book();
        return obj("id", r.id, "resource", r.id, "resourceId", r.id, "resourceType", r.type,
                "bookParagraphId", r.para == null ? null : r.para.id, "bookChapterId", Integer.parseInt(r.sec.id),
                "bookId", Integer.parseInt(b.id));
    }

    private static List<Object> resViews(List<Res> list, String type) {
        List<Object> out = new ArrayList<>();
        for (Res r : list) {
            if (type == null || r.type.equals(type)) {
                out.add(resView(r));
            }
        }
        return out;
    }

    /** Per type: resources of the section itself and paragraphs having one. */
    private static List<Object> typeStats(List<Sec> secs) {
        List<Object> out = new ArrayList<>();
        for (String type : TYPES) {
            int own = 0;
            int child = 0;
            for (Sec s : secs) {
                own += s.res.stream().filter(r -> r.type.equals(type)).count();
                for (Para p : s.paras) {
                    child += ofType(p.res, type) != null ? 1 : 0;
                }
            }
            if (own + child > 0) {
                out.add(obj("resourceType", type, "refResourceNum", own, "refChildResourceNum", child,
                        "needVip", st().vipTypes.contains(type), "expand", false));
            }
        }
        return out;
    }

    /** ChapterViewBean of a section (type "S"). */
    static Map<String, Object> chapterView(Sec s, User u, String type) {
        Res own = type == null ? (s.res.isEmpty() ? null : s.res.get(0)) : ofType(s.res, type);
        return obj("id", s.id, "type", "S", "name", s.s("name"), "shortName", s.s("shortName"),
                "resourceViews", resViews(s.res, type), "resourceStatisticsViews", typeStats(list(s)),
                "userExtra", own == null ? null : extra(own, u));
    }

    /** ChapterViewBean of a unit (type "U"). */
    private static Map<String, Object> unitView(Unit unit, User u) {
        return obj("id", unit.id, "type", "U", "name", str(unit.json, "name"), "shortName", str(unit.json, "name"),
                "resourceViews", list(), "resourceStatisticsViews", typeStats(unit.sections));
    }

    /** HitBookParagraphViewBean; userExtra follows the paragraph's resource of the given type. */
    static Map<String, Object> paraView(Para p, User u, String type) {
        Res own = type == null ? (p.res.isEmpty() ? null : p.res.get(0)) : ofType(p.res, type);
        int words = p.text().trim().split("\\s+").length;
        return obj("id", p.id, "bookId", p.sec.unit.book.id, "chapterId", p.sec.id, "number", p.number,
                "originalText", p.text(), "originalTextWordNum", words, "snWordSourceId", Integer.parseInt(p.id),
                "correctionNumber", p.sec.page(), "sectionId", p.sec.id, "createdAtStamp", 1600000000000L,
                "updatedAtStamp", 1600000000000L, "originalFilterText", p.text(),
                "wordSourceVTO", obj("id", Integer.parseInt(p.id), "content", p.text(), "wordAmount", words, "creator", 0,
                        "createdAtStamp", 1600000000000L, "updatedAtStamp", 1600000000000L, "status", true, "type", 1),
                "resourceViews", resViews(p.res, null), "userExtra", own == null ? null : extra(own, u));
    }

    private static List<Object> directory(Book b, User u) {
        List<Object> out = new ArrayList<>();
        int sort = 0;
        for (Unit unit : b.units) {
            List<Object> children = new ArrayList<>();
            int paras = 0;
            for (Sec s : unit.sections) {
                Map<String, Object> c = obj("id", s.id, "name", s.s("name"), "shortName", s.s("shortName"), "bookId", b.id,
                        "parentId", unit.id, "startPage", String.valueOf(s.page()), "endPage", String.valueOf(s.page() + 1),
                        "paragraphCount", String.valueOf(s.paras.size()), "type", "S", "sort", String.valueOf(children.size() + 1),
                        "status", true, "childNum", String.valueOf(s.paras.size()));
                refCounts(c, list(s));
                children.add(c);
                paras += s.paras.size();
            }
            Map<String, Object> m = obj("id", unit.id, "name", str(unit.json, "name"), "shortName", str(unit.json, "name"),
                    "bookId", b.id, "parentId", "0", "language", b.s("language"),
                    "startPage", String.valueOf(unit.sections.get(0).page()), "paragraphCount", String.valueOf(paras),
                    "type", "U", "sort", String.valueOf(++sort), "status", true, "childNum", String.valueOf(unit.sections.size()),
                    "childViews", children);
            refCounts(m, unit.sections);
            out.add(m);
        }
        return out;
    }

    private static void refCounts(Map<String, Object> m, List<Sec> secs) {
        for (Map.Entry<String, String> e : REF.entrySet()) {
            int own = 0;
            int child = 0;
            int childSecs = 0;
            for (Sec s : secs) {
                own += s.res.stream().filter(r -> r.type.equals(e.getKey())).count();
                int c = 0;
                for (Para p : s.paras) {
                    c += ofType(p.res, e.getKey()) != null ? 1 : 0;
                }
                child += c;
                childSecs += c > 0 ? 1 : 0;
            }
            m.put("ref" + e.getValue(), String.valueOf(own));
            m.put("refChild" + e.getValue(), String.valueOf(child));
            m.put("chlid" + e.getValue() + "ChapterNum", String.valueOf(childSecs));
        }
    }

    /** Sections (SimpleSectionBean) having resources of a type, of one unit (chapterId) or all. */
    private static Object sections(Req r) {
        Book b = book(r);
        User u = r.userOr("userId");
        String type = r.must("resourceType");
        List<Object> out = new ArrayList<>();
        for (Sec s : b.sections()) {
            if (r.has("chapterId") && !r.get("chapterId").equals(s.unit.id)) {
                continue;
            }
            boolean has = ofType(s.res, type) != null || s.paras.stream().anyMatch(p -> ofType(p.res, type) != null);
            if (has) {
                Res own = ofType(s.res, type);
                out.add(obj("id", s.id, "name", s.s("name"), "shortName", s.s("shortName"),
                        "paragraphCount", String.valueOf(s.paras.size()), "type", "S", "expand", false,
                        "resourceViews", resViews(s.res, type), "resourceStatisticsViews", typeStats(list(s)),
                        "userExtra", own == null ? null : extra(own, u)));
            }
        }
        return ok(out);
    }

    private static Object childFull(Req r) {
        // a book's cover is scanned without a section: then the whole book, section by section
        List<Sec> secs = r.has("sectionId") ? list(section(r)) : book(r).sections();
        User u = r.userOr("userId");
        Para only = r.has("paragraphId") ? st().paragraphs.get(r.get("paragraphId")) : null;
        List<Object> out = new ArrayList<>();
        for (String type : TYPES) {
            for (Sec s : secs) {
                List<Res> found = new ArrayList<>();
                Res own = ofType(s.res, type);
                if (own != null) {
                    found.add(own);
                }
                List<Object> paras = new ArrayList<>();
                for (Para p : s.paras) {
                    Res pr = ofType(p.res, type);
                    if (pr != null && (only == null || only == p)) {
                        found.add(pr);
                        paras.add(paraView(p, u, type));
                    }
                }
                if (found.isEmpty()) {
                    continue;
                }
                int learned = 0;
                for (Res x : found) {
                    learned += u != null && u.learned.contains(x.id) ? 1 : 0;
                }
                int learners = 0;
                for (User x : st().users.values()) {
                    learners += found.stream().anyMatch(f -> x.learned.contains(f.id)) ? 1 : 0;
                }
                out.add(obj("resourceType", type, "learnStatistics", obj("learnResourceCount", String.valueOf(learned),
                                "totalResourceCount", String.valueOf(found.size()), "learnerCount", String.valueOf(learners),
                                "needVip", st().vipTypes.contains(type)),
                        "chapterDetailView", chapterView(s, u, type), "paragraphDetailViews", paras));
            }
        }
        return ok(out);
    }

    // ---------------------------------------------------------------- scans

    /** One hit: the book with its unit and section, and the paragraph (null for a cover). */
    private static Map<String, Object> hit(Para p, User u) {
        Map<String, Object> bv = bookView(p.sec.unit.book, u);
        bv.put("hitSectionView", chapterView(p.sec, u, null));
        bv.put("hitChapterView", unitView(p.sec.unit, u));
        return obj("hitBookView", bv, "hitBookParagraphView", paraView(p, u, null), "scanHitType", "P",
                "scanHitBookCorrectionNumber", p.sec.page(), "scanHitBookNumber", p.sec.page(), "isCover", false);
    }

    /** Recognises the pictures this server hands out: a page shows its paragraph, a cover its book. */
    private static Object scan(Req r) {
        User u = r.need();
        byte[] img = Media.uploaded(r.must("originalImgUrl"));
        if (img == null) {
            return fail(404, "The picture was not uploaded");
        }
        WalletApi.taskDone(u, "12");
        for (Para p : st().paragraphs.values()) {
            if (Arrays.equals(img, Media.picture("page-" + p.id))) {
                seen(u, p.sec.unit.book);
                Map<String, Object> hit = hit(p, u);
                return ok(obj("hasHit", true, "hitBookView", hit.get("hitBookView"), "hitRets", list(hit)));
            }
        }
        for (Book b : st().books.values()) {
            if (Arrays.equals(img, Media.picture("cover-" + b.id))) {
                seen(u, b);
                Map<String, Object> bv = bookView(b, u);
                Map<String, Object> hit = obj("hitBookView", bv, "scanHitType", "C", "isCover", true,
                        "scanHitBookCorrectionNumber", 0, "scanHitBookNumber", 0);
                return ok(obj("hasHit", true, "hitBookView", bv, "hitRets", list(hit)));
            }
        }
        return ok(obj("hasHit", false, "hitRets", list()));
    }

    // ---------------------------------------------------------------- resources

    private static List<Map<String, Object>> trans(String text, String trans) {
        List<Map<String, Object>> out = new ArrayList<>();
        out.add(obj("language", "Chinese", "content", trans));
        out.add(obj("language", "English", "content", text));
        return out;
    }

    private static String audio(Res r, int n, String text) {
        return Media.audioFor(r.id + "-" + n, text);
    }

    private static Map<String, Object> media(Res r, int n, String text) {
        return Media.wdMedia(r.id + "-" + n, audio(r, n, text), Media.readSeconds(text));
    }

    private static Map<String, Object> word(Res r, int n, JsonObject w) {
        String url = audio(r, n, str(w, "word"));
        return obj("id", r.id + "-" + n, "content", str(w, "word"), "createType", "1", "status", "1",
                "usPhonetic", str(w, "phonetic"), "usPronun", url, "ukPhonetic", str(w, "phonetic"), "ukPronun", url,
                "transContent", str(w, "trans"));
    }

    private static List<String> words(String text) {
        List<String> out = new ArrayList<>();
        for (String w : text.trim().split("\\s+")) {
            String c = w.replaceAll("^[\\p{Punct}]+|[\\p{Punct}&&[^']]+$", "");
            if (!c.isEmpty()) {
                out.add(c);
            }
        }
        return out;
    }

    private static Map<String, Object> dictation(Res r) {
        List<Object> wordItems = new ArrayList<>();
        List<Object> sentenceItems = new ArrayList<>();
        int n = 0;
        for (JsonElement e : arr(r.json, "words")) {
            JsonObject w = e.getAsJsonObject();
            n++;
            wordItems.add(obj("id", r.id + "-" + n, "correctAnswer", words(str(w, "word")), "recordDu", "3", "type", "1",
                    "sortNo", String.valueOf(n), "mediaId", r.id + "-" + n, "dictationId", r.id,
                    "words", list(obj("individualWordId", r.id + "-" + n, "individualWord", word(r, n, w), "explain", str(w, "trans")))));
        }
        for (JsonElement e : arr(r.json, "sentences")) {
            JsonObject s = e.getAsJsonObject();
            n++;
            String text = str(s, "text");
            // The words to write are the sentence's blanks, put in brackets in its title, where the app hides them.
            String title = text;
            List<String> blanks = new ArrayList<>();
            for (JsonElement b : arr(s, "blanks")) {
                title = title.replaceFirst("\\b" + Pattern.quote(b.getAsString()) + "\\b", "(" + b.getAsString() + ")");
                blanks.addAll(words(b.getAsString()));
            }
            sentenceItems.add(obj("id", r.id + "-" + n, "correctAnswer", blanks, "recordDu", String.valueOf(Media.readSeconds(text) + 5),
                    "type", "2", "sortNo", String.valueOf(n), "mediaId", r.id + "-" + n, "dictationId", r.id,
                    "sentence", obj("title", title, "media", ApiStubServer.GSON.toJson(media(r, n, text)), "words", words(text), "contentTrans", str(s, "trans"))));
        }
        return obj("id", r.id, "details", obj("Word", wordItems, "Sentence", sentenceItems));
    }

    /** Marks each dictation item right or wrong, word for word, ignoring case and punctuation. */
    private static Object judgeDictation(Req r) {
        User u = r.need();
        Res res = res(r.must("dictationId"));
        Map<String, Object> detail = dictation(res);
        List<Map<String, Object>> items = new ArrayList<>();
        Map<?, ?> details = (Map<?, ?>) detail.get("details");
        for (String k : new String[]{"Word", "Sentence"}) {
            for (Object o : (List<?>) details.get(k)) {
                @SuppressWarnings("unchecked")
                Map<String, Object> m = (Map<String, Object>) o;
                items.add(m);
            }
        }
        JsonElement given = JsonParser.parseString(r.get("answerDetail", "[]"));
        List<Object> infos = new ArrayList<>();
        int right = 0;
        int flatAt = 0;
        for (Map<String, Object> item : items) {
            @SuppressWarnings("unchecked")
            List<String> correct = (List<String>) item.get("correctAnswer");
            List<String> answer = new ArrayList<>();
            if (given.isJsonObject()) {
                JsonElement a = given.getAsJsonObject().get((String) item.get("id"));
                if (a != null && a.isJsonArray()) {
                    for (JsonElement w : a.getAsJsonArray()) {
                        answer.add(w.isJsonNull() ? "" : w.getAsString());
                    }
                }
            } else if (given.isJsonArray()) {
                JsonArray flat = given.getAsJsonArray();
                for (int i = 0; i < correct.size() && flatAt < flat.size(); i++) {
                    answer.addAll(words(flat.get(flatAt++).getAsString()));
                }
            }
            boolean ok = answer.size() == correct.size();
            for (int i = 0; ok && i < correct.size(); i++) {
                ok = norm(answer.get(i)).equals(norm(correct.get(i)));
            }
            right += ok ? 1 : 0;
            infos.add(obj("correctAnswer", correct, "answer", answer.isEmpty() ? list("") : answer, "retCode", ok ? "1" : answer.isEmpty() ? "-1" : "0"));
        }
        int total = items.size();
        float score = total == 0 ? 0 : Math.round(right * 1000f / total) / 10f;
        long now = System.currentTimeMillis();
        Map<String, Object> rec = obj("id", st().nextId(), "userId", u.id, "sceneId", res.id, "studyInfo", ApiStubServer.GSON.toJson(infos),
                "score", score, "studyTime", StubState.time(now), "totalWord", String.valueOf(total), "correctWord", right,
                "errorWord", total - right, "integrity", 100f, "accuracy", score, "fluency", 100f, "dictationStudyInfo", infos,
                "model", r.get("model"), "imgUrl", r.get("imgUrl"));
        u.records(res.id).addFirst(rec);
        return ok(rec);
    }

    private static String norm(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}']", "");
    }

    private static Map<String, Object> recitation(Res r) {
        List<Object> items = new ArrayList<>();
        int n = 0;
        for (JsonElement e : arr(r.json, "lines")) {
            JsonObject l = e.getAsJsonObject();
            n++;
            items.add(obj("recitationId", r.id, "content", str(l, "text"), "sortNo", String.valueOf(n),
                    "audio", ApiStubServer.GSON.toJson(media(r, n, str(l, "text"))),
                    "id", r.id + "-" + n, "status", "1", "contentTrans", str(l, "trans"), "contentTransType", 0, "showType", 0,
                    "contentTransList", trans(str(l, "text"), str(l, "trans"))));
        }
        return obj("id", r.id, "type", n > 1 ? 1 : 0, "status", "1", "creator", "0", "recitationItemVTOList", items,
                "mindImg", ApiStubServer.GSON.toJson(obj("url", file("img/mind-" + r.id + ".png"), "n", "mind-" + r.id + ".png",
                        "ft", "png", "t", "image")));
    }

    private static Map<String, Object> intensive(Res r) {
        List<Object> items = new ArrayList<>();
        int n = 0;
        for (JsonElement e : arr(r.json, "lines")) {
            JsonObject l = e.getAsJsonObject();
            n++;
            items.add(obj("content", str(l, "text"), "duration", Media.readSeconds(str(l, "text")), "audioSource", media(r, n, str(l, "text")),
                    "contentTrans", str(l, "trans"), "contentTransList", trans(str(l, "text"), str(l, "trans")),
                    "totalWord", words(str(l, "text")).size()));
        }
        return obj("id", r.id, "details", items);
    }

    private static Map<String, Object> funWords(Res r) {
        List<Object> items = new ArrayList<>();
        int n = 0;
        for (JsonElement e : arr(r.json, "words")) {
            JsonObject w = e.getAsJsonObject();
            n++;
            items.add(obj("image", file("img/word-" + str(w, "word") + ".png"), "explain", str(w, "explain"), "duration", 3,
                    "individualWord", word(r, n, w),
                    "audioItems", list(obj("url", audio(r, n, str(w, "word")), "du", "1", "ft", "wav", "t", "audio", "sz", "16044"))));
        }
        return obj("id", r.id, "details", items);
    }

    private static Map<String, Object> dialogue(Res r, User u) {
        List<Object> roles = new ArrayList<>();
        Map<String, Map<String, Object>> roleInfo = new LinkedHashMap<>();
        for (JsonElement e : arr(r.json, "roles")) {
            String name = e.getAsString();
            Map<String, Object> info = obj("name", name, "avatar", file("img/role-" + name.replace(' ', '_') + ".png"));
            roleInfo.put(name, info);
            Map<String, Object> listed = new LinkedHashMap<>(info);
            listed.put("complete", u != null && u.learned.contains(r.id));
            roles.add(listed);
        }
        List<Object> lines = new ArrayList<>();
        int n = 0;
        for (JsonElement e : arr(r.json, "lines")) {
            JsonObject l = e.getAsJsonObject();
            n++;
            lines.add(obj("content", str(l, "text"), "roleInfo", roleInfo.get(str(l, "role")), "sceneDialogAudio", media(r, n, str(l, "text")),
                    "contentTrans", str(l, "trans"), "contentTransList", trans(str(l, "text"), str(l, "trans"))));
        }
        return obj("id", r.id, "cover", file("img/scene-" + r.id + ".png"), "introduction", str(r.json, "intro"),
                "dialogRole", roles, "sceneDialogItems", lines);
    }

    private static Map<String, Object> expression(Res r) {
        List<Object> items = new ArrayList<>();
        int n = 0;
        for (JsonElement e : arr(r.json, "items")) {
            JsonObject x = e.getAsJsonObject();
            n++;
            items.add(obj("topic", str(x, "topic"), "tips", str(x, "tips"), "expressionExample", str(x, "example"),
                    "audioSource", media(r, n, str(x, "example")), "beforeRecordDu", 30, "afterRecordDu", 60));
        }
        return obj("id", r.id, "details", items);
    }

    private static Map<String, Object> test(Res r) {
        Map<Integer, List<Object>> byType = new LinkedHashMap<>();
        int n = 0;
        for (JsonElement e : arr(r.json, "questions")) {
            JsonObject q = e.getAsJsonObject();
            n++;
            int type = q.get("type").getAsInt();
            int optionType = q.has("optionType") ? q.get("optionType").getAsInt() : 0;
            List<String> answer = new ArrayList<>();
            for (JsonElement a : q.getAsJsonArray("answer")) {
                answer.add(a.getAsString());
            }
            List<Object> options = new ArrayList<>();
            for (JsonElement o : q.getAsJsonArray("options")) {
                if (o.isJsonObject()) {
                    String letter = str(o.getAsJsonObject(), "o");
                    options.add(obj("option", letter, "content", str(o.getAsJsonObject(), "text"), "rightOption", answer.contains(letter)));
                } else {
                    options.add(obj("option", o.getAsString(), "content", o.getAsString(), "rightOption", answer.contains(o.getAsString())));
                }
            }
            Map<String, Object> question = obj("id", Integer.parseInt(r.id) * 100 + n, "questionTypeId", type, "question", str(q, "question"),
                    "questionTrans", str(q, "trans"), "optionType", optionType, "sortByRandom", type == 4 && optionType == 0,
                    "answer", ApiStubServer.GSON.toJson(answer), "answerDetail", String.join(" ", answer), "analysis", str(q, "analysis"),
                    "optionDetails", options);
            if (type == 4 && optionType == 0) {
                String spelled = String.join("", answer);
                question.put("audioSource", obj("id", n, "name", spelled, "ft", "wav", "url", Media.audioFor(r.id + "-" + n, spelled),
                        "sz", 16044, "du", 1));
            }
            byType.computeIfAbsent(type, k -> new ArrayList<>()).add(question);
        }
        List<Object> groups = new ArrayList<>();
        for (Map.Entry<Integer, List<Object>> e : byType.entrySet()) {
            groups.add(obj("num", e.getValue().size(), "type", e.getKey(), "questions", e.getValue()));
        }
        return obj("id", r.id, "creator", "0", "language", r.book().s("language"), "questionDetails", groups);
    }

    private static Map<String, Object> extensive(Res r) {
        String text = str(r.json, "text");
        Map<String, Object> audio = media(r, 1, text);
        return obj("id", r.id, "title", str(r.json, "title"), "subTitle", r.sec.s("name"), "content", text,
                "contentTrans", str(r.json, "trans"), "transContent", str(r.json, "trans"),
                "contentTransList", trans(text, str(r.json, "trans")), "audioView", audio, "usAudioView", audio, "ukAudioView", audio);
    }

    // ---------------------------------------------------------------- practice records

    /** Stores a speaking practice result (scores and the recorded audio list) as sent; its time is the attempt's number. */
    private static Object record(Req r, String idKey, String audioKey, String audioField) {
        User u = r.need();
        Res res = res(r.must(idKey));
        Map<String, Object> rec = obj("id", st().nextId(), "userId", u.id, "sceneId", res.id, "relateId", res.id,
                "time", u.records(res.id).size() + 1, "studyTime", StubState.time(System.currentTimeMillis()),
                "model", r.get("model", "1"));
        for (String k : new String[]{"score", "accuracy", "fluency", "integrity"}) {
            rec.put(k, (float) r.dbl(k));
        }
        for (String k : new String[]{"totalWord", "correctWord", "errorWord", "recitationDuration"}) {
            rec.put(k, r.num(k, 0));
        }
        rec.put("totalAudioDuration", r.get("totalAudioDuration"));
        if (r.has(audioKey)) {
            rec.put(audioField, JsonParser.parseString(r.get(audioKey)));
        }
        u.records(res.id).addFirst(rec);
        return ok();
    }

    private static List<Object> records(Req r, String idKey) {
        User u = r.need();
        LinkedList<Map<String, Object>> recs = u.records(res(r.must(idKey)).id);
        return new ArrayList<>(recs);
    }

    // ---------------------------------------------------------------- search and recommendations

    private static Object search(Req r) {
        String q = r.get("q", "").toLowerCase(Locale.ROOT);
        User u = r.userOr("userId");
        List<Object> items = new ArrayList<>();
        for (Book b : st().books.values()) {
            String hay = (b.s("name") + " " + b.s("subName") + " " + b.s("author") + " " + b.s("isbnNo") + " " + b.s("publisher"))
                    .toLowerCase(Locale.ROOT);
            boolean inText = false;
            for (Unit unit : b.units) {
                inText |= str(unit.json, "name").toLowerCase(Locale.ROOT).contains(q);
            }
            for (Sec s : b.sections()) {
                inText |= s.s("name").toLowerCase(Locale.ROOT).contains(q);
                for (Para p : s.paras) {
                    inText |= p.text().toLowerCase(Locale.ROOT).contains(q);
                }
            }
            if (!q.isEmpty() && (hay.contains(q) || inText)) {
                items.add(bookView(b, u));
            }
        }
        return ok(page(items, r));
    }

    /** Books for the user's grade first, then the others; refBook is left out. */
    private static Object recommend(Req r) {
        User u = r.userOr("userId");
        // the book list's grade may be a term of one (G3B: 三年级下), and books are by grade
        String grade = r.get("grade", u == null || u.grade == null ? "" : u.grade).replaceFirst("^(G\\d+)[AB]$", "$1");
        List<Book> all = new ArrayList<>(st().books.values());
        all.removeIf(b -> b.id.equals(r.get("refBook")));
        all.sort(Comparator.comparingInt(b -> grade.equals(b.s("grade")) ? 0 : 1));
        List<Object> items = new ArrayList<>();
        for (Book b : all) {
            items.add(bookView(b, u));
        }
        return ok(page(items, r));
    }

    // ---------------------------------------------------------------- questions and answers

    private static Object ask(Req r) {
        User u = r.need();
        Book b = st().books.get(r.must("bookId"));
        if (b == null) {
            return fail(404, "No such book");
        }
        Question q = r.has("id") ? st().questions.get(r.get("id")) : null;
        if (q != null && !q.userId.equals(u.id)) {
            return fail(404, "No such question");
        }
        if (q == null) {
            q = new Question();
            q.id = st().nextId();
            q.userId = u.id;
            st().questions.put(q.id, q);
        }
        q.bookId = b.id;
        q.paragraphId = r.get("paragraphId");
        q.type = r.get("type", "0");
        q.record = r.get("record");
        q.content = r.get("quesContent", "");
        q.auditStatus = audit(q.content);
        return ok(obj("id", q.id, "bookId", q.bookId, "paragraphId", q.paragraphId, "userId", q.userId, "quesContent", q.content));
    }

    /** Passes a question with some text, picture or recording; an empty one fails (-1). */
    private static int audit(String content) {
        try {
            JsonElement c = JsonParser.parseString(content);
            if (c.isJsonObject()) {
                JsonObject o = c.getAsJsonObject();
                boolean text = o.has("text") && !o.get("text").isJsonNull() && !o.get("text").getAsString().trim().isEmpty();
                boolean images = o.has("images") && o.get("images").isJsonArray() && o.getAsJsonArray("images").size() > 0;
                boolean audio = o.has("audio") && !o.get("audio").isJsonNull();
                return text || images || audio ? 1 : -1;
            }
            return c.isJsonPrimitive() && !c.getAsString().trim().isEmpty() ? 1 : -1;
        } catch (RuntimeException e) {
            return content.trim().isEmpty() ? -1 : 1;
        }
    }

    private static Answer answer(String id) {
        for (Question q : st().questions.values()) {
            for (Answer a : q.answers) {
                if (a.id.equals(id)) {
                    return a;
                }
            }
        }
        return null;
    }

    private static Map<String, Object> person(String userId) {
        User x = st().users.get(userId);
        return x == null ? obj("userId", userId) : obj("userId", x.id, "userNickName", x.name,
                "userAvatar", AccountApi.simple(x, null).get("userAvatar"));
    }

    private static Map<String, Object> answerView(Answer a, User viewer) {
        return obj("id", a.id, "status", "1", "userId", a.userId, "questionId", a.questionId, "answerContent", a.content,
                "favor", viewer != null && a.favorBy.contains(viewer.id), "favorCount", a.favorBy.size(),
                "userSimpleViewVTO", person(a.userId), "createdAtStamp", a.createdAt);
    }

    private static Map<String, Object> questionVTO(Question q, User viewer) {
        List<Object> answers = new ArrayList<>();
        for (Answer a : q.answers) {
            answers.add(obj("id", a.id, "answerContent", a.content, "status", 1, "userSimpleViewVTO", person(a.userId)));
        }
        return obj("id", q.id, "bookId", q.bookId, "orderId", q.orderId, "paragraphId", q.paragraphId, "userId", q.userId,
                "type", q.type, "quesContent", q.content, "record", q.record, "auditStatus", q.auditStatus,
                "auditContent", q.auditStatus < 0 ? "The question is empty, please add some text, a picture or a recording" : null,
                "createdAtStamp", q.createdAt, "simpleViewVTO", person(q.userId), "answers", answers,
                "answerCount", String.valueOf(q.answers.size()));
    }

    static Map<String, Object> questionDetail(Question q, User viewer) {
        Para p = q.paragraphId == null ? null : st().paragraphs.get(q.paragraphId);
        List<Object> answers = new ArrayList<>();
        for (Answer a : q.answers) {
            answers.add(answerView(a, viewer));
        }
        Map<String, Object> vto = questionVTO(q, viewer);
        vto.put("answers", answers);
        Map<String, Object> para = p == null ? null : paraView(p, viewer, null);
        if (para != null) {
            para.put("number", String.valueOf(p.number));
        }
        return obj("bookVTO", bookView(st().books.get(q.bookId), viewer), "bookParagraphVTO", para, "duration", "0",
                "isAnswer", !q.answers.isEmpty(), "bookParagraphQuestionsVTO", vto);
    }

    /**
     * Recent and MostFavor list everyone's answered questions; StudentQue, StudentHadAns and
     * StudentNeedAns the user's own (all, answered, waiting).
     */
    private static Object questionPage(Req r) {
        User u = r.userOr("userId");
        String type = r.get("queryType", "Recent");
        List<Question> list = new ArrayList<>();
        for (Question q : st().questions.values()) {
            boolean mine = u != null && q.userId.equals(u.id);
            boolean answered = !q.answers.isEmpty();
            boolean keep;
            switch (type) {
                case "StudentQue":
                    keep = mine && (!r.has("bookId") || r.get("bookId").equals(q.bookId));
                    break;
                case "StudentHadAns":
                    keep = mine && answered;
                    break;
                case "StudentNeedAns":
                    keep = mine && !answered;
                    break;
                default:
                    keep = answered && q.auditStatus > 0;
            }
            if (keep) {
                list.add(q);
            }
        }
        if ("MostFavor".equals(type)) {
            list.sort(Comparator.comparingInt(q -> -q.answers.stream().mapToInt(a -> a.favorBy.size()).sum()));
        } else {
            list.sort(Comparator.comparingLong(q -> -q.createdAt));
        }
        List<Object> items = new ArrayList<>();
        for (Question q : list) {
            Para p = q.paragraphId == null ? null : st().paragraphs.get(q.paragraphId);
            items.add(obj("duration", 0, "expand", false, "answer", !q.answers.isEmpty(),
                    "bookVTO", bookView(st().books.get(q.bookId), u), "bookParagraphVTO", p == null ? null : paraView(p, u, null),
                    "bookParagraphQuestionsVTO", questionVTO(q, u)));
        }
        return ok(page(items, r));
    }

    /**
     * Called when a tutoring order on a question ends: the tutor's reply becomes an answer (or
     * replaces the one this order gave), kept as the app reads answerContent (QuizAnswerBean:
     * text, images, audio).
     */
    static void answerFromOrder(StubState.Order o, String text, List<Object> images) {
        Question q = o.questionId == null ? null : st().questions.get(o.questionId);
        if (q == null || text == null || text.trim().isEmpty()) {
            return;
        }
        Answer a = null;
        for (Answer x : q.answers) {
            a = o.id.equals(q.orderId) && x.userId.equals(o.serveUserId) ? x : a;
        }
        if (a == null) {
            a = new Answer();
            a.id = st().nextId();
            a.userId = o.serveUserId;
            a.questionId = q.id;
            q.answers.add(a);
        }
        a.content = ApiStubServer.GSON.toJson(obj("text", text.trim(), "images", images));
        q.orderId = o.id;
    }
}
