/*
 * The application object for the app. A static helper reachable from any component, such as the
 * GCM service, holds shared flags. Its methods load the stored Twitter token pair and send screen
 * views to Google Analytics.
 */
package com.priledor.philstar;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import twitter4j.Twitter;
import twitter4j.auth.RequestToken;

public class GlobalVariables extends Application {

	private int TWITTER_AUTH = 0;
	/**
	 * This is static, so it exists even before the Application instance is created, and every
	 * class uses the same helper.
	 */
	public static GlobalVariablesHelper helper = new GlobalVariablesHelper();

	private String accessToken;
	private String accessTokenSecret;
	private RequestToken mRequestToken;
	private Twitter mTwitter;
	
	/**
	 * Loads the stored Twitter access token and secret.
	 */
	public void accessTwitter(Context c) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(c);
		// Both values come back as null when no token has been saved under these keys.
		accessToken = settings.getString("twitter_access_token", null);
        accessTokenSecret = settings.getString("twitter_access_token_secret", null);
	}

	public void sendAnalytics(String whatpage, EasyTracker easyTracker){
		// "&cd" sets the screen name. For example, whatpage "Home" is sent as "Android Home Page".
		easyTracker.set("&cd",
				  "Android " + whatpage + " Page");
		easyTracker.send(MapBuilder
			      .createAppView()
			      .build()
			      );
	}
	
	public void sendAnalyticsClick(String whatpage, EasyTracker easyTracker){
		// Unlike sendAnalytics, this sends the page name exactly as given, without a prefix or
		// suffix.
		easyTracker.set("&cd", whatpage);
		easyTracker.send(MapBuilder
			      .createAppView()
			      .build()
			      );
	}
	
}
