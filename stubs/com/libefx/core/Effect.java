/*
 * Stand-in for the libefx effects library, which no registry serves. Each effect is a colour
 * transform (saturation, contrast, brightness and an RGB tint as one ColorMatrix) with which the
 * source is drawn into a new bitmap.
 */
package com.libefx.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public enum Effect {
	NORMAL(1, 1, 0, 1, 1, 1), PASSIONATE(1.4f, 1.1f, 0, 1.2f, 0.9f, 0.9f),
	CHARMING(1.1f, 1, 10, 1.1f, 1, 1.15f), MOMENTOUS(0.6f, 1.3f, 0, 1, 1, 1),
	DUSK(0.8f, 1, -30, 1, 0.85f, 1.1f), DAZZLING(1.3f, 1.2f, 20, 1, 1, 1),
	ATTRACTIVE(1.2f, 1, 0, 1.05f, 1.1f, 0.95f), ANTIQUE(0.2f, 1, 0, 1.2f, 1.05f, 0.8f),
	DISCO(1.8f, 1.2f, 0, 1.1f, 0.9f, 1.2f), STARFIELD(0.5f, 1.2f, -20, 0.9f, 0.95f, 1.2f),
	VIBRANT(2, 1, 0, 1, 1, 1), GALAXY(0.7f, 1.1f, -10, 0.8f, 0.8f, 1.3f),
	SUNSET(1.2f, 1, 0, 1.3f, 1, 0.7f), RUST(0.8f, 1.1f, 0, 1.25f, 0.9f, 0.7f),
	SUNSHINE(1.1f, 1, 30, 1.15f, 1.1f, 0.9f), PRECIOUS(1, 1.3f, 10, 1, 1, 1.05f),
	GEM(1.3f, 1, 0, 0.9f, 1.2f, 1.1f), FASCINATING(0, 1.2f, 0, 1, 1, 1),
	HORIZON(1, 0.8f, 20, 0.95f, 1.05f, 1.2f), STARRY(0.4f, 1, -40, 1, 1, 1.2f),
	UNIVERSE(1.5f, 1.3f, -20, 1.1f, 0.8f, 1.3f);

	private final ColorMatrixColorFilter filter;

	Effect(float saturation, float contrast, float brightness, float r, float g, float b) {
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(saturation);
		float offset = 128 * (1 - contrast) + brightness;
		cm.postConcat(new ColorMatrix(new float[] { contrast, 0, 0, 0, offset, 0, contrast, 0, 0, offset,
				0, 0, contrast, 0, offset, 0, 0, 0, 1, 0 }));
		cm.postConcat(new ColorMatrix(new float[] { r, 0, 0, 0, 0, 0, g, 0, 0, 0, 0, 0, b, 0, 0, 0, 0, 0, 1, 0 }));
		filter = new ColorMatrixColorFilter(cm);
	}

	/** The effects need no context. */
	public void setContext(Context context) {
	}

	/** Returns a new bitmap; the source is left as it was. */
	public Bitmap applyEffect(Bitmap source, boolean mutable) {
		Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(filter);
		new Canvas(result).drawBitmap(source, 0, 0, paint);
		return result;
	}
}
