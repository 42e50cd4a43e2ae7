/*
 * Describes one emoticon: its id, a type code, text contents, an int icon value, a category id and
 * a web URL. The type code's comment lists a system kind, a network-address kind and a local kind,
 * but this class stores every field whatever the type and checks nothing.
 */
package com.belvarex.xd.model;

import java.io.Serializable;

public class NewEmo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String EmoId;
	//EmoType 1:表示为默认系统的表情，即非图片 2:为网络表情，即表情为网络地址 3:本地固有表情
	private int EmoType;
	private String EmoContents;
	/**
	 * Defaults to 0 when never set.
	 */
	private int EmoIco;
	/**
	 * Stored as given; nothing here ties it to an existing category.
	 */
	private String kindId;
	private String httpUrl;
	
	public String getHttpUrl() {
		return httpUrl;
	}

	public void setHttpUrl(String httpUrl) {
		this.httpUrl = httpUrl;
	}

	public String getKindId() {
		return kindId;
	}

	public void setKindId(String kindId) {
		this.kindId = kindId;
	}

	

	public String getEmoId() {
		return EmoId;
	}

	public void setEmoId(String emoId) {
		EmoId = emoId;
	}

	public int getEmoType() {
		return EmoType;
	}

	public void setEmoType(int emoType) {
		EmoType = emoType;
	}

	public String getEmoContents() {
		return EmoContents;
	}

	public void setEmoContents(String emoContents) {
		EmoContents = emoContents;
	}

	public int getEmoIco() {
		return EmoIco;
	}

	public void setEmoIco(int emoIco) {
		EmoIco = emoIco;
	}

}
