/*
 * Moves each pixel's channels toward or away from its weighted gray value by the factor 1 +
 * SaturationFactor, clamping the results, in place.
 */
package com.belvarex.xd.image.filter;

/**
 * 饱和度, 系数取 -1..1: -1 为灰度, 0 为不变, 正数增强
 */
public class SaturationModifyFilter implements IImageFilter {

	public float SaturationFactor = 0f;

	@Override
	public Image process(Image imageIn) {
		float scale = 1f + SaturationFactor;
		for (int x = 0; x < imageIn.getWidth(); x++) {
			for (int y = 0; y < imageIn.getHeight(); y++) {
				int r = imageIn.getRComponent(x, y);
				int g = imageIn.getGComponent(x, y);
				int b = imageIn.getBComponent(x, y);
				float gray = 0.299f * r + 0.587f * g + 0.114f * b;
				// Example: with factor 1, red 200 and gray 150 give 250; factor -1 makes scale 0,
				// so every channel becomes the gray value.
				imageIn.setPixelColor(x, y, Math.round(gray + (r - gray) * scale),
						Math.round(gray + (g - gray) * scale), Math.round(gray + (b - gray) * scale));
			}
		}
		return imageIn;
	}
}
