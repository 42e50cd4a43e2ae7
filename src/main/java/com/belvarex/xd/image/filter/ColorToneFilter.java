/*
 * Tints an image in place. Each pixel's luma is rescaled into the tone colour, then blended with
 * the original pixel by depth out of 255.
 */
package com.belvarex.xd.image.filter;

/**
 * 色调: 按亮度把图片染成 tone 色, depth (0..255) 为染色程度
 */
public class ColorToneFilter implements IImageFilter {

	private int toneR;
	private int toneG;
	private int toneB;
	private int depth;

	public ColorToneFilter(int tone, int depth) {
		// Unpacks a 0xRRGGBB tone; any bits above the red byte are dropped.
		toneR = (tone >> 16) & 0xFF;
		toneG = (tone >> 8) & 0xFF;
		toneB = tone & 0xFF;
		this.depth = Image.clamp(depth);
	}

	/**
	 * The tone's luma is floored at 1 so that a black tone does not divide by zero. For a neutral
	 * tone with R=G=B=c, toneLum is about c, so each tinted channel is about the pixel's gray.
	 */
	@Override
	public Image process(Image imageIn) {
		// 按色调自身亮度归一化, 染色后亮度与原图相近
		float toneLum = Math.max(1f, 0.299f * toneR + 0.587f * toneG + 0.114f * toneB);
		for (int x = 0; x < imageIn.getWidth(); x++) {
			for (int y = 0; y < imageIn.getHeight(); y++) {
				int r = imageIn.getRComponent(x, y);
				int g = imageIn.getGComponent(x, y);
				int b = imageIn.getBComponent(x, y);
				// Standard BT.601 luma weights.
				float gray = 0.299f * r + 0.587f * g + 0.114f * b;
				int tr = Image.clamp(Math.round(gray * toneR / toneLum));
				int tg = Image.clamp(Math.round(gray * toneG / toneLum));
				int tb = Image.clamp(Math.round(gray * toneB / toneLum));
				// The integer blend truncates. Depth 0 keeps the original and depth 255 gives the
				// full tint; depth 128 with r=200 and tr=100 gives (25400+12800)/255=149.
				imageIn.setPixelColor(x, y, (r * (255 - depth) + tr * depth) / 255,
						(g * (255 - depth) + tg * depth) / 255, (b * (255 - depth) + tb * depth) / 255);
			}
		}
		return imageIn;
	}
}
