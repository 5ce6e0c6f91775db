// Stand-in for the Autobahn|Android WebSocket client (de.tavendo.autobahn), which no registry serves.
package de.tavendo.autobahn;

public interface WebSocket {
    interface ConnectionHandler {
        void onOpen();

        void onClose(int code, String reason);

        void onTextMessage(String payload);

        void onRawTextMessage(byte[] payload);

        void onBinaryMessage(byte[] payload);
    }

    void connect(String wsUri, ConnectionHandler handler) throws WebSocketException;

    void disconnect();

    boolean isConnected();

    void sendTextMessage(String payload);
}
