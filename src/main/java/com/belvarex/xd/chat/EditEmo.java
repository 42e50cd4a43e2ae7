/*
 * Builds SpannableStrings whose whole text, the emoticon code imagePre, is drawn as one image
 * span. The image comes either from a bundled drawable or from a downloaded file path.
 */
package com.belvarex.xd.chat;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.belvarex.xd.R;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.FileUtils;
import com.belvarex.xd.common.util.ImageUtils;

import java.lang.reflect.Field;

public class EditEmo {
	private Context mContext;

	public EditEmo(Context context) {
		mContext = context;
	}

	public SpannableString SendLocalEmo(int num, String imagePre, int temp) {
		ImageSpan imgSpan = new ImageSpan(mContext, BitmapFactory.decodeResource(mContext.getResources(), getResourceId(imagePre, temp)));
		SpannableString spannableString = new SpannableString(imagePre);
		spannableString.setSpan(imgSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	public SpannableString SendDownLoadEmo(int num, String imagePre, String temp) {
		ImageSpan imgSpan = new ImageSpan(mContext, ImageUtils.getBitmap(FileUtils.getFileBytes(temp),1));
		SpannableString spannableString = new SpannableString(imagePre);
		spannableString.setSpan(imgSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/**
	 * Reflects on R.drawable for a field named by joining imagePre and temp, so a prefix "e" with
	 * temp 5 reads field "e5". It returns 0 when the field is missing or cannot be read.
	 */
	private int getResourceId(String imagePre, int temp) {
		int fResId = 0;
		try {
			Field field = R.drawable.class.getDeclaredField(imagePre + temp);
			fResId = field.getInt(null);
		} catch (Exception e) {
			e.printStackTrace();
			MyLog.v("EditEmo", "发表情时静态图片提取错误");
		}
		return fResId;
	}
}
