/*
 * Builds signed POST requests for personal photo albums and returns each raw response string. Each
 * static method takes the current time in whole seconds and MD5-hashes a fixed prefix, the time, a
 * module name, an action name and selected parameters. It then uppercases the digest and posts
 * parallel field-name and value arrays through HttpUtil. Album and photo actions use the module
 * "Photo", while the picture upload uses "Upload" with the action "file" plus a multipart file
 * part. The methods are independent and share no state.
 */
package com.belvarex.xd.entity.control;

import com.belvarex.xd.Constants;
import com.belvarex.xd.common.util.EncodeUtil;
import com.belvarex.xd.common.util.HttpUtil;

/**
 * 个人相册相关接口
 * 
 * @Name AlbumControl.java
 */

public class AlbumControl {

	/**
	 * 获取相册列表
	 */
	public static String photoGetAlbumList(String uidStr) {
	    
		String mStr = "Photo";
		String aStr = "getPhotoesIndex";
	    // Here the id is posted under users_id, while the other album calls send the caller as
	    // uid.
	    String mfields[] = new String[]{"users_id","time","checksum"};
	    String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		// With uid "7" and time "1000", the hashed text is "1234561000PhotogetPhotoesIndex7",
		// whose MD5 hex is then uppercased.
		String checksumStr = EncodeUtil.getEncode("MD5", "123456" + timeStr + mStr + aStr + uidStr).toUpperCase();
		String mvaules[] = new String[]{uidStr , timeStr , checksumStr};
		String resultStr = HttpUtil.downMessageByPost(Constants.USER_HOMEPAGE_ALBUMLIST, mfields, mvaules);
	    return resultStr;
	}
	
	/**
	 * 添加相册
	 */
	public static String photoAddAlbum(String uidStr , String titleStr ,String album_typeStr , String cohesionStr) {
		String mStr = "Photo";
		String aStr = "albumadd";
	    // album_type and cohesion are posted after checksum and are not hashed; only uid and the
	    // title are.
	    String mfields[] = new String[]{"uid","album_title","time","checksum","album_type","cohesion"};
	    String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		String checksumStr = EncodeUtil.getEncode("MD5", "123456" + timeStr + mStr + aStr + uidStr +titleStr ).toUpperCase();
		String mvaules[] = new String[]{uidStr , titleStr , timeStr , checksumStr , album_typeStr , cohesionStr};
		String resultStr = HttpUtil.downMessageByPost(Constants.USER_HOMEPAGE_ADD_ALBUM_URL, mfields, mvaules);
	    return resultStr;
	}
	
	/**
	 * 删除相册
	 */
	public static String photoDelAlbum(String uidStr , String idStr) {
		String mStr = "Photo";
		String aStr = "delalbum";
	    String mfields[] = new String[]{"uid","album_id","time","checksum"};
	    String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		// Deletion hashes uid and then the album id, matching the order of the fields.
		String checksumStr = EncodeUtil.getEncode("MD5", "123456" + timeStr + mStr + aStr +uidStr + idStr ).toUpperCase();
		String mvaules[] = new String[]{uidStr , idStr , timeStr , checksumStr};
		String resultStr = HttpUtil.downMessageByPost(Constants.USER_HOMEPAGE_DELALBUM_URL, mfields, mvaules);
	    return resultStr;
	}

	/**
	 * 相册里面的照片列表
	 */
	public static String photoGetPicList(String uidStr , String users_idStr , String albumIdStr ,String pageStr) {
		String mStr = "Photo";
		String aStr = "photolist";
	    String mfields[] = new String[]{"uid","users_id","album_id","page","time","checksum"};
	    String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		// Both uid and users_id are sent and hashed, followed by the album id and then the page,
		// so each page carries its own checksum.
		String checksumStr = EncodeUtil.getEncode("MD5", "123456" + timeStr + mStr + aStr +uidStr + users_idStr + albumIdStr + pageStr).toUpperCase();
		String mvaules[] = new String[]{uidStr , users_idStr , albumIdStr , pageStr , timeStr , checksumStr};
		String resultStr = HttpUtil.downMessageByPost(Constants.USER_HOMEPAGE_PICLIST, mfields, mvaules);
	    return resultStr;
	}

	/**
	 * 相册上传照片
	 */
	public static String photoUpPic(String pathStr , String uidStr , String users_idStr , String typeStr , String albumIdStr , String xStr , String yStr) {
		// The upload uses a different module and action pair from the rest of the class, which
		// changes the hashed text even for identical ids.
		String mStr = "Upload";
		String aStr = "file";
	    String mfields[] = new String[]{"uid","users_id","type" ,"album_id","x_point","y_point","time","checksum"};
	    String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		// Every caller value except the path is hashed in field order. x and y are posted as
		// x_point and y_point.
		String checksumStr = EncodeUtil.getEncode("MD5", "123456" + timeStr + mStr + aStr + uidStr + users_idStr + typeStr + albumIdStr + xStr + yStr).toUpperCase();
		String mvaules[] = new String[]{uidStr , users_idStr , typeStr , albumIdStr , xStr , yStr , timeStr , checksumStr};
		// The path is sent as the single multipart part named "file".
		String resultStr = HttpUtil.getContentByPostWithFile(Constants.UPLOAD_FILE, new String[]{"file"}, new String[]{pathStr}, mfields, mvaules);
	    return resultStr;
	}

	/**
	 * 删除相册里的照片
	 */
	public static String photoDelPic(String uidStr , String picIdStr) {
		String mStr = "Photo";
		String aStr = "delpic";
	    String mfields[] = new String[]{"uid","photo_id","time","checksum"};
	    String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		String checksumStr = EncodeUtil.getEncode("MD5", "123456" + timeStr + mStr + aStr +uidStr + picIdStr).toUpperCase();
		String mvaules[] = new String[]{uidStr , picIdStr , timeStr , checksumStr};
		String resultStr = HttpUtil.downMessageByPost(Constants.USER_HOMEPAGE_DELPIC_URL, mfields, mvaules);
	    return resultStr;
	}

	/**
	 * 设置照片墙
	 */
	public static String photoSetPicWall(String uidStr , String picIdStr , String positionStr) {
		String mStr = "Photo";
		String aStr = "setphotowall";
	    String mfields[] = new String[]{"uid","pid","position","time","checksum"};
	    String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		// The picture id goes out as pid, and its position is hashed right after it.
		String checksumStr = EncodeUtil.getEncode("MD5", "123456" + timeStr + mStr + aStr +uidStr + picIdStr +positionStr ).toUpperCase();
		String mvaules[] = new String[]{uidStr , picIdStr , positionStr, timeStr, checksumStr};
		String resultStr = HttpUtil.downMessageByPost(Constants.USER_HOMEPAGE_SET_PHTOTWALL_URL, mfields, mvaules);
	    return resultStr;
	}
	
	/**
	 * 点赞接口
	 * @param uidStr 点赞用户的ID
	 * @param pic_idStr 相册里面图片的ID
	 */
	public static String photoPraise(String uidStr , String pic_idStr) {
		String mStr = "Photo";
		String aStr = "praise";
	    String mfields[] = new String[]{"uid","pic_id","time","checksum"};
	    String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		// Praise and the comment list below take the same inputs. Only the action name differs, so
		// the two yield different checksums for the same ids.
		String checksumStr = EncodeUtil.getEncode("MD5", "123456" + timeStr + mStr + aStr +uidStr + pic_idStr).toUpperCase();
		String mvaules[] = new String[]{uidStr , pic_idStr , timeStr , checksumStr};
		String resultStr = HttpUtil.downMessageByPost(Constants.USER_HOMEPAGE_PIC_PRAISE, mfields, mvaules);
	    return resultStr;
	}
	
	/**
	 * 照片评论列表
	 */
	public static String photoCommentList(String uidStr , String pic_idStr) {
		String mStr = "Photo";
		String aStr = "commentList";
	    String mfields[] = new String[]{"uid","pic_id","time","checksum"};
	    String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		String checksumStr = EncodeUtil.getEncode("MD5", "123456" + timeStr + mStr + aStr +uidStr + pic_idStr).toUpperCase();
		String mvaules[] = new String[]{uidStr , pic_idStr , timeStr , checksumStr};
		String resultStr = HttpUtil.downMessageByPost(Constants.USER_HOMEPAGE_PIC_COMMENTLIST, mfields, mvaules);
	    return resultStr;
	}

	
	/**
	 * 照片  点评
	 */
	public static String photoComment(String[] fileFields, String[] fileVaules , String uidStr ,String pic_idStr, String replyIdStr, String introStr, String x_pointStr, String y_pointStr, String addressStr, String expressionStr, String radio_timeStr) {
		String mStr = "Photo";
		String aStr = "comment";
	    String mfields[] = new String[]{"uid","pic_id","replyId","intro","x_point","y_point","address","expression","radio_time","time","checksum"};
	    String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		// All nine caller text values are hashed in field order. A null argument joins the text as
		// "null" by Java string concatenation, so it still yields a checksum.
		String checksumStr = EncodeUtil.getEncode("MD5", "123456" + timeStr + mStr + aStr +uidStr + pic_idStr + replyIdStr + introStr + x_pointStr + y_pointStr + addressStr + expressionStr + radio_timeStr).toUpperCase();
		String mvaules[] = new String[]{uidStr , pic_idStr , replyIdStr , introStr , x_pointStr , y_pointStr , addressStr , expressionStr , radio_timeStr , timeStr , checksumStr};
		// fileFields and fileVaules are passed through unchanged and pair up by index as multipart
		// names and paths.
		String resultStr = HttpUtil.getContentByPostWithFile(Constants.USER_HOMEPAGE_PIC_COMMENT,fileFields,fileVaules,mfields, mvaules);
	    return resultStr;
	}

	/**
	 * 修改相册
	 */
	public static String photoUpAlbum(String uidStr, String idStr, String album_typeStr, String cohesionStr) {
		String mStr = "Photo";
		String aStr = "editalbum";
	    String mfields[] = new String[]{"uid","album_id","time","checksum","album_type","cohesion"};
	    String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		// As with album creation, album_type and cohesion are posted but left out of the hash.
		// This action sends no title.
		String checksumStr = EncodeUtil.getEncode("MD5", "123456" + timeStr + mStr + aStr +uidStr + idStr).toUpperCase();
		String mvaules[] = new String[]{uidStr , idStr , timeStr , checksumStr , album_typeStr , cohesionStr};
		String resultStr = HttpUtil.downMessageByPost(Constants.USER_HOMEPAGE_ALBUM_UP, mfields, mvaules);
	    return resultStr;
	}
}
