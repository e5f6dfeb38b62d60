package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's backend, which can't be had here: an HTTP server on 127.0.0.1 built on
 * the JDK's server. It answers from what it holds: data.json beside it (copied to the class path),
 * read at start, and what the app posts. Like the backend it checks the request signature of
 * every API call (appId, timestamp, sign; 403 with x-checksigntimestamp when it is wrong, and
 * x-checksigntimestampexpired when the timestamp is too far off) and the login token of the calls
 * that need one (401 when it is missing or expired). Replies are {code, message, data}. A login
 * code is texted to no one: it is kept in codes, and a login accepts it once.
 * "{host}" in the data stands for the server's own address.
 */
public class StubServer {
    public static final int SIGN_WINDOW_SECONDS = 300;

    private final HttpServer http;
    private final String host;
    /** The data the server answers from; tests may change it while the server runs. */
    public final JSONObject data;
    /** token → [userId, expiry in ms]; refresh token → userId. */
    private final Map<String, Object[]> tokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    /** How long a new login token lasts. */
    public long tokenSeconds = 7200;
    /** The login codes sent, by phone number: the stand-in texts nothing, tests read them here. */
    public final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    /** Requests served, by "METHOD path". */
    public final Map<String, Integer> hits = new HashMap<>();

    private StubServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        host = "http://127.0.0.1:" + port + "/";
        try (InputStream in = StubServer.class.getResourceAsStream("/server/data.json")) {
            data = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8).replace("{host}", host));
        }
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on the port of the app's host (config.json). */
    public static StubServer start(int port) throws Exception {
        return new StubServer(port);
    }

    /** The server's own address, "http://127.0.0.1:port/". */
    public String host() {
        return host;
    }

    public void stop() {
        http.stop(0);
    }

    /** Makes a token as a login does, for tests that start logged in: {token, refreshToken}. */
    public String[] issueToken(String userId, long seconds) {
        String token = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        tokens.put(token, new Object[]{userId, System.currentTimeMillis() + seconds * 1000});
        refreshTokens.put(refresh, userId);
        return new String[]{token, refresh};
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String key = exchange.getRequestMethod() + " " + path;
        synchronized (this) {
            hits.merge(key, 1, Integer::sum);
        }
        byte[] body = readAll(exchange.getRequestBody());
        if (otherServers(exchange, path, body)) {
            return;
        }
        try {
            if (uploads(exchange, path, body)) {
                return;
            }
            if (path.startsWith("/api/")) {
                String refused = checkSignature(exchange, new String(body, StandardCharsets.UTF_8));
                if (refused != null) {
                    send(exchange, 403, reply(403, refused, null));
                    return;
                }
            }
            if (path.equals("/stat/behaviors")) {
                JSONObject reply = statistics(new JSONObject(new String(body, StandardCharsets.UTF_8)));
                send(exchange, reply.getInt("code"), reply);
                return;
            }
            if (!path.startsWith("/api/")) {
                sendFile(exchange, path);
                return;
            }
            JSONObject reply = route(exchange, path, body);
            if (reply == null) {
                send(exchange, 404, reply(404, "not found", null));
            } else {
                send(exchange, 200, reply);
            }
        } catch (Unauthorized e) {
            send(exchange, 401, reply(401, "login required", null));
        } catch (Exception e) {
            send(exchange, 500, reply(500, String.valueOf(e), null));
        }
    }

    private synchronized JSONObject route(HttpExchange exchange, String path, byte[] body) throws Exception {
        String method = exchange.getRequestMethod();
        JSONObject json = method.equals("POST") && body.length > 0 ? new JSONObject(new String(body, StandardCharsets.UTF_8)) : null;
        switch (method + " " + path) {
            case "GET /api/app/version":
                JSONObject version = new JSONObject(data.getJSONObject("appVersion").toString());
                version.put("systemTimestamp", System.currentTimeMillis() / 1000);
                return reply(200, "ok", version);
            case "GET /api/app/ads":
                return reply(200, "ok", data.get("ads"));
            case "GET /api/app/theme":
                return reply(200, "ok", data.get("theme"));
            case "GET /api/app/tabs":
                return reply(200, "ok", data.get("tabs"));
            case "GET /api/app/navs":
                return reply(200, "ok", data.get("navs"));
            case "GET /api/app/navList":
                return reply(200, "ok", navList(param(exchange, "parentId")));
            case "GET /api/app/navNews":
                return reply(200, "ok", navNews(param(exchange, "id"), Long.parseLong(param(exchange, "orderIndex")),
                        Integer.parseInt(param(exchange, "pageSize"))));
            case "GET /api/user/address":
                return reply(200, "ok", data.get("address"));
            case "POST /api/user/collection":
                data.append("favourites", json.put("userId", user(exchange)));
                return reply(200, "ok", null);
            case "POST /api/account/sendCode":
                return sendCode(json.optString("phone"));
            case "POST /api/account/login":
                return login(json);
            case "POST /api/account/refreshToken":
                String userId = refreshTokens.remove(json.optString("refreshToken"));
                return userId == null ? reply(400, "refresh token unknown", null) : tokenReply(userId);
            case "GET /api/account/userInfo":
                return reply(200, "ok", userData(user(exchange)));
            case "POST /api/article/behaviour":
                data.append("behaviours", json);
                return reply(200, "ok", null);
            case "POST /api/article/report":
                data.append("reports", json);
                return reply(200, "ok", null);
            case "GET /api/live/roomInfo":
                return room(param(exchange, "id"), param(exchange, "globalId"));
            case "GET /api/ArticleStatistic/QueryComments":
                return commentPage(exchange);
            case "GET /api/ArticleStatistic/QueryCommentDetail":
                return commentThread(exchange);
            case "POST /api/ArticleStatistic/Comment":
                return comment(user(exchange), json);
            case "POST /api/ArticleStatistic/DelComment":
                return deleteComment(user(exchange), json.getInt("commentId"));
            case "POST /api/ArticleStatistic/Like":
                return like(viewer(exchange), json);
            case "GET /api/article/link":
                return link(exchange.getRequestURI().getRawQuery());
            case "GET /api/file/uploadToken":
                return uploadToken(exchange);
            case "POST /api/user/suggestion":
                data.append("suggestions", json);
                return reply(200, "ok", null);
            case "POST /api/user/deleteHistory":
                return deleteRecords(user(exchange), "history", json.getJSONArray("globalIds"));
            case "POST /api/user/cancelCollection":
                return deleteRecords(user(exchange), "favourites", json.getJSONArray("globalIds"));
            case "POST /api/account/updateUserInfo":
                return updateUser(user(exchange), json);
            case "GET /api/article/detail":
                return article(param(exchange, "globalId"));
            case "GET /api/article/videoDetail":
                return video(param(exchange, "globalId"), viewer(exchange));
            default:
                return null;
        }
    }

    /** Files uploaded (Qiniu's form upload or the app's own upload), by name; served under /uploads/. */
    public final Map<String, byte[]> uploaded = new ConcurrentHashMap<>();

    /**
     * The upload paths, answered here and not in route: Qiniu's form upload (POST /upload, the
     * file with its key and upload token, which this server signs as Qiniu does) and the app's
     * image upload (POST /api/file/uploadImage, sent unsigned with the login token), then the
     * stored files (GET /uploads/name). False for any other path.
     */
    private boolean uploads(HttpExchange exchange, String path, byte[] body) throws Exception {
        if (path.equals("/upload")) {
            Map<String, byte[]> form = multipart(exchange, body);
            String token = new String(form.getOrDefault("token", new byte[0]), StandardCharsets.UTF_8);
            String key = new String(form.getOrDefault("key", new byte[0]), StandardCharsets.UTF_8);
            byte[] file = form.get("file");
            String refused = checkUploadToken(token);
            CRC32 crc = new CRC32();
            crc.update(file == null ? new byte[0] : file);
            if (refused == null && (file == null || key.isEmpty())) {
                refused = "file or key missing";
            } else if (refused == null && form.containsKey("crc32")
                    && !new String(form.get("crc32"), StandardCharsets.UTF_8).equals(String.valueOf(crc.getValue()))) {
                refused = "crc32 mismatch";
            }
            if (refused != null) {
                send(exchange, 401, new JSONObject().put("error", refused));
                return true;
            }
            uploaded.put(key, file);
            send(exchange, 200, new JSONObject().put("key", key).put("hash", md5(new String(file, StandardCharsets.ISO_8859_1))));
        } else if (path.equals("/api/file/uploadImage")) {
            byte[] file = multipart(exchange, body).get("file");
            user(exchange);
            String name = UUID.randomUUID() + ".jpg";
            uploaded.put(name, file);
            send(exchange, 200, reply(200, "ok", host + "uploads/" + name));
        } else if (path.startsWith("/uploads/") && uploaded.containsKey(path.substring(9))) {
            byte[] file = uploaded.get(path.substring(9));
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
        } else {
            return false;
        }
        return true;
    }

    /** A Qiniu upload token for the bucket, good for an hour: accessKey:sign:policy. */
    private JSONObject uploadToken(HttpExchange exchange) throws Exception {
        if (!"3".equals(param(exchange, "uploadType"))) {
            return reply(400, "unsupported upload type", null);
        }
        JSONObject qiniu = data.getJSONObject("qiniu");
        String policy = base64(new JSONObject().put("scope", qiniu.getString("bucket"))
                .put("deadline", System.currentTimeMillis() / 1000 + 3600).toString().getBytes(StandardCharsets.UTF_8));
        String token = qiniu.getString("accessKey") + ":" + base64(hmacSha1(qiniu.getString("secretKey"), policy)) + ":" + policy;
        return reply(200, "ok", new JSONObject().put("token", token).put("url", host + "uploads/").put("imageUrl", ""));
    }

    /** Null when the upload token is one this server signed and it has not expired, else why not. */
    private String checkUploadToken(String token) throws Exception {
        String[] parts = token.split(":");
        JSONObject qiniu = data.getJSONObject("qiniu");
        if (parts.length != 3 || !parts[0].equals(qiniu.getString("accessKey"))
                || !parts[1].equals(base64(hmacSha1(qiniu.getString("secretKey"), parts[2])))) {
            return "bad token";
        }
        JSONObject policy = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8));
        return policy.getLong("deadline") < System.currentTimeMillis() / 1000 ? "expired token" : null;
    }

    private static byte[] hmacSha1(String key, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }

    /** The parts of a multipart/form-data body, by name. */
    private static Map<String, byte[]> multipart(HttpExchange exchange, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String boundary = "--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (headEnd > 0 && name.find() && name.start() < headEnd) {
                String content = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
                parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    /**
     * Takes the given globalIds off the user's list ("history" or "favourites"), and off what the
     * user collected through the app (data's "favourites").
     */
    private JSONObject deleteRecords(String userId, String list, JSONArray globalIds) throws Exception {
        JSONArray records = userEntry(userId).getJSONArray(list);
        JSONArray collected = data.optJSONArray(list);
        for (int j = 0; j < globalIds.length(); j++) {
            for (int i = records.length() - 1; i >= 0; i--) {
                if (records.getString(i).equals(globalIds.getString(j))) {
                    records.remove(i);
                }
            }
            for (int i = collected == null ? -1 : collected.length() - 1; i >= 0; i--) {
                if (collected.getJSONObject(i).optString("globalId").equals(globalIds.getString(j))
                        && userId.equals(collected.getJSONObject(i).optString("userId"))) {
                    collected.remove(i);
                }
            }
        }
        return reply(200, "删除成功", null);
    }

    /** Changes the user's profile fields that the request names (avatar, name, gender, address). */
    private JSONObject updateUser(String userId, JSONObject json) throws Exception {
        JSONObject user = userEntry(userId);
        for (String field : new String[]{"userPortrait", "userName", "gender", "address"}) {
            if (json.has(field)) {
                user.put(field, json.get(field));
            }
        }
        return reply(200, "修改成功", userData(userId));
    }

    /** The web item named by the query's globalId: its url, and the share's title, summary, thumbnail, href. */
    private JSONObject link(String query) throws Exception {
        JSONArray links = data.getJSONArray("links");
        for (int i = 0; i < links.length(); i++) {
            JSONObject link = links.getJSONObject(i);
            if (("&" + query + "&").contains("&globalId=" + link.getString("globalId") + "&")) {
                return reply(200, "ok", link);
            }
        }
        return null;
    }

    /** The article of that globalId with its content and publisher; null (404) when there is none. */
    private JSONObject article(String globalId) throws Exception {
        JSONArray articles = data.getJSONArray("articleDetails");
        for (int i = 0; i < articles.length(); i++) {
            if (articles.getJSONObject(i).getString("globalId").equals(globalId)) {
                return reply(200, "ok", articles.getJSONObject(i));
            }
        }
        return null;
    }

    /**
     * The video of that globalId as the viewer sees it: its likes and comments counted, whether
     * the viewer liked and collected it, and the other videos as its recommendations; null (404)
     * when there is none.
     */
    private JSONObject video(String globalId, String viewer) throws Exception {
        JSONArray videos = data.getJSONArray("videoDetails");
        JSONObject video = null;
        JSONArray recommended = new JSONArray();
        for (int i = 0; i < videos.length(); i++) {
            JSONObject each = videos.getJSONObject(i);
            if (each.getString("globalId").equals(globalId)) {
                video = new JSONObject(each.toString());
            } else {
                recommended.put(new JSONObject().put("globalId", each.getString("globalId")).put("title", each.getString("title"))
                        .put("articleType", each.getInt("articleType")).put("thumbnailsJson", new JSONArray().put(each.getString("imageUrl"))));
            }
        }
        if (video == null) {
            return null;
        }
        JSONArray likers = data.getJSONObject("likes").optJSONArray("post" + globalId);
        JSONArray comments = data.getJSONArray("comments");
        int commentCount = 0;
        for (int i = 0; i < comments.length(); i++) {
            JSONObject comment = comments.getJSONObject(i);
            commentCount += comment.getInt("commentId") == 0 && comment.getString("extraId").equals(globalId) ? 1 : 0;
        }
        JSONArray favourites = data.optJSONArray("favourites");
        boolean favourite = false;
        for (int i = 0; viewer != null && favourites != null && i < favourites.length(); i++) {
            favourite |= favourites.getJSONObject(i).optString("globalId").equals(globalId)
                    && viewer.equals(favourites.getJSONObject(i).optString("userId"));
        }
        return reply(200, "ok", video.put("likeCount", likers == null ? 0 : likers.length())
                .put("isLiked", likers != null && likers.toString().contains("\"" + liker(viewer) + "\"") ? 1 : 0)
                .put("commentCount", commentCount).put("isFavourite", favourite ? 1 : 0).put("recommendArticles", recommended));
    }

    /** The channels whose parentId is the given id. */
    private JSONArray navList(String parentId) throws Exception {
        JSONArray navs = data.getJSONArray("navs");
        JSONArray children = new JSONArray();
        for (int i = 0; i < navs.length(); i++) {
            if (String.valueOf(navs.getJSONObject(i).optLong("parentId")).equals(parentId)) {
                children.put(navs.getJSONObject(i));
            }
        }
        return children;
    }

    /**
     * A page of a channel: with orderIndex 0 its whole head (banners, menu, blocks) and its first
     * pageSize articles; else the pageSize articles after the one of that orderIndex.
     */
    private JSONObject navNews(String id, long orderIndex, int pageSize) throws Exception {
        JSONObject channel = data.getJSONObject("navNews").optJSONObject(id);
        if (channel == null) {
            return new JSONObject();
        }
        JSONObject page = orderIndex == 0 ? new JSONObject(channel.toString()) : new JSONObject();
        JSONArray articles = channel.optJSONArray("articles");
        JSONArray slice = new JSONArray();
        int start = orderIndex == 0 ? 0 : Integer.MAX_VALUE;
        for (int i = 0; orderIndex != 0 && articles != null && i < articles.length(); i++) {
            if (articles.getJSONObject(i).optLong("orderIndex") == orderIndex) {
                start = i + 1;
            }
        }
        for (int i = start; articles != null && i < articles.length() && slice.length() < pageSize; i++) {
            slice.put(articles.getJSONObject(i));
        }
        return page.put("articles", slice);
    }

    /**
     * A page of the comments (not the replies) on extraId of extraType, newest first, with their
     * number as totalCount.
     */
    private JSONObject commentPage(HttpExchange exchange) throws Exception {
        int pageSize = Integer.parseInt(param(exchange, "pageSize"));
        int extraType = Integer.parseInt(param(exchange, "extraType"));
        JSONArray comments = data.getJSONArray("comments");
        JSONArray found = new JSONArray();
        for (int i = comments.length() - 1; i >= 0; i--) {
            JSONObject comment = comments.getJSONObject(i);
            if (comment.getInt("commentId") == 0 && comment.getString("extraId").equals(param(exchange, "extraId"))
                    && comment.getInt("extraType") == extraType) {
                found.put(comment);
            }
        }
        JSONArray page = new JSONArray();
        for (int i = (Integer.parseInt(param(exchange, "pageIndex")) - 1) * pageSize; i < found.length() && page.length() < pageSize; i++) {
            page.put(shown(found.getJSONObject(i), viewer(exchange)));
        }
        return reply(200, "ok", page).put("totalCount", found.length());
    }

    /** The comment commentId, then its replies, as data.replyList; totalCount counts the replies. */
    private JSONObject commentThread(HttpExchange exchange) throws Exception {
        int id = Integer.parseInt(param(exchange, "commentId"));
        JSONArray comments = data.getJSONArray("comments");
        JSONArray thread = new JSONArray();
        for (int i = 0; i < comments.length(); i++) {
            JSONObject comment = comments.getJSONObject(i);
            if (comment.getInt("id") == id || comment.getInt("commentId") == id) {
                thread.put(shown(comment, viewer(exchange)));
            }
        }
        return reply(200, "ok", new JSONObject().put("replyList", thread)).put("totalCount", Math.max(0, thread.length() - 1));
    }

    /** A comment as the app gets it: its article as globalId, its replies counted, whether the viewer liked it. */
    private JSONObject shown(JSONObject comment, String viewer) throws Exception {
        JSONArray comments = data.getJSONArray("comments");
        int replies = 0;
        for (int i = 0; i < comments.length(); i++) {
            replies += comments.getJSONObject(i).getInt("commentId") == comment.getInt("id") ? 1 : 0;
        }
        JSONArray likers = data.getJSONObject("likes").optJSONArray("comment" + comment.getInt("id"));
        return new JSONObject(comment.toString()).put("globalId", comment.getString("extraId")).put("replyCount", replies)
                .put("isLiked", likers != null && likers.toString().contains("\"" + liker(viewer) + "\""));
    }

    /** Keeps the user's comment on extraId, or with commentId their reply to that comment. */
    private JSONObject comment(String userId, JSONObject json) throws Exception {
        JSONArray comments = data.getJSONArray("comments");
        int id = 1;
        for (int i = 0; i < comments.length(); i++) {
            id = Math.max(id, comments.getJSONObject(i).getInt("id") + 1);
        }
        data.append("comments", new JSONObject().put("id", id).put("commentId", json.optInt("commentId"))
                .put("extraId", String.valueOf(json.getInt("extraId"))).put("extraType", json.getInt("extraType"))
                .put("uid", userId).put("userName", json.optString("userName")).put("userAvatar", json.optString("userAvatar"))
                .put("commentContent", json.getString("commentContent")).put("createTimeStamp", System.currentTimeMillis() / 1000)
                .put("status", 1).put("likeCount", 0));
        return reply(200, "评论成功", null);
    }

    /** Removes the user's own comment with its replies; another's is refused. */
    private JSONObject deleteComment(String userId, int id) throws Exception {
        JSONArray comments = data.getJSONArray("comments");
        for (int i = 0; i < comments.length(); i++) {
            if (comments.getJSONObject(i).getInt("id") == id && !userId.equals(comments.getJSONObject(i).getString("uid"))) {
                return reply(403, "只能删除自己的评论", null);
            }
        }
        int before = comments.length();
        for (int i = comments.length() - 1; i >= 0; i--) {
            if (comments.getJSONObject(i).getInt("id") == id || comments.getJSONObject(i).getInt("commentId") == id) {
                comments.remove(i);
            }
        }
        return before == comments.length() ? reply(404, "评论不存在", null) : reply(200, "删除成功", null);
    }

    /** A like of the comment commentId, or else of the article postId, counted once a liker. */
    private JSONObject like(String viewer, JSONObject json) throws Exception {
        String key = json.has("commentId") ? "comment" + json.getInt("commentId") : "post" + json.optInt("postId");
        JSONArray likers = data.getJSONObject("likes").optJSONArray(key);
        if (likers != null && likers.toString().contains("\"" + liker(viewer) + "\"")) {
            return reply(400, "已点赞", null);
        }
        data.getJSONObject("likes").append(key, liker(viewer));
        JSONArray comments = data.getJSONArray("comments");
        for (int i = 0; i < comments.length(); i++) {
            JSONObject comment = comments.getJSONObject(i);
            if (key.equals("comment" + comment.getInt("id"))) {
                comment.put("likeCount", comment.getInt("likeCount") + 1);
            }
        }
        return reply(200, "点赞成功", null);
    }

    /** Who likes: the logged-in user, or one "guest" for all who are not. */
    private static String liker(String viewer) {
        return viewer == null ? "guest" : viewer;
    }

    /** A query parameter of the request, decoded; null when it is absent. */
    private static String param(HttpExchange exchange, String name) throws Exception {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return null;
    }

    /** The statistics SDK's upload: {appId, events}; each event is kept under "statistics". */
    private synchronized JSONObject statistics(JSONObject json) throws Exception {
        if (!data.getJSONObject("apps").has(json.optString("appId"))) {
            return reply(403, "unknown app", null);
        }
        JSONArray events = json.getJSONArray("events");
        for (int i = 0; i < events.length(); i++) {
            data.append("statistics", events.get(i));
        }
        return reply(200, "ok", null);
    }

    private JSONObject sendCode(String phone) {
        if (!phone.matches("1\\d{10}")) {
            return reply(400, "请输入正确的手机号", null);
        }
        codes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return reply(200, "验证码已发送", null);
    }

    /** A login with the password, or (without one) with the code last sent to the phone ("uuid"). */
    private JSONObject login(JSONObject json) throws Exception {
        String credentials = json.optString("credentials");
        boolean byCode = !json.has("password");
        if (byCode && !json.optString("uuid").equals(codes.get(credentials))) {
            return reply(400, "验证码错误", null);
        }
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("credentials").equals(credentials)
                    && (byCode || user.getString("password").equals(json.optString("password")))) {
                codes.remove(credentials);
                return tokenReply(user.getString("userId"));
            }
        }
        return reply(400, "wrong account or password", null);
    }

    private JSONObject tokenReply(String userId) throws Exception {
        String[] pair = issueToken(userId, tokenSeconds);
        return reply(200, "ok", new JSONObject().put("token", pair[0]).put("refreshToken", pair[1])
                .put("userId", userId).put("expiresIn", tokenSeconds));
    }

    private JSONObject userData(String userId) throws Exception {
        JSONObject copy = new JSONObject(userEntry(userId).toString());
        copy.remove("password");
        return copy;
    }

    /** The user's own entry in the data; Unauthorized when there is none. */
    private JSONObject userEntry(String userId) throws Exception {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("userId").equals(userId)) {
                return user;
            }
        }
        throw new Unauthorized();
    }

    /** The logged-in user of the request; Unauthorized (401) when its token is unknown or expired. */
    private String user(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        Object[] entry = header == null ? null : tokens.get(header.replaceFirst("^Bearer ", ""));
        if (entry == null || (Long) entry[1] < System.currentTimeMillis()) {
            throw new Unauthorized();
        }
        return (String) entry[0];
    }

    /** The logged-in user of the request, or null when it has no valid token. */
    private String viewer(HttpExchange exchange) {
        try {
            return user(exchange);
        } catch (Unauthorized e) {
            return null;
        }
    }

    private static final class Unauthorized extends RuntimeException {
    }

    /** Null when the signature is right, else why it is refused (and the headers are set). */
    private String checkSignature(HttpExchange exchange, String body) throws Exception {
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> params = new TreeMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        long now = System.currentTimeMillis() / 1000;
        exchange.getResponseHeaders().set("x-checksigntimestamp", String.valueOf(now));
        String secret = data.getJSONObject("apps").optString(params.getOrDefault("appId", ""), null);
        String sign = params.remove("sign");
        if (secret == null || sign == null || !params.containsKey("timestamp")) {
            return "unsigned request";
        }
        StringBuilder text = new StringBuilder(exchange.getRequestURI().getRawPath()).append('?');
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> e = it.next();
            text.append(e.getKey()).append('=').append(e.getValue()).append(it.hasNext() ? "&" : "");
        }
        if (!sign.equals(md5(text + body + secret))) {
            return "bad signature";
        }
        if (Math.abs(now - Long.parseLong(params.get("timestamp"))) > SIGN_WINDOW_SECONDS) {
            exchange.getResponseHeaders().set("x-checksigntimestampexpired", "1");
            return "signature expired";
        }
        return null;
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    private static JSONObject reply(int code, String message, Object data) {
        try {
            return new JSONObject().put("code", code).put("message", message).put("data", data == null ? JSONObject.NULL : data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, JSONObject reply) throws IOException {
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Files (images, web pages) from the folder files/ beside the data. */
    private static void sendFile(HttpExchange exchange, String path) throws IOException {
        try (InputStream in = path.contains("..") ? null : StubServer.class.getResourceAsStream("/server/files" + path)) {
            if (in == null) {
                send(exchange, 404, reply(404, "not found", null));
                return;
            }
            byte[] bytes = readAll(in);
            exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png"
                    : path.endsWith(".html") ? "text/html;charset=utf-8"
                    : path.endsWith(".css") ? "text/css;charset=utf-8" : "application/octet-stream");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The live room of that id (the item's extraId) or globalId; null (404) when there is none. */
    private JSONObject room(String id, String globalId) throws Exception {
        JSONArray rooms = data.getJSONArray("rooms");
        for (int i = 0; i < rooms.length(); i++) {
            JSONObject room = rooms.getJSONObject(i);
            if (room.getString("extraId").equals(id) || room.getString("globalId").equals(globalId)) {
                return reply(200, "ok", room);
            }
        }
        return null;
    }

    /** The OSS buckets made, and the objects put, by "bucket/key". */
    public final java.util.Set<String> ossBuckets = java.util.concurrent.ConcurrentHashMap.newKeySet();
    public final Map<String, byte[]> ossObjects = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * The servers beside the backend, answered before its signature check: the signing the
     * backend does for OSS (GET /api/file/uploadToken with uploadType=2, sent unsigned with the
     * login token: data.token is the Authorization for the string to sign given as fileName), the
     * OSS endpoint in path style (PUT /bucket makes a bucket, PUT /bucket/key puts an object, each
     * checked against that signature; GET /bucket/key reads an object, the buckets being public
     * read) and the map's search for places around a point (GET /v3/place/around). False for any
     * other request.
     */
    private boolean otherServers(HttpExchange exchange, String path, byte[] body) throws IOException {
        String method = exchange.getRequestMethod();
        String[] parts = exchange.getRequestURI().getPath().substring(1).split("/", 2);
        try {
            if (path.equals("/api/file/uploadToken") && "2".equals(param(exchange, "uploadType"))) {
                user(exchange);
                send(exchange, 200, reply(200, "ok", new JSONObject().put("token", ossAuthorization(param(exchange, "fileName")))));
            } else if (path.equals("/v3/place/around")) {
                send(exchange, 200, places(exchange));
            } else if (method.equals("PUT") && !path.startsWith("/api/")) {
                boolean bucket = parts.length == 1 || parts[1].isEmpty();
                String resource = "/" + parts[0] + "/" + (bucket ? "" : parts[1]);
                if (!ossAuthorization(ossStringToSign(exchange, resource)).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                    ossError(exchange, 403, "SignatureDoesNotMatch", "The request signature we calculated does not match");
                } else if (bucket) {
                    ossBuckets.add(parts[0]);
                    exchange.getResponseHeaders().set("Location", "/" + parts[0]);
                    ossSend(exchange, null);
                } else if (!ossBuckets.contains(parts[0])) {
                    ossError(exchange, 404, "NoSuchBucket", "The specified bucket does not exist");
                } else {
                    ossObjects.put(parts[0] + "/" + parts[1], body);
                    exchange.getResponseHeaders().set("ETag", "\"" + md5(new String(body, StandardCharsets.ISO_8859_1)) + "\"");
                    ossSend(exchange, null);
                }
            } else if (method.equals("GET") && parts.length == 2 && ossBuckets.contains(parts[0])) {
                byte[] object = ossObjects.get(parts[0] + "/" + parts[1]);
                if (object == null) {
                    ossError(exchange, 404, "NoSuchKey", "The specified key does not exist");
                } else {
                    ossSend(exchange, object);
                }
            } else {
                return false;
            }
        } catch (Unauthorized e) {
            send(exchange, 401, reply(401, "login required", null));
        } catch (Exception e) {
            send(exchange, 500, reply(500, String.valueOf(e), null));
        }
        return true;
    }

    /** "OSS accessKeyId:signature" for the string to sign, with the OSS account of the data. */
    private String ossAuthorization(String stringToSign) throws Exception {
        JSONObject oss = data.getJSONObject("oss");
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
        mac.init(new javax.crypto.spec.SecretKeySpec(oss.getString("accessKeySecret").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return "OSS " + oss.getString("accessKeyId") + ":"
                + java.util.Base64.getEncoder().encodeToString(mac.doFinal(stringToSign.getBytes(StandardCharsets.UTF_8)));
    }

    /** OSS's string to sign: verb, Content-MD5, Content-Type, Date, the x-oss- headers sorted, the resource. */
    private static String ossStringToSign(HttpExchange exchange, String resource) {
        StringBuilder text = new StringBuilder(exchange.getRequestMethod()).append('\n');
        for (String name : new String[]{"Content-MD5", "Content-Type", "Date"}) {
            String value = exchange.getRequestHeaders().getFirst(name);
            text.append(value == null ? "" : value).append('\n');
        }
        Map<String, String> ossHeaders = new TreeMap<>();
        for (Map.Entry<String, java.util.List<String>> header : exchange.getRequestHeaders().entrySet()) {
            if (header.getKey().toLowerCase().startsWith("x-oss-")) {
                ossHeaders.put(header.getKey().toLowerCase(), header.getValue().get(0).trim());
            }
        }
        for (Map.Entry<String, String> header : ossHeaders.entrySet()) {
            text.append(header.getKey()).append(':').append(header.getValue()).append('\n');
        }
        return text.append(resource).toString();
    }

    private static void ossSend(HttpExchange exchange, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
        exchange.sendResponseHeaders(200, bytes == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (bytes != null) {
                out.write(bytes);
            }
        }
    }

    private static void ossError(HttpExchange exchange, int status, String code, String message) throws IOException {
        String requestId = UUID.randomUUID().toString();
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + requestId + "</RequestId><HostId>127.0.0.1</HostId></Error>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        exchange.getResponseHeaders().set("x-oss-request-id", requestId);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The map's search around a point (location "longitude,latitude", radius in m, keywords
     * "a|b", page from 1, offset the page's size): the places of the data within the radius whose
     * name or type holds a keyword, nearest first, each with its distance; count is their number.
     */
    private JSONObject places(HttpExchange exchange) throws Exception {
        if (!data.getJSONObject("map").getString("key").equals(param(exchange, "key"))) {
            return new JSONObject().put("status", "0").put("info", "INVALID_USER_KEY").put("infocode", "10001");
        }
        String[] point = param(exchange, "location").split(",");
        double longitude = Double.parseDouble(point[0]);
        double latitude = Double.parseDouble(point[1]);
        String[] keywords = String.valueOf(param(exchange, "keywords")).split("\\|");
        java.util.List<JSONObject> found = new java.util.ArrayList<>();
        JSONArray places = data.getJSONArray("places");
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            String[] at = place.getString("location").split(",");
            long distance = Math.round(metres(latitude, longitude, Double.parseDouble(at[1]), Double.parseDouble(at[0])));
            boolean named = false;
            for (String keyword : keywords) {
                named |= !keyword.isEmpty() && (place.getString("name").contains(keyword) || place.optString("type").contains(keyword));
            }
            if (named && distance <= Long.parseLong(param(exchange, "radius"))) {
                found.add(new JSONObject(place.toString()).put("distance", String.valueOf(distance)));
            }
        }
        found.sort((a, b) -> Long.compare(a.optLong("distance"), b.optLong("distance")));
        int offset = Integer.parseInt(param(exchange, "offset"));
        JSONArray pois = new JSONArray();
        for (int i = (Integer.parseInt(param(exchange, "page")) - 1) * offset; i >= 0 && i < found.size() && pois.length() < offset; i++) {
            pois.put(found.get(i));
        }
        return new JSONObject().put("status", "1").put("info", "OK").put("infocode", "10000")
                .put("count", String.valueOf(found.size())).put("pois", pois);
    }

    /** The distance in metres between two points on the earth (haversine). */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
