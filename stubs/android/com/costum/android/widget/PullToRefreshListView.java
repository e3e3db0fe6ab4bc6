// Stand-in for the PullToRefresh-ListView widget (com.costum.android.widget) PullToRefreshListView: a
// ListView that calls its OnRefreshListener once when, scrolled to its top, it is pulled down far enough.
package com.costum.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class PullToRefreshListView extends ListView {

	private static final int PULL_DISTANCE_PX = 100;

	private OnRefreshListener onRefreshListener;
	private boolean refreshing;
	private boolean tracking;
	private float downY;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	// A child that takes the touch keeps ACTION_DOWN from onTouchEvent, so the start is noted here too.
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			startPull(ev);
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startPull(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			checkPull(ev);
			break;
		case MotionEvent.ACTION_UP:
			checkPull(ev);
			tracking = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startPull(MotionEvent ev) {
		downY = ev.getY();
		tracking = true;
	}

	private void checkPull(MotionEvent ev) {
		if (tracking && !refreshing && onRefreshListener != null
				&& ev.getY() - downY >= PULL_DISTANCE_PX && isAtTop()) {
			refreshing = true;
			onRefreshListener.onRefresh();
		}
	}

	private boolean isAtTop() {
		return getChildCount() == 0
				|| (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
	}

	public interface OnRefreshListener {
		void onRefresh();
	}
}
