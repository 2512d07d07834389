/*
 * Backs a list or grid with one row per font: each row is a TextView from the item layout whose
 * typeface is loaded from the asset path in the first array and whose label comes from the second
 * array at the same index. Rows are reused by keeping the TextView in the row view's tag.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranoro.photocollege.com.R;

public class StitchFontAdapter extends BaseAdapter {
	
	Context context;
	String[] fonts;
	String[] fonts_names;
	private LayoutInflater mInflater;

	public StitchFontAdapter(Context con, String[] fontsList,String[] fonts_names_new) {
		context=con;
		fonts=fontsList;
		fonts_names=fonts_names_new;
		
		mInflater=LayoutInflater.from(con);
	}

	@Override
	public int getCount() {
		
		// The path array sets the row count, so the names array must be at least as long.
		return fonts.length;
	}

	@Override
	public Object getItem(int position) {
		
		// Returns the boxed position, not a font entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_icon_text, null);
			holder = (TextView) convertView.findViewById(R.id.fontTextType);
			convertView.setTag(holder);
		} else {
			holder = (TextView) convertView.getTag();
		}
		// A new Typeface is built from assets on every bind, including reused rows.
		Typeface tf=Typeface.createFromAsset(context.getAssets(),fonts[position]);
		holder.setTypeface(tf);
		holder.setText(fonts_names[position]);
		return convertView;
	}
}
