/*
 * Turns a press on a row's grip into a drag. The press records the row's position and view and
 * enters drag mode, later moves go to the DragListener, and a release or cancel leaves drag mode;
 * a release over another row is then reported to the DropListener. Touches that begin anywhere
 * else get the ordinary ListView handling. Every listener is optional, and each call is skipped
 * when none is set.
 */
package com.galsaren.DragNDrop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.priledor.philstar.R;

/**
 * A ListView whose rows are dragged by their grip (ImageView01): touching a grip and moving drags
 * that row, and letting go over another row drops it there.
 */
public class DragNDropListView extends ListView {
	private boolean mDragMode;
	private int mStartPosition = INVALID_POSITION;
	private View mDragView;

	private DropListener mDropListener;
	private RemoveListener mRemoveListener;
	private DragListener mDragListener;

	public DragNDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DropListener l) {
		mDropListener = l;
	}

	public void setRemoveListener(RemoveListener l) {
		mRemoveListener = l;
	}

	public void setDragListener(DragListener l) {
		mDragListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int x = (int) ev.getX();
		final int y = (int) ev.getY();

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			int position = pointToPosition(x, y);
			if (position != INVALID_POSITION && onGrip(position, x, y)) {
				mDragMode = true;
				mStartPosition = position;
				// Children are indexed from the first visible row, so with position 12 and first
				// visible 10 this is child 2.
				mDragView = getChildAt(position - getFirstVisiblePosition());
				if (mDragListener != null) {
					mDragListener.onStartDrag(mDragView);
				}
				return true;
			}
		}
		if (!mDragMode) {
			// Outside a drag, events reach ListView as usual, so scrolling and taps still work.
			return super.onTouchEvent(ev);
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (mDragListener != null) {
				mDragListener.onDrag(x, y, this);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragMode = false;
			if (mDragListener != null) {
				mDragListener.onStopDrag(mDragView);
			}
			int endPosition = pointToPosition(x, y);
			// A cancel never drops, and a release over the starting row or between rows leaves the
			// order unchanged.
			if (ev.getAction() == MotionEvent.ACTION_UP && mDropListener != null
					&& endPosition != INVALID_POSITION && endPosition != mStartPosition) {
				mDropListener.onDrop(mStartPosition, endPosition);
			}
			// Clearing these means the next press starts without any state left from this gesture.
			mDragView = null;
			mStartPosition = INVALID_POSITION;
			break;
		}
		return true;
	}

	/**
	 * True when (x, y), in list coordinates, lies on the grip of the row at position.
	 */
	private boolean onGrip(int position, int x, int y) {
		View row = getChildAt(position - getFirstVisiblePosition());
		View grip = row == null ? null : row.findViewById(R.id.ImageView01);
		if (grip == null) {
			return false;
		}
		// The grip's offsets are relative to its row and the row's are relative to the list, so
		// the two add up: with a row top of 200, a grip top of 10 and a grip height of 40, y must
		// lie in [210, 250).
		int left = row.getLeft() + grip.getLeft();
		int top = row.getTop() + grip.getTop();
		return x >= left && x < left + grip.getWidth() && y >= top && y < top + grip.getHeight();
	}
}
