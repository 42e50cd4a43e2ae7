/*
 * Pairs an int icon value with a string code; both are set once in the constructor and never
 * changed, since there are no setters.
 */
package com.belvarex.xd.entity;

public class ChatEmo {

	private int icon;// 表情图片
	private String id;// 表情代码

	public ChatEmo(int icon, String id) {
		this.icon = icon;
		this.id = id;
	}

	public int getIcon() {
		return icon;
	}

	public String getId() {
		return id;
	}
}
