package com.priledor.philstar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.costum.android.widget.PullAndLoadListView;
import com.costum.android.widget.PullToRefreshListView;
import com.galsaren.DragNDrop.DragNDropListActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gcm.GCMRegistrar;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class PhilstarActivity extends Activity {

	static final int PICK_CONTACT_REQUEST = 1; // The request code

	private static boolean mbusy = false;
	private static int SIMPLE_NOTFICATION_ID = 1337;

	String IPADDRESS = "digitaledition.newsdesk.example/mobile/";

	String fetchArticle = "http://" + IPADDRESS + "/stories/?handset=1";

	String fetchWeather = "http://" + IPADDRESS + "/weather?";
	String fetchForex = "http://" + IPADDRESS + "/forex?";

	String hostAddress = IPADDRESS;
	ConnectionDetector cd;

	StoreData store;

	String SDCARD = Environment.getExternalStorageDirectory().toString();
	File DIR = new File(
			SDCARD
					+ "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/");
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
	int getheight = 0;
	int start = 0;
	int end = 10;
	int pota = 10;
	int gettabdaw = 1;
	Boolean canceldl = false;
	private SQLiteAdapter updateArticle, mySQLiteAdapter, mySQLiteAdapter2,
			mySQLLoadAd, mySQLSponsorAdDb,
			mySQLSponsorAdDb2, mySQLloadBannerAd, mySQLBannerAdDb,
			mySQLupdateBannerAd, mySQLloadSponsorAd2, mySQLupdateSponsorAd,
			mySQLdeleteBannerAd, mySQLdeleteSponsorAd,
			mySQLLoadSponsorAd;
	private AsyncTask<Void, Integer, Void> callAsync;
	AsyncTask<Void, Void, Void> mRegisterTask;
	private HttpGet getUrl;
	private SQLiteAdapter getSection;
	Boolean frontpagedl = true;
	Boolean iffrontdl = true;
	Boolean firsttime = true;
	ArrayList<Article> arrArticle = new ArrayList<Article>();
	ArrayList<Article> globalArticle = new ArrayList<Article>();
	ArrayList<Article> globalArticle2 = new ArrayList<Article>();
	ArrayList<Article> newsAd = new ArrayList<Article>();
	ArrayList<Article> forADS = new ArrayList<Article>();
	ArrayList<Article> forADS2 = new ArrayList<Article>();
	ArrayList<String> getAd = new ArrayList<String>();
	ArrayList<String> getBannerAd = new ArrayList<String>();
	ArrayList<String> getBI = new ArrayList<String>();
	ArrayList<String> stringArrayList = new ArrayList<String>();
	ArrayList<Article> arrADS = new ArrayList<Article>();
	ArrayList<Article> arrADSBut = new ArrayList<Article>();
	ArrayList<String> adlist = new ArrayList<String>();
	ArrayList<Article> arrLoadMore = new ArrayList<Article>();
	ArrayList<Article> arrPullRefresh = new ArrayList<Article>();
	static ArrayList<ArticleList> articleList;
	ArrayList<ArticleRefresh> arrRefresh = new ArrayList<ArticleRefresh>();
	ArrayList<Article> allArticles = new ArrayList<Article>();
	ArrayList<Article> allArticles2 = new ArrayList<Article>();
	int arrayCount;
	int bilang;
	int getAdArticle1;
	downloadFrontPage aw = new downloadFrontPage(this);
	String pubDate;
	String sectioname;
	String getissue;
	String walaissue;
	int ordernum, issudeate, fromnotidate;
	String paDate;
	int checkfront;
	String frontPageDate;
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
	int sectionidto;
	String session_id;
	String session_url;
	private boolean tabletSize;
	private Thread thread;
	private Handler thread_;
	String titlenoti;
	String urlnoti;
	GlobalVariables global;
	private EasyTracker easyTracker = null;

	// GCM
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getExtras().getString("message");
		
			WakeLocker.acquire(getApplicationContext());
			
			WakeLocker.release();
		}
	};

	private boolean isNewIssue = false;
	private boolean isFromPullRefresh = false;
	private ArrayList<Article> tempArticle = new ArrayList<Article>();
	private boolean stopRefresh = true;
	private String no_internet = "No Internet Connection.";
	private boolean isStayList = false;
	private int startpage = 10;
	private int limitpage = 10;
	private int article_count = 10;
	private boolean isBookmarkClick = false;
	private boolean isFrontpageClick = false;
	private boolean isButtonClicked = false;
	private boolean isError = false;
	Boolean checkbtn = true;
	int tempid = 0;
	int tempid2 = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		store = new StoreData(getApplicationContext());
		mySQLiteAdapter = new SQLiteAdapter(this);
		cd = new ConnectionDetector(getApplicationContext());

		easyTracker = EasyTracker.getInstance(this);

		tabletSize = getResources().getBoolean(R.bool.isTablet);
		// Portrait is locked on both phones and tablets, whatever tabletSize says.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// intiate helper

		GlobalVariables.helper.setTab("we");
		GlobalVariables.helper.setJunaioLAST("una");
		GlobalVariables.helper.setBrkNws("walaBrkNws");
		GlobalVariables.helper.setNoti("test");
		GlobalVariables.helper.setChkNoti("notNoti");
		GlobalVariables.helper.setHay("wala");
		
		

		isFromPullRefresh = false;
		
		
		// The issue check starts before GCM setup and analytics, and runs in the background.
		callAsync = new checkIssue();
		callAsync.execute();
		loadGCM();

		// The analytics call needs the application object, so global is assigned first.
		global = ((GlobalVariables) getApplication());
		global.sendAnalytics("Homepage", easyTracker);

	}
	
	
	//Start of GCM global
		
		public void loadGCM(){
			
			// Make sure the device has the proper dependencies.
			GCMRegistrar.checkDevice(this);

			// Make sure the manifest was properly set.
			GCMRegistrar.checkManifest(this);

			// The receiver is registered on each call. onCreate calls this once per activity
			// instance.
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
							// Clearing the field marks the server registration as finished.
							mRegisterTask = null;
						}

					};
					mRegisterTask.execute(null, null, null);
				}
			}
		}
		
		private String regId;

	//End of GCM Global

	public void cancelHttp() {
		tempArticle.clear();
		if (callAsync != null) {
			callAsync.cancel(true);
		}
		if (getUrl != null) {
			getUrl.abort();
		}
	}

	/**
	 * Clears the issue, article and ad tables, and deletes the temp folder. DIR itself and its
	 * other contents are kept. A new adapter is opened for writing and closed before the files are
	 * removed.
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

	public void loadData() {

		insertOnArray();
		bookmarkAdapter();
		popupad = false;

		goTab();
		getFont();

		screenSize();
		loadAds();

	}

	/**
	 * Ad buttons and banner buttons are loaded for the current section, then the banner ad is read
	 * from the local database.
	 */
	public void loadAds() {
		
		newgetAdsButton(sectionidto);
		newgetBannerAdsButton(sectionidto);
		
		loadAdfromDb("bannerad");
	}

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

	public void populateList() {
		PullAndLoadListView lview = (PullAndLoadListView) findViewById(android.R.id.list);
		lview.setVisibility(View.VISIBLE);
		WebView wv = (WebView) findViewById(R.id.frontPageWebView);
		wv.setVisibility(View.GONE);
		lview.onSaveInstanceState();
		isFromPullRefresh = false;

		ArticleListAdapter adapter = new ArticleListAdapter(this,
				android.R.id.list, arrArticle);
		ImageDownloader.Mode neh = ImageDownloader.Mode.NO_ASYNC_TASK;

		ImageDownloader.Mode neh2 = ImageDownloader.Mode.CORRECT;

		adapter.getImageDownloader().setMode(neh2);
		adapter.notifyDataSetChanged();

		lview.setAdapter(adapter);	
		

		TextView refresh = (TextView) findViewById(R.id.pull_to_refresh_text);
		TextView loading = (TextView) findViewById(R.id.percentagefrontpage2);
		refresh.setVisibility(View.VISIBLE);
		// Once the list is filled, the pull-to-refresh text replaces the loading percentage.
		loading.setVisibility(View.GONE);

		lview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id) {
				// Position 0 is the header that loadHeader adds, so it is skipped. Rows are looked
				// up in arrArticle by the adapter's item id, not by the list position.
				if (pos > 0) {
					GlobalVariables.helper.setOpenNext(0);
					int aid = arrArticle.get((int) id).getId();
					if (aid > 0) {
						int size = arrArticle.size();
						int viewss = arrArticle.get((int) id).getHits();

						int categid = arrArticle.get((int) id).getCateg();
						String pek = arrArticle.get((int) id).getPictureURL();

						// The article id, not its list index, is stored as the array index.
						GlobalVariables.helper.setArrayIndex(aid);
						GlobalVariables.helper.setArraySize(size);

						// Rows whose tweet URL is "adsto" are sponsor ads. They report an ad hit
						// instead of an article hit, but they still open MainActivity below.
						if (!(arrArticle.get((int) id).getTweetURL().equals("adsto"))) {

							articleClicked a = new articleClicked(
									PhilstarActivity.this, aid, arrArticle
											.get((int) id).getHits(), categid);
							a.execute();
							
							global.sendAnalyticsClick("Android-" + arrArticle.get((int) id).getFBURL(), easyTracker);

							// With no network, articleClicked sends nothing, so the hit is kept in
							// the local database instead.
							if (isNetworkAvailable() == false) {

								mySQLiteAdapter = new SQLiteAdapter(
										PhilstarActivity.this);
								mySQLiteAdapter.openToWrite();
								mySQLiteAdapter.inserHit(aid, 1);
								mySQLiteAdapter.close();

							}

							// The local view count is the cached hit count plus this click. For
							// example, 41 becomes 42. A bookmarked copy of the article gets the
							// same number, so both show the same count.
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
							// aDClicked does no network check of its own, so this check is the
							// only guard before the ad hit request.
							if (isNetworkAvailable() != false) {

								// Ad ids carry a three-digit suffix; strip it to get the ad id
								int amin = arrArticle.get((int) id).getId();
								String amin2 = String.valueOf(amin);
								String ano = amin2.substring(0,
										amin2.length() - 3);
								int ahaha = Integer.valueOf(ano);

								aDClicked b = new aDClicked(
										PhilstarActivity.this, ahaha, categid);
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

						Intent intent = new Intent();
						intent.putExtra("test", "test2");
						GlobalVariables.helper.setThumb(pek);
						intent.setClass(PhilstarActivity.this, MainActivity.class);

						startActivity(intent);						
						GlobalVariables.helper.setArchive("walaArchives");
					}
				}
			}
		});
		arrayCount = adapter.getCount();

	}

	public void loadHeader() {

		header = getLayoutInflater().inflate(R.layout.header, null);
		 footer = getLayoutInflater().inflate(R.layout.footer, null);
		PullAndLoadListView lview = (PullAndLoadListView) findViewById(android.R.id.list);
		int headCount = lview.getHeaderViewsCount();
		// The header is added only while the list has none, so repeated calls do not stack
		// headers. The values are still refreshed on every call.
		if (headCount == 0) {
			lview.addHeaderView(header, null, false);
			

		}
		
		headerValuesSetter();
		lview.setDivider(null);
		headerLoaded = true;
		
		

		// Each pull starts a new checkIssue and stores it in callAsync, so cancelHttp cancels the
		// most recent one. Both flags are set before execute, so they are already in place when
		// the task starts.
		lview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				pullref = true;
				isFromPullRefresh = true;
				callAsync = new checkIssue();
				callAsync.execute();		
			}
		});

	}

	public void headerValuesSetter() {
		

		TextView temp = (TextView) findViewById(R.id.tempText);
		// 0x00B0 is the degree sign, so a stored 28 shows as "28° C".
		temp.setText(store.getWeatherTemp() + "" + (char) 0x00B0 + " C");

		if(store.getWeather() != null){
			// Android resource names cannot contain hyphens, so "partly-cloudy" is looked up as
			// drawable/partly_cloudy. An unknown name gives identifier 0, getDrawable throws, and
			// the catch leaves the current image unchanged.
			String getwe = store.getWeather().replace("-", "_");
			String uri = "drawable/" + getwe;		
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
		// The header shows the weekday name, a comma, the full month name, a two-digit day and a
		// four-digit year. The same string is handed to the helper as the pub date.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd, yyyy");
		SimpleDateFormat dayFormant = new SimpleDateFormat("EEEE");
		Date date = new Date();
		String dayFormatString = dayFormant.format(date).toString() + ", "
				+ dateFormat.format(date).toString();

		headerDate.setText(dayFormatString);
		GlobalVariables.helper.setPubdate(dayFormatString);

		
	}

	public void popupsetting(View v) {

		Intent intent = new Intent();
		intent.setClass(PhilstarActivity.this, DragNDropListActivity.class);

		startActivity(intent);
		GlobalVariables.helper.setArchive("MainApptoha");
		global.sendAnalytics("Settings", easyTracker);

	}

	/**
	 * This makes a blocking network call, so it must run off the UI thread. articleClicked calls
	 * it from doInBackground. Failures are ignored, and a lost hit is not retried.
	 */
	public void hitme(int id, int categid) {
		String getdevice = "";
		// A height over 900 counts as a tablet. While getheight is still 0, every request reports
		// "phone".
		if (getheight > 900) {
			getdevice = "tablet";
		} else {
			getdevice = "phone";
		}
		HttpClient httpclient = new DefaultHttpClient();
		// Prepare a request object
		try {

			getDeviceID();
			// Spaces in the device id become hyphens, so the id stays a single URL path segment.
			String deviceId = getDeviceID().replace(" ", "-");

			getDeviceType();
			getDeviceType().replace(" ", "-").replace("(", " ")
					.replace(")", " ");

			HttpGet myGet = new HttpGet("http://" + hostAddress + "/hit/" + id
					+ "/" + categid + "/" + deviceId + "/" + getdevice);
			HttpResponse httpResponse = httpclient.execute(myGet);

			// The body is read fully and then discarded. Only the request itself matters to the
			// server.
			EntityUtils.toString(httpResponse.getEntity());

		} catch (ClientProtocolException e) {
			;

		} catch (IOException e) {
			;
		}

	}

	/**
	 * Same request as hitme, sent to the /adhit/ path. It is blocking, and errors are ignored.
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
		}

	}

	/**
	 * Same request as hitme, sent to the /adview/ path. It is blocking, and errors are ignored.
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
		}

	}

	/**
	 * Sends one article hit in the background, and only when the network is available. The offline
	 * count is stored by the click handler instead.
	 */
	private class articleClicked extends AsyncTask<Void, Integer, Void> {

		int articleid, category_id;

		public articleClicked(Activity activity, int aid, int hit2s, int categid) {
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
	 * Sends one ad hit in the background. The caller has already checked the network.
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
	
	
}
