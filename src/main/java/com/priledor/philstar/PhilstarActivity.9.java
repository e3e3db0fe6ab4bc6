package com.priledor.philstar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.costum.android.widget.PullAndLoadListView;
import com.google.analytics.tracking.android.EasyTracker;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhilstarActivity extends Activity {
	//=============================================--Tracker
	private EasyTracker easyTracker = null;

	//==============================--Asynctask
	private AsyncTask<Void, Integer, Void> callAsync;
	//======================================

	private SQLiteAdapter mySQLiteAdapter;

	private boolean isNewIssue,isError;

	int start=0;

	Boolean popupad=false,galingsapull=false;
	GlobalVariables global;
	StoreData store;

	Boolean onceLangdaw=false;
	Boolean frontpagedl=true,iffrontdl=true,firsttime=true;

	ArrayList<Article> arrArticle = new ArrayList<Article>();
	ArrayList<Article> globalArticle = new ArrayList<Article>();
	ArrayList<Article> forADS = new ArrayList<Article>();
	ArrayList<Article> forADS2 = new ArrayList<Article>();

	String SDCARD = Environment.getExternalStorageDirectory().toString();

	View footer;
	TextView t;
	ProgressBar prog;

	//========================NAGCHECK
	int checkfront;	
	String issue;
	int ordernum;

	private HttpGet getUrl;

	//============================================SEND ADS=========================
	private class sendAds extends AsyncTask<Void, Integer, Void> {
		int id,category_id;
	public  sendAds(int gid,int categid){
			id = gid;
			category_id = categid;

		}
		protected Void doInBackground(Void... arg0) {
			hitmeAD(id,category_id);
			return null;
		}

	}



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
									ctext = ctext + "...";
								}
								arrArticle.add(new Article(aid,ptitle,particle,ppictureURL,phits,tweeturl,fburl,pthumbCaption,author,pcateg,getbrknews,ctext,ordernum));
								globalArticle.add(new Article(aid,ptitle,particle,ppictureURL,phits,tweeturl,fburl,pthumbCaption,author,pcateg,getbrknews,ctext,ordernum));
							}
						}
					}
					isError = false;
					mySQLiteAdapter.close();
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
			}
			return null;
		}

	}


	//======================NOTIFICATION=====================================
	
	String notiTitle,notiContent,notiThumb,notiTweet,notiFB,notiImageCaption,notiAuthor;
	int notiID,notiHits,notiCategid,notiBrk;

	//======================NOTIFICATION=====================================


	private class downloadPopUpAd extends AsyncTask<Void, Integer, Void> {

		URL urlimage;
		int timerdaw,id,getcategid,getcount;
		String photo,href,title;
		Bitmap imagefromweb;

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
					imagefromweb = BitmapFactory.decodeStream(urlimage.openStream(),null,options);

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
							new CountDownTimer(1000, 1000) {
								public void onTick(long millisUntilFinished1) {
								}
								public void onFinish() {
								}
							}.cancel();
						}
					});
					footer.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {		
							String url = href;
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(url));
							v.getContext().startActivity(i);			
							new sendAds(id,getcategid).execute();
							global.sendAnalyticsClick("Android-PopUp Click Ad-"+id+"-"+title+"-"+getcategid+"-"+href, easyTracker);
						}
					});

					int timer = timerdaw;
					new CountDownTimer(timer, 1000) {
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
					one1=hits;
					two2=categid;
					three3=brknews;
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
			} catch (IOException e) {
				e.printStackTrace();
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
					directToArticle(one1,two2,three3,brk,getpubdate,Integer.valueOf(dateDaw),getMonth,ordernum);
				}
			}
		}

	}

	//===================Frontpage==============
	private class frontPage extends AsyncTask<Void, Integer, Void> {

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
				new downloadFrontPage(PhilstarActivity.this).execute();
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

}
