/*
 * Blends a band along all four edges toward a fixed RGB color. Pixels deeper than the band are
 * skipped, and alpha is kept.
 */
package com.belvarex.xd.image.filter;

/**
 * 边框: 四周一圈渐隐的 color 色, 宽度为短边的 1/10
 */
public class PaintBorderFilter implements IImageFilter {

	private int borderR;
	private int borderG;
	private int borderB;

	public PaintBorderFilter(int color) {
		borderR = (color >> 16) & 0xFF;
		borderG = (color >> 8) & 0xFF;
		borderB = color & 0xFF;
	}

	@Override
	public Image process(Image imageIn) {
		int width = imageIn.getWidth();
		int height = imageIn.getHeight();
		// A 200x300 image gives a band of 20. A short side under 10 would give 0, so max keeps the
		// band at least one pixel wide.
		int band = Math.max(1, Math.min(width, height) / 10);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				// d is the distance to the nearest edge and is 0 on the outermost ring.
				int d = Math.min(Math.min(x, width - 1 - x), Math.min(y, height - 1 - y));
				if (d >= band) {
					continue;
				}
				// 最外圈为纯色, 向内线性过渡到原图
				float a = 1f - (float) d / band;
				int r = imageIn.getRComponent(x, y);
				int g = imageIn.getGComponent(x, y);
				int b = imageIn.getBComponent(x, y);
				imageIn.setPixelColor(x, y, Math.round(r + (borderR - r) * a),
						Math.round(g + (borderG - g) * a), Math.round(b + (borderB - b) * a));
			}
		}
		return imageIn;
	}
}
