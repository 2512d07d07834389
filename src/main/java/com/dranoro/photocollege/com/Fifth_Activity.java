/*
 * Shows the finished collage, saves it as a PNG in the external-storage folder held in LOCAL_PATH,
 * and offers ways to share it. onCreate takes the bitmap from FourthActivity's static field and
 * saves it under a name built from a visit counter kept in the shared preference file. It then
 * registers the file with the media scanner. onResume reloads the preview from that file, and
 * every share handler also reads it through LOCAL_PATH plus TEMP_FILE_NAME. Leaving the screen
 * asks for a rating until the "rated" preference is set.
 */
package com.dranoro.photocollege.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.ank.share.ShareLib;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

@SuppressLint("NewApi")
public class Fifth_Activity extends Activity{

	ProgressDialog progress;
	/**
	 * Filled in by onTwitter just before it is sent as the tweet text.
	 */
	private String TWEET_INFO;
	Bitmap finalBitmap= null;
	SharedPreferences sp;
	/**
	 * Stays 0 until the user picks Needs Work or Love It in the rating dialog; onBackPressed reads
	 * it.
	 */
	int rated;
	private  ShareLib shareLib;
	SharedPreferences.Editor editor;
	private String imageCaption;
	/**
	 * Ends with a slash because file paths are built by plain concatenation, as in LOCAL_PATH +
	 * TEMP_FILE_NAME.
	 */
	final String LOCAL_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/Collage Maker/"  ;

	/**
	 * Stays null when no bitmap was handed over; onResume and every share handler read the file
	 * through this name.
	 */
	String TEMP_FILE_NAME = null ;
	boolean success = false ;
	private int count;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Each visit to this screen bumps a counter in the shared preference file, so each collage
		// gets a new file name: on the third visit count becomes 3 and is committed before the
		// name is built.
		SharedPreferences pref = getSharedPreferences(First_Activity.PREF_ONE_TIME,Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		  count = pref.getInt("count", 0);     
		  count++;     
		  editor.putInt("count", count);    
		  editor.commit();
		
		setContentView(R.layout.activity_fifth);
		
		imageCaption="Hii,I created this awesome image using Collage Maker.\nYou can download this app from Google Play: https://play.google.com/store/apps/details?id="+ getPackageName();
		// The bitmap comes through FourthActivity's static field, not the intent; if that field is
		// null, nothing is saved.
		if(FourthActivity.finalBitmap != null)
			finalBitmap = FourthActivity.finalBitmap;
			
		// Receiving the data from previous activity

		if (finalBitmap != null) {
			ImageView iv = (ImageView) findViewById(R.id.final_image);
			iv.setImageBitmap(finalBitmap);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			
			Calendar rightNow = Calendar.getInstance();
			// Local time since midnight in milliseconds: zone and daylight offsets are added to
			// UTC millis, then the sum is reduced modulo 86,400,000, so 01:30 local gives
			// 5,400,000.
			long offset = rightNow.get(Calendar.ZONE_OFFSET) + rightNow.get(Calendar.DST_OFFSET) ;
			long sinceMidnight = (rightNow.getTimeInMillis() + offset) % (1000*60*60*24);
			// Because count was committed above, getInt finds it and the name carries the count,
			// e.g. collagepics_3.png; sinceMidnight is only the default for an absent key.
			TEMP_FILE_NAME = "collagepics_" + pref.getInt("count", (int)sinceMidnight) + ".png" ; 
			success = saveBitmapToFile(LOCAL_PATH, TEMP_FILE_NAME, finalBitmap) ;
			 
			if(success){
				// Registering the new file with the media scanner lets gallery apps list it; the
				// completion callback does nothing.
				MediaScannerConnection.scanFile (this, 
					      new String[] { LOCAL_PATH + TEMP_FILE_NAME }, 
					      new String[] { "image/*" }, 
					      new MediaScannerConnection.OnScanCompletedListener() { 
					           public void onScanCompleted(String path, Uri uri) {
					           } 
					      });
				Toast.makeText(this, "Image is saved to " + LOCAL_PATH + " " + TEMP_FILE_NAME,
						Toast.LENGTH_LONG).show();
					
			}
			// On a failed save, the early return skips creating shareLib, and onResume then
			// finishes the activity if no readable file sits at that path.
			if(!success){
				Toast.makeText(this,
						"Could not save to temporary location...\nPlease insert SD card",
						Toast.LENGTH_SHORT).show();
				return ;
			}
		}
		
		shareLib = new ShareLib(Fifth_Activity.this, 1, getResources().getString(R.string.app_name));
	}
	
	@Override
	protected void onResume() {		
		super.onResume();
		// Runs after onCreate and on each return to the screen, so the preview shows the file on
		// disk; when nothing can be decoded there, for example with a null name, the screen
		// closes.
		Bitmap mBitmap = BitmapFactory.decodeFile(LOCAL_PATH + TEMP_FILE_NAME);
		if(mBitmap != null)
		{
			finalBitmap = mBitmap;
			ImageView iv = (ImageView) findViewById(R.id.final_image);
			iv.setImageBitmap(finalBitmap);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		
		else
		{
		Toast.makeText(this, "error occured...", Toast.LENGTH_SHORT).show();
		finish();	
		}
		
	}

	
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// Clears drawable callbacks and empties the view tree under R.id.relate so the views and
		// drawables stop referring to each other once the activity is gone.
		unbindDrawables(findViewById(R.id.relate));
		System.gc();
	}
	

	/**
	 * Depth-first: children are unbound before their parent's removeAllViews call, because after
	 * removal getChildAt could no longer reach them.
	 */
	private void unbindDrawables(View view) 
	{

	    if (view.getBackground() != null) 
	    {

	    view.getBackground().setCallback(null);
	    }
	    if (view instanceof ViewGroup) 
	    {
	    for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) 
	    {   unbindDrawables(((ViewGroup) view).getChildAt(i));    }
	    ((ViewGroup) view).removeAllViews();
	    }
	}

	/**
	 * Hands the saved file's Uri to ShareLib, along with the integer sharing type and Share
	 * argument that ShareLib takes.
	 */
	public void onFacebook(View view) {
		shareLib.setFbAppId("YOUR_FACEBOOK_APP_ID");
		shareLib.setSharingType(1);
		shareLib.setImageUri(Uri.fromFile(new File(LOCAL_PATH, TEMP_FILE_NAME)));
		shareLib.Share(1);
	}
	
	/**
	 * Layout click handler; the work lives in the no-argument overload so code can call it as
	 * well.
	 */
	public void onInsta(View view){
		onInsta();
	}
	public void onInsta() {
		boolean is_instagram_installed = false;
		String instagram_package = "";
		Log.d("check", "inside instatgram");
		PackageManager packageManager = getPackageManager();
		// Any installed package whose name contains the target string marks the app as installed.
		List<PackageInfo> allPackages = packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES);

		for (PackageInfo pinfo : allPackages) {
			if (pinfo.packageName.contains("com.instagram.android")) {
				is_instagram_installed = true;
				instagram_package = pinfo.packageName;
				
			}
		}

		if (is_instagram_installed) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);

			shareIntent.setType("image/*");
			
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(LOCAL_PATH + TEMP_FILE_NAME));
			Log.d("check", "inside instatgram has");
			// Putting the same key again replaces the earlier EXTRA_STREAM, so the file Uri built
			// from LOCAL_PATH and TEMP_FILE_NAME is the one sent.
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(LOCAL_PATH,TEMP_FILE_NAME)));
			shareIntent.putExtra(Intent.EXTRA_SUBJECT,"Awesome Image created using Grid Collage");
			shareIntent.putExtra(Intent.EXTRA_TEXT,"Awesome Image created using Grid Collage");
			// setPackage limits the send to that one app, so no chooser appears.
			shareIntent.setPackage("com.instagram.android");

			startActivity(shareIntent);

		} else {

			Log.d("check", "inside instatgram else");
			// alert
			String yes = "Install Now";
			String no = "Later";
			String alertmessage = "Please Install the Instagram Application to use this option.";

			// Without the app, a dialog either opens its store page through ACTION_VIEW or just
			// closes.
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

			alertDialogBuilder.setMessage(alertmessage).setPositiveButton(yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// if this button is clicked, open the Instagram
					// page on the Play Store
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.instagram.android")));
					dialog.cancel();
				}
			}).setNegativeButton(no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// if this button is clicked, just close
					// the dialog box and do nothing
					dialog.cancel();
				}
			});

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();

		}
	}
	
	
	public void onWhatsapp(View view) {
		boolean isWhatsappInstalled=false;
	Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
	whatsappIntent.setType("image/*");
	whatsappIntent.setPackage("com.whatsapp");
	whatsappIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(LOCAL_PATH + TEMP_FILE_NAME));
	PackageManager pm = getPackageManager();
	// Lists activities able to take this image send; since the intent is already limited to the
	// package, a non-empty list means the app is there.
	List<ResolveInfo> activityList = pm.queryIntentActivities(whatsappIntent, 0);
	for(final ResolveInfo app : activityList) 
	{ 
	   if(app.activityInfo.packageName.contains("com.whatsapp"))
	   {
	       final ActivityInfo activity = app.activityInfo;
	       // The first matching activity is targeted by explicit component and launched in a new
	       // task; the break then stops the loop, so only one launch happens.
	       final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
	       whatsappIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	        whatsappIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	        whatsappIntent.setComponent(name);
	        startActivity(whatsappIntent);
         
	    isWhatsappInstalled=true;
	    break;
	   }
	 }
	// Still false here only when no resolved activity matched.
	if(!isWhatsappInstalled){
		Toast.makeText(Fifth_Activity.this, "Whatsapp not installed", Toast.LENGTH_SHORT).show();
		return;
	}
	}
	/**
	 * Works like onFacebook, but with sharing type 4 and no app id.
	 */
	public void onOthers(View view) {
		shareLib.setSharingType(4);
		shareLib.setImageUri(Uri.fromFile(new File(LOCAL_PATH, TEMP_FILE_NAME)));

		shareLib.Share(4);
				}

	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// Only checks that the system reports an active network; any non-null result counts as
		// connected.
		return ni != null;
	}
	
	public void onTwitter(View view) {

		TWEET_INFO = " Hi,It is awesome Smart Photo Collage App.You can also download it! : \n\n https://play.google.com/store/apps/details?id="+getPackageName();
		Intent tweetIntent  = null;
	    // Without a network nothing is sent; with one, findTwitterClient picks the target app or
	    // returns null.
	    if(isNetworkConnected()){
		 tweetIntent = findTwitterClient();

	     if ( tweetIntent != null ) {
	             tweetIntent.setType("image/*");
	             tweetIntent.putExtra(Intent.EXTRA_TEXT, TWEET_INFO );
	             tweetIntent.putExtra(Intent.EXTRA_STREAM, 
	                                  Uri.parse(LOCAL_PATH + TEMP_FILE_NAME));
	             startActivity(tweetIntent);
	     }else{
	        Toast.makeText(this,"Twitter not Installed",Toast.LENGTH_SHORT).show();
	    }     
	    }else{
	    	Toast.makeText(this,"Please connect to Internet for further Action....",Toast.LENGTH_SHORT).show();
	    }
	    
	}
	 /**
	  * The outer loop walks the preference list and the inner loop the resolved activities, so
	  * list order decides: with the first and second listed packages both installed, the first one
	  * wins. Matching uses startsWith, so packages that extend a listed name also match; null
	  * means none resolved.
	  */
	 public Intent findTwitterClient() {
		    // known Twitter client packages, in order of preference
		    final String[] twitterApps = {
		            "com.twitter.android",
		            "com.twidroid",
		            "com.handmark.tweetcaster",
		            "com.thedeck.android" };
		    Intent tweetIntent = new Intent(Intent.ACTION_SEND);
		    tweetIntent.setType("image/*");

		    final PackageManager packageManager = getPackageManager();
		    List<ResolveInfo> list = packageManager.queryIntentActivities(
		            tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);

		    for (String twitterApp : twitterApps) {
		        for (ResolveInfo resolveInfo : list) {
		            String p = resolveInfo.activityInfo.packageName;
		            if (p != null && p.startsWith(twitterApp)) {
		                tweetIntent.setPackage(p);
		                return tweetIntent;
		            }
		        }
		    }
		    return null;
		}
 
	
	
	@Override
	public void onBackPressed() {
		sp = getSharedPreferences(First_Activity.PREF_ONE_TIME, MODE_PRIVATE);
		editor= sp.edit();
		rated = sp.getInt("rated", 0);
		// Zero means the user has never chosen Needs Work or Love It, so the dialog replaces the
		// back action; Later finishes without setting the flag, so the dialog returns on the next
		// back press.
		if(rated == 0){
			showRateDialoge();
		}
		else
		super.finish();
		
		
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}
	
	
	
	/** this method shows the dialog for rating the app */
	
	public void showRateDialoge() {
		// Any exception while building or showing the dialog is caught and dropped.
		try {
			AlertDialog.Builder builder;
			// The Holo panel theme is requested only on API 11 and up, where this builder
			// constructor exists.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){

			    builder = new AlertDialog.Builder(this,android.R.style.Theme_Holo_Light_Panel);
			}else{
			    builder = new AlertDialog.Builder(this);
			}
			builder.setIcon(R.drawable.icon);
			builder.setTitle(R.string.app_name);
			// setCancelable(false) ignores back presses and outside taps, so one of the three
			// buttons must be chosen.
			builder.setMessage("We are constantly working to improve this app for you. Please help us by giving your valuable feedback. \n\nHow about sharing your experience?")
			.setCancelable(false)
			
			.setNegativeButton("Later", new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int id) {
					dialog.cancel();
					finish();
				}
			})
			.setNeutralButton("Needs Work", new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog,
						final int which) {
					// Marks the app as rated before opening the mail chooser, so the dialog stays
					// away even if no mail is sent.
					sp = getSharedPreferences(First_Activity.PREF_ONE_TIME, MODE_PRIVATE);
					final SharedPreferences.Editor editor = sp.edit();
					editor.putInt("rated", 1);
					editor.commit();

					Intent intent1 = new Intent(Intent.ACTION_SEND);

					intent1.setType("message/rfc822");
					intent1.putExtra(Intent.EXTRA_EMAIL,
							new String[] { "feedback@mail.example" });

					intent1.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Smart Photo Collage");

					intent1.putExtra(Intent.EXTRA_TEXT, "");
					
					startActivity(Intent.createChooser(intent1, "Choose"));
					
					dialog.cancel();
					finish();
				}
			})
			.setPositiveButton("Love It!", new DialogInterface.OnClickListener() {
				// Uses the sp field that onBackPressed set before showing this dialog; unlike the
				// other buttons, this one leaves the activity open.
				public void onClick(final DialogInterface dialog, final int id) {
					// open the app's Play Store page so the user can rate it
					final SharedPreferences.Editor editor = sp.edit();
					editor.putInt("rated", 1);
					editor.commit();

					final Intent intent1 = new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + getPackageName()));
					startActivity(intent1);
					dialog.cancel();
				}
			});

			final AlertDialog alert = builder.create();
			alert.show();
		} catch (Exception e) {
		}
	}

/**
 * Writes mBitmap as a PNG at pathName+filename, which is plain concatenation, so pathName needs a
 * trailing separator. Missing directories are created first. Returns true only when external
 * storage is mounted, the stream opens and compress reports success; any exception yields false.
 */
boolean saveBitmapToFile(String pathName,String filename,Bitmap mBitmap){
		
		boolean isfileSaved = false;
		FileOutputStream fos = null ;
		
		
		if( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ){
			
			File directory = new File(pathName);
			boolean exist = directory.exists() ;
			if(!exist)
			directory.mkdirs();
			
			
			
			try {
				fos = new FileOutputStream( pathName+filename);
				// PNG is lossless, so compress ignores the quality value 100.
				isfileSaved = mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			} 
			  catch (FileNotFoundException et) {
				isfileSaved = false;
				et.printStackTrace();
			}
			  catch (IOException e) {
				isfileSaved = false;
				e.printStackTrace();
			} 
			  catch (Exception ep) {
				isfileSaved = false;
				ep.printStackTrace();
			}
			  finally {
				// Closed again on the error path too; a second close does nothing.
				try {
					if (fos != null)
						fos.close();
				} catch (IOException e) {
				}
			}
			
		}
		
				
		return isfileSaved;
	
	}

}
