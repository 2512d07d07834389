package com.dranoro.photocollege.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** Touches and started activities, as the tests see them. */
class Touch {

	static void send(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A finger down at (fromX, y), moved in steps to (toX, y) and lifted. */
	static void drag(View view, float fromX, float toX, float y) {
		send(view, MotionEvent.ACTION_DOWN, fromX, y);
		for (int i = 1; i <= 10; i++)
			send(view, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y);
		send(view, MotionEvent.ACTION_UP, toX, y);
	}

	static void tap(View view, float x, float y) {
		send(view, MotionEvent.ACTION_DOWN, x, y);
		send(view, MotionEvent.ACTION_UP, x, y);
	}

	static Class<?> nextStarted(Activity activity) throws ClassNotFoundException {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return Class.forName(next.getComponent().getClassName());
	}
}
