/*
 * Wraps a list of emoticon categories that starts empty, with a plain getter and setter for it.
 */
package com.belvarex.xd.model;

import java.util.ArrayList;
import java.util.List;

public class ChatKindList {

	private List<ChatKindEmo> chatEmoList= new ArrayList<ChatKindEmo>();

	public List<ChatKindEmo> getChatEmoList() {
		return chatEmoList;
	}

	public void setChatEmoList(List<ChatKindEmo> chatEmoList) {
		this.chatEmoList = chatEmoList;
	}
	
}
