package com.pelmeria.android.component.common;

/**
 * Width and height in pixels of an image or icon variant to load.
 */
public class ImageSize {

	public final int width;
	public final int height;

	/**
	 * Both values are kept as given; nothing rejects zero or negative sizes.
	 */
	public ImageSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
