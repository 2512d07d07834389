/*
 * Draws a horizontal slider whose thumb position x stays between min and max, with the part left
 * of the thumb in blue and the rest in gray. Touches move the thumb, and on each down, move or up
 * the bar reports its 0 to 100 progress to the owning FourthActivity through
 * onMySeekBarChangeListener with this bar's id.
 */
package com.dranoro.photocollege.com;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class MySeekBar extends View
{
	//Simple Serial custom seekbar
	Paint spaint;
	FourthActivity parentActivity;

	//Size related Members
	int radius,availWidth,availHeight,id;     //Total size of seekbar view
	float x; //Current position of Circle
	int min,max;  //min= radius+2 and max=availWidth-radius-2

	Color blueColor;
	RectF r;
	int trackHeight;
	public MySeekBar(Context context, FourthActivity _activity, int width,
			int height, int _id)
	{
		super(context);
		parentActivity = _activity;
		availWidth = width;
		availHeight = height;
		id = _id;
		InitializeMe();
	}

	void InitializeMe()
	{
		spaint = new Paint();
		spaint.setAntiAlias(true);
		spaint.setStyle(Paint.Style.FILL);
		spaint.setStrokeWidth(2);
		spaint.setStrokeJoin(Paint.Join.ROUND);
		spaint.setStrokeCap(Paint.Cap.ROUND);
		spaint.setColor(Color.BLUE);
		// Example: height 40 and width 200 give radius 18, min 20, max 162 and a track 6 high from
		// y 17 to 23; x starts at max, so progress starts at 100.
		radius = (availHeight / 2) - 2;
		min = radius + 2;
		max = availWidth - radius - 2;
		x = max;
		trackHeight=radius/3;
		r = new RectF(min, (availHeight-trackHeight) / 2,
			max, (availHeight+trackHeight) / 2);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(availWidth, availHeight);
	}

	@Override
	public void onDraw(Canvas c)
	{
		spaint.setAlpha(255);
		RectF l = new RectF(r.left,r.top,x,r.bottom);
		RectF rl=new RectF(x,r.top,r.right,r.bottom);
		int col = Color.parseColor("#a8a8a8");
		spaint.setColor(col);
		c.drawCircle(r.right, (r.bottom + r.top) / 2,trackHeight/2,spaint);
		c.drawRoundRect(rl, 0, 0, spaint);
		spaint.setARGB(255,103,200,234);
		c.drawCircle(r.left, (r.bottom + r.top) / 2,trackHeight/2,spaint);
		c.drawRoundRect(l, 0, 0, spaint);
		spaint.setAlpha(180);
		c.drawCircle(x, (r.bottom + r.top) / 2, (int) (radius / 1.3f), spaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		boolean result = false;
		// Only touches outside the thin track strip r move the thumb; touches on the strip itself
		// return false.
		if (!r.contains(e.getX(), e.getY()))
		{
			switch (e.getAction())
			{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				x = e.getX();
				if (x > max)
					x = max;
				else if (x < min)
					x = min;
				break;
			case MotionEvent.ACTION_UP:
				break;
			default:
				return result;
			}
			// Reached for down, move and up, so the listener hears the current value on each of
			// them.
			onStopTracking();
			invalidate();
			result = true;
		}
		return result;
	}

	public float getProgress() {
		// Example: min 20, max 162 and x 91 give 50.
		return (x - min) * 100 / (max - min);
	}

	public float getSize() {
		return (getProgress() / 100);
	}

	public void onStopTracking() {
		parentActivity.onMySeekBarChangeListener(id, getProgress());
	}
}
