package com.priledor.philstar;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.costum.android.widget.PullAndLoadListView;
import com.google.analytics.tracking.android.EasyTracker;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class PhilstarActivity extends Activity {

	GlobalVariables global;
	
	File TEMP = new File(SDCARD+"/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp");
	
	Boolean checkLoadMore=false;

	Boolean sectionclicked = false;

	
	int getheight=0;
    
	private EasyTracker easyTracker = null;
	
	/**
	 * Runs downloadImageToCard(String, String) on a background thread. The UI callbacks do
	 * nothing.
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
	
	
	public void downloadImageToCard(String imageUrl, String fileName) {
	    try {
	      // A file is only created when exists(imageUrl) returns true.
	      if(exists(imageUrl)){
	    	  InputStream input = null;
		      OutputStream output = null;
		      URL url = new URL(imageUrl);
		      try {
		    	input = url.openStream();
		        // An existing file of the same name is overwritten. If TEMP does not exist,
		        // FileOutputStream throws and the outer catch drops the download.
		        output = new FileOutputStream(TEMP+"/"+fileName);
		        byte[] buffer = new byte[9999];
		        int bytesRead = 0;
		        // read returns -1 only at end of stream. A 0-byte read writes nothing and the loop
		        // continues.
		        while ((bytesRead = input.read(buffer, 0, buffer.length)) >= 0) { 
		        	output.write(buffer, 0, bytesRead);
		        }
		      } finally {
		        // Each close has its own try, so a failure closing output still lets input close.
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

	private String getDeviceID() {
		// getDeviceId and getSimSerialNumber need the READ_PHONE_STATE permission. Without it they
		// throw SecurityException, which no caller here catches.
		final TelephonyManager tm = (TelephonyManager) getBaseContext()
		        .getSystemService(TELEPHONY_SERVICE);
 
        final String tmDevice, tmSerial, androidId;
        // Concatenating with "" turns a null result into the text "null", so hashCode() below
        // never sees null. A missing ID then hashes like the literal word.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(), 
                      android.provider.Settings.Secure.ANDROID_ID);
 
        // The UUID's high half is the ANDROID_ID hash, and its low half is the device ID hash
        // shifted into the top 32 bits, OR'd with the SIM serial hash. The same three inputs
        // always give the same string.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();
		return deviceId;
	}

	private String getDeviceType() {
    	// Gives "MODEL (PRODUCT)" from the build properties.
    	String devicetype = Build.MODEL +" ("+ Build.PRODUCT + ")";
		return devicetype;
	}
	
	String hostAddress = IPADDRESS;

	
	private boolean isFromPullRefresh = false;
	private boolean stopRefresh = true;
	private boolean isStayList = false;
	private boolean isBookmarkClick = false;
	private boolean isFrontpageClick = false;

	 
	/**
	 * This does blocking network I/O on the calling thread, so it must not run on the UI thread.
	 * Only ClientProtocolException and IOException are caught; other exceptions reach the caller.
	 */
	public void addHitToServer(int id, int adhit, int categid) {

		String getdevice;		
		// Any height of 900 or less, including the initial 0, reports "phone".
		if(getheight>900){
			getdevice = "tablet";
		}else{
			getdevice = "phone";
		}
		
		HttpClient httpclient = new DefaultHttpClient();
		try {
			getDeviceID();
			String getDeviceID = getDeviceID().replace(" ", "-");

			HttpGet myGet = new HttpGet("http://"+hostAddress+"/hit/"+id+"/"+categid+"/"+getDeviceID+"/"+getdevice+"/"+adhit);
			HttpResponse response = httpclient.execute(myGet);

			// The response body is read only to consume it; its content is ignored.
			EntityUtils.toString(response.getEntity());						
				
		} catch (ClientProtocolException e) {

		} catch (IOException e) {

		}
	}


	

	private SQLiteAdapter mySQLiteAdapter;

	public void passToServer(int id){
		// Each call opens a fresh adapter and closes it before returning, leaving the field set to
		// a closed adapter.
		mySQLiteAdapter = new SQLiteAdapter(this);
		mySQLiteAdapter.openToRead();
		Cursor c = mySQLiteAdapter.getNewsHitId(id);
		int rows = c.getCount();

		if (rows > 0) {
			c.moveToPosition(0);
			if(isNetworkAvailable()){
				// adhit is the number of local rows for this id, and categid comes from column 3
				// of the first row. Offline, nothing is sent and the rows stay.
				addHitToServer(id,c.getCount(),c.getInt(3));
			}
		}
		c.close();
		mySQLiteAdapter.close();
	}
	
	
	public void countLocal(){
		// mySQLiteAdapter must already have been set, by passToServer or goTab, or this close()
		// throws NullPointerException.
		mySQLiteAdapter.close();
		mySQLiteAdapter = new SQLiteAdapter(this);
		mySQLiteAdapter.openToWrite();
		Cursor c = mySQLiteAdapter.passToServer();
		int rows = c.getCount();

		if (rows > 0) {
			c.moveToPosition(0);
			while(c.isAfterLast() == false){
				// Columns 0, 1 and 3 are sent as id, adhit and categid. addHitToServer swallows
				// I/O errors, so the rows are deleted below whether or not each hit reached the
				// server.
				addHitToServer(c.getInt(0),c.getInt(1),c.getInt(3));
				c.moveToNext();
			}
			mySQLiteAdapter.deleteHit();
		}
		c.close();
		mySQLiteAdapter.close();
	}
	
	public void goLeft(View view) {
	    HorizontalScrollView hsv = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
	    // Scrolls 50 pixels per click. smoothScrollTo clamps to the content, so pressing at the
	    // left edge stays at 0.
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
	
	
	private boolean isNetworkAvailable() {
        ConnectivityManager mConnMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE); 
           boolean haveConnectedWifi = false;
         boolean haveConnectedMobile = false;
        
           // To check internet via USB/Wifi 
           NetworkInfo[] netInfo = mConnMgr.getAllNetworkInfo(); 
               // Any connected WIFI or MOBILE entry counts; entries of other type names are not
               // considered.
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
	

	public void goTab(){
			mySQLiteAdapter = new SQLiteAdapter(this);
			mySQLiteAdapter.openToRead();
			Cursor c2 = mySQLiteAdapter.getTab();
			int aw = c2.getCount();
			// The row count from getTab decides the path in reloadListByCategory. If it is above
			// zero, each section goes through tabArrangement; if it is zero, sections load
			// directly.
			GlobalVariables.helper.setTabCateg(aw);
			c2.close();

			mySQLiteAdapter.close();
	}
	
	public void reloadListByCategory(View v) {
		cancelHttp();
		
		int sectid;	
		// Every section change resets these flags the same way before the switch picks what to
		// load.
		isFromPullRefresh = true;
		checkLoadMore=true;
		sectionclicked=true;
		stopRefresh=true;
		
		PullAndLoadListView lview = (PullAndLoadListView) findViewById(android.R.id.list);
		// Clearing the adapter empties the list at once, so the previous section's items are not
		// shown under "LOADING...".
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
			
			// With no tabs stored, the front page loads directly and Top Stories is hidden.
			// isFrontpageClick then stops Top Stories from reloading.
			if (GlobalVariables.helper.getTabCateg() > 0) {
				tabArrangement(0);
			} else {
				findViewById(R.id.btn_topStories).setVisibility(View.GONE);
				isFrontpageClick = true;
			new frontPage(this, null,null).execute();
			}

			// v is the clicked button, so this lookup returns v itself.
			Button frontpage_button = (Button) v.findViewById(R.id.frontpage_button);
			frontpage_button.setBackgroundResource(R.drawable.selected_custom_button);
			global.sendAnalytics("Frontpage", easyTracker);
			break;

		case R.id.news_button:
			isBookmarkClick = false;
			resetAllButtons();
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
		
		case R.id.careerguide_button:
			sectid = getResources().getIdentifier("careerguide_button", "id", getApplicationContext().getPackageName());
			lockButton(sectid);
			resetAllButtons();
			if (GlobalVariables.helper.getTabCateg() > 0) {
				tabArrangement(7);
			} else {
				findViewById(R.id.btn_topStories).setVisibility(View.VISIBLE);
				new selectCateg(this, "Career Guide",
					 "17", "careerguide_button", 17).execute();
			findViewById(R.id.subcategs).setBackgroundResource(R.drawable.bgcareer);
			}
			Button careerguide_button = (Button) v.findViewById(R.id.careerguide_button);
			careerguide_button.setBackgroundResource(R.drawable.selected_custom_button);
			global.sendAnalytics("Career Guide", easyTracker);
			break;
			
		// These sections start loading without resetting button backgrounds or sending analytics.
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

		case R.id.btn_brkNews:
			resetAllButtons();
			
			// Breaking News, Bookmarks and Top Stories pass names rather than numeric ids, with
			// codes 98, 99 and 100.
			new selectCateg(this, "Breaking News", "breakingNews",
					"btn_brkNews", 98).execute();
			
			Button btn_topStories = (Button) findViewById(R.id.btn_topStories);
			btn_topStories.setTextColor(Color.LTGRAY);
		
			Button btn_brkNews = (Button) findViewById(R.id.btn_brkNews);
			btn_brkNews.setTextColor(Color.WHITE);
			break;

		case R.id.btn_topStories:
			// A Top Stories click reloads only when the front page is not active. The colours,
			// lock and analytics below still run either way.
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

	private void setCategoryName() {
		TextView categoryName = (TextView) findViewById(R.id.categoryName);
		categoryName.setText(GlobalVariables.helper.getPurposeName());
	}

	/**
	 * Shows the list again and puts every section button back to the unselected background before
	 * one is highlighted.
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
	 * Greys both top menu buttons and shows the unbookmarked icon.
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


}
