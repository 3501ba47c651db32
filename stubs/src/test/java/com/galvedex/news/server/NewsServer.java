// Stand-in for the app's backend (not to be had here): api.portal.example, newsapp.example and id.news.example, served in memory from seed.json.
package com.galvedex.news.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * A small HTTP server that answers every path the app calls. Channels, ads and articles come from
 * seed.json beside this class; users, SMS codes, subscriptions, favourites, votes and reports live
 * in memory and change with the requests. Form fields are read from the query string and from
 * application/x-www-form-urlencoded bodies; the device is the robotId field (or header).
 */
public class NewsServer {

    private static final String SEED = "/com/galvedex/news/server/seed.json";

    private final HttpServer server;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();

    private final List<Channel> channels = new ArrayList<>();
    private final Map<String, Channel> channelById = new HashMap<>();
    /** Every article by newsid, in seed order (oldest first). */
    private final Map<Integer, Art> articles = new LinkedHashMap<>();
    private final List<Map<String, String>> ads = new ArrayList<>();
    private final String launchImg;
    private final int defaultSubscribed;
    private final int favPageSize;

    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<String, User> usersByOpenid = new HashMap<>();
    private final Map<String, Device> devices = new HashMap<>();
    private final List<Map<String, String>> reports = new ArrayList<>();
    private int nextUid = 10001;

    private static class Channel {
        String id;
        String name;
        String imgUrl;
    }

    private static class Art {
        int id;
        Channel channel;
        String title;
        String summary;
        String keyword;
        String source;
        String pubtime;
        String width;
        String height;
        boolean video;
        boolean bigImg;
        int imgCount;
    }

    private static class User {
        String uid;
        String username;
        String phone;
        String pwd;
    }

    /** The state kept per robotId. */
    private static class Device {
        final List<String> subs = new ArrayList<>();
        /** Stored newsids, oldest first. */
        final List<Integer> stores = new ArrayList<>();
        final Map<Integer, String> votes = new HashMap<>();
        final Set<Integer> uninterested = new LinkedHashSet<>();
    }

    private NewsServer(int port) throws IOException {
        JsonObject seed;
        try (InputStream in = NewsServer.class.getResourceAsStream(SEED)) {
            if (in == null) {
                throw new IOException("seed not found on the class path: " + SEED);
            }
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        launchImg = seed.get("launchImg").getAsString();
        defaultSubscribed = seed.get("defaultSubscribed").getAsInt();
        favPageSize = seed.get("favPageSize").getAsInt();
        for (JsonElement e : seed.getAsJsonArray("ads")) {
            Map<String, String> ad = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                ad.put(f.getKey(), f.getValue().getAsString());
            }
            ads.add(ad);
        }
        List<JsonObject> seeds = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("channels")) {
            JsonObject o = e.getAsJsonObject();
            Channel c = new Channel();
            c.id = o.get("id").getAsString();
            c.name = o.get("name").getAsString();
            c.imgUrl = o.get("imgUrl").getAsString();
            channels.add(c);
            channelById.put(c.id, c);
            seeds.add(o);
        }
        // Articles are numbered across channels in time order, so a larger newsid is newer.
        int perChannel = seed.get("articlesPerChannel").getAsInt();
        int videoEvery = seed.get("videoEvery").getAsInt();
        int total = perChannel * channels.size();
        long now = System.currentTimeMillis() / 1000;
        int id = 1000;
        for (int k = 0; k < perChannel; k++) {
            for (int i = 0; i < channels.size(); i++) {
                JsonObject o = seeds.get(i);
                JsonArray titles = o.getAsJsonArray("titles");
                Art a = new Art();
                a.id = ++id;
                a.channel = channels.get(i);
                String title = titles.get(k % titles.size()).getAsString();
                // Article titles are generated from the seed titles. When a channel has fewer
                // titles than articlesPerChannel, the titles repeat with a round number added:
                // with 3 titles, k = 4 takes the second title and appends " (2)".
                a.title = k < titles.size() ? title : title + " (" + (k / titles.size() + 1) + ")";
                a.summary = a.channel.name + "：" + a.title + "。";
                a.keyword = o.get("keyword").getAsString();
                a.source = o.get("source").getAsString();
                // Publish times are made up from the moment the server starts, ten minutes apart.
                // The last article (id 1000 + total) gets now, and the first gets now minus (total
                // - 1) * 600 seconds.
                a.pubtime = String.valueOf(now - (long) (total - (id - 1000)) * 600);
                boolean vertical = k % 5 == 4;
                a.width = vertical ? "400" : "640";
                a.height = vertical ? "640" : "400";
                a.video = videoEvery > 0 && k % videoEvery == videoEvery - 1;
                a.bigImg = k % 4 == 3;
                a.imgCount = k % 4 == 0 ? 3 : (k % 4 == 2 ? 0 : 1);
                articles.put(a.id, a);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        // Each exchange runs on a thread of its own, so a slow one does not hold up the others.
        server.setExecutor(Executors.newCachedThreadPool());
    }

    /** Starts a server on the given port of 127.0.0.1; 0 picks a free port. */
    public static NewsServer start(int port) {
        try {
            NewsServer s = new NewsServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        NewsServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.url());
    }

    // ---- accessors for tests ----

    /** The last SMS code issued for a mobile, or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The current password of the account with this phone, or null. */
    public synchronized String password(String mobile) {
        User u = usersByPhone.get(mobile);
        return u == null ? null : u.pwd;
    }

    /** The channel ids this device has subscribed, in its order. */
    public synchronized List<String> subscriptions(String robotId) {
        return new ArrayList<>(device(robotId).subs);
    }

    /** The newsids this device has stored, newest first. */
    public synchronized List<String> stored(String robotId) {
        List<String> out = new ArrayList<>();
        for (Integer id : device(robotId).stores) {
            out.add(0, String.valueOf(id));
        }
        return out;
    }

    /** This device's vote on an article: "1" liked, "2" disliked, or null. */
    public synchronized String vote(String robotId, String nid) {
        return device(robotId).votes.get(toInt(nid, -1));
    }

    /** The newsids this device marked as uninteresting. */
    public synchronized List<String> uninterested(String robotId) {
        List<String> out = new ArrayList<>();
        for (Integer id : device(robotId).uninterested) {
            out.add(String.valueOf(id));
        }
        return out;
    }

    /** The newsids of a channel, newest first. */
    public synchronized List<String> articleIds(String cid) {
        List<String> out = new ArrayList<>();
        for (Art a : articles.values()) {
            if (a.channel.id.equals(cid)) {
                out.add(0, String.valueOf(a.id));
            }
        }
        return out;
    }

    /** The user-action and address reports received, each with its "path" and form fields. */
    public synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> f = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), f);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            if (type == null || type.contains("x-www-form-urlencoded")) {
                parseForm(body, f);
            }
            if (!f.containsKey("robotId") && ex.getRequestHeaders().getFirst("robotId") != null) {
                f.put("robotId", ex.getRequestHeaders().getFirst("robotId"));
            }
            if (path.startsWith("/img/")) {
                // Every image path gets a generated 32x32 PNG of one flat colour rather than a
                // picture; the colour comes from the path's hash, so different paths usually look
                // different.
                send(ex, 200, "image/png", png(path));
                return;
            }
            if (path.startsWith("/video/")) {
                // Video paths answer 200 with an empty body (sendResponseHeaders gets -1), so no
                // playable media is ever served.
                send(ex, 200, "video/mp4", new byte[0]);
                return;
            }
            Object reply;
            synchronized (this) {
                if (path.startsWith("/page/")) {
                    String page = page(path.substring(6).replace(".html", ""));
                    if (page == null) {
                        send(ex, 404, "text/html; charset=utf-8", "<html><body>404</body></html>".getBytes(StandardCharsets.UTF_8));
                    } else {
                        send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                    }
                    return;
                }
                reply = api(path, f);
            }
            if (reply == null) {
                send(ex, 404, "application/json; charset=utf-8", gson.toJson(fail("0", "no such path: " + path)).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", gson.toJson(fail("0", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Answers one API path; null when the path is unknown. */
    private Object api(String path, Map<String, String> f) {
        Device d = device(f.get("robotId"));
        if (path.startsWith("/news/store/")) {
            String[] p = path.substring(12).split("/");
            return store(d, p[0], p.length > 1 ? p[1] : "");
        }
        if (path.startsWith("/news/mystore")) {
            String p = path.length() > 14 ? path.substring(14) : "1";
            return myStore(d, Math.max(1, toInt(p, 1)));
        }
        if (path.startsWith("/channel/subscriptByOne/")) {
            return subscribeOne(d, f.get("cid"), path.substring(24));
        }
        switch (path) {
            case "/dahe/common/sms":
            case "/news/common/sms":
                return sms(f.get("mobile"));
            case "/user/reg":
                return register(f);
            case "/user/login":
                return login(f.get("mobile"), f.get("pwd"));
            case "/user/updatepwd":
                return updatePwd(f.get("mobile"), f.get("oldpwd"), f.get("password"));
            case "/user/thiredload":
                return thirdLogin(f);
            case "/account/self/findpw":
                return findPwd(f.get("username"), f.get("phone"));
            case "/dahe/common/getQdImgUrl":
                return ok("", url() + launchImg);
            case "/channel/listByUser":
                return index(d);
            case "/channel/bydep":
                return ok("", subItems(d, channels));
            case "/channel/subscript":
                return subscribe(d, f.get("cls"));
            case "/channel/sort":
                return sort(d, f.get("channels"));
            case "/news/last":
                return last(d, f.get("cid"), f.get("nid"), toInt(f.get("len"), 20));
            case "/news/detailPages":
                Art a = articles.get(toInt(f.get("nid"), -1));
                return a == null ? fail("0", "文章不存在") : ok("", article(a, d));
            case "/news/delstore":
                d.stores.clear();
                return ok("已清空收藏", null);
            case "/news/zc":
                return vote(d, f.get("nid"), f.get("type"));
            case "/news/uninteresting":
                Art u = articles.get(toInt(f.get("nid"), -1));
                if (u == null) {
                    return fail("0", "文章不存在");
                }
                d.uninterested.add(u.id);
                return ok("将减少此类内容", null);
            case "/dahe/common/search":
                return search(d, f.get("keyword"));
            case "/dahe/common/userAction":
            case "/dahe/common/address":
                Map<String, String> r = new LinkedHashMap<>(f);
                r.put("path", path);
                reports.add(r);
                return ok("", null);
            default:
                return null;
        }
    }

    // ---- accounts ----

    private Object sms(String mobile) {
        if (isEmpty(mobile)) {
            return fail("0", "请输入手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        // The reply reports the code as sent, but nothing reaches a phone. The code is only
        // printed to standard output and kept in smsCodes, so a test reads it through smsCode.
        System.out.println("[NewsServer] SMS code for " + mobile + ": " + code);
        return ok("发送成功", null);
    }

    private Object register(Map<String, String> f) {
        String mobile = f.get("mobile");
        String pwd = f.get("pwd");
        if (isEmpty(mobile) || isEmpty(pwd)) {
            return fail("0", "手机号和密码不能为空");
        }
        String code = smsCodes.get(mobile);
        if (code == null || !code.equals(f.get("checkCode"))) {
            return fail("0", "验证码错误");
        }
        if (usersByPhone.containsKey(mobile)) {
            return fail("0", "该手机号已注册");
        }
        smsCodes.remove(mobile);
        User u = newUser(mobile, mobile);
        u.pwd = pwd;
        usersByPhone.put(mobile, u);
        return ok("注册成功", user(u));
    }

    private Object login(String mobile, String pwd) {
        User u = mobile == null ? null : usersByPhone.get(mobile);
        if (u == null || !u.pwd.equals(pwd)) {
            // LoginActivity shows msg only for status "17".
            return fail("17", "手机号或密码错误");
        }
        return ok("登录成功", user(u));
    }

    private Object updatePwd(String mobile, String oldPwd, String newPwd) {
        User u = mobile == null ? null : usersByPhone.get(mobile);
        if (u == null) {
            return fail("0", "用户不存在");
        }
        if (!u.pwd.equals(oldPwd)) {
            return fail("0", "原密码错误");
        }
        if (isEmpty(newPwd)) {
            return fail("0", "新密码不能为空");
        }
        u.pwd = newPwd;
        return ok("修改成功", null);
    }

    private Object thirdLogin(Map<String, String> f) {
        String openid = f.get("openid");
        if (isEmpty(openid)) {
            return fail("0", "授权信息不完整");
        }
        String key = f.get("from") + ":" + openid;
        User u = usersByOpenid.get(key);
        if (u == null) {
            u = newUser(f.get("nickname"), "");
            usersByOpenid.put(key, u);
        }
        return ok("登录成功", user(u));
    }

    /** Resets the password of the account with this user name and phone and "texts" the new one. */
    private Object findPwd(String username, String phone) {
        User u = phone == null ? null : usersByPhone.get(phone);
        Map<String, Object> m = new LinkedHashMap<>();
        // FindPasswordActivity reads success with getBoolean.
        if (u == null || !u.username.equals(username)) {
            m.put("status", "0");
            m.put("success", false);
            m.put("msg", "用户名与手机号不匹配");
            return m;
        }
        u.pwd = String.format("%06d", random.nextInt(1000000));
        // The reply says the password went to the phone, yet it is only printed here; a test can
        // read it back through password.
        System.out.println("[NewsServer] new password for " + phone + ": " + u.pwd);
        m.put("status", "1");
        m.put("success", true);
        m.put("msg", "新密码已发送到手机");
        return m;
    }

    private User newUser(String username, String phone) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.username = isEmpty(username) ? "用户" + u.uid : username;
        u.phone = phone;
        u.pwd = "";
        return u;
    }

    private Map<String, Object> user(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", u.uid);
        m.put("username", u.username);
        m.put("phone", u.phone);
        return m;
    }

    // ---- channels ----

    private Device device(String robotId) {
        String key = robotId == null ? "" : robotId;
        Device d = devices.get(key);
        if (d == null) {
            d = new Device();
            for (int i = 0; i < Math.min(defaultSubscribed, channels.size()); i++) {
                d.subs.add(channels.get(i).id);
            }
            devices.put(key, d);
        }
        return d;
    }

    private List<Map<String, Object>> subItems(Device d, List<Channel> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Channel c : list) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", c.id);
            m.put("name", c.name);
            m.put("imgUrl", url() + c.imgUrl);
            m.put("status", d.subs.contains(c.id) ? 1 : 0);
            out.add(m);
        }
        return out;
    }

    /** The board index: ads ("hes") and this device's subscribed channels in its order ("cls"). */
    private Object index(Device d) {
        List<Map<String, Object>> hes = new ArrayList<>();
        for (Map<String, String> ad : ads) {
            Map<String, Object> m = new LinkedHashMap<>(ad);
            m.put("img", url() + ad.get("img"));
            m.put("url", url() + ad.get("url"));
            hes.add(m);
        }
        List<Map<String, Object>> cls = new ArrayList<>();
        for (String id : d.subs) {
            Channel c = channelById.get(id);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", c.id);
            m.put("name", c.name);
            m.put("imgUrl", url() + c.imgUrl);
            m.put("first", cls.isEmpty());
            cls.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("hes", hes);
        data.put("cls", cls);
        return ok("", data);
    }

    /** Sets the whole subscription from "3,7," keeping the order of channels still subscribed. */
    private Object subscribe(Device d, String cls) {
        List<String> wanted = ids(cls);
        d.subs.retainAll(wanted);
        for (String id : wanted) {
            if (!d.subs.contains(id)) {
                d.subs.add(id);
            }
        }
        return ok("订阅成功", null);
    }

    /** type "1" subscribes one channel, "2" unsubscribes it. */
    private Object subscribeOne(Device d, String cid, String type) {
        if (cid == null || !channelById.containsKey(cid)) {
            return fail("0", "频道不存在");
        }
        if ("1".equals(type)) {
            if (!d.subs.contains(cid)) {
                d.subs.add(cid);
            }
            return ok("订阅成功", null);
        }
        d.subs.remove(cid);
        return ok("已取消订阅", null);
    }

    /** Puts the listed subscribed channels first, in the order given. */
    private Object sort(Device d, String order) {
        List<String> sorted = new ArrayList<>();
        for (String id : ids(order)) {
            if (d.subs.contains(id) && !sorted.contains(id)) {
                sorted.add(id);
            }
        }
        for (String id : d.subs) {
            if (!sorted.contains(id)) {
                sorted.add(id);
            }
        }
        d.subs.clear();
        d.subs.addAll(sorted);
        return ok("排序成功", null);
    }

    /** The known channel ids in a comma-separated list. */
    private List<String> ids(String list) {
        List<String> out = new ArrayList<>();
        if (list != null) {
            for (String id : list.split(",")) {
                id = id.trim();
                if (channelById.containsKey(id) && !out.contains(id)) {
                    out.add(id);
                }
            }
        }
        return out;
    }

    // ---- articles ----

    /**
     * One page of a channel, newest first, of the articles older than nid ("0" or empty: from the
     * newest). An empty or "0" cid pages over all channels this device subscribed.
     */
    private Object last(Device d, String cid, String nid, int len) {
        boolean all = isEmpty(cid) || "0".equals(cid);
        if (!all && !channelById.containsKey(cid)) {
            return fail("0", "频道不存在");
        }
        int after = toInt(nid, 0);
        len = Math.max(1, Math.min(100, len));
        List<Map<String, Object>> page = new ArrayList<>();
        List<Art> list = new ArrayList<>(articles.values());
        Collections.reverse(list);
        for (Art a : list) {
            if (page.size() >= len) {
                break;
            }
            boolean inChannel = all ? d.subs.contains(a.channel.id) : a.channel.id.equals(cid);
            if (inChannel && (after <= 0 || a.id < after) && !d.uninterested.contains(a.id)) {
                page.add(article(a, d));
            }
        }
        return ok("", page);
    }

    private Map<String, Object> article(Art a, Device d) {
        String img = url() + "/img/news-" + a.id + ".png";
        List<String> imgUrls = new ArrayList<>();
        for (int i = 0; i < a.imgCount; i++) {
            imgUrls.add(i == 0 ? img : url() + "/img/news-" + a.id + "-" + i + ".png");
        }
        String vote = d.votes.get(a.id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("newsid", String.valueOf(a.id));
        m.put("cid", a.channel.id);
        m.put("title", a.title);
        m.put("summary", a.summary);
        m.put("url", url() + "/page/" + a.id + ".html");
        m.put("img", img);
        m.put("forceImg", img);
        m.put("bigImg", a.bigImg);
        m.put("imgUrls", imgUrls);
        m.put("keyword", a.keyword);
        m.put("pubtime", a.pubtime);
        m.put("source", a.source);
        m.put("videoUrl", a.video ? url() + "/video/" + a.id + ".mp4" : "");
        m.put("width", a.width);
        m.put("height", a.height);
        m.put("store", d.stores.contains(a.id) ? "1" : "0");
        m.put("pracis", vote == null ? "0" : vote);
        return m;
    }

    /** flag "1" stores the article for this device, "2" removes it. */
    private Object store(Device d, String flag, String nid) {
        Art a = articles.get(toInt(nid, -1));
        if (a == null) {
            return fail("0", "文章不存在");
        }
        d.stores.remove(Integer.valueOf(a.id));
        if ("1".equals(flag)) {
            d.stores.add(a.id);
            return ok("收藏成功", null);
        }
        return ok("已取消收藏", null);
    }

    /** Page p (from 1) of this device's stored articles, newest stored first. */
    private Object myStore(Device d, int p) {
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = d.stores.size() - 1 - (p - 1) * favPageSize, n = 0; i >= 0 && n < favPageSize; i--, n++) {
            page.add(article(articles.get(d.stores.get(i)), d));
        }
        return ok("", page);
    }

    /** type "1" likes and "2" dislikes; the same vote twice is refused. */
    private Object vote(Device d, String nid, String type) {
        Art a = articles.get(toInt(nid, -1));
        if (a == null || !("1".equals(type) || "2".equals(type))) {
            return fail("0", "参数错误");
        }
        if (type.equals(d.votes.get(a.id))) {
            return fail("0", "1".equals(type) ? "您已经赞过了" : "您已经踩过了");
        }
        d.votes.put(a.id, type);
        return ok("1".equals(type) ? "点赞成功" : "已踩", null);
    }

    /** Channels whose name holds the keyword ("columns") and articles whose title or channel name does ("news"). */
    private Object search(Device d, String keyword) {
        String k = keyword == null ? "" : keyword.trim().toLowerCase();
        List<Channel> cols = new ArrayList<>();
        List<Map<String, Object>> news = new ArrayList<>();
        if (!k.isEmpty()) {
            for (Channel c : channels) {
                if (c.name.toLowerCase().contains(k)) {
                    cols.add(c);
                }
            }
            List<Art> list = new ArrayList<>(articles.values());
            Collections.reverse(list);
            for (Art a : list) {
                if (news.size() < 20 && (a.title.toLowerCase().contains(k) || a.channel.name.toLowerCase().contains(k))) {
                    news.add(article(a, d));
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("columns", subItems(d, cols));
        data.put("news", news);
        return ok("", data);
    }

    /** A small HTML page for an article or an ad; null when unknown. */
    private String page(String name) {
        String title;
        String img;
        String text;
        Art a = articles.get(toInt(name, -1));
        if (a != null) {
            title = a.title;
            img = url() + "/img/news-" + a.id + ".png";
            text = a.source + " " + a.summary;
        } else {
            Map<String, String> ad = null;
            for (Map<String, String> m : ads) {
                if (m.get("id").equals(name)) {
                    ad = m;
                }
            }
            if (ad == null) {
                return null;
            }
            title = ad.get("title");
            img = url() + ad.get("img");
            text = ad.get("title");
        }
        Map<String, Object> pic = new LinkedHashMap<>();
        pic.put("url", img);
        pic.put("des", title);
        Map<String, Object> gallery = new LinkedHashMap<>();
        gallery.put("which", img);
        gallery.put("urls", Collections.singletonList(pic));
        // Default Gson escapes <, > and quotes, so the JSON is safe inside the script element.
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + html(title) + "</title>"
                + "<script>var gallery=" + new Gson().toJson(gallery) + ";"
                + "function openGallery(){if(window.news){news.gallery(JSON.stringify(gallery));}}</script>"
                + "</head><body><h1>" + html(title) + "</h1>"
                + "<img src=\"" + html(img) + "\" width=\"100%\" onclick=\"openGallery()\">"
                + "<p>" + html(text) + "</p></body></html>";
    }

    // ---- helpers ----

    private static Map<String, Object> ok(String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", "1");
        m.put("success", "1");
        m.put("msg", msg);
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    private static Map<String, Object> fail(String status, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("success", "0");
        m.put("msg", msg);
        return m;
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A 32x32 RGB PNG of one colour taken from the path. */
    private static byte[] png(String path) throws IOException {
        int w = 32;
        int h = 32;
        int rgb = path.hashCode() | 0x404040;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] ihdr = {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, data.length);
        out.write(t);
        out.write(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
