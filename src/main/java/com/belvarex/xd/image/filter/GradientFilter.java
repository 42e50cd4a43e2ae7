/*
 * Overwrites every pixel with a color from Gradient and keeps each pixel's alpha. Each pixel is
 * projected onto the direction (cos, sin) of OriginAngleDegree, and that projection is scaled to t
 * in 0..1 between the smallest and largest projections of the image's corners.
 */
package com.belvarex.xd.image.filter;

/**
 * 用渐变色填满图片, 渐变方向与水平方向成 OriginAngleDegree 度
 */
public class GradientFilter implements IImageFilter {

	public Gradient Gradient;
	public float OriginAngleDegree = 0f;

	@Override
	public Image process(Image imageIn) {
		int width = imageIn.getWidth();
		int height = imageIn.getHeight();
		double angle = Math.toRadians(OriginAngleDegree);
		float dx = (float) Math.cos(angle);
		float dy = (float) Math.sin(angle);
		// 四个角在渐变方向上的投影范围
		float min = Math.min(0, dx * (width - 1)) + Math.min(0, dy * (height - 1));
		// Example: angle 180 and width 101 give dx = -1, min = -100 and max = 0, so x = 0 gets t =
		// 1 and the gradient runs from right to left.
		float max = Math.max(0, dx * (width - 1)) + Math.max(0, dy * (height - 1));
		float range = max - min;
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				// range is 0 only when every corner projects to the same value, as in a 1x1 image;
				// t is then 0, so there is no division by zero.
				float t = range > 0 ? (x * dx + y * dy - min) / range : 0f;
				int color = Gradient.getColor(t);
				// Only the low 24 bits of color are used, because setPixelColor keeps the pixel's
				// existing alpha.
				imageIn.setPixelColor(x, y, (color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF);
			}
		}
		return imageIn;
	}
}
