/*
 * Wraps a MyWebSocketClient so that callers receive text messages and connection events through
 * their own Listener. The constructor builds the client at once from the URL and extra headers,
 * and connect, disconnect, send and isConnected pass straight through to it. A static block runs
 * first, once per class load, and passes the client the trust managers built from the platform's
 * default keystore.
 */
package com.syvaria.account.biz.engine;

import android.text.TextUtils;

import com.syvaria.account.biz.websocket.MyWebSocketClient;

import java.net.URI;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;

import javax.net.ssl.TrustManagerFactory;

import org.apache.http.message.BasicNameValuePair;

public class WebSocketEngine {

	public interface Listener {
		void onMessage(String message);

		void onConnect();

		void onError(Exception error);

		void onDisconnect(int code, String reason);
	}

	static {
		try {
			TrustManagerFactory tmf = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the system's default trusted certificates.
			tmf.init((KeyStore) null);
			MyWebSocketClient.setTrustManagers(tmf.getTrustManagers());
		} catch (GeneralSecurityException e) {
			// the client keeps its own default certificate checks
		}
	}

	private Listener mListener;
	private MyWebSocketClient mWsClient;
	private String mWsUrl;
	private List<BasicNameValuePair> mExtraHeaders;

	public WebSocketEngine(String wsUrl,
			List<BasicNameValuePair> extraHeaders, Listener listener) {
		mWsUrl = wsUrl;
		mExtraHeaders = extraHeaders;
		mListener = listener;

		// URI.create throws IllegalArgumentException for a malformed URL, so a bad wsUrl fails
		// here rather than on connect.
		mWsClient = new MyWebSocketClient(URI.create(mWsUrl),
				new MyWebSocketClient.Listener() {
					@Override
					public void onMessage(byte[] data) {
						if (data != null && data.length > 0) {
							if (null != mListener) {
								// Binary frames are decoded with the platform default charset.
								// Empty or null frames, like empty text frames, are dropped
								// without reaching the listener.
								String st = new String(data);
								mListener.onMessage(st);
							}
						}
					}

					@Override
					public void onMessage(String st) {
						if (!TextUtils.isEmpty(st)) {
							if (null != mListener) {
								mListener.onMessage(st);
							}
						}
					}

					@Override
					public void onError(Exception error) {
						if (null != mListener) {
							mListener.onError(error);
						}
					}

					@Override
					public void onDisconnect(int code, String reason) {
						if (null != mListener) {
							mListener.onDisconnect(code, reason);
						}
					}

					@Override
					public void onConnect() {
						if (null != mListener) {
							mListener.onConnect();
						}
					}
				}, mExtraHeaders);
	}

	public void connect() {
		mWsClient.connect();
	}

	public void disconnect() {
		mWsClient.disconnect();
	}

	public void send(String st) {
		mWsClient.send(st);
	}

	public boolean isConnected() {
		return mWsClient.isConnected();
	}

}
