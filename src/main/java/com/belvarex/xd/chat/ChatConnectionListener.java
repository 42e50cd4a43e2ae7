/*
 * Reacts to Smack connection events by writing a line to the error log through FileUtils. On
 * construction, and again whenever the connection closes on error, it calls resetConnect and then
 * getConnection on an XmppManager that was built with this listener and the given service.
 */
package com.belvarex.xd.chat;

import com.belvarex.xd.common.util.FileUtils;

import org.jivesoftware.smack.ConnectionListener;

public class ChatConnectionListener implements ConnectionListener{
	private XmppManager xm;
	public ChatConnectionListener(ChatService service){
		this.xm=new XmppManager(this,service);
		xm.resetConnect();
		xm.getConnection();
	}

	public void connectionClosed() {
            FileUtils.writeErrorLog("connectionClosed : "+"\n");
	}
    //重新连接
	public void connectionClosedOnError(Exception e) {
	    FileUtils.writeErrorLog("connectionClosedOnError"+e+" : "+"\n");
		// Repeats the constructor's two calls in the same order.
		xm.resetConnect();
		xm.getConnection();
	}

	public void reconnectingIn(int seconds) {
	    FileUtils.writeErrorLog("connectionClosed : "+"\n");
	}

	public void reconnectionFailed(Exception e) {
	    FileUtils.writeErrorLog("connectionClosedOnError"+e+" : "+"\n");
	}

	public void reconnectionSuccessful() {
	    FileUtils.writeErrorLog("connectionClosed : "+"\n");
	}

}
