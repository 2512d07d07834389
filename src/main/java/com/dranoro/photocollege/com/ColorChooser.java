/*
 * Listener for an AmbilWarna color dialog. When the user presses OK, it recolors the text_view
 * TextView of the FourthActivity it was built with and stores the color in
 * FourthActivity.initialColor. The context must be a FourthActivity, or the cast in onOk throws.
 * Cancelling changes nothing.
 */
package com.dranoro.photocollege.com;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import yuku.ambilwarna.AmbilWarnaDialog;

class ColorChooser implements AmbilWarnaDialog.OnAmbilWarnaListener {
	private Context context;

	public ColorChooser(Context context, int initialColor) {
		this.context = context;

	}

	@Override
	public void onCancel(AmbilWarnaDialog dialog) {

	}

	@Override
	public void onOk(AmbilWarnaDialog dialog, int color) {
		TextView text = (TextView) ((FourthActivity) context).findViewById(R.id.text_view);
		text.setTextColor(color);
		FourthActivity.initialColor = color;
		// The shadow is black at alpha 100 of 255, offset 3 px right and down with a 0.01 radius.
		int shadow = Color.argb(100, 0, 0, 0);
		if (text.isShown()) {
			text.setTextColor(color);
			text.setShadowLayer(0.01f, 3, 3, shadow);
			text.invalidate();
		} else {
			text.setTextColor(color);
			text.setShadowLayer(0.01f, 3, 3, shadow);
			text.invalidate();
		}

	}
}
