/*
 * Square view, screenWidth on each side, that paints a solid colour and the cell outlines from a
 * RectangleList into an off-screen bitmap, then copies that bitmap to the screen. The constructor
 * paints the bitmap once. After setColor has been called, each onDraw repaints it with the current
 * colour before copying, so later changes to rect or showPlusSigns appear on the next invalidate.
 */
package com.dranoro.photocollege.com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class FrameView extends View {

	enum BACKGROUND {
		COLOR};

	BACKGROUND bg;
	boolean visible ;
	boolean showPlusSigns;
	boolean applyFrame;
	ArrayList<MyView> rect;
	int screenWidth ;
	Bitmap curBackground ;
	Rect bounds ;
	Canvas curCanvas;
	RectangleList rl;

	int color;

	public FrameView(int width,Context context,RectangleList rectangleList) {
		super(context);
		rl=rectangleList;
		Log.d("check","width"+width);
		bg = BACKGROUND.COLOR;
		visible = false;
		showPlusSigns=false;
		applyFrame = false;
		screenWidth = width ;
		// The backing bitmap and its canvas live as long as the view; onFinish recycles the
		// bitmap.
		curBackground = Bitmap.createBitmap(screenWidth, screenWidth,
				Bitmap.Config.ARGB_8888);

		bounds = new Rect(0, 0, screenWidth, screenWidth);
		curCanvas = new Canvas(curBackground);
		// color is still 0 here because only setColor assigns it, so white is the starting colour.
		if (color == 0)
			color = Color.WHITE;
		
		drawColor(curCanvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(screenWidth, screenWidth);
	}

	@Override
	public void onDraw(Canvas c) {
		super.onDraw(c);
		if(visible){
			

			if (bg == BACKGROUND.COLOR)
				drawColor(curCanvas);

			Log.d("check", "visible");
		}
		
		c.drawBitmap(curBackground, 0, 0, null);
	}

	public void setColor(int color) {
		visible = true; 
		bg = BACKGROUND.COLOR;
		this.color = color;
		invalidate();
	}

	public void drawColor(Canvas c) {
		c.drawColor(color);
		rl.draw(c);
		// Plus signs for every cell appear only until a colour is chosen. After that, they are
		// drawn only for the cells in rect, and only while showPlusSigns is set.
		if(!visible)
			rl.drawplusSign(c);
		if(showPlusSigns){
			rl.drawplusSign(c, rect);
		}
	}
	void setRect(ArrayList <MyView> rect){
		this.rect=rect;
		Log.d("check", "rect " +this.rect);
	}
public void setColorCoordinates(int x, int y){
	X=x;
	Y=y;
}
int X;
int Y;

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		
		// Returning false lets touches pass to the views underneath.
		return false;
	}
	
	
	/**
	 * remove the background image for this element and free any pre-allocated
	 * resources
	 */
	public void onFinish() {
		if( curBackground != null ){
			curBackground.recycle();
			curBackground = null ;
		}
		
	}
}
