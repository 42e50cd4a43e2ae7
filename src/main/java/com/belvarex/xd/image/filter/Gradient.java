/*
 * Holds a fixed list of packed RGB colours spaced evenly over 0..1. The factories supply
 * three-colour lists, and getColor interpolates between neighbouring colours.
 */
package com.belvarex.xd.image.filter;

/**
 * 渐变色, 各颜色等距分布在 0..1 上
 */
public class Gradient {

	private int[] colors;// RGB

	/**
	 * Private, so instances come only from the factory methods.
	 */
	private Gradient(int... colors) {
		this.colors = colors;
	}

	/**
	 * 暖色: 浅金到浅蓝
	 */
	public static Gradient Scene() {
		return new Gradient(0xFFE6B4, 0xFAF0DC, 0xC8DCFF);
	}

	/**
	 * 粉色到浅青
	 */
	public static Gradient Scene2() {
		return new Gradient(0xFFBECD, 0xFFEBE6, 0xB4E6FF);
	}

	/**
	 * 位置 t (0..1) 处的颜色, 相邻两色线性插值
	 */
	public int getColor(float t) {
		if (colors.length == 1 || t <= 0) {
			return colors[0];
		}
		// Returning the last colour here keeps i+1 inside the array when t reaches 1.
		if (t >= 1) {
			return colors[colors.length - 1];
		}
		// With three colours, t=0.75 gives pos 1.5, i=1 and f=0.5, so each channel lands halfway
		// between colors[1] and colors[2].
		float pos = t * (colors.length - 1);
		int i = (int) pos;
		float f = pos - i;
		int c1 = colors[i];
		int c2 = colors[i + 1];
		int r = Math.round(((c1 >> 16) & 0xFF) * (1 - f) + ((c2 >> 16) & 0xFF) * f);
		int g = Math.round(((c1 >> 8) & 0xFF) * (1 - f) + ((c2 >> 8) & 0xFF) * f);
		int b = Math.round((c1 & 0xFF) * (1 - f) + (c2 & 0xFF) * f);
		// The packed result has no alpha byte.
		return (r << 16) | (g << 8) | b;
	}
}
