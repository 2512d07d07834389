/*
 * Robolectric tests of the screen that saves the finished collage and shares it. Before each test,
 * external storage is mounted and FourthActivity.finalBitmap holds a 40×40 blue bitmap, which
 * Fifth_Activity writes to a numbered PNG in the storage folder while it is set up. The tests
 * check the saved file, the image shown on resume, and the share handlers both with and without
 * apps that accept ACTION_SEND. They also check the rating dialog raised by back. Files and
 * preferences written by one open are seen by a later open in the same test.
 */
package com.dranoro.photocollege.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareScreenTest {

	/**
	 * Storage folder ending in a slash; the save toast is expected to put a space between it and
	 * the file name.
	 */
	String folder;

	@Before
	public void collageIsDone() {
		// Mounted is set before any activity is built, because the save happens during setup; the
		// no-storage test overrides it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		folder = Environment.getExternalStorageDirectory() + "/Collage Maker/";
		// The 40-pixel width and the blue fill are what the tests later read back from the saved
		// file.
		Bitmap collage = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		collage.eraseColor(Color.BLUE);
		// finalBitmap is static and read by the activity during setup, so it is set before any
		// open().
		FourthActivity.finalBitmap = collage;
	}

	/**
	 * setup() drives the activity through create, start and resume, so the collage is already
	 * saved and shown when this returns.
	 */
	static Fifth_Activity open() {
		return Robolectric.buildActivity(Fifth_Activity.class).setup().get();
	}

	/** Installs an app whose activity takes images sent with ACTION_SEND. */
	static void install(String pkg) throws Exception {
		ComponentName share = new ComponentName(pkg, pkg + ".Share");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(share);
		// A default-category ACTION_SEND filter for image types lets the package manager resolve a
		// share intent aimed at pkg; without it, no receiver is found.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("image/*");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(share, filter);
	}

	@Test
	public void theCollageIsSavedUnderACountedNameAndScanned() {
		Fifth_Activity fifth = open();
		// The first open in a test finds no earlier file and saves as number 1.
		File saved = new File(folder, "collagepics_1.png");
		assertEquals(40, BitmapFactory.decodeFile(saved.getPath()).getWidth());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
		assertTrue(ShadowToast.showedToast("Image is saved to " + folder + " collagepics_1.png"));
		// A successful save leaves the activity open.
		assertFalse(fifth.isFinishing());

		// A second open finds collagepics_1.png present and takes the next count, 2.
		open();
		assertTrue(new File(folder, "collagepics_2.png").exists());
	}

	@Test
	public void withoutStorageItCannotSaveAndCloses() {
		// Removed storage overrides the mounted state from collageIsDone before the activity is
		// built.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Fifth_Activity fifth = open();
		assertTrue(ShadowToast.showedToast("Could not save to temporary location...\nPlease insert SD card"));
		assertTrue(ShadowToast.showedToast("error occured..."));
		assertTrue(fifth.isFinishing());
	}

	@Test
	public void onResumeShowsTheSavedFileAndClosesWhenItIsGone() {
		// The controller is kept so the same activity can be paused and resumed later.
		ActivityController<Fifth_Activity> controller = Robolectric.buildActivity(Fifth_Activity.class).setup();
		ImageView shown = controller.get().findViewById(R.id.final_image);
		Bitmap fromFile = ((BitmapDrawable) shown.getDrawable()).getBitmap();
		// A different object from finalBitmap shows the view was filled by decoding the file, and
		// the pixel at (20, 20) shows the blue survived the PNG round trip.
		assertFalse(fromFile == FourthActivity.finalBitmap);
		assertEquals(Color.BLUE, fromFile.getPixel(20, 20));

		// With the file gone, the next resume cannot load it, shows the error toast and finishes.
		new File(folder, "collagepics_1.png").delete();
		controller.pause().resume();
		assertEquals("error occured...", ShadowToast.getTextOfLatestToast());
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void eachShareSaysWhatIsMissingWhenNoAppTakesIt() {
		// No receiving package is installed in this test, so no share intent resolves.
		Fifth_Activity fifth = open();
		fifth.onFacebook(null);
		assertEquals("No app to share with", ShadowToast.getTextOfLatestToast());
		fifth.onWhatsapp(null);
		assertEquals("Whatsapp not installed", ShadowToast.getTextOfLatestToast());
		fifth.onTwitter(null);
		assertEquals("Twitter not Installed", ShadowToast.getTextOfLatestToast());
		// This handler reports through an AlertDialog message rather than a toast.
		fifth.onInsta(null);
		assertEquals("Please Install the Instagram Application to use this option.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// None of the four calls started an activity.
		assertNull(shadowOf(fifth).getNextStartedActivity());

		ConnectivityManager cm = (ConnectivityManager) fifth.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, this handler reports the missing connection even though its app
		// is also absent.
		shadowOf(cm).setActiveNetworkInfo(null);
		fifth.onTwitter(null);
		assertEquals("Please connect to Internet for further Action....", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachShareSendsTheSavedFileToItsApp() throws Exception {
		// All four target packages get an image receiver before the activity opens.
		for (String app : new String[] { "com.facebook.katana", "com.instagram.android", "com.whatsapp",
				"com.twitter.android" })
			install(app);
		Fifth_Activity fifth = open();
		Uri file = Uri.fromFile(new File(folder, "collagepics_1.png"));

		fifth.onFacebook(null);
		// getNextStartedActivity removes the intent it returns, so each read sees only the start
		// from the call just before it.
		Intent sent = shadowOf(fifth).getNextStartedActivity();
		assertEquals("com.facebook.katana", sent.getPackage());
		assertEquals(file, sent.getParcelableExtra(Intent.EXTRA_STREAM));

		fifth.onOthers(null);
		Intent chooser = shadowOf(fifth).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real send intent in EXTRA_INTENT.
		Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(file, inner.getParcelableExtra(Intent.EXTRA_STREAM));

		fifth.onInsta(null);
		assertEquals("com.instagram.android", shadowOf(fifth).getNextStartedActivity().getPackage());
		fifth.onWhatsapp(null);
		// This handler addresses its app by explicit component, so the package is read from the
		// component, not from getPackage().
		assertEquals("com.whatsapp", shadowOf(fifth).getNextStartedActivity().getComponent().getPackageName());
		fifth.onTwitter(null);
		assertEquals("com.twitter.android", shadowOf(fifth).getNextStartedActivity().getPackage());
	}

	/**
	 * Back is expected to raise the rating dialog; the chosen button is clicked and the main
	 * looper idled, so posted work such as starting activities and finishing runs before the
	 * caller asserts.
	 */
	static AlertDialog backAndRate(Fifth_Activity fifth, int button) {
		fifth.onBackPressed();
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		rate.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return rate;
	}

	@Test
	public void needsWorkOpensTheFeedbackMailAndTheRatingIsNotAskedAgain() {
		Fifth_Activity fifth = open();
		backAndRate(fifth, DialogInterface.BUTTON_NEUTRAL);
		Intent chooser = shadowOf(fifth).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertTrue(fifth.isFinishing());

		Fifth_Activity again = open();
		// The latest dialog is taken before back, so assertSame proves back raised no new one
		// after the earlier answer.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		again.onBackPressed();
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(again.isFinishing());
	}

	@Test
	public void loveItOpensTheStoreAndLaterOnlyCloses() {
		Fifth_Activity fifth = open();
		// The negative button only finishes and starts nothing.
		backAndRate(fifth, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(fifth.isFinishing());
		assertNull(shadowOf(fifth).getNextStartedActivity());

		fifth = open();
		// On a new open, the positive button opens the app's store page and stores rated = 1 in
		// the one time preferences.
		backAndRate(fifth, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Uri.parse("market://details?id=com.dranoro.photocollege.com"),
				shadowOf(fifth).getNextStartedActivity().getData());
		assertEquals(1, fifth.getSharedPreferences("one time", Activity.MODE_PRIVATE).getInt("rated", 0));
	}
}
