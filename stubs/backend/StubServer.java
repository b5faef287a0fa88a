// Stands in for the app's backend, which cannot be reached here: the portal API (https://portal.example/api/...),
// the stats API (http://stats.example:82/...) and the websocket (ws://.../ws). One loopback server built on
// OkHttp's MockWebServer answers all of them by path. State lives in memory, seeded from backend/seed.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class StubServer implements Closeable {
    static final Set<Integer> RUNNING = new HashSet<>(Arrays.asList(1, 2, 3, 5, 11, 51, 52, 53));
    static final Set<Integer> FINISHED = new HashSet<>(Arrays.asList(4, 6, 7, 8, 10, 54));
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Logger QUIET = Logger.getLogger(MockWebServer.class.getName()); // kept so the level below sticks
    static { QUIET.setLevel(Level.WARNING); }
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final class League { String id, name, category, colour; }

    static final class Match {
        String id, league, home, away, remarks;
        LocalDate date;
        long matchTime, teeTime; // epoch seconds: scheduled kick-off, start of the current half
        int status;
        int[] score, half, corner, yellow, red;
        int[][] stats;
        double[] asia0, bs0, eu, asia, bs; // [home, line, away]; asia0/bs0 are the opening odds
        int[] asiaState = {0, 0}, bsState = {0, 0};
        String asiaClosed = "0", bsClosed = "0";
    }

    // age, gender, sign and img stay null (left out of the JSON) until the user sets them.
    static final class User { int id; String phone, password, nickName, age, gender, sign, img, token, deviceId = "", source = "1", createTime; }

    static final class Article { long id, createTime; String category, title, content; int views, digg, covers; }

    private final MockWebServer server = new MockWebServer();
    private final ZoneId zone = ZoneId.systemDefault();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> categories = new LinkedHashMap<>(), teams = new HashMap<>(), articleCats = new LinkedHashMap<>();
    private final Map<String, League> leagues = new LinkedHashMap<>();
    private final Map<String, Match> matches = new LinkedHashMap<>();
    private final List<String> companies = new ArrayList<>();
    private final List<Article> articles = new ArrayList<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, String> smsCodes = new HashMap<>(), smsSent = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final Set<WebSocket> sockets = new CopyOnWriteArraySet<>();
    private final Map<WebSocket, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, Integer> requests = new ConcurrentHashMap<>(), heartbeats = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> lastParams = new ConcurrentHashMap<>();
    private final Map<String, Integer> failNext = new ConcurrentHashMap<>();
    private JsonObject tables;
    private int bannerNumber, nextUserId = 10001;

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server at " + s.url());
    }

    public static StubServer start() throws IOException { return start(0); }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.load(readSeed());
        s.server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest r) { return s.handle(r); }
        });
        s.server.start(InetAddress.getByName("127.0.0.1"), port);
        return s;
    }

    public String url() { return "http://127.0.0.1:" + server.getPort() + "/"; }

    @Override public void close() throws IOException {
        for (WebSocket ws : sockets) ws.close(1001, "shutdown");
        server.shutdown();
    }

    // ---- seed ----

    static JsonObject readSeed() throws IOException {
        InputStream in = StubServer.class.getClassLoader().getResourceAsStream("backend/seed.json");
        for (String p : new String[]{"stubs/backend/seed.json", "../stubs/backend/seed.json"}) {
            if (in == null && new File(p).isFile()) in = new FileInputStream(p);
        }
        if (in == null) throw new FileNotFoundException("backend/seed.json");
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) { return JsonParser.parseReader(r).getAsJsonObject(); }
    }

    private void load(JsonObject seed) {
        long now = nowSec();
        LocalDate today = today();
        for (JsonElement e : seed.getAsJsonArray("categories")) categories.put(s(e, "id"), s(e, "name"));
        for (JsonElement e : seed.getAsJsonArray("leagues")) {
            League l = new League();
            l.id = s(e, "id"); l.name = s(e, "name"); l.category = s(e, "category"); l.colour = s(e, "colour");
            leagues.put(l.id, l);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("teams").entrySet()) teams.put(e.getKey(), e.getValue().getAsString());
        for (JsonElement e : seed.getAsJsonArray("companies")) companies.add(e.getAsString());
        for (JsonElement e : seed.getAsJsonArray("matches")) {
            JsonObject o = e.getAsJsonObject();
            Match m = new Match();
            m.id = s(o, "id"); m.league = s(o, "league"); m.home = s(o, "home"); m.away = s(o, "away"); m.remarks = s(o, "remarks");
            m.date = today.plusDays(i(o, "day"));
            m.status = i(o, "status");
            if (o.has("minute")) { // running: place the kick-off so that the clock shows this minute now
                boolean second = m.status == 3 || m.status == 5;
                m.teeTime = now - (second ? i(o, "minute") - 45 : i(o, "minute")) * 60L;
                m.matchTime = second ? m.teeTime - 3600 : m.teeTime;
            } else {
                m.matchTime = m.teeTime = m.date.atTime(LocalTime.parse(s(o, "time"))).atZone(zone).toEpochSecond();
            }
            m.score = ints(o, "score"); m.half = o.has("half") ? ints(o, "half") : null;
            m.corner = ints(o, "corner"); m.yellow = ints(o, "yellow"); m.red = ints(o, "red");
            m.stats = new int[2][5];
            for (int side = 0; o.has("stats") && side < 2; side++) {
                JsonArray a = o.getAsJsonArray("stats").get(side).getAsJsonArray();
                for (int k = 0; k < 5; k++) m.stats[side][k] = a.get(k).getAsInt();
            }
            m.asia0 = dbls(o, "asia"); m.bs0 = dbls(o, "bs"); m.eu = dbls(o, "eu");
            m.asia = m.asia0.clone(); m.bs = m.bs0.clone();
            matches.put(m.id, m);
        }
        tables = seed.getAsJsonObject("tables");
        bannerNumber = i(seed, "bannerNumber");
        for (JsonElement e : seed.getAsJsonArray("articleCategories")) articleCats.put(s(e, "id"), s(e, "name"));
        for (JsonElement e : seed.getAsJsonArray("articles")) {
            JsonObject o = e.getAsJsonObject();
            Article a = new Article();
            a.id = o.get("id").getAsLong(); a.category = s(o, "category"); a.title = s(o, "title"); a.content = s(o, "content");
            a.createTime = System.currentTimeMillis() - i(o, "hoursAgo") * 3600_000L;
            a.views = i(o, "views"); a.digg = i(o, "digg"); a.covers = i(o, "covers");
            articles.add(a);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) createUser(s(e, "phone"), s(e, "password"), "1").nickName = s(e, "nickName");
    }

    static String s(JsonElement e, String k) { JsonObject o = e.getAsJsonObject(); return o.has(k) ? o.get(k).getAsString() : ""; }
    static int i(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsInt() : 0; }
    static int[] ints(JsonObject o, String k) {
        return o.has(k) ? new int[]{o.getAsJsonArray(k).get(0).getAsInt(), o.getAsJsonArray(k).get(1).getAsInt()} : new int[2];
    }
    static double[] dbls(JsonObject o, String k) {
        double[] d = new double[3];
        for (int x = 0; x < 3 && o.has(k); x++) d[x] = o.getAsJsonArray(k).get(x).getAsDouble();
        return d;
    }

    // ---- HTTP ----

    private MockResponse handle(RecordedRequest r) {
        String raw = r.getPath();
        HttpUrl u = HttpUrl.get(raw.startsWith("/") ? "http://stub" + raw : raw); // absolute form too, in case of a proxy
        String path = u.encodedPath();
        if (path.equals("/ws")) return new MockResponse().withWebSocketUpgrade(new Session());
        Map<String, String> p = new HashMap<>();
        for (String n : u.queryParameterNames()) p.put(n, u.queryParameter(n));
        String body = r.getBody().readUtf8();
        String type = r.getHeader("Content-Type");
        if (type != null && type.contains("x-www-form-urlencoded")) {
            for (String kv : body.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) p.put(dec(kv.substring(0, eq)), dec(kv.substring(eq + 1)));
            }
        }
        Integer fail = failNext.remove(path);
        if (fail != null) return json(fail, bean(fail, "forced failure", null));
        requests.merge(path, 1, Integer::sum);
        lastParams.put(path, p);
        try {
            Object out = route(path, p, body);
            return out == null ? json(404, bean(404, "not found: " + path, null)) : json(200, out);
        } catch (RuntimeException e) {
            return json(200, bean(400, "参数错误：" + e.getMessage(), null));
        }
    }

    private synchronized Object route(String path, Map<String, String> p, String body) {
        switch (path) {
            case "/match/f/today-all.api": return bean(200, "成功", rows(find(p, m -> m.date.equals(today()) || RUNNING.contains(m.status)), p));
            case "/match/f/today-running.api": return bean(200, "成功", rows(find(p, m -> RUNNING.contains(m.status)), p));
            case "/match/f/next-match.api": {
                LocalDate d = date(p.get("dateTime"), 1);
                return bean(200, "成功", rows(find(p, m -> m.date.equals(d)), p));
            }
            case "/match/f/result-match.api": {
                LocalDate d = date(p.get("dateTime"), -1);
                return bean(200, "成功", rows(find(p, m -> m.date.equals(d) && FINISHED.contains(m.status)), p));
            }
            case "/data/f/query/league-integral-ranking.api": return ranking(p.get("leagueType"));
            case "/match-filter/f/match-filter.api": return matchFilter(p);
            case "/match-detail/f/match-odds-detail.api": return oddsDetail(p.get("matchId"));
            case "/match-history/f/history-data.api": return history(p.get("matchId"), p.get("homeId"), p.get("awayId"));
            case "/match-detail/f/technical-statistics.api": return statistics(p.get("matchId"));
            case "/api/members/sendSMSCode": return sendSmsCode(p.get("phone"), p.get("type"));
            case "/api/members/send_new_sms_code": return sendNewSmsCode(p.get("phone"));
            case "/api/members/loginBySmsCode": return loginBySmsCode(p.get("phone"), p.get("code"), p.get("deviceId"), p.get("source"));
            case "/api/members/loginByPassword": return loginByPassword(p.get("phone"), p.get("password"), p.get("deviceId"));
            case "/api/members/registerMember": return register(p.get("phone"), p.get("password"), p.get("code"), p.get("source"));
            case "/api/members/updatePasswordByPhone": return resetPassword(p.get("phone"), p.get("password"), p.get("code"));
            case "/api/members/update": return updateMember(p);
            case "/api/members/set_pwd": return setPassword(p.get("uid"), p.get("password"));
            case "/api/members/update_pwd": return updatePassword(p.get("uid"), p.get("oldPassword"), p.get("newPassword"));
            case "/api/members/update_phone": return updatePhone(p.get("userId"), p.get("newPhone"), p.get("verificationCode"));
            case "/api/members/logout": return logout(p.get("id"));
            case "/api/feedback/add": return addFeedback(JsonParser.parseString(body).getAsJsonObject());
            case "/api/articles/getByCatsgoryId": return articleList(p);
            case "/api/articleCategorys/getByType": return articleTypes();
            case "/api/articles/articleDetail": return articleDetail(p.get("id"));
            // control endpoints of the stand-in itself
            case "/stub/sms": {
                String code = lastSmsCode(p.get("phone"));
                return code == null ? bean(404, "no code sent to " + p.get("phone"), null) : bean(200, "ok", map("phone", p.get("phone"), "code", code));
            }
            case "/stub/goal": return bean(200, "ok", goal(p.get("matchId"), home(p.get("side"))));
            case "/stub/red": return bean(200, "ok", red(p.get("matchId"), home(p.get("side"))));
            case "/stub/status": return bean(200, "ok", setStatus(p.get("matchId"), Integer.parseInt(p.get("status"))));
            case "/stub/odds": return bean(200, "ok", odds(p.get("matchId"), p.get("type"), Double.parseDouble(p.get("home")),
                    Double.parseDouble(p.get("line")), Double.parseDouble(p.get("away")), "1".equals(p.get("closed"))));
            default:
                if (path.startsWith("/api/members/validPhone/")) return validPhone(dec(path.substring("/api/members/validPhone/".length())));
                return null;
        }
    }

    private static MockResponse json(int http, Object body) {
        return new MockResponse().setResponseCode(http).setHeader("Content-Type", "application/json;charset=UTF-8").setBody(GSON.toJson(body));
    }

    static Map<String, Object> bean(int code, String message, Object data) {
        Map<String, Object> m = map("code", code, "message", message, "msg", message);
        if (data != null) m.put("data", data);
        return m;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }
    static boolean empty(String s) { return s == null || s.isEmpty(); }
    static int num(Map<String, String> p, String k, int def) { return empty(p.get(k)) ? def : Integer.parseInt(p.get(k)); }
    static String price(double d) { return String.format(Locale.ROOT, "%.2f", d); }
    static String line(double d) { return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString(); }
    static String pair(int[] a) { return a[0] + "-" + a[1]; }
    static long nowSec() { return System.currentTimeMillis() / 1000; }
    private LocalDate today() { return LocalDate.now(zone); }
    private LocalDate date(String s, int defaultOffset) { return empty(s) ? today().plusDays(defaultOffset) : LocalDate.parse(s); }

    static boolean home(String side) {
        if (!"home".equals(side) && !"away".equals(side)) throw new IllegalArgumentException("side must be home or away");
        return "home".equals(side);
    }

    static <T> List<T> page(List<T> list, Map<String, String> p) {
        long size = num(p, "size", list.size()), from = Math.min(num(p, "page", 0) * size, list.size());
        return list.subList((int) from, (int) Math.min(from + size, list.size()));
    }

    // ---- matches ----

    private Match match(String id) {
        Match m = matches.get(id);
        if (m == null) throw new IllegalArgumentException("no match " + id);
        return m;
    }

    /** Matches passing the test and the league filters of the request (matchEventId list, categoryId), by kick-off. */
    private List<Match> find(Map<String, String> p, Predicate<Match> test) {
        Set<String> events = new HashSet<>(Arrays.asList(p.getOrDefault("matchEventId", "").split(",")));
        events.remove("");
        String cat = p.get("categoryId");
        List<Match> out = new ArrayList<>();
        for (Match m : matches.values()) {
            if (test.test(m) && (events.isEmpty() || events.contains(m.league)) && (empty(cat) || cat.equals(leagues.get(m.league).category))) out.add(m);
        }
        out.sort(Comparator.comparingLong(m -> m.matchTime));
        return out;
    }

    private List<Object> rows(List<Match> list, Map<String, String> p) {
        List<Object> out = new ArrayList<>();
        for (Match m : page(list, p)) out.add(row(m));
        return out;
    }

    /** One BallListContent. */
    private Map<String, Object> row(Match m) {
        League l = leagues.get(m.league);
        return map("id", m.id, "matchEventId", l.id, "matchEventNameZh", l.name, "matchColour", l.colour,
                "homeId", m.home, "homeNameZh", teams.get(m.home), "awayId", Long.parseLong(m.away), "awayNameZh", teams.get(m.away),
                "homeScore", "" + m.score[0], "awayScore", "" + m.score[1],
                "halfHomeSoce", m.half == null ? "" : "" + m.half[0], "halfAwaySoce", m.half == null ? "" : "" + m.half[1],
                "cornerHomeCount", "" + m.corner[0], "cornerAwayCount", "" + m.corner[1],
                "yellowHomeCount", m.yellow[0], "yellowAwayCount", m.yellow[1], "redHomeCount", m.red[0], "redAwayCount", m.red[1],
                "matchStatus", m.status, "matchTime", m.matchTime, "teeTime", m.teeTime, "nowTime", nowSec(), "fav", "0", "remarks", m.remarks,
                "asiaHomeEndOdds", price(m.asia[0]), "asiaTieEndOdds", line(m.asia[1]), "asiaAwayEndOdds", price(m.asia[2]), "tieDishOdds", line(m.asia[1]),
                "bsHomeEndOdds", price(m.bs[0]), "bsDishTieOdds", line(m.bs[1]), "bsTieEndOdds", line(m.bs[1]), "bsAwayEndOdds", price(m.bs[2]),
                "asiaHomeState", m.asiaState[0], "asiaAwayState", m.asiaState[1], "bsHomeState", m.bsState[0], "bsAwayState", m.bsState[1],
                "asiaPankouState", m.asiaClosed, "bsPankouState", m.bsClosed);
    }

    /** MatchFilterBean: the leagues (and their areas) of the matches on the page's day; index 1 today, 2 a schedule day, 3 a result day. */
    private Object matchFilter(Map<String, String> p) {
        int index = num(p, "index", 1);
        List<Match> list = index == 1 ? find(p, m -> m.date.equals(today()) || RUNNING.contains(m.status))
                : find(p, m -> m.date.equals(date(p.get("dataTime"), index == 2 ? 1 : -1)) && (index != 3 || FINISHED.contains(m.status)));
        Map<String, Object> events = new LinkedHashMap<>();
        Map<String, Integer> perArea = new LinkedHashMap<>();
        for (Match m : list) {
            League l = leagues.get(m.league);
            if (events.put(l.id, map("shortNameZh", l.name, "id", l.id, "leagueCategoryId", l.category, "matchColour", l.colour)) == null) perArea.merge(l.category, 1, Integer::sum);
        }
        List<Object> tags = new ArrayList<>();
        for (Map.Entry<String, String> c : categories.entrySet()) {
            if (perArea.containsKey(c.getKey())) tags.add(map("categoryName", c.getValue(), "id", c.getKey(), "count", perArea.get(c.getKey())));
        }
        return bean(200, "成功", map("tagsList", tags, "footballMatchTList", new ArrayList<>(events.values()), "totalCount", events.size()));
    }

    /** ExponentBean: one row per company, offset a little from the match's odds; opening odds vs current ones. */
    private Object oddsDetail(String id) {
        Match m = matches.get(id);
        if (m == null) return bean(400, "暂无指数", null);
        List<Object> asia = new ArrayList<>(), bs = new ArrayList<>(), eu = new ArrayList<>();
        double[][] euValues = new double[companies.size()][];
        for (int c = 0; c < companies.size(); c++) {
            String name = companies.get(c);
            double d = 0.02 * c, e = 0.05 * c;
            asia.add(handicapRow(name, m.asia0, m.asia, d));
            bs.add(handicapRow(name, m.bs0, m.bs, d));
            double[] v = euValues[c] = new double[]{m.eu[0] + e, m.eu[1] + e, m.eu[2] - e};
            eu.add(map("companyName", name, "homeOdds", price(v[0]), "tieOdds", price(v[1]), "awayOdds", price(v[2]),
                    "realHomeOdds", price(v[0]), "realTieOdds", price(v[1]), "realAwayOdds", price(v[2]), "initName", "", "realName", ""));
        }
        return bean(200, "成功", map("asia_list", asia, "bs_list", bs, "eu_list", eu,
                "eu_avg", euSummary(euValues, 0), "eu_max", euSummary(euValues, 1), "eu_min", euSummary(euValues, -1)));
    }

    static Map<String, Object> handicapRow(String company, double[] init, double[] real, double d) {
        return map("companyName", company, "homeOdds", price(init[0] + d), "tieOdds", line(init[1]), "awayOdds", price(init[2] - d),
                "realHomeOdds", price(real[0] + d), "realTieOdds", line(real[1]), "realAwayOdds", price(real[2] - d),
                "initName", line(init[1]), "realName", line(real[1]));
    }

    /** EuavgBean over all companies: mode 0 average, 1 maximum, -1 minimum. */
    static Map<String, Object> euSummary(double[][] values, int mode) {
        String[] names = {"home", "tie", "away"};
        Map<String, Object> out = new LinkedHashMap<>();
        for (int k = 0; k < 3; k++) {
            double acc = mode == 0 ? 0 : values[0][k];
            for (double[] v : values) acc = mode == 0 ? acc + v[k] / values.length : mode > 0 ? Math.max(acc, v[k]) : Math.min(acc, v[k]);
            out.put(names[k] + "_init", price(acc));
            out.put(names[k] + "_real", price(acc));
        }
        out.put("name", "");
        return out;
    }

    /** RecentListBean: finished meetings of the two teams, and each team's finished matches, newest first, before this match. */
    private Object history(String matchId, String homeId, String awayId) {
        Match current = matches.get(matchId);
        long before = current == null ? Long.MAX_VALUE : current.matchTime;
        List<Match> past = new ArrayList<>();
        for (Match m : matches.values()) if (FINISHED.contains(m.status) && m.matchTime < before && !m.id.equals(matchId)) past.add(m);
        past.sort(Comparator.comparingLong((Match m) -> m.matchTime).reversed());
        List<Object> both = new ArrayList<>(), home = new ArrayList<>(), away = new ArrayList<>();
        for (Match m : past) {
            boolean h = m.home.equals(homeId) || m.away.equals(homeId), a = m.home.equals(awayId) || m.away.equals(awayId);
            if (h && a) both.add(recent(m, homeId));
            if (h) home.add(recent(m, homeId));
            if (a) away.add(recent(m, awayId));
        }
        return bean(200, "成功", map("history", both, "homeAway", map("home", home, "away", away)));
    }

    /** One past match seen from the given team: winOrLose and road (handicap result) are 3 win, 1 draw, 0 loss. */
    private Map<String, Object> recent(Match m, String team) {
        int sign = m.home.equals(team) ? 1 : -1, diff = m.score[0] - m.score[1];
        double road = sign * (diff - m.asia0[1]);
        League l = leagues.get(m.league);
        return map("matchId", m.id, "matchName", l.name, "matchColour", l.colour, "createTime", m.matchTime,
                "homeId", m.home, "homeNmae", teams.get(m.home), "awayId", m.away, "awayName", teams.get(m.away),
                "finallyScore", pair(m.score), "halfScore", m.half == null ? "0-0" : pair(m.half),
                "winOrLose", sign * diff > 0 ? 3 : diff == 0 ? 1 : 0, "road", road > 0 ? 3 : road == 0 ? 1 : 0);
    }

    /** LiveBeen: the technical statistics of both sides. */
    private Object statistics(String id) {
        Match m = matches.get(id);
        if (m == null) return bean(400, "暂无数据", null);
        List<Object> sides = new ArrayList<>();
        for (int s = 0; s < 2; s++) {
            int[] st = m.stats[s];
            sides.add(map("attack", st[0], "danger_attack", st[1], "the_obverse_side_shot", st[2], "shot_aside", st[3], "to_shot", st[2] + st[3],
                    "trap_rate", st[4], "corner_kick", m.corner[s], "yellow_card", m.yellow[s], "red_card", m.red[s]));
        }
        return bean(200, "成功", map("home", sides.get(0), "away", sides.get(1)));
    }

    /** DataListBean: a league table ranked by points, then goal difference. */
    private Object ranking(String leagueType) {
        JsonArray rows = tables.getAsJsonArray(String.valueOf(leagueType));
        if (rows == null) return bean(400, "暂无数据", null);
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : rows) {
            JsonArray r = e.getAsJsonArray();
            int w = r.get(2).getAsInt(), d = r.get(3).getAsInt(), l = r.get(4).getAsInt(), gf = r.get(5).getAsInt(), ga = r.get(6).getAsInt();
            out.add(map("id", r.get(0).getAsInt(), "leagueType", Integer.parseInt(leagueType), "teamName", r.get(1).getAsString(),
                    "teamIco", "https://www.scores.example/img/icon/tm/" + r.get(0).getAsString() + ".jpg",
                    "gamesNumber", w + d + l, "victoryNumber", w, "drawNumber", d, "loseNumber", l, "goalNumber", gf, "ballverlustNumber", ga,
                    "integral", 3 * w + d, "updateTime", LocalDateTime.now(zone).format(STAMP)));
        }
        out.sort(Comparator.comparingInt((Map<String, Object> r) -> (int) r.get("integral"))
                .thenComparingInt(r -> (int) r.get("goalNumber") - (int) r.get("ballverlustNumber")).reversed());
        for (int k = 0; k < out.size(); k++) out.get(k).put("ranking", k + 1);
        return bean(200, "成功", out);
    }

    // ---- pushes (control endpoints and Java methods) ----

    /** A goal for one side: the score goes up and SHORT_EVENTDATA carries it. Returns the updated list row. */
    public synchronized Map<String, Object> goal(String matchId, boolean home) {
        Match m = match(matchId);
        m.score[home ? 0 : 1]++;
        pushEvent("goal", m, home, m.score);
        return row(m);
    }

    /** A red card for one side: the red count goes up and SHORT_EVENTDATA carries it. */
    public synchronized Map<String, Object> red(String matchId, boolean home) {
        Match m = match(matchId);
        m.red[home ? 0 : 1]++;
        pushEvent("red", m, home, m.red);
        return row(m);
    }

    /** New status (0 not started, 1 first half, 2 half time, 3 second half, 4 finished, ...); pushes ALLMATCHSTATE. */
    public synchronized Map<String, Object> setStatus(String matchId, int status) {
        Match m = match(matchId);
        m.status = status;
        if (status == 1 || status == 3) m.teeTime = nowSec();
        if (status == 2 || status == 3) m.half = m.score.clone();
        JsonArray list = new JsonArray();
        list.add(GSON.toJsonTree(map("matchId", m.id, "matchStatus", status, "teeTime", m.teeTime)));
        push("ALLMATCHSTATE", list);
        return row(m);
    }

    /** New current odds for type "asia" or "bs" (closed = market suspended); pushes SHORT_REALTIMEDATA. */
    public synchronized Map<String, Object> odds(String matchId, String type, double home, double line, double away, boolean closed) {
        Match m = match(matchId);
        if (!"asia".equals(type) && !"bs".equals(type)) throw new IllegalArgumentException("type must be asia or bs");
        boolean asia = "asia".equals(type);
        double[] cur = asia ? m.asia : m.bs;
        int[] state = asia ? m.asiaState : m.bsState;
        state[0] = Integer.signum(Double.compare(home, cur[0]));
        state[1] = Integer.signum(Double.compare(away, cur[2]));
        cur[0] = home; cur[1] = line; cur[2] = away;
        String c = closed ? "1" : "0";
        if (asia) m.asiaClosed = c; else m.bsClosed = c;
        JsonArray entry = GSON.toJsonTree(Arrays.asList(m.id, type, "" + m.status, price(home), line(line), price(away), c, state[0], state[1], "")).getAsJsonArray();
        JsonArray list = new JsonArray();
        list.add(entry);
        push("SHORT_REALTIMEDATA", list);
        return row(m);
    }

    /** The next request to the path (e.g. "/api/articles/articleDetail") answers with this HTTP error status. */
    public void failNext(String path, int http) { failNext.put(path, http); }

    /** The feedback entries received so far (api/feedback/add bodies), oldest first. */
    public synchronized List<JsonObject> feedback() { return new ArrayList<>(feedback); }

    /** The last SMS code issued to the phone, or null. */
    public synchronized String lastSmsCode(String phone) { return smsSent.get(phone); }

    /** Whether a websocket client that sent "ID:" + deviceId is still connected. */
    public boolean connected(String deviceId) { return sessions.containsValue(deviceId); }

    /** How many heartbeats ("1") the websocket client with this device id has sent. */
    public int heartbeats(String deviceId) { return heartbeats.getOrDefault(deviceId, 0); }

    /** How many requests reached this path (e.g. "/match/f/today-all.api"), and the parameters of the last one. */
    public int requests(String path) { return requests.getOrDefault(path, 0); }

    public Map<String, String> lastParams(String path) { return lastParams.get(path); }

    private void pushEvent(String kind, Match m, boolean home, int[] counts) {
        JsonObject msg = new JsonObject();
        msg.add(kind, GSON.toJsonTree(map(m.id, Arrays.asList(kind, minute(m), home ? 1 : 2, counts[0], counts[1]))));
        msg.add("corner", new JsonArray());
        msg.add("yellow", new JsonArray());
        push("SHORT_EVENTDATA", msg);
    }

    private void push(String msgType, JsonElement msg) {
        String text = GSON.toJson(map("msgType", msgType, "sendDate", System.currentTimeMillis(), "msg", msg.toString()));
        for (WebSocket ws : sockets) ws.send(text);
    }

    private static String minute(Match m) {
        long min = Math.max(1, (nowSec() - m.teeTime) / 60 + 1);
        if (m.status == 1) return "" + Math.min(45, min);
        if (m.status == 3 || m.status == 5) return "" + (45 + min);
        return m.status == 2 ? "45" : "";
    }

    private final class Session extends WebSocketListener {
        @Override public void onOpen(WebSocket ws, Response response) { sockets.add(ws); }

        @Override public void onMessage(WebSocket ws, String text) {
            if (text.startsWith("ID:")) {
                sessions.put(ws, text.substring(3));
                ws.send("连接成功");
            } else if (text.equals("1")) {
                if (sessions.containsKey(ws)) heartbeats.merge(sessions.get(ws), 1, Integer::sum);
                ws.send("1");
            }
        }

        @Override public void onClosing(WebSocket ws, int code, String reason) { ws.close(1000, null); drop(ws); }
        @Override public void onClosed(WebSocket ws, int code, String reason) { drop(ws); }
        @Override public void onFailure(WebSocket ws, Throwable t, Response response) { drop(ws); }

        private void drop(WebSocket ws) { sockets.remove(ws); sessions.remove(ws); }
    }

    // ---- members ----

    private User byPhone(String phone) {
        for (User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }

    private User byId(String id) {
        for (User u : users) if (String.valueOf(u.id).equals(id)) return u;
        return null;
    }

    private User createUser(String phone, String password, String source) {
        User u = new User();
        u.id = nextUserId++; u.phone = phone; u.password = empty(password) ? null : password;
        u.nickName = "球迷" + phone.substring(Math.max(0, phone.length() - 4));
        u.source = empty(source) ? "1" : source;
        u.createTime = LocalDateTime.now(zone).format(STAMP);
        users.add(u);
        return u;
    }

    /** UserInfo: statusCode 0 is success; the phone is masked like 138*****678. */
    static Map<String, Object> info(User u, int statusCode, String message) {
        Map<String, Object> m = map("statusCode", statusCode, "message", message);
        if (u != null) {
            String masked = u.phone.length() >= 8 ? u.phone.substring(0, 3) + "*****" + u.phone.substring(8) : u.phone;
            m.putAll(map("id", u.id, "account", u.phone, "phone", masked, "nickName", u.nickName, "age", u.age, "gender", u.gender,
                    "sign", u.sign, "img", u.img, "email", "", "area", "", "token", u.token, "deviceId", u.deviceId, "source", u.source,
                    "setPwd", u.password == null ? 0 : 1, "status", 1, "createTime", u.createTime, "updateTime", u.createTime));
        }
        return m;
    }

    static boolean phoneOk(String phone) { return phone != null && phone.matches("1\\d{10}"); }

    private void issueCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        smsSent.put(phone, code);
    }

    /** True once for the code last sent to the phone. */
    private boolean useCode(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) return false;
        smsCodes.remove(phone);
        return true;
    }

    private Object login(User u, String deviceId) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        if (deviceId != null) u.deviceId = deviceId;
        return info(u, 0, "登录成功");
    }

    /** type 1 register (phone must be new), 2 login, 3 find password (phone must be known). */
    private Object sendSmsCode(String phone, String type) {
        if (!phoneOk(phone)) return info(null, 400, "手机号格式错误");
        if ("1".equals(type) && byPhone(phone) != null) return info(null, 400, "该手机号已注册");
        if ("3".equals(type) && byPhone(phone) == null) return info(null, 400, "该手机号未注册");
        issueCode(phone);
        return info(null, 0, "发送成功");
    }

    private Object sendNewSmsCode(String phone) {
        if (!phoneOk(phone)) return bean(400, "手机号格式错误", null);
        if (byPhone(phone) != null) return bean(400, "该手机号已被使用", null);
        issueCode(phone);
        return bean(200, "发送成功", null);
    }

    /** Logs in with an SMS code; an unknown phone gets a new account without password (setPwd 0). */
    private Object loginBySmsCode(String phone, String code, String deviceId, String source) {
        if (!useCode(phone, code)) return info(null, 400, "验证码错误");
        User u = byPhone(phone);
        return login(u != null ? u : createUser(phone, null, source), deviceId);
    }

    private Object loginByPassword(String phone, String password, String deviceId) {
        User u = byPhone(phone);
        if (u == null) return info(null, 400, "该手机号未注册");
        if (u.password == null || !u.password.equals(password)) return info(null, 400, "密码错误");
        return login(u, deviceId);
    }

    private Object register(String phone, String password, String code, String source) {
        if (!phoneOk(phone)) return info(null, 400, "手机号格式错误");
        if (byPhone(phone) != null) return info(null, 400, "该手机号已注册");
        if (empty(password)) return info(null, 400, "请输入密码");
        if (!useCode(phone, code)) return info(null, 400, "验证码错误");
        return info(createUser(phone, password, source), 0, "注册成功");
    }

    private Object resetPassword(String phone, String password, String code) {
        User u = byPhone(phone);
        if (u == null) return info(null, 400, "该手机号未注册");
        if (empty(password)) return info(null, 400, "请输入密码");
        if (!useCode(phone, code)) return info(null, 400, "验证码错误");
        u.password = password;
        return info(null, 0, "修改成功");
    }

    /** statusCode 0 when the phone is free, 400 when it is already registered. */
    private Object validPhone(String phone) {
        return byPhone(phone) != null ? info(null, 400, "该手机号已注册") : info(null, 0, "该手机号未注册");
    }

    /** Profile change; needs the token issued at login (AuthToken) for the user (AuthUserId). */
    private Object updateMember(Map<String, String> p) {
        User u = byId(p.get("id"));
        if (u == null || u.token == null || !u.token.equals(p.get("AuthToken")) || !String.valueOf(u.id).equals(p.get("AuthUserId"))) {
            return info(null, 401, "登录失效");
        }
        if (p.containsKey("nickName")) u.nickName = p.get("nickName");
        if (p.containsKey("age")) u.age = p.get("age");
        if (p.containsKey("gender")) u.gender = p.get("gender");
        if (p.containsKey("sign")) u.sign = p.get("sign");
        if (!empty(p.get("img"))) u.img = p.get("img");
        return info(u, 0, "修改成功");
    }

    private Object setPassword(String uid, String password) {
        User u = byId(uid);
        if (u == null) return bean(400, "用户不存在", null);
        if (u.password != null) return bean(400, "已设置过密码", null);
        if (empty(password)) return bean(400, "请输入密码", null);
        u.password = password;
        return bean(200, "设置成功", null);
    }

    private Object updatePassword(String uid, String oldPassword, String newPassword) {
        User u = byId(uid);
        if (u == null) return bean(400, "用户不存在", null);
        if (u.password == null || !u.password.equals(oldPassword)) return bean(400, "原密码错误", null);
        if (empty(newPassword)) return bean(400, "请输入新密码", null);
        u.password = newPassword;
        return bean(200, "修改成功", null);
    }

    private Object updatePhone(String userId, String newPhone, String code) {
        User u = byId(userId);
        if (u == null) return bean(400, "用户不存在", null);
        if (!phoneOk(newPhone)) return bean(400, "手机号格式错误", null);
        if (byPhone(newPhone) != null) return bean(400, "该手机号已被使用", null);
        if (!useCode(newPhone, code)) return bean(400, "验证码错误", null);
        u.phone = newPhone;
        return bean(200, "修改成功", null);
    }

    private Object logout(String id) {
        User u = byId(id);
        if (u == null) return bean(400, "用户不存在", null);
        u.token = null;
        return bean(200, "退出成功", null);
    }

    private Object addFeedback(JsonObject entry) {
        if (!entry.has("content") || entry.get("content").getAsString().trim().isEmpty()) return bean(400, "请填写反馈内容", null);
        entry.addProperty("createTime", System.currentTimeMillis());
        feedback.add(entry);
        return bean(200, "提交成功", null);
    }

    // ---- articles ----

    /** InformationListBean: isOffHot=1 lists every category (and carries the banner count), otherwise articleCatsgoryId; newest first. */
    private Object articleList(Map<String, String> p) {
        boolean all = "1".equals(p.get("isOffHot"));
        List<Article> list = new ArrayList<>();
        for (Article a : articles) if (all || a.category.equals(p.get("articleCatsgoryId"))) list.add(a);
        list.sort(Comparator.comparingLong((Article a) -> a.createTime).reversed());
        List<Object> content = new ArrayList<>();
        for (Article a : page(list, p)) {
            List<Object> covers = new ArrayList<>();
            for (int c = 0; c < a.covers; c++) {
                covers.add(map("id", a.id + "_" + c, "articleTitle", a.title, "clientSide", 1, "coverName", a.id + "_" + c + ".jpg",
                        "coverNrl", "https://portal.example/upload/article/" + a.id + "_" + c + ".jpg", "specificFormat", "jpg"));
            }
            content.add(map("id", a.id, "title", a.title, "content", a.content, "articleCatsgoryId", Long.parseLong(a.category),
                    "createTime", a.createTime, "updateTime", a.createTime, "countView", a.views, "countDigg", a.digg,
                    "type", 1, "status", 1, "bannerNumber", 0, "itemType", 0, "covers", covers, "coversTitle", new ArrayList<>()));
        }
        return map("totalElements", list.size(), "bannerNumber", all ? bannerNumber : 0, "content", content, "bannerList", new ArrayList<>());
    }

    /** InformationTypeBean: the article categories with their article counts. */
    private Object articleTypes() {
        List<Object> content = new ArrayList<>();
        int sort = 1;
        for (Map.Entry<String, String> c : articleCats.entrySet()) {
            long count = articles.stream().filter(a -> a.category.equals(c.getKey())).count();
            content.add(map("id", c.getKey(), "name", c.getValue(), "sort", "" + sort++, "status", "1", "type", "1", "description", "",
                    "countArticlecountArticle", "" + count));
        }
        return map("content", content);
    }

    /** InformationDetailBean; each read counts a view. An unknown id gives an empty object. */
    private Object articleDetail(String id) {
        for (Article a : articles) {
            if (String.valueOf(a.id).equals(id)) {
                a.views++;
                return map("id", a.id, "articleCatsgoryId", Integer.parseInt(a.category), "name", articleCats.get(a.category),
                        "title", a.title, "headline", a.title, "description", a.title, "keywords", "", "content", a.content,
                        "source", "", "clientSide", "1", "countView", a.views, "countDigg", a.digg, "digg", a.digg,
                        "createTime", a.createTime, "updateTime", a.createTime, "status", 1, "type", 1);
            }
        }
        return map();
    }
}
