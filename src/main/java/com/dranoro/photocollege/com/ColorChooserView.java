/*
 * Color swatch view that fills a fixed-size area with its current color. It measures itself to the
 * width and height passed at construction and ignores the parent's constraints. It draws a
 * rectangle inset 5 px on every side and repaints whenever changeColor sets a new color, given
 * either as ARGB parts or as a packed int. Touches are not consumed.
 */
package com.dranoro.photocollege.com;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class ColorChooserView extends View {

	public RectF r;

	public Paint rpaint;

	int availWidth, availHeight;
	/**
	 * Starts at 0, which is fully transparent, so nothing shows until changeColor is called.
	 */
	int color;

	FourthActivity parentActivity;

	public ColorChooserView(Context context, FourthActivity _fs, int width, int height) {
		super(context);
		availWidth = width;
		availHeight = height;

		parentActivity = _fs;

		InitializeMe();
	}

	public void InitializeMe() {

		rpaint = new Paint();
		rpaint.setAntiAlias(true);
		rpaint.setStyle(Paint.Style.FILL);
		rpaint.setColor(Color.BLUE);
		// The inset is 5 px per edge. A 200x100 view gives the rectangle (5,5)-(195,95).
		r = new RectF(5, 5, availWidth - 5, availHeight - 5);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(availWidth, availHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		// The paint color is reset from color on every draw, so the blue set in InitializeMe never
		// shows.
		rpaint.setColor(color);

		canvas.drawRect(r, rpaint);

	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		return false;
	}

	public void changeColor(int A, int R, int G, int B) {

		color = Color.argb(A, R, G, B);

		invalidate();
	}

	public void changeColor(int _color) {
		color = _color;
		invalidate();
	}

}
