/*
 * Base for chat tests with two parties. One party is the app's own chat service, which is started
 * by hand once the app asks for it. The other is a separate XMPP connection per extra client,
 * opened with peer. The connections a test opens are kept in peers and closed after the test,
 * together with the app's own connection. received idles the app until a peer's inbox queue has a
 * message.
 */
package com.belvarex.xd;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

import com.belvarex.xd.chat.ChatService;
import com.belvarex.xd.chat.XmppManager;

/** Two people using the app, where the other one also has a chat client of their own on the real chat server. */
public abstract class ChatPeersCase extends SocialTestCase {

	/**
	 * An instance field, so each test closes only the connections it opened itself.
	 */
	private final List<XMPPConnection> peers = new ArrayList<XMPPConnection>();

	@After
	public void closeConnections() {
		XmppManager.disconnect();
		for (XMPPConnection c : peers) {
			c.disconnect();
		}
	}

	/** Robolectric does not start services: waits until the app asks for the chat service, then brings it up. */
	protected static void startChatService() {
		Intent[] asked = new Intent[1];
		waitFor("the app to start the chat service", () -> {
			Intent i;
			// Each pass drains all started-service intents and keeps the one whose action is the
			// chat service's; the others are discarded.
			while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
				if (ChatService.SERVICE_NAME.equals(i.getAction())) {
					asked[0] = i;
				}
			}
			return asked[0] != null;
		});
		Robolectric.buildService(ChatService.class, asked[0]).create();
		// Being authenticated is not enough: the wait also needs a chat listener on the
		// connection, so incoming chats are handled before the test sends any.
		waitFor("the chat login", () -> XmppManager.isAuthenticated()
				&& !XmppManager.connection.getChatManager().getChatListeners().isEmpty());
	}

	/** The other user's own client: a second connection to the chat server; incoming messages land in inbox if given. */
	protected XMPPConnection peer(String uid, String password, BlockingQueue<Message> inbox) throws Exception {
		XMPPConnection c = new XMPPConnection(new ConnectionConfiguration("chat-server.example", 5209, "im.example"));
		peers.add(c);
		c.connect();
		c.login(uid, password);
		if (inbox != null) {
			// Every new chat gets a message listener that adds its messages to inbox; the queue is
			// filled from the connection's own thread.
			c.getChatManager().addChatListener((chat, local) -> chat.addMessageListener((ch, m) -> inbox.add(m)));
		}
		return c;
	}

	/** Lets the app run until the other user's client has a message; returns its body. */
	protected static String received(BlockingQueue<Message> inbox) {
		waitFor("a message at the other user", () -> !inbox.isEmpty());
		// Polled only after the wait has seen the queue non-empty, so one message is taken off and
		// the rest stay for later calls.
		return inbox.poll().getBody();
	}
}
