package com.dranoro.photocollege.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** Touches and started activities, as the tests see them. */
class Touch {

	static void send(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(e);
		// The event is recycled after dispatch, so no view should keep it.
		e.recycle();
		// a frame is drawn between one event and the next, as on a device
		view.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
	}

	/** A finger down at (fromX, fromY), moved in steps to (toX, toY) and lifted. */
	static void drag(View view, float fromX, float fromY, float toX, float toY) {
		send(view, MotionEvent.ACTION_DOWN, fromX, fromY);
		for (int i = 1; i <= 10; i++)
			send(view, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10);
		send(view, MotionEvent.ACTION_UP, toX, toY);
	}

	static void tap(View view, float x, float y) {
		send(view, MotionEvent.ACTION_DOWN, x, y);
		send(view, MotionEvent.ACTION_UP, x, y);
	}

	static Class<?> nextStarted(Activity activity) throws ClassNotFoundException {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// When nothing was started, getNextStartedActivity gives null and this throws
		// NullPointerException.
		return Class.forName(next.getComponent().getClassName());
	}
}
