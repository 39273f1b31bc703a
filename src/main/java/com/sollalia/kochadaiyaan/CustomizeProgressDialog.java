package com.sollalia.kochadaiyaan;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * The untitled, transparent loading dialog of the screens written after the first ones.
 */
public class CustomizeProgressDialog extends Dialog {

	public CustomizeProgressDialog(Context context) {
		super(context);
		// The title feature must be requested before setContentView, or the window throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_progress_bg);
		getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
		// Clears the window's own background so only the layout shows.
		getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
	}
}
