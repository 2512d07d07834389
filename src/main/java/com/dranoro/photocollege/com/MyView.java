/*
 * Shows a bitmap inside one collage cell and lets the user pan it with scroll and fling and
 * pinch-zoom it, keeping the bitmap covering the cell. Touching an empty cell asks the parent
 * Third_Activity to choose an image. setImageBitmap expects tempBitmap to be filled first; it sets
 * the zoom range, then the pan limits, then redraws. cropBitmap renders the same transform into a
 * cell-sized bitmap and recycles the source. The static visibility flag is shared by every MyView.
 */
package com.dranoro.photocollege.com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class MyView extends View implements ScaleGestureDetector.OnScaleGestureListener,
		GestureDetector.OnGestureListener
{
	MyRectangle rect;
	Bitmap tempBitmap;		//shown Bitmap within the rectangle
	int color;				//backgroung color of grid
	private Third_Activity parentActivity;
	float min_zoom,max_zoom;	//minimum and maximum zoom factor
	float scaleFactor,curX,curY;//current scale factor, current x and y position of bitmap
	float availableWidth,availableHeight;    // visible area for this view
	float min_limit_x,min_limit_y;	//minimum x and y of Bitmap
	float max_limit_x,max_limit_y;	//maximum x and y of Bitmap
	private GestureDetector gd;
    private ScaleGestureDetector sgd;
    boolean scaling=false,animate=false,scrolling=false;
	boolean choosingImage;
	final int id;
	static boolean visibility;
	// Methods of this View
	public MyView(Context context, Third_Activity _fs, MyRectangle _r, int _id)
	{
		super(context);
		min_zoom=0.25f;
		max_zoom=1;
		visibility = true;
		//Detectors for gestures and multiple touches
		gd = new GestureDetector(context, this);
        sgd = new ScaleGestureDetector(context, this);
        parentActivity=_fs;
        choosingImage = false;
        id=_id;
		initializePositions(_r);
	}

	void initializePositions(MyRectangle _r)
	{
		rect = _r;
		availableWidth = rect.r.width();
		availableHeight = rect.r.height();
		scaleFactor = 1f;
		color = Color.GRAY;
		// A cell that already has an image URI asks the activity to load it, and choosingImage
		// blocks a second pick while it loads.
		if (_r.imageUri != null)
		{
			choosingImage = true;
			parentActivity.loadImage(this);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension((int) availableWidth, (int) availableHeight);
	}
	@Override
	public void onDraw(Canvas c)
	{
		super.onDraw(c);
		if (tempBitmap != null)
			choosingImage = true;
		if(tempBitmap!=null)
		{
			if (tempBitmap.isRecycled())
			{
				Log.w("ResizeView", "I got a recycled Bitmap to Draw");
				tempBitmap = null;
				choosingImage = false;
			}
			else
			{
				// curX and curY are in bitmap pixels because the canvas is scaled first; setLimits
				// and cropBitmap use the same order.
				c.scale(scaleFactor, scaleFactor);
				c.drawBitmap(tempBitmap,curX,curY,null);
			}
		}
	}

	void changeColor(int _color) {
		color = _color;
	}

	void setLimits() {
		max_limit_x = -Third_Activity.padding;
		max_limit_y = -Third_Activity.padding;
		// Limits are in unscaled bitmap pixels, so the visible width is divided by the scale.
		// Example: width 300, scale 0.5, bitmap 800 wide and padding 10 give max -10 and min
		// 600-800+10 = -190, so curX stays between -190 and -10.
		min_limit_x = availableWidth/scaleFactor - tempBitmap.getWidth() - max_limit_x;
		min_limit_y = availableHeight/scaleFactor - tempBitmap.getHeight() - max_limit_y;
		// A bitmap smaller than the view would make min exceed max; pinning min to max fixes it at
		// -padding.
		if (min_limit_x > max_limit_x)
			min_limit_x = max_limit_x;
		if (min_limit_y > max_limit_y)
			min_limit_y = max_limit_y;
		curX = Math.min(Math.max(min_limit_x, curX), max_limit_x);
		curY = Math.min(Math.max(curY, min_limit_y), max_limit_y);
	}
	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		boolean result = false;
		if(visibility == true)
		{
			if (e.getAction() == MotionEvent.ACTION_DOWN
					&& tempBitmap == null)
			{
				if (!choosingImage)
				{
					Log.d("check", "ondown");
					chooseImage();
				}
				result = true;
			}

			else if (tempBitmap != null)
			{
				// The scale detector sees every event, but the gesture detector is skipped during
				// a pinch so the fingers don't also pan the image.
				sgd.onTouchEvent(e);
				if (!scaling)
					gd.onTouchEvent(e);
				if (e.getAction() == MotionEvent.ACTION_UP)
				{
					scaling = false;
					scrolling = false;
				}
				result = true;
			}
		}
		return result;
	}

	void chooseImage()
	{
		choosingImage = true;
		parentActivity.chooseImage(this);
	}

	synchronized void setImageBitmap()
	{
		if (tempBitmap != null && !tempBitmap.isRecycled())
		{
			choosingImage = true;
			Third_Activity.imageSelected++;
			// Zoom first, because setLimits divides by the scaleFactor this sets.
			setScaleZoom();
			setLimits();
			invalidate();
		} else {
			Log.e(
					"check",
					"ResizeView setImageBitmap(): received recycled or bull bitmap");
			choosingImage = false;
			tempBitmap = null;
		}
	}

	void setScaleZoom()
	{
		float curWidth = tempBitmap.getWidth();
		float curHeight = tempBitmap.getHeight();
		float widthRatio = rect.r.width() / curWidth;
		float heightRatio = rect.r.height() / curHeight;
		// The larger ratio makes the scaled bitmap cover the whole cell. Example: cell 300x200 and
		// bitmap 600x800 give ratios 0.5 and 0.25, so zoom ranges from 0.5 to 1.0 and starts at
		// 0.75.
		min_zoom = Math.max(widthRatio, heightRatio);
		max_zoom = min_zoom * 2;
		scaleFactor = (min_zoom + max_zoom);
		scaleFactor /= 2;
		invalidate();
	}

	public boolean onDown(MotionEvent arg0) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent starting_event, MotionEvent now_event,
			float velocity_x, float velocity_y) {
		scrolling = true;
		float factor = (float) now_event.getEventTime();
		// Time and velocities are divided by 10 until no larger than 1, so a fling moves the image
		// at most one pixel per axis, clamped as in onScroll.
		while (factor > 1)
			factor = factor / 10;
		while (Math.abs(velocity_x) > 1)
			velocity_x /= 10;
		while (Math.abs(velocity_y) > 1)
			velocity_y /= 10;
		float drawn_x = velocity_x * factor;
		float drawn_y = velocity_y * factor;
		if (drawn_x < 0)
			curX = Math.max(min_limit_x, curX + drawn_x);
		else
			curX = Math.min(max_limit_x, curX + drawn_x);
		if (drawn_y < 0)
			curY = Math.max(min_limit_y, curY + drawn_y);
		else
			curY = Math.min(max_limit_y, curY + drawn_y);

		invalidate();
		return true;
	}
	public void animateStart()
	{

	}
	public void onLongPress(MotionEvent arg0)
	{
		if (tempBitmap != null && !scrolling && !scaling)
			chooseImage();
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1,
			float distance_x, float distance_y) {
		scrolling = true;
		// Distances are the previous position minus the current one, so they are subtracted; a
		// positive one can only hit the lower limit, a negative one the upper.
		if (distance_x > 0)
			curX = Math.max(min_limit_x, curX - distance_x);
		else
			curX = Math.min(max_limit_x, curX - distance_x);
		if (distance_y > 0)
			curY = Math.max(min_limit_y, curY - distance_y);
		else
			curY = Math.min(max_limit_y, curY - distance_y);

		invalidate();
		return true;
	}

	public void onShowPress(MotionEvent arg0)
	{

	}

	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	/**
	 * Scale Gesture Detectors methods *
	 */
	@Override
	public boolean onScale(ScaleGestureDetector arg0)
	{

		scaleFactor *= arg0.getScaleFactor();
		// Clamps the running factor to the range set in setScaleZoom, then recomputes pan limits
		// for the new scale.
		scaleFactor = Math.max(min_zoom, Math.min(scaleFactor, max_zoom));
		setLimits();
		invalidate();
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector arg0)
	{
		scaling = true;
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector arg0) {
		scaling = false;
	}

	public Bitmap cropBitmap()
	{
		visibility = false;
		Bitmap image;
		image = Bitmap.createBitmap((int) rect.r.width(), (int) rect.r.height(),
                                Bitmap.Config.ARGB_8888);
		final Canvas c = new Canvas(image);
		c.scale(scaleFactor, scaleFactor);
		// Draws with the same scale and offset as onDraw so the output matches what the cell
		// shows, then recycles the source; afterwards the view is empty and touch handling for
		// every MyView is off.
		if (!(tempBitmap == null) && !tempBitmap.isRecycled()) {
			Log.i("check", "ResizeView: bitmap is not null");
			c.drawBitmap(tempBitmap, curX, curY, null);
			tempBitmap.recycle();
			tempBitmap = null;
			System.gc();
		} else
			Log.i("check", "ResizeView: bitmap is null or recycled");
		Log.v("check", "Bitmap is crroped and sent");

		return image;
	}

    public void drawImage(Canvas c)
	{
		// The scale is not saved or restored, so it stays on the caller's canvas; like cropBitmap
		// this recycles tempBitmap, so it draws only once.
		c.scale(scaleFactor, scaleFactor);
		if (!(tempBitmap == null) && tempBitmap.isRecycled()== false)
		{
			c.drawBitmap(tempBitmap, curX, curY, null);
			tempBitmap.recycle();
			tempBitmap = null;
			System.gc();
		}
	}
}
