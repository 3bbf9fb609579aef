package stubserver;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.protocols.IProtocol;
import org.java_websocket.protocols.Protocol;
import org.java_websocket.server.WebSocketServer;

/**
 * The stand-in server's WebSockets: /video/<room> (JPEG frames five times a second, {"code":-12} on videoError, text ignored),
 * /watch/<room>[?user=<id>] (subprotocol watch; `refresh` on each change of the room's status) and
 * /control/<room>?game=<id> (subprotocol wwj; any text but `c` is a move, `c` drops the claw and is
 * answered `<game>:1` or `<game>:0`, then the socket closes).
 */
final class GameSockets extends WebSocketServer {
    /** What a connection is: its endpoint, room, and the watching user or the game played. */
    private record Peer(String kind, String roomId, int id) {
    }

    private final GameServer mServer;
    private final CountDownLatch mStarted = new CountDownLatch(1);
    private final ScheduledExecutorService mTimer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stubserver-timer");
        t.setDaemon(true);
        return t;
    });

    GameSockets(GameServer server) {
        super(new InetSocketAddress("127.0.0.1", 0), Collections.<Draft>singletonList(new Draft_6455(Collections.emptyList(),
                List.<IProtocol>of(new Protocol("watch"), new Protocol("wwj"), new Protocol("")))));
        mServer = server;
        setReuseAddr(true);
        setDaemon(true);
    }

    void begin() throws InterruptedException {
        start();
        mStarted.await(10, TimeUnit.SECONDS);
        mTimer.scheduleAtFixedRate(this::sendFrames, 200, 200, TimeUnit.MILLISECONDS);
    }

    void end() throws InterruptedException {
        mTimer.shutdownNow();
        stop(1000);
    }

    void later(Runnable task, int seconds) {
        mTimer.schedule(task, seconds, TimeUnit.SECONDS);
    }

    private List<WebSocket> peers(String kind, String roomId) {
        List<WebSocket> list = new ArrayList<>();
        for (WebSocket c : getConnections()) {
            Peer p = c.getAttachment();
            if (c.isOpen() && p != null && p.kind.equals(kind) && (roomId == null || p.roomId.equals(roomId))) list.add(c);
        }
        return list;
    }

    /** The users watching a room (0 for a guest). */
    List<Integer> watchers(String roomId) {
        List<Integer> ids = new ArrayList<>();
        for (WebSocket c : peers("watch", roomId)) ids.add(c.<Peer>getAttachment().id);
        return ids;
    }

    void refresh(String roomId) {
        for (WebSocket c : peers("watch", roomId)) c.send("refresh");
    }

    int videoError(String roomId) {
        List<WebSocket> peers = peers("video", roomId);
        for (WebSocket c : peers) c.send("{\"code\":-12}");
        return peers.size();
    }

    private void sendFrames() {
        try {
            for (WebSocket c : peers("video", null)) {
                String roomId = c.<Peer>getAttachment().roomId;
                c.send(mServer.frame(roomId, mServer.state().roomStatus(roomId)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        URI uri = URI.create(handshake.getResourceDescriptor());
        String[] parts = uri.getPath().split("/");
        String query = uri.getQuery() == null ? "" : uri.getQuery();
        int id = query.matches("\\w+=\\d+") ? Integer.parseInt(query.substring(query.indexOf('=') + 1)) : 0;
        if (parts.length != 3 || !parts[1].matches("video|watch|control")
                || parts[1].equals("control") && !mServer.state().playing(parts[2], id)) {
            conn.close(1008, "unknown endpoint or game");
            return;
        }
        conn.setAttachment(new Peer(parts[1], parts[2], id));
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Peer p = conn.getAttachment();
        if (p == null || !p.kind.equals("control")) return;
        if (!"c".equals(message)) {
            mServer.state().move(p.id);
            return;
        }
        Boolean caught = mServer.state().end(p.id, true);
        if (caught != null) conn.send(p.id + ":" + (caught ? 1 : 0));
        conn.close();
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer message) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Peer p = conn.getAttachment();
        if (p != null && p.kind.equals("control")) mServer.state().end(p.id, false);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        System.err.println("stubserver socket: " + ex);
    }

    @Override
    public void onStart() {
        mStarted.countDown();
    }
}
