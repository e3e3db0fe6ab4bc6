package com.priledor.philstar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.costum.android.widget.PullAndLoadListView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhilstarActivity extends Activity {
	StoreData store;
	int notiID;
	private AsyncTask<Void, Integer, Void> callAsync;
	TextView t;
	int checkfront;
	private HttpGet getUrl;
		
	ProgressBar prog;
	String SDCARD = Environment.getExternalStorageDirectory().toString() ;
	File TEMP = new File(SDCARD + "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp");
	int getAdArticle1;
	
	Boolean onceLangdaw = false;
	Boolean frontPressed = false;
	
	Boolean canceldl = false;
	Boolean frontpagedl = true;
	Boolean iffrontdl = true;
	
	String sectioname;
	int arraysize;
	
	Boolean firsttime = true;

	/**
	 * Runs the outer downloadImageToCard off the UI thread with the given picture URL and local
	 * path.
	 */
	private class downloadImageToCard extends AsyncTask<Void, Integer, Void> {
		String ppictureURLx;
		String plocalimagex;
		public downloadImageToCard(Activity parent, String ppictureURL, String plocalimage) {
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
	 * Checks the latest issue date and weather, sets isNewIssue and isError, then chains the next
	 * task.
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
										// The stored issue date and datePublished are compared as
										// strings. Any difference counts as a new issue and clears
										// the database.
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
						// No error is flagged once the array is non-empty, even if no entry
						// carried pdfPath or conditionData.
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
			// A pull refresh with an error or no new issue only reloads the current section list.
			// Every other case goes through downloadNewIssue, which re-fetches only when
			// isNewIssue is true.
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
	 * These flags are shared between the chained tasks. checkIssue2 sets them and the next task
	 * reads them.
	 */
	private boolean isNewIssue = false;
	private boolean isFromPullRefresh = false;
	private boolean isError = false;

	/**
	 * Downloads the hi-res front page image to the temp folder, shows percent progress, then
	 * displays it in the WebView.
	 */
	private class downloadFrontPage extends AsyncTask <Void, Integer, Void> {
		public downloadFrontPage(Activity parent) {
			
		}
		@Override
		protected void onPreExecute() {
			// canceldl stays true while the front page download runs and goes back to false in
			// onPostExecute.
			canceldl = true;
		}
		 @Override
		protected Void doInBackground(Void... voids) {
			 if (isNetworkAvailable()) {
				 String filename = "frontPageto.png";
					File myfile2 = new File(SDCARD + "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp/" + filename);
					
					// The front page is fetched again only when the file is missing or at most
					// 1,000,000 bytes. A larger file on the card is kept as it is.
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

					        // download the file
					        InputStream  input = new BufferedInputStream(url.openStream(), 8192);
					        OutputStream output = new FileOutputStream(SDCARD + "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp/"+filename);

					        byte data[] = new byte[1024];
					        long total = 0;
					        int count;

					        while ((count = input.read(data)) != -1) {
					            total += count;
					            // Percent of the reported content length. For example, 250,000 of
					            // 1,000,000 bytes gives 25.
					            publishProgress((int) (total * 100 / lenghtOfFile));
					            output.write(data, 0, count);
					            
					        }
					        output.flush();
					        output.close();
					        input.close();
					        
							
						} catch (JSONException e) {
							frontpagedl = true;

						} catch (IOException ex) {
							frontpagedl = true;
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
			// Progress updates the front page views only while iffrontdl is true. A pull refresh
			// sets iffrontdl to false.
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
			 if (iffrontdl) {

				 ImageView refreshButton = (ImageView) findViewById(R.id.refreshbtn);
				 refreshButton.setVisibility(View.GONE);
				 // 101 lies outside the 0 to 100 range that onProgressUpdate stores, so it marks a
				 // finished download rather than a percentage.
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
				  String myHtml = "<center><img src=\""+front+"\" width='470px' alt='PLEASE WAIT...' /></center>" ;
				  wv.getSettings().setAllowFileAccess(true);
				  wv.getSettings().setBuiltInZoomControls(true);
				  
				  // setDisplayZoomControls exists only from API 11, so it is guarded. Pinch zoom
				  // stays on without the on-screen buttons.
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
	
	ArrayList<Article> arrArticle = new ArrayList<Article>();
	ArrayList<Article> globalArticle = new ArrayList<Article>();
	ArrayList<Article> forADS = new ArrayList<Article>();
	ArrayList<Article> forADS2 = new ArrayList<Article>();
	
	private SQLiteAdapter mySQLiteAdapter;
	
	int sectionidto;
	Boolean popupad = false;
	Boolean galingsapull = false;
	int start = 0;
	

	int ordernum;
	
	/**
	 * For a new issue, it stores all stories in SQLite and then builds the main screen from the
	 * database.
	 */
	private class downloadNewIssue extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			// A pull refresh shows the splash screen and resets the front page and ad state. It
			// also empties every article list before they are refilled.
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
				// The temp folder is wiped and stories are re-fetched only for a new issue.
				// Otherwise loadData below reads what is already in the database.
				if (isNewIssue) {
					iffrontdl = true;
					
					// The temp folder is deleted first and then recreated at the same path, so
					// files from the previous issue, including the front page image, are cleared.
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
										// The counter stops at 99 increments, so story inserts
										// alone report at most 99% and the loop below adds the
										// rest.
										if(counter<=98){
									    		 totalprogress++;
									    		 publishProgress(totalprogress);
									    		 counter ++;
									     }
									}
								}
							}
							isError = false;
							mySQLiteAdapter.close();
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
					}
					
					// step the progress display up to 100%
					 int hundred = 100-totalprogress;
				     try{
					     // wait(100) needs the monitor of this task, so the pause loop runs inside
					     // synchronized (this); the wait is only used as a 100 ms sleep between
					     // progress steps.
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
				
				  // The flag is stored before SkipTwitterFb starts, so that screen opens once per
				  // stored flag.
				  if (!store.checkTwitterFbOnce()) {
					  store.setTwitterFbOnce("fbtwitteronce");
					 
			    	  Intent intent = new Intent();
			    	  intent.setClass(PhilstarActivity.this, SkipTwitterFb.class);
			    	  startActivity(intent);
				  
				  }
			} else {
				isError = true;
			}
			
			// This runs even without a network or after an error, so the list is built from
			// whatever the database already holds.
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
			// The main layout must be set before any findViewById below, because the splash layout
			// holds none of these views.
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
			
			// The section id that is shown and passed to the helper is taken from getAdArticle1.
			sectionidto = getAdArticle1;
			
			GlobalVariables.helper.setSectid(String.valueOf(sectionidto));
			
			afterPopulate();
			manageTab();
			loadHeader();
			
			if (getAdArticle1 == 0 || sectioname.equals("Frontpage")) {
				File frontpage_image = new File(TEMP + "/frontPageto.png");
				// An image of 100 bytes or less is treated as absent, and the front page is loaded
				// through frontPageOnload instead.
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

					String src = "file:/"+TEMP+"/frontPageto.png";
		    		
		    		String html = "<html><head></head><body><center><img width='470px' src='"+src+"' alt='PLEASE WAIT...'/></center></body></html>";
		    		wv.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
				} else {
					new frontPageOnload(PhilstarActivity.this, null, null).execute();
				}
					
				
				frontPressed = true;
			} else {
				populateList();
			}
			

			TextView f = (TextView) findViewById(R.id.largeDateInBody);
			GlobalVariables.helper.setpubdate(f.getText().toString());
			GlobalVariables.helper.setJunaio("checkJunaio");
			GlobalVariables.helper.setVid("noVid");
			
			if (isNetworkAvailable()) {
		    	// The popup ad is loaded 5 seconds after the layout is built. onFinish posts to
		    	// the UI thread before it touches views.
		    	CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
				    public void onTick(long millisUntilFinished) {
				    }
				    public void onFinish() {				    	
				        PhilstarActivity.this.runOnUiThread(new Runnable() {
							public void run() {
								loadPopupAd(getAdArticle1);
							}
						});
				    }
			    };
				countDownTimer.start();
			    
			}
			
			Bundle extras = getIntent().getExtras();
			
			if (extras != null) {
		    	
		    	String test = "we";
			  	GlobalVariables.helper.setTab(test);
				Intent intent = getIntent();
		    	String value = intent.getStringExtra("getnoti");
		    	// The constant is placed first so a missing "getnoti" extra simply fails the
		    	// match. "getid" must hold a decimal integer for Integer.valueOf.
		    	if ("fromnoti".equals(value)) {
		    		String theid = intent.getStringExtra("getid");
			    	notiID = Integer.valueOf(theid);
			    	new forNoti(PhilstarActivity.this, 0, theid, "", "", "").execute();
		    	}
		        
		    }
			
		}

	}
}
