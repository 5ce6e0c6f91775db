package com.telrivo.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/*
 * Stands in for the app's own socket servers (ws://api.comics.example/chat/socket and /messages/socket of MUrl),
 * which cannot be had here. A WebSocket server (Java-WebSocket) on loopback at the port after ApiServer's HTTP
 * port: ApiHost sends ws:// and wss:// .example addresses there, the original host kept as the first path segment.
 * Both sockets sign in with the access_token of their address (ApiRoutes' tokens): an unknown token is refused at
 * the handshake (HTTP 404, the client's socket closes); the chat takes a guest with no token, who only listens.
 *   chat/socket[?room_id=N] (no room_id: the world chat): {"action": "say", "args": {"content", "timestamp"}} from
 *     a signed-in connection goes to every other connection of that room as {"action": "say", "args": {id, room_id,
 *     user_id, user_login, user_avatar, content, timestamp}}; the sender gets {"success", "timestamp"}.
 *   messages/socket: a note posted to the user (ApiRoutes' api/v2/messages/with/{id}) arrives on each of the
 *     user's connections, as a message of the recipient's dialog (id, content, message_list_id, sender, ...).
 */
final class SocketServer extends WebSocketServer {
    private static SocketServer running;
    private final CountDownLatch started = new CountDownLatch(1);
    private final AtomicInteger nextId = new AtomicInteger(1);
    private volatile boolean bound;

    /** One connection: which socket, its room (chat), and its user (null: a guest of the chat). */
    private static final class Peer {
        final boolean chat;
        final String room;
        final JsonObject user;

        Peer(boolean chat, String room, JsonObject user) {
            this.chat = chat;
            this.room = room;
            this.user = user;
        }
    }

    private SocketServer(int port) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        setDaemon(true);
    }

    /** Starts the socket server on port; false when the port cannot be had. */
    static synchronized boolean startOn(int port) {
        stopRunning();
        SocketServer s = new SocketServer(port);
        s.start();
        try {
            s.started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (!s.bound) return false;
        running = s;
        return true;
    }

    static synchronized void stopRunning() {
        if (running == null) return;
        try {
            running.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        running = null;
    }

    /** A note posted to user recipient: sent on each of that user's open paper sockets. */
    static void note(long recipient, long dialog, JsonObject sender, JsonObject to, String content, String time) {
        SocketServer s = running;
        if (s == null) return;
        JsonObject o = new JsonObject();
        o.addProperty("id", s.nextId.getAndIncrement());
        o.addProperty("content", content);
        o.addProperty("created_at", time);
        o.addProperty("updated_at", time);
        o.addProperty("read", false);
        o.addProperty("status", "normal");
        o.addProperty("safe", true);
        o.addProperty("recipient_id", recipient);
        o.addProperty("sender_id", sender.get("id").getAsLong());
        o.addProperty("owner_id", recipient);
        o.addProperty("message_list_id", dialog);
        o.add("sender", sender);
        o.add("recipient", to);
        for (WebSocket c : s.getConnections()) {
            Peer p = c.getAttachment();
            if (p != null && !p.chat && p.user.get("id").getAsLong() == recipient && c.isOpen()) {
                try {
                    c.send(o.toString());
                } catch (WebsocketNotConnectedException closedMeanwhile) {
                    // the note stays in the dialog, as for a recipient with no open socket
                }
            }
        }
    }

    @Override
    public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft, ClientHandshake request)
            throws InvalidDataException {
        ServerHandshakeBuilder answer = super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
        String at = request.getResourceDescriptor().replaceAll("^/+", "");
        int q = at.indexOf('?');
        Map<String, String> params = new HashMap<>();
        if (q >= 0) {
            for (String kv : at.substring(q + 1).split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) params.put(ApiServer.decode(kv.substring(0, eq)), ApiServer.decode(kv.substring(eq + 1)));
            }
            at = at.substring(0, q);
        }
        int slash = at.indexOf('/');
        if (slash > 0 && at.substring(0, slash).endsWith(".example")) at = at.substring(slash + 1);
        boolean chat = at.equals("chat/socket");
        if (!chat && !at.equals("messages/socket")) throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "no socket " + at);
        String token = params.containsKey("access_token") ? params.get("access_token") : "";
        JsonObject user = null;
        if (!token.isEmpty() || !chat) {
            try {
                ApiRoutes routes = ApiServer.routes();
                synchronized (routes) {
                    user = routes.socketUser(token);
                }
            } catch (java.io.IOException e) {
                throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, e.toString());
            }
            if (user == null) {
                log(conn, "refused " + request.getResourceDescriptor());
                throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "登录已失效，请重新登录");
            }
        }
        String room = params.containsKey("room_id") ? params.get("room_id") : "";
        conn.setAttachment(new Peer(chat, room, user));
        return answer;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        log(conn, "open " + handshake.getResourceDescriptor());
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        log(conn, "<- " + message);
        Peer from = conn.getAttachment();
        if (from == null || !from.chat) return;
        JsonObject said;
        try {
            said = new JsonParser().parse(message).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        if (!"say".equals(str(said, "action")) || !said.has("args") || !said.get("args").isJsonObject()) return;
        JsonObject args = said.getAsJsonObject("args");
        String content = str(args, "content");
        String timestamp = str(args, "timestamp");
        JsonObject reply = new JsonObject();
        reply.addProperty("success", from.user != null && !content.trim().isEmpty());
        reply.addProperty("timestamp", timestamp);
        if (from.user != null && !content.trim().isEmpty()) {
            JsonObject msg = new JsonObject(), out = new JsonObject();
            msg.addProperty("id", nextId.getAndIncrement());
            msg.addProperty("room_id", from.room.matches("\\d+") ? Integer.parseInt(from.room) : 0);
            msg.addProperty("user_id", from.user.get("id").getAsString());
            msg.addProperty("user_login", str(from.user, "login"));
            msg.addProperty("user_avatar", str(from.user, "avatar"));
            msg.addProperty("content", content);
            msg.addProperty("timestamp", timestamp);
            out.addProperty("action", "say");
            out.add("args", msg);
            for (WebSocket c : getConnections()) {
                Peer p = c.getAttachment();
                if (c != conn && p != null && p.chat && p.room.equals(from.room) && c.isOpen()) c.send(out.toString());
            }
        }
        conn.send(reply.toString());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        log(conn, "closed " + code + " " + reason);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) started.countDown(); // the server itself: its port could not be had
        log(conn, "error " + ex);
    }

    @Override
    public void onStart() {
        bound = true;
        started.countDown();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static void log(WebSocket conn, String what) {
        if (Boolean.getBoolean("telrivo.api.log") || System.getenv("TELRIVO_API_LOG") != null) {
            System.out.println("socket server: " + (conn == null ? "" : conn.getRemoteSocketAddress() + " ") + what);
        }
    }
}
