package com.belvarex.xd.entity;

import java.util.ArrayList;
import java.util.List;

public class Activite {

	private String id = "";// 活动id
	private String uid = "";
	private String title = "";// 标题
	private String hot_pic = "";// 热门图片
	private String pic = "";// 图片
	private String list_pic = "";// 列表图片
	private String address = "";// 地点
	private String begin_time = "";// 开始时间
	private String end_time = "";// 结束时间
	private String join_num = "";// 参加人数
	private String review_num = "";// 评论数
	private String joined = "";// 是否已参加
	private String intro = "";// 介绍
	private String username = "";
	private String url = "";
	private String type = "";// 类型
	private String webpage_url = "";// 分享网址
	private String true_name = "";// 真实姓名
	private String mobile = "";// 手机
	private String picNum = "";// 图片数
	private String awards = "";// 奖品
	private String add_time = "";
	private String comment = "";// 评论数
	private String praise = "";// 赞数
	private String praiseFlag = "";// 是否已赞
	private String photo_num = "";// 照片数
	private String upload = "";// 是否可上传
	private List<String> officialphotoList = new ArrayList<String>();// 官方图片
	private List<String> photoList = new ArrayList<String>();// 用户图片
	private List<Winner> winnersList = new ArrayList<Winner>();// 获奖者
	private List<Review> reviewList = new ArrayList<Review>();// 评论

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHot_pic() {
		return hot_pic;
	}

	public void setHot_pic(String hot_pic) {
		this.hot_pic = hot_pic;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getList_pic() {
		return list_pic;
	}

	public void setList_pic(String list_pic) {
		this.list_pic = list_pic;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getJoin_num() {
		return join_num;
	}

	public void setJoin_num(String join_num) {
		this.join_num = join_num;
	}

	public String getReview_num() {
		return review_num;
	}

	public void setReview_num(String review_num) {
		this.review_num = review_num;
	}

	public String getJoined() {
		return joined;
	}

	public void setJoined(String joined) {
		this.joined = joined;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getWebpage_url() {
		return webpage_url;
	}

	public void setWebpage_url(String webpage_url) {
		this.webpage_url = webpage_url;
	}

	public void setTrue_name(String true_name) {
		this.true_name = true_name;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPicNum() {
		return picNum;
	}

	public void setPicNum(String picNum) {
		this.picNum = picNum;
	}

	public String getAwards() {
		return awards;
	}

	public void setAwards(String awards) {
		this.awards = awards;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public String getPraiseFlag() {
		return praiseFlag;
	}

	public void setPraiseFlag(String praiseFlag) {
		this.praiseFlag = praiseFlag;
	}

	public String getPhoto_num() {
		return photo_num;
	}

	public void setPhoto_num(String photo_num) {
		this.photo_num = photo_num;
	}

	public String getUpload() {
		return upload;
	}

	public void setUpload(String upload) {
		this.upload = upload;
	}

	public List<String> getOfficialphotoList() {
		return officialphotoList;
	}

	public List<String> getPhotoList() {
		return photoList;
	}

	public List<Winner> getWinnersList() {
		return winnersList;
	}

	public List<Review> getReviewList() {
		return reviewList;
	}
}
