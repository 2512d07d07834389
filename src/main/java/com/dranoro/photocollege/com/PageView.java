/*
 * Draws a page indicator: a row of numCircles gray dots with a white one at the current index, all
 * sized from Second_Activity.screenWidth.
 */
package com.dranoro.photocollege.com;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class PageView extends View
{
	int availWidth,availHeight,curCircles,numCircles;
	float spacing;
	int cy;
	float firstX,radius;
	Paint normalPaint,circlePaint;
	
	Second_Activity parent;
	public PageView(Second_Activity launch,int num) 
	{
		super(launch);
		parent = launch;
		numCircles = num;
		normalPaint = new Paint();
		normalPaint.setStyle(Paint.Style.FILL);
		normalPaint.setAntiAlias(true);
		normalPaint.setColor(Color.GRAY);
		
		circlePaint = new Paint();
		circlePaint.setStyle(Paint.Style.FILL);
		circlePaint.setAntiAlias(true);
		circlePaint.setColor(Color.WHITE);
		 
		
		availWidth = Second_Activity.screenWidth;
		availHeight = Second_Activity.screenWidth/20;
		// Example: width 1080 and 5 dots give height 54, spacing 135 by integer division, dots
		// from x 270 to 810, radius 26 and cy 27.
		spacing =  availWidth/(numCircles+3);	
		firstX=2*spacing;
		radius = (availHeight-1)/2;
		cy = availHeight/2;
			
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(availWidth, availHeight);
	}
	
	@Override
	public void onDraw(Canvas c)
	{
		super.onDraw(c);
		for (int i = 0; i < numCircles; i++) 
		{
			if(curCircles!=i)
				c.drawCircle(firstX+i*spacing, cy, radius, normalPaint);
			else
				c.drawCircle(firstX+i*spacing, cy, radius, circlePaint);	
		}		
	}
	
	void drawAgain(int value)
	{
		// Any value up to numCircles is accepted; numCircles itself or a negative one leaves every
		// dot gray.
		if(value<=numCircles)
		{
			curCircles = value;
			invalidate();
		}
	}

}
