/*
 * Pairs an ImageView with its MyRectangle cell and id; drawImage shows a bitmap stretched with
 * FIT_XY to fill the view, ignoring aspect ratio, then asks for a redraw.
 */
package com.dranoro.photocollege.com;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class MyImageView{
	ImageView imageView;
    MyRectangle rect;
    int id;
    boolean visibility;
	MyImageView(ImageView _image, MyRectangle _rect, int _id) 
	{
		imageView=_image;
		rect=_rect;
		id=_id;
		visibility = false;
	}
	void drawImage(Bitmap bmp)
	{
		imageView.setImageBitmap(bmp);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.invalidate();
	}
}
