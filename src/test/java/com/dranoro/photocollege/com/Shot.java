package com.dranoro.photocollege.com;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

class Shot {
	static Bitmap of(Activity a) {
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		View screen = a.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		return shot;
	}
	static void save(Activity a, String name) throws Exception {
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			of(a).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
