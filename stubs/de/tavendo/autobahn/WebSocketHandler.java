// Stand-in for the Autobahn|Android WebSocket client (de.tavendo.autobahn), which no registry serves.
package de.tavendo.autobahn;

/** A ConnectionHandler that ignores every event; subclasses override the ones they need. */
public class WebSocketHandler implements WebSocket.ConnectionHandler {
    public void onOpen() {
    }

    public void onClose(int code, String reason) {
    }

    public void onTextMessage(String payload) {
    }

    public void onRawTextMessage(byte[] payload) {
    }

    public void onBinaryMessage(byte[] payload) {
    }
}
