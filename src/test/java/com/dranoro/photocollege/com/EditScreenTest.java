/*
 * Robolectric tests for FourthActivity, run with native graphics so that real pixels can be read.
 * open first runs Third_Activity so its static padding is set. It then writes four solid-colour
 * JPEGs, sized to layout 5's slots, and starts the edit screen with the extras the photo screen
 * sends. Tests drive the panels with clicks and Touch gestures, read screen pixels at slot centres
 * through pixel, and compare colours with assertNear to allow for JPEG loss.
 */
package com.dranoro.photocollege.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditScreenTest {

	/**
	 * One colour per slot; entry i is written to i.jpg.
	 */
	static final int[] PHOTOS = { Color.rgb(200, 60, 60), Color.rgb(60, 160, 60), Color.rgb(60, 60, 200),
			Color.rgb(200, 200, 60) };

	FourthActivity edit;

	/** Opens the edit screen on layout 5 (two by two) with the cache files Third_Activity's Done writes. */
	FourthActivity open() throws Exception {
		// the photo screen comes first and sets the padding its photos were cropped at
		Robolectric.buildActivity(Third_Activity.class).setup();
		String cache = Environment.getExternalStorageDirectory() + "/CollageCreator_temp/";
		// Makes the cache directory if needed; a false return, which also means the directory
		// already exists, is ignored.
		new File(cache).mkdirs();
		// Uses 320, the width the done test expects for the holder, and the same padding, so each
		// photo matches its slot's size.
		RectangleList slots = new MyApp(320, 5, Third_Activity.padding).generateList();
		for (int i = 0; i < 4; i++) {
			Bitmap photo = Bitmap.createBitmap(slots.getRectangle(i).getWidth(), slots.getRectangle(i).getHeight(),
					Bitmap.Config.ARGB_8888);
			photo.eraseColor(PHOTOS[i]);
			try (FileOutputStream out = new FileOutputStream(cache + i + ".jpg")) {
				// Quality 100 is still lossy JPEG, which is why later colour checks use
				// assertNear.
				photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
			}
		}
		Intent done = new Intent().putExtra("layout_id", 5).putExtra("total", 4).putExtra("cachePath", cache);
		// setup runs the activity through create, start and resume, so the views exist before any
		// test clicks.
		edit = Robolectric.buildActivity(FourthActivity.class, done).setup().get();
		return edit;
	}

	/** The screen's pixel at the centre of slot i, or at an offset from it. */
	int pixel(int i, int dx, int dy) {
		MyRectangle r = edit.rectList.getRectangle(i);
		// Rectangle centres are measured from the inner square, so padding is added to reach
		// screen coordinates.
		return Shot.of(edit).getPixel((int) r.centerX + FourthActivity.padding + dx,
				(int) r.centerY + FourthActivity.padding + dy);
	}

	static void assertNear(int expected, int actual) {
		// Each channel must be within 11 of the expected value; a failure message shows the actual
		// colour in hex.
		assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 12
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 12
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
	}

	View child(int viewId, int index) {
		return ((LinearLayout) edit.findViewById(viewId)).getChildAt(index);
	}

	@Test
	public void effectsShowEverySlotThroughTheChosenEffect() throws Exception {
		open();
		LinearLayout gallery = edit.findViewById(R.id.gallery);
		// One preview per effect index from 0 to 20.
		assertEquals(21, gallery.getChildCount());
		gallery.getChildAt(17).performClick();
		for (int i = 0; i < 4; i++) {
			int c = pixel(i, 0, 0);
			// Equal channels at every slot centre show that effect 17 gives grey and that
			// applyEffectToAll reaches all four slots.
			assertTrue(Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c));
		}
	}

	@Test
	public void effectsAreTakenFromTheOriginalPhoto() throws Exception {
		open();
		LinearLayout gallery = edit.findViewById(R.id.gallery);
		gallery.getChildAt(1).performClick();
		int once = pixel(0, 0, 0);
		assertNotEquals(PHOTOS[0], once);
		// A second click on the same effect must give the same pixel, which shows the effect is
		// taken from the original and not stacked.
		gallery.getChildAt(1).performClick();
		assertEquals(once, pixel(0, 0, 0));
		gallery.getChildAt(0).performClick();
		// Effect 0 brings back a colour close to the written photo.
		assertNear(PHOTOS[0], pixel(0, 0, 0));
	}

	@Test
	public void styleBarsSetRoundnessAndSpacingAndTheStripPicksTheFrameColour() throws Exception {
		open();
		edit.findViewById(R.id.style).performClick();
		MyRectangle first = edit.rectList.getRectangle(0);
		// Measured from the slot centre, so the sampled point lies 3 px inside the slot's left
		// side.
		int edge = (int) (first.r.width() / 2) - 3;
		assertNear(PHOTOS[0], pixel(0, -edge, 0));

		// Child 3 of the colour panel is the spacing bar (picker, chooser, round, spacing). A tap
		// at x = 0 sets progress 0, so the scale becomes 0.5.
		Touch.tap(child(R.id.colorpicker, 3), 0, 1);
		assertEquals(0.5f, Third_Activity.curScale, 0.001f);
		// The round bar has not moved yet, so its progress is still 100 and the radius stays 0.
		assertEquals(0, Third_Activity.roundedRadius);
		// With the slot shrunk, the point near the edge now shows the white frame.
		assertEquals(Color.WHITE, pixel(0, -edge, 0));

		Touch.tap(child(R.id.colorpicker, 2), 0, 1);
		// Round bar at progress 0 on a 320 px screen gives 100 * 320 / 1000 = 32.
		assertEquals(32, Third_Activity.roundedRadius);
		assertEquals(0.5f, Third_Activity.curScale, 0.001f);

		// the fourth block of the strip is red
		Touch.tap(child(R.id.colorpicker, 0), 3 * 25 + 12, 12);
		assertEquals(Color.RED, edit.curFrameView.color);
		assertEquals(Color.RED, edit.colorChooser.color);
		assertEquals(Color.RED, pixel(0, -edge, 0));
	}

	@Test
	public void paintDrawsStrokesInTheChosenColourAndUndoTakesTheLastOff() throws Exception {
		open();
		edit.findViewById(R.id.paint).performClick();
		// The PaintingView is the only child added to that container.
		View canvas = ((android.view.ViewGroup) edit.findViewById(R.id.paintview)).getChildAt(0);
		// picking a colour while painting sets the paint, not the frame
		Touch.tap(child(R.id.colorpicker, 0), 4 * 25 + 12, 12);
		assertEquals(Color.rgb(255, 165, 0), FourthActivity.paintColor);
		assertEquals(Color.WHITE, edit.curFrameView.color);

		MyRectangle first = edit.rectList.getRectangle(0);
		int x = (int) first.centerX + FourthActivity.padding, y = (int) first.centerY + FourthActivity.padding;
		// An 80 px horizontal stroke through the centre of slot 0.
		Touch.drag(canvas, x - 40, y, x + 40, y);
		assertNear(Color.rgb(255, 165, 0), pixel(0, 0, 0));
		edit.findViewById(R.id.undo).performClick();
		// Once the stroke is undone, the photo's colour shows through again.
		assertNear(PHOTOS[0], pixel(0, 0, 0));
		// a slow stroke, 2 px a move
		Touch.drag(canvas, x - 10, y, x + 10, y);
		assertNear(Color.rgb(255, 165, 0), pixel(0, 0, 0));
	}

	@Test
	public void textIsTypedColouredSetInAFontAndSized() throws Exception {
		open();
		edit.findViewById(R.id.text).performClick();
		TextView text = edit.findViewById(R.id.text_view);
		edit.findViewById(R.id.edit_btn).performClick();
		((EditText) edit.findViewById(R.id.edit_text)).setText("Hello");
		edit.findViewById(R.id.done_btn).performClick();
		assertEquals("Hello", text.getText().toString());

		edit.findViewById(R.id.color_btn).performClick();
		// Runs pending main-thread work so the colour dialog is showing before its views are
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog colours = ShadowAlertDialog.getLatestAlertDialog();
		View square = colours.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
		// The tap lands outside the square, past its top-right corner; the checks below expect
		// this to choose pure red.
		Touch.tap(square, square.getWidth() + 10, -10);
		colours.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Color.RED, text.getCurrentTextColor());
		assertEquals(Color.RED, FourthActivity.initialColor);

		Typeface before = text.getTypeface();
		edit.findViewById(R.id.font_btn).performClick();
		ListView fonts = ShadowDialog.getLatestDialog().findViewById(R.id.id_list_view);
		assertEquals(3, fonts.getAdapter().getCount());
		// Position 2 is "Mono" in FONT_NAMES.
		fonts.performItemClick(null, 2, 2);
		assertNotSame(before, text.getTypeface());
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());

		edit.findViewById(R.id.size_btn).performClick();
		float size = text.getTextSize();
		// Child 2 of the text row is the size bar. A tap at x = 0 sets progress 0, the smallest
		// size of 10 sp.
		Touch.tap(child(R.id.textItem_linarView, 2), 0, 1);
		assertTrue(text.getTextSize() < size);
	}

	@Test
	public void doneDrawsTheCollageAndOpensTheShareScreen() throws Exception {
		open();
		// Paint mode is entered first, so showPanel has already called prepareToDraw before the
		// capture.
		edit.findViewById(R.id.paint).performClick();
		edit.findViewById(R.id.done).performClick();
		Bitmap collage = FourthActivity.finalBitmap;
		// The capture matches the 320 px holder.
		assertEquals(320, collage.getWidth());
		assertEquals(320, collage.getHeight());
		MyRectangle last = edit.rectList.getRectangle(3);
		assertNear(PHOTOS[3], collage.getPixel((int) last.centerX + FourthActivity.padding,
				(int) last.centerY + FourthActivity.padding));
		// (0, 0) lies in the padding border, which the frame paints white.
		assertEquals(Color.WHITE, collage.getPixel(0, 0));
		assertEquals(Fifth_Activity.class, Touch.nextStarted(edit));
	}
}
