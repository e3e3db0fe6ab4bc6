package com.priledor.philstar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.costum.android.widget.PullAndLoadListView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class PhilstarActivity extends Activity {
	private SQLiteAdapter mySQLiteAdapter;
	String sectioname;
	int sectionidto;
	String notiTitle, notiContent, notiThumb, notiTweet,	notiFB, notiImageCaption,  notiAuthor;
	int fromnotidate, issudeate;
	View footer;
	Boolean sectionclicked = false;
	int start = 0;
	Boolean canceldl = false;
	private boolean isBookmarkClick = false;

	private class downloadImageToCard2  extends AsyncTask<Void, Integer, Void>{
		 String ppictureURLx;
		 String plocalimagex;
		
		public downloadImageToCard2(Activity aContext,String ppictureURL, String plocalimage){
			ppictureURLx = ppictureURL;
			plocalimagex = plocalimage;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}

		
		protected Void doInBackground(Void... params) {
			 
			 downloadImageToCard(ppictureURLx, plocalimagex);
			 
			 return null;
		}
		
		 protected void onProgressUpdate(Integer... progress) {
		 }
		 
		@Override
		protected void onPostExecute(Void params) {
			 
		}
		
	}
	
	public void downloadImageToCard2(String URL1, String filename) {
		  // Nothing is written unless the HEAD check passes first; a failed download leaves no
		  // exception behind.
		  if (exists(URL1)){
			  URL myURL;
			  InputStream input;
			  OutputStream output;
			  try {
		    myURL = new URL(URL1);
		    input = myURL.openStream();
		    try{
		    output = new FileOutputStream(TEMP + "/" + filename);
		    try{
		   byte[] buffer = new byte[9999];
		   int read;
		   // Reads until read returns -1 at end of stream; each chunk is at most 9999 bytes.
		   while ((read = input.read(buffer, 0, buffer.length)) >= 0) {
		    output.write(buffer, 0, read);
		   }
		    }finally{     
		   output.close();
		    } 
		    }finally{
		    input.close();
		    }
		  } catch (Exception e) {
		    // a failed download is skipped
		  }
		  }
		 }
	
	public static boolean exists(String URLName){
	      try {
	        // This is a static setting, so redirects stay off for every HttpURLConnection made
	        // afterwards in the process.
	        HttpURLConnection.setFollowRedirects(false);
	        HttpURLConnection con =
	           (HttpURLConnection) new URL(URLName).openConnection();
	        con.setRequestMethod("HEAD");
	        // Only a 200 answer to the HEAD request counts. A redirect, any other status, or any
	        // exception gives false.
	        return (con.getResponseCode() == HttpURLConnection.HTTP_OK);
	      }
	      catch (Exception e) {
	         e.printStackTrace();
	         return false;
	      }
	}
	
	String SDCARD = Environment.getExternalStorageDirectory().toString();
	File TEMP = new File(SDCARD + "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp");

	public void removeFooter(){
		PullAndLoadListView lview = (PullAndLoadListView) findViewById(android.R.id.list);
		int footCount = lview.getFooterViewsCount();
		// Removes the footer only when the list currently has one.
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
	
	ProgressBar prog;
	TextView t, te2;
	
	 
	public void directToArticle(String one1,String two2,String three3,String bk,String currentdate,int fromnotidate2, int issudeate2,  int ordernum){
		GlobalVariables.helper.setChkNoti("notNoti");
		globalArticle2.clear();
		fromnotidate = fromnotidate2; issudeate = issudeate2; 
		// Integer.valueOf throws NumberFormatException if any of these strings is not a number.
		// When the article's section is the one shown, it is also put at the top of both current
		// lists.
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
		
		   // globalArticle2 was cleared above, so it holds exactly this one article and get(0)
		   // below is that article.
		   globalArticle2.add(new Article(Integer.valueOf(one1), 
			notiTitle, notiContent, notiThumb, Integer.valueOf(two2), 
		     notiTweet, notiFB, notiImageCaption,  notiAuthor, Integer.valueOf(three3) , Integer.valueOf(bk) ,"", ordernum        ));         
		   GlobalVariables.helper.setAr2(globalArticle2);
		 
		 GlobalVariables.helper.setThumb("");
			 
		   // Only category codes 1, 3, 4, 5, 9, 11 and 17 set a purpose; any other code leaves the
		   // previous purpose in the helper.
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
	
	public void onceLang(){
		mySQLiteAdapter = new SQLiteAdapter(this);
		mySQLiteAdapter.openToWrite();
		// The table is opened for writing only for this single insert and closed right after.
		mySQLiteAdapter.insertOnce(1);
		mySQLiteAdapter.close();
	}
	
	ArrayList<Article> arrArticle = new ArrayList<Article>();
	ArrayList<Article> globalArticle = new ArrayList<Article>();
	ArrayList<Article> globalArticle2 = new ArrayList<Article>();
	ArrayList<Article> arrADS = new ArrayList<Article>();
	ArrayList<Article> arrADSBut = new ArrayList<Article>();
	ArrayList<Article> arrLoadMore = new ArrayList<Article>();
	ArrayList<Article> arrPullRefresh = new ArrayList<Article>();
	private SQLiteAdapter getSection;
	public void refreshFront(View v){
		// While canceldl is true, calls do nothing, so a second front-page download cannot start.
		if(!canceldl){
			if (isNetworkAvailable()) {
				String filename = "frontPageto.png";
				File myfile2 = new File(SDCARD +  "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp/" + filename);
				// A cached front page over 1,000,000 bytes is kept and no download starts. A
				// missing or smaller file is deleted and fetched again.
				if(!myfile2.exists() || myfile2.length() <= 1000000L){
					myfile2.delete();
					t = (TextView) findViewById(R.id.percentagefrontpage);
				     t.setText("");
				     t.setVisibility(View.VISIBLE);
				     te2 = (TextView) findViewById(R.id.percentagefrontpage2);
				     te2.setVisibility(View.VISIBLE);
				     prog = (ProgressBar) findViewById(R.id.progressBarPerc);
						 prog.setProgress(0);
						 // 0 is View.VISIBLE.
						 prog.setVisibility(0);
			        	WebView wv = (WebView) findViewById(R.id.frontPageWebView);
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
	
	
	int tempid =0;
	int tempid2 =0;
	Boolean checkbtn = true;
	/**
	 * Calls alternate between two states. The first disables idbutton and re-enables the button
	 * from the previous second call. The next call re-enables that first button and disables the
	 * new one.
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
	
	ArrayList<Article> forADS = new ArrayList<Article>();
	ArrayList<Article> forADS2 = new ArrayList<Article>();
	ArrayList<String> getAd = new ArrayList<String>();
	ArrayList<String> getBannerAd = new ArrayList<String>();
	ArrayList<String> getBI = new ArrayList<String>();
	public void clickTabMenu(final Activity pa, final String purposeName, final String purpose, final String butt, final int getid){
		
		// The Handler is bound to the thread calling clickTabMenu. The background thread only
		// posts to it, so all the view work below runs on that caller's thread.
		final Handler myHandler = new Handler();
		Thread bgThread = new Thread(new Runnable() {
		@Override
		public void run() {
		myHandler.post(new Runnable() {
		@Override
		public void run() {
		
		getResources().getIdentifier(butt, "id", getApplicationContext().getPackageName());
		String buttonNamae =butt;
		final int getsectionid=getid;
		final String pur=purposeName;
		sectionclicked=true;
		
		TextView t = (TextView) findViewById(R.id.percentagefrontpage);
		t.setVisibility(TextView.GONE);
		
		ProgressBar prog = (ProgressBar) findViewById(R.id.progressBarPerc);
		prog.setVisibility(ProgressBar.GONE);
		
		ImageView b = (ImageView) findViewById(R.id.refreshbtn);
		b.setVisibility(ImageView.GONE);
		
		if(buttonNamae == "btn_brkNews" || buttonNamae == "btn_topStories"){
			View bglayout = findViewById(R.id.subcategs);
			bglayout.setBackgroundResource(R.drawable.bgfrontpage);
		}
		else if(buttonNamae == "btn_bookmarks"){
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
		}
		
		
		// Both lists are emptied before getSection runs. Ad positions below are counted against
		// arrArticle as it stands afterwards.
		arrArticle.clear();
		GlobalVariables.helper.getAr().clear();
		
		getSection(getsectionid, pur);
		 
		GlobalVariables.helper.setSectid(String.valueOf(getsectionid));
		 
		 
		 // Ads are merged only when online, outside section 99, and not for a bookmark click.
		 // Otherwise arrArticle keeps just what getSection left in it.
		 if(isNetworkAvailable() && (getsectionid != 99) && !isBookmarkClick  ){
			 // Walking from the end keeps the indexes of items not yet visited valid while "adsto"
			 // entries are removed.
			 for(int i2 = globalArticle.size() -1 ; i2 >= 0; i2--){
				if((sectionclicked || sectionclicked.equals(true)) && globalArticle.get(i2).getTweetURL().equals("adsto"))
					globalArticle.remove((globalArticle.get(i2)));
			 }
			
			 if(forADS.size() > 0){
				 // Ads are inserted in list order, so a later ad can shift an earlier one. Two ads
				 // both at "2" end with the second at index 2 and the first at index 3.
				 for(int i = 0; i <  forADS.size(); i++){
					 // The image caption holds the ad's target index. Any value above the current
					 // size appends at the end instead: with 10 items, "4" inserts at index 4 and
					 // "15" lands at index 10. A non-numeric caption throws NumberFormatException,
					 // and a negative one makes add throw IndexOutOfBoundsException.
					 if(Integer.valueOf(forADS.get(i).getImagecaption()) > arrArticle.size()){
						 
						 // An FBURL of "0" places the ad in every section; any other value must
						 // equal this section id as text.
						 if(forADS.get(i).getFBURL() == String.valueOf(getsectionid) || forADS.get(i).getFBURL().equals(String.valueOf(getsectionid)) || forADS.get(i).getFBURL().equals("0")){
							 arrArticle.add(arrArticle.size(),forADS.get(i)) ;             
							 globalArticle.add(globalArticle.size(),forADS.get(i)) ;
							 getAd.add(String.valueOf(forADS.get(i).getId()));
						 }
						 
					 }else{
						 if(forADS.get(i).getFBURL() == String.valueOf(getsectionid) || forADS.get(i).getFBURL().equals(String.valueOf(getsectionid)) || forADS.get(i).getFBURL().equals("0")){
						 arrArticle.add(Integer.valueOf(forADS.get(i).getImagecaption()),forADS.get(i))  ;      
						 globalArticle.add(Integer.valueOf(forADS.get(i).getImagecaption()),forADS.get(i)) ;  
						 getAd.add(String.valueOf(forADS.get(i).getId()));
						 }
					 }
					 
					 
				 }
			 }
			
			 
			//dito iloop yun mga textlinks
			 
			 if(forADS2.size() > 0){
				 // Text-link ads go into arrArticle only, not globalArticle. Their positions are
				 // recorded in getBI and handed to the helper afterwards.
				 for(int i = 0; i <  forADS2.size(); i++){
					 //the imagecaption holds the position of the ad in the list
					if(Integer.valueOf(forADS2.get(i).getImagecaption()) > arrArticle.size()){
						
						 if(forADS2.get(i).getFBURL() == String.valueOf(getsectionid) || forADS2.get(i).getFBURL().equals(String.valueOf(getsectionid)) || forADS2.get(i).getFBURL().equals("0")){
					 arrArticle.add(arrArticle.size(),forADS2.get(i)) ;             
					 getBannerAd.add(String.valueOf(forADS2.get(i).getId()));
					 getBI.add(String.valueOf(Integer.valueOf(forADS2.get(i).getImagecaption())));
						 }
					}else{
						 if(forADS2.get(i).getFBURL() == String.valueOf(getsectionid) || forADS2.get(i).getFBURL().equals(String.valueOf(getsectionid)) || forADS2.get(i).getFBURL().equals("0")){
						 arrArticle.add(Integer.valueOf(forADS2.get(i).getImagecaption()),forADS2.get(i))  ;      
					 getBannerAd.add(String.valueOf(forADS2.get(i).getId()));
					 getBI.add(String.valueOf(Integer.valueOf(forADS2.get(i).getImagecaption())));
						 }
					}
					 
					 
				 }

			 }
			 
			 GlobalVariables.helper.setbanner(getBI);
		     
		 }
		 
		 
		sectionidto = getsectionid;
		sectioname = pur;
		bookmarkAdapter();
		
		// On the first call with no purpose set, this only stores "news"; the list is not
		// populated until a later call.
		if(GlobalVariables.helper.getPurpose() == null){
			 GlobalVariables.helper.setPurpose("news");
		}else{
				 afterPopulate();

			 populateList();
			 

			 GlobalVariables.helper.setAr(globalArticle);
			 GlobalVariables.helper.setAr2(arrArticle);
			 
			 setCategoryName();

			 manageTab();
		 // The load-more, ad and pull-refresh buffers are reset only after the new list has been
		 // handed to the helper.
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
	
	public void getAdsList(int getsectionid){
		// Section 99 gets no ads. This repeats the ad merge in clickTabMenu without the network
		// and bookmark checks.
		if(getsectionid != 99 ){
			 for(int i2 = globalArticle.size() -1 ; i2 >= 0; i2--){
				if((sectionclicked || sectionclicked.equals(true)) && globalArticle.get(i2).getTweetURL().equals("adsto"))
					globalArticle.remove((globalArticle.get(i2)));
			 }
				
				 if(forADS.size() > 0){
					 for(int i = 0; i <  forADS.size(); i++){
						 if(Integer.valueOf(forADS.get(i).getImagecaption()) > arrArticle.size()){
							 
							 if(forADS.get(i).getFBURL() == String.valueOf(getsectionid) || forADS.get(i).getFBURL().equals(String.valueOf(getsectionid)) || forADS.get(i).getFBURL().equals("0")){
					               
								 arrArticle.add(arrArticle.size(),forADS.get(i)) ;             
								 globalArticle.add(globalArticle.size(),forADS.get(i)) ;
								 getAd.add(String.valueOf(forADS.get(i).getId()));
							 }
							 
						 }else{
							 if(forADS.get(i).getFBURL() == String.valueOf(getsectionid) || forADS.get(i).getFBURL().equals(String.valueOf(getsectionid)) || forADS.get(i).getFBURL().equals("0")){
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
								
								 if(forADS2.get(i).getFBURL() == String.valueOf(getsectionid) || forADS2.get(i).getFBURL().equals(String.valueOf(getsectionid)) || forADS2.get(i).getFBURL().equals("0")){
							 arrArticle.add(arrArticle.size(),forADS2.get(i)) ;             
							 getBannerAd.add(String.valueOf(forADS2.get(i).getId()));
							 getBI.add(String.valueOf(Integer.valueOf(forADS2.get(i).getImagecaption())));
								 }
							}else{
								 if(forADS2.get(i).getFBURL() == String.valueOf(getsectionid) || forADS2.get(i).getFBURL().equals(String.valueOf(getsectionid)) || forADS2.get(i).getFBURL().equals("0")){
								 arrArticle.add(Integer.valueOf(forADS2.get(i).getImagecaption()),forADS2.get(i))  ;      
							 getBannerAd.add(String.valueOf(forADS2.get(i).getId()));
							 getBI.add(String.valueOf(Integer.valueOf(forADS2.get(i).getImagecaption())));
								 }
							}
						 				 
					 }
					
					 // The banner positions are passed on only when there was at least one
					 // text-link ad.
					 GlobalVariables.helper.setbanner(getBI);
				 }
		
		 }
	}
	
}
