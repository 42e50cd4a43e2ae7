package com.belvarex.xd.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.belvarex.xd.AppTestCase;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.db.DBChatMsgInfoDAO;
import com.belvarex.xd.login.LoginActivity;
import com.belvarex.xd.main.XDMainActivity;
import com.belvarex.xd.model.ChatMsg;

/** Chat over the real XMPP server: the app's connection, and a second Smack connection as the other user. */
public class ChatTest extends AppTestCase {

	private final List<XMPPConnection> peers = new ArrayList<XMPPConnection>();

	@After
	public void closeConnections() {
		XmppManager.disconnect();
		for (XMPPConnection c : peers) {
			c.disconnect();
		}
	}

	@Test
	public void afterLoginTheAppReceivesMessages() throws Exception {
		String email = newEmail();
		String me = registerUser(email, "secret1", "林间", "0");
		String peer = registerUser(newEmail(), "secret2", "远山", "1");
		XDMainActivity main = logIn(email, "secret1");
		startChatService();
		BlockingQueue<Message> inbox = new LinkedBlockingQueue<Message>();
		XMPPConnection other = peer(peer, "secret2", inbox);

		other.getChatManager().createChat(me + "@im.example", null)
				.sendMessage(body("msg", "你好", "fromId", peer, "fromName", "远山", "typestyle", "0"));

		waitFor("the unread badge", () -> "1".equals(text(main.getWindow().getDecorView(), R.id.main_msg_fri_num_tv)));
		List<ChatMsg> stored = new DBChatMsgInfoDAO(app(), me).getChatMsgByUserId(peer, 10);
		assertEquals(1, stored.size());
		assertEquals("你好", stored.get(0).getMsgBody());
		assertEquals("远山", stored.get(0).getUserName());
		assertEquals(1, stored.get(0).getIsRead());
		assertNotNull(shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
	}

	// ---------------------------------------------------------------- helpers

	private static XDMainActivity logIn(String email, String password) {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.login_username_edt, email);
		type(login, R.id.login_password_edt, password);
		click(login, R.id.login_btn);
		return follow(login, XDMainActivity.class);
	}

	/** Robolectric does not start services: checks the app asked for the chat service, then brings it up. */
	private static void startChatService() {
		Intent[] asked = new Intent[1];
		waitFor("the app to start the chat service", () -> {
			Intent i;
			while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
				if (ChatService.SERVICE_NAME.equals(i.getAction())) {
					asked[0] = i;
				}
			}
			return asked[0] != null;
		});
		assertEquals(ChatService.class.getName(),
				app().getPackageManager().resolveService(asked[0], 0).serviceInfo.name);
		Robolectric.buildService(ChatService.class, asked[0]).create();
		waitFor("the chat login", () -> XmppManager.isAuthenticated()
				&& !XmppManager.connection.getChatManager().getChatListeners().isEmpty());
	}

	/** The other user: a second connection to the chat server, whose incoming messages land in inbox. */
	private XMPPConnection peer(String uid, String password, BlockingQueue<Message> inbox) throws Exception {
		XMPPConnection c = new XMPPConnection(new ConnectionConfiguration("chat-server.example", 5209, "im.example"));
		peers.add(c);
		c.connect();
		c.login(uid, password);
		c.getChatManager().addChatListener((chat, local) -> chat.addMessageListener((ch, m) -> inbox.add(m)));
		return c;
	}

	/** A message body in the app's wire format: {@name@}value{@/name@} for each pair. */
	private static String body(String... pairs) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			sb.append("{@").append(pairs[i]).append("@}").append(pairs[i + 1]).append("{@/").append(pairs[i]).append("@}");
		}
		return sb.toString();
	}
}
