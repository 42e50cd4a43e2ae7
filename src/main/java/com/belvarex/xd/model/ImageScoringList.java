/*
 * Holds a list of users tied to picture scores, starting empty. A single shared instance is
 * created lazily through the package-private getInstance.
 */
package com.belvarex.xd.model;

import com.belvarex.xd.entity.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageScoringList implements Serializable{
	 /**
	 * 图片分数集合
	 */
	private static final long serialVersionUID = -649079910548313323L;
	private List<User> scoreList=new ArrayList<User>();
	/**
	 * Static, so every caller of getInstance gets the same object, and it is left out of
	 * serialization.
	 */
	private static ImageScoringList instance=null;

	static ImageScoringList getInstance(){
		if (instance==null) {
			instance=new ImageScoringList();
		}
		return instance;
	}
	
	public List<User> getScoreList() {
		return scoreList;
	}
	public void setScoreList(List<User> scoreList) {
		this.scoreList = scoreList;
	}

}
