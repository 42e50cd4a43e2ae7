/*
 * Builds a scene effect: a gradient image is rendered from the input and subtracted from a clone
 * of the input, and the blended result is then desaturated by a fixed factor of -0.6.
 */
package com.belvarex.xd.image.filter;

public class SceneFilter
  implements IImageFilter
{
  private GradientFilter gradientFx  = new GradientFilter();
  private SaturationModifyFilter saturationFx;

  public SceneFilter(float angle, Gradient gradient)
  {
    this.gradientFx.Gradient=gradient;
    this.gradientFx.OriginAngleDegree=angle;
    this.saturationFx = new SaturationModifyFilter();
    this.saturationFx.SaturationFactor= -0.6F;
  }

  @Override
  public Image process(Image image)
  {
	  // The clone is taken before the gradient pass, so the blend's base image is a separate copy
	  // from the argument handed to that pass.
	  Image copy= image.clone();
    Image gradientImage= gradientFx.process(image);
    ImageBlender blender = new ImageBlender();
    blender.Mode = ImageBlender.BlendMode.Subractive;
    Image blended=blender.Blend(copy, gradientImage);
    return this.saturationFx.process(blended);
  }
}
