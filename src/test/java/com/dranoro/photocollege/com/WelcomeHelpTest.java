/*
 * Robolectric tests of the start screen, the help pager and the layout strip at the default
 * 320-pixel screen width. The start button leads to help until help has been opened once, then to
 * layouts. Help is recorded in preferences, closes by its cross, and opens layouts when swiped
 * onto its empty last page.
 */
package com.dranoro.photocollege.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeHelpTest {

	@Test
	public void startOpensHelpFirstThenLayouts() throws Exception {
		First_Activity first = Robolectric.buildActivity(First_Activity.class).setup().get();
		// Every scroll offset below is a multiple of this page width.
		assertEquals(320, ((CollageCreator) first.getApplication()).getScreenWidth());
		first.findViewById(R.id.start_a).performClick();
		assertEquals(Help_Activity.class, Touch.nextStarted(first));

		// Building Help_Activity marks help as seen, so the same click now leads to layouts.
		Robolectric.buildActivity(Help_Activity.class).setup();
		first.findViewById(R.id.start_a).performClick();
		assertEquals(Second_Activity.class, Touch.nextStarted(first));
	}

	@Test
	public void helpIsMarkedSeenAndTheCrossClosesIt() {
		// from Android 7.0 on, preferences open to other apps throw
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 24;
		Help_Activity help = Robolectric.buildActivity(Help_Activity.class).setup().get();
		assertTrue(help.getSharedPreferences(First_Activity.PREF_ONE_TIME, Activity.MODE_PRIVATE)
				.getBoolean("icon_created", false));
		RelativeLayout layer = help.findViewById(R.id.layer);
		// Child 1 of the layer is the cross; child 0 is the pager.
		layer.getChildAt(1).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void swipingOntoTheEmptyLastHelpPageOpensLayouts() throws Exception {
		Help_Activity help = Robolectric.buildActivity(Help_Activity.class).setup().get();
		MScrollView pages = (MScrollView) ((RelativeLayout) help.findViewById(R.id.layer)).getChildAt(0);
		// A 280-pixel leftward drag from page 0 only turns a page and keeps help open.
		Touch.drag(pages, 300, 100, 20, 100);
		assertFalse(help.isFinishing());
		// From the third page, at x = 640, the same drag lands on the empty last page.
		pages.scrollTo(2 * 320, 0);
		Touch.drag(pages, 300, 100, 20, 100);
		assertTrue(help.isFinishing());
		assertEquals(Second_Activity.class, Touch.nextStarted(help));
	}

	@Test
	public void layoutStripSettlesOnNearestPageAndLeavesTheLastForTheFirst() {
		Second_Activity second = Robolectric.buildActivity(Second_Activity.class).setup().get();
		MScrollView strip = (MScrollView) ((LinearLayout) second.findViewById(R.id.layoutlayer)).getChildAt(0);
		PageView dots = (PageView) ((LinearLayout) second.findViewById(R.id.circles)).getChildAt(0);

		// a short drag that ends before half a page settles back, past half a page on the next
		strip.scrollTo(320 + 100, 0);
		// From x = 420, a 30-pixel drag leaves about 450, short of the 480 midpoint between 320
		// and 640.
		Touch.drag(strip, 200, 50, 170, 50);
		assertEquals(1, dots.curCircles);
		assertEquals(320, strip.getScrollX());

		// From 320, a 240-pixel drag reaches about 560, past 480, so the strip moves on to page 2.
		Touch.drag(strip, 300, 50, 60, 50);
		assertEquals(2, dots.curCircles);
		assertEquals(640, strip.getScrollX());

		// the empty fifth page returns to the first
		strip.scrollTo(4 * 320 - 100, 0);
		// From 1180, a 60-pixel drag reaches about 1240, nearest the fifth page at 1280.
		Touch.drag(strip, 200, 50, 140, 50);
		assertEquals(0, dots.curCircles);
		assertEquals(0, strip.getScrollX());
	}
}
