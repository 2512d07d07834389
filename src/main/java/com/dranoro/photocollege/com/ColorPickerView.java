/*
 * Touch color picker over a palette bitmap. The view sizes itself to the bitmap. A touch inside it
 * reads the pixel under the finger as the current color, moves a small circle marker there and
 * redraws. Picks made by touch call FourthActivity.colorPickerViewListener, which can then read
 * getColor. setCoordinates moves the marker and updates the color without that callback. Nothing
 * is drawn until visible is set to true.
 */
package com.dranoro.photocollege.com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

	Bitmap colorPhoto;
	private int color;

	private Paint paint;
	private RectF r;
	private Path p;

	boolean changeColor = false;
	/**
	 * Last accepted marker position. It starts at 20,20, and the initial setPath takes the color
	 * from that pixel.
	 */
	public int X=20,Y=20;

	FourthActivity parentActivity;
	boolean visible;

	public ColorPickerView(Context context, FourthActivity _fs) {
		super(context);

		parentActivity = _fs;
		visible = false;
		InitializeMe();
	}

	private void InitializeMe() {

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(3f);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLACK);

		p = new Path();

		Bitmap tempPhoto = BitmapFactory.decodeResource(getResources(), R.drawable.stitch_colorlist);
		// With a screen width above 800 the palette is stretched to full width and a tenth of that
		// height, so 1080 gives 1080x108. Narrower screens use it at its decoded size.
		if (FourthActivity.screenWidth > 800) {
			colorPhoto = Bitmap.createScaledBitmap(tempPhoto, FourthActivity.screenWidth, FourthActivity.screenWidth / 10, true);
			// The source is recycled only when a scaled copy replaces it. The else branch keeps
			// using it.
			tempPhoto.recycle();
		} else {
			colorPhoto = tempPhoto;
		}

		// Bounds of the palette in view coordinates, matching the measured size. RectF.contains
		// excludes the right and bottom edges, so getPixel always gets in-range coordinates.
		r = new RectF(0, 0, colorPhoto.getWidth(), colorPhoto.getHeight());
		// Keeps the initial placement from calling back into the activity.
		changeColor=false;
		setPath(X, Y);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(colorPhoto.getWidth(), colorPhoto.getHeight());
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (visible) {
			canvas.save();
			canvas.drawBitmap(colorPhoto, 0, 0, null);
			canvas.drawPath(p, paint);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		boolean valueReturn = false;
		int x = (int) e.getX();
		int y = (int) e.getY();

		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			changeColor = true;
			setPath(x, y);
			// Consuming ACTION_DOWN is what lets the following move and up events reach this view.
			valueReturn = true;
			break;
		case MotionEvent.ACTION_MOVE:
			changeColor = true;
			setPath(x, y);
		// ACTION_MOVE has no break and falls into this case. After each move, changeColor is
		// cleared again and the event is consumed.
		case MotionEvent.ACTION_UP:
			changeColor = false;
			valueReturn = true;
			break;
		default:
			break;

		}
		return valueReturn;
	}

	public int getColor() {
		return color;
	}

	public void setCoordinates(int x, int y) {
		changeColor = false;
		setPath(x, y);
	}

	public void setPath(int x, int y) {
		// Points outside the palette are ignored, so the color, marker and X,Y keep their last
		// values.
		if (r.contains(x, y)) {
			X=x;
			Y=y;
			color = colorPhoto.getPixel(X,Y);
			if (changeColor) {

				// Fires only while a touch down or move has set changeColor.
				parentActivity.colorPickerViewListener();
			}
			// Resetting the path keeps a single marker: a circle of radius 4 px centred on the
			// pick.
			p.reset();
			p.moveTo(x, y);
			p.addCircle(x, y, 4, Path.Direction.CW);

			invalidate();
		}

	}
}
