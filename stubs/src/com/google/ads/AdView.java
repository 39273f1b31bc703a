// Stand-in for the ad service's banner view: a plain View that a layout can hold. It shows no ad.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The ad service cannot be had, so no ad is requested or shown.
	 */
	public void loadAd(AdRequest request) {
	}
}
