/*
 * Wraps a list of chat messages that starts empty, so getChatMsgsList returns an empty list until
 * another is set.
 */
package com.belvarex.xd.model;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageList {
	private List<ChatMsg> chatMsgsList = new ArrayList<ChatMsg>();

	public List<ChatMsg> getChatMsgsList() {
		return chatMsgsList;
	}

	public void setChatMsgsList(List<ChatMsg> chatMsgsList) {
		this.chatMsgsList = chatMsgsList;
	}


	
}
