package com.sollalia.kochadaiyaan;

import android.graphics.Bitmap;

/**
 * One dashboard tile: its image and caption.
 */
public class Item {
	/**
	 * Set only by the constructor; CustomGridViewAdapter reads both fields directly.
	 */
	Bitmap image;
	String title;

	public Item(Bitmap image, String title) {
		this.image = image;
		this.title = title;
	}
}
