package com.priledor.philstar;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

/**
 * The LiveIt! screen: shows a splash, then hands the AR channel to the AR viewer, another app,
 * and closes.
 */
public class SplashActivity extends Activity {
	private static final int SPLASH_MS = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_ar);

		new Handler().postDelayed(new Runnable() {
			public void run() {
				Intent viewer = new Intent(Intent.ACTION_VIEW,
						Uri.parse("junaio://channels/?filter_channel_id=" + GlobalVariables.helper.getChannel()));
				startActivity(viewer);
				finish();
			}
		}, SPLASH_MS);
	}
}
