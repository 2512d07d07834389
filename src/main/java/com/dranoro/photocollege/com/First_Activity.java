/*
 * Entry screen that starts the StartApp ad SDK and stores the screen width on the CollageCreator
 * application object for later screens. Its start button sends the user to the help tour on first
 * use and straight to Second_Activity afterwards.
 */
package com.dranoro.photocollege.com;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.startapp.android.publish.StartAppSDK;

public class First_Activity extends Activity implements View.OnClickListener {
	/**
	 * Name of the shared preference file that the screens use for counters and one-time flags.
	 */
	public static final String PREF_ONE_TIME = "one time";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first);
		
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
		
		View helpButton = findViewById(R.id.start_a);
		helpButton.setOnClickListener(this);
		
		DisplayMetrics d = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(d);
		final int w = d.widthPixels;
		
		CollageCreator collageCreator = (CollageCreator) getApplication();
		collageCreator.setScreenWidth(w);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.start_a:
			SharedPreferences statusPref = getSharedPreferences(
					PREF_ONE_TIME, Activity.MODE_PRIVATE);
			// Help_Activity sets icon_created as soon as it opens, so the tour is shown until it
			// has been opened once.
			boolean icon_created = statusPref.getBoolean("icon_created", false);
			if (icon_created) {
				final Intent in = new Intent(this, Second_Activity.class);
				startActivity(in);
			} else {
				final Intent in = new Intent(this, Help_Activity.class);
				startActivity(in);
			}

			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	}
