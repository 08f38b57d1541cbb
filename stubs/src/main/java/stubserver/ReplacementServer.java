package stubserver;

// The replacement server: stands in for the app's backend (POST /?service=App.X.Y), its chat-room
// WebSocket (/chat), the live-room service (/weapp/live_room/), the OSS upload endpoint (PUT) and
// the file hosting (/files/..., web pages under /pages/...), all on one 127.0.0.1 port, from
// in-memory state. The calls are the ones the app makes: its Retrofit APIs (ICommonApi, ILiveApi,
// IUserApi, IRoomApi, IWechat) and the chat-room socket of RoomChatNetWork; the README lists the paths.

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * One MockWebServer with a Dispatcher that computes every answer from the request and the state.
 * <p>
 * URL layout (PORT = the port it listens on):
 * <ul>
 * <li>{@code POST http://127.0.0.1:PORT/?service=App.X.Y} – the backend (names matched ignoring
 * case; form, multipart or empty bodies; token from header, form, multipart part or query)</li>
 * <li>{@code ws://127.0.0.1:PORT/chat} – the chat-room WebSocket (handed out as config chat_add)</li>
 * <li>{@code http://127.0.0.1:PORT/weapp/live_room/login|get_push_url|merge_stream} – the
 * live-room service</li>
 * <li>{@code GET http://127.0.0.1:PORT/files/...} – resource packs (files/res/), gift packs
 * (files/gifts/), the update APK (files/app/), images (files/img/), uploads (files/upload/) and
 * OSS objects (files/oss/)</li>
 * <li>{@code GET http://127.0.0.1:PORT/pages/<name>} – the web pages App.Resources.H5url names</li>
 * <li>{@code GET http://127.0.0.1:PORT/sns/...} – WeChat's sign-in service (WechatSignIn)</li>
 * <li>{@code PUT http://127.0.0.1:PORT/[oss/][<bucket>/]<key>} – the OSS upload stand-in</li>
 * </ul>
 * Tests: {@code ReplacementServer server = ReplacementServer.start(0); server.url();
 * server.lastSmsCode(phone); server.shutdown();}
 */
public final class ReplacementServer {

    interface Service {
        Reply call(Req request);
    }

    static final String CHAT_PATH = "/chat";
    static final String ROOM_SERVICE_PATH = "/weapp/live_room/";
    static final String OSS_BUCKET = "xiuxiu";

    private final MockWebServer mServer;
    private final Map<String, Service> mRoutes = new HashMap<>();
    final Store mStore;
    final ChatHub mHub;
    final RoomService mRoomService;
    final WechatSignIn mWechat = new WechatSignIn();
    final String mBase;
    /** Empty = no update offered (App.Resources.Upapp answers 201). */
    String mLatestVersion = "";
    boolean mForcedUpdate;

    private ReplacementServer(MockWebServer server) {
        mServer = server;
        mBase = "http://127.0.0.1:" + server.getPort();
        mStore = new Store(mBase);
        mHub = new ChatHub(this);
        mRoomService = new RoomService(mStore);
        LaunchServices.register(this);
        AccountServices.register(this);
        HomeServices.register(this);
        SelfServices.register(this);
        DynamicServices.register(this);
        LiveServices.register(this);
        WalletServices.register(this);
        Seed.populate(this);
    }

    /**
     * Starts the server on 127.0.0.1:port (0 = any free port).
     */
    public static ReplacementServer start(int port) throws IOException {
        MockWebServer server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), port);
        final ReplacementServer replacement = new ReplacementServer(server);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return replacement.dispatch(request);
            }
        });
        return replacement;
    }

    public void shutdown() throws IOException {
        mHub.closeAll();
        mServer.shutdown();
    }

    /** The base URL, "http://127.0.0.1:PORT/". */
    public String url() {
        return mBase + "/";
    }

    /** The chat-room WebSocket address handed out as config chat_add. */
    public String chatUrl() {
        return "ws://127.0.0.1:" + mServer.getPort() + CHAT_PATH;
    }

    public String roomServiceUrl() {
        return mBase + ROOM_SERVICE_PATH;
    }

    // ------------------------------------------------------------------ test hooks

    /** The SMS code last generated for the phone (App.Login.Smssend), or null. */
    public String lastSmsCode(String phone) {
        synchronized (mStore) {
            return mStore.smsCodes.get(phone);
        }
    }

    /** A sign-in code for a new WeChat identity with the nickname, as the WeChat app hands one to the app. */
    public String wechatCode(String nickname) {
        synchronized (mStore) {
            return mWechat.newCode(nickname);
        }
    }

    /** The user id registered with the phone, or null. */
    public String userIdByPhone(String phone) {
        synchronized (mStore) {
            Store.User user = mStore.userByPhone(phone);
            return user == null ? null : String.valueOf(user.id);
        }
    }

    /** The push device token that the user's last login (App.Login.Login or Wechatlogin) sent, or null. */
    public String deviceToken(String userId) {
        synchronized (mStore) {
            Store.User user = mStore.userById(userId);
            return user == null ? null : user.deviceToken;
        }
    }

    /** Approves an anchor application: applysign_pass "3", isachor "2" (nothing in the app does). */
    public boolean approveAnchor(String userId) {
        synchronized (mStore) {
            Store.User user = mStore.userById(userId);
            if (user == null) {
                return false;
            }
            user.applysign = "3";
            if ("0".equals(user.isachor)) {
                user.isachor = "2";
            }
            return true;
        }
    }

    /** Sets a user's type ("12" = super admin; nothing in the app grants it). */
    public boolean setUserType(String userId, String type) {
        synchronized (mStore) {
            Store.User user = mStore.userById(userId);
            if (user == null) {
                return false;
            }
            user.usertype = type;
            return true;
        }
    }

    /** Credits coins to a user (an admin grant). */
    public boolean credit(String userId, long coins) {
        synchronized (mStore) {
            Store.User user = mStore.userById(userId);
            if (user == null) {
                return false;
            }
            user.balance += coins;
            return true;
        }
    }

    /**
     * Marks a recharge order paid and credits its coins once – the test-only way to complete a
     * payment; the server never does it by itself.
     */
    public boolean markOrderPaid(String orderId) {
        synchronized (mStore) {
            return WalletServices.markPaid(mStore, orderId);
        }
    }

    /**
     * Offers an update: App.Resources.Upapp compares the installed version with this one (forced =
     * status "2"); an empty version offers none (the default).
     */
    public void setLatestVersion(String version, boolean forced) {
        synchronized (mStore) {
            mLatestVersion = version;
            mForcedUpdate = forced;
        }
    }

    // ------------------------------------------------------------------ dispatch

    void route(String service, Service handler) {
        mRoutes.put(service.toLowerCase(Locale.ROOT), handler);
    }

    private MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url == null ? "/" : url.encodedPath();
        String method = request.getMethod();
        String upgrade = request.getHeader("Upgrade");
        if (upgrade != null && "websocket".equalsIgnoreCase(upgrade)) {
            if (path.startsWith(CHAT_PATH) || "/".equals(path)) {
                return new MockResponse().withWebSocketUpgrade(mHub.newListener());
            }
            return new MockResponse().setResponseCode(404);
        }
        if (path.startsWith(ROOM_SERVICE_PATH)) {
            String answer;
            synchronized (mStore) {
                answer = mRoomService.handle(path.substring(ROOM_SERVICE_PATH.length()), url);
            }
            return json(answer);
        }
        if ("GET".equals(method) && path.startsWith(WechatSignIn.PATH)) {
            synchronized (mStore) {
                return json(mWechat.handle(path.substring(WechatSignIn.PATH.length()), url));
            }
        }
        if (("GET".equals(method) || "HEAD".equals(method)) && path.startsWith("/files/")) {
            return file(url.pathSegments(), method);
        }
        if ("GET".equals(method) && path.startsWith("/pages/")) {
            String name = path.substring("/pages/".length());
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                    .setBody(new String(Assets.page(name, "本页由替代服务器提供。"), StandardCharsets.UTF_8));
        }
        if ("PUT".equals(method)) {
            return ossPut(path, request);
        }
        if ("POST".equals(method) && url != null && url.queryParameter("service") != null) {
            return json(Json.toJson(backend(request).toMap()));
        }
        return new MockResponse().setResponseCode(404).setBody("not found");
    }

    private Reply backend(RecordedRequest request) {
        synchronized (mStore) {
            Req req = new Req(request, mStore);
            Service service = mRoutes.get(req.service.toLowerCase(Locale.ROOT));
            if (service == null) {
                return Reply.err(404, "未知的服务: " + req.service);
            }
            try {
                return service.call(req);
            } catch (Reply.Fail fail) {
                return Reply.err(fail.code, fail.getMessage());
            } catch (RuntimeException e) {
                return Reply.err(500, "服务器错误: " + e);
            }
        }
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    private MockResponse file(java.util.List<String> segments, String method) {
        StringBuilder key = new StringBuilder();
        for (int i = 1; i < segments.size(); i++) {
            if (key.length() > 0) {
                key.append('/');
            }
            key.append(segments.get(i));
        }
        byte[] bytes;
        String type;
        synchronized (mStore) {
            bytes = mStore.files.get(key.toString());
            type = mStore.fileTypes.get(key.toString());
        }
        if (bytes == null) {
            return new MockResponse().setResponseCode(404).setBody("no such file");
        }
        MockResponse response = new MockResponse().setHeader("Content-Type", type == null ? "application/octet-stream" : type);
        if ("HEAD".equals(method)) {
            return response.setHeader("Content-Length", bytes.length);
        }
        return response.setBody(new Buffer().write(bytes));
    }

    /** The OSS stand-in: stores the object, served back under /files/oss/<key>. */
    private MockResponse ossPut(String path, RecordedRequest request) {
        String key = path.startsWith("/") ? path.substring(1) : path;
        if (key.startsWith("oss/")) {
            key = key.substring(4);
        }
        if (key.startsWith(OSS_BUCKET + "/")) {
            key = key.substring(OSS_BUCKET.length() + 1);
        }
        key = Req.decode(key);
        if (key.isEmpty() || key.contains("..")) {
            return new MockResponse().setResponseCode(400);
        }
        byte[] bytes = request.getBody().readByteArray();
        synchronized (mStore) {
            mStore.putFile("oss/" + key, bytes, Store.guessType(key));
        }
        return new MockResponse().setHeader("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(bytes)) + "\"")
                .setHeader("x-oss-request-id", Integer.toHexString(Store.RANDOM.nextInt()));
    }

    /** The public URL of an object uploaded to the OSS stand-in under static_data/uploaddata/photo/. */
    String ossPhotoUrl(String fileName) {
        return mBase + "/files/oss/static_data/uploaddata/photo/" + fileName;
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        ReplacementServer server = start(port);
        System.out.println("replacement server at " + server.url() + " (chat " + server.chatUrl()
                + ", room service " + server.roomServiceUrl() + ")");
        // the server's threads are daemons: serve until the process is stopped
        Thread.currentThread().join();
    }
}
