/*
 * Keeps one shared XMPP connection in a static field and logs into it with StaticPool credentials.
 * getConnection starts a worker thread that first connects, then retries login. Between attempts
 * it sleeps for a back-off taken from waiting(). The flags successTag, connectTag and loginTag
 * decide whether a new worker may start and when each loop stops. The listener and context from
 * the two-argument constructor are static, and they are used when connecting and after login.
 */
package com.belvarex.xd.chat;

import android.content.Context;

import com.belvarex.xd.StaticPool;
import com.belvarex.xd.common.MyLog;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * This class is to manage the XMPP connection between client and server
 * 
 */
public class XmppManager {
	/**
	 * Created lazily by getInstance through the no-argument constructor, which sets no listener or
	 * context.
	 */
	private static XmppManager instance;

	public static XMPPConnection connection;

	private ConnectionConfiguration connConfig;

	private static Context mContext;

	// 是否登陆
	private boolean loginTag = false;
	// 是否链接
	private boolean connectTag = false;
	// 是否链接成功
	private boolean successTag = true;

	private boolean watchTag = false;

	/**
	 * 保持连接中下线后有效。
	 */
	static {
		try {
			// Loading the class runs its static initializer; a failure is only logged.
			Class.forName("org.jivesoftware.smack.ReconnectionManager");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static ChatConnectionListener mConnectionListener;// 重连接的监听

	public XmppManager() {
	}

	public XmppManager(ChatConnectionListener cl, ChatService context) {

		mConnectionListener = cl;
		mContext = context;

	}

	public static XmppManager getInstance() {

		if (instance == null) {
			instance = new XmppManager();
		}
		return instance;

	}

	public void getConnection() {
		// successTag keeps a second connect thread from starting. It returns to true after a login
		// or when the connect thread ends.
		if (successTag) {
			successTag = false;
		} else {
			return;
		}
		
		new Thread() {
			public void run() {

				while (!isInterrupted() && !connectTag) {
					try {
						if (isConnectToServer()) {
							// After a successful login the inner loop ends and loginTag is reset.
							// The outer loop sleeps once more and then exits because connectTag is
							// true, which frees successTag for the next call.
							connectTag = true;
							waiting = 0;

							while (!isInterrupted() && !loginTag) {
								try {
									if (isConnected()) {
										if (login()) {
											loginTag = true;
											successTag = true;
										} else {
											waiting++;
										}
										Thread.sleep(waiting() * 1000);
									} else {
										// If the link drops while logging in, the outer loop
										// reconnects from scratch with the back-off reset.
										connectTag = false;
										waiting = 0;
										break;
									}
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							loginTag = false;
						} else {
							waiting++;
						}
						Thread.sleep(waiting() * 1000);
					} catch (InterruptedException e) {

						e.printStackTrace();
					}
				}
				connectTag = false;
				successTag = true;
			}

		}.start();

	}

	public void resetConnect() {

		if (connection != null)
			connection.disconnect();
		// Clearing the flags lets the next getConnection worker connect and log in again;
		// successTag is left unchanged.
		loginTag = false;
		connectTag = false;
	}

	private int waiting = 0;

	/**
	 * Maps failed attempts to a delay in seconds: 0–7 gives 10, 8–13 gives 60, 14–20 gives 300,
	 * and above 20 gives 600. For example, 9 failures wait 60 s.
	 */
	private int waiting() {
		if (waiting > 20) {
			return 600;
		} else if (waiting > 13) {
			return 300;
		} else if (waiting <= 7) {
			return 10;
		} else {
			return 60;
		}

	}

	private boolean isConnectToServer() {
		boolean starting = isConnected();
		// Returns true when already connected, so the caller goes on to login.
		if (!isConnected()) {
			try {
				connConfig = new ConnectionConfiguration(
						"chat-server.example", 5209, "im.example");
				// TLS is required and SASL authentication is used; compression is off, and Smack
				// may reconnect on its own.
				connConfig.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
				connConfig.setSASLAuthenticationEnabled(true);
				connConfig.setReconnectionAllowed(true);
				connConfig.setCompressionEnabled(false);
				connection = new XMPPConnection(connConfig);

				connection.connect();
				// The listener is added after connect, so it sees only events after this connect
				// succeeds.
				connection.addConnectionListener(mConnectionListener);
				starting = true;
				MyLog.v("xd", "聊天连接上");
			} catch (XMPPException e) {
				MyLog.v("xd", "聊天连接挂了");

			}
			MyLog.v("xd", "聊天连接过了");

		}
		return starting;
	}

	// 此时是已经连接上了服务器
	private boolean login() {
		boolean starting = connection.isAuthenticated();
		if (!connection.isAuthenticated()) {
			try {
				connection.login(StaticPool.uid, StaticPool.password);

				// Chat listeners are registered only when a connection listener was supplied
				// through the two-argument constructor.
				if (mConnectionListener != null)
					ChatFuc.addChatListener(mContext, connection);
				starting = true;
				MyLog.v("xd", "聊天登陆过了");
			} catch (XMPPException e) {

				MyLog.v("xd", "聊天登陆挂了");
				String message = e.getMessage();
				MyLog.v("xd", "聊天登陆挂了" + message);
			} catch (Exception e) {
				// Only non-XMPP failures clear this flag; an XMPPException is just logged and the
				// login is retried.
				StaticPool.ISCONNECTCHANTSERVER = false;
				MyLog.v("xd", "聊天登陆挂了总的");
			}
		}
		return starting;
	}

	public static boolean isConnected() {

		return connection != null && connection.isConnected();
	}

	public static boolean isAuthenticated() {
		return connection != null && connection.isConnected()
				&& connection.isAuthenticated();
	}

	public static void disconnect() {
		if (connection != null)
			connection.disconnect();
	}
}
