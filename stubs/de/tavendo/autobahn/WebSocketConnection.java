// Stand-in for the Autobahn|Android WebSocket client (de.tavendo.autobahn), which no registry serves.
package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import com.telrivo.server.ApiHost;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocketListener;

/**
 * Does the client's work with OkHttp 3's WebSocket: connect opens a socket to the address (a .example host
 * goes where com.telrivo.server.ApiHost points), sendTextMessage sends a text frame, disconnect closes the
 * socket, reconnect opens the last address again while not connected. The handler hears open, each text
 * message and close on the main thread, in the order they happened, with Autobahn's close codes: 1 the
 * server closed normally, 2 the socket could not be opened, 3 it was lost, 6 the server refused it (its
 * HTTP answer in the reason). A socket closed by disconnect, or replaced by a later connect, reports nothing more.
 */
public class WebSocketConnection implements WebSocket {
    private static final int CLOSE_NORMAL = 1;
    private static final int CLOSE_CANNOT_CONNECT = 2;
    private static final int CLOSE_CONNECTION_LOST = 3;
    private static final int CLOSE_SERVER_ERROR = 6;
    private static OkHttpClient client;

    private final Handler main = new Handler(Looper.getMainLooper());
    private String uri;
    private ConnectionHandler handler;
    private okhttp3.WebSocket socket;
    private boolean connected;
    /** Counts the sockets opened and closed here: an event of an earlier one is dropped. */
    private int generation;

    public synchronized void connect(String wsUri, ConnectionHandler handler) throws WebSocketException {
        if (socket != null) throw new WebSocketException("already connected");
        this.uri = wsUri;
        this.handler = handler;
        open();
    }

    public synchronized boolean reconnect() {
        if (socket != null || uri == null) return false;
        open();
        return true;
    }

    public synchronized void disconnect() {
        generation++;
        if (socket != null) socket.close(1000, null);
        socket = null;
        connected = false;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized void sendTextMessage(String payload) {
        if (socket != null) socket.send(payload);
    }

    private void open() {
        final int gen = ++generation;
        connected = false;
        socket = client().newWebSocket(new Request.Builder().url(ApiHost.url(uri)).build(), new WebSocketListener() {
            @Override
            public void onOpen(okhttp3.WebSocket webSocket, Response response) {
                synchronized (WebSocketConnection.this) {
                    if (gen != generation) return;
                    connected = true;
                }
                post(gen, new Runnable() {
                    public void run() {
                        handler.onOpen();
                    }
                });
            }

            @Override
            public void onMessage(okhttp3.WebSocket webSocket, final String text) {
                post(gen, new Runnable() {
                    public void run() {
                        handler.onTextMessage(text);
                    }
                });
            }

            @Override
            public void onClosing(okhttp3.WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
            }

            @Override
            public void onClosed(okhttp3.WebSocket webSocket, int code, String reason) {
                closed(gen, code == 1000 ? CLOSE_NORMAL : CLOSE_CONNECTION_LOST, reason);
            }

            @Override
            public void onFailure(okhttp3.WebSocket webSocket, Throwable t, Response response) {
                boolean wasOpen;
                synchronized (WebSocketConnection.this) {
                    wasOpen = connected;
                }
                if (response != null && response.code() != 101) {
                    closed(gen, CLOSE_SERVER_ERROR, "Server error " + response.code() + " (" + response.message() + ")");
                } else {
                    closed(gen, wasOpen ? CLOSE_CONNECTION_LOST : CLOSE_CANNOT_CONNECT, String.valueOf(t.getMessage()));
                }
            }
        });
    }

    /** The socket of generation gen has closed: the connection is free for the next connect. */
    private void closed(int gen, final int code, final String reason) {
        synchronized (this) {
            if (gen != generation) return;
            socket = null;
            connected = false;
        }
        post(gen, new Runnable() {
            public void run() {
                handler.onClose(code, reason);
            }
        });
    }

    /** Runs r on the main thread unless the socket of generation gen was closed or replaced here meanwhile. */
    private void post(final int gen, final Runnable r) {
        main.post(new Runnable() {
            public void run() {
                synchronized (WebSocketConnection.this) {
                    if (gen != generation) return;
                }
                r.run();
            }
        });
    }

    private static synchronized OkHttpClient client() {
        // Like Autobahn, each socket on a connection of its own: none is kept for reuse after a refused handshake.
        if (client == null) client = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS)
                .connectionPool(new ConnectionPool(0, 1, TimeUnit.MILLISECONDS)).build();
        return client;
    }
}
