package com.dranoro.photocollege.com;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view of pages, each width px wide. When a touch ends it settles on the
 * nearest page, tells OnTouchStop its index and calls OnEndAction on the last page.
 */
public class MScrollView extends HorizontalScrollView {

	public interface OnEndAction {
		void onLastPage();
	}

	public interface OnTouchStop {
		void onStop(int curItem);
	}

	int pages, pageWidth;
	OnEndAction endAction;
	OnTouchStop touchStop;

	public MScrollView(Context context, int pages, int width) {
		super(context);
		this.pages = pages;
		pageWidth = width;
	}

	public void setEndAction(OnEndAction action) {
		endAction = action;
	}

	public void setTouchEnd(OnTouchStop stop) {
		touchStop = stop;
	}

	public void returnToFirst() {
		// Also stops a settling scroll that is still on its way to the last page.
		smoothScrollTo(0, 0);
		if (touchStop != null)
			touchStop.onStop(0);
	}

	@Override
	public void addView(View child) {
		// The content spans every page, so the last page can be reached even past a narrower child.
		child.setMinimumWidth(pages * pageWidth);
		super.addView(child);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = super.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			// Rounds to the nearest page, with halfway going up. With 300 px pages, scroll 449
			// settles on page 1 and 450 on page 2.
			int page = (getScrollX() + pageWidth / 2) / pageWidth;
			// smoothScrollTo replaces the fling that the release may have started.
			smoothScrollTo(page * pageWidth, 0);
			if (touchStop != null)
				touchStop.onStop(page);
			// Fires on every release that settles on the last page, not only the first one.
			if (page == pages - 1 && endAction != null)
				endAction.onLastPage();
			// Release and cancel events are always reported as consumed.
			result = true;
		}
		return result;
	}
}
