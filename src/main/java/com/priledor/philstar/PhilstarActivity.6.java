package com.priledor.philstar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.costum.android.widget.PullAndLoadListView;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gcm.GCMRegistrar;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PhilstarActivity extends Activity
{
	
	private SQLiteAdapter mySQLiteAdapter;
	private SQLiteAdapter getSection;
	private SQLiteAdapter mySQLLoadAd;
	private SQLiteAdapter mySQLLoadSponsorAd;
	ProgressBar prog;
	TextView te2; 
	Boolean checkifloadiscancel = false;
	Boolean sectionclicked=false;
	
	int getheight=0;
	
	ArrayList<Article> arrArticle = new ArrayList<Article>();
	ArrayList<Article> globalArticle = new ArrayList<Article>();
	ArrayList<Article> forADS = new ArrayList<Article>();
	ArrayList<Article> forADS2 = new ArrayList<Article>();
	
	ArrayList<String> getAd = new ArrayList<String>();
	ArrayList<String> getBannerAd = new ArrayList<String>();
	ArrayList<String> getBI = new ArrayList<String>();
	int notiID;
	AsyncTask<Void, Void, Void> mRegisterTask;
	int sectionidto;
	int ordernum;
	int bilang;
	private final BroadcastReceiver mHandleMessageReceiver =
	        new BroadcastReceiver() {
	            @Override
	            public void onReceive(Context context, Intent intent) {
	                intent.getExtras().getString("message");

	                // The wake lock is released before onReceive returns, so it never outlives
	                // this call.
	                WakeLocker.acquire(getApplicationContext());
	                
	                // Releasing wake lock
	                WakeLocker.release();
	            }
	        };
	
	/**
	 * Does nothing without a network connection, so no ads are added offline.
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
				String splaceholderSA="adsto";
				int placeholder0;
				String placeholder1;
				String placeholder2;
				String placeholder3;
				int placeholder5;
				String placeholder6;
				String placeholder7;
				String placeholder8;
				c.moveToPosition(0);
				
				while (c.isAfterLast() == false) {
					placeholder0=c.getInt(1);
					placeholder1=c.getString(2);
					placeholder2=c.getString(4);
					placeholder3=c.getString(3);
					placeholder5=c.getInt(8);
					placeholder6=c.getString(9);
					placeholder7=c.getString(6); //yong whereshow lagyan man ditoh
					placeholder8=c.getString(5);
					// Tabs become spaces before the tags are stripped; then <br/> becomes a space
					// and newlines are dropped.
					String ctext = strip_tags(placeholder8.replaceAll("\t", " ")).replaceAll("<br\\/>", " ").replaceAll("\n", "");					            	
  					//SHOW ads depend on frontpage section or tab section
					forADS.add(new Article(placeholder0, placeholder1, placeholder8, placeholder3, placeholder5, splaceholderSA, placeholder2, String.valueOf(placeholder7), "", Integer.valueOf(placeholder6), 0, ctext, ordernum));																				
					
					c.moveToNext();
				}
			    
				
				// getImagecaption holds the target list position and must parse as an int. A
				// position past the end appends the ad; any other position inserts it there. Ads
				// go in cursor order, so each index refers to the list that already holds the
				// earlier ads. For example, ads at 3 and then 5 put the second one two rows after
				// the first.
				for(int i=0;i<forADS.size();i++){
					if(Integer.valueOf(forADS.get(i).getImagecaption())>arrArticle.size()){
						// An ad is shown only when its category is the current sectionidto or 0,
						// which matches every section.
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
					
					// Banner ads keep column 5 unstripped as their text. Unlike sponsor ads, they
					// go only into arrArticle, with their id and position recorded in getBannerAd
					// and getBI.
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
	
	

	
	@Override
	public void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		// Setting the tab to "we" makes onResume skip manageTab.
		GlobalVariables.helper.setTab("we");
		if(intent != null){
			if(intent.hasExtra("getnoti")){
				String get = intent.getStringExtra("getid");
				// "getid" must be a numeric string, or Integer.valueOf throws.
				notiID = Integer.valueOf(get);
				new forNoti(PhilstarActivity.this, 0,get,"","","").execute();
			}
		}
		
	}
	
	public void screenSize(){
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;
		getheight = height;
		
		// Font size is about 2.5% of the screen height plus 6. A height of 1280 gives round(32)+6
		// = 38, and a height of 800 gives 20+6 = 26.
		int getheightdaw = (int) Math.round(2.5*(double)(height) / 100);
		getheightdaw = getheightdaw+6;
		
		
		
		
		// Integer division truncates. A height of 1280 gives (1280-300)/5 = 196, and a height of
		// 800 gives (800-200)/5 = 120.
		if(height >= 975){
			int stay = (height-300)/5;
			GlobalVariables.helper.setHeightScreen(stay);	
			
		}else{
			
			int stay = (height-200)/5;
			GlobalVariables.helper.setHeightScreen(stay);
		
		}

		// A width of exactly 720 pixels always gets font size 30, whatever the height.
		if(displaymetrics.widthPixels==720){
			GlobalVariables.helper.setFontSize("30");
		}else{
			GlobalVariables.helper.setFontSize(String.valueOf(getheightdaw));
		}
	}
	
	private Bitmap decodeFile(File f){
        Bitmap b = null;
        int IMAGE_MAX_SIZE = 70;
        try {
        	
            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // This first pass reads only the image dimensions and returns no bitmap. The stream is
            // consumed, so it is reopened for the real decode.
            o.inJustDecodeBounds = true;

            FileInputStream fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();

            int scale = 1;
            if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
                // The sample size is the power of two nearest to max side / 70. For a 1000x600
                // image, log(70/1000)/log(0.5) is about 3.84, which rounds to 4, so the scale is
                // 16 and the decode comes out near 62x37.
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
        // Returns null when the file cannot be read or decoded.
        return b;
    }
	
	public void testAR(View e){
		GlobalVariables.helper.setKaloko("kaloko");
		if(isNetworkAvailable()){
			// A channel count of zero or less shows the connection error instead of starting
			// SplashActivity.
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
	
	public void testAR2(View e){
		GlobalVariables.helper.setKaloko("kaloko");
		if(isNetworkAvailable()){
			// From API 11 on, YES opens the supported-devices page. Older versions use OK and
			// "Supported Devices" buttons instead.
			if(Build.VERSION.SDK_INT >= 11){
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
		    	  // The dialog's message view exists only after show(), so centering has to come
		    	  // after that call.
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
	
	public void getFont(){
		mySQLiteAdapter = new SQLiteAdapter(this);
		mySQLiteAdapter.openToRead();
		Cursor b= mySQLiteAdapter.getFont();
		if(b.getCount()>0){
			// Column 1 holds the stored font name. With no stored row, the font falls back to
			// Sabon.otf.
			b.moveToFirst();
			String aFont= b.getString(1);
			GlobalVariables.helper.setFont(aFont);
		}else{
			GlobalVariables.helper.setFont("Sabon.otf");
		}
		b.close();
		mySQLiteAdapter.close();
		
	}
	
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
					// The cursor row position picks the button: 0 front page, 1 news, 2 opinion, 3
					// sports, 4 business, 5 entertainment, 6 lifestyle, 7 career guide. Only the
					// button whose stored name matches is highlighted. The others are left as they
					// are.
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

			// This fallback is used only when the tab table is empty. Names not listed here
			// highlight nothing.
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
	 @Override
  public void onStart() {
	  super.onStart();
	  // Paired with activityStop in onStop so each visible session is tracked.
	  EasyTracker.getInstance(this).activityStart(this); 
  }

  
	  @Override
	  protected void onResume() {
		  super.onResume();
		  if(GlobalVariables.helper.getTab().equals("we")){
		  }else if(GlobalVariables.helper.getTab().equals("tabupdate")){
			  manageTab();
		  }else if(GlobalVariables.helper.getArchive().equals("walaArchives")){
		  }
		  if(GlobalVariables.helper.getHay().equals("meron")){
			  // aID is the section id passed to getNewsDaw. It stays 1 when getPurposeName2
			  // matches none of the names below.
			  int aID = 1;
			  resetAllButtons();
			  TextView te2 = (TextView) findViewById(R.id.percentagefrontpage);
					  // 8 is View.GONE, so these views take no layout space.
					  te2.setVisibility(8);
			  ProgressBar prog = (ProgressBar) findViewById(R.id.progressBarPerc);	  
					  prog.setVisibility(8);
			  ImageView imgs=(ImageView) findViewById(R.id.refreshbtn);
					  imgs.setVisibility(8);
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
				  aID =1;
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
		   	  
		   	 ap.setVisibility(8);
			   	 listView.setVisibility(View.VISIBLE);
		   	
				  // Both lists are cleared, so ads and articles from the previously shown section
				  // do not carry over.
				  arrArticle.clear();
				  globalArticle.clear();
					
					getSection = new SQLiteAdapter(this);
					   
					getSection.openToRead2();
				   
					Cursor c = getSection.getNewsDaw(aID);
					
					if(c.getCount()>0){
						c.moveToPosition(0);
						while (c.isAfterLast() == false){
			            
			            String ctext = strip_tags(c.getString(3).replaceAll("\t", " ")).replaceAll("<br\\/>", " ").replaceAll("\n", "");	
						
						// Previews longer than 150 characters are cut to 150 and get "..."
						// appended.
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
	
						// A separate Article is built for each list, so arrArticle and
						// globalArticle never share instances.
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
						
						
						 //Free up cursor resources
						bilang=c.getCount();
						c.close();
					}
					
					getSection.close2();
					
					// The global copy is stored before populateList runs.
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
	  
	  // Marks loads as cancelled once the activity is no longer visible. onDestroy sets the flag
	  // again.
	  checkifloadiscancel=true;

	  
	  EasyTracker.getInstance(this).activityStop(this); 
    
  }
  
  @Override
  protected void onDestroy() {
      if (mRegisterTask != null) {
          // Passing true may interrupt the registration task if it is already running.
          mRegisterTask.cancel(true);
      }
      try {
          // If unregisterReceiver throws, for example because the receiver was never registered,
          // GCMRegistrar.onDestroy is skipped too, since both share one try block.
          unregisterReceiver(mHandleMessageReceiver);
          GCMRegistrar.onDestroy(this);
      } catch (Exception e) {
      }
      super.onDestroy();
      checkifloadiscancel=true;

      // Closed only if getFont or hala has created the adapter.
      if(mySQLiteAdapter !=null){
    	  mySQLiteAdapter.close();
      }
  }
	
  
}
