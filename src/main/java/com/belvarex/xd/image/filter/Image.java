/*
 * Holds a bitmap's ARGB pixels in an int array so filters can read and write single channels by
 * coordinate. Build it from a Bitmap, run filters that use the get and set methods, then call
 * copyPixelsFromBuffer before getImage, because destImage stays blank until that call. clone gives
 * an independent copy of the pixels with its own blank destImage.
 */
package com.belvarex.xd.image.filter;

import android.graphics.Bitmap;

/**
 * 滤镜处理用的图片: 像素读入 colorArray 后逐点读写, copyPixelsFromBuffer() 再写入 destImage。
 */
public class Image {

	public Bitmap destImage;// 处理结果
	private int width;
	private int height;
	private int[] colorArray;// ARGB 像素

	public Image(Bitmap img) {
		width = img.getWidth();
		height = img.getHeight();
		colorArray = new int[width * height];
		// Pixels are stored row by row with stride width, so (x, y) sits at y * width + x; with
		// width 100, (3, 2) is index 203.
		img.getPixels(colorArray, 0, width, 0, 0, width, height);
		destImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	private Image(Image img) {
		width = img.width;
		height = img.height;
		// The array is cloned, so filters run on the copy leave the source pixels unchanged.
		colorArray = img.colorArray.clone();
		destImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	@Override
	public Image clone() {
		return new Image(this);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getRComponent(int x, int y) {
		return (colorArray[y * width + x] >> 16) & 0xFF;
	}

	public int getGComponent(int x, int y) {
		return (colorArray[y * width + x] >> 8) & 0xFF;
	}

	public int getBComponent(int x, int y) {
		return colorArray[y * width + x] & 0xFF;
	}

	/**
	 * 设置像素颜色, 分量超出 0..255 时截断, 透明度不变
	 */
	public void setPixelColor(int x, int y, int r, int g, int b) {
		int i = y * width + x;
		// The mask keeps the alpha byte, and each channel is clamped before it is shifted into
		// place.
		colorArray[i] = (colorArray[i] & 0xFF000000) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
	}

	/**
	 * 把处理后的像素写入 destImage
	 */
	public void copyPixelsFromBuffer() {
		destImage.setPixels(colorArray, 0, width, 0, 0, width, height);
	}

	public Bitmap getImage() {
		return destImage;
	}

	/**
	 * Example: 300 becomes 255 and -20 becomes 0.
	 */
	static int clamp(int v) {
		return v < 0 ? 0 : (v > 255 ? 255 : v);
	}
}
