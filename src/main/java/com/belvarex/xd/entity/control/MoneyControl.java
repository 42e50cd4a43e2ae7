/*
 * Wraps the server calls for virtual currency and payments: the exchange list, income and spending
 * histories, recharge and order creation, consumption, order confirmation and VIP purchase. Every
 * method takes the same path: field names in a comma string, values in an array of the same length
 * and order, and a seconds timestamp. It adds an upper-case MD5 checksum of a fixed prefix, the
 * timestamp, a module name, an action name and chosen parameters, joined with no separators. The
 * two arrays and a URL constant go to HttpUtil.downMessageByPost, whose string result is returned
 * unchanged. The methods share no state and may be called in any order.
 */
package com.belvarex.xd.entity.control;

import com.belvarex.xd.Constants;
import com.belvarex.xd.common.util.EncodeUtil;
import com.belvarex.xd.common.util.HttpUtil;

public class MoneyControl {

	/**
	 * type is the only caller value; splitting timeKey gives exactly three names for the three
	 * values type, time and check.
	 */
	public static String moneyAccount(String type) {
		String timeKey = "type,time,checksum";
		String md5KeyOrder = "Money";// 模块名
		String actionOrder = "fromrmb";// 方法名
		// A null argument anywhere in the concatenation becomes the text "null" in the checksum
		// input, by Java string concatenation.
		String time = System.currentTimeMillis() / 1000 + "";// 时间戳
		String check = EncodeUtil.getEncode("MD5", "123456" + time
				+ md5KeyOrder + actionOrder + type).toUpperCase();
		String[] timelist = { type, time, check };
		String contenturl = Constants.MONEY_FROMRMB_URL;
		return HttpUtil.downMessageByPost(contenturl,
				timeKey.split(","), timelist);
	}

	/**
	 * moneySys, moneySpend and moneyPay differ only in module name, action name and URL; each
	 * pages its list with page, which is also signed.
	 */
	public static String moneySys(String uid, String page) {
		String timeKey = "uid,page,time,checksum";
		String md5KeyOrder = "Money";// 模块名
		String actionOrder = "moneysource";// 方法名
		String time = System.currentTimeMillis() / 1000 + "";// 时间戳
		String check = EncodeUtil.getEncode("MD5", "123456" + time
				+ md5KeyOrder + actionOrder + uid + page).toUpperCase();
		String[] timelist = { uid, page, time, check };
		String contenturl = Constants.MONEY_FROMSYS_URL;
		return HttpUtil.downMessageByPost(contenturl,
				timeKey.split(","), timelist);
	}

	public static String moneySpend(String uid, String page) {
		String timeKey = "uid,page,time,checksum";
		String md5KeyOrder = "Buy";// 模块名
		String actionOrder = "buyrecord";// 方法名
		String time = System.currentTimeMillis() / 1000 + "";// 时间戳
		String check = EncodeUtil.getEncode("MD5", "123456" + time
				+ md5KeyOrder + actionOrder + uid + page).toUpperCase();
		String[] timelist = { uid, page, time, check };
		String contenturl = Constants.MONEY_BUYRECORD_URL;
		return HttpUtil.downMessageByPost(contenturl,
				timeKey.split(","), timelist);
	}

	public static String moneyPay(String uid, String page) {
		String timeKey = "uid,page,time,checksum";
		String md5KeyOrder = "Pay";// 模块名
		String actionOrder = "payrecord";// 方法名
		String time = System.currentTimeMillis() / 1000 + "";// 时间戳
		String check = EncodeUtil.getEncode("MD5", "123456" + time
				+ md5KeyOrder + actionOrder + uid + page).toUpperCase();
		String[] timelist = { uid, page, time, check };
		String contenturl = Constants.MONEY_PAYRECORD_URL;
		return HttpUtil.downMessageByPost(contenturl,
				timeKey.split(","), timelist);
	}

	public static String moneyBuy(String uid ,String out_trade_no , String amount ,
			String money,String type , String version) {
		String md5KeyOrder = "Pay";// 模块名
		String actionOrder = "alipay";// 方法名
		String time = System.currentTimeMillis() / 1000 + "";// 时间戳
		String timeKey = "uid,out_trade_no,amount,money,type,version,time,checksum";
		// Values are joined with no separator, so the checksum depends on this exact order: uid,
		// out_trade_no, amount, money, type, version, the same as the posted order.
		String check = EncodeUtil.getEncode("MD5", "123456" + time
				+ md5KeyOrder + actionOrder + uid + out_trade_no + amount + money + type + version).toUpperCase();
		String[] timelist = { uid , out_trade_no , amount , money , type , version , time, check };
		String contenturl = Constants.MONEY_RECHARGE_URL;
		return HttpUtil.downMessageByPost(contenturl,
				timeKey.split(","), timelist);
	}

	/**
	 * 向服务器确认消费
	 * @param uid
	 * @param type
	 * @param users_id
	 * @return
	 */
	public static String moneyConsume(String uid ,String type , String users_id){
		// users_id is a separate value from uid; both are signed, in the order uid, type,
		// users_id, matching their posted order.
		String md5KeyOrder = "Money";// 模块名
		String actionOrder = "consume";// 方法名
		String time = System.currentTimeMillis() / 1000 + "";// 时间戳
		String timeKey = "uid,type,users_id,time,checksum";
		String check = EncodeUtil.getEncode("MD5", "123456" + time
				+ md5KeyOrder + actionOrder + uid + type + users_id).toUpperCase();
		String[] timelist = { uid ,  type , users_id , time, check };
		String contenturl = Constants.MONEY_CONSUME_URL;
		return HttpUtil.downMessageByPost(contenturl,
				timeKey.split(","), timelist);
		
	}
	
	/**
	 * 服务器返回支付宝信息
	 * @param uid
	 * @param subject
	 * @param out_trade_no
	 * @param amount
	 * @param money
	 * @param type
	 * @param version
	 * @return
	 */
	
	public static String moneyPayOrderInfo(String uid ,String subject ,String out_trade_no , String amount ,
			String money,String type , String version) {
		String md5KeyOrder = "Pay";// 模块名
		String actionOrder = "alipayOrder";// 方法名
		String time = System.currentTimeMillis() / 1000 + "";// 时间戳
		String timeKey = "uid,subject,out_trade_no,amount,money,type,version,time,checksum";
		// subject is appended last in the checksum although it is posted second, so here the hash
		// order differs from the field order, unlike the other methods in this class.
		String check = EncodeUtil.getEncode("MD5", "123456" + time
				+ md5KeyOrder + actionOrder + uid + out_trade_no + amount + money + type + version + subject).toUpperCase();
		String[] timelist = { uid , subject , out_trade_no , amount , money , type , version , time, check };
		String contenturl = Constants.MONEY_ORDER_URL;
		return HttpUtil.downMessageByPost(contenturl,
				timeKey.split(","), timelist);
	}
	
	/**
	 * 查询到订单后，告诉服务器支付成功
	 * @param uid
	 * @param outTradeNo
	 * @return
	 */
	public static String moneyCheckOrederInfo(String uid ,String outTradeNo) {
		String md5KeyOrder = "Pay";// 模块名
		String actionOrder = "checkAlipay";// 方法名
		String time = System.currentTimeMillis() / 1000 + "";// 时间戳
		// The posted field name is out_trade_no although the parameter is outTradeNo; the name in
		// timeKey is what is sent.
		String timeKey = "uid,out_trade_no,time,checksum";
		String check = EncodeUtil.getEncode("MD5", "123456" + time
				+ md5KeyOrder + actionOrder + uid + outTradeNo).toUpperCase();
		String[] timelist = { uid , outTradeNo , time, check };
		String contenturl = Constants.MONEY_CHECK_URL;
		return HttpUtil.downMessageByPost(contenturl,
				timeKey.split(","), timelist);
		
	}
	
	//获取购买VIP的价格列表
	public static String moneyVipBuyList() {
		String md5KeyOrder = "Buy";// 模块名
		String actionOrder = "vipPriceList";// 方法名
		String time = System.currentTimeMillis() / 1000 + "";// 时间戳
		// With no caller values the checksum covers only prefix, time, module and action, so two
		// calls in the same second build identical requests.
		String timeKey = "time,checksum";
		String check = EncodeUtil.getEncode("MD5", "123456" + time
				+ md5KeyOrder + actionOrder).toUpperCase();
		String[] timelist = {time, check };
		String contenturl = Constants.VIP_BUY_LIST_URL;
		return HttpUtil.downMessageByPost(contenturl,
				timeKey.split(","), timelist);
		
	}
	//向服务器购买VIP
	public static String moneyVipBuy(String money , String uid) {
		String md5KeyOrder = "Buy";// 模块名
		String actionOrder = "buyVip";// 方法名
		String time = System.currentTimeMillis() / 1000 + "";// 时间戳
		String timeKey = "uid,money,time,checksum";
		// uid is hashed and posted before money even though the method takes money first.
		String check = EncodeUtil.getEncode("MD5", "123456" + time
				+ md5KeyOrder + actionOrder + uid + money).toUpperCase();
		String[] timelist = {uid, money ,time, check };
		String contenturl = Constants.VIP_BUY_URL;
		return HttpUtil.downMessageByPost(contenturl,
				timeKey.split(","), timelist);
		
	}
}
