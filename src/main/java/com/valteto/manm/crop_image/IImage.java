package com.valteto.manm.crop_image;

/**
 * One image of an IImageList.
 */
public interface IImage {
}
