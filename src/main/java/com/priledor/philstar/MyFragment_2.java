/*
 * Shows one article from a shared article list as a page: the body is wrapped in an HTML document
 * with a font style and loaded into a web view, while title, date, author and caption come from a
 * news-table row or, failing that, a bookmark row. onCreate picks the list and the page index, and
 * onCreateView must follow because it indexes that list. Thumbnails are looked up in a temp
 * folder, then a bookmark folder, and are otherwise fetched in the background. Bookmarking copies
 * cached images into the bookmark folder (or downloads the big one), inserts a database row and
 * swaps the buttons. Removing a bookmark deletes the row and both bookmark images.
 */
package com.priledor.philstar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.util.ByteArrayBuffer;

public class MyFragment_2 extends Fragment {
	private SQLiteAdapter mySQLiteAdapter2;
	/**
	 * Replaced in onCreate by one of the helper's shared lists; the empty list here is only seen
	 * if onCreateView runs without onCreate.
	 */
	ArrayList<Article> arrArticle = new ArrayList<Article>();
	TitleBarWebView myWebView;
	int mCurrentPage, mCurrentPage2;
	/**
	 * Caption read from the news row (column 5) or the bookmark row (column 6); stays null when
	 * neither row exists, and is handed to the pop-up image screen.
	 */
	String getcap;
	private boolean tabletSize;
	String csshead = "<head><style> </style></head>";
	/**
	 * Id of the shown article, kept as a field so the remove-bookmark dialog handler can delete
	 * the matching row.
	 */
	int delid;
	String SDCARD = Environment.getExternalStorageDirectory().toString();
	/**
	 * Folder that downloadImageThumb2 writes into; the same path is also spelled out as literals
	 * elsewhere, so both must change together.
	 */
	File TEMP = new File(SDCARD
			+ "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp");
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tabletSize = getResources().getBoolean(R.bool.isTablet);
		// Defaults to page 0 when the argument is missing, but getArguments itself must not be
		// null.
		mCurrentPage = getArguments().getInt("current_page", 0);
		// Any helper flag other than this exact string selects the second list.
		if (GlobalVariables.helper.getBrkNws().equals("walaBrkNws"))
		arrArticle = GlobalVariables.helper.getAr();
		else 
		arrArticle = GlobalVariables.helper.getAr2();
	}

	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.myfragment_layout_2, container,
				false);
		inflater = LayoutInflater.from(getActivity());
		View header = inflater.inflate(R.layout.header_article_view, null);
		
		String fromassets = "file:///android_asset/fonts/" + GlobalVariables.helper.getFont();

	      String fontface;
	      // Tablets get a fixed 16pt size; phones use the helper's pixel size. Body, p and span
	      // all carry !important so inline sizes in the article HTML cannot override them.
	      if (tabletSize == true) {
	    	  fontface = "<style> @font-face {font-family: cool_font; src: url('"+fromassets+"');} body { font-family: cool_font; font-size : 16pt !important; } p { font-size: 16pt !important; } span { font-size: 16pt !important; }   " +
						"</style>";
				} else {
					fontface = "<style> @font-face {font-family: cool_font; src: url('"+fromassets+"');} body { font-family: cool_font; font-size : "+ GlobalVariables.helper.getFontSize()+"px !important; } p { font-size: "+ GlobalVariables.helper.getFontSize()+"px !important; } span { font-size: "+ GlobalVariables.helper.getFontSize()+"px !important; }   " +
						"</style>";
				}
	      
	      if (arrArticle.get(mCurrentPage).getTweetURL().equals("adsto")) {
	    	  
	      }

		String contentto = arrArticle.get(mCurrentPage).getArticle();
	// Full document around the article body: the font style and a UTF-8 meta tag go in head, and
	// the raw body is inserted unescaped.
	final String x = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
        "<html>" +
          "<head>"+fontface+"<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /></head><body>" 
			+ contentto + "</body>" +
        "</html>";
		myWebView = (TitleBarWebView) v.findViewById(R.id.webView1A);
		
		myWebView.setTitle(R.layout.header_article_view, arrArticle.get(mCurrentPage).getTitle());
		
		// resumeTimers restarts JavaScript and layout timers for every WebView in the process,
		// undoing a pause made elsewhere.
		myWebView.resumeTimers();
		
		myWebView.setVerticalScrollBarEnabled(false);
		myWebView.setHorizontalScrollBarEnabled(false);
		WebSettings webSettings = myWebView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDisplayZoomControls(false);
		// Plain http links are opened in the external browser
		myWebView.setWebViewClient(new WebViewClient() {
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		    	Log.d("url here", url);
		        // Only plain http links leave the app; returning false lets the WebView load every
		        // other scheme itself, https included.
		        if(url.startsWith("http://")){
		            view.getContext().startActivity(
		                new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		            return true;
		        }
		        return false ;
		    }
		});
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAppCacheEnabled(false);

		// Remote images inside the article body are blocked, while images not fetched from the
		// network still load automatically.
		myWebView.getSettings().setBlockNetworkImage(true);
		myWebView.getSettings().setLoadsImagesAutomatically(true);

		webSettings.setGeolocationEnabled(false);
		webSettings.setNeedInitialFocus(false);
		webSettings.setSaveFormData(false);

		// With a null base URL the document has no origin, so the font is referenced by its
		// absolute asset URL.
		myWebView.loadDataWithBaseURL(null ,x ,  "text/html", "UTF-8", null);
		
		TextView title = (TextView) v.findViewById(R.id.textView1a);
		title.setText(arrArticle.get(mCurrentPage).getTitle());
		TextView lviewDate = (TextView) v.findViewById(R.id.txtDate);
		TextView authorto = (TextView) v.findViewById(R.id.authorthis);
		
		synchronized (this) {
			mySQLiteAdapter2 = new SQLiteAdapter(getActivity());
			mySQLiteAdapter2.openToRead();
			Cursor we = mySQLiteAdapter2.getNewsTitle(arrArticle
					.get(mCurrentPage).getId());
			// News row found: column 8 has commas removed and is split on spaces, and the first
			// four tokens are rebuilt, e.g. "Mon, Jan 5, 2015 10:00" becomes "Mon, Jan 5, 2015". A
			// date with fewer than four tokens throws here.
			if (we.getCount() > 0) {
				we.moveToFirst();
				String date = we.getString(8);
				String[] aw = date.replace(",", "").split(" ");
				String pubdate = aw[0] + ", " + aw[1] + " " + aw[2] + ", "
						+ aw[3];
				String author = we.getString(13);
				getcap = we.getString(5);
				lviewDate.setVisibility(View.VISIBLE);
				lviewDate.setText(pubdate);
				authorto.setText(author);
				GlobalVariables.helper.setPubdate(pubdate);
				we.close();
				mySQLiteAdapter2.close();
			} else {
				we.close();
				mySQLiteAdapter2.close();
				mySQLiteAdapter2 = new SQLiteAdapter(getActivity());
				mySQLiteAdapter2.openToRead();
				Cursor h = mySQLiteAdapter2.getBookmarkID(arrArticle
						.get(mCurrentPage).getId());
				if (h.getCount() > 0) {
					h.moveToPosition(0);
					lviewDate.setVisibility(View.VISIBLE);
					lviewDate.setText(h.getString(9));
					authorto.setText(h.getString(10));
					getcap = h.getString(6);
				}
				h.close();
				mySQLiteAdapter2.close();
			}
		}
		
		Button bkmrk = (Button) v.findViewById(R.id.btn_bookmark);
		Button bkmrkx = (Button) v.findViewById(R.id.btn_unbookmark);
		delid = arrArticle.get(mCurrentPage).getId();
		mySQLiteAdapter2 = new SQLiteAdapter(getActivity());
		mySQLiteAdapter2.openToRead();
		Cursor cg = mySQLiteAdapter2.getBookmarkID(delid);
		// Only one of the two buttons is visible at a time, chosen by whether a bookmark row
		// exists for this id.
		if (cg.getCount() > 0) {

			bkmrk.setVisibility(View.GONE);
			bkmrkx.setVisibility(View.VISIBLE);
		} else {
			bkmrk.setVisibility(View.VISIBLE);
			bkmrkx.setVisibility(View.GONE);
		}
		cg.close();
		mySQLiteAdapter2.close();
		
		// Articles whose tweet URL equals this marker hide the remove button and the date, even
		// when a bookmark row exists.
		if (arrArticle.get(mCurrentPage).getTweetURL().equals("adsto")) {
			bkmrkx.setVisibility(View.GONE);
			lviewDate.setVisibility(View.GONE);
		}
		
		ImageView cgthumb = (ImageView) v.findViewById(R.id.popThumb);
		ImageView thumb = (ImageView) v.findViewById(R.id.thumbnail);

		GlobalVariables.helper.getHeightScreen();

		// Drops the last four characters (the extension), so "abc.jpg" gives "abc_145_135.jpg" and
		// "abc_400_368.jpg". A picture URL shorter than four characters throws.
		String ppictureURL2 = arrArticle.get(mCurrentPage)
				.getPictureURL()
				.substring(
						0,
						(arrArticle.get(mCurrentPage).getPictureURL()
								.length() - 4));

		// Image names carry their size as a suffix: 400x368 for the big one, 145x135 for the thumbnail
		final String big_image = ppictureURL2 + "_400" + "_368" + ".jpg";
		final String small_image = ppictureURL2 + "_145" + "_135" + ".jpg";
		ppictureURL2 = ppictureURL2 + "_145" + "_135" + ".jpg";
		String small_thumb_url = "http://digitaledition.newspaper.example/newsrepository/newsarticles/thumbs/images/"+ ppictureURL2;
		String big_image_url = "http://digitaledition.newspaper.example/newsrepository/newsarticles/thumbs/images/"+ big_image;

		
		BitmapFactory.Options op = new BitmapFactory.Options();

		// We are using sampling
		op.inSampleSize = 3;

		// Clean Bitmap after it is used
		op.inPurgeable = true;
		
		// For marked articles the local lookup uses the picture URL unchanged; the download URL
		// built above still carries the size suffix.
		if (arrArticle.get(mCurrentPage)
				.getTweetURL().equals("adsto")) {
			ppictureURL2 = arrArticle.get(mCurrentPage)
					.getPictureURL();
		} 
		
		File image_file = new File(SDCARD
				+ "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp/"
				+ ppictureURL2);
		
		
		
		File image_file_big = new File(SDCARD
				+ "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp/"
				+ big_image );
		File bookmark_image_file = new File(SDCARD
				+ "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/bookmark/"
				+ ppictureURL2);
		
		// The big image is fetched whenever it is missing or empty, with no network check, so
		// dlBookmark can later copy it from temp.
		if (!(image_file_big.exists()) || !(image_file_big.length() > 0)) {
			downloadImageThumb ct = new downloadImageThumb(getActivity(),
					big_image_url, big_image);
			ct.execute();
		}

		// Lookup order is temp, then bookmark folder, then placeholder. A download started here
		// only fills the cache, so this view keeps the placeholder until it is rebuilt.
		if (image_file.exists() && image_file.length() > 0) {
			Bitmap myBitmap = decodeFile(image_file);
			thumb.setImageBitmap(myBitmap);
		} else {
			if (bookmark_image_file.exists() && bookmark_image_file.length() > 0) {
				Bitmap myBitmap = decodeFile(bookmark_image_file);
				thumb.setImageBitmap(myBitmap);
			} else {
						
				thumb.setImageResource(R.drawable.defaultthumbnail_145_135);
				if (isNetworkAvailable()){
					downloadImageThumb ct = new downloadImageThumb(getActivity(),
							small_thumb_url, small_image);
					ct.execute();
				}
			}
		}

		final String getcaption = arrArticle.get(mCurrentPage).getImagecaption();
		
		bkmrkx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
				b.setMessage("Remove bookmark?");
				b.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The buttons are swapped before the delete runs, so the screen
								// changes even if the database call fails.
								Button bkmrk = (Button) v
										.findViewById(R.id.btn_bookmark);
								bkmrk.setVisibility(View.VISIBLE);
								Button bkmrkx = (Button) v
										.findViewById(R.id.btn_unbookmark);
								bkmrkx.setVisibility(View.GONE);
								mySQLiteAdapter2 = new SQLiteAdapter(getActivity());
								mySQLiteAdapter2.openToWrite();
								Cursor c2 = mySQLiteAdapter2
										.deleteBookmarkID(delid);
								c2.moveToPosition(0);
								c2.close();
								mySQLiteAdapter2.close();

								// Both sizes are removed from the bookmark folder only; cached
								// copies in temp are left in place.
								File thatfile = new File(
										SDCARD
												+ "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/bookmark/"
												+ small_image);
								if (thatfile.exists()) {
									thatfile.delete();
								}
								File thatfile2 = new File(
										SDCARD
												+ "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/bookmark/"
												+ big_image);
								if (thatfile2.exists()) {
									thatfile2.delete();
								}
							}

						});
				b.setNegativeButton("No", null);
				b.create();
				b.show();
			}
		});

		// The pop-up is offered only for articles with a real picture, not the default thumbnail
		// name.
		if (!(arrArticle.get(mCurrentPage).getPictureURL()
						.equals("defaultthumbnail.jpg"))) {
			
			ImageView popUpButt = (ImageView) v.findViewById(R.id.popUpButt);
			popUpButt.setVisibility(View.VISIBLE);

			thumb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Image, caption and title reach PopUpImage through the shared helper, not
					// through intent extras.
					GlobalVariables.helper.setimage(arrArticle.get(mCurrentPage).getPictureURL());
					GlobalVariables.helper.setcaption(getcap);
					GlobalVariables.helper.settitle(arrArticle.get(mCurrentPage).getTitle());
					Intent i = new Intent();
					i.setClass(getActivity(), PopUpImage.class);
					getActivity().startActivity(i);
				}
			});
			
			popUpButt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GlobalVariables.helper.setimage(arrArticle.get(mCurrentPage).getPictureURL());
					GlobalVariables.helper.setcaption(getcap);
					GlobalVariables.helper.settitle(arrArticle.get(mCurrentPage).getTitle());
					Intent i = new Intent();
					i.setClass(getActivity(), PopUpImage.class);
					getActivity().startActivity(i);

				}
			});
			
		}

		bkmrk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Passes the date text currently shown, so the bookmark stores the already
				// formatted date rather than the raw news column.
				dlBookmark ctr = new dlBookmark(getActivity(), arrArticle.get(mCurrentPage).getPictureURL(), v, arrArticle.get(mCurrentPage).getId(), arrArticle.get(mCurrentPage).getTitle(), arrArticle.get(mCurrentPage).getImagecaption(), arrArticle.get(mCurrentPage).getTweetURL(), arrArticle.get(mCurrentPage).getFBURL(), arrArticle.get(mCurrentPage).getArticle(), arrArticle.get(mCurrentPage).getHits(), lviewDate.getText().toString(), arrArticle.get(mCurrentPage).getAuthor());
				ctr.execute();
			}
		});
		return v;
	}

	/**
	 * The constructor shows a non-cancelable dialog at once, so it must be built on the UI thread.
	 * onPostExecute dismisses it and swaps the buttons in the view that was passed in.
	 */
	private class dlBookmark extends AsyncTask<Void, Integer, Void> {
		String getimage;
		ProgressDialog progress;
		View getvi;
		int aid, gethit;
		String title, caption, tweet, fb, contentto, issue, author;

		public dlBookmark(Activity parent, String getimagenow, View v,
				int getid, String gettitle, String cap, String tweeturl, String fburl, String content, int hits, String getissue, String getauthor) {
			progress = new ProgressDialog(parent);
			progress.setTitle("");
			progress.setMessage("Saving...");
			progress.setCancelable(false);
			progress.show();
			this.getvi = v;
			this.getimage = getimagenow;
			this.aid = getid;
			this.title = gettitle;
			this.caption = cap;
			this.tweet = tweeturl;
			this.fb = fburl;
			this.contentto = content;
			this.gethit = hits;
			this.issue = getissue;
			this.author = getauthor;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Uses the same suffix scheme as onCreateView, so both file names match the ones
			// cached in temp.
			String g = getimage.substring(0, (getimage.length() - 4));
			String g2 = g + "_400_368.jpg";
			String g3 = g + "_145_135.jpg";
			File x = new File(SDCARD
						+ "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp/"
						+ g3);
			File copy1 = new File(SDCARD
					+ "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/bookmark/"
					+ g3);

					// The thumbnail is copied only if cached; unlike the big image, it is never
					// downloaded here.
					if (x.exists()) {
						try {
							copy(x, copy1);
						} catch (IOException e) {
							e.printStackTrace();
						}
					} 
				x = new File(SDCARD
							+ "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp/"
							+ g2);
				
				if (x.exists()) {
					File copy2 = new File(SDCARD
							+ "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/bookmark/"
							+ g2);
					try {
						copy(x, copy2);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					// A big image missing from temp is fetched straight into the bookmark folder
					// under the same name.
					downloadimagefromweb(g2);
				}
			
				// The row is inserted whatever happened to the images, because copy failures are
				// only logged.
				saveDbBookmark(aid, title, contentto, getimage, gethit, caption, fb, tweet, issue, author);
			

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(Void result) {
			progress.dismiss();
			Button bkmrk = (Button) getvi.findViewById(R.id.btn_bookmark);
			bkmrk.setVisibility(View.GONE);
			Button bkmrkx = (Button) getvi.findViewById(R.id.btn_unbookmark);
			bkmrkx.setVisibility(View.VISIBLE);
		}
	}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.getContext().startActivity(
	                new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			return true;
		}

		public void onLoadResource(WebView view, String url) {
			if (url != null) {

			} else {
				super.onLoadResource(view, url);
			}
		}
	}

	public class JavaScriptInterface {
		public void viewExternalUrl(String url) {

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);

		}
	}

	/**
	 * True when any active network is reported, without checking that it is actually connected.
	 */
	private boolean isNetworkAvailable() {
		Context context = this.getActivity();
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}

	public void downloadimagefromweb(String getimage) {

		// Same remote folder as the thumbnail URLs; the file is saved into the bookmark folder
		// under the given name.
		String linkhere = "http://digitaledition.newspaper.example/newsrepository/newsarticles/thumbs/images/"
				+ getimage;
		getimage.substring(0, (getimage.length() - 4));
		DownloadFromUrl(linkhere, getimage);

	}

	/**
	 * Sends a HEAD request and returns true only for 200. Redirect following is switched off
	 * process-wide by this static setter, so a redirect counts as missing, and any exception gives
	 * false.
	 */
	public static boolean exists(String URLName) {
		boolean result = false;
		try {
			HttpURLConnection.setFollowRedirects(false);
			HttpURLConnection con = (HttpURLConnection) new URL(URLName)
					.openConnection();
			con.setRequestMethod("HEAD");
			result = (con.getResponseCode() == HttpURLConnection.HTTP_OK);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * An existing file is never overwritten. The body is read byte by byte into a growing buffer
	 * before the file is opened, so a failed read leaves no file behind; IOExceptions are
	 * swallowed.
	 */
	private void DownloadFromUrl(String DownloadUrl, String fileName) {

		boolean link = exists(DownloadUrl);
		try {
			if (link) {
			File root = android.os.Environment.getExternalStorageDirectory();

			File dir = new File(root.getAbsolutePath()
					+ "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/bookmark");
			if (dir.exists() == false) {
				dir.mkdirs();
			}

			URL url = new URL(DownloadUrl);

			File file = new File(dir, fileName);
			if (!(file.exists())) {

				long startTime = System.currentTimeMillis();
				URLConnection ucon = url.openConnection();

				InputStream is = ucon.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);

				ByteArrayBuffer baf = new ByteArrayBuffer(5000);
				int current = 0;

				while ((current = bis.read()) != -1) {
					baf.append(current);
				}
				bis.close();

				FileOutputStream fos = new FileOutputStream(file);
				try {
					fos.write(baf.toByteArray());
					fos.flush();
				} finally {
					fos.close();
				}
			}

			} 
		} catch (IOException e) {

		}

	}

	/**
	 * Streams the URL into the temp folder in 9999-byte chunks. On any exception, including a
	 * missing folder (which is not created here), the target is deleted so a partial file does not
	 * pass the exists-and-nonempty checks.
	 */
	public void downloadImageThumb2(String URL1, String filename) {
		try {
			if (exists(URL1)) {

			URL url = new URL(URL1);
			InputStream input = url.openStream();
			try {
			
			OutputStream output = new FileOutputStream(TEMP + "/" + filename);
			try {
			byte[] buffer = new byte[9999];
			int bytesRead = 0;
			while ((bytesRead = input.read(buffer, 0, buffer.length)) >= 0)
			{
				output.write(buffer, 0, bytesRead);
				}
				} finally {
				output.close();
				}
				} finally {
				input.close();
				}
				}
			} catch (Exception e) {
				new File(TEMP + "/" + filename).delete();
			}
	}
	/**
	 * The stored hit count is one more than the article's current count.
	 */
	public void saveDbBookmark(int getid, String gettitle, String descr,
			String image1, int gethits, String cap, String fburl,
			String tweeturl, String getissue, String author) {

		mySQLiteAdapter2 = new SQLiteAdapter(getActivity());
		mySQLiteAdapter2.openToWrite();
		mySQLiteAdapter2.insertBookmark(getid, gettitle, descr, image1,
				gethits + 1, cap, fburl, tweeturl, getissue, author);
		mySQLiteAdapter2.close();
	}
	/**
	 * Creates the bookmark folder whatever dst is, then copies in 1 KB chunks until read returns
	 * zero or less.
	 */
	public void copy(File src, File dst) throws IOException {
		File wallpaperDirectory = new File(SDCARD
				+ "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/bookmark/");
		// have the object build the directory structure, if needed.
		if (!wallpaperDirectory.exists()) {
			wallpaperDirectory.mkdirs();
		}
		InputStream in = new FileInputStream(src);
		OutputStream out = new FileOutputStream(dst);

		// Transfer bytes from in to out
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) > 0) {

			out.write(buf, 0, len);
		}
		in.close();
		out.close();
	}

	/**
	 * Depth-first: children are deleted before their directory, since deleting a non-empty
	 * directory fails.
	 */
	void DeleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory())
			for (File child : fileOrDirectory.listFiles())
				DeleteRecursive(child);
		fileOrDirectory.delete();
	}
	/**
	 * Two passes: the first reads only the bounds, the second decodes with a power-of-two sample
	 * size aiming at about 80 px. A 145x135 file gives 80/145≈0.55, log base 0.5 ≈0.86, rounded to
	 * 1, so the scale is 2. A 400x368 file gives 0.2, ≈2.32, rounded to 2, so the scale is 4.
	 * Returns null on IOException.
	 */
	private Bitmap decodeFile(File f) {
		Bitmap b = null;

		//Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;

		FileInputStream fis = null;

		try {
			fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();

			int scale = 1;
			final int IMAGE_MAX_SIZE = 80;
			if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
				scale = (int)Math.pow(2, (int) Math.round(Math.log(IMAGE_MAX_SIZE / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
			}

			//Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;

			fis = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis, null, o2);
			fis.close();
		} catch (IOException e) {
		}

		return b;
	}
	

	/**
	 * Runs downloadImageThumb2 off the UI thread. The parent argument is not kept, and nothing
	 * updates the screen when the task finishes.
	 */
	private class downloadImageThumb extends AsyncTask<Void, Integer, Void> {
		String ppictureURLx,plocalimagex;

		public downloadImageThumb(Activity parent, String ppictureURL,
				String plocalimage) {
			ppictureURLx = ppictureURL;
			plocalimagex = plocalimage;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {

			downloadImageThumb2(ppictureURLx, plocalimagex);

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(Void result) {
			
		}

	}

}
