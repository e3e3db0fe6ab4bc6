/*
 * Shows a comment page in a WebView with JavaScript on and follows every link inside the same
 * view. It then loads a page whose link parameter is the encoded getFB() value.
 */
package com.priledor.philstar;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewActivity extends Activity {
	@Override
	protected void onCreate(Bundle onSavedInstanceState){
		super.onCreate(onSavedInstanceState);
		setContentView(R.layout.webview);

		WebView wv = (WebView)findViewById(R.id.commentpage);

			WebSettings wsetting = wv.getSettings();
			wsetting.setJavaScriptEnabled(true);
			// Both file-URL access setters exist only from API 16, so older devices skip them.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                wsetting.setAllowUniversalAccessFromFileURLs(false);
                wsetting.setAllowFileAccessFromFileURLs(false);
            }

		// true also clears cached files on disk.
		wv.clearCache(true);
		wv.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				// Loading here keeps navigation in this WebView instead of opening another app.
				view.loadUrl(url);
				return true;
			}
		});
		// Uri.encode escapes reserved characters so the value stays one query parameter, e.g.
		// "a&b" becomes "a%26b".
		wv.loadUrl("http://comments.example/app/disqus/?link=" + Uri.encode(GlobalVariables.helper.getFB().toString()));
	}
}
