package com.priledor.philstar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

/**
 * A WebView that shows a title row above its page.
 */
@SuppressWarnings("deprecation")
public class TitleBarWebView extends WebView {
	private View titleBar;

	public TitleBarWebView(Context context) {
		super(context);
	}

	public TitleBarWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TitleBarWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Inflates layoutId, puts the title in its header_title text and shows it at the top.
	 */
	public void setTitle(int layoutId, String title) {
		if (titleBar != null) {
			removeView(titleBar);
		}
		titleBar = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
		((TextView) titleBar.findViewById(R.id.header_title)).setText(title);
		addView(titleBar, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0));
	}
}
