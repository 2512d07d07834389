/*
 * Shows the first-run tour as a horizontally scrolling strip of screen-wide pages, with a close
 * button in the top-right corner. Opening it sets the icon_created flag in the shared preference
 * file right away, so First_Activity skips the tour on later starts whether or not the tour was
 * finished. The close button only finishes this screen, while MScrollView's end-of-pages callback
 * finishes it and opens Second_Activity.
 */
package com.dranoro.photocollege.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class Help_Activity extends Activity {

	private MScrollView horizontalScrollView;
	private ImageView finishView;
	private RelativeLayout layer;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		
		// Created first but added to layer last, so it is drawn above the scroll view.
		finishView = new ImageView(this);

		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		finishView.setImageResource(R.drawable.cross_help);
		finishView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		final SharedPreferences statusPref = getSharedPreferences(
				First_Activity.PREF_ONE_TIME, Activity.MODE_PRIVATE);
		final SharedPreferences.Editor statusEditor = statusPref.edit();
		// Committed before the tour is built, so even an early close counts as having seen it.
		statusEditor.putBoolean("icon_created", true);
		statusEditor.commit();

		// Each page is exactly this width, so one page fills the screen.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		horizontalScrollView = new MScrollView(this,
				4, width);
		
		// Over-scroll mode exists only from API 9, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			horizontalScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		horizontalScrollView.setHorizontalScrollBarEnabled(false);
		horizontalScrollView.setVerticalScrollBarEnabled(false);

		horizontalScrollView.setEndAction(new MScrollView.OnEndAction() {
			@Override
			public void onLastPage() 
			{
				Log.i("check", "onend");
				Help_Activity.this.finish();
				// Finishing this screen keeps the tour off the back stack once Second_Activity
				// opens.
				final Intent in = new Intent(getBaseContext(),
						Second_Activity.class);
				startActivity(in);
			}
		});
		
		layer = (RelativeLayout)findViewById(R.id.layer);
		
		layer.addView(horizontalScrollView);

		// Pages sit side by side in this LinearLayout, whose default orientation is horizontal; it
		// becomes the scroll view's single child.
		final LinearLayout scrollLayout = new LinearLayout(this);
		scrollLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		ImageView helpImage = new ImageView(this);
		helpImage
				.setLayoutParams(new ViewGroup.LayoutParams(width,
						ViewGroup.LayoutParams.MATCH_PARENT));
		helpImage.setImageResource(R.drawable.stitch_page_1);
		helpImage.setScaleType(ImageView.ScaleType.FIT_XY);

		scrollLayout.addView(helpImage);

		helpImage = new ImageView(this);
		helpImage
				.setLayoutParams(new ViewGroup.LayoutParams(width,
						ViewGroup.LayoutParams.MATCH_PARENT));
		helpImage.setImageResource(R.drawable.stitch_page_2);
		helpImage.setScaleType(ImageView.ScaleType.FIT_XY);
		scrollLayout.addView(helpImage);

		helpImage = new ImageView(this);
		helpImage
				.setLayoutParams(new ViewGroup.LayoutParams(width,
						ViewGroup.LayoutParams.MATCH_PARENT));
		helpImage.setImageResource(R.drawable.stitch_page_3);
		helpImage.setScaleType(ImageView.ScaleType.FIT_XY);
		scrollLayout.addView(helpImage);

		// empty trailing page
		helpImage = new ImageView(this);
		helpImage
				.setLayoutParams(new ViewGroup.LayoutParams(width,
						ViewGroup.LayoutParams.MATCH_PARENT));
		scrollLayout.addView(helpImage);

		horizontalScrollView.addView(scrollLayout);

		layer.addView(finishView,params);
	}

	/**
	 * Returns the current SDK version of the device.
	 * 
	 * @return The current SDK version, or 0 if it cannot be read.
	 */
	public int getVersion() {
		int sdkVersion;
		try {

			// Reads SDK_INT by reflection, so a missing field throws instead of failing to link;
			// the fallback parses the older string field SDK.
			sdkVersion = Build.VERSION.class
					.getField("SDK_INT").getInt(null);
		} catch (Exception e) {
			try {
				sdkVersion = Integer.parseInt((String) Build.VERSION.class
						.getField("SDK").get(null));
			} catch (Exception e1) {
				sdkVersion = 0;
			}

		}
		return sdkVersion;
	}

}
