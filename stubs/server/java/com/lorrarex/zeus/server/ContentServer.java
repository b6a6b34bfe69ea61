// Stand-in for the app's content server (no server can be had here): answers every endpoint of
// the app's Retrofit interfaces from the JSON files in stubs/server/data, storing what it is sent.
package com.lorrarex.zeus.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's content server: answers every endpoint of the Retrofit interfaces in
 * com.lorrarex.zeus.api (CommenDataService, AdDataService, MeiboService, okhttp.UserDataService)
 * that the app calls, from the JSON files in its data folder (home, gifs, lips, video, live,
 * messages), and keeps what it is sent (users, names, stars, GIF works, uploads, stats) in
 * memory, answering from it.
 *
 * Beside those it serves /upload (multipart, used by DataClient's upload helpers), /font, and
 * files under /files/: the data folder's files/, the uploads, and /files/ffmpeg, the machine's
 * own ffmpeg (the address getFfmpeg hands out).
 *
 * The keys the app decodes with ByteEncrypt are encoded with its scheme (ByteCodec) under the
 * device id the request carries in the "deviceUuid" header, which DataClient adds to every
 * request; the same header tells whose account a request acts for once that device has signed
 * in. Strings in the data files may hold "{root}", replaced by the address the client used.
 */
public class ContentServer {
    public static final int DEFAULT_PORT = 8088;
    /** Items on one page of every paged list that takes no page size. */
    static final int PAGE_SIZE = 16;
    /** Most stars a user may like (editActor answers 202 past it). */
    static final int LIKE_LIMIT = 10;
    /** Most stars a user may dislike (editActor answers 203 past it). */
    static final int DISLIKE_LIMIT = 3;

    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom random = new SecureRandom();
    /** Each endpoint's HTTP method, as its interface declares it. */
    private static final Map<String, String> METHODS = new HashMap<>();

    static {
        String[] get = {"/wordBaseVersion", "/recommendVersion", "/repeatVersion", "/actorBaseVersion",
                "/blessTargetList", "/sensitiveVersion", "/specialBlessTargetList", "/packageVersion", "/ffmpeg",
                "/topicList", "/gifTypeList", "/tagList", "/dialogueList", "/scriptList", "/adList", "/tagGifList",
                "/tagGifListByTag", "/tagLipsVideoList", "/messageList", "/pushRefreshDate", "/getStyle",
                "/oauth2/access_token", "/userinfo", "/lipsBgmList", "/live/download/info", "/live/playback/list",
                "/live/comment/list", "/cpa/guichu", "/actorList", "/gifWorksList", "/myGifWorksList"};
        String[] post = {"/video", "/lipsVideo", "/shareRecord", "/live/playback/watched", "/recordAdStat",
                "/createUserNew", "/createUserByMobile", "/updateUserNew", "/editActor",
                "/updateUserImgurl", "/gifWorkCreated", "/checkCode", "/upload"};
        for (String path : get) {
            METHODS.put(path, "GET");
        }
        for (String path : post) {
            METHODS.put(path, "POST");
        }
        METHODS.put("/deleteMyGifWork", "DELETE");
    }

    private final int port;
    private final File dataDir;
    private final File filesDir;
    private File storageDir;
    private HttpServer http;
    private ExecutorService executor;

    private JsonObject home;
    private JsonObject gifs;
    private JsonObject lips;
    private JsonObject video;
    private JsonObject live;
    private JsonObject messages;

    /** Signed-in users by userid. */
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** Which user each device signed in as. */
    private final Map<String, String> deviceUsers = new HashMap<>();
    /** The sign-in code last issued to each mobile number. */
    private final Map<String, String> mobileCodes = new HashMap<>();
    /** WeChat access tokens handed out, to the openid each stands for. */
    private final Map<String, String> wechatTokens = new HashMap<>();
    private final List<JsonObject> works = new ArrayList<>();
    /** Uploaded files by key, to the kind the client named. */
    private final Map<String, String> uploads = new LinkedHashMap<>();
    /** Replays watched through this server, by roomId. */
    private final Map<String, Integer> watched = new HashMap<>();
    private final Set<String> cpaDevices = new HashSet<>();
    /** Every stat the app sent (ad events, shares, downloads, plays), in order. */
    private final List<JsonObject> stats = new CopyOnWriteArrayList<>();
    private long nextUserId = 1;
    private long nextWorkId = 1;

    public ContentServer(int port, String dataDir) {
        this(port, new File(dataDir));
    }

    public ContentServer(int port, File dataDir) {
        this.port = port;
        this.dataDir = dataDir;
        this.filesDir = new File(dataDir, "files");
    }

    /** Runs the server alone: [port] [data folder] [storage folder]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ContentServer server = new ContentServer(port, args.length > 1 ? args[1] : "stubs/server/data");
        if (args.length > 2) {
            server.setStorageDir(new File(args[2]));
        }
        server.start();
        System.out.println("content server on " + server.getBaseUrl() + " (data " + server.dataDir.getAbsolutePath()
                + ", uploads " + server.storageDir.getAbsolutePath() + ")");
    }

    /** Where uploads are saved; a new temporary folder unless set before start. */
    public ContentServer setStorageDir(File dir) {
        this.storageDir = dir;
        return this;
    }

    /** Loads the data files and starts listening on the loopback address. */
    public synchronized ContentServer start() throws IOException {
        home = load("home.json");
        gifs = load("gifs.json");
        lips = load("lips.json");
        video = load("video.json");
        live = load("live.json");
        messages = load("messages.json");
        for (JsonElement work : array(gifs, "works")) {
            JsonObject copy = work.getAsJsonObject().deepCopy();
            works.add(copy);
            nextWorkId = Math.max(nextWorkId, copy.get("id").getAsLong() + 1);
        }
        if (storageDir == null) {
            storageDir = Files.createTempDirectory("zeus-server-").toFile();
        }
        new File(storageDir, "uploads").mkdirs();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "content-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    /** The port it listens on (the one chosen when started with port 0). */
    public int getPort() {
        return http != null ? http.getAddress().getPort() : port;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public File getStorageDir() {
        return storageDir;
    }

    /** The stats received of one kind ("ad", "share", "lipsVideo", "video", "watched", "gifShare", "cpa"). */
    public List<JsonObject> getStats(String kind) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject stat : stats) {
            if (kind.equals(stat.get("kind").getAsString())) {
                found.add(stat);
            }
        }
        return found;
    }

    /** The code last sent to a mobile number by checkCode (the SMS the user would get). */
    public synchronized String getIssuedCode(String mobile) {
        return mobileCodes.get(mobile);
    }

    /** A copy of a user as stored, or null. */
    public synchronized JsonObject getUser(String userid) {
        JsonObject user = users.get(userid);
        return user != null ? user.deepCopy() : null;
    }

    /** A copy of the GIF works as stored. */
    public synchronized List<JsonObject> getWorks() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject work : works) {
            copy.add(work.deepCopy());
        }
        return copy;
    }

    /** The uploaded file stored under a key, or null. */
    public synchronized File getUpload(String key) {
        return uploads.containsKey(key) ? new File(storageDir, "uploads/" + key) : null;
    }

    private JsonObject load(String name) throws IOException {
        File file = new File(dataDir, name);
        if (!file.isFile()) {
            return new JsonObject();
        }
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Req r = new Req(exchange);
            if (r.path.startsWith("/files/")) {
                serveFile(r, r.path.substring("/files/".length()));
                return;
            }
            if (r.path.equals("/font")) {
                serveFont(r);
                return;
            }
            String method = METHODS.get(r.path);
            if (method == null) {
                sendJson(r, 404, error(404, "no such endpoint: " + r.path));
                return;
            }
            if (!method.equals(r.method)) {
                sendJson(r, 405, error(405, r.path + " takes " + method));
                return;
            }
            Answer answer;
            synchronized (this) {
                answer = route(r);
            }
            sendJson(r, 200, answer);
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        }
    }

    private void sendJson(Req r, int status, Answer answer) throws IOException {
        String text = gson.toJson(answer.json).replace("{root}", r.root);
        r.send(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private Answer route(Req r) throws IOException {
        switch (r.path) {
            case "/wordBaseVersion": return wordLibrary(r, "baseword");
            case "/recommendVersion": return wordLibrary(r, "recommend");
            case "/repeatVersion": return wordLibrary(r, "repeat");
            case "/actorBaseVersion": return wordLibrary(r, "star");
            case "/sensitiveVersion": return wordLibrary(r, "sensitive");
            case "/blessTargetList": return blessTargets(r);
            case "/specialBlessTargetList": return ok().with("list", array(home, "specialBlessTargets"));
            case "/packageVersion": return upgrade(r);
            case "/ffmpeg": return ok().with("url", r.root + "/files/ffmpeg");
            case "/topicList": return ok().with("map", object(home, "topics"));
            case "/getStyle": return skin(r);
            case "/adList": return ads(r);
            case "/pushRefreshDate": return ok().with("pushDate", latestPushDate());
            case "/messageList": return messageList(r);
            case "/gifTypeList": return gifGroups(r);
            case "/tagGifList": return tagGifs(r, false);
            case "/tagGifListByTag": return tagGifs(r, true);
            case "/gifWorksList": return workList(r, false);
            case "/myGifWorksList": return workList(r, true);
            case "/deleteMyGifWork": return deleteWorks(r);
            case "/gifWorkCreated": return workCreated(r);
            case "/tagList": return ok().with("list", array(lips, "tags"));
            case "/scriptList": return ok().with("list", array(lips, "scripts"));
            case "/dialogueList": return dialogues(r);
            case "/lipsVideo": return lipsVideos(r);
            case "/tagLipsVideoList": return tagLipsVideos(r);
            case "/lipsBgmList": return ok().with("rootUrl", r.root + "/files/music/").with("list", array(lips, "music"));
            case "/video": return videoClips(r);
            case "/upload": return upload(r);
            case "/shareRecord": return stat(r, "share", "type", "videoKey", "imageKey", "target", "sentence", "actor");
            case "/recordAdStat": return adStat(r);
            case "/cpa/guichu": return cpa(r);
            case "/live/download/info": return downloadInfo(r);
            case "/live/playback/list": return playbackList(r);
            case "/live/comment/list": return comments(r);
            case "/live/playback/watched": return watchedRoom(r);
            case "/oauth2/access_token": return wechatToken(r);
            case "/userinfo": return wechatUser(r);
            case "/createUserNew": return createUser(r);
            case "/checkCode": return checkCode(r);
            case "/createUserByMobile": return createUserByMobile(r);
            case "/updateUserNew": return updateUser(r);
            case "/updateUserImgurl": return updateImage(r);
            case "/actorList": return actorList(r);
            case "/editActor": return editActor(r);
            default: return error(404, "no such endpoint: " + r.path);
        }
    }

    // ---- home: word lists, bless targets, upgrade, skin, ads, messages ----

    private Answer wordLibrary(Req r, String name) {
        JsonObject words = object(object(home, "words"), name).deepCopy();
        Answer answer = ok().with("url", r.root + "/files/" + words.remove("file").getAsString());
        for (Map.Entry<String, JsonElement> entry : words.entrySet()) {
            answer.add(entry.getKey(), entry.getValue());
        }
        return answer;
    }

    /** The list is sent only when the client's version differs from the server's. */
    private Answer blessTargets(Req r) {
        JsonObject targets = object(home, "blessTargets");
        String version = targets.get("version").getAsString();
        Answer answer = ok().with("version", version);
        if (!version.equals(r.get("version"))) {
            answer.add("list", array(targets, "list"));
        }
        return answer;
    }

    private Answer upgrade(Req r) {
        JsonObject all = object(home, "upgrade");
        JsonObject upgrade = all.has(r.get("c")) ? all.getAsJsonObject(r.get("c")) : object(all, "default");
        Answer answer = ok();
        for (Map.Entry<String, JsonElement> entry : upgrade.entrySet()) {
            answer.add(entry.getKey(), entry.getValue());
        }
        return answer;
    }

    private Answer skin(Req r) {
        JsonObject skin = object(home, "skin");
        return ok().with("version", skin.get("version").getAsInt())
                .with("packageurl", skin.has("file") ? r.root + "/files/" + skin.get("file").getAsString() : "");
    }

    private Answer ads(Req r) {
        JsonObject ads = object(home, "ads");
        return ok().with("umengStatus", ads.has("umengStatus") ? ads.get("umengStatus").getAsInt() : 0)
                .with("rootUrl", r.root + "/files/images/").with("list", array(ads, "list"));
    }

    private long latestPushDate() {
        long latest = 0;
        for (JsonElement message : array(messages, "messages")) {
            latest = Math.max(latest, message.getAsJsonObject().get("pushDate").getAsLong());
        }
        return latest;
    }

    /** Newest first, paged. */
    private Answer messageList(Req r) {
        List<JsonElement> list = list(array(messages, "messages"));
        list.sort(Comparator.comparingLong((JsonElement m) -> m.getAsJsonObject().get("pushDate").getAsLong()).reversed());
        return page(ok().with("rootUrl", r.root + "/files/"), list, r.getInt("pageId", 1), PAGE_SIZE);
    }

    // ---- GIFs ----

    private Answer gifGroups(Req r) {
        Map<Long, JsonElement> tags = byId(array(gifs, "tags"), "id");
        JsonArray groups = new JsonArray();
        for (JsonElement element : array(gifs, "groups")) {
            JsonObject group = element.getAsJsonObject().deepCopy();
            JsonArray groupTags = new JsonArray();
            for (JsonElement id : array(group, "tags")) {
                if (tags.containsKey(id.getAsLong())) {
                    groupTags.add(tags.get(id.getAsLong()));
                }
            }
            group.remove("tags");
            group.add("list", groupTags);
            groups.add(group);
        }
        // group and tag images are sent plain
        return ok().with("imageRoot", r.root + "/files/images/").with("list", groups);
    }

    /** The GIFs of a tag, or (byText) those whose tag, actor or source contains the text. */
    private Answer tagGifs(Req r, boolean byText) {
        long tagId = r.getLong("tagId", 0);
        String text = r.get("content").trim().toLowerCase(Locale.ROOT);
        Map<Long, JsonElement> tags = byId(array(gifs, "tags"), "id");
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement element : array(gifs, "gifs")) {
            JsonObject gif = element.getAsJsonObject();
            boolean match;
            if (byText) {
                StringBuilder words = new StringBuilder(str(gif, "actor") + " " + str(gif, "source"));
                for (JsonElement id : array(gif, "tagIds")) {
                    if (tags.containsKey(id.getAsLong())) {
                        words.append(' ').append(str(tags.get(id.getAsLong()).getAsJsonObject(), "content"));
                    }
                }
                match = words.toString().toLowerCase(Locale.ROOT).contains(text);
            } else {
                match = contains(array(gif, "tagIds"), tagId);
            }
            if (match) {
                JsonObject pojo = gif.deepCopy();
                pojo.remove("tagIds");
                pojo.addProperty("imageKey", enc(r, str(gif, "imageKey")));
                pojo.addProperty("thumbKey", enc(r, str(gif, "thumbKey")));
                found.add(pojo);
            }
        }
        Answer answer = ok().with("imageRoot", enc(r, r.root + "/files/")).with("count", found.size())
                .with("tagId", tagId);
        return page(answer, found, r.getInt("pageId", 1), PAGE_SIZE);
    }

    /** Works made from one GIF, or (mine) the signed-in user's works; newest first. */
    private Answer workList(Req r, boolean mine) {
        JsonObject user = currentUser(r);
        if (mine && user == null) {
            return error(401, "not signed in").with("list", new JsonArray());
        }
        long gifId = r.getLong("gifId", 0);
        List<JsonElement> found = new ArrayList<>();
        for (int i = works.size() - 1; i >= 0; i--) {
            JsonObject work = works.get(i);
            if (mine ? str(work, "userid").equals(str(user, "userid")) : work.get("gifId").getAsLong() == gifId) {
                JsonObject gif = new JsonObject();
                for (String name : new String[]{"id", "gifId", "author", "icon", "imageSize", "shareCount"}) {
                    gif.add(name, work.get(name));
                }
                gif.addProperty("frameKey", enc(r, str(work, "frameKey")));
                gif.addProperty("gifKey", enc(r, str(work, "gifKey")));
                found.add(gif);
            }
        }
        return page(ok().with("gifId", gifId).with("imageRoot", enc(r, r.root + "/files/")), found,
                r.getInt("pageId", 1), PAGE_SIZE);
    }

    private Answer deleteWorks(Req r) {
        JsonObject user = currentUser(r);
        if (user == null) {
            return error(401, "not signed in");
        }
        Set<Long> ids = new HashSet<>();
        for (String id : r.get("gifWorkIds").split(",")) {
            try {
                ids.add(Long.parseLong(id.trim()));
            } catch (NumberFormatException ignored) {
                // not an id
            }
        }
        int before = works.size();
        works.removeIf(w -> ids.contains(w.get("id").getAsLong()) && str(w, "userid").equals(str(user, "userid")));
        return ok().with("deleted", before - works.size());
    }

    /**
     * With a gifKey: stores a new work of the signed-in user from the uploaded files. With only a
     * gifWorkId: counts a share of that work (or of a source GIF) and answers.
     */
    private Answer workCreated(Req r) {
        String gifKey = r.get("gifKey");
        if (gifKey.isEmpty()) {
            long id = r.getLong("gifWorkId", 0);
            for (JsonObject work : works) {
                if (work.get("id").getAsLong() == id) {
                    work.addProperty("shareCount", work.get("shareCount").getAsInt() + 1);
                }
            }
            record(r, "gifShare").addProperty("gifWorkId", id);
            return ok();
        }
        JsonObject user = currentUser(r);
        if (user == null) {
            return error(401, "not signed in");
        }
        JsonObject work = new JsonObject();
        work.addProperty("id", nextWorkId++);
        work.addProperty("gifId", r.getLong("gifId", 0));
        work.addProperty("userid", str(user, "userid"));
        work.addProperty("author", str(user, "nick"));
        work.addProperty("icon", str(user, "image"));
        work.addProperty("frameKey", uploadPath(r.get("frameKey")));
        work.addProperty("gifKey", uploadPath(gifKey));
        work.addProperty("imageSize", r.get("imageSize"));
        work.addProperty("shareType", r.getInt("shareType", 0));
        work.addProperty("shareCount", 0);
        works.add(work);
        return ok().with("id", work.get("id").getAsLong());
    }

    /** An upload key as a path under files/; other keys are taken as paths already. */
    private String uploadPath(String key) {
        return uploads.containsKey(key) ? "uploads/" + key : key;
    }

    // ---- lip sync ----

    /** The lines of a script after dialogueId, in order, at most count. */
    private Answer dialogues(Req r) {
        long scriptId = r.getLong("scriptId", 0);
        long after = r.getLong("dialogueId", 0);
        int count = r.getInt("count", 20) > 0 ? r.getInt("count", 20) : 20;
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement element : array(lips, "dialogues")) {
            JsonObject line = element.getAsJsonObject();
            if (line.get("scriptId").getAsLong() == scriptId && line.get("id").getAsLong() > after) {
                JsonObject dialogue = new JsonObject();
                dialogue.add("id", line.get("id"));
                dialogue.add("content", line.get("content"));
                found.add(dialogue);
            }
        }
        found.sort(Comparator.comparingLong(d -> d.getAsJsonObject().get("id").getAsLong()));
        return ok().with("list", toArray(found.subList(0, Math.min(count, found.size()))));
    }

    /** Templates of the mode (all when none has it), nearest in speed to the sentence first. */
    private Answer lipsVideos(Req r) {
        int mode = r.getInt("mode", 0);
        double speed = r.getDouble("speed", 0);
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement element : array(lips, "videos")) {
            if (element.getAsJsonObject().get("mode").getAsInt() == mode) {
                found.add(element);
            }
        }
        if (found.isEmpty()) {
            found = list(array(lips, "videos"));
        }
        found.sort(Comparator.comparingDouble(v -> Math.abs(v.getAsJsonObject().get("speed").getAsDouble() - speed)));
        List<JsonElement> encoded = new ArrayList<>();
        for (JsonElement element : found) {
            encoded.add(lipsPojo(r, element.getAsJsonObject()));
        }
        record(r, "lipsVideo").addProperty("sentences", r.get("sentences"));
        return lipsRoots(r, ok()).with("list", toArray(encoded));
    }

    private Answer tagLipsVideos(Req r) {
        long tagId = r.getLong("tagId", 0);
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement element : array(lips, "videos")) {
            if (tagId <= 0 || element.getAsJsonObject().get("tagId").getAsLong() == tagId) {
                found.add(lipsPojo(r, element.getAsJsonObject()));
            }
        }
        return page(lipsRoots(r, ok()).with("tagId", tagId), found, r.getInt("pageId", 1), PAGE_SIZE);
    }

    private Answer lipsRoots(Req r, Answer answer) {
        String root = enc(r, r.root + "/files/");
        // bgmKeys are music keys: the same root as the music list's rootUrl
        return answer.with("videoRoot", root).with("imageRoot", root).with("bgmRoot", enc(r, r.root + "/files/music/"));
    }

    private JsonObject lipsPojo(Req r, JsonObject video) {
        JsonObject pojo = video.deepCopy();
        pojo.remove("tagId");
        pojo.remove("mode");
        pojo.addProperty("key", enc(r, str(video, "key")));
        pojo.addProperty("image", enc(r, str(video, "image")));
        pojo.addProperty("bgmKey", enc(r, str(video, "bgmKey")));
        return pojo;
    }

    /**
     * The clips of a greeting. The sentences come as the app segments them: parts split by "_",
     * the words of a part by ",". Each part gets, in order, one clip for each stretch of it that a
     * clip says (the longest first; a liked star's clip before others, a disliked star's last),
     * under the part as key; parts that no clip says are left out. finalSentence joins the parts
     * kept with "_", as the app splits it. In mode 1 the sentences are a name, and the greeting is
     * composed from the template of its blessType (video.json "blessTemplates", else "default"),
     * "{name}" standing for the original name.
     */
    private Answer videoClips(Req r) {
        List<String> parts = new ArrayList<>();
        if (r.getInt("mode", 0) == 1) {
            String name = r.get("original").trim().isEmpty() ? r.get("sentences").replaceAll("[_,]", "") : r.get("original").trim();
            JsonObject templates = object(video, "blessTemplates");
            String template = templates.has(r.get("blessType")) ? str(templates, r.get("blessType")) : str(templates, "default");
            for (String part : template.split("_")) {
                parts.add(part.replace("{name}", name));
            }
        } else {
            for (String part : r.get("sentences").split("_")) {
                parts.add(part.replaceAll("[\\s,，。.!！?？;；:：|、]+", ""));
            }
        }
        JsonObject user = currentUser(r);
        JsonObject map = new JsonObject();
        List<String> kept = new ArrayList<>();
        for (String part : parts) {
            JsonArray clips = matchClips(r, part, user);
            if (clips.size() == 0) {
                continue;
            }
            // a part said twice keeps its place under a key of its own
            String key = part;
            for (int n = 2; map.has(key); n++) {
                key = part + "#" + n;
            }
            map.add(key, clips);
            kept.add(part);
        }
        JsonObject stat = record(r, "video");
        stat.addProperty("sentences", r.get("sentences"));
        stat.addProperty("k", r.get("k"));
        stat.addProperty("finalSentence", String.join("_", kept));
        if (map.size() == 0) {
            return error(2, "no clip for these words");
        }
        return ok().with("videoRoot", enc(r, r.root + "/files/")).with("map", map)
                .with("finalSentence", String.join("_", kept));
    }

    /** The clips that say the text from left to right; characters no clip starts with are skipped. */
    private JsonArray matchClips(Req r, String text, JsonObject user) {
        JsonArray found = new JsonArray();
        int i = 0;
        while (i < text.length()) {
            JsonObject best = null;
            for (JsonElement element : array(video, "clips")) {
                JsonObject clip = element.getAsJsonObject();
                String word = str(clip, "word");
                if (word.isEmpty() || !text.startsWith(word, i)) {
                    continue;
                }
                int length = best == null ? 0 : str(best, "word").length();
                if (word.length() > length || word.length() == length && starRank(user, clip) > starRank(user, best)) {
                    best = clip;
                }
            }
            if (best == null) {
                i++;
                continue;
            }
            JsonObject clip = best.deepCopy();
            clip.addProperty("key", enc(r, str(best, "key")));
            found.add(clip);
            i += str(best, "word").length();
        }
        return found;
    }

    /** 2 for a clip of a star the user likes, 0 for one the user dislikes, 1 otherwise. */
    private static int starRank(JsonObject user, JsonObject clip) {
        com.google.gson.JsonPrimitive actor = new com.google.gson.JsonPrimitive(str(clip, "actor"));
        if (user != null && array(user, "likeList").contains(actor)) {
            return 2;
        }
        return user != null && array(user, "dislikeList").contains(actor) ? 0 : 1;
    }

    // ---- uploads and stats ----

    /** Saves the multipart part "file" under a new key and answers the key and its addresses. */
    private Answer upload(Req r) throws IOException {
        Req.Part part = r.files.get("file");
        if (part == null || part.data.length == 0) {
            return error(1, "no file");
        }
        String name = part.fileName;
        String suffix = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')).toLowerCase(Locale.ROOT) : "";
        String key = token().substring(0, 16) + (suffix.matches("\\.[a-z0-9]{1,5}") ? suffix : "");
        Files.write(new File(storageDir, "uploads/" + key).toPath(), part.data);
        uploads.put(key, r.get("kind"));
        return ok().with("key", key).with("token", token()).with("url", r.root + "/files/uploads/")
                .with("shareUrl", r.root + "/share/").with("weiboShareUrl", r.root + "/share/")
                .with("shareurl", r.root + "/share/s?v=" + key).with("weibourl", r.root + "/share/s/" + key);
    }

    private Answer stat(Req r, String kind, String... fields) {
        JsonObject stat = record(r, kind);
        for (String field : fields) {
            stat.addProperty(field, r.get(field));
        }
        return ok();
    }

    /** One stat per ad id (the field may hold several, comma separated). */
    private Answer adStat(Req r) {
        for (String id : r.get("adId").split(",")) {
            if (!id.trim().isEmpty()) {
                JsonObject stat = record(r, "ad");
                stat.addProperty("type", r.getInt("type", 0));
                stat.addProperty("event", r.getInt("event", 0));
                stat.addProperty("adId", id.trim());
            }
        }
        return ok();
    }

    private JsonObject record(Req r, String kind) {
        JsonObject stat = new JsonObject();
        stat.addProperty("kind", kind);
        stat.addProperty("device", r.deviceId);
        stat.addProperty("time", System.currentTimeMillis());
        stats.add(stat);
        return stat;
    }

    private Answer cpa(Req r) {
        String device = r.get("deviceUuid");
        if (device.isEmpty()) {
            return new Answer().with("success", false).with("message", "no device id");
        }
        boolean first = cpaDevices.add(r.getInt("deviceUuidType", 0) + ":" + device);
        record(r, "cpa").addProperty("deviceUuid", device);
        return new Answer().with("success", true).with("message", first ? "recorded" : "already recorded");
    }

    // ---- live replays ----

    private Answer downloadInfo(Req r) {
        JsonObject all = object(live, "downloadInfo");
        if (!all.has(r.get("type"))) {
            return error(404, "no download info of type " + r.get("type"));
        }
        Answer answer = ok();
        for (Map.Entry<String, JsonElement> entry : all.getAsJsonObject(r.get("type")).entrySet()) {
            answer.add(entry.getKey(), entry.getValue());
        }
        return answer;
    }

    /** Rooms paged by page / pageSize; each room's viewers include the replays watched here. */
    private Answer playbackList(Req r) {
        int size = r.getInt("pageSize", PAGE_SIZE) > 0 ? r.getInt("pageSize", PAGE_SIZE) : PAGE_SIZE;
        int page = Math.max(1, r.getInt("page", 1));
        List<JsonElement> rooms = list(array(live, "rooms"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rooms.size(), page * size); i++) {
            JsonObject room = rooms.get(i).getAsJsonObject().deepCopy();
            room.addProperty("currentUserCount", room.get("currentUserCount").getAsInt()
                    + watched.getOrDefault(str(room, "roomId"), 0));
            list.add(room);
        }
        return ok().with("page", page).with("list", list);
    }

    /** The comments of a room after the id given, at most size of them. */
    private Answer comments(Req r) {
        long after = r.getLong("id", 0);
        int size = r.getInt("size", 50) > 0 ? r.getInt("size", 50) : 50;
        JsonArray list = new JsonArray();
        for (JsonElement comment : array(object(live, "comments"), r.get("roomId"))) {
            if (comment.getAsJsonObject().get("id").getAsLong() > after && list.size() < size) {
                list.add(comment);
            }
        }
        return ok().with("list", list);
    }

    private Answer watchedRoom(Req r) {
        String roomId = r.get("roomId");
        boolean known = false;
        for (JsonElement room : array(live, "rooms")) {
            known |= roomId.equals(str(room.getAsJsonObject(), "roomId"));
        }
        if (!known) {
            return error(404, "no room " + roomId);
        }
        watched.merge(roomId, 1, Integer::sum);
        record(r, "watched").addProperty("roomId", roomId);
        return ok();
    }

    // ---- users ----

    private JsonObject currentUser(Req r) {
        String userid = deviceUsers.get(r.deviceId);
        return userid != null ? users.get(userid) : null;
    }

    private JsonObject signIn(Req r, JsonObject user) {
        deviceUsers.put(r.deviceId, str(user, "userid"));
        return user;
    }

    private JsonObject findUser(String field, String value) {
        for (JsonObject user : users.values()) {
            if (!value.isEmpty() && value.equals(str(user, field))) {
                return user;
            }
        }
        return null;
    }

    private JsonObject newUser(String nick, String image) {
        JsonObject user = new JsonObject();
        String userid = "u" + nextUserId++;
        user.addProperty("userid", userid);
        user.addProperty("nick", nick.isEmpty() ? "用户" + userid : nick);
        user.addProperty("image", image);
        user.add("likeList", new JsonArray());
        user.add("dislikeList", new JsonArray());
        users.put(userid, user);
        return user;
    }

    /** Signs in with a WeChat, QQ, Weibo or Facebook account, creating the user the first time. */
    private Answer createUser(Req r) {
        String[][] accounts = {
                {"unionid", "nickname", "headimgurl"}, {"openid", "nickname", "headimgurl"},
                {"qqid", "qqnick", "qqimage"}, {"weiboid", "weibonick", "weiboimage"},
                {"facebookid", "facebooknick", "facebookimage"}};
        for (String[] account : accounts) {
            String id = r.get(account[0]);
            if (id.isEmpty()) {
                continue;
            }
            JsonObject user = findUser(account[0], id);
            if (user == null) {
                user = newUser(r.get(account[1]), r.get(account[2]));
                for (String field : new String[]{"openid", "unionid", "qqid", "weiboid", "facebookid",
                        "sex", "province", "city", "country"}) {
                    if (!r.get(field).isEmpty()) {
                        user.addProperty(field, r.get(field));
                    }
                }
            }
            signIn(r, user);
            return userAnswer(user);
        }
        return error(1, "no account id");
    }

    private Answer userAnswer(JsonObject user) {
        return ok().with("sign", 1).with("nick", str(user, "nick")).with("userid", str(user, "userid"))
                .with("image", str(user, "image"));
    }

    /** Issues a 4-digit sign-in code for the number (printed, as the SMS the user would get). */
    private Answer checkCode(Req r) {
        String mobile = r.get("mobile").trim();
        if (!mobile.matches("\\+?\\d{5,15}")) {
            return error(1, "invalid mobile number");
        }
        String code = String.format("%04d", random.nextInt(10000));
        mobileCodes.put(mobile, code);
        System.out.println("[content server] sign-in code for " + mobile + ": " + code);
        return ok();
    }

    private Answer createUserByMobile(Req r) {
        String mobile = r.get("mobile").trim();
        if (mobile.isEmpty()) {
            return error(1, "invalid mobile number").with("checksign", 0);
        }
        String code = mobileCodes.get(mobile);
        if (code == null || !code.equals(r.get("check").trim())) {
            return error(2, "wrong code").with("checksign", 0);
        }
        mobileCodes.remove(mobile);
        JsonObject user = findUser("mobile", mobile);
        if (user == null) {
            // a new number has no name or avatar yet: the app asks for both (SetHeadImageFragment)
            user = newUser("", "");
            user.addProperty("nick", "");
            user.addProperty("mobile", mobile);
        }
        signIn(r, user);
        return userAnswer(user).with("checksign", 1)
                .with("likeactor", join(array(user, "likeList"))).with("dislikeactor", join(array(user, "dislikeList")));
    }

    private Answer updateUser(Req r) {
        JsonObject user = currentUser(r);
        if (user == null) {
            return error(401, "not signed in");
        }
        if (r.get("nick").trim().isEmpty()) {
            return error(1, "empty name");
        }
        user.addProperty("nick", r.get("nick").trim());
        return ok();
    }

    private Answer updateImage(Req r) {
        JsonObject user = currentUser(r);
        if (user == null) {
            return error(401, "not signed in");
        }
        if (!r.get("nick").trim().isEmpty()) {
            user.addProperty("nick", r.get("nick").trim());
        }
        user.addProperty("image", r.get("headimgurl"));
        return userAnswer(user).with("checksign", 1);
    }

    private Answer actorList(Req r) {
        JsonObject user = currentUser(r);
        if (user == null) {
            return error(401, "not signed in");
        }
        return ok().with("likeList", array(user, "likeList")).with("dislikeList", array(user, "dislikeList"));
    }

    /**
     * option 0 adds a liked star, 2 a disliked one, 1 and 3 remove one. r is 1 when done, 204 when
     * the star is in the other list, 202 / 203 when the liked / disliked list is full.
     */
    private Answer editActor(Req r) {
        JsonObject user = currentUser(r);
        if (user == null) {
            return error(401, "not signed in").with("r", 0);
        }
        String name = r.get("name").trim();
        int option = r.getInt("option", -1);
        if (name.isEmpty() || option < 0 || option > 3) {
            return error(1, "bad star or option").with("r", 0);
        }
        JsonArray like = array(user, "likeList");
        JsonArray dislike = array(user, "dislikeList");
        JsonArray target = option < 2 ? like : dislike;
        JsonArray other = option < 2 ? dislike : like;
        JsonElement star = new com.google.gson.JsonPrimitive(name);
        if (option == 1 || option == 3) {
            target.remove(star);
            return ok().with("r", 1);
        }
        if (other.contains(star)) {
            return ok().with("r", 204);
        }
        if (!target.contains(star)) {
            if (target.size() >= (option == 0 ? LIKE_LIMIT : DISLIKE_LIMIT)) {
                return ok().with("r", option == 0 ? 202 : 203);
            }
            target.add(star);
        }
        return ok().with("r", 1);
    }

    /** Exchanges a WeChat sign-in code for a token standing for the code's openid. */
    private Answer wechatToken(Req r) {
        String code = r.get("code").trim();
        if (code.isEmpty()) {
            return new Answer().with("errcode", 40029).with("errmsg", "invalid code");
        }
        // WeChat's access_token endpoint also checks appid and secret and accepts each code only
        // once. This stub ignores those parameters and derives the openid from the code's hash, so
        // the same code always gives the same openid and can be used again.
        String openid = "wx" + Integer.toHexString(code.hashCode() & 0x7fffffff);
        String token = token();
        // Every token stays in wechatTokens for the life of the server. WeChat's tokens expire
        // after the 7200 seconds given as expires_in.
        wechatTokens.put(token, openid);
        // The refresh_token is a new random value that is never stored, so nothing here can
        // exchange it. WeChat returns a unionid only for apps bound to its open platform, while
        // this stub always returns one.
        return new Answer().with("access_token", token).with("expires_in", 7200).with("refresh_token", token())
                .with("openid", openid).with("scope", "snsapi_userinfo").with("unionid", "un" + openid);
    }

    /** The profile of the token's account: the user's if it has signed in before, else a new one. */
    private Answer wechatUser(Req r) {
        String openid = wechatTokens.get(r.get("access_token"));
        if (openid == null || !openid.equals(r.get("openid"))) {
            return new Answer().with("errcode", 40001).with("errmsg", "invalid access_token");
        }
        JsonObject user = findUser("openid", openid);
        // WeChat's userinfo answers with the account's real profile and a privilege list. This
        // stub gives a fixed sex, province, city and country, and uses the stored nick and image
        // only once a user created by createUserNew holds that openid.
        return new Answer().with("openid", openid).with("unionid", "un" + openid)
                .with("nickname", user != null ? str(user, "nick") : "微信用户" + openid.substring(openid.length() - 4))
                .with("headimgurl", user != null ? str(user, "image") : r.root + "/files/images/avatar.png")
                .with("sex", 1).with("province", "广东").with("city", "深圳").with("country", "中国");
    }

    // ---- files ----

    private void serveFile(Req r, String rel) throws IOException {
        File file;
        if (rel.equals("ffmpeg")) {
            file = new File(home.has("ffmpeg") ? home.get("ffmpeg").getAsString() : "/usr/bin/ffmpeg");
        } else if (rel.startsWith("uploads/")) {
            file = new File(storageDir, rel);
        } else {
            file = new File(filesDir, rel);
        }
        if (rel.contains("..") || !file.isFile()) {
            r.send(404, "text/plain", ("no file " + rel).getBytes(StandardCharsets.UTF_8));
            return;
        }
        r.sendFile(file, contentType(file.getName()));
    }

    /** The font file of the style asked for (its "type"), style 0 when that one is not set. */
    private void serveFont(Req r) throws IOException {
        JsonObject fonts = object(home, "fonts");
        String type = fonts.has(r.get("type")) ? r.get("type") : "0";
        File file = fonts.has(type) ? new File(fonts.get(type).getAsString()) : null;
        if (file == null || !file.isFile()) {
            r.send(404, "text/plain", "no font".getBytes(StandardCharsets.UTF_8));
            return;
        }
        r.sendFile(file, "font/ttf");
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".gif")) return "image/gif";
        if (lower.endsWith(".mp4")) return "video/mp4";
        if (lower.endsWith(".ts")) return "video/mp2t";
        if (lower.endsWith(".mp3")) return "audio/mpeg";
        if (lower.endsWith(".txt")) return "text/plain; charset=utf-8";
        if (lower.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    // ---- helpers ----

    /** A key in the ByteEncrypt scheme for the requesting device, "{root}" resolved first. */
    private static String enc(Req r, String plain) {
        return ByteCodec.encode(plain.replace("{root}", r.root), r.deviceId);
    }

    private static String token() {
        return String.format("%016x%016x", random.nextLong(), random.nextLong());
    }

    /** Adds pageId, pageCount and the page's items (pages count from 1) to the answer. */
    private static Answer page(Answer answer, List<JsonElement> items, int pageId, int size) {
        int page = Math.max(1, pageId);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
            list.add(items.get(i));
        }
        return answer.with("pageId", page).with("pageCount", (items.size() + size - 1) / size).with("list", list);
    }

    private static Map<Long, JsonElement> byId(JsonArray items, String field) {
        Map<Long, JsonElement> map = new HashMap<>();
        for (JsonElement item : items) {
            map.put(item.getAsJsonObject().get(field).getAsLong(), item);
        }
        return map;
    }

    private static boolean contains(JsonArray ids, long id) {
        for (JsonElement element : ids) {
            if (element.getAsLong() == id) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonElement> list(JsonArray array) {
        List<JsonElement> list = new ArrayList<>();
        array.forEach(list::add);
        return list;
    }

    private static JsonArray toArray(List<JsonElement> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    private static String join(JsonArray array) {
        List<String> names = new ArrayList<>();
        array.forEach(e -> names.add(e.getAsString()));
        return String.join(",", names);
    }

    private static JsonObject object(JsonObject parent, String name) {
        return parent != null && parent.has(name) && parent.get(name).isJsonObject() ? parent.getAsJsonObject(name) : new JsonObject();
    }

    private static JsonArray array(JsonObject parent, String name) {
        return parent != null && parent.has(name) && parent.get(name).isJsonArray() ? parent.getAsJsonArray(name) : new JsonArray();
    }

    private static String str(JsonObject object, String name) {
        return object != null && object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    private static Answer ok() {
        return new Answer().with("code", 0);
    }

    private static Answer error(int code, String message) {
        return new Answer().with("code", code).with("msg", message);
    }

    /** An answer's JSON object, with a chaining setter. */
    static final class Answer {
        final JsonObject json = new JsonObject();

        Answer with(String name, Object value) {
            if (value instanceof JsonElement) {
                json.add(name, (JsonElement) value);
            } else if (value instanceof Number) {
                json.addProperty(name, (Number) value);
            } else if (value instanceof Boolean) {
                json.addProperty(name, (Boolean) value);
            } else {
                json.addProperty(name, value == null ? null : value.toString());
            }
            return this;
        }

        void add(String name, JsonElement value) {
            json.add(name, value);
        }
    }
}
