/*
 * Combines layer into imageIn channel by channel, over the overlapping area only, with the formula
 * chosen by Mode; imageIn is changed in place and returned.
 */
package com.belvarex.xd.image.filter;

/**
 * 两张同尺寸图片的混合, 结果写入第一张
 */
public class ImageBlender {

	public enum BlendMode {
		Subractive// 减色: a + b - 255
	}

	public BlendMode Mode = BlendMode.Subractive;

	public Image Blend(Image imageIn, Image layer) {
		// Taking the smaller size keeps every read inside both images.
		int width = Math.min(imageIn.getWidth(), layer.getWidth());
		int height = Math.min(imageIn.getHeight(), layer.getHeight());
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				imageIn.setPixelColor(x, y,
						blend(imageIn.getRComponent(x, y), layer.getRComponent(x, y)),
						blend(imageIn.getGComponent(x, y), layer.getGComponent(x, y)),
						blend(imageIn.getBComponent(x, y), layer.getBComponent(x, y)));
			}
		}
		return imageIn;
	}

	private int blend(int a, int b) {
		switch (Mode) {
		case Subractive:
		default:
			// Example: 200 and 100 give 45, while 100 and 100 give -55, which setPixelColor clamps
			// to 0.
			return a + b - 255;
		}
	}
}
