package com.syvaria.account.biz.websocket;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.message.BasicNameValuePair;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * A websocket client (ws:// and wss://) on Java-WebSocket that sends the given headers with the
 * handshake and hands every event to its Listener.
 */
public class MyWebSocketClient {

	public interface Listener {
		void onConnect();

		void onMessage(String message);

		void onMessage(byte[] data);

		void onDisconnect(int code, String reason);

		void onError(Exception error);
	}

	private static TrustManager[] sTrustManagers;

	public static void setTrustManagers(TrustManager[] tm) {
		sTrustManagers = tm;
	}

	private final WebSocketClient mClient;

	public MyWebSocketClient(URI uri, final Listener listener, List<BasicNameValuePair> extraHeaders) {
		Map<String, String> headers = new HashMap<String, String>();
		if (extraHeaders != null) {
			for (BasicNameValuePair header : extraHeaders) {
				headers.put(header.getName(), header.getValue());
			}
		}
		mClient = new WebSocketClient(uri, headers) {
			@Override
			public void onOpen(ServerHandshake handshake) {
				listener.onConnect();
			}

			@Override
			public void onMessage(String message) {
				listener.onMessage(message);
			}

			@Override
			public void onMessage(ByteBuffer bytes) {
				byte[] data = new byte[bytes.remaining()];
				bytes.get(data);
				listener.onMessage(data);
			}

			@Override
			public void onClose(int code, String reason, boolean remote) {
				listener.onDisconnect(code, reason);
			}

			@Override
			public void onError(Exception ex) {
				listener.onError(ex);
			}
		};
		if ("wss".equalsIgnoreCase(uri.getScheme())) {
			try {
				SSLContext context = SSLContext.getInstance("TLS");
				context.init(null, sTrustManagers, null);
				mClient.setSocketFactory(context.getSocketFactory());
			} catch (Exception e) {
				listener.onError(e);
			}
		}
	}

	public void connect() {
		mClient.connect();
	}

	public void disconnect() {
		mClient.close();
	}

	public void send(String text) {
		mClient.send(text);
	}

	public boolean isConnected() {
		return mClient.isOpen();
	}
}
