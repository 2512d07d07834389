/*
 * Lays out the collage slots that MyApp builds for the layout id in the starting intent, with one
 * MyView per rectangle placed over a FrameView, and lets the user fill each slot from the gallery,
 * the camera or a remote photo URL. Choosing a slot stores its index in ID and passes the slot
 * index as the request code, so onActivityResult can map the returned image back to rvList.
 * BitmapLoader or FetchFbPhoto then decodes the image off the UI thread and hands the bitmap to
 * the slot. The done button drops empty slots, writes the filled ones as numbered JPEGs under
 * LOCAL_PATH and starts FourthActivity. Several values such as wScreenWidth, padding, number and
 * curMode are static, and onCreate resets several of them each time the activity starts.
 */
package com.dranoro.photocollege.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.startapp.android.publish.StartAppSDK;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class Third_Activity extends Activity implements View.OnClickListener {

	/**
	 * Built in onCreate from the screen width, layout id and padding; its generateList result
	 * supplies the slot rectangles.
	 */
	private MyApp layoutCore;
	PaintingView paintView;
	RectangleList rectList;
	/**
	 * Rebuilt by setOtherViews and setViewsAfterCroppedBitmap, one entry per rectangle in
	 * rectList.
	 */
	ArrayList<MyImageView> imageViewList;
	/**
	 * Screen density read in onCreate; BitmapLoader and decodeBitmap compare it with DENSITY_XHIGH
	 * to choose target sizes and extra scaling.
	 */
	public static int dpi;

	/**
	 * One MyView per rectangle, in the same order as rectList.list; a view's position here is also
	 * its request code when picking an image.
	 */
	ArrayList<MyView> rvList;
	public static boolean fb_selected = false;
	FrameView curFrameView;
	static float curScale = 1.0f;
	Context mContext;
	SelectionView selV;
	ProgressDialog progress;

	/**
	 * Assigned only in checkRectangles and null before that, so the non-null checks after image
	 * loads and on done are true only once checkRectangles has run.
	 */
	private ArrayList<Bitmap> croppedtempBitmapList;
	static Bitmap finalBitmap;
	/**
	 * Gap in pixels around the square collage area, derived from wScreenWidth in onCreate.
	 */
	static int padding;
	static int wScreenWidth;
	private CollageCreator collageCreator;
	private Intent starterIntent;
	/**
	 * Slot count taken when done is pressed and passed to FourthActivity as the extra "total".
	 */
	private int total;
	/**
	 * Current slot count; onActivityResult also uses it as the bound that separates slot request
	 * codes from other codes.
	 */
	static int number;
	/**
	 * Index of the slot whose picker is open, kept in the saved instance state.
	 */
	private int ID;
	private Uri URI;
	/**
	 * Folder for the numbered slot JPEGs; it is cleared and refilled each time checkRectangles
	 * runs.
	 */
	final String LOCAL_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/CollageCreator_temp/";

	/**
	 * File that opencamera gives the camera as its output target and that onActivityResult reads
	 * back in the camera case.
	 */
	private final String IMAGE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/CollageCreator/collage_creator.png";
	boolean camera_selected = false;
	boolean saved = false;
	static int roundedRadius = 0;
	int st;
	static enum Mode {
		CHANGEIMAGE, DOODLE, CANCEL
	};

	static Mode curMode;
	static int initialColor = Color.RED;
	ImageView myframe;

	static int imageSelected;

	String TEMP_FILE_NAME = null;
	int layout_id;
	/**
	 * Request codes above any slot index, so onActivityResult never treats them as a slot.
	 */
	final int SELECT_FACEBOOK = 102;
	final int SELECT_GALLERY = 103;
int totalFiles;
	boolean firstTimecropped = true;
	ImageView iv;
	boolean effectCheck = true;
	View previous = null;
	int previous_pos = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_third);
		StartAppSDK.init(Third_Activity.this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);


		// When external storage is not mounted, both dialog buttons finish the activity, but setup
		// below still runs while the dialog is shown.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					Third_Activity.this);
			builder.setMessage("SD Card Not Found !!")
					.setCancelable(false)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
									finish();
								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
									finish();

								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		}
		// Screens shorter than 500 pixels hide the header to leave room for the collage.
		if (getWindowManager().getDefaultDisplay().getHeight() < 500)
			findViewById(R.id.header_view).setVisibility(View.GONE);

		DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
		dpi = displayMetrics.densityDpi;
		starterIntent = getIntent();
		mContext = this;
		roundedRadius = 0;
		imageSelected = 0;
		curScale = 1.0f;
		DisplayMetrics dM = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dM);
		wScreenWidth = dM.widthPixels;
		collageCreator = (CollageCreator) getApplication();
		setViews();

		// For a 720-pixel-wide screen this is (720 + 260) * 1.2 / 180 = 6.53, truncated to 6.
		padding = (int) ((wScreenWidth + 260) * 1.2f / 180);
		// With no extra, layout id 0 is used.
		layout_id = getIntent().getIntExtra("layout_id", 0);
		layoutCore = new MyApp(wScreenWidth, layout_id, padding);
		startMyApplication(layoutCore.generateList());
		Toast.makeText(getApplicationContext(),
				"Click Over Empty Area To Add An Image", Toast.LENGTH_SHORT)
				.show();
	}

	private void setViews() {
		findViewById(R.id.newpic).setOnClickListener(this);
		findViewById(R.id.done).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// newpic restarts the activity from its original intent, so every slot and static value is
		// reset by the fresh onCreate.
		switch (v.getId()) {
		case R.id.newpic:
			AlertDialog.Builder builder = new AlertDialog.Builder(
					Third_Activity.this);
			builder.setMessage(
					"All changes will be lost, do u want to continue ?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
							
									startActivity(starterIntent);
									finish();

								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();

			break;
		case R.id.done:
			// Proceeds when every slot has a bitmap, or when checkRectangles has already run once.
			boolean isall_select = checkImages();
			if (isall_select || croppedtempBitmapList != null) {
				// Read before checkRectangles removes the empty slots, so it counts every slot in
				// the layout.
				total = rvList.size();
				@SuppressWarnings("unused")
				Thread myThread = new Thread() {
					public void run() {
						Looper.prepare();
						// Quit before the loop starts, so the loop returns and the thread ends.
						Looper.myLooper().quit();
						Looper.loop();

					}
				};
				myThread.start();
				try {
					// An exception while saving is only logged, and FourthActivity is started
					// regardless.
					checkRectangles();
					for (int i = 0; i < croppedtempBitmapList.size(); i++) {
						Bitmap tempBitmap = croppedtempBitmapList.get(i);
						tempBitmap.recycle();
					}
				} catch (Exception e) {
					Log.e("tag", e.getMessage());
				}

				// FourthActivity receives the folder path and count so it can find the numbered
				// JPEGs.
				Intent intent = new Intent(this, FourthActivity.class);
				intent.putExtra("layout_id", layout_id);
				intent.putExtra("total", total);
				intent.putExtra("cachePath", LOCAL_PATH);
				startActivity(intent);
				finish();
			} else {
				try {
					Toast.makeText(this, "please select the images first",
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("check", "onDestroy ");
		// Frees drawable callbacks and child views under the root layout before the activity goes
		// away.
		unbindDrawables(findViewById(R.id.relate));
		System.gc();

	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("check", "onPause ");
	}

	/**
	 * The chosen slot index, image URI and camera flag are kept so a result from the camera or
	 * gallery can still be matched after the activity is recreated.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("rvId", ID);
		outState.putParcelable("imageUri", URI);
		outState.putBoolean("camera_selected", camera_selected);
		super.onSaveInstanceState(outState);
		Log.i("check", "onSaveInstanceState ");
	}

	@SuppressWarnings("deprecation")
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.i("check", "onRestoreInstanceState ");
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the values written in onSaveInstanceState, so a camera or gallery result for
		// slot ID is still recognised after recreation.
		ID = savedInstanceState.getInt("rvId");
		URI = savedInstanceState.getParcelable("imageUri");
		camera_selected = savedInstanceState.getBoolean("camera_selected");
	}

	/**
	 * This method Unbind Drawable resources
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();

		}
	}

	/*** This method will delete the cache of the app ***/

	public void clearCache() {
		File folder = new File(LOCAL_PATH);
		if (folder.exists()) {
			deleteRecursive(folder);
		}
	}

	/**
	 * Children are deleted before their directory because File.delete does not remove a directory
	 * that still has entries.
	 */
	static void deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory()) {
			for (File child : fileOrDirectory.listFiles()) {
				deleteRecursive(child);
			}
		}
		fileOrDirectory.delete();
	}

	/*** This method will save the bitmap to mobile cache file ***/

	boolean saveBitmapToFile(String dir, String fileName, Bitmap bm) {
		boolean isSaved = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			File dirs = new File(dir);
			if (!dirs.exists()) {
				dirs.mkdir();
			}
			try {
				FileOutputStream fos = new FileOutputStream(dir + fileName);
				isSaved = bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isSaved;

	}

	/**
	 * This method will check all the images are filled or not on the collage
	 * layout
	 * 
	 * @return true: if all images are selected false: if all images are not
	 *         selected
	 */

	private boolean checkImages() {
		boolean check = true;
		for (MyView rv : rvList) {
			if (rv.tempBitmap == null) {
				check = false;
				break;
			}
		}
		return check;
	}

	/**
	 * Replaces the FrameView inside the frameView container and then builds one slot view per
	 * rectangle through setResizeViews.
	 */
	public void startMyApplication(RectangleList _rectList) {
		rectList = _rectList;
		roundedRadius = 0;
		curScale = 1f;
		curFrameView = new FrameView(wScreenWidth, this, rectList);
		RelativeLayout frameViewLayout = (RelativeLayout) findViewById(R.id.frameView);
		frameViewLayout.removeAllViews();
		curFrameView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		frameViewLayout.addView(curFrameView);
		setResizeViews(rectList);
	}

	/**
	 * Each MyView gets its list position as its index, which keeps rvList and rectList.list
	 * aligned.
	 */
	public void setResizeViews(RectangleList rectList) {
		this.rectList = rectList;
		rvList = new ArrayList<MyView>();
		number = rectList.list.size();
		for (int i = 0; i < number; i++) {
			MyRectangle mr = rectList.list.get(i);
			rvList.add(new MyView(getApplicationContext(), this, mr, i));
		}
		getResizeViewLayout(rvList);
	}

	/**
	 * Each filled slot's tempBitmap is replaced by the result of its cropBitmap; empty slots are
	 * only logged.
	 */
	private void resizeBitmap() {
		for (int i = 0; i < rvList.size(); i++) {
			MyView mv = rvList.get(i);
			if (mv.tempBitmap != null) {
				mv.tempBitmap = mv.cropBitmap();

			}
			Log.d("check",
					"MyVIew : " + mv.getWidth() + " : " + mv.getHeight());
		}
	}

	/**
	 * Walks the slots, deleting every empty one from both lists; i and number are decremented so
	 * the next pass checks the slot that shifted into the freed index. For each filled slot it
	 * writes every filled slot of the current list as its index followed by ".jpg". For slots [A,
	 * empty, B], the empty slot is removed at i = 1, i drops back to 0 and number to 2, so the
	 * next pass checks B at index 1 and writes A and B as 0.jpg and 1.jpg. saved keeps only the
	 * result of the last write.
	 */
	void checkRectangles() {
		clearCache();
		croppedtempBitmapList = new ArrayList<Bitmap>();
		for (int i = 0; i < number; i++) {

			if (rvList.get(i).tempBitmap == null) {
				@SuppressWarnings("unused")
				MyView view = rvList.get(i);
				view.visibility = false;
				rectList.list.remove(i);
				rvList.remove(i);

				i--;
				number--;

			} else {

				for (int j = 0; j < rvList.size(); j++) {
					MyView mv = rvList.get(j);
					TEMP_FILE_NAME = String.valueOf(j) + ".jpg";
					if (mv.tempBitmap != null) {
						saved = saveBitmapToFile(LOCAL_PATH, TEMP_FILE_NAME,
								rvList.get(j).cropBitmap());

					}

				}
			}
		}

	}

	/*** This method will generate ImageView list to draw bitmap ***/

	public void setViewsAfterCroppedBitmap() {

		curFrameView.visible = true;
		curFrameView.invalidate();
		imageViewList = new ArrayList<MyImageView>();
		number = rectList.list.size();
		for (int i = 0; i < number; i++) {
			MyRectangle mr = rectList.list.get(i);
			imageViewList.add(new MyImageView(new ImageView(this), mr, i));
		}
		getImageViewLayout(imageViewList, rectList);
		for (int i = 0; i < number; i++) {
			MyImageView miv = imageViewList.get(i);
			miv.drawImage(croppedtempBitmapList.get(i));
		}
	}

	/*** This method will gereate the each image layout ***/

	public void setOtherViews() {
		curFrameView.visible = true;
		curFrameView.showPlusSigns = true;
		curFrameView.invalidate();
		imageViewList = new ArrayList<MyImageView>();
		number = rectList.list.size();
		for (int i = 0; i < number; i++) {
			MyRectangle mr = rectList.list.get(i);
			imageViewList.add(new MyImageView(new ImageView(this), mr, i));
		}
		getImageViewLayout(imageViewList, rectList);
		getImageViewLayout(imageViewList, rectList);
	}

	/**
	 * The container is a square of wScreenWidth - 2 * padding, so 720 - 2 * 6 = 708 pixels for the
	 * example width. Each slot is sized to its rectangle and placed by left and top margins, with
	 * the right and bottom margins measured from the screen width.
	 */
	public void getResizeViewLayout(ArrayList<MyView> rvs) {
		RelativeLayout outer = (RelativeLayout) findViewById(R.id.outer);
		outer.removeAllViews();
		int totalWidth = wScreenWidth - (padding * 2);
		RelativeLayout.LayoutParams outerParams = new RelativeLayout.LayoutParams(
				totalWidth, totalWidth);
		outerParams.setMargins(padding, padding, padding, padding);
		outer.setLayoutParams(outerParams);

		for (MyView rv : rvs) {
			MyRectangle mr = rv.rect;

			RelativeLayout.LayoutParams innerParams = new RelativeLayout.LayoutParams(
					mr.getWidth(), mr.getHeight());
			innerParams.setMargins((int) mr.r.left, (int) mr.r.top,
					(int) (wScreenWidth - mr.r.right),
					(int) (wScreenWidth - mr.r.bottom));
			rv.setLayoutParams(innerParams);
			outer.addView(rv);
		}
	}

	/**
	 * Uses the same square container as getResizeViewLayout, but places each ImageView by its left
	 * and top margins only.
	 */
	void getImageViewLayout(ArrayList<MyImageView> ivList,
			RectangleList rectList) {
		RelativeLayout outer = (RelativeLayout) findViewById(R.id.curImageViews);
		outer.removeAllViews();

		int totalWidth = wScreenWidth - (padding * 2);
		RelativeLayout.LayoutParams outerParams = new RelativeLayout.LayoutParams(
				totalWidth, totalWidth);
		outerParams.setMargins(padding, padding, padding, padding);
		outer.setLayoutParams(outerParams);

		for (MyImageView iv : ivList) {
			MyRectangle mr = iv.rect;
			RelativeLayout.LayoutParams innerParams = new RelativeLayout.LayoutParams(
					mr.getWidth(), mr.getHeight());
			innerParams.setMargins((int) mr.r.left, (int) mr.r.top, 0, 0);
			iv.imageView.setLayoutParams(innerParams);
			outer.addView(iv.imageView);
		}
	}

	/**
	 * This method will ask before replacing an already chosen image and then
	 * show the dialog to pick a new one
	 */

	public synchronized void chooseImage(final MyView rv) {
		final int rv_id = rvList.indexOf(rv);
		this.ID = rv_id;
		if (rv.tempBitmap != null || curMode == Mode.CHANGEIMAGE) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setMessage("Do you Really Want to change the image?")
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									MyView rvn = rvList.get(rv_id);

									if (rvn.tempBitmap != null) {
										rvn.tempBitmap.recycle();
										if (rvn.tempBitmap.isRecycled())
											Log.d("check", "space emptied");
										rvn.tempBitmap = null;
									}
									{
										showChooseImageDialog(Third_Activity.this, rvn);

									}
									dialog.cancel();
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									rvList.get(rv_id).choosingImage = false;
									dialog.cancel();
								}
							});

			AlertDialog alert = builder.create();
			alert.show();
		} else {
			showChooseImageDialog(this, rv);

		}
	}

	/*** This method will open the gallery to pick an image for the view ***/

	void OpenGallery(MyView rv) {
		if (curMode == Mode.CHANGEIMAGE) {
			for (int i = 0; i < number; i++) {
				MyView rvN = rvList.get(i);
				if (rvN != rv && rvN.tempBitmap != null) {
					Bitmap temp = croppedtempBitmapList.get(i);
					Canvas c = new Canvas(temp);
					rvN.drawImage(c);
					rvN.choosingImage = false;
				}
			}
		}
		Intent intent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, rv.id);
	}

	/**
	 * This method will call when you select image after clickimg from camera or
	 * get from the gallery
	 */

	@SuppressWarnings({ "unchecked" })
	public void onActivityResult(int reqCode, int resCode, Intent data) {
		if (resCode != RESULT_OK) {
			Log.i("check", "inside on activity for result gallary");
			// Request codes at or above number, such as SELECT_FACEBOOK and SELECT_GALLERY, are
			// not slot indices and are never looked up in rvList.
			if (reqCode < number) {
				rvList.get(reqCode).choosingImage = false;
			}
		} else if (reqCode < number) {
			// The remote-photo path reads a URL string from the "bitmap" extra and downloads it in
			// FetchFbPhoto.
			if (fb_selected) {
				fb_selected = false;

				if (data != null) {
					URL img_value = null;
					MyView rv = rvList.get(reqCode);
					try {
						img_value = new URL((String) data.getExtras().get(
								"bitmap"));
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
					new FetchFbPhoto(img_value, rv).execute();
				}
			} else {
				Log.i("check", "inside on activity");
				// The camera case reads the image from IMAGE_PATH, the file that opencamera passed
				// as EXTRA_OUTPUT.
				Uri fileUri = Uri.fromFile(new File(IMAGE_PATH));
				MyView rv = rvList.get(reqCode);
				if (camera_selected) {
					if (fileUri != null) {
						this.URI = fileUri;
						rv.rect.setImageUri(fileUri);
					} else {
						Toast.makeText(this, "SD card Not Mounted",
								Toast.LENGTH_SHORT).show();
					}
					camera_selected = false;
				} else {
					// The gallery case takes the picked image's URI from the result data.
					try {
						if (data.getData() != null) {
							this.URI = data.getData();
							rv.rect.setImageUri(data.getData());
						} else {
							Toast.makeText(this, "SD card Not Mounted",
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {

						Log.i("check", "camera:" + e);
					}
				}
				// The loader starts in both the camera and the gallery case, including when this
				// result set no new URI.
				loadImage(rv);
			}
		}
	}

	/**
	 * camera_selected is set only after the camera intent starts without an exception. It is kept
	 * in the saved state, so onActivityResult can recognise a camera result after recreation.
	 */
	private void opencamera(MyView rv) {
		if (curMode == Mode.CHANGEIMAGE) {
			for (int i = 0; i < number; i++) {
				MyView rvN = rvList.get(i);
				if (rvN != rv && rvN.tempBitmap != null) {
					Bitmap temp = croppedtempBitmapList.get(i);
					Canvas c = new Canvas(temp);
					rvN.drawImage(c);
					rvN.choosingImage = false;
				}
			}
		}
		createDirectory();
		Intent iSelectCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {

			File file = new File(IMAGE_PATH);

			Uri fileUri = Uri.fromFile(file);
			iSelectCamera.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

			startActivityForResult(iSelectCamera, rv.id);
			camera_selected = true;
			Log.d("check", "fileUri : " + fileUri);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The local LOCAL_PATH hides the field; it names the folder that holds IMAGE_PATH, which must
	 * exist before the camera writes there.
	 */
	private void createDirectory() {
		String LOCAL_PATH = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/CollageCreator/";

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File folder = new File(LOCAL_PATH);
			if (!folder.exists()) {
				folder.mkdir();
			}
		}

	}

	/**
	 * Loads the bitmap of a view in the background
	 */

	public class BitmapLoader extends AsyncTask<MyView, Void, Bitmap> {

		private ProgressDialog progressDialog;
		MyView myView = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(Third_Activity.this, "",
					"PLease Wait..");
		}

		@Override
		protected Bitmap doInBackground(MyView... params) {
			// Only the first non-null view is decoded. Its target size is the rectangle's longer
			// side, so a 300 by 200 rectangle is decoded toward 300 by 300, while XHIGH screens
			// use the exact width and height.
			if (params.length != 0) {
				Bitmap temp = null;

				for (MyView rv : params) {
					if (rv != null) {
						myView = rv;
						int req = (int) (Math.max(rv.rect.r.height(), rv.rect.r
								.width()));

						if (dpi == DisplayMetrics.DENSITY_XHIGH)
							temp = decodeBitmap(rv.rect.imageUri,
									(int) (rv.rect.r.width()),
									(int) (rv.rect.r.height()));
						else
							temp = decodeBitmap(rv.rect.imageUri, req, req);
						if (temp != null) {
							temp = rotateImage(temp, rv.rect.imageUri);
						} else {
							// A failed decode resets choosingImage and returns null, so
							// onPostExecute leaves the slot's bitmap unchanged.
							rv.choosingImage = false;
							return temp;
						}
						break;
					}
				}

				return temp;

			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			try {
				// On success the bitmap goes to the view that doInBackground remembered, and the
				// image views and frame are refreshed after the progress dialog closes.
				if (result != null) {
					myView.tempBitmap = result;
					this.myView.setImageBitmap();
				}
				this.finalize();
				Log.d("AsyncTask", "onPostExecute: finalized");
			} catch (Throwable e) {
				Log.e("AsyncTask",
						"onPostExecute: finalizing: error: " + e.toString());
			}
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			setOtherViews();
			curFrameView.setRect(rvList);
			boolean isall_select = checkImages();
			// The plus signs are hidden once every slot has a bitmap or checkRectangles has run.
			if (isall_select || croppedtempBitmapList != null) {
				curFrameView.showPlusSigns = false;
				curFrameView.invalidate();
			}
		}

	}

	/**
	 * This method will rotate the bitmap as it will decoded from the database
	 */
	public Bitmap rotateImage(Bitmap bmp, Uri uri) {
		if (bmp != null && !bmp.isRecycled()) {
			float rotate = rot(this, uri);
			Bitmap bitmap = null;
			if (rotate != 0) {
				Matrix m = new Matrix();
				m.preRotate(rotate);
				bitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
						bmp.getHeight(), m, true);
				if (bmp != null) {
					bmp.recycle();
					System.gc();
				}
				if (bitmap.isRecycled())
					bitmap = null;
			} else {
				bitmap = bmp;
			}
			return bitmap;
		} else
			return null;

	}

	/**
	 * Content URIs read the ORIENTATION column from the media provider, and file URIs read the
	 * EXIF orientation tag; other schemes, an empty cursor or an EXIF read error give 0.
	 */
	public static float rot(Context context, Uri uri) {
		if (uri.getScheme().equals("content")) {
			String[] projection = { MediaStore.Images.ImageColumns.ORIENTATION };
			Cursor c = context.getContentResolver().query(uri, projection,
					null, null, null);
			try {
				if (c.moveToFirst()) {
					return c.getInt(0);
				}
			} finally {
				c.close();
			}
		} else if (uri.getScheme().equals("file")) {
			try {
				ExifInterface exif = new ExifInterface(uri.getPath());
				int rotation = (int) exifOrientationToDegrees(exif
						.getAttributeInt(ExifInterface.TAG_ORIENTATION,
								ExifInterface.ORIENTATION_NORMAL));
				return rotation;
			} catch (IOException e) {
				Log.e("check", "Error checking exif", e);
			}
		}
		return 0;

	}

	/**
	 * Only the three rotation tags map to angles; normal, flipped and any other value give 0.
	 */
	private static float exifOrientationToDegrees(int exifOrientation) {
		if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
			return 90;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
			return 180;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
			return 270;
		}
		return 0;
	}

	/**
	 * This method will decode Bitmap from the database if it is existing
	 * otherwise it will send message to user
	 */

	public final Bitmap decodeBitmap(Uri uri, int reqWidth, int reqHeight) {
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		op.inPurgeable = true;
		try {

			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, op);
			in.close();
			op.inSampleSize = calculateSize(op, reqWidth, reqHeight);
			op.inJustDecodeBounds = false;
			op.inPurgeable = true;
			in = getContentResolver().openInputStream(uri);
			Bitmap decoded = BitmapFactory.decodeStream(in, null, op);
			in.close();

			// on 320 dpi screens a subsampled bitmap is scaled to cover the requested size
			if (dpi == DisplayMetrics.DENSITY_XHIGH) {
				float reqAR = (float) reqWidth / (float) reqHeight;
				float currAR = (float) decoded.getWidth()
						/ (float) decoded.getHeight();

				if (op.inSampleSize > 1) {
					// For a 300 by 200 request (ratio 1.5) and a 400 by 400 decode at sample 2
					// (ratio 1), the ratio is smaller, so the bitmap becomes 300 by 300 and covers
					// both sides.
					if (currAR == reqAR) {
						decoded = Bitmap.createScaledBitmap(decoded, reqWidth,
								reqHeight, false);
					} else if (currAR > reqAR) {
						decoded = Bitmap.createScaledBitmap(decoded,
								(int) ((reqHeight * 1.0f) * currAR), reqHeight,
								false);
					} else if (currAR < reqAR) {
						decoded = Bitmap.createScaledBitmap(decoded, reqWidth,
								(int) ((reqWidth * 1.0f) / currAR), false);
					}

				}

			}
			return decoded;

		} catch (FileNotFoundException notFound) {
			try {
				Toast.makeText(
						getApplicationContext(),
						"The file doesnot exist on phone. Please download it and then try",
						Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
			}

		} catch (Exception e) {

			e.printStackTrace();

		}
		return null;
	}

	/**
	 * Returns 1 when the image fits both limits; otherwise it divides the shorter side by its
	 * matching limit and rounds. A 4000 by 3000 image with a 600 by 600 target gives round(3000 /
	 * 600) = 5.
	 */
	public static final int calculateSize(BitmapFactory.Options op, int reqW,
			int reqH) {
		int width = op.outWidth;
		int height = op.outHeight;
		int sampling = 1;
		if (height > reqH || width > reqW) {
			if (width > height)
				sampling = Math.round((float) height / reqH);
			else
				sampling = Math.round((float) width / reqW);
		}
		return sampling;
	}

	/**
	 * This method will check angle of the rotation of the selected image while
	 * decoding bitmap from the data base
	 */
	public static float checkRotationAngleForImage(Context context, Uri uri) {
		if (uri.getScheme().equals("content")) {
			String[] projection = { MediaStore.Images.ImageColumns.ORIENTATION };
			Cursor c = context.getContentResolver().query(uri, projection,
					null, null, null);
			try {
				if (c.moveToFirst()) {
					return c.getInt(0);
				}
			} finally {
				c.close();
			}
		} else if (uri.getScheme().equals("file")) {
			try {
				ExifInterface exif = new ExifInterface(uri.getPath());
				int rotation = (int) exifOrientationToDegrees(exif
						.getAttributeInt(ExifInterface.TAG_ORIENTATION,
								ExifInterface.ORIENTATION_NORMAL));

				return rotation;
			} catch (IOException e) {
				Log.e("check", "Error checking exif", e);
			}
		}
		return 0;
	}

	/** This method will convert view into bitmap */

	Bitmap getBitmapFromView(View v) {
		Bitmap bitmap = null;

		v.measure(
				View.MeasureSpec.makeMeasureSpec(v.getLayoutParams().width,
						View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(v.getLayoutParams().height,
						View.MeasureSpec.EXACTLY));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
				Bitmap.Config.RGB_565);
		Canvas c = new Canvas(bitmap);
		v.draw(c);
		return bitmap;
	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("All changes will be lost, do u want to continue ?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * This method will show the dialog to pick an image from the camera or the
	 * gallery
	 */

	private void showChooseImageDialog(Context context,
			final MyView rv) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup layout = (ViewGroup) inflater.inflate(
				R.layout.activity_dialog, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(this, R.style.Theme_Dialog_Translucent));
		builder.setView(layout);
		final AlertDialog dialog = builder.create();
		dialog.show();
		dialog.setCancelable(false);
		ImageView fromcamera = (ImageView) layout
				.findViewById(R.id.from_camera);
		ImageView fromgallary = (ImageView) layout
				.findViewById(R.id.from_gallary);
		ImageView cancel = (ImageView) layout.findViewById(R.id.cancel_purchase);

		fromgallary.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				OpenGallery(rv);
				dialog.dismiss();
			}
		});

		fromcamera.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				opencamera(rv);
				dialog.dismiss();

			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
				rv.choosingImage = false;
			}
		});

	}

	/**
	 * This method will load the image on the layout from the Asynctask threads
	 */

	synchronized void loadImage(MyView rv) {
		BitmapLoader load = new BitmapLoader();
		load.execute(rv);
	}

	/**
	 * Downloads the chosen Facebook photo and puts it into the view
	 */
	class FetchFbPhoto extends AsyncTask<Void, Void, Bitmap> {
		ProgressDialog progressDialog;
		URL img_value;
		private MyView myView = null;

		FetchFbPhoto(URL img_value, MyView rv) {
			this.img_value = img_value;
			this.myView = rv;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			progressDialog = ProgressDialog.show(Third_Activity.this, "",
					"Please Wait fb...");
		}

		@Override
		protected Bitmap doInBackground(Void... params) {

			// Any exception, including a null URL from a malformed extra, leaves the result null.
			URL imgurl;
			Bitmap yourSelectedImage = null;
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inPurgeable = true;
				imgurl = img_value;
				InputStream in = imgurl.openConnection().getInputStream();
				yourSelectedImage = BitmapFactory.decodeStream(in, null, opts);
				in.close();
			} catch (Exception e) {

			}
			return yourSelectedImage;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// The success path updates the slot and views in the same way as BitmapLoader; a null
			// result only closes the progress dialog and shows a toast.
			if (result != null) {
				try {
					myView.tempBitmap = result;
					this.myView.setImageBitmap();
				} catch (Throwable e) {
					Log.e("AsyncTask",
							"onPostExecute: finalizing: error: "
									+ e.toString());
				}
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
				setOtherViews();
				curFrameView.setRect(rvList);
				boolean isall_select = checkImages();
				if (isall_select || croppedtempBitmapList != null) {
					curFrameView.showPlusSigns = false;
					curFrameView.invalidate();
				}
			} else {
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
				Toast.makeText(Third_Activity.this, "This Album has no Photo",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
