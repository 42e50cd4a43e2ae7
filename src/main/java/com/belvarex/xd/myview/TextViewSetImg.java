/*
 * Shows text with emoticon markers replaced by small images in a TextView. Each marker, bounded by
 * startStr and endStr, is rewritten as an HTML link whose URL is the marker's inner name. The
 * links found are then swapped for image spans, and getBitmap loads each image by matching the
 * full marker against a string array.
 */
package com.belvarex.xd.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.belvarex.xd.R;
import com.belvarex.xd.common.MyLog;

import java.util.Arrays;

public class TextViewSetImg {

	
	public static void setImgAndText(String contentStr,String startStr,String endStr,TextView tv,Context context)  {

        Spannable htmlSpannable=null;
        
		try {
			// 将表情标记转换为超链接，再替换为表情图片
			htmlSpannable = (Spannable) Html.fromHtml(contentStr.replace(startStr, "<a href=\"").replace(endStr, "\"><u>hello1</u></a>"));
			int end = htmlSpannable.length();
			URLSpan[] urlSpans = htmlSpannable.getSpans(0, end, URLSpan.class);// 超链接跨度
			SpannableStringBuilder spanBuilder = new SpannableStringBuilder(htmlSpannable);
			// Removing the link and underline spans keeps only the image spans added below.
			spanBuilder.clearSpans();
			MyLog.v("xd","表情测试长度："+urlSpans.length);
			for (URLSpan span : urlSpans) {
				// If a lookup fails, this anchor is left as the plain text "hello1" and the loop
				// goes on to the next one.
				try {
					// The marker is rebuilt from the URL so it matches an entry in the emo array.
					ImageSpan imageSpan = new ImageSpan(context, getBitmap(startStr+span.getURL()+endStr,context));
					spanBuilder.setSpan(imageSpan, htmlSpannable.getSpanStart(span), htmlSpannable.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					} catch (Exception e) {
	                    e.printStackTrace();
	                }
			}
			tv.setText(spanBuilder);
			tv.setMovementMethod(LinkMovementMethod.getInstance());		
		} catch (Exception e) {
			e.printStackTrace();
		}
    
	}
	
	/**
	 * Finds idStr in R.array.emo and takes the drawable at the same index in R.array.emo_ids. A
	 * name that is not found gives index -1. On any exception bt keeps the last value it was
	 * given, which may be null; Errors are swallowed without logging.
	 */
	private static Bitmap getBitmap(String idStr,Context context) {
		Bitmap bt = null;
		try{
			MyLog.v("xd","表情测试查找字符串"+idStr);
			String[] emoNames = context.getResources().getStringArray(R.array.emo);
			TypedArray mTabIcons = context.getResources().obtainTypedArray(R.array.emo_ids);
			MyLog.v("xd","表情测试索引"+Arrays.asList(emoNames).indexOf(idStr));
	        bt = BitmapFactory.decodeResource(context.getResources(), mTabIcons.getResourceId(Arrays.asList(emoNames).indexOf(idStr),0));
		    
		    	int width = bt.getWidth();
				int height = bt.getHeight();
				
				int newWidth = 40;
				int newHeight = 40;

				// 计算缩放比例
				float scaleWidth = ((float) newWidth) / width;
				// Width and height are scaled on their own, so an 80x60 image gets factors 0.5 and
				// about 0.667 and ends up 40x40 without keeping its aspect ratio.
				float scaleHeight = ((float) newHeight) / height;

				// 取得想要缩放的matrix参数
				Matrix matrix = new Matrix();
				matrix.postScale(scaleWidth, scaleHeight);

				// 得到新的图片
				bt = Bitmap.createBitmap(bt, 0, 0, width, height, matrix,true);
				MyLog.v("xd","表情测试资源id"+mTabIcons.getResourceId(Arrays.asList(emoNames).indexOf(idStr),0));

		    }catch(Exception e){
		    	e.printStackTrace();
		    	
		    }catch(Error e){
		    	
		    }
            return  bt;
    	}
	}
