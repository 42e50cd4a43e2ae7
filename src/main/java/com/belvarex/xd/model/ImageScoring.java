/*
 * Holds two scores for a picture, the average and the current one, as doubles that default to 0.0
 * when unset.
 */
package com.belvarex.xd.model;

import java.io.Serializable;

//图片评分集合ImageScoring
public class ImageScoring implements Serializable{
	private static final long serialVersionUID = -6828823489738431708L;

	private double avg_score;//平均分
	private double now_score;//现在分数
	
	public double getAvg_score() {
		return avg_score;
	}
	public void setAvg_score(double avg_score) {
		this.avg_score = avg_score;
	}
	public double getNow_score() {
		return now_score;
	}
	public void setNow_score(double now_score) {
		this.now_score = now_score;
	}
	
}
