/*
 * Blurs an image in place with a separable Gaussian. Channels are copied into float arrays,
 * blurred along rows into temporary arrays, then blurred along columns from those arrays back into
 * the image. makeKernel supplies the normalised weights that both passes share.
 */
package com.belvarex.xd.image.filter;

/**
 * 高斯模糊, 先横向后纵向 (可分离), 边缘取最近像素
 */
public class GaussianBlurFilter implements IImageFilter {

	public float Sigma = 1f;

	@Override
	public Image process(Image imageIn) {
		int width = imageIn.getWidth();
		int height = imageIn.getHeight();
		// A non-positive sigma or an empty image returns the input untouched, which also keeps
		// makeKernel away from a zero sigma.
		if (Sigma <= 0 || width == 0 || height == 0) {
			return imageIn;
		}
		float[] kernel = makeKernel(Sigma);
		int radius = kernel.length / 2;
		// Six float arrays of this size are held at once, so memory grows with the pixel count.
		int size = width * height;
		float[] r = new float[size];
		float[] g = new float[size];
		float[] b = new float[size];
		// Copying first means both passes read source values, never pixels already written back to
		// the image.
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int i = y * width + x;
				r[i] = imageIn.getRComponent(x, y);
				g[i] = imageIn.getGComponent(x, y);
				b[i] = imageIn.getBComponent(x, y);
			}
		}
		float[] tr = new float[size];
		float[] tg = new float[size];
		float[] tb = new float[size];
		// 横向
		for (int y = 0; y < height; y++) {
			int row = y * width;
			for (int x = 0; x < width; x++) {
				float sr = 0, sg = 0, sb = 0;
				for (int k = -radius; k <= radius; k++) {
					// Out-of-range neighbours clamp to the nearest edge pixel. For example, at x=0
					// with radius 3 the leftmost pixel is counted four times.
					int xx = Math.min(width - 1, Math.max(0, x + k));
					float w = kernel[k + radius];
					sr += r[row + xx] * w;
					sg += g[row + xx] * w;
					sb += b[row + xx] * w;
				}
				// Kept as float so rounding happens only once, after the vertical pass.
				tr[row + x] = sr;
				tg[row + x] = sg;
				tb[row + x] = sb;
			}
		}
		// 纵向
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				float sr = 0, sg = 0, sb = 0;
				for (int k = -radius; k <= radius; k++) {
					int yy = Math.min(height - 1, Math.max(0, y + k));
					float w = kernel[k + radius];
					int i = yy * width + x;
					sr += tr[i] * w;
					sg += tg[i] * w;
					sb += tb[i] * w;
				}
				// The weights sum to 1, so the sums stay within the input range up to float error.
				imageIn.setPixelColor(x, y, Math.round(sr), Math.round(sg), Math.round(sb));
			}
		}
		return imageIn;
	}

	/**
	 * 半径取 3 倍 sigma, 权重归一化
	 */
	private static float[] makeKernel(float sigma) {
		// Sigma 1 gives radius 3 and seven weights, and sigma 0.5 gives radius 2 and five weights.
		int radius = (int) Math.ceil(sigma * 3);
		float[] kernel = new float[radius * 2 + 1];
		float sum = 0;
		for (int i = -radius; i <= radius; i++) {
			float w = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
			kernel[i + radius] = w;
			sum += w;
		}
		// Normalising makes a uniform image come out unchanged and keeps overall brightness.
		for (int i = 0; i < kernel.length; i++) {
			kernel[i] /= sum;
		}
		return kernel;
	}
}
