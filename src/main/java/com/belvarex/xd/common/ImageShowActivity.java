package com.belvarex.xd.common;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.common.util.FileUtils;
import com.belvarex.xd.common.util.ImageUtils;
import com.belvarex.xd.common.util.StringUtils;

/**
 * 全屏查看图片。extra "url"：网络图片地址或本地文件路径，点击图片关闭
 */
public class ImageShowActivity extends BaseActivity {

	private ImageView mImg_Iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_show);
		mImg_Iv = (ImageView) findViewById(R.id.image_show_img_iv);
		mImg_Iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		String url = getIntent().getStringExtra("url");
		if (StringUtils.isEmpty(url)) {
			showToast("图片不存在");
			finish();
			return;
		}
		if (url.startsWith("http://") || url.startsWith("https://")) {
			mImg_Iv.setImageResource(R.drawable.recommend_pic_loading);
			Drawable cache = AsyncImageLoader.getInstance().loadDrawable(url,
					new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable, String imageUrl) {
							mImg_Iv.setImageDrawable(imageDrawable);
						}
					});
			if (cache != null) {
				mImg_Iv.setImageDrawable(cache);
			}
		} else {
			Bitmap bitmap = ImageUtils.getBitmap(FileUtils.getFileBytes(url));
			if (bitmap != null) {
				mImg_Iv.setImageBitmap(bitmap);
			} else {
				showToast("图片加载失败");
				finish();
			}
		}
	}
}
