package com.priledor.philstar;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.costum.android.widget.PullAndLoadListView;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhilstarActivity extends Activity {
	String SDCARD = Environment.getExternalStorageDirectory().toString();			// sd card directory variable
	TextView t,te2;																	// text views for percentage
	private HttpGet getUrl;															// http request
	private SQLiteAdapter mySQLiteAdapter;											// database
	private SQLiteAdapter getSection;												// database
	int checkfront;																	// latest checking of percentage for the static frontpage.
	Boolean sectionclicked = false;													// plain boolean for checking the state or events of the section button.
	Boolean frontpagedl = true;														// this will become false if a download for frontpage started.
	ArrayList<Article> arrArticle = new ArrayList<Article>();						// article array
	int sectionidto;
	String sectioname;																// name of the currently selected section
	ProgressBar prog;
	ArrayList<Article> globalArticle = new ArrayList<Article>();					// global article array - this will copy an initial arrArticle
	ArrayList<String> getAd = new ArrayList<String>();								// array ads for interstitial
	ArrayList<String> getBannerAd = new ArrayList<String>();						// array ads for banner
	ArrayList<Article> arrADS = new ArrayList<Article>();							// object article for interstitial ads  
	ArrayList<Article> arrADSBut = new ArrayList<Article>();						// object article for banner ads
	ArrayList<Article> arrLoadMore = new ArrayList<Article>();						// object article for load more events
	ArrayList<Article> arrPullRefresh = new ArrayList<Article>();					// object article for pull refresh events
	private boolean isFromPullRefresh = false;										// default value for pull refresh events
	private ArrayList<Article> tempArticle = new ArrayList<Article>();				// temporary object article
	private boolean stopRefresh = true;												// used for updating the list
	private boolean isError = false;												// used for checking the error.
	int ordernum;
	
	/* starts the frontpage download and shows its progress*/
	private class frontPageOnload extends AsyncTask<Void,Integer,Void> {

		public frontPageOnload(Activity parent,ProgressBar progress,TextView textview){
		}
		@Override
		protected Void doInBackground(Void... params) {		
			/* start the frontpage download only once*/
			if(frontpagedl || frontpagedl.equals(true)){
				
				// The flag is cleared as soon as the download is started, so later runs of this
				// task only update the views and never start a second frontpage download.
				new downloadFrontPage(PhilstarActivity.this).execute();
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
			// The percentage views are shown when the cached frontpage image is not on the SD
			// card, or when checkfront is 100 or lower.
			if(!myfile2.exists() || checkfront <= 100){
				t = (TextView) findViewById(R.id.percentagefrontpage);
				t.setVisibility(View.VISIBLE);
				// Only the status text depends on connectivity; the percentage text and progress
				// bar are shown either way.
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
			
			private Boolean checkUrl = true;
			
			@Override
			protected Void doInBackground(Void... arg0) {
				HttpClient c = new DefaultHttpClient();
    			HttpGet g = new HttpGet("http://vendor.example/clients/arclients/archannel/1");
    			
    			try{
    				HttpResponse r = c.execute(g);
    				String str = EntityUtils.toString(r.getEntity());
    				// The response body must be a bare integer. A non-numeric body throws from
    				// Integer.valueOf, is caught below, and triggers the second host just like a
    				// network error.
    				GlobalVariables.helper.setChannel(Integer.valueOf(str));
    				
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
	    				String str2 = EntityUtils.toString(r2.getEntity());
	    				GlobalVariables.helper.setChannel(Integer.valueOf(str2));
	    			}catch(Exception ex){
	    				ex.printStackTrace();
	    				checkUrl=false;
	    			}
    			}
    			return null;
			}
		}
		
		private class refreshList extends AsyncTask<Void, Integer, Void> {
			
			int category_id; 
			private String getmessage;
			
			public refreshList(int getcategid) {
				this.category_id = getcategid; 
			}

			@Override
			protected Void doInBackground(Void... params) {
				if(isNetworkAvailable()){

		    		// Section 99 skips both the story fetch and the ad fetch, so isError keeps the
		    		// value left by the previous run.
		    		if(category_id != 99){
		    			HttpClient client = new DefaultHttpClient();
		    			getUrl = new HttpGet("http://publisher.example/mobile/stories?handset=1&section="+category_id);
		    			try
		    			{
		    				HttpResponse response = client.execute(getUrl);
		    				String responseBody = EntityUtils.toString(response.getEntity());			                           			                   
			                // The body must be a JSON array. An empty array counts as an error,
			                // but no new message is set.
			                JSONArray jarray = new JSONArray(responseBody);
			                if(jarray.length()>0){
			                	for(int i = 0; i < jarray.length(); i++){
			                    	JSONObject jobject = jarray.getJSONObject(i);
			                    	if(jobject.length()>0){
			                    		 // Objects without "id" are skipped. Every other key read
			                    		 // below is required, and one missing key throws
			                    		 // JSONException, which ends the whole refresh.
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
				        					// The article id and section id together decide
				        					// between update and insert, so refreshing the same
				        					// section again does not duplicate rows.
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
				           					// The stored hit count is only changed for articles
				           					// that are already bookmarked.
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
			                    			// longer than 150 characters gets "..." appended, so a
			                    			// 200-character snippet becomes 203 characters.
			                    			String ctext = strip_tags(particle.replaceAll("\t"," "));
			                        		ctext = ctext.replaceAll("<br\\/>"," ");
			                        		ctext = ctext.replaceAll("\n","");
			                        		if(ctext.length() > 150){
			                            		ctext += "...";
			                            	}
			                    			
			                    			// Results collect in tempArticle on the background
			                    			// thread. The shown lists are only replaced in
			                    			// onPostExecute, on the UI thread.
			                    			tempArticle.add(new Article(aid, ptitle, particle, ppictureURL, phits, tweeturl, fburl, 
			                    						pthumbCaption, author, pcateg, getbrknews, ctext, ordernum));			                    			
			                    		} 
			                    	} 
			                    }
			                	isError = false;
			                } else {
			                	isError = true;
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
				
				// Ads are fetched whenever the network is up, even if the story fetch failed.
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
				
				// The pull-to-refresh header is reset before the error check, so it closes on both
				// success and failure.
				prl.onRefreshComplete();
				isFromPullRefresh = false;
				
				if(!isError){
					if(category_id != 99){
						// Both lists are replaced wholesale by this refresh's results. tempArticle
						// is then cleared so the next refresh starts empty.
						arrArticle.clear();
						globalArticle.clear();
						
						arrArticle.addAll(tempArticle);
						globalArticle.addAll(tempArticle);
						tempArticle.clear();
						
						// Headers and ads are prepared before populateList builds the rows. The
						// shared helper receives globalArticle only after the list is built.
						headerValuesSetter();
						getAdsList(category_id);
						populateList();
						GlobalVariables.helper.setAr(globalArticle);
						GlobalVariables.helper.setFrag("1");
					}		
				}else {
					AlertDialog.Builder a = new AlertDialog.Builder(PhilstarActivity.this);
            		a.setMessage(getmessage);
            		a.setPositiveButton("OK", null);
            		a.create().show();
				}
			}
			
			@Override
			protected void onCancelled() {
				// A cancelled refresh still closes the pull-to-refresh header.
				PullAndLoadListView prl = (PullAndLoadListView) findViewById(android.R.id.list);
				prl.onRefreshComplete();
			}
			
		}
		
		/* function for updating the list*/
		private class selectCateg extends AsyncTask<Void,Integer,Void>{
			
			int getsectionid;														// copy of the current section id
			String pur,buttonNamae;
			int getsectid;
		
			public selectCateg(Activity parent,String purposeName,String purpose,String butt,int getid){
				// The button's view id is resolved from its resource name in this package. A name
				// with no matching id gives 0.
				getsectid = getResources().getIdentifier(butt, "id", getApplicationContext().getPackageName());
				buttonNamae = butt;			
				getsectionid = getid;
				pur = purposeName;
			}
			
			@Override
			protected void onPreExecute() {
				// Every section button is disabled here so that no second section load starts
				// while this one runs. onPostExecute re-enables them only when a purpose is
				// already set.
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
				
				if(buttonNamae == "btn_brkNews" || buttonNamae == "btn_topStories"){
					View bglayout = findViewById(R.id.subcategs);
					bglayout.setBackgroundResource(R.drawable.bgfrontpage);
				}else {
					if(buttonNamae == "btn_bookmarks"){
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
					arrArticle.clear();
					
					// Section 100 keeps the current ad lists and sectionidto, so the previous
					// section's ads and id stay in effect.
					if(getsectionid != 100){
						arrADS.clear();
						getAd.clear();
						getBannerAd.clear();
					}
					
					// The shared article list is emptied before getSection fills the section, so
					// stale articles are not mixed in.
					GlobalVariables.helper.getAr().clear();
					getSection(getsectionid,pur);
					
					// The section id is stored as a string in the shared helper.
					GlobalVariables.helper.setSectid(String.valueOf(getsectionid));
					
					if(getsectionid != 100){
						getAdsList(getsectionid);
					}
					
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
				
				// On the first load, with no purpose stored yet, only the default "news" is set.
				// The list is not populated and the buttons stay disabled.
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
					
					// The load-more and pull-refresh buffers belong to the previous section and
					// are dropped once the new list is shown.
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
			int id;
			int category_id;
			
			public sendAds(int gid, int categid){
				id = gid;
				category_id = categid;
			}
			@Override
			protected Void doInBackground(Void... arg0) {
				// The ad hit is sent from the background thread, so the network call never runs on
				// the UI thread.
				hitmeAD(id, category_id);
				return null;
			}
		}
}
