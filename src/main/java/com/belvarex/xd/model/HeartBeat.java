/*
 * Holds what a heartbeat reply returns: a list of strings and a list of home-page album posts,
 * both starting empty. A single shared instance is created lazily on the first call to the
 * package-private getInstance and handed back on every later call.
 */
package com.belvarex.xd.model;

import com.belvarex.xd.entity.Album;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HeartBeat implements Serializable {

	/**
	 * 心跳信息
	 */
	private static final long serialVersionUID = 9030116901121631300L;
	List<String> HeartBeatList = new ArrayList<String>();// 存放返回的对象

	private List<Album> homepagealbumsList = new ArrayList<Album>();// 心跳中返回的首页发布的消息
	/**
	 * Static, so it is shared by all callers of getInstance and is not part of the serialized
	 * state.
	 */
	private static HeartBeat instance = null;

	static HeartBeat getInstance() {
		if (instance == null) {
			instance = new HeartBeat();
		}
		return instance;
	}

	public List<String> getHeartBeatList() {
		return HeartBeatList;
	}

	public void setHeartBeatList(List<String> heartBeatList) {
		HeartBeatList = heartBeatList;
	}

	public List<Album> getHomepagealbumsList() {
		return homepagealbumsList;
	}

	public void setHomepagealbumsList(List<Album> homepagealbumsList) {
		this.homepagealbumsList = homepagealbumsList;
	}
}
