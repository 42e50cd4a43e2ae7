/*
 * Filter contract; the filters shown edit imageIn in place and return it.
 */
package com.belvarex.xd.image.filter;

/**
 * 图片滤镜
 */
public interface IImageFilter {

	Image process(Image imageIn);
}
