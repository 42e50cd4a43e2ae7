package com.belvarex.xd.entity;

public class Homepage {

	/**
	 * Counts are strings defaulting to "", not "0"; Integer.parseInt("") throws
	 * NumberFormatException, so treat an empty value as zero before parsing.
	 */
	private String visitor_finish = "";// 访客数
	private String be_visitor_finish = "";// 被访数
	private String degree = ""; // 亲密度
	private String friends = "";// 粉丝数
	private String gift = "";// 礼物数量
	private String black = "0";// 黑名单 0非黑名单用户,1拉黑对方,2被拉黑
	/**
	 * black_send and black_get are stored apart from black; no setter here updates the others, so
	 * whoever fills this object keeps the three consistent.
	 */
	private String black_send = "";// 本账户拉黑对方
	private String black_get = "";// 被对方拉黑
	/**
	 * Defaults to "0" here, whereas User.to_him_cohesion defaults to "".
	 */
	private String to_him_cohesion = "0";// 好感数
	private String is_date = "";// 是否约会

	/**
	 * @return the visitor_finish
	 */
	public String getVisitor_finish() {
		return visitor_finish;
	}

	/**
	 * @param visitor_finish
	 *            the visitor_finish to set
	 */
	public void setVisitor_finish(String visitor_finish) {
		this.visitor_finish = visitor_finish;
	}

	/**
	 * @return the degree
	 */
	public String getDegree() {
		return degree;
	}

	/**
	 * @param degree
	 *            the degree to set
	 */
	public void setDegree(String degree) {
		this.degree = degree;
	}

	/**
	 * @return the be_visitor_finish
	 */
	public String getBe_visitor_finish() {
		return be_visitor_finish;
	}

	/**
	 * @param be_visitor_finish
	 *            the be_visitor_finish to set
	 */
	public void setBe_visitor_finish(String be_visitor_finish) {
		this.be_visitor_finish = be_visitor_finish;
	}

	/**
	 * @return the friends
	 */
	public String getFriends() {
		return friends;
	}

	/**
	 * @param friends
	 *            the friends to set
	 */
	public void setFriends(String friends) {
		this.friends = friends;
	}

	/**
	 * @return the gift
	 */
	public String getGift() {
		return gift;
	}

	/**
	 * @param gift
	 *            the gift to set
	 */
	public void setGift(String gift) {
		this.gift = gift;
	}

	/**
	 * @return the black
	 */
	public String getBlack() {
		return black;
	}

	/**
	 * @param black
	 *            the black to set
	 */
	public void setBlack(String black) {
		this.black = black;
	}

	/**
	 * @return the black_send
	 */
	public String getBlack_send() {
		return black_send;
	}

	/**
	 * @param black_send
	 *            the black_send to set
	 */
	public void setBlack_send(String black_send) {
		this.black_send = black_send;
	}

	/**
	 * @return the black_get
	 */
	public String getBlack_get() {
		return black_get;
	}

	/**
	 * @param black_get
	 *            the black_get to set
	 */
	public void setBlack_get(String black_get) {
		this.black_get = black_get;
	}

	public String getTo_him_cohesion() {
		return to_him_cohesion;
	}

	public void setTo_him_cohesion(String to_him_cohesion) {
		this.to_him_cohesion = to_him_cohesion;
	}

	public String getIs_date() {
		return is_date;
	}

	public void setIs_date(String is_date) {
		this.is_date = is_date;
	}

}
