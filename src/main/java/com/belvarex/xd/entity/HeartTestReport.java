/*
 * Holds a compatibility test result: five similarity scores kept as strings plus a list of
 * string-to-string maps, each exposed through a getter and setter with no computation. Scores
 * default to empty strings and the list to an empty ArrayList, so getters return non-null values
 * unless a setter stores null.
 */
package com.belvarex.xd.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HeartTestReport implements Serializable {

	/**
	 * Fixed at 1 for Java serialization; writing an instance works only if every map placed in
	 * contentList is itself serializable.
	 */
	private static final long serialVersionUID = 1L;

	private String blood_score="";// 血型相似度分数
	private String zodiac_score="";// 生肖相似度分数
	private String age_score="";// 年龄相似度分数
	private String constellation_score="";// 星座相似度分数
	private String tags_score="";// 标签相似度分数

	private List<Map<String, String>> contentList = new ArrayList<Map<String, String>>();

	public String getBlood_score() {
		return blood_score;
	}

	public void setBlood_score(String blood_score) {
		this.blood_score = blood_score;
	}

	public String getZodiac_score() {
		return zodiac_score;
	}

	public void setZodiac_score(String zodiac_score) {
		this.zodiac_score = zodiac_score;
	}

	public String getAge_score() {
		return age_score;
	}

	public void setAge_score(String age_score) {
		this.age_score = age_score;
	}

	public String getConstellation_score() {
		return constellation_score;
	}

	public void setConstellation_score(String constellation_score) {
		this.constellation_score = constellation_score;
	}

	public String getTags_score() {
		return tags_score;
	}

	public void setTags_score(String tags_score) {
		this.tags_score = tags_score;
	}

	/**
	 * Returns the stored list itself, so items added through it change this report.
	 */
	public List<Map<String, String>> getContentList() {
		return contentList;
	}

	public void setContentList(List<Map<String, String>> contentList) {
		this.contentList = contentList;
	}
}
