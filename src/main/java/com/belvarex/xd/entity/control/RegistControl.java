/*
 * Drives email and phone registration, the phone password-reset flow, and a channel report. The
 * step comments order phone registration as get code, validate code, set password, and reset as
 * get code, check code, set new password. No state links the steps, so the mobile number, and the
 * code for reset, must be passed again each time. All but registGetChannel post through
 * HttpUtil.downMessageByPostNoToken. Each request carries a seconds timestamp and an upper-case
 * MD5 checksum over a fixed prefix, the time, the module "Public", the action name and the
 * parameters in posted order.
 */
package com.belvarex.xd.entity.control;

import com.belvarex.xd.Constants;
import com.belvarex.xd.common.util.EncodeUtil;
import com.belvarex.xd.common.util.HttpUtil;

/**
 * 注册与找回密码
 * 
 */
public class RegistControl {
	
	//邮箱注册
	public static String registByMail(String email , String password){
		String timeKey = "email,password,time,checksum";
		String md5KeyOrder = "Public";
		String actionOrder = "regbyemail";
			
		String time = System.currentTimeMillis()/1000+"";//时间戳
		// The password is part of the checksum input as well as a posted field.
		String check = "123456"+time+ md5KeyOrder + actionOrder + email + password;
		check = EncodeUtil.getEncode("MD5", check).toUpperCase();
		String[] timelist = {email, password, time, check };
		String contenturl = Constants.REGIST_MAIL_URL;
		return HttpUtil.downMessageByPostNoToken(contenturl, timeKey.split(","), timelist);
		
	}

	/**注册第一步：请求接口获得短信验证码
	 * @param mobile
	 * @return
	 */
	public static String registGetCode(String mobile){
		String timeKey = "mobile,time,checksum";
		String md5KeyOrder = "Public";
		String actionOrder = "getmobilecode";

		String time = System.currentTimeMillis()/1000+"";//时间戳
		String check = "123456"+time+md5KeyOrder + actionOrder + mobile;
		check = EncodeUtil.getEncode("MD5", check).toUpperCase();
		String[] timelist = {mobile, time, check };
		String contenturl = Constants.REGIST_MOBILE_GET_CODE_URL;
		return HttpUtil.downMessageByPostNoToken(contenturl, timeKey.split(","), timelist);
	}
	/**注册第二步：提交收到的短信验证码
	 * @param mobile
	 * @param mobile_code
	 * @return
	 */
	public static String registValidCode(String mobile, String mobile_code){
		String timeKey = "mobile,mobile_code,time,checksum";
		String md5KeyOrder = "Public";
		String actionOrder = "validmobilecode";

		
		String time = System.currentTimeMillis()/1000+"";//时间戳
		// The submitted code is signed after mobile, matching its place in timelist.
		String check = "123456"+time+md5KeyOrder + actionOrder + mobile + mobile_code;
		check = EncodeUtil.getEncode("MD5", check).toUpperCase();
		String[] timelist = {mobile, mobile_code, time, check };
		String contenturl = Constants.REGIST_MOBILE_VALID_CODE_URL;
		return HttpUtil.downMessageByPostNoToken(contenturl, timeKey.split(","), timelist);
	}
	
	/**注册第三步：设置密码
	 * @param mobile
	 * @param password
	 * @return
	 */
	public static String registMobliePasswordSet(String mobile, String password){
		String timeKey = "mobile,password,time,checksum";
		String md5KeyOrder = "Public";
		String actionOrder = "regbymobile";
			
		String time = System.currentTimeMillis()/1000+"";//时间戳
		String check = "123456"+time+md5KeyOrder + actionOrder + mobile + password;
		check = EncodeUtil.getEncode("MD5", check).toUpperCase();
		String[] timelist = {mobile, password, time, check };
		String contenturl = Constants.REGBY_MOBILE_URL;
		return HttpUtil.downMessageByPostNoToken(contenturl, timeKey.split(","), timelist);
		
	}

	/**忘记密码：第一步
	 * @param mobile
	 * @return
	 */
	public static String registFindPasswordGetCode(String mobile){
		String md5KeyOrder = "Public";
		String actionOrder = "mforgetpass";
		// timeNum plays the role timeKey has elsewhere: its split names must line up one-to-one
		// with timelist, three names for three values here.
		String timeNum = "mobile,time,checksum";

		String time = System.currentTimeMillis()/1000+"";//时间戳
		String check = "123456"+time+md5KeyOrder + actionOrder + mobile;
		check = EncodeUtil.getEncode("MD5", check).toUpperCase();
		String[] timelist = {mobile, time, check };
		String contenturl = Constants.FORGET_GETCODE_URL;
		return HttpUtil.downMessageByPostNoToken(contenturl, timeNum.split(","), timelist);
	}
	/**忘记密码：第二步 提交验证码
	 * @param mobile
	 * @param mobile_code
	 * @return
	 */
	public static String registFindPasswordCheckCode(String mobile, String mobile_code){
		String md5KeyOrder = "Public";
		String actionOrder = "mforgetcheck";
		String timeNum = "mobile,mobile_code,time,checksum";

		String time = System.currentTimeMillis()/1000+"";//时间戳
		String check = "123456"+time+md5KeyOrder + actionOrder + mobile + mobile_code;
		check = EncodeUtil.getEncode("MD5", check).toUpperCase();
		String[] timelist = {mobile, mobile_code, time, check };
		String contenturl = Constants.FORGET_CHECK_URL;
		return HttpUtil.downMessageByPostNoToken(contenturl, timeNum.split(","), timelist);
	}
	/**忘记密码：第三步，设置新密码
	 * @param mobile
	 * @param password
	 * @param mobile_code
	 * @return
	 */
	public static String registFindPassWordSetNewPassword(String mobile, String password, String mobile_code){
		String md5KeyOrder = "Public";
		String actionOrder = "mforgetreset";
		// mobile_code is sent again in the final step, and the checksum follows the posted order
		// mobile, mobile_code, password.
		String timeNum = "mobile,mobile_code,password,time,checksum";

		String time = System.currentTimeMillis()/1000+"";//时间戳
		String check = "123456"+time+md5KeyOrder + actionOrder + mobile + mobile_code + password;
		check = EncodeUtil.getEncode("MD5", check).toUpperCase();
		String[] timelist = {mobile, mobile_code, password, time, check };
		String contenturl = Constants.RESET_PASSWORD_URL;
		return HttpUtil.downMessageByPostNoToken(contenturl, timeNum.split(","), timelist);
	}
	

	public static String registGetChannel(String uid, String device, String channel) {
		
		// type is not a parameter but the fixed value "2", which appears both in the checksum and
		// as the fourth posted value.
		String timeKey = "uid,channel,device,type,time,checksum";
		String actionOrder = "addreg";
		String md5KeyOrder = "Public";
		String time = System.currentTimeMillis()/1000+"";//时间戳
		// The checksum order uid, channel, device, "2" follows the posted order, not the parameter
		// order uid, device, channel.
		String check = EncodeUtil.getEncode("MD5", "123456"+time+md5KeyOrder+actionOrder+uid+channel+device+"2").toUpperCase();
		String[] timelist = {uid , channel ,device , "2", time, check };
		String contenturl = Constants.REGIST_CHANNEL_URL;
				
		// Unlike the rest of this class it posts with downMessageByPost rather than the NoToken
		// variant.
		return HttpUtil.downMessageByPost(contenturl, timeKey.split(","), timelist);
	}
}
