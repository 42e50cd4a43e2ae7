/*
 * Produces a soft-glow effect: the input is Gaussian-blurred and passed through
 * brightness/contrast, and then each pixel is screen-blended over an untouched clone of the input.
 * The constructor fixes sigma, brightness and contrast, so each call to process reuses them.
 */
package com.belvarex.xd.image.filter;

/**
 * 柔光！
 */
public class SoftGlowFilter implements IImageFilter
{

	BrightContrastFilter	contrastFx		= new BrightContrastFilter();
	GaussianBlurFilter	    gaussianBlurFx	= new GaussianBlurFilter();

	public SoftGlowFilter(int sigma, float brightness, float contrast)
	{
		this.contrastFx.BrightnessFactor=brightness;
		this.contrastFx.ContrastFactor=contrast;
		this.gaussianBlurFx.Sigma=sigma;
	}

	@Override
	public Image process(Image imageIn)
	{
		// Kept as a separate clone so the screen step reads the pixels as they were before
		// blurring.
		Image original= imageIn.clone();
	    Image source=imageIn;
	    Image blurred = this.gaussianBlurFx.process(source);
	    Image result=this.contrastFx.process(blurred);
	    // Screen-blend the blurred, contrasted image over the original
	    for (int x = 0; x < result.getWidth() - 1; x++)
	      for (int y = 0; y < result.getHeight() - 1; y++)
	      {
	    	int oldR = original.getRComponent(x, y);
	        int oldG = original.getGComponent(x, y);
	        int oldB = original.getBComponent(x, y);
	        // Screen blend per channel: 255 - (255-a)(255-b)/255, which is never below a. For
	        // example, oldR=100 and blurred R=200 give 255 - 155*55/255 = 255 - 33 = 222, using
	        // integer division.
	        int r = 255 - (255 - oldR) * (255 - result.getRComponent(x, y)) / 255;
	        int g = 255 - (255 - oldG) * (255 - result.getGComponent(x, y)) / 255;
	        int b = 255 - (255 - oldB) * (255 - result.getBComponent(x, y)) / 255;
	        result.setPixelColor(x, y, r, g, b);
	      }
	    return result;
	}

}
