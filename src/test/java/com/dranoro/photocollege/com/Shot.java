/*
 * Renders what an activity's window shows into a bitmap and saves it as a PNG under target/, named
 * by the caller.
 */
package com.dranoro.photocollege.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

/** What an activity's window shows, drawn after the pending layout. */
class Shot {

	static Bitmap of(Activity activity) {
		// Idling first runs pending layout; an unlaid decor view has zero size, which createBitmap
		// rejects.
		shadowOf(Looper.getMainLooper()).idle();
		View screen = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		return shot;
	}

	static void save(Activity activity, String name) throws Exception {
		// Relative to the working directory; target/ must already exist.
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			of(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
