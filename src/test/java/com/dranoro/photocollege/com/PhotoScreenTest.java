/*
 * Robolectric tests, using native graphics, for the screens before editing. They cover
 * Second_Activity's layout icons, Third_Activity's slot filling from the gallery and the camera,
 * its EXIF and sampling helpers, its handoff to FourthActivity, and MyApp's layout table. Before
 * each test, mountStorage mounts external storage and registers a stub media provider. Helper
 * methods walk a slot from a tap, through the chooser dialog and an activity result, to the
 * background decode, polling the main looper until the photo arrives.
 */
package com.dranoro.photocollege.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoScreenTest {

	/**
	 * The device's media provider: for apps that target API 29 or lower, Android hands it the
	 * camera's file output, and the camera gets the content Uri it answers for that file.
	 */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Answers every call method with a content Uri of id 1 under EXTERNAL_CONTENT_URI, placed
		 * in EXTRA_STREAM. The remaining methods return null or 0.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	ActivityController<Third_Activity> screen;
	Third_Activity third;

	@Before
	public void mountStorage() {
		// Without a mounted state, writes under external storage would not be treated as
		// available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers the stub under the media authority so resolver calls to that authority reach
		// it.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
	}

	/** A photo of w x h in one colour, written as a JPEG with the given EXIF orientation. */
	static File photo(String name, int w, int h, int orientation) throws Exception {
		// The name may include a subdirectory, which must already exist for the stream to open.
		File file = new File(Environment.getExternalStorageDirectory(), name);
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// The solid red colour is what the handoff test later expects at a slot centre.
		bmp.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// ExifInterface rewrites the saved JPEG with the orientation tag added.
		ExifInterface exif = new ExifInterface(file.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
		exif.saveAttributes();
		return file;
	}

	Third_Activity open(int layout) {
		screen = Robolectric.buildActivity(Third_Activity.class, new Intent().putExtra("layout_id", layout)).setup();
		third = screen.get();
		return third;
	}

	MyView slot(int i) {
		// Slots are the children of R.id.outer, in slot order.
		return (MyView) ((RelativeLayout) third.findViewById(R.id.outer)).getChildAt(i);
	}

	/** Taps the slot and picks one of the chooser dialog's images. */
	void choose(int i, int button) {
		// The point (20, 20) lies inside the slot, so the tap opens the chooser dialog.
		Touch.tap(slot(i), 20, 20);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(button).performClick();
	}

	/** The slot's photo is decoded on a background thread and handed to the main looper. */
	void waitForPhoto(MyView view) throws InterruptedException {
		// Polls up to 200 times at 20 ms, about 4 s in all, idling the main looper each time. On
		// timeout it returns quietly, and the later assertions fail instead.
		for (int i = 0; i < 200 && view.tempBitmap == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	void fillFromGallery(int i, File file) throws Exception {
		choose(i, R.id.from_gallary);
		Intent pick = shadowOf(third).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Hands the pick result back with a file Uri, as a gallery app would.
		shadowOf(third).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		waitForPhoto(slot(i));
	}

	@Test
	public void tappingALayoutIconOpensItsPhotoScreen() throws Exception {
		// a saved-pictures path that can't be listed
		new File(Environment.getExternalStorageDirectory(), "Stitch Pics").createNewFile();
		Second_Activity second = Robolectric.buildActivity(Second_Activity.class).setup().get();
		// By this id scheme, the icon for layout 7 has id 7 * 1000 + 999 = 7999.
		second.findViewById(7 * 1000 + 999).performClick();
		Intent next = shadowOf(second).getNextStartedActivity();
		assertEquals(Third_Activity.class.getName(), next.getComponent().getClassName());
		assertEquals(7, next.getIntExtra("layout_id", -1));
		assertTrue(second.isFinishing());
	}

	@Test
	public void slotsShowOnTheWhiteFrameWithAPlusSign() {
		open(5);
		// Layout 5 in MyApp has four slots.
		assertEquals(4, ((RelativeLayout) third.findViewById(R.id.outer)).getChildCount());
		Bitmap screen = Shot.of(third);
		int p = Third_Activity.padding;
		MyRectangle first = slot(0).rect;
		// the frame's border is white, the centre of each slot shows the plus sign over the slot
		assertEquals(Color.WHITE, screen.getPixel(1, 1));
		// 10 px right of the slot centre falls on the plus sign's colour.
		assertEquals(Color.parseColor("#F5F5F5"), screen.getPixel((int) first.centerX + p + 10,
				(int) first.centerY + p));
		// Just inside the slot's top-left corner, the frame is not white.
		assertNotEquals(Color.WHITE, screen.getPixel((int) first.r.left + p + 5, (int) first.r.top + p + 5));
	}

	@Test
	public void galleryPhotoIsTurnedByItsExifAndCanBeDragged() throws Exception {
		open(1);
		fillFromGallery(0, photo("wide.jpg", 400, 200, ExifInterface.ORIENTATION_ROTATE_90));
		Bitmap shown = slot(0).tempBitmap;
		// A 400 x 200 photo tagged to rotate 90 degrees is shown as 200 x 400.
		assertEquals(200, shown.getWidth());
		assertEquals(400, shown.getHeight());
		assertNull(slot(1).tempBitmap);

		float y = slot(0).curY;
		// Dragging up by 100 px must lower curY.
		Touch.drag(slot(0), 50, 150, 50, 50);
		assertTrue(slot(0).curY < y);
	}

	@Test
	public void exifRotationsAreMappedAndMirrorsAreNot() throws Exception {
		int[][] cases = { { ExifInterface.ORIENTATION_NORMAL, 0 }, { ExifInterface.ORIENTATION_ROTATE_90, 90 },
				{ ExifInterface.ORIENTATION_ROTATE_180, 180 }, { ExifInterface.ORIENTATION_ROTATE_270, 270 },
				{ ExifInterface.ORIENTATION_FLIP_HORIZONTAL, 0 }, { ExifInterface.ORIENTATION_TRANSPOSE, 0 } };
		for (int[] c : cases) {
			Uri uri = Uri.fromFile(photo("exif" + c[0] + ".jpg", 8, 8, c[0]));
			assertEquals(c[1], Third_Activity.rot(RuntimeEnvironment.getApplication(), uri), 0);
		}
	}

	@Test
	public void samplingFollowsTheShorterSideAndKeepsSmallImagesWhole() {
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.outWidth = 4000;
		op.outHeight = 3000;
		// 4000 x 3000 down to 1000 x 1000: the shorter side gives 3000 / 1000 = 3, not 4.
		assertEquals(3, Third_Activity.calculateSize(op, 1000, 1000));
		op.outWidth = 3000;
		op.outHeight = 4000;
		assertEquals(3, Third_Activity.calculateSize(op, 1000, 1000));
		// A request equal to the image size gives no sampling.
		assertEquals(1, Third_Activity.calculateSize(op, 3000, 4000));
		// one side over the request is enough to sample
		assertEquals(2, Third_Activity.calculateSize(op, 1500, 5000));
	}

	@Test
	public void everyLayoutTilesTheSquareWithPaddingBetweenSlots() {
		int[] counts = new int[MyApp.LAYOUTS.length];
		Set<String> shapes = new HashSet<String>();
		for (int id = 0; id < MyApp.LAYOUTS.length; id++) {
			// Width 320 with padding 4 leaves an inner square of 320 - 2 * 4 = 312.
			ArrayList<MyRectangle> slots = new MyApp(320, id, 4).generateList().list;
			counts[id] = slots.size();
			StringBuilder shape = new StringBuilder();
			for (MyRectangle a : slots) {
				assertTrue(a.r.left >= 0 && a.r.top >= 0 && a.r.right <= 312 && a.r.bottom <= 312);
				for (MyRectangle b : slots)
					if (a != b)
						assertTrue("layout " + id, a.r.right + 4 <= b.r.left + 0.01f || b.r.right + 4 <= a.r.left + 0.01f
								|| a.r.bottom + 4 <= b.r.top + 0.01f || b.r.bottom + 4 <= a.r.top + 0.01f);
				shape.append(a.r.toShortString());
			}
			// No two layouts may produce the same set of rectangles.
			assertTrue(shapes.add(shape.toString()));
			// without padding the slots cover the whole square
			float area = 0;
			for (MyRectangle a : new MyApp(320, id, 0).generateList().list)
				area += a.r.width() * a.r.height();
			// No overlaps at padding 4 plus the full area at padding 0 show the slots tile the
			// square with no gaps.
			assertEquals("layout " + id, 320 * 320, area, 1);
		}
		// The layout table must hold exactly one entry per icon.
		assertEquals(RuntimeEnvironment.getApplication().getResources().obtainTypedArray(R.array.layoutsIcons)
				.length(), counts.length);
		// Spot checks of slot counts: a single slot, a 3 x 3 grid, and the last layout.
		assertEquals(1, counts[0]);
		assertEquals(9, counts[10]);
		assertEquals(5, counts[35]);
	}

	@Test
	public void cameraPhotoIsReadFromTheFixedOutputFile() throws Exception {
		open(1);
		choose(1, R.id.from_camera);
		Intent capture = shadowOf(third).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The camera must be given a fixed output target to write into.
		assertNotNull(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// Writes the fixed output file, as the camera would, before the result arrives.
		photo("CollageCreator/collage_creator.png", 120, 80, ExifInterface.ORIENTATION_NORMAL);
		// The result has no data Intent, so the photo can only come from the fixed file.
		shadowOf(third).receiveResult(capture, Activity.RESULT_OK, null);
		waitForPhoto(slot(1));
		assertEquals(120, slot(1).tempBitmap.getWidth());

		// the screen is recreated while the camera is open
		choose(0, R.id.from_camera);
		// After recreation, the result is delivered by hand to the new instance, which must still
		// load the fixed file.
		third = screen.recreate().get();
		third.onActivityResult(0, Activity.RESULT_OK, null);
		waitForPhoto(slot(0));
		assertEquals(120, slot(0).tempBitmap.getWidth());
	}

	@Test
	public void cancelClosesTheChooserAndTheSlotCanBeTappedAgain() {
		open(0);
		choose(0, R.id.cancel_purchase);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The flag is cleared, so another tap on the slot can open the chooser again.
		assertFalse(slot(0).choosingImage);
	}

	@Test
	public void longPressOnAFilledSlotAsksBeforeChangingIt() throws Exception {
		open(0);
		fillFromGallery(0, photo("a.jpg", 300, 300, ExifInterface.ORIENTATION_NORMAL));
		// A down event with no up event, then time is moved past the long-press timeout.
		Touch.send(slot(0), MotionEvent.ACTION_DOWN, 50, 50);
		shadowOf(Looper.getMainLooper()).idleFor(ViewConfiguration.getLongPressTimeout() + 100,
				TimeUnit.MILLISECONDS);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you Really Want to change the image?", shadowOf(ask).getMessage());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Idled twice before checking that the slot was emptied and the chooser shown again.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(slot(0).tempBitmap);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.from_camera) != null);
	}

	@Test
	public void doneWithAnEmptySlotAsksForThePhotosFirst() throws Exception {
		open(1);
		fillFromGallery(0, photo("a.jpg", 300, 300, ExifInterface.ORIENTATION_NORMAL));
		// Only slot 0 of two is filled.
		third.findViewById(R.id.done).performClick();
		assertEquals("please select the images first", ShadowToast.getTextOfLatestToast());
		// No activity was started.
		assertNull(shadowOf(third).getNextStartedActivity());
	}

	@Test
	public void doneSavesEachCroppedSlotAndOpensTheEditScreen() throws Exception {
		open(1);
		fillFromGallery(0, photo("a.jpg", 300, 300, ExifInterface.ORIENTATION_NORMAL));
		fillFromGallery(1, photo("b.jpg", 300, 300, ExifInterface.ORIENTATION_NORMAL));
		third.findViewById(R.id.done).performClick();
		Intent next = shadowOf(third).getNextStartedActivity();
		assertEquals(FourthActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("layout_id", -1));
		assertEquals(2, next.getIntExtra("total", -1));
		String cache = next.getStringExtra("cachePath");
		// Rebuilds slot 1 of layout 1 the same way, so its width can be compared with the saved
		// file.
		MyRectangle right = new MyApp(320, 1, Third_Activity.padding).generateList().getRectangle(1);
		Bitmap saved = BitmapFactory.decodeFile(cache + "1.jpg");
		assertEquals(right.getWidth(), saved.getWidth());
		assertTrue(new File(cache, "0.jpg").exists());
		assertTrue(third.isFinishing());

		// the edit screen shows each saved photo in its slot, under the white frame
		FourthActivity edit = Robolectric.buildActivity(FourthActivity.class, next).setup().get();
		Bitmap screen = Shot.of(edit);
		int p = Third_Activity.padding;
		EditScreenTest.assertNear(Color.RED, screen.getPixel((int) right.centerX + p, (int) right.centerY + p));
		// One pixel left of the slot lies in the padding gap, which the edit screen's frame paints
		// white.
		assertEquals(Color.WHITE, screen.getPixel((int) right.r.left + p - 1, (int) right.centerY + p));
		assertEquals(Color.WHITE, screen.getPixel(1, 1));
	}

	@Test
	public void newAndBackAskFirst() {
		open(0);
		third.findViewById(R.id.newpic).performClick();
		// Confirming "new" restarts Third_Activity and finishes the current one.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent again = shadowOf(third).getNextStartedActivity();
		assertEquals(Third_Activity.class.getName(), again.getComponent().getClassName());
		assertTrue(third.isFinishing());

		open(0);
		third.onBackPressed();
		// Back only asks; the screen finishes after the positive button is pressed.
		assertFalse(third.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(third.isFinishing());
	}
}
