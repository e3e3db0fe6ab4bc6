/*
 * Loads the authorization page given in the "URL" extra into a WebView and returns to the caller
 * when navigation reaches the Twitter callback address. A progress dialog opens on the first page
 * start and is dismissed on each page finish. On the callback it puts the oauth_verifier on the
 * launching intent, sets RESULT_OK and finishes.
 */
package com.priledor.philstar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class TwitterWebviewActivity extends Activity {
	private ProgressDialog prDialog;
	/**
	 * Only the first onPageStarted creates a dialog; later redirects leave prDialog pointing at
	 * that same dialog.
	 */
	private boolean isOnce = true;
	private Intent mIntent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twitter_webview);
		mIntent = getIntent();
		// The caller must start this activity with extras holding a String under "URL".
		String authUrl = (String) mIntent.getExtras().get("URL");
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (isOnce) {
					Log.d("starterd loading", "started");
					prDialog = new ProgressDialog(TwitterWebviewActivity.this);
					prDialog.setMessage("Please wait...");
					prDialog.show();
					isOnce = false;
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.d("finish loading", "finish");
				super.onPageFinished(view, url);
				prDialog.dismiss();
				prDialog.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				/*
				 * when the callback url is reached, hand the oauth verifier
				 * back to the caller and close
				 */
				if (url.contains(getResources().getString(R.string.twitter_callback))) {
					Uri uri = Uri.parse(url);
					// For "...callback?oauth_token=a&oauth_verifier=b" this yields "b"; without
					// that parameter it yields null.
					String oauthVerifier = uri.getQueryParameter("oauth_verifier");
					// The launching intent itself is returned, so its "URL" extra travels back
					// alongside the verifier.
					mIntent.putExtra("oauth_verifier", oauthVerifier);
					setResult(RESULT_OK, mIntent);
					finish();
					// true stops the WebView loading the callback address.
					return true;
				}
				return false;
			}
		});
		webView.loadUrl(authUrl);
	}
}
