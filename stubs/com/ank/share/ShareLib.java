/*
 * Stand-in for the share library, which no registry serves. It sends the image with Android's
 * ACTION_SEND: type 1 to the Facebook app, any other type through a chooser. Sign-in to Facebook is
 * not rebuilt.
 */
package com.ank.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class ShareLib {

	private final Activity activity;
	private final String appName;
	private Uri imageUri;

	public ShareLib(Activity activity, int type, String appName) {
		this.activity = activity;
		this.appName = appName;
	}

	/** Facebook sign-in is not rebuilt, so the app id is not used. */
	public void setFbAppId(String appId) {
	}

	/** Share(int) is given the type itself. */
	public void setSharingType(int type) {
	}

	public void setImageUri(Uri uri) {
		imageUri = uri;
	}

	public void Share(int type) {
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, imageUri);
		if (type == 1)
			send.setPackage("com.facebook.katana");
		if (activity.getPackageManager().queryIntentActivities(send, 0).isEmpty()) {
			Toast.makeText(activity, "No app to share with", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.startActivity(type == 1 ? send : Intent.createChooser(send, appName));
	}
}
