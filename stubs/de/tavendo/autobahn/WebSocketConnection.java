// Stand-in for the Autobahn|Android WebSocket client (de.tavendo.autobahn), which no registry serves.
package de.tavendo.autobahn;

/**
 * Holds the address and handler it was given; no socket is opened, so it never connects and
 * sends nothing.
 */
public class WebSocketConnection implements WebSocket {
    private String uri;
    private ConnectionHandler handler;

    public void connect(String wsUri, ConnectionHandler handler) throws WebSocketException {
        this.uri = wsUri;
        this.handler = handler;
    }

    public boolean reconnect() {
        return false;
    }

    public void disconnect() {
    }

    public boolean isConnected() {
        return false;
    }

    public void sendTextMessage(String payload) {
    }
}
