/*
 * Pairs an activity's comment list and participant list; both start empty and have no setters, so
 * callers add entries to the lists the getters return.
 */
package com.belvarex.xd.entity;

import java.util.ArrayList;
import java.util.List;

public class ActivityList {

	private List<XDSysMsg> commentList = new ArrayList<XDSysMsg>();// 活动评论
	private List<User> peopleList = new ArrayList<User>();// 参加的人

	public List<XDSysMsg> getCommentList() {
		return commentList;
	}

	public List<User> getPeopleList() {
		return peopleList;
	}
}
