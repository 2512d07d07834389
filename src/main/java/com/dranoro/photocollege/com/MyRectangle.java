/*
 * Holds one collage cell: its bounds r, a center point, and a rounded rectangle built from them.
 * getPath sizes that rectangle from the static scale, radius and padding on Third_Activity and
 * stores it in transparent. drawPath fills it with a CLEAR paint so that area of the canvas
 * becomes transparent. The padding getters read transparent, so they reflect the last getPath
 * call.
 */
package com.dranoro.photocollege.com;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;

public class MyRectangle {
	public float centerX;
	public float centerY;
	float roundedRadius;
	float curScale;
	int padding;
	RectF r;
	RectF transparent;
	Paint paint;
	Uri imageUri;
	MyRectangle(float left, float top, float right, float bottom) {
		paint = new Paint();
		curScale = 1;
		r = new RectF(left, top, right, bottom);
		centerX = (left + right) / 2;
		centerY = (top + bottom) / 2;
		// Builds transparent at once so the padding getters work before any draw; the radius it
		// reads is then replaced by 30.
		getPath();
		roundedRadius = 30;
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		imageUri = null;
	}

	MyRectangle(float left, float top, float constWidth, float constHeight,
			float radius) {
		this(left, top, left + constWidth, top + constHeight);
		roundedRadius = radius;
	}

	void setCenter(float x, float y) {
		centerX = x;
		centerY = y;
	}

	float getPaddingX() {
		return r.right - transparent.right;
	}

	float getPaddingY() {
		return r.bottom - transparent.bottom;
	}

	Uri getImageUri() {
		return imageUri;
	}

	void setImageUri(Uri uri) {
		imageUri = uri;
	}

	void changeScale(float scale) {
		curScale = scale;
	}

	float getRoundness() {
		return roundedRadius;
	}

	public int getWidth() {
		return r == null ? 0 : (int) (r.right - r.left);
	}

	public int getHeight() {
		return r == null ? 0 : (int) (r.bottom - r.top);
	}

	public void setRoundness(float roundness) {
		roundedRadius = roundness;
	}

	public RectF getBoundedRectangle() {
		return r;
	}

	public void setBoundedRectangle(RectF _r) {
		r = _r;
	}

	public void setNewBoundsCoordinate(float left, float top, float right,
			float bottom) {
		r = new RectF(left, top, right, bottom);
	}

	public void setNewBounds(float left, float top, float width, float height) {
		setNewBoundsCoordinate(left, top, left + width, top + height);
	}

	public Path getPath() 
	{
		Path myPath = new Path();
		// Overwrites curScale and roundedRadius with the Third_Activity statics, so values from
		// changeScale or setRoundness last only until the next call.
		curScale=Third_Activity.curScale;
		roundedRadius=Third_Activity.roundedRadius;
		// Half sizes are scaled about the stored center, and padding is added to both corners, so
		// the shape is shifted right and down, not inset. Example: r from 0 to 100, center 50,
		// scale 0.9 and padding 5 give left 10 and right 100, so getPaddingX returns 0.
		float px=((r.width())*curScale)/2;
		float py=((r.height())*curScale)/2;
		transparent = new RectF(centerX-px+Third_Activity.padding, centerY -py+Third_Activity.padding,
								centerX+px+Third_Activity.padding, centerY +py+Third_Activity.padding);
		myPath.addRoundRect(transparent, roundedRadius, roundedRadius,Path.Direction.CCW);
		return myPath;
	}

	public void drawPath(Canvas canvas) {
		canvas.drawPath(getPath(), paint);
	}

}
