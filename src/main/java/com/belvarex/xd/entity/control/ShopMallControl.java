/*
 * Requests the gift and expression-pack shop: listing gifts and expressions, buying either, and
 * downloading an expression pack with progress reporting. Each method pairs a comma list of field
 * names with a value array in the same order. It signs the request with an upper-case MD5 over a
 * fixed prefix, the seconds timestamp, module, action and parameters, and posts it via HttpUtil.
 * Nothing is shared between calls, and each returns the response string as given.
 */
package com.belvarex.xd.entity.control;

import com.belvarex.xd.Constants;
import com.belvarex.xd.common.util.EncodeUtil;
import com.belvarex.xd.common.util.HttpUtil;

public class ShopMallControl {
	
	public static String getShopGiftsList(String uid){
		String md5KeyOrder = "Shop";
		String actionOrder="getlist";
		String timeKey = "uid,time,checksum";
		String time = System.currentTimeMillis()/1000+"";
		String check = EncodeUtil.getEncode("MD5",
				"123456"+time+md5KeyOrder
				+actionOrder+uid).toUpperCase();// 参数check值
		String[] timelist = {uid, time, check };
		String contenturl = Constants.GIFT_SHOP_URL;
		return HttpUtil.downMessageByPost(contenturl,
				timeKey.split(","), timelist);
	}
	
	/**
	 * uid, sid, money and name are all signed in posted order, so any change to the name text
	 * changes the checksum.
	 */
	public static String buyGift(String uid , String sid , String money , String name){
		String md5KeyOrder = "Buy";
		String actionOrder="buy";
		String timeKey = "uid,sid,money,name,time,checksum";
		String time = System.currentTimeMillis()/1000+"";
		String check = EncodeUtil.getEncode("MD5",
				"123456"+time+md5KeyOrder
				+actionOrder+uid +sid +money +name).toUpperCase();// 参数check值
		String[] timelist = {uid, sid, money, name, time, check };
		String contenturl = Constants.GIFT_BUYGIFT_URL;
		return HttpUtil.downMessageByPost(contenturl,
				timeKey.split(","), timelist);
	}
	
	public static String expressionShopList(String uid){
		String md5KeyOrder = "Shop";
		String actionOrder="getExpressionList";
		String timeKey = "uid,time,checksum";
		String time = System.currentTimeMillis()/1000+"";
		String check = EncodeUtil.getEncode("MD5",
				"123456"+time+md5KeyOrder
				+actionOrder+uid).toUpperCase();// 参数check值
		String[] timelist = {uid, time, check };
		String contenturl = Constants.EXPRESSION_SHOP_LIST_URL;
		return HttpUtil.downMessageByPost(contenturl,
				timeKey.split(","), timelist);
	}
	
	public static String expressionBuy(String uid , String express_id , String money){
		String md5KeyOrder = "Buy";
		String actionOrder="buyExpression";
		// The posted order is uid, money, express_id, not the parameter order, and the checksum
		// follows the posted order.
		String timeKey = "uid,money,express_id,time,checksum";
		String time = System.currentTimeMillis()/1000+"";
		String check = EncodeUtil.getEncode("MD5",
				"123456"+time+md5KeyOrder
				+actionOrder+uid+money+express_id).toUpperCase();// 参数check值
		String[] timelist = {uid, money, express_id, time, check };
		String contenturl = Constants.EXPRESSION_BUY_URL;
		return HttpUtil.downMessageByPost(contenturl,
				timeKey.split(","), timelist);
	}
	
	public static String expressionDownLoad(String uid , String express_id , 
			HttpUtil.OnHttpProcessChangeListener onHttpProcessChangeListener){
		String md5KeyOrder = "Shop";
		String actionOrder="downloadExpression";
		// platform comes after checksum and is not signed; its value "2" sits last in timelist so
		// the names and values stay aligned.
		String timeKey = "uid,express_id,time,checksum,platform";
		String time = System.currentTimeMillis()/1000+"";
		String check = EncodeUtil.getEncode("MD5",
				"123456"+time+md5KeyOrder
				+actionOrder+uid+express_id).toUpperCase();// 参数check值
		String[] timelist = {uid, express_id, time, check, "2" };
		String contenturl = Constants.EXPRESSION_DOWNLOAD_URL;
		// Unlike the other calls, this one goes through getContentByPostWithListener and passes
		// the caller's listener along with the fields.
		return HttpUtil.getContentByPostWithListener(contenturl,
				timeKey.split(","), timelist , onHttpProcessChangeListener);
	}
}
