/*
 * Stand-in for the libefx effects library, which no registry serves. Each effect is a colour
 * transform (saturation, contrast, brightness and an RGB tint as one ColorMatrix) computed from the
 * source's pixels into a new bitmap.
 */
package com.libefx.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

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

	private final float[] m;
	private Context context;

	Effect(float saturation, float contrast, float brightness, float r, float g, float b) {
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(saturation);
		float offset = 128 * (1 - contrast) + brightness;
		cm.postConcat(new ColorMatrix(new float[] { contrast, 0, 0, 0, offset, 0, contrast, 0, 0, offset,
				0, 0, contrast, 0, offset, 0, 0, 0, 1, 0 }));
		cm.postConcat(new ColorMatrix(new float[] { r, 0, 0, 0, 0, 0, g, 0, 0, 0, 0, 0, b, 0, 0, 0, 0, 0, 1, 0 }));
		m = cm.getArray();
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/** Returns a new bitmap; the source is left as it was. */
	public Bitmap applyEffect(Bitmap source, boolean mutable) {
		int w = source.getWidth(), h = source.getHeight();
		int[] px = new int[w * h];
		source.getPixels(px, 0, w, 0, 0, w, h);
		for (int i = 0; i < px.length; i++) {
			int c = px[i], a = c >>> 24, r = (c >> 16) & 255, g = (c >> 8) & 255, b = c & 255;
			px[i] = a << 24 | channel(0, r, g, b, a) << 16 | channel(5, r, g, b, a) << 8 | channel(10, r, g, b, a);
		}
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(px, 0, w, 0, 0, w, h);
		return result;
	}

	private int channel(int row, int r, int g, int b, int a) {
		float v = m[row] * r + m[row + 1] * g + m[row + 2] * b + m[row + 3] * a + m[row + 4];
		return Math.max(0, Math.min(255, Math.round(v)));
	}
}
