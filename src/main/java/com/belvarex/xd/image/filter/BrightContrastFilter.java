/*
 * Adjusts brightness and contrast in place. A 256-entry lookup table is built once, every channel
 * of every pixel is mapped through it, and the same image object is returned.
 */
package com.belvarex.xd.image.filter;

/**
 * 亮度/对比度, 两个系数取 -1..1, 0 为不变
 */
public class BrightContrastFilter implements IImageFilter {

	public float BrightnessFactor = 0f;
	public float ContrastFactor = 0f;

	@Override
	public Image process(Image imageIn) {
		int[] table = new int[256];
		// ContrastFactor -1 gives contrast 0, which maps every level to 0.5, so every channel
		// becomes 128 whatever the brightness.
		float contrast = 1f + ContrastFactor;
		for (int i = 0; i < 256; i++) {
			float v = i / 255f + BrightnessFactor;
			// Brightness is added before contrast is applied. For example, i=255 with
			// ContrastFactor=1 gives v=1, then (0.5)*2+0.5=1.5, and 382.5 rounds to 383 before
			// Image.clamp.
			v = (v - 0.5f) * contrast + 0.5f;
			table[i] = Image.clamp(Math.round(v * 255f));
		}
		for (int x = 0; x < imageIn.getWidth(); x++) {
			for (int y = 0; y < imageIn.getHeight(); y++) {
				// Component values index the table directly, so they must lie in 0..255.
				imageIn.setPixelColor(x, y, table[imageIn.getRComponent(x, y)],
						table[imageIn.getGComponent(x, y)], table[imageIn.getBComponent(x, y)]);
			}
		}
		return imageIn;
	}
}
