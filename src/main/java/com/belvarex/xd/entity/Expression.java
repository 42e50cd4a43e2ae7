package com.belvarex.xd.entity;

import java.io.Serializable;

/**
* 表情类
*/
public class Expression implements Serializable {

	/**
	 * Unlike the other entities here, every field starts as null, so put the constant first:
	 * "1".equals(getIs_buy()) gives false rather than throwing when is_buy was never set.
	 */
	private String id;// 表情id

	private String title;// 名字
	private String is_buy;// 是否购买 1:已购买
	/**
	 * Held as text: "1" paid, "2" free; null or any other value matches neither, so check both
	 * explicitly.
	 */
	private String type;// 是否收费 1:收费 2：免费
	/**
	 * Prices are strings; parse before arithmetic or comparison, since as text "10" sorts before
	 * "9".
	 */
	private String price;// 普通用户价格
	private String vip_price;// vip价格
	private String avatar;// 表情图标
	/**
	 * Each resolution has a _j and an _x field with independent setters, so filling one leaves its
	 * partner null.
	 */
	private String iphone_j ;// 手机静态图片
	private String android_320_480_j;// 320*480 安卓大
	private String android_480_800_j;// 480*800 安卓中
	private String android_1280_720_j;// 1280*720 安卓小
	private String android_320_480_x;// 320*480 安卓大
	private String android_480_800_x;// 480*800 安卓中
	private String android_1280_720_x;// 1280*720 安卓小
	/**
	 * url and url_static are separate fields; setting one does not fill the other.
	 */
	private String url; // 表情下载地址
	private String iphone_x ;// 手机静态图片
	private String url_static;// 静图
	private String pfile;// 文件名字
	private String pid;// 包id
	/**
	 * Kept as an unparsed string; this class does no date handling.
	 */
	private String etime;// 最迟下载时间

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the is_buy
	 */
	public String getIs_buy() {
		return is_buy;
	}

	/**
	 * @param is_buy
	 *            the is_buy to set
	 */
	public void setIs_buy(String is_buy) {
		this.is_buy = is_buy;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the price
	 */
	public String getPrice() {
		return price;
	}

	/**
	 * @param price
	 *            the price to set
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * @return the vip_price
	 */
	public String getVip_price() {
		return vip_price;
	}

	/**
	 * @param vip_price
	 *            the vip_price to set
	 */
	public void setVip_price(String vip_price) {
		this.vip_price = vip_price;
	}

	/**
	 * @return the avatar
	 */
	public String getAvatar() {
		return avatar;
	}

	/**
	 * @param avatar
	 *            the avatar to set
	 */
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getIphone_j() {
		return iphone_j;
	}

	public void setIphone_j(String iphone_j) {
		this.iphone_j = iphone_j;
	}

	public String getAndroid_320_480_j() {
		return android_320_480_j;
	}

	public void setAndroid_320_480_j(String android_320_480_j) {
		this.android_320_480_j = android_320_480_j;
	}

	public String getAndroid_480_800_j() {
		return android_480_800_j;
	}

	public void setAndroid_480_800_j(String android_480_800_j) {
		this.android_480_800_j = android_480_800_j;
	}

	public String getAndroid_1280_720_j() {
		return android_1280_720_j;
	}

	public void setAndroid_1280_720_j(String android_1280_720_j) {
		this.android_1280_720_j = android_1280_720_j;
	}

	public String getIphone_x() {
		return iphone_x;
	}

	public void setIphone_x(String iphone_x) {
		this.iphone_x = iphone_x;
	}

	public String getAndroid_320_480_x() {
		return android_320_480_x;
	}

	public void setAndroid_320_480_x(String android_320_480_x) {
		this.android_320_480_x = android_320_480_x;
	}

	public String getAndroid_480_800_x() {
		return android_480_800_x;
	}

	public void setAndroid_480_800_x(String android_480_800_x) {
		this.android_480_800_x = android_480_800_x;
	}

	public String getAndroid_1280_720_x() {
		return android_1280_720_x;
	}

	public void setAndroid_1280_720_x(String android_1280_720_x) {
		this.android_1280_720_x = android_1280_720_x;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return the url_static
	 */
	public String getUrl_static() {
		return url_static;
	}

	/**
	 * @param url_static
	 *            the url_static to set
	 */
	public void setUrl_static(String url_static) {
		this.url_static = url_static;
	}

	/**
	 * @return the pfile
	 */
	public String getPfile() {
		return pfile;
	}

	/**
	 * @param pfile
	 *            the pfile to set
	 */
	public void setPfile(String pfile) {
		this.pfile = pfile;
	}

	/**
	 * @return the pid
	 */
	public String getPid() {
		return pid;
	}

	/**
	 * @param pid
	 *            the pid to set
	 */
	public void setPid(String pid) {
		this.pid = pid;
	}

	/**
	 * @return the etime
	 */
	public String getEtime() {
		return etime;
	}

	/**
	 * @param etime
	 *            the etime to set
	 */
	public void setEtime(String etime) {
		this.etime = etime;
	}

}
