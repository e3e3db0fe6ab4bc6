/*
 * Keeps the app's saved strings (date issue, weather, login names and flags, Disqus account) in
 * one private SharedPreferences file under fixed keys. Setters share one editor made in the
 * constructor and commit right after each put. Getters return "" for a key never set. The check
 * methods test only that a key exists, so a key stored as "" still counts as present.
 */
package com.priledor.philstar;

import android.content.Context;
import android.content.SharedPreferences;

public class StoreData {
	private SharedPreferences sharedPref;
	/**
	 * Created once and reused by every setter; since each setter commits straight after its single
	 * put, no pending edit carries over into the next call.
	 */
	private SharedPreferences.Editor prefsEditor;
	public static final String Myreferences = "myreference";
	final int mode = Context.MODE_PRIVATE;

	public static final String KEY_WEATHER_TEMP = "weather_temp";
	public static final String KEY_WEATHER = "weather";
	public static final String KEY_FBNAME = "fbfullname";
	public static final String KEY_FBLOGIN = "fblogin";
	public static final String KEY_TWITTERNAME = "twitterfullname";
	public static final String KEY_TWITTERLOGIN = "twitterlogin";
	public static final String KEY_TWITTERFBONCE = "fbtwitteronce";
	public static final String KEY_DISQUS_ACCOUNT = "disqus_account";
	public static final String KEY_DATEISSUE = "dateissue";

	public StoreData(Context mContext) {
		// getSharedPreferences returns the same file for the same name, so every StoreData in the
		// app reads and writes one shared store whatever Context it was built from.
		sharedPref = mContext.getSharedPreferences(Myreferences, mode);
		prefsEditor = sharedPref.edit();
	}

	public String getDateIssue() {
		// The "" default means an unset key and one saved as "" read the same here.
		return sharedPref.getString(KEY_DATEISSUE, "");
	}

	public void setDateIssue(String dateIssue) {
		prefsEditor.putString(KEY_DATEISSUE, dateIssue);
		// commit writes synchronously on the calling thread; its boolean success result is
		// ignored, as in every setter below.
		prefsEditor.commit();
	}

	public String getTwitterFbOnce() {
		return sharedPref.getString(KEY_TWITTERFBONCE, "");
	}

	public void setTwitterFbOnce(String logged) {
		prefsEditor.putString(KEY_TWITTERFBONCE, logged);
		prefsEditor.commit();
	}

	public boolean checkTwitterFbOnce() {
		// Tests presence only: after setTwitterFbOnce("") this still returns true, while
		// getTwitterFbOnce returns "".
		return sharedPref.contains(KEY_TWITTERFBONCE);
	}

	public String getFbName() {
		return sharedPref.getString(KEY_FBNAME, "");
	}

	public void setFbName(String displayName) {
		prefsEditor.putString(KEY_FBNAME, displayName);
		prefsEditor.commit();
	}

	public String getFbLogin() {
		return sharedPref.getString(KEY_FBLOGIN, "");
	}

	public void setFbLogin(String fblogin) {
		prefsEditor.putString(KEY_FBLOGIN, fblogin);
		prefsEditor.commit();
	}

	/**
	 * True once setFbLogin has been called with any value, empty included; the stored value itself
	 * is not read.
	 */
	public boolean checkFBlogin() {
		return sharedPref.contains(KEY_FBLOGIN);
	}

	public String getTwitterName() {
		return sharedPref.getString(KEY_TWITTERNAME, "");
	}

	public void setTwitterName(String displayName) {
		prefsEditor.putString(KEY_TWITTERNAME, displayName);
		prefsEditor.commit();
	}

	public String getTwitterLogin() {
		return sharedPref.getString(KEY_TWITTERLOGIN, "");
	}

	public void setTwitterLogin(String twitterlogin) {
		prefsEditor.putString(KEY_TWITTERLOGIN, twitterlogin);
		prefsEditor.commit();
	}

	/**
	 * Same presence-only rule as checkFBlogin, for the Twitter login key.
	 */
	public boolean checkTwitterlogin() {
		return sharedPref.contains(KEY_TWITTERLOGIN);
	}

	public String getWeatherTemp() {
		return sharedPref.getString(KEY_WEATHER_TEMP, "");
	}

	public void setWeatherTemp(String temperature) {
		prefsEditor.putString(KEY_WEATHER_TEMP, temperature);
		prefsEditor.commit();
	}

	public String getWeather() {
		return sharedPref.getString(KEY_WEATHER, "");
	}

	public void setWeather(String weather) {
		prefsEditor.putString(KEY_WEATHER, weather);
		prefsEditor.commit();
	}

	public String getDisqusAccount() {
		return sharedPref.getString(KEY_DISQUS_ACCOUNT, "");
	}

	public void setDisqusAccount(String userName) {
		prefsEditor.putString(KEY_DISQUS_ACCOUNT, userName);
		prefsEditor.commit();
	}

	/**
	 * Presence of the account key, not of a non-empty name.
	 */
	public boolean checkDisquslogin() {
		return sharedPref.contains(KEY_DISQUS_ACCOUNT);
	}
}
