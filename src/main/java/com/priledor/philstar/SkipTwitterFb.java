package com.priledor.philstar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * First-run screen: invites the reader to connect Facebook or Twitter in the settings.
 */
public class SkipTwitterFb extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.skiptwitterfb);
	}

	public void skip(View v) {
		finish();
	}
}
