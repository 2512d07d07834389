/*
 * Activity that runs only the default creation step and sets no content view.
 */
package com.dranoro.photocollege.com;

import android.app.Activity;
import android.os.Bundle;

public class CollageActivity extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	}

}
