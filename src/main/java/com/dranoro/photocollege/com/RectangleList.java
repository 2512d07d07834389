/*
 * Keeps an ordered list of MyRectangle objects and draws them on a Canvas. draw hands each
 * rectangle to its own drawPath, while drawplusSign paints a plus mark at each rectangle's centre.
 * The second drawplusSign overload walks MyView objects instead and marks only some of them, using
 * each view's rect. Lookup returns null outside the list, and removal returns null at or past the
 * end.
 */
package com.dranoro.photocollege.com;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

public class RectangleList {
	ArrayList<MyRectangle> list;
	 private Paint mPaint;   
	 RectangleList()
	 {
		 list=new ArrayList<MyRectangle>();
	 }
	 /**
	  * The given list is stored as is, not copied, so changes made through either reference show
	  * up in both.
	  */
	 RectangleList(ArrayList<MyRectangle> _list)
	 {
		 list=_list;
	 }
	 synchronized void addRectangle(MyRectangle rect)
	 {
		 list.add(rect);
	 }
	 void addRectangle(MyRectangle rect,int pos)
	 {
		 list.add(pos,rect);
	 }
	 Object removeRectangle(int pos)
	 {
		 // Gives null when pos is at or past the end, otherwise the element taken out.
		 return (list.size()>pos)?list.remove(pos):null;
	 }
	 Object removeRectangle()
	 {
		 // Takes from the front, so paired with the one-argument addRectangle, which appends,
		 // items come out in the order they went in; an empty list gives null.
		 return (list.size()>0)?list.remove(0):null;
	 }
	 MyRectangle getRectangle(int pos)
	 {
		 // Checks both bounds: pos -1 or pos equal to size both give null.
		 return(pos>=0&&pos<list.size())?list.get(pos):null;
	 }
	 void draw(Canvas canvas)
	 {
		 for(MyRectangle elem:list)
		 {
			 elem.drawPath(canvas);
		 }
	 }
         
         void drawplusSign(Canvas c)
         {
             for(MyRectangle elem:list)
             {
                    // The centre is truncated to int, and four 20-pixel arms with stroke 8 form a
                    // plus 40 pixels across; for example, centre (100.7, 50.2) draws from (100,50)
                    // to (120,50), (80,50), (100,70) and (100,30).
                    int midpointX = (int) elem.centerX;
                    int midpointY = (int) elem.centerY;
                    mPaint = new Paint();
                    int color = Color.parseColor("#F5F5F5");
                    mPaint.setColor(color);
                    mPaint.setStrokeWidth(8);
                    c.drawLine(midpointX, midpointY, midpointX + 20, midpointY, mPaint);
                    c.drawLine(midpointX, midpointY, midpointX - 20, midpointY, mPaint);
                    c.drawLine(midpointX, midpointY, midpointX, midpointY + 20, mPaint);
                    c.drawLine(midpointX, midpointY, midpointX, midpointY - 20, mPaint);
               
             }
         }
         void drawplusSign(Canvas c,ArrayList<MyView> myViews)
         {
             for(MyView myView:myViews)
             {
                // A view that carries a tempBitmap gets no plus; the others are marked at their
                // rectangle's centre.
                if(myView.tempBitmap==null)
                {
                    MyRectangle elem=myView.rect;
                    int midpointX = (int) elem.centerX;
                    int midpointY = (int) elem.centerY;
                    mPaint = new Paint();
                    int color = Color.parseColor("#F5F5F5");
                    mPaint.setColor(color);
                    mPaint.setStrokeWidth(8);
                    c.drawLine(midpointX, midpointY, midpointX + 20, midpointY, mPaint);
                    c.drawLine(midpointX, midpointY, midpointX - 20, midpointY, mPaint);
                    c.drawLine(midpointX, midpointY, midpointX, midpointY + 20, mPaint);
                    c.drawLine(midpointX, midpointY, midpointX, midpointY - 20, mPaint);
                }
             }
         }
}
