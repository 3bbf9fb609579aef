package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for the game's server, which is not rebuilt: an in-memory server on 127.0.0.1 that answers the
 * app's form posts by path (the app's HTTP stand-in swaps only scheme and host) from GameState; serves what
 * its answers point to (GET /img/<name>.png, the offered update file, H5 pages /h5/<page>.html with a share
 * button); and runs the video, watch and control WebSockets (GameSockets) on a second port.
 * Sign-in answers set the cookie auth=<auth>; other requests find the user by the auth or token param, else that cookie.
 * A game is caught when `c` follows an even, non-zero number of direction moves.
 * Seed: account 13800000000 / 123456 (娃娃达人, 100 coins); rooms 1-4 皮卡丘 10, 小黄鸭 20, 熊本熊 30, 哆啦A梦 50 coins; no update.
 */
public final class GameServer {
    /** An update on offer: the path it is served at, its bytes, its text and whether it is forced. */
    static final class Offer {
        final String path, description;
        final byte[] bytes;
        final boolean force;

        Offer(String path, byte[] bytes, String description, boolean force) {
            this.path = path;
            this.bytes = bytes;
            this.description = description;
            this.force = force;
        }
    }

    private static volatile Offer sOffer;

    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, byte[]> mImages = new ConcurrentHashMap<>();
    private final ExecutorService mPool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stubserver-http");
        t.setDaemon(true);
        return t;
    });
    private final GameState mState = new GameState(this);
    private final GameSockets mSockets = new GameSockets(this);
    private final HttpServer mHttp;

    private GameServer() throws IOException {
        mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mHttp.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        mHttp.setExecutor(mPool);
    }

    public static GameServer start() {
        try {
            GameServer server = new GameServer();
            server.mSockets.begin();
            server.mHttp.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        GameServer server = start();
        System.out.println(server.url());
        Thread.currentThread().join();
    }

    /** Offers an update: app/update hands out url()+path (or path itself if a full URL), and GET path serves bytes. */
    public static void offerUpdate(String path, byte[] bytes, String description, boolean force) {
        sOffer = new Offer(path, bytes, description, force);
    }

    public static void clearUpdate() {
        sOffer = null;
    }

    static Offer offer() {
        return sOffer;
    }

    public String url() {
        return "http://127.0.0.1:" + mHttp.getAddress().getPort();
    }

    String socketUrl() {
        return "ws://127.0.0.1:" + mSockets.getPort();
    }

    /** The last code user/val sent to this phone, or null. */
    public String smsCode(String phone) {
        return mState.code(phone);
    }

    /** Tells the room's open video sockets that the stream failed (code -12); returns how many there were. */
    public int videoError(String roomId) {
        return mSockets.videoError(roomId);
    }

    public void stop() {
        mHttp.stop(0);
        try {
            mSockets.end();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        mPool.shutdownNow();
    }

    GameState state() {
        return mState;
    }

    GameSockets sockets() {
        return mSockets;
    }

    String image(String name) {
        return url() + "/img/" + name + ".png";
    }

    private static Color colour(String name) {
        return Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
    }

    private static byte[] encode(BufferedImage image, String format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, format, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A video frame of a room: its colour, with the claw drawn down while a game is on. */
    byte[] frame(String roomId, int status) {
        return mImages.computeIfAbsent("frame-" + roomId + "-" + status, k -> {
            BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(colour("room-" + roomId));
            g.fillRect(0, 0, 320, 240);
            g.setColor(Color.DARK_GRAY);
            g.fillRect(150, 0, 20, status == 2 ? 160 : 60);
            g.dispose();
            return encode(image, "jpg");
        });
    }

    private byte[] png(String name) {
        return mImages.computeIfAbsent(name, k -> {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(colour(name));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            return encode(image, "png");
        });
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        Offer offer = sOffer;
        boolean get = exchange.getRequestMethod().equals("GET");
        if (get && path.matches("/img/[\\w-]+\\.png")) {
            send(exchange, 200, "image/png", png(path.substring(5, path.length() - 4)));
            return;
        }
        if (get && path.matches("/h5/\\w+\\.html")) {
            String user = params.getOrDefault("userid", "").replaceAll("\\W", "");
            String html = "<html><head><meta charset=\"utf-8\"></head><body><p>" + path.substring(4) + " " + user
                    + "</p><button onclick=\"valrelio.share('点点娃娃机','一起来抓娃娃','" + url() + "/h5/index.html?userid=" + user
                    + "')\">分享</button></body></html>";
            send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (get && offer != null && path.equals(offer.path)) {
            send(exchange, 200, "application/vnd.android.package-archive", offer.bytes);
            return;
        }
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        String cookie = null;
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String part : header.split(";")) {
                if (part.trim().startsWith("auth=")) cookie = part.trim().substring(5);
            }
        }
        GameState.Reply reply = mState.answer(path, params, cookie);
        if (reply == null) {
            send(exchange, 404, "application/json; charset=utf-8",
                    mGson.toJson(GameState.map("result", 404, "message", "接口不存在")).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (reply.cookie != null) exchange.getResponseHeaders().add("Set-Cookie", "auth=" + reply.cookie + "; Path=/");
        send(exchange, 200, "application/json; charset=utf-8", mGson.toJson(reply.json).getBytes(StandardCharsets.UTF_8));
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }
}
