/*
 * A doodle layer: finger strokes are built as smoothed curves in curPath, drawn live over the
 * bitmap curBmp, and on lift burned into curBmp and saved, newest first, in undoPaths. Touches
 * count only while visibility is true and FourthActivity is in DOODLE mode; colour and width come
 * from the FourthActivity statics on every frame. initialize must run, through prepareToDraw or
 * reset, before drawing, since it creates the bitmap, canvas, paint and undo list; onFinish
 * releases them.
 */
package com.dranoro.photocollege.com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class PaintingView extends View {
  Path curPath;
  Paint curPaint;
  Bitmap curBmp;
  Canvas curCanvas;
  float curX, curY;//current x and y coordinate
  ArrayList<PathObject> undoPaths;
  int colorX,colorY;
  int id;
  int availWidth,availHeight;
  boolean visibility;
  public PaintingView(Context context, MyRectangle _rect,int _id) {
	super(context);
    id = _id;
    availWidth = FourthActivity.screenWidth-FourthActivity.padding;
    // Sizes the layer to the screen less FourthActivity.padding.
    availHeight = FourthActivity.screenHeight-FourthActivity.padding;
    visibility = false;
  }

  public void prepareToDraw()
  {
	  
	  // Does nothing unless visibility was set true first.
	  if(visibility)
	  {
		initialize();
	  }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
  {
  	setMeasuredDimension(availWidth, availHeight);
  }		 

  void initialize()
  {
    undoPaths = new ArrayList<PathObject>();
    if (curBmp != null && curBmp.isRecycled())
        curBmp = null;
    try
    {
        curBmp = Bitmap.createBitmap(availWidth, availHeight, Bitmap.Config.ARGB_8888);
    }
    catch (Exception e)
    {
        Log.i("check","initialize +creating bitmap"+ e);
    }
	curPath = new Path();
	curCanvas = new Canvas(curBmp);
    curPaint = new Paint();
    curPaint.setAntiAlias(true);
    curPaint.setStyle(Paint.Style.STROKE);
	curPaint.setStrokeWidth(FourthActivity.paintStroke);
    invalidate();
  }
  
  //Method Overriding
  @Override
  public void onDraw(Canvas c) 
  {
	Log.d("check","paint VIewon draw");
	if(visibility)
	{
		super.onDraw(c);
	  	if(!(curBmp==null) && !curBmp.isRecycled())
	  	{
	        // Reading the statics each frame makes the live stroke follow the current picker
	        // before it is committed.
	        curPaint.setColor(FourthActivity.paintColor);
		    curPaint.setStrokeWidth(FourthActivity.paintStroke);
	  		c.drawBitmap(curBmp, 0, 0, null);
	  		c.drawPath(curPath, curPaint);
	  	}
        else
            curBmp=null;
    }
  }

  //Very important Method(Method Overriding)
  @Override
  public boolean onTouchEvent(MotionEvent e)
  {
		boolean result = false;
        if(FourthActivity.curMode==FourthActivity.Mode.DOODLE && visibility)
		{
            switch (e.getAction()) 
			{
                case MotionEvent.ACTION_DOWN: 
                    paintTouchStart(e.getX(), e.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    paintTouch(e.getX(), e.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    paintTouchEnd(e.getX(), e.getY());
                    break;
                default:
                    return result;
            }
            invalidate();
            result = true;
        }
        return result;
  }
  
 // When user just touches the screen
  void paintTouchStart(float a, float b) 
  {
		// Marks this view as the one last drawn on.
		FourthActivity.currentPaintId = id; 
		curPath = new Path();
		curX = a;
	    curY = b;
        curPath.moveTo(curX, curY);
  }
  
  //When user moves his finger on the screen
  void paintTouch(float a, float b) 
  {
	float dx = Math.abs(curX - a);
    float dy = Math.abs(curY - b); 
    // Moves under 3 px add no curve and keep the anchor, so slow moves add up until one does.
    if (dx >= 3 || dy >= 3) 
	{
        // The last point is the control point and the midpoint the end, which rounds corners.
        // Example: from (10,10) to (20,14) adds a curve ending at (15,12).
        curPath.quadTo(curX, curY, (curX + a)/2, (curY + b)/2);
        curX = a;
        curY = b;
    }
  }
  
  //When user just removes his finger from the screen
  void paintTouchEnd(float a, float b) 
  {
	  if (curBmp != null) 
	  {
	      curCanvas.drawPath(curPath, curPaint);
          addNewObject(curPath, curPaint);
          // A fresh path keeps the saved one from being extended by the next stroke.
          curPath = new Path();
      }
  }

  void addNewObject(Path _path,Paint _paint)
  {
      PathObject po = new PathObject(_path, _paint);
      undoPaths.add(0, po);
  }
  //Will be used for undo option
  private class PathObject
  {
      Path mpath;
      Paint mpaint;
      PathObject(Path _path,Paint _paint)
      {
          mpath = _path;
          // Copies colour, style and width into a new Paint, since curPaint has its colour reset
          // every frame.
          mpaint = new Paint();
          mpaint.setAntiAlias(true);
          mpaint.setColor(_paint.getColor());
          mpaint.setStyle(_paint.getStyle());
          mpaint.setStrokeWidth(_paint.getStrokeWidth());
      }
  }
  void removeLastPath()
  {
      undoPaths.remove(0);
  }
  void undo()
  {
      if(undoPaths.size()>0)
      {
          if (curBmp != null)
          {
              curBmp.recycle();
              curBmp = null;
              System.gc();
          }
          curBmp = Bitmap.createBitmap(availWidth, availHeight, Bitmap.Config.ARGB_8888);
          curCanvas = new Canvas(curBmp);
          int len = undoPaths.size();
          // Redraws every stroke but the newest, oldest first, then drops the newest. Example: a
          // list of C, B, A redraws A then B and removes C.
          for (int i = len - 1; i > 0; i--)
          {
              curCanvas.drawPath(undoPaths.get(i).mpath, undoPaths.get(i).mpaint);
          }
          removeLastPath();
          invalidate();
      }
  }
  //Resets the path
  void reset()
  {
	  // Releases the bitmap and list, then builds empty ones.
	  onFinish();
	  initialize();
  }

  public void setCoordinates(int x,int y)
  {
	      colorX = x;
	      colorY = y;
  }
  public void onFinish()
  {
	if (curBmp != null)
	{
		curBmp.recycle();
		curBmp = null;
	}
	if(undoPaths!=null)
        undoPaths.clear();
    // undoPaths stays null until initialize runs again.
    undoPaths = null;
  }
}
