package com.priledor.philstar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * The article pager. Opened from the list (extra "test" = "test2") it pages the list's stories
 * and starts at the one whose id the list stored as the array index; opened from a notification
 * it shows the story that directToArticle or issuedate put in the second list.
 */
public class MainActivity extends FragmentActivity {
	private ViewPager pager;
	private ArrayList<Article> articles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pager);

		int start = 0;
		if ("test2".equals(getIntent().getStringExtra("test"))) {
			GlobalVariables.helper.setBrkNws("walaBrkNws");
			articles = GlobalVariables.helper.getAr();
			for (int i = 0; i < articles.size(); i++) {
				if (articles.get(i).getId() == GlobalVariables.helper.getArrayIndex()) {
					start = i;
				}
			}
		} else {
			GlobalVariables.helper.setBrkNws("brkNws");
			articles = GlobalVariables.helper.getAr2();
		}

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ArticlePagerAdapter(getSupportFragmentManager()));
		pager.setCurrentItem(start);
	}

	public void openComments(View v) {
		GlobalVariables.helper.setFB(articles.get(pager.getCurrentItem()).getFBURL());
		Intent intent = new Intent();
		intent.setClass(this, WebViewActivity.class);
		startActivity(intent);
	}

	private class ArticlePagerAdapter extends FragmentStatePagerAdapter {

		public ArticlePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			MyFragment fragment = new MyFragment();
			Bundle args = new Bundle();
			args.putInt("current_page", position);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			return articles.size();
		}
	}
}
