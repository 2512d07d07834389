/*
 * Application object that holds two app-wide values, a file Uri and a screen width, behind plain
 * getters and setters. They start as null and 0.
 */
package com.dranoro.photocollege.com;

import android.app.Application;
import android.net.Uri;

public class CollageCreator extends Application {

	private Uri fileUri;
	private int screenWidth;

	public Uri getFileUri() {
		return fileUri;
	}

	public void setFileUri(Uri fileUri) {
		this.fileUri = fileUri;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

}
