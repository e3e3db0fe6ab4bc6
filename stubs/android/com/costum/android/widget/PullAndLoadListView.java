// Stand-in for the PullToRefresh-ListView widget (com.costum.android.widget) PullAndLoadListView: a
// PullToRefreshListView that calls its OnLoadMoreListener once when it is scrolled down to its last
// item (a list that shows all its items at once has nothing more to scroll to).
package com.costum.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

public class PullAndLoadListView extends PullToRefreshListView {

	private OnLoadMoreListener onLoadMoreListener;
	private boolean loading;

	public PullAndLoadListView(Context context) {
		super(context);
		init();
	}

	public PullAndLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PullAndLoadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// only the position matters, see onScroll
			}

			@Override
			public void onScroll(AbsListView view, int first, int visibleCount, int total) {
				checkLoadMore(first, visibleCount, total);
			}
		});
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		onLoadMoreListener = listener;
	}

	public void onLoadMoreComplete() {
		loading = false;
	}

	private void checkLoadMore(int first, int visibleCount, int total) {
		boolean hasItems = total > 0 && total > getHeaderViewsCount() + getFooterViewsCount();
		if (hasItems && first > 0 && first + visibleCount >= total && onLoadMoreListener != null && !loading) {
			loading = true;
			onLoadMoreListener.onLoadMore();
		}
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}
}
