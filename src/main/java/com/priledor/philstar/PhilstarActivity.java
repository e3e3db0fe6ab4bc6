/*
 * Runs a news reader's home screen: it asks a web service for the latest issue date, and when that
 * date changed it wipes the cached stories and images and stores the new issue in SQLite, then
 * lists one section with sponsor and banner ads inserted at server-given positions, or shows a
 * front-page image in a WebView. Control runs from onCreate to checkIssue and then
 * downloadNewIssue, which calls loadData and populateList; pull to refresh also starts at
 * checkIssue and usually ends in refreshList. Tasks share mutable fields such as arrArticle,
 * globalArticle, forADS, sectionidto, isFromPullRefresh and isError, and GlobalVariables.helper,
 * which other screens read.
 */
package com.priledor.philstar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.costum.android.widget.PullAndLoadListView;
import com.costum.android.widget.PullToRefreshListView;
import com.galsaren.DragNDrop.DragNDropListActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gcm.GCMRegistrar;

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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhilstarActivity extends Activity {

	static final int PICK_CONTACT_REQUEST = 1; // The request code

	private static boolean mbusy = false;
	private static int SIMPLE_NOTFICATION_ID = 1337;

	/**
	 * Host and path prefix that the fetch URLs below are built from; hostAddress copies it, and
	 * the hit, adhit and adview requests are built on hostAddress.
	 */
	String IPADDRESS = "digitaledition.newsdesk.example/mobile/";

	String fetchArticle = "http://" + IPADDRESS + "/stories/?handset=1";

	String fetchWeather = "http://" + IPADDRESS + "/weather?";
	String fetchForex = "http://" + IPADDRESS + "/forex?";

	String hostAddress = IPADDRESS;
	ConnectionDetector cd;

	StoreData store;

	/**
	 * Root of external storage, read once when the activity object is created; every cache path in
	 * this class is built on it.
	 */
	String SDCARD = Environment.getExternalStorageDirectory().toString();
	File DIR = new File(
			SDCARD
					+ "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/");
	/**
	 * Cache folder for story thumbnails, ad images and the front-page image frontPageto.png.
	 * deleteDb and downloadNewIssue delete it recursively when a new issue arrives, and
	 * downloadNewIssue creates it again before any download writes into it.
	 */
	File TEMP = new File(
			SDCARD
					+ "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp");

	String str_forex = "";
	String str_degrees = "";
	String str_weather = "";

	TextView t;
	TextView te2;
	View header, footer;
	Boolean continueLoad = true;
	Boolean headerLoaded = false;
	Boolean connection = false;
	Boolean resumeHasRun = false;
	Boolean newIssue = false;

	Date date = new Date();
	SimpleDateFormat dateFormat = new SimpleDateFormat("M/d/y h:m a");
	String dayFormatString = dateFormat.format(date).toString();

	ProgressBar prog;
	Boolean frontPressed = false;
	Boolean pullref = false;
	Boolean checkLoadMore = false;
	Boolean checkifloadiscancel = false;
	Boolean popupad = false;
	Boolean pullrefreshnewissue = false;
	Boolean sectionclicked = false;
	Boolean checknatin = false;
	Boolean galingsapull = false;
	Boolean onceLangdaw = false;
	int arraysize;
	String csshead = "<head><style> a {text-decoration:none;color:#000;}</style></head>";
	/**
	 * Screen height in pixels, stored by screenSize. The hit and ad-view requests report "tablet"
	 * when it is above 900 and "phone" otherwise, so it stays 0, and every request says "phone",
	 * until screenSize has run inside loadData.
	 */
	int getheight = 0;
	int start = 0;
	int end = 10;
	int pota = 10;
	int gettabdaw = 1;
	/**
	 * True while a front-page download is running. refreshFront does nothing while it is set,
	 * downloadFrontPage sets it in onPreExecute and clears it in onPostExecute, so one tap cannot
	 * start a second download of the same file.
	 */
	Boolean canceldl = false;
	/**
	 * Database helpers. Each use here creates or reopens an adapter, runs one query or write and
	 * closes it again. mySQLiteAdapter is also reused by background tasks and by newgetAdsButton,
	 * which reopen the current instance instead of making a new one.
	 */
	private SQLiteAdapter updateArticle, mySQLiteAdapter, mySQLiteAdapter2,
			mySQLLoadAd, mySQLSponsorAdDb,
			mySQLSponsorAdDb2, mySQLloadBannerAd, mySQLBannerAdDb,
			mySQLupdateBannerAd, mySQLloadSponsorAd2, mySQLupdateSponsorAd,
			mySQLdeleteBannerAd, mySQLdeleteSponsorAd,
			mySQLLoadSponsorAd;
	/**
	 * The task now running in the issue chain (checkIssue, downloadNewIssue or refreshList). Each
	 * task stores its successor here, so cancelHttp can cancel whichever one is current.
	 */
	private AsyncTask<Void, Integer, Void> callAsync;
	AsyncTask<Void, Void, Void> mRegisterTask;
	/**
	 * Request started most recently by a background task. cancelHttp aborts it, which makes the
	 * blocking execute call in that task return with an IOException, so its catch branch sets
	 * isError.
	 */
	private HttpGet getUrl;
	private SQLiteAdapter getSection;
	/**
	 * True until frontPage or frontPageOnload schedules a front-page download. They then set it to
	 * false, so later front-page taps show the page without downloading it again. A failed
	 * download, and the pull-to-refresh and notification paths that reload the issue, set it back
	 * to true.
	 */
	Boolean frontpagedl = true;
	/**
	 * Gate for the front-page progress display and for showing the downloaded image. The
	 * pull-to-refresh path of downloadNewIssue turns it off, and it is turned on again only when a
	 * new issue is actually downloaded.
	 */
	Boolean iffrontdl = true;
	Boolean firsttime = true;
	/**
	 * Rows of the list on screen, in display order: stories with sponsor and banner ads placed
	 * between them. The adapter copies this list when populateList builds it, so changes appear
	 * only after the next populateList.
	 */
	ArrayList<Article> arrArticle = new ArrayList<Article>();
	/**
	 * Parallel list handed to the article screen through helper.setAr. Sponsor ads are inserted
	 * here as well, but banner ads go only into arrArticle, so the two lists can differ in length
	 * and order.
	 */
	ArrayList<Article> globalArticle = new ArrayList<Article>();
	/**
	 * One-story list used when a notification opens a story; directToArticle and issuedate clear
	 * it, fill it and publish it with helper.setAr2.
	 */
	ArrayList<Article> globalArticle2 = new ArrayList<Article>();
	ArrayList<Article> newsAd = new ArrayList<Article>();
	/**
	 * Sponsor ads ("sponsorad") of the current section, and banner ads ("bannerad") below. Each ad
	 * is an Article whose tweet URL is "adsto" and whose image caption holds the zero-based list
	 * index where it should appear.
	 */
	ArrayList<Article> forADS = new ArrayList<Article>();
	ArrayList<Article> forADS2 = new ArrayList<Article>();
	/**
	 * Ids of the sponsor ads placed in the list, as strings.
	 */
	ArrayList<String> getAd = new ArrayList<String>();
	/**
	 * Ids of the placed banner ads. The adapter draws a row as a banner image whenever that row's
	 * id is in this list.
	 */
	ArrayList<String> getBannerAd = new ArrayList<String>();
	/**
	 * List indexes of the placed banner ads, handed to the helper with setbanner.
	 */
	ArrayList<String> getBI = new ArrayList<String>();
	/**
	 * Ids of bookmarked stories as strings, filled by bookmarkAdapter; the adapter shows the
	 * bookmark ribbon on rows whose id is listed here.
	 */
	ArrayList<String> stringArrayList = new ArrayList<String>();
	ArrayList<Article> arrADS = new ArrayList<Article>();
	ArrayList<Article> arrADSBut = new ArrayList<Article>();
	/**
	 * Ids returned by the latest ad fetches. pullgetAds clears it and pullgetBannerAds adds to it,
	 * so after both have run deleteAdDb can delete every stored ad the server no longer returns.
	 */
	ArrayList<String> adlist = new ArrayList<String>();
	ArrayList<Article> arrLoadMore = new ArrayList<Article>();
	ArrayList<Article> arrPullRefresh = new ArrayList<Article>();
	static ArrayList<ArticleList> articleList;
	ArrayList<ArticleRefresh> arrRefresh = new ArrayList<ArticleRefresh>();
	ArrayList<Article> allArticles = new ArrayList<Article>();
	ArrayList<Article> allArticles2 = new ArrayList<Article>();
	int arrayCount;
	/**
	 * Number of stories loaded for the current section. pullgetAds and pullgetBannerAds compare an
	 * ad's position with it to decide whether the ad goes at the end of the list.
	 */
	int bilang;
	/**
	 * Section id of the tab stored at position 1 of the saved tab order, set by insertOnArray; 0
	 * means the front page and 1 (News) is the default.
	 */
	int firstSectionId;
	downloadFrontPage aw = new downloadFrontPage(this);
	String pubDate;
	String sectioname;
	String getissue;
	String walaissue;
	int ordernum, issudeate, fromnotidate;
	String paDate;
	/**
	 * Last front-page download percentage. A finished download sets it to 101, which frontPage and
	 * frontPageOnload read as "the image is complete".
	 */
	int checkfront;
	String frontPageDate;
	/**
	 * Fields of the story that a notification points to. forNoti fills them from the server, and
	 * directToArticle and issuedate build Articles from them.
	 */
	int getnotiid;
	String issue;
	String notiAuthor;
	int notiBrk;
	int notiCategid;
	String notiContent;
	String notiFB;
	int notiHits;
	int notiID;
	String notiImageCaption;
	String notiPUBdate;
	String notiThumb;
	String notiTitle;
	String notiTweet;
	/**
	 * Section id of the list on screen. Refresh, load more and ad filtering all use it. 98 means
	 * breaking news, 99 bookmarks and 100 top stories; other values are real sections.
	 */
	int sectionidto;
	String session_id;
	String session_url;
	private boolean tabletSize;
	private Thread thread;
	private Handler thread_;
	String titlenoti;
	String urlnoti;
	/**
	 * The application object cast to GlobalVariables, used here only to send analytics events.
	 */
	GlobalVariables global;
	private EasyTracker easyTracker = null;

	// GCM
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		// Handles the broadcast that loadGCM registers for: it reads the message extra and briefly
		// takes a wake lock, acquiring and releasing it in one call. onDestroy unregisters the
		// receiver.
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getExtras().getString("message");
		
			WakeLocker.acquire(getApplicationContext());
			
			WakeLocker.release();
		}
	};

	/**
	 * Set by the issue checks when the published date differs from the stored one; it makes
	 * downloadNewIssue download the whole issue instead of only reading the database.
	 */
	private boolean isNewIssue = false;
	/**
	 * True while a refresh or tab switch is in progress. While set, checkIssue keeps the current
	 * layout and ends in refreshList, and the adapter does not download missing thumbnails.
	 */
	private boolean isFromPullRefresh = false;
	/**
	 * Stories collected by refreshList in the background. They replace the lists only in
	 * onPostExecute and only on success, and cancelHttp and any error clear them.
	 */
	private ArrayList<Article> tempArticle = new ArrayList<Article>();
	private boolean stopRefresh = true;
	private String no_internet = "No Internet Connection.";
	private boolean isStayList = false;
	/**
	 * Paging state for load more: LoadMoreDataTask adds limitpage to startpage before each
	 * request, and loading a section from the database resets them to 0 and 10. After a reset the
	 * first load more asks for start=10&limit=10 and the next one for start=20.
	 */
	private int startpage = 10;
	private int limitpage = 10;
	private int article_count = 10;
	/**
	 * True after the bookmarks tab is chosen; while set, the top-stories button (id 100) reads
	 * bookmarked top stories instead of the current section's.
	 */
	private boolean isBookmarkClick = false;
	/**
	 * True while the front page is on screen; the top-stories button then does nothing, because
	 * top stories are drawn from a section.
	 */
	private boolean isFrontpageClick = false;
	private boolean isButtonClicked = false;
	/**
	 * Result flag shared by every background task. Each task sets it in doInBackground and reads
	 * it in its own onPostExecute.
	 */
	private boolean isError = false;
	/**
	 * State for lockButton: which of the two remembered ids gets re-enabled next, and the ids
	 * themselves.
	 */
	Boolean checkbtn = true;
	int tempid = 0;
	int tempid2 = 0;

	/**
	 * Sets up storage and helpers, fixes portrait orientation and resets the helper markers, then
	 * starts checkIssue. That task shows the splash layout and leads to downloadNewIssue, which
	 * sets the main layout; no view of the main layout exists before then.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the issue date, the weather and one-time flags between runs; checkIssue compares
		// the server's issue date with the one stored here.
		store = new StoreData(getApplicationContext());
		mySQLiteAdapter = new SQLiteAdapter(this);
		cd = new ConnectionDetector(getApplicationContext());

		easyTracker = EasyTracker.getInstance(this);

		tabletSize = getResources().getBoolean(R.bool.isTablet);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// intiate helper

		GlobalVariables.helper.setTab("we");
		// Resets markers in the shared helper. onResume compares getTab with "we" and "tabupdate"
		// and getHay with "meron", and testAR compares getJunaioLAST with "pangalawa".
		GlobalVariables.helper.setJunaioLAST("una");
		GlobalVariables.helper.setBrkNws("walaBrkNws");
		GlobalVariables.helper.setNoti("test");
		GlobalVariables.helper.setChkNoti("notNoti");
		GlobalVariables.helper.setHay("wala");
		
		

		// False makes checkIssue replace the screen with the splash layout, and makes the chain
		// end in downloadNewIssue rather than in refreshList.
		isFromPullRefresh = false;
		
		
		// Kept in callAsync so that cancelHttp can stop it; each later task in the chain
		// overwrites this field.
		callAsync = new checkIssue();
		callAsync.execute();
		loadGCM();

		global = ((GlobalVariables) getApplication());
		global.sendAnalytics("Homepage", easyTracker);

	}
	
	
	//Start of GCM global
		
		public void loadGCM(){
			
			// Make sure the device has the proper dependencies.
			GCMRegistrar.checkDevice(this);

			// Make sure the manifest was properly set.
			GCMRegistrar.checkManifest(this);

			// Listens for the message broadcast. The registration has to be undone in onDestroy;
			// the try there also covers the case where this method threw before the receiver was
			// registered.
			registerReceiver(mHandleMessageReceiver,
					new IntentFilter("com.priledor.philstar.DISPLAY_MESSAGE"));
			
			// Get GCM registration id
			regId = GCMRegistrar.getRegistrationId(this);
			
			

			// Check if regid already presents
			if (regId.equals("")) {
				// Registration is not present, register now with GCM
				GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			} else {
				// Device is already registered on GCM, check server.
				if (!GCMRegistrar.isRegisteredOnServer(this)) {
					// Try to register again, but not in the UI thread.
					final Context context = this;
					// The device already has a registration id but the server does not know it, so
					// it is sent again with the device id on a background thread. The task is kept
					// so onDestroy can cancel it, and onPostExecute drops the reference once it is
					// done.
					mRegisterTask = new AsyncTask<Void, Void, Void>() {

						@Override
						protected Void doInBackground(Void... params) {
							// Register on our server
							// On server creates a new user
							ServerUtilities.register(context,getDeviceID(), "", regId);

							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							mRegisterTask = null;
						}

					};
					mRegisterTask.execute(null, null, null);
				}
			}
		}
		
		/**
		 * Registration id read in loadGCM; the background registration task reads it after loadGCM
		 * returns.
		 */
		private String regId;

	//End of GCM Global

	public void cancelHttp() {
		// Called before a tab switch, so that results of the old section cannot arrive late. It
		// drops any staged refresh results, cancels the current chained task (interrupting its
		// thread) and aborts the request in flight.
		tempArticle.clear();
		if (callAsync != null) {
			callAsync.cancel(true);
		}
		if (getUrl != null) {
			getUrl.abort();
		}
	}

	/**
	 * Deletes the cached issue, all stories and all ads, then the image folder. Runs when the
	 * server reports a new issue date or the user agrees to download it. A fresh adapter is made
	 * because the field may hold a closed one.
	 */
	public void deleteDb() {
		mySQLiteAdapter = new SQLiteAdapter(this);
		mySQLiteAdapter.openToWrite();
		mySQLiteAdapter.deleteIssue();
		mySQLiteAdapter.deleteAll();
		mySQLiteAdapter.deleteADS();
		mySQLiteAdapter.close();

		DeleteRecursive(TEMP);
	}

	/**
	 * Runs inside downloadNewIssue.doInBackground, so off the UI thread and before the main layout
	 * exists. insertOnArray has to run first, because it sets firstSectionId; screenSize has to
	 * come before loadAds, because the ad-view hits sent there report the device type from
	 * getheight.
	 */
	public void loadData() {

		insertOnArray();
		sectionidto = firstSectionId;
		bookmarkAdapter();
		popupad = false;

		goTab();
		getFont();

		screenSize();
		loadAds();

	}

	/**
	 * Fetches sponsor and banner ads from the server only when the database holds none of that
	 * type, then places the stored ads into the current lists. On an empty database it therefore
	 * downloads the ads, stores them and displays them in one pass.
	 */
	public void loadAds() {
		
		newgetAdsButton(sectionidto);
		newgetBannerAdsButton(sectionidto);
		
		loadAdfromDb("bannerad");
	}

	/**
	 * Shows a one-button error dialog on the given context; the button only dismisses it.
	 */
	public void alertShow(Context c, String message) {
		AlertDialog.Builder a = new AlertDialog.Builder(c);
		a.setTitle("Error occured.");
		a.setMessage(message);
		a.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		a.create().show();
	}

	/**
	 * Rebuilds the list from arrArticle: it shows the list, hides the front-page WebView and
	 * installs a new adapter. The adapter copies arrArticle, so every later change to the list
	 * needs another call to this method before it appears on screen.
	 */
	public void populateList() {
		PullAndLoadListView lview = (PullAndLoadListView) findViewById(android.R.id.list);
		lview.setVisibility(View.VISIBLE);
		WebView wv = (WebView) findViewById(R.id.frontPageWebView);
		wv.setVisibility(View.GONE);
		lview.onSaveInstanceState();
		// False lets the new adapter download thumbnails that are missing from the cache.
		isFromPullRefresh = false;

		ArticleListAdapter adapter = new ArticleListAdapter(this,
				android.R.id.list, arrArticle);
		adapter.getImageDownloader().setMode(ImageDownloader.Mode.CORRECT);
		adapter.notifyDataSetChanged();

		lview.setAdapter(adapter);	
		

		// Swaps the "LOADING..." text shown during a section load for the pull-to-refresh label.
		TextView refresh = (TextView) findViewById(R.id.pull_to_refresh_text);
		TextView loading = (TextView) findViewById(R.id.percentagefrontpage2);
		refresh.setVisibility(View.VISIBLE);
		loading.setVisibility(View.GONE);

		lview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id) {
				// pos counts the list's header rows, so pos > 0 skips the header. id is the index
				// in the wrapped ArrayAdapter, which returns the position as the id, and that
				// index is used into arrArticle.
				if (pos > 0) {
					GlobalVariables.helper.setOpenNext(0);
					int aid = arrArticle.get((int) id).getId();
					if (aid > 0) {
						int size = arrArticle.size();
						int viewss = arrArticle.get((int) id).getHits();

						int categid = arrArticle.get((int) id).getCateg();
						String pictureURL = arrArticle.get((int) id).getPictureURL();

						// The article screen reads the chosen id and the list size from the
						// helper, not from the intent.
						GlobalVariables.helper.setArrayIndex(aid);
						GlobalVariables.helper.setArraySize(size);

						// Rows whose tweet URL is "adsto" are ads. Stories send a hit and update
						// their local view counts; ads send an ad hit instead.
						if (!(arrArticle.get((int) id).getTweetURL().equals("adsto"))) {

							articleClicked a = new articleClicked(
									PhilstarActivity.this, aid, arrArticle
											.get((int) id).getHits(), categid);
							a.execute();
							
							global.sendAnalyticsClick("Android-" + arrArticle.get((int) id).getFBURL(), easyTracker);

							// When offline, the hit is stored locally instead, since
							// articleClicked sends it only when online; countLocal sends the
							// stored hits at the next issue check that has a connection.
							if (isNetworkAvailable() == false) {

								mySQLiteAdapter = new SQLiteAdapter(
										PhilstarActivity.this);
								mySQLiteAdapter.openToWrite();
								mySQLiteAdapter.insertHit(aid, 1, categid);
								mySQLiteAdapter.close();

							}

							// The local copy gets the incremented count at once, so the list shows
							// it when the user returns: 41 views become 42. Bookmarked copies are
							// updated too, so both tables agree.
							int totalview = viewss + 1;

							updateArticle = new SQLiteAdapter(
									PhilstarActivity.this);
							updateArticle.openToRead();
							Cursor c = updateArticle.updateHitArticle(aid,
									totalview);
							c.moveToFirst();
							c.close();
							updateArticle.close();

							mySQLiteAdapter = new SQLiteAdapter(
									PhilstarActivity.this);
							mySQLiteAdapter.openToRead();
							Cursor bookmark = mySQLiteAdapter
									.checkBookmarkIfExist(aid);
							int num_rows_bookmark = bookmark.getCount();
							bookmark.close();
							mySQLiteAdapter.close();

							if (num_rows_bookmark > 0) {
								mySQLiteAdapter = new SQLiteAdapter(
										PhilstarActivity.this);
								mySQLiteAdapter.openToRead();
								Cursor b = mySQLiteAdapter.updateHitBookmark(
										aid, totalview);
								b.moveToFirst();
								b.close();
								mySQLiteAdapter.close();
							}

						} else {
							if (isNetworkAvailable() != false) {

								// Ad ids carry a three-digit suffix; strip it to get the ad id
								String rowId = String.valueOf(arrArticle.get((int) id).getId());
								// For a stored sponsor id of 45123 the substring is "45", so the
								// server is told about ad 45.
								int adId = Integer.valueOf(rowId.substring(0,
										rowId.length() - 3));

								aDClicked b = new aDClicked(
										PhilstarActivity.this, adId, categid);
								b.execute();

								global.sendAnalyticsClick("Android-Sponsor Ad-"
										+ arrArticle.get((int) id).getId()
										+ "-"
										+ arrArticle.get((int) id).getTitle()
										+ "-"
										+ arrArticle.get((int) id).getCateg()
										+ "-"
										+ arrArticle.get((int) id).getFBURL(),
										easyTracker);

							}
						}

						// Stories and ads both open MainActivity. It reads the chosen item from
						// the helper values set above; the extra put here carries only a marker
						// string.
						Intent intent = new Intent();
						intent.putExtra("test", "test2");
						GlobalVariables.helper.setThumb(pictureURL);
						intent.setClass(PhilstarActivity.this, MainActivity.class);

						startActivity(intent);						
						// onResume compares the archive marker with "walaArchives".
						GlobalVariables.helper.setArchive("walaArchives");
					}
				}
			}
		});
		arrayCount = adapter.getCount();

	}

	/**
	 * Inflates the list header and footer. The header is added only when the list has none, since
	 * populateList swaps adapters but keeps header views. It is not selectable, which is why the
	 * click handler skips position 0.
	 */
	public void loadHeader() {

		header = getLayoutInflater().inflate(R.layout.header, null);
		 footer = getLayoutInflater().inflate(R.layout.footer, null);
		PullAndLoadListView lview = (PullAndLoadListView) findViewById(android.R.id.list);
		int headCount = lview.getHeaderViewsCount();
		if (headCount == 0) {
			lview.addHeaderView(header, null, false);
			

		}
		
		headerValuesSetter();
		lview.setDivider(null);
		headerLoaded = true;
		
		

		// A pull sets both flags and restarts the issue check. With isFromPullRefresh set,
		// checkIssue keeps the current layout and normally ends in refreshList; a new issue date
		// leads to a full reload instead.
		lview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				pullref = true;
				isFromPullRefresh = true;
				callAsync = new checkIssue();
				callAsync.execute();		
			}
		});
		// Reaching the end of the list loads the next page of the current section.
		lview.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				new LoadMoreDataTask().execute();
			}
		});

	}

	/**
	 * Fills the header with the stored temperature in °C, a weather icon and today's date. The
	 * icon is a drawable whose name is the stored condition with '-' turned into '_', so
	 * "partly-cloudy" looks up "drawable/partly_cloudy".
	 */
	public void headerValuesSetter() {
		

		TextView temp = (TextView) findViewById(R.id.tempText);
		temp.setText(store.getWeatherTemp() + "" + (char) 0x00B0 + " C");

		if(store.getWeather() != null){
			String getwe = store.getWeather().replace("-", "_");
			String uri = "drawable/" + getwe;		
			// getIdentifier returns 0 when no drawable has that name; getDrawable(0) then throws,
			// the catch swallows it and the image view keeps whatever image it had.
			int imageResource = getResources().getIdentifier(uri, null, getPackageName());
			ImageView weather = (ImageView) findViewById(R.id.tempImg);
			
			try{
				Drawable image = getResources().getDrawable(imageResource);
				weather.setImageDrawable(image);
			}catch(Throwable ex){
				ex.printStackTrace();
			}
		}else{
			ImageView weather = (ImageView) findViewById(R.id.tempImg);
			weather.setImageResource(R.drawable.sunny);
		}
		TextView headerDate = (TextView) findViewById(R.id.dateHeaderText);
		// Builds a date string such as "Monday, " followed by the full month name, two-digit day
		// and four-digit year; issuedate later replaces the helper's copy with the issue's own
		// date.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd, yyyy");
		SimpleDateFormat dayFormant = new SimpleDateFormat("EEEE");
		Date date = new Date();
		String dayFormatString = dayFormant.format(date).toString() + ", "
				+ dateFormat.format(date).toString();

		headerDate.setText(dayFormatString);
		GlobalVariables.helper.setPubdate(dayFormatString);

		
	}

	/**
	 * Opens DragNDropListActivity and marks the archive state for the other screens.
	 */
	public void popupsetting(View v) {

		Intent intent = new Intent();
		intent.setClass(PhilstarActivity.this, DragNDropListActivity.class);

		startActivity(intent);
		GlobalVariables.helper.setArchive("MainApptoha");
		global.sendAnalytics("Settings", easyTracker);

	}

	/**
	 * Sends one story hit as GET /hit/{id}/{categid}/{deviceId}/{phone|tablet}. It blocks, so it
	 * is only called from background tasks. Errors are ignored, and the connection manager is shut
	 * down in finally, whether or not the request failed.
	 */
	public void hitme(int id, int categid) {
		String getdevice = "";
		if (getheight > 900) {
			getdevice = "tablet";
		} else {
			getdevice = "phone";
		}
		HttpClient httpclient = new DefaultHttpClient();
		// Prepare a request object
		try {

			getDeviceID();
			String deviceId = getDeviceID().replace(" ", "-");

			getDeviceType();
			getDeviceType().replace(" ", "-").replace("(", " ")
					.replace(")", " ");

			HttpGet myGet = new HttpGet("http://" + hostAddress + "/hit/" + id
					+ "/" + categid + "/" + deviceId + "/" + getdevice);
			HttpResponse httpResponse = httpclient.execute(myGet);

			// Reading the body to the end consumes the response entity before the client is shut
			// down.
			EntityUtils.toString(httpResponse.getEntity());

		} catch (ClientProtocolException e) {
			;

		} catch (IOException e) {
			;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

	}

	/**
	 * Sends an ad click as GET /adhit/{id}/{categid}/{deviceId}/{phone|tablet}. The id here is the
	 * server's ad id, without the three-digit suffix the list uses.
	 */
	public void hitmeAD(int id, int categid) {
		String getdevice = "";
		if (getheight > 900) {
			getdevice = "tablet";
		} else {
			getdevice = "phone";
		}
		HttpClient httpclient = new DefaultHttpClient();
		// Prepare a request object
		try {

			getDeviceID();
			String deviceId = getDeviceID().replace(" ", "-");

			HttpGet myGet = new HttpGet("http://" + hostAddress + "/adhit/"
					+ id + "/" + categid + "/" + deviceId + "/" + getdevice);
			HttpResponse httpResponse = httpclient.execute(myGet);

			EntityUtils.toString(httpResponse.getEntity());

		} catch (ClientProtocolException e) {
			;

		} catch (IOException e) {
			;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

	}

	/**
	 * Reports one ad view as GET /adview/{id}/{categid}/{deviceId}/{phone|tablet}. Every ad parsed
	 * from an ad response triggers one call, made on the same background thread that parses it.
	 */
	public void ViewmeAD(int id, int categid) {
		String getdevice = "";
		if (getheight > 900) {
			getdevice = "tablet";
		} else {
			getdevice = "phone";
		}
		HttpClient httpclient = new DefaultHttpClient();
		// Prepare a request object
		try {

			getDeviceID();
			String deviceId = getDeviceID().replace(" ", "-");

			HttpGet myGet = new HttpGet("http://" + hostAddress + "/adview/"
					+ id + "/" + categid + "/" + deviceId + "/" + getdevice);
			HttpResponse httpResponse = httpclient.execute(myGet);

			EntityUtils.toString(httpResponse.getEntity());

		} catch (ClientProtocolException e) {
			;

		} catch (IOException e) {
			;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

	}

	/**
	 * Sends a story hit off the UI thread, and only when a network is connected; the offline case
	 * is handled by the click handler, which stores the hit locally.
	 */
	private class articleClicked extends AsyncTask<Void, Integer, Void> {

		int articleid, category_id;

		public articleClicked(Activity activity, int aid, int hits, int categid) {
			articleid = aid;
			category_id = categid;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... Void) {

			if (isNetworkAvailable() != false) {

				hitme(articleid, category_id);
			}

			return null;

		}

		protected void onProgressUpdate(Integer... progress) {
			
		}

		@Override
		protected void onPostExecute(Void params) {
			super.onPostExecute(params);
		}

	}

	/**
	 * Sends an ad click off the UI thread. The constructor takes the ad id with its list suffix
	 * already removed.
	 */
	private class aDClicked extends AsyncTask<Void, Integer, Void> {

		int articleid, category_id;

		public aDClicked(Activity activity, int aid, int categid) {
			articleid = aid;
			category_id = categid;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... Void) {

			hitmeAD(articleid, category_id);

			return null;

		}

		protected void onProgressUpdate(Integer... progress) {
			
		}

		@Override
		protected void onPostExecute(Void params) {
			super.onPostExecute(params);	
		}

	}
	
	

	
	/**
	 * Background wrapper that runs the downloadImageToCard method with the URL and file name given
	 * to the constructor.
	 */
	private class downloadImageToCard extends AsyncTask<Void, Integer, Void> {
    	String pictureUrl;
    	String localImage;
    	
    	
        
    	public downloadImageToCard(Activity parent, String ppictureURL,String plocalimage) {
    		this.pictureUrl = ppictureURL;
    		this.localImage = plocalimage;
 
        }
 
		@Override
		protected void onPreExecute() {
		}
 
		@Override
		protected Void doInBackground(Void... unsued) {
			downloadImageToCard(pictureUrl, localImage);
			return null;
		}
 
		@Override
		protected void onProgressUpdate(Integer... progress) {

		}
 
		@Override
		protected void onPostExecute(Void vres) {

		}
	}
	
	
	/**
	 * Copies a remote file into the cache folder under fileName, after exists has confirmed with a
	 * HEAD request that the URL answers 200. Any failure, including one from exists or the copy,
	 * is swallowed.
	 */
	public void downloadImageToCard(String imageUrl, String fileName) {
	    try {
	      if(exists(imageUrl)){
	    	  InputStream input = null;
		      OutputStream output = null;
		      URL url = new URL(imageUrl);
		      try {
		    	input = url.openStream();
		        output = new FileOutputStream(TEMP+"/"+fileName);
		        byte[] buffer = new byte[9999];
		        int bytesRead = 0;
		        // read returns -1 at the end of the stream, which ends the loop; each chunk is
		        // written with the length actually read, so a short last chunk does not pad the
		        // file.
		        while ((bytesRead = input.read(buffer, 0, buffer.length)) >= 0) { 
		        	output.write(buffer, 0, bytesRead);
		        }
		      } finally {
		        if (output != null) try {
		        	output.close();
		        } catch (Exception logOrIgnore) { }
		        if (input != null) try {
		        	input.close();
		        } catch (Exception logOrIgnore) { }
		      } 		    	  
	      }    
	    } catch (Exception e) {
	    	// download failures are ignored
	    }
	}

	/**
	 * Builds a stable per-device id as a UUID. The high 64 bits come from the hash of ANDROID_ID,
	 * and the low 64 bits combine the telephony device id hash, shifted up 32 bits, with the SIM
	 * serial hash.
	 */
	private String getDeviceID() {
		final TelephonyManager tm = (TelephonyManager) getBaseContext()
		        .getSystemService(TELEPHONY_SERVICE);
 
        final String tmDevice, tmSerial, androidId;
        // Concatenating with "" turns a null value into the string "null", so hashCode below is
        // called on a string even when the phone reports nothing.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(), 
                      android.provider.Settings.Secure.ANDROID_ID);
 
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();
		return deviceId;
	}

	/**
	 * Model and product name, for example "Model (product)".
	 */
	private String getDeviceType() {
    	String devicetype = Build.MODEL +" ("+ Build.PRODUCT + ")";
		return devicetype;
	}

	 
	/**
	 * This does blocking network I/O on the calling thread, so it must not run on the UI thread.
	 * Only ClientProtocolException and IOException are caught; other exceptions reach the caller.
	 * Returns false when the hit did not reach the server.
	 */
	public boolean addHitToServer(int id, int adhit, int categid) {

		String getdevice;		
		if(getheight>900){
			getdevice = "tablet";
		}else{
			getdevice = "phone";
		}
		
		HttpClient httpclient = new DefaultHttpClient();
		try {
			getDeviceID();
			String getDeviceID = getDeviceID().replace(" ", "-");

			// The hit count goes as an extra last segment: id 10, section 1 and three stored hits
			// give /hit/10/1/{deviceId}/phone/3.
			HttpGet myGet = new HttpGet("http://"+hostAddress+"/hit/"+id+"/"+categid+"/"+getDeviceID+"/"+getdevice+"/"+adhit);
			HttpResponse response = httpclient.execute(myGet);

			EntityUtils.toString(response.getEntity());						
			return true;
		} catch (ClientProtocolException e) {

		} catch (IOException e) {

		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return false;
	}

	/**
	 * Sends the locally stored hits of one story: the number of stored rows goes as the hit count
	 * and column 3 of the first row as the section. It does nothing offline or when no row exists.
	 * It must run off the UI thread, because addHitToServer blocks.
	 */
	public void passToServer(int id){
		mySQLiteAdapter = new SQLiteAdapter(this);
		mySQLiteAdapter.openToRead();
		Cursor c = mySQLiteAdapter.getNewsHitId(id);
		int rows = c.getCount();

		if (rows > 0) {
			c.moveToPosition(0);
			if(isNetworkAvailable()){
				addHitToServer(id,c.getCount(),c.getInt(3));
			}
		}
		c.close();
		mySQLiteAdapter.close();
	}
	
	
	/**
	 * Sends every stored offline hit and clears the table only when all of them went through. It
	 * runs in checkIssue's background step. The field adapter is closed first, because this method
	 * replaces it with a new write-mode instance.
	 */
	public void countLocal(){
		mySQLiteAdapter.close();
		mySQLiteAdapter = new SQLiteAdapter(this);
		mySQLiteAdapter.openToWrite();
		Cursor c = mySQLiteAdapter.passToServer();
		int rows = c.getCount();

		if (rows > 0) {
			boolean sent = true;
			c.moveToPosition(0);
			while(c.isAfterLast() == false){
				// Columns 0, 1 and 2 are sent as id, adhit and categid. The rows are deleted
				// below only when every hit reached the server.
				sent &= addHitToServer(c.getInt(0),c.getInt(1),c.getInt(2));
				c.moveToNext();
			}
			if (sent) {
				mySQLiteAdapter.deleteHit();
			}
		}
		c.close();
		mySQLiteAdapter.close();
	}
	
	/**
	 * Scrolls the tab strip 50 pixels left; goRight scrolls the same distance right. The scroll
	 * view keeps the target within its scroll range.
	 */
	public void goLeft(View view) {
	    HorizontalScrollView hsv = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
	    hsv.smoothScrollTo(hsv.getScrollX() - 50, 0);
	}

	public void goRight(View view) {
	    HorizontalScrollView hsv = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
	    hsv.smoothScrollTo(hsv.getScrollX() + 50, 0);
	}
	
	
	public String strip_tags(String html){
		// Html.fromHtml also decodes entities, e.g. "<b>a &amp; b</b>" becomes "a & b".
		return Html.fromHtml(html).toString();

	}
	
	
	/**
	 * True when a network whose type name is WIFI or MOBILE is connected, compared without regard
	 * to case; networks of any other type are not counted.
	 */
	private boolean isNetworkAvailable() {
        ConnectivityManager mConnMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE); 
           boolean haveConnectedWifi = false;
         boolean haveConnectedMobile = false;
        
           // To check internet via USB/Wifi 
           NetworkInfo[] netInfo = mConnMgr.getAllNetworkInfo(); 
               for (NetworkInfo ni : netInfo) 
               { 
                	if (ni.getTypeName().equalsIgnoreCase("WIFI")) { 
                		if (ni.isConnected()) { 
                         	haveConnectedWifi = true; 
                         } 
                     } 
                    if (ni.getTypeName().equalsIgnoreCase("MOBILE")) 
                  { 
                        if (ni.isConnected()) 
                         { 
                    		    haveConnectedMobile = true; 
                          } 
                      } 
               } 
              return (haveConnectedWifi) || (haveConnectedMobile); 

        }
	

	/**
	 * Stores the number of saved tab rows in the helper. reloadListByCategory treats a count above
	 * 0 as "the user set a tab order" and then maps each button through tabArrangement.
	 */
	public void goTab(){
			mySQLiteAdapter = new SQLiteAdapter(this);
			mySQLiteAdapter.openToRead();
			Cursor c2 = mySQLiteAdapter.getTab();
			int aw = c2.getCount();
			GlobalVariables.helper.setTabCateg(aw);
			c2.close();

			mySQLiteAdapter.close();
	}
	
	/**
	 * Click handler for every section and menu button. It stops work for the old section and
	 * empties the list before choosing the new content. With a saved tab order, the button's
	 * position (0 to 7) is mapped through tabArrangement; without one, the section id fixed in
	 * each case is loaded.
	 */
	public void reloadListByCategory(View v) {
		cancelHttp();
		
		int sectid;	
		isFromPullRefresh = true;
		// These flags make the later ad placement drop the old ads first, and make checkIssue
		// route to refreshList if it is running.
		checkLoadMore=true;
		sectionclicked=true;
		stopRefresh=true;
		
		PullAndLoadListView lview = (PullAndLoadListView) findViewById(android.R.id.list);
		// Removing the adapter clears the old rows at once while the new section loads;
		// onRefreshComplete ends any pull animation still showing.
		lview.setAdapter(null);
		lview.onRefreshComplete();
		isStayList=false;
		
		TextView te22 = (TextView) findViewById(R.id.percentagefrontpage2);
		te22.setVisibility(View.VISIBLE);
		te22.setText("LOADING...");
		
		TextView te = (TextView) findViewById(R.id.pull_to_refresh_text);
		te.setVisibility(View.GONE);
		
		switch (v.getId()) {
		
		case R.id.frontpage_button:
			isBookmarkClick = false;
			resetAllButtons();
			
			// With a saved order, the first button shows whatever tab is stored first, so
			// tabArrangement(0) looks up which section that is.
			if (GlobalVariables.helper.getTabCateg() > 0) {
				tabArrangement(0);
			} else {
				findViewById(R.id.btn_topStories).setVisibility(View.GONE);
				isFrontpageClick = true;
			new frontPage(this, null,null).execute();
			}

			// v is the clicked button, and View.findViewById returns the view itself when its own
			// id matches, so this is the same button.
			Button frontpage_button = (Button) v.findViewById(R.id.frontpage_button);
			frontpage_button.setBackgroundResource(R.drawable.selected_custom_button);
			global.sendAnalytics("Frontpage", easyTracker);
			break;

		case R.id.news_button:
			isBookmarkClick = false;
			resetAllButtons();
			// getIdentifier with "news_button" resolves to the same id as R.id.news_button.
			// lockButton disables it, so a second tap cannot reload the section while the first
			// load runs.
			sectid = getResources().getIdentifier("news_button", "id", getApplicationContext().getPackageName());
			lockButton(sectid);
			if (GlobalVariables.helper.getTabCateg() > 0) {
				tabArrangement(1);
			} else {
				findViewById(R.id.btn_topStories).setVisibility(View.VISIBLE);
				isFrontpageClick = false;
			clickTabMenu(this, "News", "1",
					"news_button", 1);
			findViewById(R.id.subcategs).setBackgroundResource(R.drawable.bgnews);
			}

			Button news_button = (Button) v.findViewById(R.id.news_button);
			news_button.setBackgroundResource(R.drawable.selected_custom_button);
			global.sendAnalytics("News", easyTracker);
			break;

		case R.id.opinion_button:
			isBookmarkClick = false;
			resetAllButtons();
			sectid = getResources().getIdentifier("opinion_button", "id", getApplicationContext().getPackageName());
			lockButton(sectid);
			if (GlobalVariables.helper.getTabCateg() > 0) {
				tabArrangement(2);
			} else {
				findViewById(R.id.btn_topStories).setVisibility(View.VISIBLE);
				isFrontpageClick = false;
			clickTabMenu(this, "Opinion", "3",
					"opinion_button", 3);
			findViewById(R.id.subcategs).setBackgroundResource(R.drawable.bgopinion);
			}
			Button opinion_button = (Button) v.findViewById(R.id.opinion_button);
			opinion_button.setBackgroundResource(R.drawable.selected_custom_button);
			global.sendAnalytics("Opinion", easyTracker);
			break;
		
		case R.id.sports_button:
			isBookmarkClick = false;
			resetAllButtons();
			sectid = getResources().getIdentifier("sports_button", "id", getApplicationContext().getPackageName());
			lockButton(sectid);
			if (GlobalVariables.helper.getTabCateg() > 0) {
				tabArrangement(3);
			} else {
				findViewById(R.id.btn_topStories).setVisibility(View.VISIBLE);
				isFrontpageClick = false;
			clickTabMenu(this, "Sports", "4",
					"sports_button", 4);
			findViewById(R.id.subcategs).setBackgroundResource(R.drawable.bgsports);

			}
			Button sports_button = (Button) v.findViewById(R.id.sports_button);
			sports_button.setBackgroundResource(R.drawable.selected_custom_button);
			global.sendAnalytics("Sports", easyTracker);
			break;
		
		case R.id.business_button:
			isBookmarkClick = false;
			resetAllButtons();
			sectid = getResources().getIdentifier("business_button", "id", getApplicationContext().getPackageName());
			lockButton(sectid);
			if (GlobalVariables.helper.getTabCateg() > 0) {
				tabArrangement(4);
			} else {
				findViewById(R.id.btn_topStories).setVisibility(View.VISIBLE);
				isFrontpageClick = false;
			clickTabMenu(this, "Business", "5",
					"business_button", 5);
			findViewById(R.id.subcategs).setBackgroundResource(R.drawable.bgbusiness);
			}
			Button business_button = (Button) v.findViewById(R.id.business_button);
			business_button.setBackgroundResource(R.drawable.selected_custom_button);
			global.sendAnalytics("Business", easyTracker);
			break;
		
		case R.id.entertainment_button:
			isBookmarkClick = false;
			sectid = getResources().getIdentifier("entertainment_button", "id", getApplicationContext().getPackageName());
			resetAllButtons();
			lockButton(sectid);
			if (GlobalVariables.helper.getTabCateg() > 0) {
				tabArrangement(5);
			} else {
				findViewById(R.id.btn_topStories).setVisibility(View.VISIBLE);
				isFrontpageClick = false;
			clickTabMenu(this, "Entertainment", "11",
					"entertainment_button", 11);
			findViewById(R.id.subcategs).setBackgroundResource(R.drawable.bgentertainment);
			}
			Button entertainment_button = (Button) v.findViewById(R.id.entertainment_button);
			entertainment_button.setBackgroundResource(R.drawable.selected_custom_button);
			global.sendAnalytics("Entertainment", easyTracker);
			break;
		
		case R.id.lifestyle_button:
			isBookmarkClick = false;
			resetAllButtons();
			sectid = getResources().getIdentifier("lifestyle_button", "id", getApplicationContext().getPackageName());
			lockButton(sectid);
			if (GlobalVariables.helper.getTabCateg() > 0) {
				tabArrangement(6);
			} else {
				findViewById(R.id.btn_topStories).setVisibility(View.VISIBLE);
				isFrontpageClick = false;
			clickTabMenu(this, "Lifestyle", "9",
					"lifestyle_button", 9);
			findViewById(R.id.subcategs).setBackgroundResource(R.drawable.bglifestyle);
			}
			Button lifestyle_button = (Button) v.findViewById(R.id.lifestyle_button);
			lifestyle_button.setBackgroundResource(R.drawable.selected_custom_button);
			global.sendAnalytics("Lifestyle", easyTracker);
			break;
		
		// Career Guide loads through the selectCateg task, not clickTabMenu, and calls lockButton
		// before resetAllButtons; the sections below it also skip the button reset and the
		// analytics event.
		case R.id.careerguide_button:
			sectid = getResources().getIdentifier("careerguide_button", "id", getApplicationContext().getPackageName());
			lockButton(sectid);
			resetAllButtons();
			if (GlobalVariables.helper.getTabCateg() > 0) {
				tabArrangement(7);
			} else {
				findViewById(R.id.btn_topStories).setVisibility(View.VISIBLE);
				isFrontpageClick = false;
				new selectCateg(this, "Career Guide",
					 "17", "careerguide_button", 17).execute();
			findViewById(R.id.subcategs).setBackgroundResource(R.drawable.bgcareer);
			}
			Button careerguide_button = (Button) v.findViewById(R.id.careerguide_button);
			careerguide_button.setBackgroundResource(R.drawable.selected_custom_button);
			global.sendAnalytics("Career Guide", easyTracker);
			break;
			
		case R.id.agri_button:
			new selectCateg(this, "Agriculture",
					 "6", "agri_button", 6).execute();
			break;

		case R.id.classified_button:
			new selectCateg(this, "Classified Ads",
					 "7", "classified_button", 7).execute();
			break;
		
		case R.id.obituary_button:
			new selectCateg(this, "Obituaries",
					 "8", "obituary_button", 8).execute();
			break;
		
		case R.id.society_button:
			new selectCateg(this, "Society",
					 "12", "society_button", 12).execute();
			break;
			
		case R.id.nation_button:
			new selectCateg(this, "Nation",
					 "16", "nation_button", 16).execute();
			break;
			
		case R.id.metro_button:
			new selectCateg(this, "Metro",
					 "15", "metro_button", 15).execute();
			break;

		// Breaking news uses section id 98, which getSection reads as the first ten breaking
		// stories; the two text colours show which of the two menu buttons is active.
		case R.id.btn_brkNews:
			resetAllButtons();
			
			new selectCateg(this, "Breaking News", "breakingNews",
					"btn_brkNews", 98).execute();
			
			Button btn_topStories = (Button) findViewById(R.id.btn_topStories);
			btn_topStories.setTextColor(Color.LTGRAY);
		
			Button btn_brkNews = (Button) findViewById(R.id.btn_brkNews);
			btn_brkNews.setTextColor(Color.WHITE);
			break;

		// Top stories (id 100) are drawn from the section on screen, so nothing is loaded while
		// the front page is showing.
		case R.id.btn_topStories:
			if(!isFrontpageClick){
			clickTabMenu(this, "Top Stories", "topStories",
					"btn_topStories", 100);
			}
			Button btn_brkNews2 = (Button) findViewById(R.id.btn_brkNews);
			btn_brkNews2.setTextColor(Color.LTGRAY);
			
			Button btn_topStories2 = (Button) findViewById(R.id.btn_topStories);
			btn_topStories2.setTextColor(Color.WHITE);
			sectid = getResources().getIdentifier("btn_topStories", "id", getApplicationContext().getPackageName());
			lockButton(sectid);
			global.sendAnalytics("Top Stories", easyTracker);
			break;

		// Bookmarks use id 99. isBookmarkClick makes a later top-stories tap read bookmarked top
		// stories instead of the current section's.
		case R.id.btn_bookmarks:
			isBookmarkClick = true;
			isFrontpageClick = false;

			findViewById(R.id.btn_topStories).setVisibility(View.VISIBLE);

			resetAllButtons();
			
			clickTabMenu(this, "Bookmarks", "bookmarks",
					"btn_bookmarks", 99);
			
			sectid = getResources().getIdentifier("btn_bookmarks", "id", getApplicationContext().getPackageName());
			lockButton(sectid);
			((Button) findViewById(R.id.btn_topStories)).setTextColor(Color.LTGRAY);
			((Button) findViewById(R.id.btn_brkNews)).setTextColor(Color.LTGRAY);
			findViewById(R.id.subcategs).setBackgroundResource(R.drawable.bgbookmark);

			global.sendAnalytics("Bookmark", easyTracker);
			break;
		}

	}

	/**
	 * Shows the helper's purpose name as the heading above the list.
	 */
	private void setCategoryName() {
		TextView categoryName = (TextView) findViewById(R.id.categoryName);
		categoryName.setText(GlobalVariables.helper.getPurposeName());
	}

	/**
	 * Shows the list again and gives every section button its unselected background. Enabled
	 * states are left as they are; lockButton and the load tasks handle those.
	 */
	public void resetAllButtons() {
		PullAndLoadListView lview = (PullAndLoadListView) findViewById(android.R.id.list);
		lview.setVisibility(View.VISIBLE);

		resetMenuButtons();
		
		Button frontpage_button = (Button) findViewById(R.id.frontpage_button);
		frontpage_button.setBackgroundResource(R.drawable.custom_button);
		
		Button headline = (Button) findViewById(R.id.headline_button);
		headline.setBackgroundResource(R.drawable.custom_button);
		
		Button career = (Button) findViewById(R.id.careerguide_button);
		career.setBackgroundResource(R.drawable.custom_button);
	
		Button nation_button = (Button) findViewById(R.id.nation_button);
		nation_button.setBackgroundResource(R.drawable.custom_button);

		Button metro_button = (Button) findViewById(R.id.metro_button);
		metro_button.setBackgroundResource(R.drawable.custom_button);
		
		Button business_button = (Button) findViewById(R.id.business_button);
		business_button.setBackgroundResource(R.drawable.custom_button);
		
		Button sports_button = (Button) findViewById(R.id.sports_button);
		sports_button.setBackgroundResource(R.drawable.custom_button);
		
		Button lifestyle_button = (Button) findViewById(R.id.lifestyle_button);
		lifestyle_button.setBackgroundResource(R.drawable.custom_button);
		
		Button entertainment_button = (Button) findViewById(R.id.entertainment_button);
		entertainment_button.setBackgroundResource(R.drawable.custom_button);
		
		Button news_button = (Button) findViewById(R.id.news_button);
		news_button.setBackgroundResource(R.drawable.custom_button);
		
		Button opinion_button = (Button) findViewById(R.id.opinion_button);
		opinion_button.setBackgroundResource(R.drawable.custom_button);
		
		Button agri_button = (Button) findViewById(R.id.agri_button);
		agri_button.setBackgroundResource(R.drawable.custom_button);
		
		Button classified_button = (Button) findViewById(R.id.classified_button);
		classified_button.setBackgroundResource(R.drawable.custom_button);
		
		Button obituary_button = (Button) findViewById(R.id.obituary_button);
		obituary_button.setBackgroundResource(R.drawable.custom_button);
		
		Button society_button = (Button) findViewById(R.id.society_button);
		society_button.setBackgroundResource(R.drawable.custom_button);
				
	}

	/**
	 * Returns the bookmark, top-stories and breaking-news buttons to their unselected look.
	 */
	public void resetMenuButtons() {		
		findViewById(R.id.btn_brkNews);
		findViewById(R.id.btn_topStories);
		Button btn_bookmarks = (Button) findViewById(R.id.btn_bookmarks);
		btn_bookmarks.setBackgroundResource(R.drawable.unbookmark);
		Button btn_brknews2 = (Button) findViewById(R.id.btn_topStories);
		btn_brknews2.setTextColor(Color.LTGRAY);
		Button btn_brknews22 = (Button) findViewById(R.id.btn_brkNews);
		btn_brknews22.setTextColor(Color.LTGRAY);
		
	}



	
	public boolean downloadImageToCard2(String URL1, String filename) {
		  // Nothing is written unless the HEAD check passes first; a failed download leaves no
		  // file behind and returns false.
		  if (exists(URL1)){
			  URL myURL;
			  InputStream input;
			  OutputStream output;
			  try {
		    myURL = new URL(URL1);
		    input = myURL.openStream();
		    try{
		    // The nested finally blocks close the output first and then the input, and both run
		    // even when the copy throws.
		    output = new FileOutputStream(TEMP + "/" + filename);
		    try{
		   byte[] buffer = new byte[9999];
		   int read;
		   while ((read = input.read(buffer, 0, buffer.length)) >= 0) {
		    output.write(buffer, 0, read);
		   }
		    }finally{     
		   output.close();
		    } 
		    }finally{
		    input.close();
		    }
		    return true;
		  } catch (Exception e) {
		    // A failed copy deletes the partial file, so a later exists check on disk does not
		    // mistake it for a finished image.
		    new File(TEMP + "/" + filename).delete();
		  }
		  }
		  return false;
		 }
	
	/**
	 * Sends a HEAD request and returns true only for status 200; any exception, including a bad
	 * URL or no connection, gives false. Redirects are not followed, so a 301 or 302 also gives
	 * false.
	 */
	public static boolean exists(String URLName){
	      try {
	        // setFollowRedirects is static, so it changes redirect handling for every
	        // HttpURLConnection created afterwards in the process, not only this one.
	        HttpURLConnection.setFollowRedirects(false);
	        HttpURLConnection con =
	           (HttpURLConnection) new URL(URLName).openConnection();
	        con.setRequestMethod("HEAD");
	        return (con.getResponseCode() == HttpURLConnection.HTTP_OK);
	      }
	      catch (Exception e) {
	         e.printStackTrace();
	         return false;
	      }
	}

	/**
	 * Removes the footer view when the list has one; removeFooterView compares with the footer
	 * inflated by loadHeader.
	 */
	public void removeFooter(){
		PullAndLoadListView lview = (PullAndLoadListView) findViewById(android.R.id.list);
		int footCount = lview.getFooterViewsCount();
		if(footCount > 0)lview.removeFooterView(footer);
		
	}
		
	@Override
    	public void onBackPressed()
    	{
			super.onBackPressed();
    		
    		}
	
	/* empty hook, called before populateList() when a tab is clicked
	 */
	public void afterPopulate(){
		
	}
	
	 
	/**
	 * Opens the story a notification points to. The id, hit count, section and breaking flag
	 * arrive as decimal strings, and the title, content and the rest come from the noti fields
	 * that forNoti filled. If the story belongs to the section on screen it is also put at the top
	 * of the list.
	 */
	public void directToArticle(String one1,String two2,String three3,String bk,String currentdate,int fromnotidate2, int issudeate2,  int ordernum){
		GlobalVariables.helper.setChkNoti("notNoti");
		globalArticle2.clear();
		fromnotidate = fromnotidate2; issudeate = issudeate2; 
		if(sectionidto== Integer.valueOf(three3) ){
			arrArticle.add(0, new Article(Integer.valueOf(one1), 
			notiTitle, notiContent, notiThumb, Integer.valueOf(two2), 
		     notiTweet, notiFB, notiImageCaption,  notiAuthor, Integer.valueOf(three3) , Integer.valueOf(bk),"",  ordernum
		        ));          
			GlobalVariables.helper.getAr().add(0, new Article(Integer.valueOf(one1), 
				notiTitle, notiContent, notiThumb, Integer.valueOf(two2), 
			     notiTweet, notiFB, notiImageCaption,  notiAuthor, Integer.valueOf(three3) , Integer.valueOf(bk) ,"", ordernum 
			        ));
			
		}
		
		   globalArticle2.add(new Article(Integer.valueOf(one1), 
			notiTitle, notiContent, notiThumb, Integer.valueOf(two2), 
		     notiTweet, notiFB, notiImageCaption,  notiAuthor, Integer.valueOf(three3) , Integer.valueOf(bk) ,"", ordernum        ));         
		   // The article screen reads the story from this one-item list.
		   GlobalVariables.helper.setAr2(globalArticle2);
		 
		 GlobalVariables.helper.setThumb("");
			 
		   // Maps the story's section to the name the article screen shows: 1 News, 3 Opinion, 5
		   // Business, 4 Sports, 11 Entertainment, 9 Lifestyle, 17 Career Guide. A story in
		   // section "4" gets "Sports"; any other section leaves the previous name in place.
		   if(globalArticle2.get(0).getCateg() == 1){
			   GlobalVariables.helper.setPurpose2("News");
				GlobalVariables.helper.setPurposeName2("News");
			}else if(globalArticle2.get(0).getCateg() == 3){
				GlobalVariables.helper.setPurpose2("Opinion");
				GlobalVariables.helper.setPurposeName2("Opinion");
			}else if(globalArticle2.get(0).getCateg() == 5){ 
				GlobalVariables.helper.setPurpose2("Business");
				GlobalVariables.helper.setPurposeName2("Business");
			}else if(globalArticle2.get(0).getCateg() == 4){ 
				GlobalVariables.helper.setPurpose2("Sports");
				GlobalVariables.helper.setPurposeName2("Sports");
			}else if(globalArticle2.get(0).getCateg() == 11){ 
				GlobalVariables.helper.setPurpose2("Entertainment");
				GlobalVariables.helper.setPurposeName2("Entertainment");
			}else if(globalArticle2.get(0).getCateg() == 9){ 
				GlobalVariables.helper.setPurpose2("Lifestyle");
				GlobalVariables.helper.setPurposeName2("Lifestyle");
			}else if(globalArticle2.get(0).getCateg() == 17){ 
				GlobalVariables.helper.setPurpose2("Career Guide");
				GlobalVariables.helper.setPurposeName2("Career Guide");
			}
		   Intent intent = new Intent();
		    intent.putExtra("test", "test");
		    intent.setClass(this, MainActivity.class);
		    startActivity(intent);
	}
	
	/**
	 * Writes the value 1 through insertOnce, in its own open-write-close cycle.
	 */
	public void onceLang(){
		mySQLiteAdapter = new SQLiteAdapter(this);
		mySQLiteAdapter.openToWrite();
		mySQLiteAdapter.insertOnce(1);
		mySQLiteAdapter.close();
	}
	/**
	 * Starts a new front-page download from the refresh button. It does nothing while one is
	 * running or when the cached image is larger than 1,000,000 bytes; an 800 KB file is replaced,
	 * a 1.5 MB file is kept. Offline it shows a dialog instead.
	 */
	public void refreshFront(View v){
		if(!canceldl){
			if (isNetworkAvailable()) {
				String filename = "frontPageto.png";
				File myfile2 = new File(SDCARD +  "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp/" + filename);
				// The size check matches the one in downloadFrontPage, so the task will download
				// when this method decides a download is needed.
				if(!myfile2.exists() || myfile2.length() <= 1000000L){
					myfile2.delete();
					t = (TextView) findViewById(R.id.percentagefrontpage);
				     t.setText("");
				     t.setVisibility(View.VISIBLE);
				     te2 = (TextView) findViewById(R.id.percentagefrontpage2);
				     te2.setVisibility(View.VISIBLE);
				     prog = (ProgressBar) findViewById(R.id.progressBarPerc);
						 prog.setProgress(0);
						 prog.setVisibility(View.VISIBLE);
			        	WebView wv = (WebView) findViewById(R.id.frontPageWebView);
			        	// Blanking the WebView removes the old image while the new one downloads;
			        	// the progress views shown above display the percentage.
			        	wv.clearView();
			        	wv.loadUrl("about:blank");
						// prevents starting another download
							canceldl = true;
							  
			        	 new downloadFrontPage(this).execute();
							  
				}
			} else {

				// Create the Dialog here
				AlertDialog alert = new AlertDialog.Builder(this).create();
				alert.setMessage("No Internet Connection.");
				alert.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				alert.show();
			}
		}
   }
	/**
	 * Keeps one section button disabled at a time by alternating between two remembered ids.
	 * Tapping A, then B, then C goes like this: A is disabled; then A is enabled and B disabled;
	 * then C is disabled and B, remembered in tempid2, is enabled again.
	 */
	public void lockButton(int idbutton){
		if(checkbtn){
		Button b = (Button) findViewById(idbutton);
		b.setEnabled(false);
		
		if(tempid2 > 0){
			Button b4 = (Button) findViewById(tempid2);
			b4.setEnabled(true);
		}
		checkbtn = false;
		tempid = idbutton;}
		else{
		Button b2 = (Button) findViewById(tempid);
		b2.setEnabled(true);
		Button b3 = (Button) findViewById(idbutton);
		b3.setEnabled(false);
		tempid2 = idbutton;
		checkbtn = true;
		}
	}
	/**
	 * Loads a section from the database and shows it. The background thread does nothing but post
	 * the real work to a Handler made on the calling thread, which is the UI thread here, so the
	 * database reads and list changes all run there.
	 */
	public void clickTabMenu(final Activity pa, final String purposeName, final String purpose, final String butt, final int getid){
		
		final Handler myHandler = new Handler();
		Thread bgThread = new Thread(new Runnable() {
		@Override
		public void run() {
		myHandler.post(new Runnable() {
		@Override
		public void run() {
		
		getResources().getIdentifier(butt, "id", getApplicationContext().getPackageName());
		String buttonName =butt;
		final int getsectionid=getid;
		final String pur=purposeName;
		sectionclicked=true;
		
		TextView t = (TextView) findViewById(R.id.percentagefrontpage);
		t.setVisibility(TextView.GONE);
		
		ProgressBar prog = (ProgressBar) findViewById(R.id.progressBarPerc);
		prog.setVisibility(ProgressBar.GONE);
		
		ImageView b = (ImageView) findViewById(R.id.refreshbtn);
		b.setVisibility(ImageView.GONE);
		
		if(buttonName == "btn_brkNews" || buttonName == "btn_topStories"){
			View bglayout = findViewById(R.id.subcategs);
			bglayout.setBackgroundResource(R.drawable.bgfrontpage);
		}
		else if(buttonName == "btn_bookmarks"){
			Button btn_bkmrks = (Button) findViewById(R.id.btn_bookmarks);
			btn_bkmrks.setBackgroundResource(R.drawable.unbookmark);
		}
		else{	
			findViewById(R.id.subcategs);
		}
		

		//load local ads, if loaded already, clear first para hinde mag doble ang ads
		
		if(isNetworkAvailable() && (getsectionid != 100)){
			arrADS.clear();
			getAd.clear();
			getBannerAd.clear();
			getBI.clear();
		}
		
		
		// The list and the helper's list are emptied before getSection refills them, so old rows
		// are not mixed into the new section.
		arrArticle.clear();
		GlobalVariables.helper.getAr().clear();
		
		getSection(getsectionid, pur);
		 
		GlobalVariables.helper.setSectid(String.valueOf(getsectionid));
		 
		 
		 // Ads are placed only online and not for bookmarks. Old "adsto" rows are removed from
		 // globalArticle first; the loop runs backwards, so a removal cannot shift an index not
		 // yet visited. sectionclicked was set above, so the test holds on every row.
		 if(isNetworkAvailable() && (getsectionid != 99) && !isBookmarkClick  ){
			 for(int i2 = globalArticle.size() -1 ; i2 >= 0; i2--){
				if((sectionclicked || sectionclicked.equals(true)) && globalArticle.get(i2).getTweetURL().equals("adsto"))
					globalArticle.remove((globalArticle.get(i2)));
			 }
			
			 if(forADS.size() > 0){
				 for(int i = 0; i <  forADS.size(); i++){
					 // The caption holds the ad's zero-based index. With 10 rows, an ad at 4 is
					 // inserted at index 4 and pushes the old row 4 down to 5, while an ad at 12
					 // is appended at index 10. An index equal to the size also appends, through
					 // add(size).
					 if(Integer.valueOf(forADS.get(i).getImagecaption()) > arrArticle.size()){
						 
						 // A section of "0" places the ad in every section; any other value must
						 // equal this section id as text.
						 if(String.valueOf(forADS.get(i).getCateg()) == String.valueOf(getsectionid) || String.valueOf(forADS.get(i).getCateg()).equals(String.valueOf(getsectionid)) || String.valueOf(forADS.get(i).getCateg()).equals("0")){
							 arrArticle.add(arrArticle.size(),forADS.get(i)) ;             
							 globalArticle.add(globalArticle.size(),forADS.get(i)) ;
							 getAd.add(String.valueOf(forADS.get(i).getId()));
						 }
						 
					 }else{
						 if(String.valueOf(forADS.get(i).getCateg()) == String.valueOf(getsectionid) || String.valueOf(forADS.get(i).getCateg()).equals(String.valueOf(getsectionid)) || String.valueOf(forADS.get(i).getCateg()).equals("0")){
						 arrArticle.add(Integer.valueOf(forADS.get(i).getImagecaption()),forADS.get(i))  ;      
						 globalArticle.add(Integer.valueOf(forADS.get(i).getImagecaption()),forADS.get(i)) ;  
						 getAd.add(String.valueOf(forADS.get(i).getId()));
						 }
					 }
					 
					 
				 }
			 }
			
			 
			//dito iloop yun mga textlinks
			 
			 if(forADS2.size() > 0){
				 for(int i = 0; i <  forADS2.size(); i++){
					 //the imagecaption holds the position of the ad in the list
					if(Integer.valueOf(forADS2.get(i).getImagecaption()) > arrArticle.size()){
						
						 // Banner ads go only into the displayed list, and their ids and indexes
						 // are recorded so the adapter draws them as banners.
						 if(String.valueOf(forADS2.get(i).getCateg()) == String.valueOf(getsectionid) || String.valueOf(forADS2.get(i).getCateg()).equals(String.valueOf(getsectionid)) || String.valueOf(forADS2.get(i).getCateg()).equals("0")){
					 arrArticle.add(arrArticle.size(),forADS2.get(i)) ;             
					 getBannerAd.add(String.valueOf(forADS2.get(i).getId()));
					 getBI.add(String.valueOf(Integer.valueOf(forADS2.get(i).getImagecaption())));
						 }
					}else{
						 if(String.valueOf(forADS2.get(i).getCateg()) == String.valueOf(getsectionid) || String.valueOf(forADS2.get(i).getCateg()).equals(String.valueOf(getsectionid)) || String.valueOf(forADS2.get(i).getCateg()).equals("0")){
						 arrArticle.add(Integer.valueOf(forADS2.get(i).getImagecaption()),forADS2.get(i))  ;      
					 getBannerAd.add(String.valueOf(forADS2.get(i).getId()));
					 getBI.add(String.valueOf(Integer.valueOf(forADS2.get(i).getImagecaption())));
						 }
					}
					 
					 
				 }

			 }
			 
			 GlobalVariables.helper.setbanner(getBI);
		     
		 }
		 
		 
		// Unlike selectCateg, this also stores 100 for top stories, so a refresh then asks the
		// server for that id.
		sectionidto = getsectionid;
		sectioname = pur;
		bookmarkAdapter();
		
		// When no purpose has been set yet, only the default is stored and the list is not
		// rebuilt; getSection sets a purpose for every id except 100.
		if(GlobalVariables.helper.getPurpose() == null){
			 GlobalVariables.helper.setPurpose("news");
		}else{
				 // Shows the new rows, publishes both lists to the helper, relabels the tabs and
				 // enables every section button again, undoing the lock taken at the click.
				 afterPopulate();

			 populateList();
			 

			 GlobalVariables.helper.setAr(globalArticle);
			 GlobalVariables.helper.setAr2(arrArticle);
			 
			 setCategoryName();

			 manageTab();
		 arrLoadMore.clear();
		 
		 if(isNetworkAvailable() && (getsectionid != 100)){
		 arrADS.clear();
		 arrADSBut.clear();
		 }
		 arrPullRefresh.clear();
		 
			 GlobalVariables.helper.setFrag("1");
				Button b2 = (Button) findViewById(R.id.frontpage_button);
				 b2.setEnabled(true);
				 Button b3 = (Button) findViewById(R.id.news_button);
				 b3.setEnabled(true);
				 Button b4 = (Button) findViewById(R.id.opinion_button);
				 b4.setEnabled(true);
				 Button b5 = (Button) findViewById(R.id.sports_button);
				 b5.setEnabled(true);
				 Button b6 = (Button) findViewById(R.id.business_button);
				 b6.setEnabled(true);
				 Button b7 = (Button) findViewById(R.id.entertainment_button);
				 b7.setEnabled(true);
				 Button b8 = (Button) findViewById(R.id.lifestyle_button);
				 b8.setEnabled(true);
				 Button b9= (Button) findViewById(R.id.careerguide_button);
				 b9.setEnabled(true);
				 Button b10= (Button) findViewById(R.id.btn_topStories);
				 b10.setEnabled(true);
				 Button b11= (Button) findViewById(R.id.btn_bookmarks);
				 b11.setEnabled(true);
			 
		}
		
		
		}
		
		});
		
		}
		});
		
		bgThread.start(); 
		
		
		
	}
	
	/**
	 * Places the current sponsor ads (forADS) and banner ads (forADS2) into arrArticle, and
	 * sponsor ads into globalArticle, using the rules clickTabMenu uses. Unlike clickTabMenu it
	 * does not check the network. selectCateg calls it off the UI thread; refreshList calls it on
	 * the UI thread after swapping the lists.
	 */
	public void getAdsList(int getsectionid){
		if(getsectionid != 99 ){
			 for(int i2 = globalArticle.size() -1 ; i2 >= 0; i2--){
				if((sectionclicked || sectionclicked.equals(true)) && globalArticle.get(i2).getTweetURL().equals("adsto"))
					globalArticle.remove((globalArticle.get(i2)));
			 }
				
				 if(forADS.size() > 0){
					 for(int i = 0; i <  forADS.size(); i++){
						 if(Integer.valueOf(forADS.get(i).getImagecaption()) > arrArticle.size()){
							 
							 if(String.valueOf(forADS.get(i).getCateg()) == String.valueOf(getsectionid) || String.valueOf(forADS.get(i).getCateg()).equals(String.valueOf(getsectionid)) || String.valueOf(forADS.get(i).getCateg()).equals("0")){
					               
								 arrArticle.add(arrArticle.size(),forADS.get(i)) ;             
								 globalArticle.add(globalArticle.size(),forADS.get(i)) ;
								 getAd.add(String.valueOf(forADS.get(i).getId()));
							 }
							 
						 }else{
							 if(String.valueOf(forADS.get(i).getCateg()) == String.valueOf(getsectionid) || String.valueOf(forADS.get(i).getCateg()).equals(String.valueOf(getsectionid)) || String.valueOf(forADS.get(i).getCateg()).equals("0")){
							 arrArticle.add(Integer.valueOf(forADS.get(i).getImagecaption()),forADS.get(i))  ;      
							 globalArticle.add(Integer.valueOf(forADS.get(i).getImagecaption()),forADS.get(i)) ;
							 getAd.add(String.valueOf(forADS.get(i).getId()));
							 }
						 }
						 
						 
					 }
				 }
				 
				 
				 if(forADS2.size() > 0){
					 for(int i = 0; i <  forADS2.size(); i++){
						
							if(Integer.valueOf(forADS2.get(i).getImagecaption()) > arrArticle.size()){
								
								 if(String.valueOf(forADS2.get(i).getCateg()) == String.valueOf(getsectionid) || String.valueOf(forADS2.get(i).getCateg()).equals(String.valueOf(getsectionid)) || String.valueOf(forADS2.get(i).getCateg()).equals("0")){
							 arrArticle.add(arrArticle.size(),forADS2.get(i)) ;             
							 getBannerAd.add(String.valueOf(forADS2.get(i).getId()));
							 getBI.add(String.valueOf(Integer.valueOf(forADS2.get(i).getImagecaption())));
								 }
							}else{
								 if(String.valueOf(forADS2.get(i).getCateg()) == String.valueOf(getsectionid) || String.valueOf(forADS2.get(i).getCateg()).equals(String.valueOf(getsectionid)) || String.valueOf(forADS2.get(i).getCateg()).equals("0")){
								 arrArticle.add(Integer.valueOf(forADS2.get(i).getImagecaption()),forADS2.get(i))  ;      
							 getBannerAd.add(String.valueOf(forADS2.get(i).getId()));
							 getBI.add(String.valueOf(Integer.valueOf(forADS2.get(i).getImagecaption())));
								 }
							}
						 				 
					 }
					
					 GlobalVariables.helper.setbanner(getBI);
				 }
		
		 }
	}
	

	
	/**
	 * Reloads the bookmarked ids, column 1 of each row, into stringArrayList for the ribbon. The
	 * lock on the activity keeps two callers from interleaving their clears and adds.
	 */
	public void bookmarkAdapter() {
		stringArrayList.clear();

		synchronized (this) {
			mySQLiteAdapter = new SQLiteAdapter(this);
			mySQLiteAdapter.openToReadBookmark();
			Cursor c = mySQLiteAdapter.getBookmark2();

			if (c.getCount() > 0) {
				c.moveToPosition(0);
				while (c.isAfterLast() == false) {
					stringArrayList.add(String.valueOf(c.getInt(1)));
					c.moveToNext();
				}
			}
			c.close();
			mySQLiteAdapter.closeBook();
		}
	}

	/**
	 * Starts a front-page download task; it runs the same size check as refreshFront.
	 */
	public void downloadImageToSDcard() {
		downloadFrontPage frontpage = new downloadFrontPage(this);
		frontpage.execute();
	}

	/**
	 * Deletes depth first, children before their directory, because File.delete fails on a
	 * directory that still has content. A null argument is ignored.
	 */
	void DeleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory != null) {
			if (fileOrDirectory.isDirectory())
				for (File child : fileOrDirectory.listFiles())
					DeleteRecursive(child);

			fileOrDirectory.delete();
		}
	}

	/**
	 * First, when forNoti's download button set the noti marker to "test noti", opens that story.
	 * Then it shows the stored issue date: a value stored as yyyy-MM-dd is shown as the weekday,
	 * the full month name, a two-digit day and the year, in the body and in the helper.
	 */
	public void issuedate() {
		if (GlobalVariables.helper.getNoti() != null) {
			if (GlobalVariables.helper.getNoti().equals("test noti")) {
				globalArticle2.clear();

				// The story goes into the list only when it belongs to the section on screen; the
				// one-item list for the article screen is built in every case.
				if (sectionidto == notiCategid) {
					arrArticle.add(0, new Article(notiID, notiTitle,
							notiContent, notiThumb, notiHits, notiTweet,
							notiFB, notiImageCaption, notiAuthor, notiCategid,
							notiBrk, "", ordernum));
					GlobalVariables.helper.getAr().add(
							0,
							new Article(notiID, notiTitle, notiContent,
									notiThumb, notiHits, notiTweet, notiFB,
									notiImageCaption, notiAuthor, notiCategid,
									notiBrk, "", ordernum));
				}

				globalArticle2.add(new Article(notiID, notiTitle,
						notiContent, notiThumb, notiHits, notiTweet, notiFB,
						notiImageCaption, notiAuthor, notiCategid, notiBrk,
						"", ordernum));
				GlobalVariables.helper.setAr2(globalArticle2);
				GlobalVariables.helper.setThumb("");
	
				if (globalArticle2.get(0).getCateg() == 1) {
					GlobalVariables.helper.setPurpose2("News");
					GlobalVariables.helper.setPurposeName2("News");
				} else if (globalArticle2.get(0).getCateg() == 3) {
					GlobalVariables.helper.setPurpose2("Opinion");
					GlobalVariables.helper.setPurposeName2("Opinion");
				} else if (globalArticle2.get(0).getCateg() == 5) {
					GlobalVariables.helper.setPurpose2("Business");
					GlobalVariables.helper.setPurposeName2("Business");
				} else if (globalArticle2.get(0).getCateg() == 4) {
					GlobalVariables.helper.setPurpose2("Sports");
					GlobalVariables.helper.setPurposeName2("Sports");
				} else if (globalArticle2.get(0).getCateg() == 11) {
					GlobalVariables.helper.setPurpose2("Entertainment");
					GlobalVariables.helper.setPurposeName2("Entertainment");
				} else if (globalArticle2.get(0).getCateg() == 9) {
					GlobalVariables.helper.setPurpose2("Lifestyle");
					GlobalVariables.helper.setPurposeName2("Lifestyle");
				} else if (globalArticle2.get(0).getCateg() == 17) {
					GlobalVariables.helper.setPurpose2("Career Guide");
					GlobalVariables.helper.setPurposeName2("Career Guide");
				}
				Intent intent = new Intent();
				intent.putExtra("test", "test");
				intent.setClass(this, MainActivity.class);
				startActivity(intent);
			}

		}
		mySQLiteAdapter = new SQLiteAdapter(this);
		mySQLiteAdapter.openToRead();
		Cursor c = mySQLiteAdapter.getIssue();

		if (c.getCount() > 0) {
			c.moveToFirst();
			SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
			Date dateObj = null;
			try {
				dateObj = curFormater.parse(c.getString(1));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			SimpleDateFormat postFormater = new SimpleDateFormat("MMMM dd, yyyy");
			SimpleDateFormat dayFormant = new SimpleDateFormat("EEEE");

			String newDateStr = dayFormant.format(dateObj).toString() + ", " + postFormater.format(dateObj);

			TextView largeDateInBody = (TextView) findViewById(R.id.largeDateInBody);

			GlobalVariables.helper.setPubdate(newDateStr);
			largeDateInBody.setText(newDateStr);
		}

		c.close();
		mySQLiteAdapter.close();
	}

	/**
	 * Downloads an image into the cache folder unless a file with that name already exists. The
	 * whole body is read into memory first and written in one go, so a read that fails leaves no
	 * file. DownloadFromUrl below does the same.
	 */
	private void DownloadFromUrlBi(String fileUrl, String imageName) {
		File root = null;
		File dir = null;
		File file = null;

		boolean connected = exists(fileUrl);
		try {

			if (connected == true) {

				root = Environment.getExternalStorageDirectory();
				dir = new File(root.getAbsolutePath()
						+ "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp");
				if (!dir.exists()) {
					dir.mkdirs();
				}

				URL url = new URL(fileUrl);
				file = new File(dir, imageName);
				if (!file.exists()) {

					long startTime = System.currentTimeMillis();

					URLConnection ucon = url.openConnection();

					InputStream is = ucon.getInputStream();
					BufferedInputStream bis = new BufferedInputStream(is);

					// ByteArrayBuffer starts at 5000 bytes and grows as needed, so larger images
					// are still read in full.
					ByteArrayBuffer baf = new ByteArrayBuffer(5000);
					int current = 0;
					try {
						while ((current = bis.read()) != -1) {
							baf.append(current);
						}
					} finally {
						bis.close();
					}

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

	private void DownloadFromUrl(String fileUrl, String imageName) {
		File root = null;
		File dir = null;
		File file = null;

		boolean connected = exists(fileUrl);
		try {

			if (connected == true) {

				root = Environment.getExternalStorageDirectory();
				dir = new File(root.getAbsolutePath()
						+ "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				URL url = new URL(fileUrl);
				file = new File(dir, imageName);
				if (!file.exists()) {

					long startTime = System.currentTimeMillis();

					URLConnection ucon = url.openConnection();

					InputStream is = ucon.getInputStream();
					BufferedInputStream bis = new BufferedInputStream(is);

					ByteArrayBuffer baf = new ByteArrayBuffer(5000);
					int current = 0;
					try {
						while ((current = bis.read()) != -1) {
							baf.append(current);
						}
					} finally {
						bis.close();
					}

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
	 * Labels the eight tab buttons with the saved tab names, in the saved order, rows 0 to 7. Once
	 * any row exists, eight are expected, because each position is read without checking the
	 * result of the move.
	 */
	public void manageTab() {

		mySQLiteAdapter = new SQLiteAdapter(this);
		mySQLiteAdapter.openToRead();
		Cursor c = mySQLiteAdapter.getTab();

		if (c.getCount() > 0) {
			c.moveToPosition(0);
			Button b1 = (Button) findViewById(R.id.frontpage_button);
			b1.setText(c.getString(1));
			c.moveToPosition(1);
			Button b2 = (Button) findViewById(R.id.news_button);
			b2.setText(c.getString(1));
			c.moveToPosition(2);
			Button b3 = (Button) findViewById(R.id.opinion_button);
			b3.setText(c.getString(1));
			c.moveToPosition(3);
			Button b4 = (Button) findViewById(R.id.sports_button);
			b4.setText(c.getString(1));
			c.moveToPosition(4);
			Button b5 = (Button) findViewById(R.id.business_button);
			b5.setText(c.getString(1));
			c.moveToPosition(5);
			Button b6 = (Button) findViewById(R.id.entertainment_button);
			b6.setText(c.getString(1));
			c.moveToPosition(6);
			Button b7 = (Button) findViewById(R.id.lifestyle_button);
			b7.setText(c.getString(1));
			c.moveToPosition(7);
			Button b8 = (Button) findViewById(R.id.careerguide_button);
			b8.setText(c.getString(1));
		}
		c.close();

		mySQLiteAdapter.close();

	}

	/**
	 * Turns a button position into a section: it reads the saved tab name at that position and
	 * then loads the section for that exact name. A name not listed below loads nothing. The
	 * cursor is closed in finally, before any branch runs.
	 */
	public void tabArrangement(int getnum) {
		mySQLiteAdapter = new SQLiteAdapter(this);
		mySQLiteAdapter.openToRead();
		Cursor c = mySQLiteAdapter.getTab();

		String tabName;
		try {
			c.moveToPosition(getnum);
			tabName = c.getString(1);
		} finally {
			// this gets called even if there is an exception somewhere above
			c.close();
			mySQLiteAdapter.close();
		}

		if (tabName.equals("Frontpage")) {

			isFrontpageClick = true;

			frontPage frontpage = new frontPage(this, null, null);
			frontpage.execute();
			Button btn_topstories = (Button) findViewById(R.id.btn_topStories);
			btn_topstories.setVisibility(View.GONE);

		}

		if (tabName.equals("News")) {
			Button btn_topstories = (Button) findViewById(R.id.btn_topStories);
			btn_topstories.setVisibility(View.VISIBLE);
			isFrontpageClick = false;
			clickTabMenu(PhilstarActivity.this, "News", "1", "news_button",
					1);
			View subcategs = (View) findViewById(R.id.subcategs);
			subcategs.setBackgroundResource(R.drawable.bgnews);

		}
		if (tabName.equals("Opinion")) {

			Button btn_topstories = (Button) findViewById(R.id.btn_topStories);
			btn_topstories.setVisibility(View.VISIBLE);
			isFrontpageClick = false;
			clickTabMenu(PhilstarActivity.this, "Opinion", "3",
					"opinion_button", 3);
			View subcategs = (View) findViewById(R.id.subcategs);
			subcategs.setBackgroundResource(R.drawable.bgopinion);

		}
		if (tabName.equals("Business")) {
			Button btn_topstories = (Button) findViewById(R.id.btn_topStories);
			btn_topstories.setVisibility(View.VISIBLE);
			isFrontpageClick = false;
			clickTabMenu(PhilstarActivity.this, "Business", "5",
					"business_button", 5);
			View subcategs = (View) findViewById(R.id.subcategs);
			subcategs.setBackgroundResource(R.drawable.bgbusiness);

		}
		if (tabName.equals("Sports")) {
			Button btn_topstories = (Button) findViewById(R.id.btn_topStories);
			btn_topstories.setVisibility(View.VISIBLE);
			isFrontpageClick = false;
			clickTabMenu(PhilstarActivity.this, "Sports", "4",
					"sports_button", 4);
			View subcategs = (View) findViewById(R.id.subcategs);
			subcategs.setBackgroundResource(R.drawable.bgsports);

		}
		if (tabName.equals("Entertainment")) {
			Button btn_topstories = (Button) findViewById(R.id.btn_topStories);
			btn_topstories.setVisibility(View.VISIBLE);
			isFrontpageClick = false;
			clickTabMenu(PhilstarActivity.this, "Entertainment", "11",
					"entertainment_button", 11);
			View subcategs = (View) findViewById(R.id.subcategs);
			subcategs.setBackgroundResource(R.drawable.bgentertainment);
		}
		if (tabName.equals("Career Guide")) {
			Button btn_topstories = (Button) findViewById(R.id.btn_topStories);
			btn_topstories.setVisibility(View.VISIBLE);
			isFrontpageClick = false;
			clickTabMenu(PhilstarActivity.this, "Career Guide", "17",
					"careerguide_button", 17);
			View subcategs = (View) findViewById(R.id.subcategs);
			subcategs.setBackgroundResource(R.drawable.bgcareer);
		}

		if (tabName.equals("Lifestyle")) {

			Button btn_topstories = (Button) findViewById(R.id.btn_topStories);
			btn_topstories.setVisibility(View.VISIBLE);
			isFrontpageClick = false;
			clickTabMenu(PhilstarActivity.this, "Lifestyle", "9",
					"lifestyle_button", 9);
			View subcategs = (View) findViewById(R.id.subcategs);
			subcategs.setBackgroundResource(R.drawable.bglifestyle);

		}

	}

	/**
	 * Picks the first section from row 1 of the saved tab order (with no saved order, News, id 1),
	 * then loads that section's stored stories into both lists. For example, a row 1 of "Sports"
	 * gives id 4. "Frontpage" gives id 0 and loads nothing, because that page is an image.
	 */
	public void insertOnArray() {

		mySQLiteAdapter = new SQLiteAdapter(this);
		mySQLiteAdapter.openToRead();
		Cursor c2 = mySQLiteAdapter.getTab();

		int id = 1;
		if (c2.getCount() > 0) {
			c2.moveToPosition(1);
			if (c2.getString(1).equals("Frontpage")) {
				id = 0;
				sectioname = "Frontpage";

			}
			if (c2.getString(1).equals("News")) {
				id = 1;
				sectioname = "News";
			}
			if (c2.getString(1).equals("Opinion")) {
				id = 3;
				sectioname = "Opinion";
			}
			if (c2.getString(1).equals("Business")) {
				id = 5;
				sectioname = "Business";
			}
			if (c2.getString(1).equals("Sports")) {
				id = 4;
				sectioname = "Sports";
			}
			if (c2.getString(1).equals("Entertainment")) {
				id = 11;
				sectioname = "Entertainment";
			}
			if (c2.getString(1).equals("Career Guide")) {
				id = 17;
				sectioname = "Career Guide";
			}
			if (c2.getString(1).equals("Lifestyle")) {
				id = 9;
				sectioname = "Lifestyle";
			}
		} else {
			id = 1;
			sectioname = "News";
		}
		c2.close();
		mySQLiteAdapter.close();

		firstSectionId = id;

		if (id != 0) {
			if (!sectioname.equals("Frontpage")) {

				mySQLiteAdapter = new SQLiteAdapter(this);
				mySQLiteAdapter.openToRead();
				Cursor c = mySQLiteAdapter.getNews2(id);

				if (c.getCount() > 0) {
					c.moveToPosition(0);

					while (c.isAfterLast() == false) {

						// Builds the preview text: tabs become spaces, tags are stripped, then
						// <br/> becomes a space and newlines are removed. Anything over 150
						// characters is cut to 150 and gets "...".
						String ctext = strip_tags(c.getString(3).replaceAll("\t", " "))
								.replaceAll("<br\\/>", " ").replaceAll("\n", "");
						if (ctext.length() > 150) {
							ctext = ctext.substring(0, 150) + "...";
						}
						// Columns read from the story row: 1 id, 2 title, 3 content, 4 thumbnail,
						// 9 short URL, 10 URL, 5 caption, 13 author, 6 section, 7 hits, 11
						// breaking flag. getSection uses the same mapping for story rows.
						arrArticle.add(new Article(c.getInt(1), c
								.getString(2), c.getString(3), c
								.getString(4), c.getInt(7), c.getString(9), c
								.getString(10), c.getString(5), c
								.getString(13), c.getInt(6), c.getInt(11),
								ctext, ordernum));
						globalArticle.add(new Article(c.getInt(1), c
								.getString(2), c.getString(3), c
								.getString(4), c.getInt(7), c.getString(9), c
								.getString(10), c.getString(5), c
								.getString(13), c.getInt(6), c.getInt(11),
								ctext, ordernum));

						c.moveToNext();
					}
				}
				// The row count becomes the base for ad placement and paging; startpage 0 and
				// limitpage 10 make the next load more ask for the second page.
				bilang = c.getCount();
				article_count = c.getCount();
				c.close();
				startpage = 0;
				limitpage = 10;
				mySQLiteAdapter.close();
			}
		}

	}

	/**
	 * Fills arrArticle and globalArticle for one section id, using the database only. For any id
	 * except 100 the purpose and heading name are set first, since top stories keep the heading of
	 * their section.
	 */
	public void getSection(int getsectionid, String getpurposedaw) {

		if (getsectionid != 100) {
			GlobalVariables.helper.setPurpose(getpurposedaw);
			GlobalVariables.helper.setPurposeName(getpurposedaw);
		}
		// 98: breaking news, 99: bookmarks, 100: top stories, otherwise a section id
		if (getsectionid == 98) {

			getSection = new SQLiteAdapter(this);
			getSection.openToRead();
			// Breaking news is limited to the first ten stored rows.
			Cursor c = getSection.getBreakingNews(0, 10);

			if (c.getCount() > 0) {
				c.moveToPosition(0);

				while (c.isAfterLast() == false) {
					String ctext = strip_tags(c.getString(3).replaceAll("\t", " "))
							.replaceAll("<br\\/>", " ").replaceAll("\n", "");
					if (ctext.length() > 150) {
						ctext = ctext.substring(0, 150) + "...";
					}
					arrArticle.add(new Article(c.getInt(1), c
							.getString(2), c.getString(3), c
							.getString(4), c.getInt(7), c.getString(9), c
							.getString(10), c.getString(5), c
							.getString(13), c.getInt(6), c.getInt(11),
							ctext, ordernum));
					globalArticle.add(new Article(c.getInt(1), c
							.getString(2), c.getString(3), c
							.getString(4), c.getInt(7), c.getString(9), c
							.getString(10), c.getString(5), c
							.getString(13), c.getInt(6), c.getInt(11),
							ctext, ordernum));
					c.moveToNext();
				}

			}
			bilang = c.getCount();
			c.close();
			getSection.close();
		} else if (getsectionid == 99) {

			getSection = new SQLiteAdapter(this);
			getSection.openToRead();

			Cursor c = getSection.getBookmark();

			if (c.getCount() > 0) {
				c.moveToPosition(0);
				while (c.isAfterLast() == false) {

					String ctext = strip_tags(c.getString(3).replaceAll("\t", " "))
							.replaceAll("<br\\/>", " ").replaceAll("\n", "");
					if (ctext.length() > 150) {
						ctext = ctext.substring(0, 150) + "...";
					}

					// Bookmark rows use their own layout: 5 hits, 8 short URL, 7 URL, 6 caption, 9
					// author; column 6 is also passed as the section, and the breaking flag is
					// always 0.
					arrArticle.add(new Article(c.getInt(1), c
							.getString(2), c.getString(3), c
							.getString(4), c.getInt(5), c.getString(8), c
							.getString(7), c.getString(6), c
							.getString(9), c.getInt(6), 0, ctext,
							ordernum));
					globalArticle.add(new Article(c.getInt(1), c
							.getString(2), c.getString(3), c
							.getString(4), c.getInt(5), c.getString(8), c
							.getString(7), c.getString(6), c
							.getString(9), c.getInt(6), 0, ctext,
							ordernum));

					c.moveToNext();
				}
			}

			c.close();
			getSection.close();

		} else if (getsectionid == 100) {

			if (isBookmarkClick) {

				getSection = new SQLiteAdapter(this);
				getSection.openToRead();

				Cursor c = getSection.getBookmarkTopStories();

				if (c.getCount() > 0) {
					c.moveToPosition(0);
					while (c.isAfterLast() == false) {

						String ctext = strip_tags(c.getString(3).replaceAll("\t", " "))
								.replaceAll("<br\\/>", " ").replaceAll("\n", "");
						if (ctext.length() > 150) {
							ctext = ctext.substring(0, 150) + "...";
						}

						arrArticle
								.add(new Article(c.getInt(1), c
										.getString(2), c.getString(3),
										c.getString(4), c.getInt(5), c
												.getString(8), c
												.getString(7), c
												.getString(6), c
												.getString(9), c
												.getInt(6), 0, ctext, ordernum));
						globalArticle.add(new Article(c
								.getInt(1), c.getString(2), c
								.getString(3), c.getString(4), c
								.getInt(5), c.getString(8), c
								.getString(7), c.getString(6), c
								.getString(9), c.getInt(6), 0, ctext,
								ordernum));

						c.moveToNext();
					}
				}

				c.close();
				getSection.close();

			}else{

				getSection = new SQLiteAdapter(this);
				getSection.openToRead();

				// Top stories are taken from the section stored in sectionidto, which selectCateg
				// leaves unchanged for id 100.
				Cursor c = getSection.getTopStories(sectionidto);

				if (c.getCount() > 0) {
					c.moveToPosition(0);
					while (c.isAfterLast() == false) {

						String ctext = strip_tags(c.getString(3).replaceAll("\t", " "))
								.replaceAll("<br\\/>", " ").replaceAll("\n", "");
						if (ctext.length() > 150) {
							ctext = ctext.substring(0, 150) + "...";
						}

						arrArticle.add(new Article(c.getInt(1), c
								.getString(2), c.getString(3), c
								.getString(4), c.getInt(7), c.getString(9), c
								.getString(10), c.getString(5), c
								.getString(13), c.getInt(6), c.getInt(11),
								ctext, ordernum));
						globalArticle.add(new Article(c.getInt(1), c
								.getString(2), c.getString(3), c
								.getString(4), c.getInt(7), c.getString(9), c
								.getString(10), c.getString(5), c
								.getString(13), c.getInt(6), c.getInt(11),
								ctext, ordernum));

						c.moveToNext();
					}
				}
				bilang = c.getCount();

				c.close();
				getSection.close();
			}

		}else {
			// openToRead2 and close2 are a separate open and close pair on the adapter; the lock
			// keeps two loads of this branch from using the helper field at the same time.
			synchronized (this) {
				getSection = new SQLiteAdapter(this);
				getSection.openToRead2();
				
				Cursor c = getSection.getNewsDaw(getsectionid);

				if (c.getCount() > 0) {
					c.moveToPosition(0);

					while (c.isAfterLast() == false) {

						String ctext = strip_tags(c.getString(3).replaceAll("\t", " "))
								.replaceAll("<br\\/>", " ").replaceAll("\n", "");
						if (ctext.length() > 150) {
							ctext = ctext.substring(0, 150) + "...";
						}

						arrArticle.add(new Article(c.getInt(1), c
								.getString(2), c.getString(3), c
								.getString(4), c.getInt(7), c.getString(9), c
								.getString(10), c.getString(5), c
								.getString(13), c.getInt(6), c.getInt(11),
								ctext, ordernum));
						globalArticle.add(new Article(c.getInt(1), c
								.getString(2), c.getString(3), c
								.getString(4), c.getInt(7), c.getString(9), c
								.getString(10), c.getString(5), c
								.getString(13), c.getInt(6), c.getInt(11),
								ctext, ordernum));

						c.moveToNext();
					}
					bilang = c.getCount();
					article_count = c.getCount();
					startpage = 0;
					limitpage = 10;
				}
				c.close();
				getSection.close2();
			}
		}

	}

	/**
	 * Starts the popup ad download; the section id passed in is not used in the request, which
	 * asks for ads of every section.
	 */
	public void loadPopupAd(int sectid){
		
		downloadPopUpAd popupdownload = new downloadPopUpAd(this);
		popupdownload.execute();
		
	}



	
	/**
	 * Re-downloads sponsor ads for a refresh and rebuilds forADS and adlist from the response.
	 * Each ad is upserted in the database, counted as viewed, placed into globalArticle and
	 * arrADS, and its image is fetched when it is missing. An empty response deletes all stored
	 * sponsor ads. It blocks, so it runs in refreshList's background step.
	 */
	public void pullgetAds(int sectid) {
		forADS.clear();
		adlist.clear();
		int i;
		for (i=globalArticle.size()-1; i>=0; i--) {
			// When no tab click happened, the old ads are removed from globalArticle, so that the
			// new set is not added on top of them.
			if (sectionclicked.equals(true)) {
			} else {
				if (globalArticle.get(i).getTweetURL().equals("adsto")) {
					globalArticle.remove(globalArticle.get(i));
				}
			}
		}
		HttpParams httpParameters = new BasicHttpParams();
		// Gives up after 5 seconds without a connection or 10 seconds without data; the
		// IOException that follows is caught at the end.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
		HttpConnectionParams.setSoTimeout(httpParameters, 10000);
		
		final DefaultHttpClient httpclientads = new DefaultHttpClient(httpParameters);
		httpclientads.setParams(httpParameters);
		HttpGet myGetad = new HttpGet ("http://ads.example/mobile/advertisements?categ=pnfa_sa&sections="+sectid+"&fresh=true&output=json");
		
		try {
			HttpResponse responsead = httpclientads.execute(myGetad);
			String getadsbody = EntityUtils.toString(responsead.getEntity());
			
			try {
				JSONArray ad = new JSONArray(getadsbody);
				if (ad.length()>0) {
					for (i=0;i<ad.length();i++) {
						
						JSONObject getadlist = ad.getJSONObject(i);
						// The list id is the server id with "123" appended, so ad 45 becomes
						// 45123. This keeps sponsor ad ids apart from story ids and from banner
						// ids, which end in "234".
						final int id2 = Integer.valueOf(String.valueOf(getadlist.getInt("id")) + "123");
						final String title = getadlist.getString("ad_title");
						final String content = getadlist.getString("ad_href");
						final String image = getadlist.getString("ad_photo");
						final int hits = getadlist.getInt("ad_clicks");
						final int views = getadlist.getInt("ad_views");
						final String desc = getadlist.getString("ad_desc");
						final String tweet = "adsto";
						final String fb = String.valueOf(getadlist.getInt("ad_sections"));
						final String imagecap = "";
						ViewmeAD(getadlist.getInt("id"), getadlist.getInt("ad_sections"));
						// The server gives a one-based position and the list needs a zero-based
						// index, so "5" becomes 4.
						final int whereshow = Integer.valueOf(getadlist.getString("ad_showoneverynthfeed")) - 1;
						
						String chtml = strip_tags(desc.replaceAll("\t", " "));
						chtml = chtml.replaceAll("<br\\/>", " ");
						chtml = chtml.replaceAll("\n", "");
						final String ctext = chtml;
						
						adlist.add(String.valueOf(id2));
						
						mySQLiteAdapter = new SQLiteAdapter(this);
						mySQLiteAdapter.openToRead();
						Cursor checka = mySQLiteAdapter.getADSwithID(id2);
						int gchecka = checka.getCount();
						checka.close();
						mySQLiteAdapter.close();
						
						if (gchecka>0) { // DO UPDATE INSTEAD OF ADD
							mySQLupdateSponsorAd = new SQLiteAdapter(this);
							mySQLupdateSponsorAd.openToWrite();
							Cursor up = mySQLupdateSponsorAd.updateADS(id2, title, image, content, desc, String.valueOf(whereshow), views, hits, getadlist.getInt("ad_sections"), "sponsorad");
							up.moveToFirst();
							up.close();
							mySQLupdateSponsorAd.close();
						} else {
							mySQLSponsorAdDb2 = new SQLiteAdapter(this);
							mySQLSponsorAdDb2.openToWrite();
							mySQLSponsorAdDb2.insertAds(id2, title, image, content, desc, String.valueOf(whereshow), views, hits, getadlist.getInt("ad_sections"), "sponsorad");
							mySQLSponsorAdDb2.close();
						}														
						
						forADS.add(new Article(id2, title, desc, image, hits, tweet, content, String.valueOf(whereshow), "", Integer.valueOf(fb), 0, ctext, ordernum));
						// Positions past the loaded stories go to the end; otherwise the ad is
						// inserted at its index when globalArticle is long enough, and at the top
						// when it is not.
						if (whereshow>bilang) {
							arrADS.add(new Article(id2, title, desc, image, hits, tweet, content, String.valueOf(bilang), "", Integer.valueOf(fb), 0, ctext, ordernum));
							globalArticle.add(globalArticle.size(), new Article(id2, title, desc, image, hits, tweet, content, imagecap, "", Integer.valueOf(fb), 0, ctext, ordernum));
						} else {
							arrADS.add(new Article(id2, title, desc, image, hits, tweet, content, String.valueOf(whereshow), "", Integer.valueOf(fb), 0, ctext, ordernum));
							if ((globalArticle.size()>0) && (globalArticle.size()>whereshow)) {
								globalArticle.add(whereshow, new Article(id2, title, desc, image, hits, tweet, content, imagecap, "", Integer.valueOf(fb), 0, ctext, ordernum));
							} else {
								globalArticle.add(0, new Article(id2, title, desc, image, hits, tweet, content, imagecap, "", Integer.valueOf(fb), 0, ctext, ordernum));
							}
						}
						getAd.add(String.valueOf(id2));
						
						// The server's image name is downloaded only when its canonical path stays
						// inside the cache folder; a name such as "../x.png" resolves outside it
						// and is skipped. A file already present is not fetched again.
						if (isInTempFolder(image) && !(new File(SDCARD + "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp/" + image).exists())) {
							final String linkhere = "http://ads.example/newsrepository/advertisements/images/"+image;
							DownloadFromUrl(linkhere, image);	
						}						
					}
				} else {
					mySQLdeleteSponsorAd = new SQLiteAdapter(this);
					mySQLdeleteSponsorAd.openToWrite();
					mySQLdeleteSponsorAd.deleteADSW("sponsorad");
					mySQLdeleteSponsorAd.close();
				}
			} catch (JSONException e) {
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Re-downloads banner ads in the same way as pullgetAds, with the "234" id suffix and the
	 * "bannerad" type, and publishes their indexes with setbanner.
	 */
	public void pullgetBannerAds(int sectid) {
		
		forADS2.clear();
		getBI.clear();
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
		HttpConnectionParams.setSoTimeout(httpParameters, 10000);
		
		final DefaultHttpClient httpclientads = new DefaultHttpClient(httpParameters);
		httpclientads.setParams(httpParameters);
		HttpGet myGetad = new HttpGet ("http://ads.example/mobile/advertisements?categ=pnfa_bi&sections="+sectid+"&fresh=true&output=json");
		
		try {
			HttpResponse responsead = httpclientads.execute(myGetad);
			String getadsbody = EntityUtils.toString(responsead.getEntity());
			
			try {
				JSONArray ad = new JSONArray(getadsbody);
				if (ad.length()>0) {
					for (int i=0;i<ad.length();i++) {
						JSONObject getadlist = ad.getJSONObject(i);
						final int id = Integer.valueOf(String.valueOf(getadlist.getInt("id")) + "234");
						final String title = getadlist.getString("ad_title");
						final String content = getadlist.getString("ad_href");
						final String image = getadlist.getString("ad_photo");
						final int hits = getadlist.getInt("ad_clicks");
						final int views = getadlist.getInt("ad_views");
						final String desc = getadlist.getString("ad_desc");
						final String tweet = "adsto";
						final String fb = String.valueOf(getadlist.getInt("ad_sections"));
						ViewmeAD(getadlist.getInt("id"), getadlist.getInt("ad_sections"));
						final int whereshow = Integer.valueOf(getadlist.getString("ad_showoneverynthfeed")) - 1;
						
						String chtml = strip_tags(desc.replaceAll("\t", " "));
						chtml = chtml.replaceAll("<br\\/>", " ");
						chtml = chtml.replaceAll("\n", "");
						final String ctext = chtml;
						
						adlist.add(String.valueOf(id));
						
						mySQLiteAdapter = new SQLiteAdapter(this);
						mySQLiteAdapter.openToRead();
						Cursor checka = mySQLiteAdapter.getADSwithID(id);
						int gchecka = checka.getCount();
						checka.close();
						mySQLiteAdapter.close();
						
						if (gchecka>0) { // DO UPDATE INSTEAD OF ADD
							mySQLupdateBannerAd = new SQLiteAdapter(this);
							mySQLupdateBannerAd.openToWrite();
							Cursor up = mySQLupdateBannerAd.updateADS(id, title, image, content, desc, String.valueOf(whereshow), views, hits, getadlist.getInt("ad_sections"), "bannerad");
							up.moveToFirst();
							up.close();
							mySQLupdateBannerAd.close();
						} else {
							mySQLBannerAdDb = new SQLiteAdapter(this);
							mySQLBannerAdDb.openToWrite();
							mySQLBannerAdDb.insertAds(id, title, image, content, desc, String.valueOf(whereshow), views, hits, getadlist.getInt("ad_sections"), "bannerad");
							mySQLBannerAdDb.close();
						}
						
						forADS2.add(new Article(id, title, desc, image, hits, tweet, content, String.valueOf(whereshow), "", Integer.valueOf(fb), 0, ctext, ordernum));
						if (whereshow>bilang) {
							// For an ad past the loaded stories the position is a string
							// concatenation, not a sum: bilang 10 with two entries already in
							// arrADS gives "102".
							arrADS.add(new Article(id, title, desc, image, hits, tweet, content, String.valueOf(bilang)+arrADS.size(), "", Integer.valueOf(fb), 0, ctext, ordernum));
						} else {
							arrADS.add(new Article(id, title, desc, image, hits, tweet, content, String.valueOf(whereshow), "", Integer.valueOf(fb), 0, ctext, ordernum));
							getBI.add(String.valueOf(whereshow));
						}
						getBannerAd.add(String.valueOf(id));
						
						if (isInTempFolder(image) && !(new File(SDCARD + "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp/" + image).exists())) {
							final String linkhere = "http://ads.example/newsrepository/advertisements/images/"+image;
							DownloadFromUrl(linkhere, image);	
						}
						
					}
					GlobalVariables.helper.setbanner(getBI);
				} else {
					
					mySQLdeleteBannerAd = new SQLiteAdapter(this);
					mySQLdeleteBannerAd.openToWrite();
					mySQLdeleteBannerAd.deleteADSW("bannerad");
					mySQLdeleteBannerAd.close();
				}
				// Runs after pullgetAds has cleared adlist and both fetches have added to it, so
				// only ads that neither response returned are deleted.
				deleteAdDb();
			} catch (JSONException e) {
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private boolean isInTempFolder(String name) {
		File base = new File(SDCARD + "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp/");
		try {
			String basePath = base.getCanonicalPath() + File.separator;
			return new File(base, name).getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Deletes every stored ad whose id, column 1, is not in adlist. Each row is checked against a
	 * fresh array copy of the list.
	 */
	public void deleteAdDb() {
		mySQLloadBannerAd = new SQLiteAdapter(this);
		mySQLloadBannerAd.openToRead();
		Cursor am = mySQLloadBannerAd.getAllADS();
		int pcnt = am.getCount();
		if (pcnt>0) {
			am.moveToPosition(0);
			
			while (!am.isAfterLast())
			{
				String[] stringArray = adlist.toArray(new String[adlist.size()]);
				if (!Arrays.asList(stringArray).contains(String.valueOf(am.getInt(1)))) {
					mySQLdeleteBannerAd = new SQLiteAdapter(this);
					mySQLdeleteBannerAd.openToWrite();
					Cursor we = mySQLdeleteBannerAd.deleteADSID(am.getInt(1));
					we.moveToFirst();
					we.close();
					mySQLdeleteBannerAd.close();
				}
				am.moveToNext();
			}
		}
		am.close();
		mySQLloadBannerAd.close();	
	}
	
	/**
	 * First-run fetch of sponsor ads: it runs only when none are stored, then inserts every
	 * returned ad and fetches its image. Nothing is placed in the list here; loadAdfromDb does
	 * that. It reopens the field adapter, so that adapter must already exist, as it does by the
	 * time loadData gets here.
	 */
	public void newgetAdsButton(int sectid) {
		mySQLiteAdapter.openToRead();
		Cursor getBannerAdDb = mySQLiteAdapter.getADS("sponsorad");
		int getcountbanner = getBannerAdDb.getCount();
		getBannerAdDb.close();
		mySQLiteAdapter.close();
		
		
		if(getcountbanner <=0) {
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
			HttpConnectionParams.setSoTimeout(httpParameters, 10000);
			
			final DefaultHttpClient httpclientads = new DefaultHttpClient(httpParameters);
			httpclientads.setParams(httpParameters);
			HttpGet myGetad = new HttpGet ("http://ads.example/mobile/advertisements?categ=pnfa_sa&sections="+sectid+"&fresh=true&output=json");
			
			try {
				HttpResponse responsead = httpclientads.execute(myGetad);
				String getadsbody = EntityUtils.toString(responsead.getEntity());
				
				try {
					JSONArray ad = new JSONArray(getadsbody);
					if (ad.length()>0) {
						for (int i=0;i<ad.length();i++) {
							
							JSONObject getadlist = ad.getJSONObject(i);
							final int id2 = Integer.valueOf(String.valueOf(getadlist.getInt("id")) + "123");
							final String title = getadlist.getString("ad_title");
							final String content = getadlist.getString("ad_href");
							final String image = getadlist.getString("ad_photo");
							final int hits = getadlist.getInt("ad_clicks");
							final int views = getadlist.getInt("ad_views");
							final String desc = getadlist.getString("ad_desc");
							final String fb = String.valueOf(getadlist.getInt("ad_sections"));
							ViewmeAD(getadlist.getInt("id"), getadlist.getInt("ad_sections"));
							final int whereshow = Integer.valueOf(getadlist.getString("ad_showoneverynthfeed")) - 1;
							
							mySQLSponsorAdDb = new SQLiteAdapter(this);
							mySQLSponsorAdDb.openToWrite();
							mySQLSponsorAdDb.insertAds(id2, title, image, content, desc, String.valueOf(whereshow), views, hits, getadlist.getInt("ad_sections"), "sponsorad");
							mySQLSponsorAdDb.close();
							
							if (isInTempFolder(image) && !(new File(SDCARD + "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp/" + image).exists())) {
								final String linkhere = "http://ads.example/newsrepository/advertisements/images/"+image;
								DownloadFromUrl(linkhere, image);	
							}		
						}
					}	
					 
				} catch (JSONException e) {
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Banner counterpart of newgetAdsButton; images are fetched with DownloadFromUrlBi.
	 */
	public void newgetBannerAdsButton(int sectid) {
		mySQLiteAdapter.openToRead();
		Cursor getBannerAdDb = mySQLiteAdapter.getADS("bannerad");
		int getcountbanner = getBannerAdDb.getCount();
		getBannerAdDb.close();
		mySQLiteAdapter.close();
		
		if(getcountbanner <=0) {
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
			HttpConnectionParams.setSoTimeout(httpParameters, 10000);
			
			final DefaultHttpClient httpclientads = new DefaultHttpClient(httpParameters);
			httpclientads.setParams(httpParameters);
			HttpGet myGetad = new HttpGet ("http://ads.example/mobile/advertisements?categ=pnfa_bi&sections="+sectid+"&fresh=true&output=json");
			
			try {
				HttpResponse responsead = httpclientads.execute(myGetad);
				String getadsbody = EntityUtils.toString(responsead.getEntity());
				
				try {
					JSONArray ad = new JSONArray(getadsbody);
					if (ad.length()>0) {
						for (int i=0;i<ad.length();i++) {
							JSONObject getadlist = ad.getJSONObject(i);
							final int id = Integer.valueOf(String.valueOf(getadlist.getInt("id")) + "234");
							final String title = getadlist.getString("ad_title");
							final String content = getadlist.getString("ad_href");
							final String image = getadlist.getString("ad_photo");
							final int hits = getadlist.getInt("ad_clicks");
							final int views = getadlist.getInt("ad_views");
							final String desc = getadlist.getString("ad_desc");
							final String fb = String.valueOf(getadlist.getInt("ad_sections"));
							ViewmeAD(getadlist.getInt("id"), getadlist.getInt("ad_sections"));
							final int whereshow = Integer.valueOf(getadlist.getString("ad_showoneverynthfeed")) - 1;
							
							mySQLBannerAdDb = new SQLiteAdapter(this);
							mySQLBannerAdDb.openToWrite();
							mySQLBannerAdDb.insertAds(id, title, image, content, desc, String.valueOf(whereshow), views, hits, getadlist.getInt("ad_sections"), "bannerad");
							mySQLBannerAdDb.close();
							
							if (isInTempFolder(image) && !(new File(SDCARD + "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp/" + image).exists())) {
								final String linkhere = "http://ads.example/newsrepository/advertisements/images/"+image;
								DownloadFromUrlBi(linkhere, image);	
							}
						}
					}
				} catch (JSONException e) {
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


	
	/**
	 * Reads the stored sponsor and banner ads into forADS and forADS2 and places those that match
	 * the current section, or section "0", at their stored indexes. The type argument is not
	 * consulted, and nothing happens offline.
	 */
	public void loadAdfromDb(String type){
		if(isNetworkAvailable()){
			// drop previously inserted ads before inserting them again
			for(int i=globalArticle.size()-1;i>=0;i--){
				if(sectionclicked==true || sectionclicked.equals(true)){
					if(globalArticle.get(i).getTweetURL().equals("adsto")){
						globalArticle.remove(globalArticle.get(i));
					}
				}
			}
			mySQLLoadSponsorAd = new SQLiteAdapter(this);
			mySQLLoadSponsorAd.openToRead();
			
			Cursor c = mySQLLoadSponsorAd.getADS("sponsorad");
			int numRows = c.getCount();			
			
			if(numRows>0){
				String adMarker="adsto";
				int adId;
				String adTitle;
				String adUrl;
				String adPhoto;
				int adHits;
				String adSection;
				String adPosition;
				String adDesc;
				c.moveToPosition(0);
				
				while (c.isAfterLast() == false) {
					// Stored ad columns: 1 id, 2 title, 3 photo, 4 link, 5 description, 6 index, 8
					// hits, 9 section.
					adId=c.getInt(1);
					adTitle=c.getString(2);
					adUrl=c.getString(4);
					adPhoto=c.getString(3);
					adHits=c.getInt(8);
					adSection=c.getString(9);
					adPosition=c.getString(6); //yong whereshow lagyan man ditoh
					adDesc=c.getString(5);
					String ctext = strip_tags(adDesc.replaceAll("\t", " ")).replaceAll("<br\\/>", " ").replaceAll("\n", "");					            	
  					//SHOW ads depend on frontpage section or tab section
					forADS.add(new Article(adId, adTitle, adDesc, adPhoto, adHits, adMarker, adUrl, String.valueOf(adPosition), "", Integer.valueOf(adSection), 0, ctext, ordernum));																				
					
					c.moveToNext();
				}
			    
				
				for(int i=0;i<forADS.size();i++){
					if(Integer.valueOf(forADS.get(i).getImagecaption())>arrArticle.size()){
						if(new StringBuilder(String.valueOf(forADS.get(i).getCateg())).toString() == String.valueOf(sectionidto) ||
								String.valueOf(forADS.get(i).getCateg()).equals(String.valueOf(sectionidto)) || String.valueOf(forADS.get(i).getCateg()).equals("0")){
							arrArticle.add(arrArticle.size(), forADS.get(i));
							globalArticle.add(globalArticle.size(), forADS.get(i));
							getAd.add(String.valueOf(forADS.get(i).getId()));
						}
					}else{
						if(String.valueOf(forADS.get(i).getCateg())== String.valueOf(sectionidto) ||
								String.valueOf(forADS.get(i).getCateg()).equals(String.valueOf(sectionidto)) || String.valueOf(forADS.get(i).getCateg()).equals("0")){
							arrArticle.add(Integer.valueOf(forADS.get(i).getImagecaption()), forADS.get(i));				
							globalArticle.add(Integer.valueOf(forADS.get(i).getImagecaption()), forADS.get(i));
							getAd.add(String.valueOf(forADS.get(i).getId()));
						}
					}				
				}
			}
		
			c.close();
		
			mySQLLoadSponsorAd.close();
		
			mySQLLoadAd = new SQLiteAdapter(this);
			mySQLLoadAd.openToRead();
			Cursor f = mySQLLoadAd.getADS("bannerad");
			int numRows2 = f.getCount();						
			
			if(numRows2>0){
				f.moveToPosition(0);
			
				while (f.isAfterLast() == false) {
					int aID2 = f.getInt(1);
					String d2 = "";
					String e2 = "";
					String f2 = "";
					int aCateg2 = f.getInt(8);
					String h2 = "adsto";
					String fb = f.getString(9);
					String s1 = f.getString(6);
					String g2 = new String();
					
					e2 = f.getString(2);
					f2 = f.getString(4);
					g2 = f.getString(3);
					d2 = f.getString(5);
					
					// Banner ads take column 8 as their hit count and use the raw description as
					// their preview text, without the cleanup applied to sponsor ads.
					forADS2.add(new Article(aID2, e2, d2, g2, aCateg2, h2, f2, String.valueOf(s1), "", Integer.valueOf(fb), 0, d2, ordernum));
					
					f.moveToNext();
				}
				
				for(int i = 0; i<forADS2.size(); i++){
					if(Integer.valueOf(forADS2.get(i).getImagecaption())>arrArticle.size()){
						if(String.valueOf(forADS2.get(i).getCateg())== String.valueOf(sectionidto) ||
								String.valueOf(forADS2.get(i).getCateg()).equals(String.valueOf(sectionidto)) || String.valueOf(forADS2.get(i).getCateg()).equals("0")){
							arrArticle.add(arrArticle.size(), forADS2.get(i));
							getBannerAd.add(String.valueOf(forADS2.get(i).getId()));
							getBI.add(String.valueOf(Integer.valueOf(forADS2.get(i).getImagecaption())));
						}
					}else{
						if(String.valueOf(forADS2.get(i).getCateg())== String.valueOf(sectionidto) ||
								String.valueOf(forADS2.get(i).getCateg()).equals(String.valueOf(sectionidto)) || String.valueOf(forADS2.get(i).getCateg()).equals("0")){
							arrArticle.add(Integer.valueOf(forADS2.get(i).getImagecaption()), forADS2.get(i));
							getBannerAd.add(String.valueOf(forADS2.get(i).getId()));
							getBI.add(String.valueOf(Integer.valueOf(forADS2.get(i).getImagecaption())));
						}
					}
				}
				
			}
			f.close();
		
			mySQLLoadAd.close();
		}
	}
	
	

	
	/**
	 * Handles a notification tapped while this activity already exists: the story id is fetched by
	 * forNoti, which asks before downloading a newer issue.
	 */
	@Override
	public void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		GlobalVariables.helper.setTab("we");
		if(intent != null){
			// A "getid" that is no numeric string, as after a deleted-messages notice, opens no
			// story.
			if(intent.hasExtra("getnoti") && intent.getStringExtra("getid").matches("\\d+")){
				String get = intent.getStringExtra("getid");
				notiID = Integer.valueOf(get);
				new forNoti(PhilstarActivity.this, 0,get,"","","").execute();
			}
		}
		
	}
	
	/**
	 * Stores the screen height and derives two display sizes for the helper. Font size is the
	 * height's 2.5 %, rounded, plus 6, so 800 px gives 26 and 1280 px gives 38; a width of exactly
	 * 720 px gets 30. The height value is (height - 300) / 5 from 975 px up, so 1280 gives 196,
	 * and (height - 200) / 5 below that, so 800 gives 120.
	 */
	public void screenSize(){
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;
		getheight = height;
		
		int getheightdaw = (int) Math.round(2.5*height / 100);
		getheightdaw = getheightdaw+6;
		
		
		
		
		if(height >= 975){
			GlobalVariables.helper.setHeightScreen((height-300)/5);	
			
		}else{
			
			GlobalVariables.helper.setHeightScreen((height-200)/5);
		
		}

		if(displaymetrics.widthPixels==720){
			GlobalVariables.helper.setFontSize("30");
		}else{
			GlobalVariables.helper.setFontSize(String.valueOf(getheightdaw));
		}
	}
	
	/**
	 * Decodes an image scaled by a power of two so that its longer side lands near 70 pixels. A
	 * first pass reads only the size. A 560-pixel side gives log(70/560)/log(0.5) = 3, so scale 8
	 * and 70 px; a 300-pixel side gives 2.1, rounded to 2, so scale 4 and 75 px. It returns null
	 * when the file cannot be read or decoded.
	 */
	private Bitmap decodeFile(File f){
        Bitmap b = null;
        int IMAGE_MAX_SIZE = 70;
        try {
        	
            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;

            FileInputStream fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();

            int scale = 1;
            if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
                scale = (int)Math.pow(2, (int) Math.round(Math.log(IMAGE_MAX_SIZE / 
                   (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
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
	 * Opens SplashActivity when a channel above 0 was fetched by getJunaioChannel; both values of
	 * the getJunaioLAST marker lead to the same screen. Otherwise, or offline, it shows a message
	 * dialog.
	 */
	public void testAR(View e){
		GlobalVariables.helper.setKaloko("kaloko");
		if(isNetworkAvailable()){
			if(GlobalVariables.helper.getChannel()>0){
				
				if(GlobalVariables.helper.getJunaioLAST().equals("pangalawa") || GlobalVariables.helper.getJunaioLAST() == "pangalawa"){
					Intent myIntent = new Intent();
					myIntent.setClass(this,SplashActivity.class);
					startActivity(myIntent);
				}else{
					Intent myIntent = new Intent();
					myIntent.setClass(this,SplashActivity.class);
					startActivity(myIntent);
				}
			}else {
				AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		    	 
		    	  alertDialog.setMessage("Can't connect to LiveIt! Please try again.");  
		    	  alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
		    	   public void onClick(DialogInterface dialog, int which) {
		    	   }
		    	  });
		    	 
		    	  alertDialog.show();
			}
			
		}else {
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
	    	 
	    	  alertDialog.setMessage("Internet connection is needed to access LiveIt!.");  
	    	  alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
	    	   public void onClick(DialogInterface dialog, int which) {
	    	   }
	    	  });
	    	 
	    	  alertDialog.show();
		}
		
	}
	
	/**
	 * Shows the unsupported-device dialog, with a button that opens the supported-devices page in
	 * a browser; from API 11 on the page button is the positive one. The message view exists only
	 * after show, which is why the centring comes after it.
	 */
	public void testAR2(View e){
		GlobalVariables.helper.setKaloko("kaloko");
		if(isNetworkAvailable()){
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				AlertDialog ad = alertDialog.create();
		    	  ad.setMessage("Your device does not support 'LiveIt!'. See supported devices?");  
		    	  ad.setButton("YES", new DialogInterface.OnClickListener() {
		    	   public void onClick(DialogInterface dialog, int which) {
		    	    Uri uriUrl = Uri.parse("http://edition.example/liveit.php#supporteddevices");
		    		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
		    		startActivity(launchBrowser);
		    	   }
		    	  });
		    	  
		    	  ad.setButton2("NO", new DialogInterface.OnClickListener() {
		    	   public void onClick(DialogInterface dialog, int which) {
		    	   }
		    	  });
		    	  ad.show();
		    	  TextView message = (TextView)ad.findViewById(android.R.id.message);

		    		message.setGravity(Gravity.CENTER);
			}else{
				
				AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		    	 
		    	  alertDialog.setMessage("Your device does not support 'LiveIt!'. See supported devices?");  
		    	  alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
		    	   public void onClick(DialogInterface dialog, int which) {
		    	   }
		    	  });
		    	  alertDialog.setButton2("Supported Devices", new DialogInterface.OnClickListener() {
		    	   public void onClick(DialogInterface dialog, int which) {
		    		Uri uriUrl = Uri.parse("http://edition.example/liveit.php#supporteddevices");
		    		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
		    		startActivity(launchBrowser);
		    	   }
		    	  });
		    	  alertDialog.show();
		    	  TextView message = (TextView)alertDialog.findViewById(android.R.id.message);

		    		message.setGravity(Gravity.CENTER);
						
			}
		
		}else {
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
	    	 
	    	  alertDialog.setMessage("Internet connection is needed to access LiveIt!.");  
	    	  alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
	    	   public void onClick(DialogInterface dialog, int which) {
	    	   }
	    	  });
	    	 
	    	  alertDialog.show();
		}
		
	}
	
	/**
	 * Publishes the saved font file name from the first row of the font table, or the default font
	 * file when no row exists.
	 */
	public void getFont(){
		mySQLiteAdapter = new SQLiteAdapter(this);
		mySQLiteAdapter.openToRead();
		Cursor b= mySQLiteAdapter.getFont();
		if(b.getCount()>0){
			b.moveToFirst();
			String aFont= b.getString(1);
			GlobalVariables.helper.setFont(aFont);
		}else{
			GlobalVariables.helper.setFont("Sabon.otf");
		}
		b.close();
		mySQLiteAdapter.close();
		
	}
	
	/**
	 * Marks as selected the button whose position in the saved tab order holds the given name;
	 * without a saved order it uses a fixed name-to-button mapping, which has no front-page entry.
	 */
	public void hala(String name){
		
		Button newsbtn =(Button) findViewById(R.id.news_button);
   		Button businessbtn =(Button) findViewById(R.id.business_button);
   		Button opinionbtn =(Button) findViewById(R.id.opinion_button);
   		Button sportsbtn =(Button) findViewById(R.id.sports_button);
   		Button ENbtn =(Button) findViewById(R.id.entertainment_button);
   		Button LSbtn =(Button) findViewById(R.id.lifestyle_button);
   		Button cgbtn =(Button) findViewById(R.id.careerguide_button);
   		Button fbtn =(Button) findViewById(R.id.frontpage_button);
   		
   		mySQLiteAdapter = new SQLiteAdapter(this);
		mySQLiteAdapter.openToRead();
		Cursor b= mySQLiteAdapter.getTab();
		if(b.getCount()>0){
			b.moveToPosition(0);
			while(b.isAfterLast() == false){
				if(b.getString(1).equals(name)){
					if(b.getPosition()==0){
		    			fbtn.setBackgroundResource(R.drawable.selected_custom_button);
		    		}else if(b.getPosition()==1){
		    			newsbtn.setBackgroundResource(R.drawable.selected_custom_button);
		    		}else if(b.getPosition()==2){
		    			opinionbtn.setBackgroundResource(R.drawable.selected_custom_button);
		    		}else if(b.getPosition()==3){
		    			sportsbtn.setBackgroundResource(R.drawable.selected_custom_button);
		    		}else if(b.getPosition()==4){
		    			businessbtn.setBackgroundResource(R.drawable.selected_custom_button);
		    		}else if(b.getPosition()==5){
		    			ENbtn.setBackgroundResource(R.drawable.selected_custom_button);
		    		}else if(b.getPosition()==6){
		    			LSbtn.setBackgroundResource(R.drawable.selected_custom_button);
		    		}else if(b.getPosition()==7){
		    			cgbtn.setBackgroundResource(R.drawable.selected_custom_button);
		    		}
				}
				b.moveToNext();
			}
		}else{

			if(name.equals("News")){
    			newsbtn.setBackgroundResource(R.drawable.selected_custom_button);
    		}else if(name.equals("Business")){
    			businessbtn.setBackgroundResource(R.drawable.selected_custom_button);
    		}else if(name.equals("Opinion")){
    			opinionbtn.setBackgroundResource(R.drawable.selected_custom_button);
    		}else if(name.equals("Sports")){
    			sportsbtn.setBackgroundResource(R.drawable.selected_custom_button);
    		}else if(name.equals("Entertainment")){
    			ENbtn.setBackgroundResource(R.drawable.selected_custom_button);
    		}else if(name.equals("Lifestyle")){
    			LSbtn.setBackgroundResource(R.drawable.selected_custom_button);
    		}else if(name.equals("Career Guide")){
    			cgbtn.setBackgroundResource(R.drawable.selected_custom_button);
    		}
		}
		b.close();
		mySQLiteAdapter.close();
	}
	 /**
	  * Tells the analytics tracker that the activity started; onStop reports the matching stop.
	  */
	 @Override
  public void onStart() {
	  super.onStart();
	  EasyTracker.getInstance(this).activityStart(this); 
  }

  
	  /**
	   * When the tab marker is "tabupdate", the tab labels are refreshed. When the helper's hay
	   * marker is "meron", the section named by PurposeName2 is reloaded from the database and
	   * shown. The names map as News 1, Business 5, Opinion 3, Sports 4, Entertainment 11,
	   * Lifestyle 9 and Career Guide 17, and any other name keeps id 1.
	   */
	  @Override
	  protected void onResume() {
		  super.onResume();
		  if(GlobalVariables.helper.getTab().equals("we")){
		  }else if(GlobalVariables.helper.getTab().equals("tabupdate")){
			  manageTab();
		  }else if(GlobalVariables.helper.getArchive().equals("walaArchives")){
		  }
		  if(GlobalVariables.helper.getHay().equals("meron")){
			  int aID = 1;
			  resetAllButtons();
			  TextView te2 = (TextView) findViewById(R.id.percentagefrontpage);
					  te2.setVisibility(View.GONE);
			  ProgressBar prog = (ProgressBar) findViewById(R.id.progressBarPerc);	  
					  prog.setVisibility(View.GONE);
			  ImageView imgs=(ImageView) findViewById(R.id.refreshbtn);
					  imgs.setVisibility(View.GONE);
			  if(GlobalVariables.helper.getPurposeName2().equals("News")){
				  aID =1;
				  View bglayout=findViewById(R.id.subcategs);
			    	  bglayout.setBackgroundResource(R.drawable.bgnews);
			      hala("News");
			      GlobalVariables.helper.setPurposeName("News");
			  }else if(GlobalVariables.helper.getPurposeName2().equals("Business")){
				  aID =5;
				  View bglayout=findViewById(R.id.subcategs);
			    	  bglayout.setBackgroundResource(R.drawable.bgbusiness);
			      hala("Business");
			      GlobalVariables.helper.setPurposeName("Business");
			  }else if(GlobalVariables.helper.getPurposeName2().equals("Opinion")){
				  aID =3;
				  View bglayout=findViewById(R.id.subcategs);
			    	  bglayout.setBackgroundResource(R.drawable.bgbusiness);
			      hala("Opinion");
			      GlobalVariables.helper.setPurposeName("Opinion");
			  }else if(GlobalVariables.helper.getPurposeName2().equals("Sports")){
				  aID =4;
				  View bglayout=findViewById(R.id.subcategs);
			    	  bglayout.setBackgroundResource(R.drawable.bgsports);
			      hala("Sports");
			      GlobalVariables.helper.setPurposeName("Sports");
			  }else if(GlobalVariables.helper.getPurposeName2().equals("Entertainment")){
				  aID =11;
				  View bglayout=findViewById(R.id.subcategs);
			    	  bglayout.setBackgroundResource(R.drawable.bgentertainment);
			      hala("Entertainment");
			      GlobalVariables.helper.setPurposeName("Entertainment");
			  }else if(GlobalVariables.helper.getPurposeName2().equals("Lifestyle")){
				  aID =9;
				  View bglayout=findViewById(R.id.subcategs);
			    	  bglayout.setBackgroundResource(R.drawable.bglifestyle);
			      hala("Lifestyle");
			      GlobalVariables.helper.setPurposeName("Lifestyle");
			  }else if(GlobalVariables.helper.getPurposeName2().equals("Career Guide")){
				  aID =17;
				  View bglayout=findViewById(R.id.subcategs);
			    	  bglayout.setBackgroundResource(R.drawable.bgcareer);
			      hala("Career Guide");
			      GlobalVariables.helper.setPurposeName("Career Guide");
			  }
			  
			  
			 
			  
			  WebView ap = (WebView) findViewById(R.id.frontPageWebView);
		   	  final PullAndLoadListView listView = (PullAndLoadListView) findViewById(android.R.id.list);
		   	  
		   	 ap.setVisibility(View.GONE);
			   	 listView.setVisibility(View.VISIBLE);
		   	
				  // Both lists are emptied and refilled from the stored stories of that section,
				  // so ads placed earlier are not kept.
				  arrArticle.clear();
				  globalArticle.clear();
					
					getSection = new SQLiteAdapter(this);
					   
					getSection.openToRead2();
				   
					Cursor c = getSection.getNewsDaw(aID);
					
					if(c.getCount()>0){
						c.moveToPosition(0);
						while (c.isAfterLast() == false){
			            
			            String ctext = strip_tags(c.getString(3).replaceAll("\t", " ")).replaceAll("<br\\/>", " ").replaceAll("\n", "");	
						
						if(ctext.length()>150){
							ctext = ctext.substring(0, 150)+"...";
						}
						
						arrArticle.add(new Article(
								c.getInt(1),
								c.getString(2),
								c.getString(3),
								c.getString(4),
								c.getInt(7),
								c.getString(9),
								c.getString(10),
								c.getString(5),
								c.getString(13),
								c.getInt(6),
								c.getInt(11), 
								ctext,
		    					ordernum
					));
	
						globalArticle.add(new Article(
								c.getInt(1),
								c.getString(2),
								c.getString(3),
								c.getString(4),
								c.getInt(7),
								c.getString(9),
								c.getString(10),
								c.getString(5),
								c.getString(13),
								c.getInt(6),
								c.getInt(11), 
								ctext,
		    					ordernum
					));
	
					            c.moveToNext();
					        }// while the cursor has any element
						
						
						bilang=c.getCount();
					}
					 //Free up cursor resources
					c.close();
					
					getSection.close2();
					
					GlobalVariables.helper.setAr(globalArticle);
					populateList();
			}
			  
		  }

	
	
	 @Override
	  protected void onPause() {
	      super.onPause();

	     
	  }

 @Override
  protected void onStop() {
	  super.onStop();
	  
	  // Raised whenever the activity leaves the screen; onDestroy sets it too.
	  checkifloadiscancel=true;

	  
	  EasyTracker.getInstance(this).activityStop(this); 
    
  }
  
  /**
   * Cancels a pending server registration and unregisters the receiver. The try swallows the
   * exception that unregisterReceiver throws when registration never happened, and then the shared
   * adapter is closed.
   */
  @Override
  protected void onDestroy() {
      if (mRegisterTask != null) {
          mRegisterTask.cancel(true);
      }
      try {
          unregisterReceiver(mHandleMessageReceiver);
          GCMRegistrar.onDestroy(this);
      } catch (Exception e) {
      }
      super.onDestroy();
      checkifloadiscancel=true;

      if(mySQLiteAdapter !=null){
    	  mySQLiteAdapter.close();
      }
  }
	
  

	
	/**
	 * Adapter over a private copy of the list it was built with: later changes to arrArticle do
	 * not reach it, and populateList builds a new adapter each time. Rows are story cards, or
	 * banner images when their id is in getBannerAd.
	 */
	@SuppressWarnings("deprecation")
	
	
	/* Article List Adapter using Class */
	private class ArticleListAdapter extends ArrayAdapter<Article> {

		private ImageDownloader imageDownloader = new ImageDownloader();
		private ArrayList<Article> list = new ArrayList<Article>();
		private String gtitle;
		
		public ArticleListAdapter(Context context, int textViewResourceId, ArrayList<Article> articles) {
			super(context, textViewResourceId, articles);
			list.addAll(articles);
		}
		
		public ImageDownloader getImageDownloader() {
			return imageDownloader;
		}
		
		/**
		 * Compares canonical paths with a trailing separator, so a sibling folder such as "temp2"
		 * does not count as inside "temp".
		 */
		private boolean isInFolder(File folder, File file) {
			try {
				String base = folder.getCanonicalPath() + File.separator;
				return file.getCanonicalPath().startsWith(base);
			} catch (IOException e) {
				return false;
			}
		}

		/**
		 * Reuses row views through a ViewHolder stored as the view's tag, so findViewById runs
		 * only when a row is first inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View v = convertView;

			final ViewHolder holder; 
			if (v == null) {
				
				LayoutInflater vi = (LayoutInflater)getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.listview, null);
				
				holder = new ViewHolder();
				
				holder.image_thumb = (AspectRatioImageView) v.findViewById(R.id.imageView1);
				holder.title = (TextView) v.findViewById(R.id.articleTitlePreview);
				holder.content = (TextView) v.findViewById(R.id.articleContentPreview);
				holder.views = (TextView) v.findViewById(R.id.getviews);
				holder.image_ribbon = (ImageView) v.findViewById(R.id.bookmarkRibbon);
				holder.image_bannerad = (ImageView) v.findViewById(R.id.imageViewBanner);	
				holder.adtitle = (TextView) v.findViewById(R.id.adTitle);
				holder.li_banner = (LinearLayout) v.findViewById(R.id.imageBanner);
				holder.li_article_cont = (LinearLayout) v.findViewById(R.id.linearLayout4);
				
				v.setTag(holder);
				
			} else {
				holder = (ViewHolder) v.getTag();
			}
			
			Article listarticle = list.get(position);

			if (list.size() > 0) {
			
				gtitle = listarticle.getTitle();
				listarticle.getArticle();
				final String gviews = listarticle.getHits() + " views";
				final String gimage = listarticle.getPictureURL();
				final String gfburl = listarticle.getFBURL();
				final int gbrknews = listarticle.getBrk();
				final int gid = listarticle.getId();
				final String gtweeturl = listarticle.getTweetURL();
				final int categid = listarticle.getCateg();
				
				gtitle = strip_tags(gtitle.replaceAll("\t", " "));
				
				
				
				holder.title.setMaxLines(2);
				holder.title.setText(gtitle);
				
				holder.content.setMaxLines(2);
				holder.content.setText(listarticle.getMiniContent());
				
				holder.views.setText(gviews);
				

				if (gimage != null) {
					
					// The cached thumbnail name drops the last four characters, such as ".jpg",
					// and adds "_145_135.jpg", so "abc.png" becomes "abc_145_135.jpg"; the remote
					// thumbnail URL uses that same name.
					String ppictureURL2 = gimage.substring(0, gimage.length() - 4);
					ppictureURL2=ppictureURL2 +"_145"+ "_135"+".jpg";
					String url = "http://digitaledition.philstar.com/newsrepository/newsarticles/thumbs/images/"+ppictureURL2;
					String url2;
					
					// Ads keep their original image name
					if (gtweeturl.equals("adsto")) {
						url2 = gimage;
					} else {
						url2 = ppictureURL2;
					}
					File imagefile = new File(SDCARD + "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp/" + url2);
					File bookmark_image_file = new File(SDCARD + "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/bookmark/" + url2);
					
					
					// Both candidate files must resolve inside their own folders; otherwise the
					// row gets the default thumbnail.
					if (!isInFolder(new File(SDCARD + "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp"), imagefile)
							|| !isInFolder(new File(SDCARD + "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/bookmark"), bookmark_image_file)) {
						
						holder.image_thumb.setImageResource(R.drawable.defaultthumbnail_145_135);
						
					} else if(imagefile.exists() && imagefile.length() > 0){

						// The cached copy is decoded at half size. inPurgeable lets the system
						// release its pixels under memory pressure on the platform versions that
						// honour it.
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = 2;
						options.inPurgeable = true;
						Bitmap bitmap = BitmapFactory.decodeFile(SDCARD + "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp/" + url2, options);
						holder.image_thumb.setImageBitmap(bitmap);
						
					} else if(bookmark_image_file.exists() && bookmark_image_file.length() > 0){
						
		         		// A copy saved with a bookmark is decoded through decodeFile, which scales
		         		// its longer side near 70 pixels.
		         		holder.image_thumb.setImageBitmap(decodeFile(bookmark_image_file));
		         		
					} else if (isNetworkAvailable()) {
						// Thumbnails are downloaded only outside a refresh; during one, the
						// default image is shown until the list is rebuilt.
						if((isFromPullRefresh == false) && (isNetworkAvailable())) {
							imageDownloader.download(url, holder.image_thumb, url2);
						} else {
							holder.image_thumb.setImageResource(R.drawable.defaultthumbnail_145_135);
						}
					} else {
						holder.image_thumb.setImageResource(R.drawable.defaultthumbnail_145_135);
					}
					
				} else {
					
					holder.image_thumb.setImageResource(R.drawable.defaultthumbnail_145_135);
					
				}
				
				// The label follows this rule: a breaking story gets a red "News Update"; any row
				// whose URL is longer than four characters gets no label; a row with a short or
				// empty URL gets "Advertisement".
				if (gfburl.length() > 4 && gbrknews != 1) {
					holder.adtitle.setVisibility(View.GONE);
				} else {
					if(gbrknews == 1) {
						holder.adtitle.setVisibility(View.VISIBLE);
						holder.adtitle.setText("News Update");
						holder.adtitle.setTextColor(Color.RED);
					} else {
						holder.adtitle.setVisibility(View.VISIBLE);
						holder.adtitle.setText("Advertisement");	
						holder.adtitle.setTextColor(Color.parseColor("#005ca1"));
					}
				}
				
				
				
				// The ribbon shows for bookmarked ids. INVISIBLE keeps its space, so bookmarked
				// and other rows keep the same layout.
				if (Arrays.asList(stringArrayList.toArray(new String[stringArrayList.size()])).contains(String.valueOf(gid)) ) {
					
					holder.image_ribbon.setVisibility(View.VISIBLE);
					
				} else {
					
					holder.image_ribbon.setVisibility(View.INVISIBLE);
				}
				
				if (Arrays.asList(getBannerAd.toArray(new String[getBannerAd.size()])).contains(String.valueOf(gid)) ) {
					
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 2;
					options.inPurgeable = true;
					File bannerFile = new File(SDCARD + "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp/" + gimage);
					Bitmap bitmap = null;
					// The banner image is decoded only when its name stays inside the cache
					// folder; otherwise, or when the file is missing, the bitmap is null and the
					// banner shows nothing.
					if (isInFolder(new File(SDCARD + "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp"), bannerFile)) {
						bitmap = BitmapFactory.decodeFile(SDCARD + "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp/" + gimage, options);
					}
					
					holder.li_banner.setVisibility(View.VISIBLE);
					holder.li_article_cont.setVisibility(View.GONE);
					
					holder.image_bannerad.setImageBitmap(bitmap);
					final String bannerTitle = gtitle;
					// Opens the ad link, then reports the click with the list id minus its
					// three-digit suffix, so 45234 is reported as ad 45.
					holder.image_bannerad.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(gfburl));
							startActivity(i);
							
							// Ad id without its last three digits
							int adId = Integer.valueOf(String.valueOf(gid).substring(0, String.valueOf(gid).length() - 3));
							aDClicked adTask = new aDClicked(PhilstarActivity.this, adId, categid);
							adTask.execute();
							
							global.sendAnalyticsClick("Android-Banner Ad-" + gid + "-" + bannerTitle + "-" + categid + "-" + gfburl, easyTracker);
						}
					});
					
				} else {
					
					holder.li_article_cont.setVisibility(View.VISIBLE);
					holder.li_banner.setVisibility(View.GONE);
				}
				
			} 

			return v;
		}// End of getView
		
		private class ViewHolder {
			AspectRatioImageView image_thumb;
			TextView title;
			TextView content;
			TextView views;
			ImageView image_ribbon;
			ImageView image_bannerad;
			TextView adtitle;
			LinearLayout li_banner;
			LinearLayout li_article_cont;
		}
	}
	/**
	 * First task of the load chain. It records the latest issue date and weather, decides whether
	 * a new issue has to be downloaded, then starts the next task. Outside a refresh it shows the
	 * splash layout while it runs.
	 */
	private class checkIssue extends AsyncTask<Void, Integer, Void> {
		
		
		private String issue;
		
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			if(isFromPullRefresh == false){
				setContentView(R.layout.splash);
			}

		}
		
		@Override
		protected Void doInBackground(Void... params) {
			
			if (isNetworkAvailable()) {
				// Sends offline hits before anything else, while a connection is known to exist.
				countLocal();
				HttpClient client = new DefaultHttpClient();
				
				getUrl = new HttpGet("http://digitaledition.philstar.com/mobile/issues?latest=true");
				try {
					HttpResponse response = client.execute(getUrl);
					
					String jsonstring = EntityUtils.toString(response.getEntity());
					JSONArray jarray = new JSONArray(jsonstring);
					
					if(jarray.length() > 0){
						
						for(int i = 0; i<jarray.length(); i++){
							
							JSONObject jobject = jarray.getJSONObject(i);
							
							if (jobject.length() > 0) {
								
								// An entry with "pdfPath" carries the issue date. A date that
								// differs from the stored one is stored, marks a new issue and
								// deletes the cached issue; this happens only after the server has
								// answered.
								if (jobject.has("pdfPath")) {
									
									issue = jobject.getString("datePublished");
									if (store != null) {
										if(store.getDateIssue().toString().equals(issue)  || store.getDateIssue().toString() == issue){
											isNewIssue = false;
										} else {
											store.setDateIssue(issue);
											isNewIssue = true;
											deleteDb();
										}
									} else {
										store.setDateIssue(issue);
										isNewIssue = true;
										deleteDb();
								
									}
									
								}
								
								// An entry with "conditionData" carries the weather;
								// headerValuesSetter shows the stored values the next time it
								// runs.
								if(jobject.has("conditionData")) {
									
									store.setWeather(jobject.getString("conditionData"));
									store.setWeatherTemp(jobject.getString("tempText"));
									
								}
							}
							
						}
						isError = false;
						
					} else {
						isError = true;
					}

				} catch (ConnectTimeoutException e) {
					isError = true;
				} catch (IOException ex) {
					isError = true;
					ex.printStackTrace();
				} catch (JSONException e) {
					isError = true;
				} 
			} else {
				isError = true;
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void params) {
			// Picks the next task. A new issue always leads to downloadNewIssue. Otherwise, during
			// a refresh, refreshList reloads the current section from the server, even after an
			// error; outside a refresh, downloadNewIssue loads from the database. An error outside
			// a refresh therefore shows the cached issue.
			super.onPostExecute(params);
			if (isError) {
				if (isFromPullRefresh) {
					callAsync = new refreshList(sectionidto);
					callAsync.execute();
				} else {
					callAsync = new downloadNewIssue();
					callAsync.execute();
				}
			} else {
				if (isNewIssue) {
					callAsync = new downloadNewIssue();
					callAsync.execute();
				} else {
					
					if (isFromPullRefresh) {
						callAsync = new refreshList(sectionidto);
						callAsync.execute();
					} else {
						callAsync = new downloadNewIssue();
						callAsync.execute();
					}			
				}
			}	
		}
	}
	
	/**
	 * Appends the next page of the current section: each story is stored and added to both lists,
	 * then the list is rebuilt. It uses the shared adapter field, opened for writing at the start
	 * and closed in finally.
	 */
	private class LoadMoreDataTask extends AsyncTask<Void, Void, Void> {
		private String getmessage = "";
		
		@Override
		protected void onPreExecute() {

		}

		@SuppressWarnings("synthetic-access")
		@Override
		protected Void doInBackground(Void... arg0) {
			if (isNetworkAvailable()) {
				
					HttpClient client = new DefaultHttpClient();
					// Each load asks for the page after the last one loaded.
					startpage += limitpage;
					// Each request asks for the page after the last one loaded; after a section
					// load, the pages start at 10, then 20.
					getUrl = new HttpGet("http://digitaledition.philstar.com/mobile/stories?handset=1&section=" + sectionidto +"&start=" + startpage + 
															   "&limit=" + limitpage);
					
					try {
						HttpResponse response = client.execute(getUrl);
					
					
						String jsonstring = EntityUtils.toString(response.getEntity());
						JSONArray jarray = new JSONArray(jsonstring);
						if(jarray.length() > 0){
							
							mySQLiteAdapter.openToWrite();
							
							for(int i = 0; i < jarray.length(); i++){
								
								JSONObject jobject = jarray.getJSONObject(i);
								
								if (jobject.length() > 0) {
									
									if (jobject.has("id")) {
								
										int aid = jobject.getInt("id");
										String ptitle = jobject.getString("title");
										String particle = jobject.getString("content");
										String ppictureURL = jobject.getString("thumbnail");
										String pthumbCaption = jobject.getString("thumbCaption");
										int pcateg = jobject.getInt("category_id");
										int phits = jobject.getInt("hits");
										String pdate = jobject.getString("dateFormatted");
										String tweeturl = jobject.getString("shorturl");
										String fburl = jobject.getString("url");
										int getbrknews = jobject.getInt("brkNews");
										int headline = jobject.getInt("headline");
										String author = jobject.getString("author");
										int ordernum = jobject.getInt("orderNum");
										mySQLiteAdapter.insert(aid, ptitle, particle, ppictureURL, pthumbCaption, pcateg, phits, pdate, tweeturl, fburl, getbrknews, headline, author, ordernum);

										String ctext = strip_tags(particle.replaceAll("\t", " "));
										ctext = ctext.replaceAll("<br\\/>", " ");
										ctext = ctext.replaceAll("\n", "");

										if (ctext.length() > 150) {
											ctext = ctext.substring(0, 150) + "...";
										}
										
										arrArticle.add(new Article(aid, ptitle, particle, ppictureURL, phits, tweeturl, fburl, pthumbCaption, author, pcateg, getbrknews, ctext, ordernum));
										globalArticle.add(new Article(aid, ptitle, particle, ppictureURL, phits, tweeturl, fburl, pthumbCaption, author, pcateg, getbrknews, ctext, ordernum));
										
										isError = false;
									} else {
										isError = true;
									}
									
								} else {
									isError = true;
									getmessage = "Connection Timeout.";
								}
							}
							
						
							
						} else {
							isError = true;	
						}	
					} catch (ConnectTimeoutException e) {
						isError = true;
						getmessage = "Connection Timeout.";
					} catch (IOException ex) {
						isError = true;
						ex.printStackTrace();
						getmessage = "Failed to load article";
					} catch (JSONException e) {
						isError = true;
						getmessage = "Failed to load articles.";
					} finally {
						mySQLiteAdapter.close();
					}
			} else {
				isError = true;
				getmessage = "No Internet Connection.";
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			PullAndLoadListView pullListView = (PullAndLoadListView) findViewById(android.R.id.list);
			// Ends the load-more spinner whatever the outcome; the list is rebuilt even after an
			// error, so it shows whatever rows were added.
			pullListView.onLoadMoreComplete();
			
			if(isError){
				isStayList = false;
				
			} else {
				isStayList = true;
				
			}
			
			populateList();
			
		}
		
		/**
		 * A cancelled load still has to end the spinner, because onPostExecute does not run after
		 * cancel.
		 */
		@Override
	    protected void onCancelled () {
			PullAndLoadListView pullListView = (PullAndLoadListView) findViewById(android.R.id.list);
			pullListView.onLoadMoreComplete();
	    }
		
	}
	


	
	/**
	 * Background wrapper for the downloadImageToCard method, like downloadImageToCard above.
	 */
	private class downloadImageToCard2 extends AsyncTask<Void, Integer, Void> {
		String ppictureURLx;
		String plocalimagex;
		public downloadImageToCard2(Activity parent, String ppictureURL, String plocalimage) {
			ppictureURLx = ppictureURL;
			plocalimagex = plocalimage;
		}
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected Void doInBackground(Void... voids) {
			
			downloadImageToCard(ppictureURLx, plocalimagex);
			
			return null;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
		}
		@Override
		protected void onPostExecute(Void params) {
		}
		
	}
	
	/**
	 * Same issue check as checkIssue, with the same routing, against a different issues host.
	 */
	private class checkIssue2 extends AsyncTask<Void, Integer, Void> {
		private String issue;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			if (!isFromPullRefresh) {
				setContentView(R.layout.splash);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (isNetworkAvailable()) {
				countLocal();
				HttpClient client = new DefaultHttpClient();
				getUrl = new HttpGet("http://digitaledition.publisher.example/mobile/issues?latest=true");
				try {
					HttpResponse response = client.execute(getUrl);
					String body = EntityUtils.toString(response.getEntity());
					JSONArray jarray = new JSONArray(body);
					
					if (jarray.length() > 0) {
						for (int i = 0; i < jarray.length(); i++) {
							JSONObject jobject = jarray.getJSONObject(i);
							if (jobject.length() > 0) {
								if(jobject.has("pdfPath")){
									issue = jobject.getString("datePublished");
									if (store != null) {
										if (store.getDateIssue().toString().equals(issue) || store.getDateIssue().toString() == issue) {
											isNewIssue = false;
										} else {
											store.setDateIssue(issue);
											isNewIssue = true;
											deleteDb();
										}
									} else {
										store.setDateIssue(issue);
										isNewIssue = true;
										deleteDb();
									}
								}
								
								if (jobject.has("conditionData")) {
									store.setWeather(jobject.getString("conditionData"));
									store.setWeatherTemp(jobject.getString("tempText"));
								}
							}
						}
						isError = false;
					} else {
						isError = true;
					}
				} catch (ConnectTimeoutException e) {
					isError = true;

				} catch (IOException ex) {
					isError = true;
					ex.printStackTrace();
					
				} catch (JSONException e) {
					isError = true;
				}
			} else {
				isError = true;
			}

			return null;
		}
		@Override
		protected void onPostExecute(Void params) {
			super.onPostExecute(params);
			if (isError) {
				if (isFromPullRefresh) {
					callAsync = new refreshList(sectionidto);
					callAsync.execute();
				} else {
					callAsync = new downloadNewIssue();
					callAsync.execute();
				}
			} else {
				if (isNewIssue) {
					callAsync = new downloadNewIssue();
					callAsync.execute();
				} else {
					
					if (isFromPullRefresh) {
						callAsync = new refreshList(sectionidto);
						callAsync.execute();
					} else {
						callAsync = new downloadNewIssue();
						callAsync.execute();
					}
				}
			}
		}
	}

	/**
	 * Downloads the front-page image into the cache folder and then shows it in the WebView. It
	 * does nothing when a file larger than 1,000,000 bytes is already cached. The image address is
	 * the "hires" field of the first entry in the front-page response.
	 */
	private class downloadFrontPage extends AsyncTask <Void, Integer, Void> {
		boolean failed = false;
		public downloadFrontPage(Activity parent) {
			
		}
		@Override
		protected void onPreExecute() {
			// Set before the download starts, so refreshFront ignores taps until onPostExecute
			// clears it.
			canceldl = true;
		}
		 @Override
		protected Void doInBackground(Void... voids) {
			 if (isNetworkAvailable()) {
				 String filename = "frontPageto.png";
					File myfile2 = new File(SDCARD + "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp/" + filename);
					
					if ((!myfile2.exists()) || (myfile2.length() <= 1000000)) {
						HttpParams httpParameters = new BasicHttpParams();
						DefaultHttpClient httpclientfront = new DefaultHttpClient(httpParameters);
						httpclientfront.setParams(httpParameters);
						HttpGet myGetfront = new HttpGet("http://digitaledition.publisher.example/mobile/frontpage");
						try {
							HttpResponse responsefront = httpclientfront.execute(myGetfront);
							String dlfrontbody = EntityUtils.toString(responsefront.getEntity());
							JSONArray article = new JSONArray(dlfrontbody);
							JSONObject getarticle = article.getJSONObject(0);
							String front = getarticle.getString("hires");
							
							URL url = new URL(front);
							URLConnection conection = url.openConnection();
					        conection.connect();
					        // this will be useful so that you can show a typical 0-100% progress bar
					        int lenghtOfFile = conection.getContentLength();
					        ((HttpURLConnection) conection).disconnect();

					        // download the file
					        InputStream  input = new BufferedInputStream(url.openStream(), 8192);
					        try {
					        OutputStream output = new FileOutputStream(SDCARD + "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp/"+filename);
					        try {

					        byte data[] = new byte[1024];
					        long total = 0;
					        int count;

					        while ((count = input.read(data)) != -1) {
					            total += count;
					            publishProgress((int) (total * 100 / lenghtOfFile));
					            output.write(data, 0, count);
					            
					        }
					        output.flush();
					        } finally {
					        output.close();
					        }
					        } finally {
					        input.close();
					        }
					        
							
						} catch (JSONException e) {
							frontpagedl = true;
							failed = true;

						} catch (IOException ex) {
							frontpagedl = true;
							failed = true;
							ex.printStackTrace();
						}
					}
					return null;
			 } else {
				 canceldl = true;
			 }
			 return null;
		}
		 
		@Override
		protected void onProgressUpdate(Integer... values) {
			// A server that sends no length makes getContentLength return -1, so the percentages
			// come out negative and are ignored here.
			if (values[0] >= 0) {
				if (iffrontdl) {
					t = (TextView) findViewById(R.id.percentagefrontpage);
					t.setText(String.valueOf(values[0])+"%");
					
					prog = (ProgressBar) findViewById(R.id.progressBarPerc);
					prog.setProgress(values[0]);
					checkfront = values[0];
				}
			}
		}
		 
		 @SuppressLint("SetJavaScriptEnabled")
		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Void params) {
			 super.onPostExecute(params);
			 
			 canceldl = false;
			 if (iffrontdl && !failed) {

				 ImageView refreshButton = (ImageView) findViewById(R.id.refreshbtn);
				 refreshButton.setVisibility(View.GONE);
				 // 101 marks a finished download for the frontPage checks, which treat values
				 // above 100 as "ready to show".
				 checkfront = 101;
				 String front;
				 
				  TextView t = (TextView) findViewById(R.id.percentagefrontpage);
				  t.setVisibility(View.GONE);
				  TextView te22 = (TextView) findViewById(R.id.percentagefrontpage2);
				  te22.setVisibility(View.GONE);
				  ProgressBar prog = (ProgressBar) findViewById(R.id.progressBarPerc);
				  prog.setVisibility(View.GONE);
				  
				  WebView wv = (WebView) findViewById(R.id.frontPageWebView);
				  
				  wv.resumeTimers();
				  front = "file:///"+ TEMP +"/frontPageto.png";
				  // The image is shown through inline HTML that loads the cached file by path;
				  // file access is enabled for that reason.
				  String myHtml = "<center><img src=\""+front+"\" width='470px' alt='PLEASE WAIT...' /></center>" ;
				  wv.getSettings().setAllowFileAccess(true);
				  wv.getSettings().setBuiltInZoomControls(true);
				  
				  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					  wv.getSettings().setDisplayZoomControls(false);
				  }
				  
				  wv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
				  wv.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
				  wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				  wv.loadDataWithBaseURL("", myHtml, "text/html", "utf-8", "");
			 }
		 }
	}
	
	/**
	 * Loads the issue and builds the main screen. When the issue is new, the cache is cleared and
	 * every story is downloaded into the database with a percentage on the splash screen. In every
	 * case loadData then fills the lists from the database, and onPostExecute sets the main layout
	 * and shows the first section or the front page.
	 */
	private class downloadNewIssue extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			// A refresh that found a new issue comes here. It shows the splash again and resets
			// the front-page and ad state, so everything is rebuilt from the new issue.
			if (isFromPullRefresh) {
				setContentView(R.layout.splash);
				galingsapull = true;

				checkfront = 0;
				firsttime = false;
				iffrontdl = false;
				frontpagedl = true;
				popupad = true;

				forADS.clear();
				forADS2.clear();
				arrArticle.clear();
				globalArticle.clear();
				onceLangdaw = true;

			}
		}
		@Override
		protected Void doInBackground(Void... params) {
			if (isNetworkAvailable()) {
				if (isNewIssue) {
					iffrontdl = true;
					
					// Old images are deleted and the folder recreated before any story or ad image
					// is written for the new issue.
					DeleteRecursive(TEMP);

					File direct = new File(SDCARD + "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp"); 
					direct.mkdirs();
					
					int totalprogress = 0;
					
					int counter = 0;
					
					HttpClient client = new DefaultHttpClient();	
					getUrl = new HttpGet("http://digitaledition.publisher.example/mobile/stories?handset=1");
					try {
						HttpResponse response = client.execute(getUrl);
						String body = EntityUtils.toString(response.getEntity());
						JSONArray jarray = new JSONArray(body);
						
						if(jarray.length() > 0) {			
							mySQLiteAdapter.openToWrite();
							for (int i = 0; i < jarray.length(); i++) {
								JSONObject jobject = jarray.getJSONObject(i);
								if (jobject.length() > 0) {
									if (jobject.has("id")) {
										int aid = jobject.getInt("id");
										
										String ptitle = jobject.getString("title");
										String particle = jobject.getString("content");
										String ppictureURL = jobject.getString("thumbnail");
										String pthumbCaption = jobject.getString("thumbCaption");
										int pcateg = jobject.getInt("category_id");
										int phits = jobject.getInt("hits");
										String pdate = jobject.getString("dateFormatted");
										String tweeturl = jobject.getString("shorturl");
										String fburl = jobject.getString("url");
										int getbrknews = jobject.getInt("brkNews");
										int headline = jobject.getInt("headline");
										int ordernum = jobject.getInt("orderNum");
										String author = jobject.getString("author");
										
										mySQLiteAdapter.insert(aid, ptitle, particle, ppictureURL, pthumbCaption, pcateg, phits, pdate, tweeturl, fburl, getbrknews, headline, author, ordernum);
										// Progress goes up by one per stored story, at most to 99,
										// so the splash counter shows how many stories arrived.
										if(counter<=98){
									    		 totalprogress++;
									    		 publishProgress(totalprogress);
									    		 counter ++;
									     }
									}
								}
							}
							isError = false;
						} else {
							isError = true;
						}
					} catch (ConnectTimeoutException e) {
						isError = true;

					} catch (IOException ex) {
						isError = true;
						ex.printStackTrace();
					} catch (JSONException ex) {
						isError = true;
						Log.d("JSON EXCEPTION", "" + ex.toString());
					} finally {
						mySQLiteAdapter.close();
					}
					
					// step the progress display up to 100%
					 int hundred = 100-totalprogress;
				     try{
					     synchronized (this){
					   	  for(int c = 0; c < hundred; c++){
					   		  wait(100);
					   		  totalprogress ++;
					   		  publishProgress(totalprogress);
					   	  }
					   	  
					      }
					 } catch (Exception e) {
					 }
					 
				}
				
				  // The one-time social sign-in screen is started once per install, tracked by a
				  // flag in store.
				  if (!store.checkTwitterFbOnce()) {
					  store.setTwitterFbOnce("fbtwitteronce");
					 
			    	  Intent intent = new Intent();
			    	  intent.setClass(PhilstarActivity.this, SkipTwitterFb.class);
			    	  startActivity(intent);
				  
				  }
			} else {
				isError = true;
			}
			
			// Runs on every path, including offline and when the issue is unchanged, so the lists
			// are always filled from the database.
			loadData();

			return null;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			TextView t = (TextView) findViewById(R.id.progressText);
			t.setText(String.valueOf(values[0])+"%");
		}
		@Override
		protected void onPostExecute(Void params) {
			
			super.onPostExecute(params);
			// Every view touched from here on belongs to the main layout, which replaces the
			// splash only at this point.
			setContentView(R.layout.main);
			
			arraysize = arrArticle.size();
			
			if (isNetworkAvailable()) {
		    	new getJunaioChannel().execute();
		    } else {
		    	
		    	AlertDialog.Builder alertBuilder = new AlertDialog.Builder(PhilstarActivity.this);						
				alertBuilder.setMessage("No Internet Connection.");
				alertBuilder.setPositiveButton("OK", null);
				alertBuilder.create().show();
		    }
			
			GlobalVariables.helper.setArchive("nonarchive");
			GlobalVariables.helper.setPurpose(sectioname);
			GlobalVariables.helper.setPurposeName(sectioname);
			GlobalVariables.helper.setAr(globalArticle);
			GlobalVariables.helper.setAr2(arrArticle);
			GlobalVariables.helper.setFrag("0");
			GlobalVariables.helper.setChkNoti("notNoti");
			GlobalVariables.helper.setKaloko("kalok2o");
			
			// The section id that is shown and passed to the helper is taken from firstSectionId.
			sectionidto = firstSectionId;
			
			GlobalVariables.helper.setSectid(String.valueOf(sectionidto));
			
			afterPopulate();
			manageTab();
			loadHeader();
			
			// When the first tab is the front page, the cached image is shown when it is larger
			// than 100 bytes; otherwise frontPageOnload downloads it.
			if (firstSectionId == 0 || sectioname.equals("Frontpage")) {
				File frontpage_image = new File(TEMP + "/frontPageto.png");
				if (frontpage_image.exists() && frontpage_image.length() > 100) {
					findViewById(R.id.subcategs).setBackgroundResource(R.drawable.bgfrontpage);
		    		PullAndLoadListView prl = (PullAndLoadListView) findViewById(android.R.id.list);
		    		prl.setVisibility(View.GONE);

		    		WebView wv = (WebView) findViewById(R.id.frontPageWebView);
		    		wv.resumeTimers();
		    		wv.setVisibility(View.VISIBLE);
		    		wv.getSettings().setAllowFileAccess(true);
					wv.getSettings().setJavaScriptEnabled(true);
					wv.getSettings().setBuiltInZoomControls(true);
					
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
						wv.getSettings().setDisplayZoomControls(false);
					}
					
					wv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);

					String src = "file://"+TEMP+"/frontPageto.png";
		    		
		    		String html = "<html><head></head><body><center><img width='470px' src='"+src+"' alt='PLEASE WAIT...'/></center></body></html>";
		    		wv.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
				} else {
					new frontPageOnload(PhilstarActivity.this, null, null).execute();
				}
					
				
				frontPressed = true;
			} else {
				populateList();
			}
			

			issuedate();
			TextView f = (TextView) findViewById(R.id.largeDateInBody);
			GlobalVariables.helper.setPubdate(f.getText().toString());
			GlobalVariables.helper.setJunaio("checkJunaio");
			GlobalVariables.helper.setVid("noVid");
			
			if (isNetworkAvailable()) {
		    	// The popup ad is loaded five seconds after the screen appears; onFinish already
		    	// runs on the UI thread, so runOnUiThread runs the call at once.
		    	CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
				    public void onTick(long millisUntilFinished) {
				    }
				    public void onFinish() {				    	
				        PhilstarActivity.this.runOnUiThread(new Runnable() {
							public void run() {
								loadPopupAd(firstSectionId);
							}
						});
				    }
			    };
				countDownTimer.start();
			    
			}
			
			Bundle extras = getIntent().getExtras();
			
			if (extras != null) {
		    	
			  	GlobalVariables.helper.setTab("we");
				Intent intent = getIntent();
		    	String value = intent.getStringExtra("getnoti");
		    	// The constant is placed first so a missing "getnoti" extra simply fails the
		    	// match. A "getid" that is no decimal integer, as after a deleted-messages notice,
		    	// opens no story.
		    	if ("fromnoti".equals(value) && intent.getStringExtra("getid").matches("\\d+")) {
		    		String theid = intent.getStringExtra("getid");
			    	notiID = Integer.valueOf(theid);
			    	new forNoti(PhilstarActivity.this, 0, theid, "", "", "").execute();
		    	}
		        
		    }
			
		}

	}




	/**
	 * Fetches the first ten stories of a section, stores each in the database and appends them to
	 * both lists.
	 */
	private class downloadNewsArticle extends AsyncTask<Void, Void, Void> {
		int sectid;
		
		public downloadNewsArticle(int getsect){
			sectid = getsect;
		}
		protected Void doInBackground(Void... arg0) {
			HttpClient client = new DefaultHttpClient();
			getUrl = new HttpGet("http://digitaledition.philstar.com/mobile/stories?handset=1&section="+sectid+"&start=0&limit=10");
			try {
				HttpResponse response = client.execute(getUrl);
				String body = EntityUtils.toString(response.getEntity()); 
				JSONArray jarray = new JSONArray(body);
				if(jarray.length() > 0){

					mySQLiteAdapter.openToWrite();
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject jobject = jarray.getJSONObject(i);
						if(jobject.length() > 0){
							if (jobject.has("id")) {
								int aid = jobject.getInt("id");
								String ptitle = jobject.getString("title");
								String particle = jobject.getString("content");
								String ppictureURL = jobject.getString("thumbnail");
								String pthumbCaption = jobject.getString("thumbCaption");
								int pcateg = jobject.getInt("category_id");
								int phits = jobject.getInt("hits");
								String pdate = jobject.getString("dateFormatted");
								String tweeturl = jobject.getString("shorturl");
								String fburl = jobject.getString("url");
								int getbrknews = jobject.getInt("brkNews");
								int headline = jobject.getInt("headline");
								String author = jobject.getString("author");
								int ordernum = jobject.getInt("orderNum");
								mySQLiteAdapter.insert(aid, ptitle, particle, ppictureURL, pthumbCaption, pcateg, phits, pdate, tweeturl, fburl, getbrknews, headline, author,ordernum);
								String ctext;
								ctext = strip_tags(particle.replaceAll("\t", " ")); //also shortcontent
								ctext = ctext.replaceAll("<br\\/>", " ");
								ctext = ctext.replaceAll("\n", "");
								if (ctext.length() > 150) {
									ctext = ctext.substring(0, 150) + "...";
								}
								arrArticle.add(new Article(aid,ptitle,particle,ppictureURL,phits,tweeturl,fburl,pthumbCaption,author,pcateg,getbrknews,ctext,ordernum));
								globalArticle.add(new Article(aid,ptitle,particle,ppictureURL,phits,tweeturl,fburl,pthumbCaption,author,pcateg,getbrknews,ctext,ordernum));
							}
						}
					}
					isError = false;
				}else{
					isError = true;
				}
			} catch (ConnectTimeoutException e) {
				isError = true;
			} catch (IOException ex){
				isError = true;
				ex.printStackTrace();
			} catch (JSONException e) {
				isError = true;
			} finally {
				mySQLiteAdapter.close();
			}
			return null;
		}

	}

	//======================NOTIFICATION=====================================


	private class downloadPopUpAd extends AsyncTask<Void, Integer, Void> {

		/**
		 * State filled in the background for the popup ad: image, link, id, section, display time
		 * in ms and the count of ads returned. onPostExecute shows the ad only when at least one
		 * was returned and popupad is still false.
		 */
		URL urlimage;
		int timerdaw,id,getcategid,getcount;
		String photo,href,title;
		Bitmap imagefromweb;
		CountDownTimer countdown;

		@Override
		protected void onPreExecute() {
		
		}

		public downloadPopUpAd(Activity parent){

		}
		protected Void doInBackground(Void... voids) {
			if(isNetworkAvailable()){
			HttpClient httpclientforex = new DefaultHttpClient();
			HttpGet myGetforex = new HttpGet("http://digitaledition.philstar.com/mobile/advertisements?categ=ppufsa&fresh=true&output=json&sections=0");
			try {
				HttpResponse responseforex = httpclientforex.execute(myGetforex);
				String responseBodyforex = EntityUtils.toString(responseforex.getEntity());
				JSONArray forex = new JSONArray(responseBodyforex);

				// An empty array makes getJSONObject(0) throw, which is caught and marks an error,
				// so no popup is shown.
				JSONObject getforex = forex.getJSONObject(0);
				getcount = forex.length();
				if(forex.length() > 0){

					//========================GETPHOTO
					timerdaw = getforex.getInt("ad_duration")*1000;
					photo = getforex.getString("ad_photo");
					href = getforex.getString("ad_href");
					id = getforex.getInt("id");
					getcategid= getforex.getInt("ad_sections");
					title= getforex.getString("ad_title");

					global.sendAnalyticsClick("Android-PopUp View Ad-"+id+"-"+title+"-"+getcategid+"-"+href, easyTracker);
					ViewmeAD(getforex.getInt("id"),getforex.getInt("ad_sections"));
					urlimage =new URL("http://digitaledition.philstar.com/newsrepository/advertisements/images/"+getforex.getString("ad_photo"));
					BitmapFactory.Options options = new BitmapFactory.Options();				
					options.inSampleSize = 2;
					options.inPurgeable = true;
					InputStream adstream = urlimage.openStream();
					imagefromweb = BitmapFactory.decodeStream(adstream,null,options);
					adstream.close();

				}
				isError = false;
			} catch (JSONException e) {
				isError = true;
			} catch (IOException e) {
				e.printStackTrace();
				isError = true;
			}
			}
			return null;
		}

		protected void onProgressUpdate(Integer... values) {

		}


		@Override
		protected void onPostExecute(Void params) {
			super.onPostExecute(params);
			if(!isError){
			// popupad becomes true once the user skips the ad or a refresh or notification reload
			// starts, so the ad is not shown again or hidden twice.
			if(getcount > 0){//=====================================HindiNagrunPopupad
				if(popupad.equals(false) || !popupad){
					ImageView imgbg = (ImageView)findViewById(R.id.arjunaio);
					imgbg.setVisibility(View.GONE);
					LinearLayout popupadLayout = (LinearLayout) findViewById(R.id.popupad);
					popupadLayout.setVisibility(View.VISIBLE);
					ImageView footer = (ImageView)findViewById(R.id.imageViewPopUp);
					footer.setImageBitmap(imagefromweb);	
					final TextView tim = (TextView)findViewById(R.id.timerto);
					TextView skip = (TextView)findViewById(R.id.skipad);
					skip.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							ImageView imgbg = (ImageView)findViewById(R.id.arjunaio);
							imgbg.setVisibility(View.VISIBLE);
							((LinearLayout) findViewById(R.id.popupad)).setVisibility(View.GONE);
							popupad = true;
							// countdown is assigned below, before any tap can reach this listener.
							countdown.cancel();
						}
					});
					footer.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {		
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(href));
							v.getContext().startActivity(i);			
							new sendAds(id,getcategid).execute();
							global.sendAnalyticsClick("Android-PopUp Click Ad-"+id+"-"+title+"-"+getcategid+"-"+href, easyTracker);
						}
					});

					// The timer shows the remaining seconds and hides the ad at the end, unless it
					// was already skipped.
					countdown = new CountDownTimer(timerdaw, 1000) {
						public void onTick(long millisUntilFinished) {
							tim.setText(""+millisUntilFinished / 1000);
						}
						public void onFinish() {
							if(popupad.equals(false) || !popupad){
								ImageView imgbg = (ImageView)findViewById(R.id.arjunaio);
								imgbg.setVisibility(View.VISIBLE);
								((LinearLayout) findViewById(R.id.popupad)).setVisibility(View.GONE);
							}
						}

					}.start();
				}
			}

		}
		}

	}


	/**
	 * Opens a story from a notification. The constructor shows a modal progress dialog, so the
	 * task must be built on the UI thread. The background step checks the latest issue date
	 * without storing it, then fetches the story with id notiID.
	 */
	private class forNoti extends AsyncTask<Void, Integer, Void> {
		ProgressDialog dialog;
		String one1,two2,three3,brk,getpubdate,dateDaw="0";
		int getMonth=0,ordernum;
		private String issue;
		Boolean checknewissue2 = false;

		public forNoti(Activity parent, int sectid,String one, String two, String three,String bk){
			one1=one;
			two2=two;
			three3=three;
			brk=bk;
			this.dialog = new ProgressDialog(PhilstarActivity.this);
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected void onPreExecute() {
		}

		protected Void doInBackground(Void... params) {
			if(isNetworkAvailable()){
			HttpClient client = new DefaultHttpClient();
			getUrl = new HttpGet("http://digitaledition.philstar.com/mobile/issues?latest=true");
			try {
				HttpResponse response = client.execute(getUrl);
				String body = EntityUtils.toString(response.getEntity()); 
				JSONArray jarray = new JSONArray(body);
				if(jarray.length() > 0){

					for (int i = 0; i < jarray.length(); i++) {
						JSONObject jobject = jarray.getJSONObject(i);

						if(jobject.length() > 0){
							if (jobject.has("pdfPath")) {
								issue = jobject.getString("datePublished");
								if(store != null){
									if(store.getDateIssue().toString().equals(issue) || store.getDateIssue().toString() == issue){
										isNewIssue = false;
									}
									else{
										isNewIssue = true;
									}
								}
								else{
									isNewIssue = true;
								}
							}
							//===============================
							if (jobject.has("conditionData")) {
								store.setWeather(jobject.getString("conditionData"));
								store.setWeatherTemp(jobject.getString("tempText"));
							}
						}
					}
					isError = false;
				}
				else{
					isError = true;
				}
			} catch (ConnectTimeoutException e) {
				isError = true;
			} catch (IOException ex){
				isError = true;
				ex.printStackTrace();
			} catch (JSONException e) {
				isError = true;
			}
			// The story request gives up after 5 seconds without a connection or 10 seconds
			// without data.
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			int timeoutConnection = 5000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT) 
			// in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 10000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			DefaultHttpClient httpclientads = new DefaultHttpClient(httpParameters);
			httpclientads.setParams(httpParameters);
			HttpGet myGetad = new HttpGet("http://digitaledition.philstar.com/mobile/stories?handset=1&output=json&sections=0&brknews=true&id="+notiID);
			try {

				HttpResponse responsead = httpclientads.execute(myGetad);
				String responseBodyad = EntityUtils.toString(responsead.getEntity());
				JSONArray ad = new JSONArray(responseBodyad);

				if(ad.length() > 0){
					JSONObject getadlist = ad.getJSONObject(0);

					String title = getadlist.getString("title");
					String message = getadlist.getString("content");
					String thumbnail = getadlist.getString("thumbnail");
					String fb = getadlist.getString("url");
					String tweet = getadlist.getString("shorturl");
					getadlist.getString("dateFormatted");
					String categid= getadlist.getString("category_id");
					String hits= getadlist.getString("hits");
					String imagecaption= getadlist.getString("thumbCaption");
					String author = getadlist.getString("author");
					String brknews = getadlist.getString("brkNews");
					// The story's id, hits, section and breaking flag replace the constructor's
					// values as strings; directToArticle parses them with Integer.valueOf.
					one1=getadlist.getString("id");
					two2=hits;
					three3=categid;
					brk=brknews;
					getadlist.getInt("orderNum");

					notiTitle = title;
					notiContent = message;
					notiThumb = thumbnail;
					notiHits = Integer.valueOf(hits);
					notiTweet = tweet;
					notiFB=fb;
					notiImageCaption = imagecaption;
					notiAuthor = author;
					notiCategid = Integer.valueOf(categid);
					notiBrk =Integer.valueOf(brknews);
				}

			} catch (JSONException e) {
				isError = true;
			} catch (IOException e) {
				e.printStackTrace();
				isError = true;
			}
			}else{
				isError = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
			if(!isError){
				// With a newer issue, the user is asked first. Download stores the date, clears
				// the database and the in-memory state, and sets the "test noti" marker, so
				// issuedate opens the story after downloadNewIssue finishes.
				if(isNewIssue){
					AlertDialog.Builder a=new AlertDialog.Builder(PhilstarActivity.this);
					a.setMessage("Would you like to download the latest issue to view this article?");
					a.setPositiveButton("Download", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							store.setDateIssue(issue);
							setContentView(R.layout.splash);
							deleteDb();
							galingsapull = true;
							checkfront = 0;
							firsttime=false;
							iffrontdl=false;
							frontpagedl = true;
							popupad = true;
							forADS.clear();
							forADS2.clear();
							arrArticle.clear();
							globalArticle.clear();

							onceLangdaw = true;

							GlobalVariables.helper.setNoti("test noti");

							callAsync = new downloadNewIssue().execute();

						}
					});
					a.setNegativeButton("Cancel", null);
					a.create().show();
				}
				else{
					// With the current issue, the story opens at once; dateDaw "0" becomes 0 for
					// fromnotidate.
					directToArticle(one1,two2,three3,brk,getpubdate,Integer.valueOf(dateDaw),getMonth,ordernum);
				}
			}
		}

	}

	//===================Frontpage==============
	private class frontPage extends AsyncTask<Void, Integer, Void> {

		/**
		 * Shows the front page. onPreExecute hides the list and enables every section button.
		 * doInBackground starts a download once per issue, since frontpagedl then becomes false.
		 * onPostExecute shows either the refresh label or the progress views.
		 */
		public frontPage(Activity parent, ProgressBar progress, TextView textview){
		}

		@Override
		protected void onPreExecute() {
			resetAllButtons();
			((PullAndLoadListView) findViewById(android.R.id.list)).setVisibility(View.GONE);
			GlobalVariables.helper.setPurposeName("Front Page");
			setCategoryName();
			findViewById(R.id.subcategs).setBackgroundResource(R.drawable.bgfrontpage);
			Button b1 = (Button) findViewById(R.id.frontpage_button);
			b1.setEnabled(true);
			Button b2 = (Button) findViewById(R.id.news_button);
			b2.setEnabled(true);
			Button b3 = (Button) findViewById(R.id.opinion_button);
			b3.setEnabled(true);
			Button b4 = (Button) findViewById(R.id.sports_button);
			b4.setEnabled(true);
			Button b5 = (Button) findViewById(R.id.business_button);
			b5.setEnabled(true);
			Button b6 = (Button) findViewById(R.id.entertainment_button);
			b6.setEnabled(true);
			Button b7 = (Button) findViewById(R.id.lifestyle_button);
			b7.setEnabled(true);
			Button b8 = (Button) findViewById(R.id.careerguide_button);
			b8.setEnabled(true);
			Button b9 = (Button) findViewById(R.id.btn_topStories);
			b9.setEnabled(true);
			Button b10 = (Button) findViewById(R.id.btn_bookmarks);
			b10.setEnabled(true);
		}

		protected Void doInBackground(Void... voids) {
			if(frontpagedl || frontpagedl.equals(true)){
				// The download task is started on the UI thread through runOnUiThread;
				// doInBackground itself runs on a worker thread.
				runOnUiThread(new Runnable() {
					public void run() {
						new downloadFrontPage(PhilstarActivity.this).execute();
					}
				});
				frontpagedl = false;
			}
			return null;
		}

		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(Void params) {
			PullAndLoadListView prl = (PullAndLoadListView) findViewById(android.R.id.list);
			WebView wv = (WebView) findViewById(R.id.frontPageWebView);
			prl.setVisibility(View.GONE);
			wv.setVisibility(View.VISIBLE);
			String filename = "frontPageto.png";
			File myfile2 = new File(SDCARD+"/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp/"+filename);
			// A file that exists with checkfront above 100 finished downloading in this run, so
			// only the pull-to-refresh label is shown.
			if(myfile2.exists() && checkfront > 100){
				TextView refresh = (TextView) findViewById(R.id.pull_to_refresh_text);
				TextView loading = (TextView) findViewById(R.id.percentagefrontpage2);
				refresh.setVisibility(View.VISIBLE);
				loading.setVisibility(View.GONE);
			}
			else{
				t = (TextView) findViewById(R.id.percentagefrontpage);
				t.setVisibility(View.VISIBLE);
				if(isNetworkAvailable()){
					TextView te22 = (TextView) findViewById(R.id.percentagefrontpage2);
					te22.setVisibility(View.VISIBLE);
					te22.setText("Downloading...");
				}
				else{
					TextView te22 = (TextView) findViewById(R.id.percentagefrontpage2);
					te22.setVisibility(View.VISIBLE);
					te22.setText("No Internet connection.");
				}
				ProgressBar prog = (ProgressBar) findViewById(R.id.progressBarPerc);
				prog.setVisibility(View.VISIBLE);
			}
		}
	}


	
	/* starts the frontpage download and shows its progress*/
	private class frontPageOnload extends AsyncTask<Void,Integer,Void> {

		/**
		 * Same as frontPage without the button and heading changes; loads the front page when it
		 * is the first tab and no cached image is shown.
		 */
		public frontPageOnload(Activity parent,ProgressBar progress,TextView textview){
		}
		@Override
		protected Void doInBackground(Void... params) {		
			/* start the frontpage download only once*/
			if(frontpagedl || frontpagedl.equals(true)){
				
				runOnUiThread(new Runnable() {
					public void run() {
						new downloadFrontPage(PhilstarActivity.this).execute();
					}
				});
				frontpagedl=false;
			}
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... progres) {}
		
		@Override
		protected void onPostExecute(Void params) {	
			PullAndLoadListView prl = (PullAndLoadListView) findViewById(android.R.id.list);
			WebView wv = (WebView) findViewById(R.id.frontPageWebView);
			prl.setVisibility(View.GONE);
			wv.setVisibility(View.VISIBLE);
			/* checking the latest file*/
			String filename = "frontPageto.png";
			File myfile2 = new File(SDCARD+"/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp/"+filename);
			if(!myfile2.exists() || checkfront <= 100){
				t = (TextView) findViewById(R.id.percentagefrontpage);
				t.setVisibility(View.VISIBLE);
				if(isNetworkAvailable()){
					TextView te22 = (TextView) findViewById(R.id.percentagefrontpage2);
					te22.setVisibility(View.VISIBLE);
					te22.setText("Downloading...");
				}else{
					TextView te22 = (TextView) findViewById(R.id.percentagefrontpage2);
					te22.setVisibility(View.VISIBLE);
					te22.setText("No Internet connection.");
				}
				ProgressBar prog = (ProgressBar) findViewById(R.id.progressBarPerc);
				prog.setVisibility(View.VISIBLE);
			}
		}
	 }
		
		/*Download event for junaio channels*/
		private class getJunaioChannel extends AsyncTask<Void,Integer,Void>{
			
			/**
			 * Fetches the channel number as plain text, falling back to a second host when the
			 * first request throws for any reason. A body that is not an integer counts as a
			 * failure, and a failure on both hosts leaves the stored channel unchanged; testAR
			 * reads it.
			 */
			private Boolean checkUrl = true;
			
			@Override
			protected Void doInBackground(Void... arg0) {
				HttpClient c = new DefaultHttpClient();
    			HttpGet g = new HttpGet("http://vendor.example/clients/arclients/archannel/1");
    			
    			try{
    				HttpResponse r = c.execute(g);
    				GlobalVariables.helper.setChannel(Integer.valueOf(EntityUtils.toString(r.getEntity())));
    				
    			} catch(Exception ex){
    				ex.printStackTrace();
    				checkUrl=false;
    			}
    			
    			/* fall back to the second host*/
    			if(!checkUrl || checkUrl.equals(false)){
    				HttpClient c2 = new DefaultHttpClient();
	    			HttpGet g2 = new HttpGet("http://publisher.example/clients/arclients/archannel/1");
	    			
	    			try{
	    				HttpResponse r2 = c2.execute(g2);
	    				GlobalVariables.helper.setChannel(Integer.valueOf(EntityUtils.toString(r2.getEntity())));
	    			}catch(Exception ex){
	    				ex.printStackTrace();
	    				checkUrl=false;
	    			}
    			}
    			return null;
			}
		}
		
		/**
		 * Reloads one section from the server for pull to refresh. Stories are upserted in the
		 * database and staged in tempArticle, then ads are re-fetched. Only in onPostExecute, and
		 * only on success, do the staged stories replace the lists, which avoids changing lists
		 * the adapter reads during the download. Bookmarks (99) are not fetched.
		 */
		private class refreshList extends AsyncTask<Void, Integer, Void> {
			
			int category_id; 
			private String getmessage;
			
			public refreshList(int getcategid) {
				this.category_id = getcategid; 
			}

			@Override
			protected Void doInBackground(Void... params) {
				if(isNetworkAvailable()){

		    		if(category_id != 99){
		    			HttpClient client = new DefaultHttpClient();
		    			getUrl = new HttpGet("http://publisher.example/mobile/stories?handset=1&section="+category_id);
		    			try
		    			{
		    				HttpResponse response = client.execute(getUrl);
		    				String responseBody = EntityUtils.toString(response.getEntity());			                           			                   
			                // The body must be a JSON array. An empty array counts as an error.
			                JSONArray jarray = new JSONArray(responseBody);
			                if(jarray.length()>0){
			                	for(int i = 0; i < jarray.length(); i++){
			                    	JSONObject jobject = jarray.getJSONObject(i);
			                    	if(jobject.length()>0){
			                    		 if(jobject.has("id")){
			                    			int aid = jobject.getInt("id");
				           					String ptitle = jobject.getString("title");
				           					String particle = jobject.getString("content");
				           					String ppictureURL = jobject.getString("thumbnail");
				           					String pthumbCaption = jobject.getString("thumbCaption");
				           					int pcateg = jobject.getInt("category_id");
				           					int phits = jobject.getInt("hits");
				           					String pdate = jobject.getString("dateFormatted");
				           					String tweeturl = jobject.getString("shorturl");
				           					String fburl = jobject.getString("url");
				           					int getbrknews = jobject.getInt("brkNews");
				           					int headline = jobject.getInt("headline");
				           					int ordernum = jobject.getInt("orderNum");
				           					String author = jobject.getString("author");
				           					
				           					/* insert or update the article in the database*/
				        					mySQLiteAdapter = new SQLiteAdapter(PhilstarActivity.this);
				        					mySQLiteAdapter.openToRead();
				        					// Looks the story up by id and section, then updates
				        					// the row when present and inserts it otherwise, so a
				        					// refresh does not duplicate stored stories.
				        					Cursor checkid = mySQLiteAdapter.getNewsId(aid, category_id);
				        	    			int checkIdIfExist = checkid.getCount();
				        	    			if(checkIdIfExist > 0){
				        	    				mySQLiteAdapter.updateTableNews(aid, ptitle, particle, ppictureURL, pthumbCaption, pcateg, phits, pdate,
														tweeturl, fburl, getbrknews, headline, author, ordernum);
				        	    			} else {
				        	    				mySQLiteAdapter.insert(aid, ptitle, particle, ppictureURL, pthumbCaption, pcateg, phits, pdate,
				        	    						tweeturl, fburl, getbrknews, headline, author, ordernum);
				        	    			}
				        	    			checkid.close();
				        					mySQLiteAdapter.close();
				        					
				        					/* update hits of the bookmark*/
				        					mySQLiteAdapter = new SQLiteAdapter(PhilstarActivity.this);
				        					mySQLiteAdapter.openToRead();
				        					Cursor bookmark = mySQLiteAdapter.checkBookmarkIfExist(aid);
				        					int num_rows_bookmark = bookmark.getCount();
				        					bookmark.close();
				        					mySQLiteAdapter.close();
				           					if(num_rows_bookmark > 0){
				           						mySQLiteAdapter = new SQLiteAdapter(PhilstarActivity.this);
				           						mySQLiteAdapter.openToRead();
				           						Cursor b = mySQLiteAdapter.updateHitBookmark(aid, phits);
		               							b.moveToFirst();
		               							b.close();
		               							mySQLiteAdapter.close(); 
				           					}
			                    			
			                    			// Tabs become spaces before tags are stripped, then
			                    			// <br/> becomes a space and newlines are removed. Text
			                    			// longer than 150 characters is cut to 150 and gets
			                    			// "...", so a 200-character snippet becomes 153.
			                    			String ctext = strip_tags(particle.replaceAll("\t"," "));
			                        		ctext = ctext.replaceAll("<br\\/>"," ");
			                        		ctext = ctext.replaceAll("\n","");
			                        		if(ctext.length() > 150){
			                            		ctext = ctext.substring(0, 150) + "...";
			                            	}
			                    			
			                    			tempArticle.add(new Article(aid, ptitle, particle, ppictureURL, phits, tweeturl, fburl, 
			                    						pthumbCaption, author, pcateg, getbrknews, ctext, ordernum));			                    			
			                    		} 
			                    	} 
			                    }
			                	isError = false;
			                } else {
			                	isError = true;
			                	getmessage = "Failed to refresh articles.";
			                }
		    			}catch(ConnectTimeoutException e){
		    				isError = true;
		    				getmessage = "Connection Timeout.";
		    			}
		    			catch(IOException ex){	
		    				isError = true;
		    				ex.printStackTrace();
		    				getmessage = "Failed to refresh articles.(IO)";
		    			}
		    			catch(JSONException ee){
		    				isError = true;
		    				getmessage = "Failed to refresh articles.(JSON)";
		    			}
		    		}		                
		    	}else {
		    		isError = true;
		    		getmessage = "No Internet Connection.";
		    	} 
				
				// Ads are re-fetched after the stories; pullgetAds must run before
				// pullgetBannerAds, because the banner fetch ends by deleting stored ads absent
				// from both responses.
				if(isNetworkAvailable()){
					if(category_id != 99){
						pullgetAds(category_id);
						pullgetBannerAds(category_id);
					}
				}
				
				return null;
			}
			
			@Override
			protected void onPostExecute(Void params) {
				PullAndLoadListView prl = (PullAndLoadListView) findViewById(android.R.id.list);
				super.onPostExecute(params);
				
				prl.onRefreshComplete();
				isFromPullRefresh = false;
				
				if(!isError){
					if(category_id != 99){
						// The ads pullgetAds inserted into globalArticle are dropped by this
						// clear; getAdsList then places them again, from forADS and forADS2, into
						// the fresh lists.
						arrArticle.clear();
						globalArticle.clear();
						
						arrArticle.addAll(tempArticle);
						globalArticle.addAll(tempArticle);
						tempArticle.clear();
						
						headerValuesSetter();
						getAdsList(category_id);
						populateList();
						GlobalVariables.helper.setAr(globalArticle);
						GlobalVariables.helper.setFrag("1");
					}		
				}else {
					tempArticle.clear();
					AlertDialog.Builder a = new AlertDialog.Builder(PhilstarActivity.this);
            		a.setMessage(getmessage);
            		a.setPositiveButton("OK", null);
            		a.create().show();
				}
			}
			
			/**
			 * A cancelled refresh, as from cancelHttp on a tab switch, still has to stop the pull
			 * animation.
			 */
			@Override
			protected void onCancelled() {
				PullAndLoadListView prl = (PullAndLoadListView) findViewById(android.R.id.list);
				prl.onRefreshComplete();
			}
			
		}
		
		/* function for updating the list*/
		private class selectCateg extends AsyncTask<Void,Integer,Void>{
			
			/**
			 * Loads a section from the database off the UI thread and shows it. All section
			 * buttons are disabled in onPreExecute and enabled again in onPostExecute, so a second
			 * load cannot start while one runs.
			 */
			int getsectionid;														// copy of the current section id
			String pur,buttonName;
			int buttonId;
		
			public selectCateg(Activity parent,String purposeName,String purpose,String butt,int getid){
				buttonId = getResources().getIdentifier(butt, "id", getApplicationContext().getPackageName());
				buttonName = butt;			
				getsectionid = getid;
				pur = purposeName;
			}
			
			@Override
			protected void onPreExecute() {
				sectionclicked = true;
				TextView te2 = (TextView) findViewById(R.id.percentagefrontpage);
				te2.setVisibility(View.GONE);
				TextView te22 = (TextView) findViewById(R.id.percentagefrontpage2);
				te22.setVisibility(View.VISIBLE);
				te22.setText("LOADING...");
				ProgressBar prog = (ProgressBar) findViewById(R.id.progressBarPerc);
				prog.setVisibility(View.GONE);
				ImageView b = (ImageView) findViewById(R.id.refreshbtn);
				b.setVisibility(View.GONE);
				
				if(buttonName == "btn_brkNews" || buttonName == "btn_topStories"){
					View bglayout = findViewById(R.id.subcategs);
					bglayout.setBackgroundResource(R.drawable.bgfrontpage);
				}else {
					if(buttonName == "btn_bookmarks"){
						Button btn_bkmrks = (Button) findViewById(R.id.btn_bookmarks);
						btn_bkmrks.setBackgroundResource(R.drawable.unbookmark);	
					}else {
						View bglayout = findViewById(R.id.subcategs);
						bglayout.setBackgroundResource(R.drawable.bgfrontpage);
					}
				}
				
				TextView te = (TextView) findViewById(R.id.pull_to_refresh_text);
				te.setVisibility(View.GONE);
				
				Button b1 = (Button) findViewById(R.id.frontpage_button);
				b1.setEnabled(false);
				Button b2 = (Button) findViewById(R.id.news_button);	
				b2.setEnabled(false);
				Button b3 = (Button) findViewById(R.id.opinion_button);
				b3.setEnabled(false);
				Button b4 = (Button) findViewById(R.id.sports_button);
				b4.setEnabled(false);
				Button b5 = (Button) findViewById(R.id.business_button);
				b5.setEnabled(false);
				Button b6 = (Button) findViewById(R.id.entertainment_button);
				b6.setEnabled(false);
				Button b7 = (Button) findViewById(R.id.lifestyle_button);
				b7.setEnabled(false);
				Button b8 = (Button) findViewById(R.id.careerguide_button);
				b8.setEnabled(false);
				Button b9 = (Button) findViewById(R.id.btn_topStories);
				b9.setEnabled(false);
				Button b10 = (Button) findViewById(R.id.btn_bookmarks);
				b10.setEnabled(false);
			}
			
			@Override
			protected Void doInBackground(Void... params) {
				
				if(!isCancelled()){
					// The adapter on screen holds its own copy of the rows, so clearing arrArticle
					// here does not change what is displayed until populateList runs.
					arrArticle.clear();
					
					if(getsectionid != 100){
						arrADS.clear();
						getAd.clear();
						getBannerAd.clear();
						getBI.clear();
					}
					
					GlobalVariables.helper.getAr().clear();
					getSection(getsectionid,pur);
					
					GlobalVariables.helper.setSectid(String.valueOf(getsectionid));
					
					if(getsectionid != 100){
						getAdsList(getsectionid);
					}
					
					// Top stories (100) leave sectionidto alone, so they keep filtering by the
					// section already on screen.
					if(getsectionid != 100){
						sectionidto = getsectionid;
					}
					
					sectioname = pur;
					bookmarkAdapter();	
				}		
				return null;
			}

			@Override
			protected void onProgressUpdate(Integer... progres) {}

			@Override
			protected void onPostExecute(Void params) {
				super.onPostExecute(params);
				
				isFromPullRefresh = false;
				stopRefresh = false;
				
				TextView pog =	(TextView)findViewById(R.id.percentagefrontpage2);
				pog.setVisibility(View.GONE);
				
				if(GlobalVariables.helper.getPurpose() == null){
					GlobalVariables.helper.setPurpose("news");	
				} else {
					TextView te = (TextView) findViewById(R.id.pull_to_refresh_text);
					te.setVisibility(View.VISIBLE);
					
					afterPopulate();
					populateList();
					GlobalVariables.helper.setAr(globalArticle);
					GlobalVariables.helper.setAr2(arrArticle);
					setCategoryName();
					manageTab();
					
					arrLoadMore.clear();
					arrPullRefresh.clear();
					
					if(getsectionid != 100){
						arrADS.clear();
						arrADSBut.clear();
					}
					GlobalVariables.helper.setFrag("1");
					
					Button b1 = (Button) findViewById(R.id.frontpage_button);
					b1.setEnabled(true);
					Button b2 = (Button) findViewById(R.id.news_button);	
					b2.setEnabled(true);
					Button b3 = (Button) findViewById(R.id.opinion_button);
					b3.setEnabled(true);
					Button b4 = (Button) findViewById(R.id.sports_button);
					b4.setEnabled(true);
					Button b5 = (Button) findViewById(R.id.business_button);
					b5.setEnabled(true);
					Button b6 = (Button) findViewById(R.id.entertainment_button);
					b6.setEnabled(true);
					Button b7 = (Button) findViewById(R.id.lifestyle_button);
					b7.setEnabled(true);
					Button b8 = (Button) findViewById(R.id.careerguide_button);
					b8.setEnabled(true);
					Button b9 = (Button) findViewById(R.id.btn_topStories);
					b9.setEnabled(true);
					Button b10 = (Button) findViewById(R.id.btn_bookmarks);
					b10.setEnabled(true);
				}
			}}
		
		/* registers a hit for an ad*/
		private class sendAds extends AsyncTask<Void,Integer,Void>{
			/**
			 * Sends an ad click for the popup ad, whose id is already the server id.
			 */
			int id;
			int category_id;
			
			public sendAds(int gid, int categid){
				id = gid;
				category_id = categid;
			}
			@Override
			protected Void doInBackground(Void... arg0) {
				hitmeAD(id, category_id);
				return null;
			}
		}
}
