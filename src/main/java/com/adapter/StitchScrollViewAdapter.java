/*
 * Builds a scrollable grid of layout icons inside the given LinearLayout. The constructor loads
 * the icon array from resources and calls displayItems at once. That method creates an MScrollView
 * and fills a vertical column with four horizontal rows of ImageViews. It then recycles the array.
 * Every icon uses the activity's layoutlistener as its click handler and gets an id derived from
 * its index. The touch-stop callback is handed to the scroll view, and reaching the last page
 * scrolls back to the first.
 */
package com.adapter;

import android.content.res.TypedArray;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dranoro.photocollege.com.MScrollView;
import com.dranoro.photocollege.com.R;
import com.dranoro.photocollege.com.Second_Activity;

public class StitchScrollViewAdapter {

	LinearLayout layoutlayer;
	Second_Activity parent;

	MScrollView layoutScrollView;

	TypedArray ta;

	public StitchScrollViewAdapter(LinearLayout layer, Second_Activity _parent, MScrollView.OnTouchStop onTStop) {
		layoutlayer = layer;
		parent = _parent;
		// The array has to exist before displayItems runs, because that method reads every
		// drawable from it and then recycles it.
		ta = parent.getResources().obtainTypedArray(R.array.layoutsIcons);
		displayItems(onTStop);
	}

	void displayItems(MScrollView.OnTouchStop touchStop) {
		layoutScrollView = new MScrollView(parent, 5, Second_Activity.screenWidth);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			layoutScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}

		layoutScrollView.setHorizontalScrollBarEnabled(false);
		layoutScrollView.setVerticalScrollBarEnabled(false);
		layoutScrollView.setEndAction(new MScrollView.OnEndAction() {
			@Override
			public void onLastPage() {

				// Reaching the last page wraps back to the start instead of stopping.
				layoutScrollView.returnToFirst();
			}
		});
		layoutScrollView.setTouchEnd(touchStop);

		layoutlayer.addView(layoutScrollView);
		LinearLayout layout = new LinearLayout(parent);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(lp);
		layout.setOrientation(LinearLayout.VERTICAL);

		// Spread the icons over four rows, filling rows three at a time
		int iconCount=ta.length();
		// Example: iconCount=14 gives fullBlocks=1 and remainder=2, so the rows hold 5,3,3,3.
		// iconCount=20 gives remainder=8, so the rows hold 6,6,5,3.
		int fullBlocks = iconCount/12;	
		int remainder=iconCount-12*(fullBlocks);
		int row[]=new int[4];
		row[0]=row[1]=row[2]=row[3]=3*(fullBlocks);
		// remainder is always 0 to 11 here, so the last branch only handles remainders 10 and 11.
		if(remainder<=3){
			row[0]=row[0]+remainder; 
		}
		else if(remainder<=6){
			row[0]=row[0]+3;
			row[1]=row[1]+(remainder-3);
		}
		else if(remainder<=9){
			row[0]=row[0]+3;
			// All rows started equal, so copying row[0] adds 3 to row[1].
			row[1]=row[0];
			row[2]=row[2]+(remainder-6);
		}
		else if(remainder<=12){
			row[0]=row[0]+3;
			row[1]=row[2]=row[0];
			row[3]=row[3]+(remainder-9);
		}						

		// Icons are a quarter of screen width wide and a ninth of screen height tall. With
		// screenWidth 720, an icon is 180 wide with 30 px side margins and 17 px top and bottom
		// margins (720/42).
		LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(Second_Activity.screenWidth / 4, Second_Activity.screenHeight / 9);
		ivParams.setMargins(Second_Activity.screenWidth / 24, Second_Activity.screenWidth / 42, Second_Activity.screenWidth / 24, Second_Activity.screenWidth / 42);
		// inc is the array index of the first icon in the current row. After each row it advances
		// by that row's count.
		int inc=0;

		for (int i = 0; i < 4; i++) {
			LinearLayout ll = new LinearLayout(parent);
			ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			ll.setOrientation(LinearLayout.HORIZONTAL);

			for (int j = 0; j < row[i]; j++) {
				ImageView iv = new ImageView(parent);
				// The id comes from the icon's array index. Index 2 gives 2*1000+999 = 2999.
				int num=(inc + j) * 1000 + 999;
				iv.setLayoutParams(ivParams);

				iv.setImageDrawable(ta.getDrawable(inc + j));
				iv.setOnClickListener(parent.layoutlistener);
				iv.setId(num);
				ll.addView(iv);

			}
			layout.addView(ll);
			inc = inc + row[i];

		}
		// Every drawable has been read by this point, so the array can be released.
		ta.recycle();

		layoutScrollView.addView(layout);
	}

	void hideItems() {

	}

}
