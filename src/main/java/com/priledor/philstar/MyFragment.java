/*
 * Shows one article page: its title, date and author, a thumbnail, the body in a WebView, a remote
 * comments page in a second WebView, and bookmark and unbookmark buttons. onCreate picks the
 * shared article list and the page index, and onCreateView then reads the local database for date,
 * author and caption and decides which bookmark button to show. It loads the thumbnail from the
 * temp cache, then the bookmark folder, and otherwise from a background download. Bookmarking
 * copies or downloads both image sizes into the bookmark folder and inserts a database row;
 * unbookmarking deletes that row and both files. The mySQLiteAdapter2 field is replaced by each
 * database step, which opens it and closes it before the next.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class MyFragment extends Fragment {
	
    /**
     * Article body view; assigned in onCreateView and used for the generated HTML.
     */
    ExtendedWebView myWebView;
    private boolean tabletSize;
    /**
     * Index into arrArticle of the article this page shows; taken from the "current_page"
     * argument.
     */
    int mCurrentPage;
    int mCurrentPage2;
	String csshead = "<head><style> </style></head>";
	 private int DISQUS_AUTH;
	 private AsyncTask<String, Void, Void> loadThreadIdDetails;
    
   
    StoreData store;

	 /**
	  * External storage root; every temp and bookmark path below is built from this string.
	  */
	 String SDCARD = Environment.getExternalStorageDirectory().toString();
	 /**
	  * Cache folder for downloaded thumbnails: downloadImageThumb2 writes here and onCreateView
	  * and onPostExecute read from here.
	  */
	 File TEMP = new File(SDCARD+"/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp");
	 /**
	  * Article list shared across pages; onCreate replaces this empty list with one from the
	  * global helper.
	  */
	 ArrayList<Article> arrArticle = new ArrayList<Article>();
	 private String threadid,numberofcomments;
	 /**
	  * Id of the shown article, kept so the unbookmark dialog can delete the matching row after
	  * onCreateView returns.
	  */
	 int delid;
	 /**
	  * Image caption read from the news or bookmark row; stays null if neither table has the
	  * article, and is handed to PopUpImage through the global helper.
	  */
	 String getcap;

	 private ArrayList<GetDisqusComments> main_comment = new ArrayList<GetDisqusComments>();
	 private ArrayList<GetDisqusComments> sub_comment = new ArrayList<GetDisqusComments>();
	 private SQLiteAdapter mySQLiteAdapter2;
	 
	 private boolean isErrorTemboo =false;


	    /**
	     * Holds a context and writes any value it receives to the log under the tag "TAG".
	     */
	    public class JavaScriptInterface {
	        Context mContext;

	        JavaScriptInterface(Context c) {
	            mContext = c;
	        }
	        
	        public void showMyValue(String value) {
	            Log.i("TAG", "I Got this value:" + value);
	             
	        }
	    }
	    
	    /**
	     * Logs page start and finish, and keeps every followed link inside the same WebView.
	     */
	    public class WebViewClientActivity extends WebViewClient {

	         @Override
	         public void onPageStarted(WebView view, String url, Bitmap favicon) {
	         System.out.println("onPageStarted: " + url);
	         }

	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) 
	        { 
	          // Loading the URL here and returning true means the WebView itself handles the
	          // navigation instead of handing it to another app.
	          view.loadUrl(url); 
	          return true; 

	        } 

	     @Override
	         public void onPageFinished(WebView webView,String url) { 
	          System.out.println("onPageFinished: " + url);
	         }
	}
    
   

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        store = new StoreData(getActivity());
        tabletSize = getResources().getBoolean(R.bool.isTablet);
        // With no "current_page" argument the page shows the first article.
        mCurrentPage = this.getArguments().getInt("current_page", 0);
        // When the helper's flag equals "walaBrkNws" the page uses getAr; any other value selects
        // getAr2.
        if(GlobalVariables.helper.getBrkNws().equals("walaBrkNws")){
        	arrArticle = GlobalVariables.helper.getAr();
        }
        else{
        	arrArticle = GlobalVariables.helper.getAr2();
        }
       
    }

    @SuppressLint("NewApi")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.myfragment_layout, container, false);
        
        TextView lview2 = (TextView)v.findViewById(R.id.textView1a);
        lview2.setText(arrArticle.get(mCurrentPage).getTitle());
        
        TextView lviewDate = (TextView)v.findViewById(R.id.txtDate);
        TextView authorto = (TextView)v.findViewById(R.id.authorthis);
        
        // Looks the article up in the news table first and falls back to the bookmark table, so
        // bookmarked articles still show date and author after the news rows are gone.
        synchronized (this) {
		mySQLiteAdapter2 = new SQLiteAdapter(getActivity());
		mySQLiteAdapter2.openToRead();
		Cursor we = mySQLiteAdapter2.getNewsTitle(arrArticle.get(mCurrentPage).getId());
		if(we.getCount()>0){
			we.moveToFirst();
			// Column 8 holds the date; commas are removed, it is split on spaces and the first
			// four tokens rebuilt. Example: "Mon, Jan 5, 2015 10:00" becomes "Mon Jan 5 2015
			// 10:00", then "Mon, Jan 5, 2015". It needs at least four space-separated tokens.
			String date = we.getString(8);
			date = date.replace(",", "");
			String[] aw=date.split(" ");
			String pubdate= aw[0] +", "+ aw[1] +" "+ aw[2] +", "+ aw[3] ; 
			String author = we.getString(13);
			getcap =  we.getString(5);
			lviewDate.setVisibility(View.VISIBLE);
	        lviewDate.setText(pubdate);
	        authorto.setText(author);
	        GlobalVariables.helper.setPubdate(pubdate);
	        we.close();
		}else{
			we.close();
			mySQLiteAdapter2.close();
			mySQLiteAdapter2 = new SQLiteAdapter(getActivity());
			mySQLiteAdapter2.openToRead();
			Cursor h = mySQLiteAdapter2.getBookmarkID(arrArticle.get(mCurrentPage).getId());
			if(h.getCount()>0){
				h.moveToPosition(0);
		        lviewDate.setVisibility(View.VISIBLE);
		        lviewDate.setText(h.getString(9));
		        authorto.setText(h.getString(10));
		        getcap =  h.getString(6);
			}
			h.close();
		}
		
		mySQLiteAdapter2.close();
        }
        
       
       
        Button bkmrk = (Button) v.findViewById(R.id.btn_bookmark);
        Button bkmrkx = (Button) v.findViewById(R.id.btn_unbookmark);
        delid = arrArticle.get(mCurrentPage).getId();
        mySQLiteAdapter2 = new SQLiteAdapter(getActivity());
		mySQLiteAdapter2.openToRead();
		Cursor cg = mySQLiteAdapter2.getBookmarkID(delid);
		 // A bookmark row for this id means the article is already saved, so only the unbookmark
		 // button is shown.
		 if(cg.getCount()>0){
			 bkmrk.setVisibility(View.GONE);
	        	bkmrkx.setVisibility(View.VISIBLE);
	        } else {
	        	bkmrk.setVisibility(View.VISIBLE);
	        	bkmrkx.setVisibility(View.GONE);
	        }
		 
		cg.close();
		
		mySQLiteAdapter2.close();
        
        // Entries whose tweet URL is "adsto" get neither bookmark button nor date, overriding the
        // choice made just above.
        if(arrArticle.get(mCurrentPage).getTweetURL().equals("adsto")){
       	 		bkmrk.setVisibility(View.GONE);
        	 	bkmrkx.setVisibility(View.GONE);
        	 	lviewDate.setVisibility(View.GONE);
       	}
        
        ImageView view1 = (ImageView) v.findViewById(R.id.popThumb);
        final ImageView thumb = (ImageView) v.findViewById(R.id.thumbnail);
       
        int screenHeight = GlobalVariables.helper.getHeightScreen();
   
        	// The thumbnail is made square, with both sides set to the screen-height value from
        	// the helper.
        	thumb.getLayoutParams().height = screenHeight;
        	thumb.getLayoutParams().width = screenHeight;
        
     
        // The last four characters (the extension) are dropped and size suffixes added. Example:
        // "abc.jpg" gives "abc", then "abc_400_368.jpg" for the large image and "abc_145_135.jpg"
        // for the small one. The URL must be at least four characters long.
        String ppictureURL2 = arrArticle.get(mCurrentPage).getPictureURL();
		ppictureURL2=ppictureURL2.substring(0,ppictureURL2.length()-4);
		String big_image = ppictureURL2 +"_400" +"_368"+ ".jpg" ;
		String small_image = ppictureURL2 +"_145" +"_135"+ ".jpg" ;
		ppictureURL2 = ppictureURL2 +"_145" +"_135"+ ".jpg" ;
		String small_thumb_url = "http://media.example/newsrepository/newsarticles/thumbs/images/"+ppictureURL2; 
		String bigImageUrl = "http://media.example/newsrepository/newsarticles/thumbs/images/"+big_image; 
		
		
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inSampleSize = 3;
		op.inPurgeable = true;
		
		// For "adsto" entries the cache and bookmark file names use the picture URL as given,
		// without size suffixes.
		if(arrArticle.get(mCurrentPage).getTweetURL().equals("adsto")){
			ppictureURL2 = arrArticle.get(mCurrentPage).getPictureURL();
		} 
		
          File image_file = new File(SDCARD+"/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp/"+ppictureURL2);
          File image_file_big = new File(SDCARD+"/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp/"+big_image);
          
          
		  File bookmark_image_file = new File(SDCARD+"/Android/data/com.priledor.philstar/ThePhilippineStar/phone/bookmark/"+ppictureURL2);
		
		 if(image_file_big.exists()){
		  long file_sizeb=image_file_big.length();
		 }
		
		// Lookup order is temp cache, then bookmark folder, then the default drawable plus a
		// download; zero-length files count as missing so a failed earlier download is retried.
		if (image_file.exists() && image_file.length() > 0) {
			thumb.setImageBitmap(decodeFile(image_file));
		} else if(bookmark_image_file.exists() && bookmark_image_file.length() > 0) {
			thumb.setImageBitmap(decodeFile(bookmark_image_file));
		}
        
		 else {
			 		thumb.setImageResource(R.drawable.defaultthumbnail_145_135);
			 		
			 		if (isNetworkAvailable()) {
			 		//run async task to download
	    			downloadImageThumb ct = new downloadImageThumb(getActivity(), small_thumb_url, small_image);
	    			ct.execute();
			 		}
	    		} 
		
		
		// On "Yes" the buttons are swapped first, then the row for delid is deleted and both image
		// sizes are removed from the bookmark folder.
		bkmrkx.setOnClickListener(new View.OnClickListener() {
   			
   			@Override
   			public void onClick(View vv) {
   				AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
				 b.setMessage("Remove bookmark?");
				b.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int which) {
				    	  Button bkmrk = (Button) v.findViewById(R.id.btn_bookmark);
				    	  bkmrk.setVisibility(View.VISIBLE);
				      	  Button bkmrkx = (Button) v.findViewById(R.id.btn_unbookmark);
				      	  bkmrkx.setVisibility(View.GONE);
				      	  
				      	mySQLiteAdapter2 = new SQLiteAdapter(getActivity());
				      	mySQLiteAdapter2.openToWrite();
				      	Cursor c2 = mySQLiteAdapter2.deleteBookmarkID(delid);
				        c2.moveToPosition(0);
				        c2.close();
				      	mySQLiteAdapter2.close();
				      	
				      	File thatfile = new File(SDCARD+"/Android/data/com.priledor.philstar/ThePhilippineStar/phone/bookmark/"+small_image);
				      	File bookmarkDir = new File(SDCARD+"/Android/data/com.priledor.philstar/ThePhilippineStar/phone/bookmark");
				      	// isInside keeps a name built from the picture URL from resolving to a
				      	// path outside the bookmark folder before anything is deleted.
				      	if (thatfile.exists() && isInside(bookmarkDir, thatfile)) thatfile.delete();
				      	
				      	File thatfile2 = new File(SDCARD+"/Android/data/com.priledor.philstar/ThePhilippineStar/phone/bookmark/"+big_image);
				      	if (thatfile2.exists() && isInside(bookmarkDir, thatfile2)) thatfile2.delete();
				
				    }
				});
				b.setNegativeButton("No", null);
			 
			// create a dialog with AlertDialog builder
			b.create(); 
			// display the dialog
			b.show();
   			}
		});
		
        // The full-size pop-up is offered only for real pictures; both the thumbnail and the
        // pop-up button pass image, caption and title through the global helper, since PopUpImage
        // is started with an Intent that carries no extras.
        if(!arrArticle.get(mCurrentPage).getPictureURL().equals("defaultthumbnail.jpg")){
	    		ImageView popUpButt = (ImageView) v.findViewById(R.id.popUpButt);
	    		popUpButt.setVisibility(View.VISIBLE);
	        	thumb.setOnClickListener(new View.OnClickListener() {
	                public void onClick(View v) {
	                	 GlobalVariables.helper.setimage(arrArticle.get(mCurrentPage).getPictureURL());
					     GlobalVariables.helper.setcaption(getcap);
					     GlobalVariables.helper.settitle(arrArticle.get(mCurrentPage).getTitle());
					     Intent i = new Intent();
					     i.setClass(getActivity(), PopUpImage.class);
					     getActivity().startActivity(i);
	                
	                }
	              });
	        	
	        	popUpButt.setOnClickListener(new View.OnClickListener() {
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
		
		// Bookmarking passes the current article's fields, and the displayed date text as the
		// issue value, to a background task.
		bkmrk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				new dlBookmark(getActivity(),arrArticle.get(mCurrentPage).getPictureURL(),v,arrArticle.get(mCurrentPage).getId(),arrArticle.get(mCurrentPage).getTitle(),arrArticle.get(mCurrentPage).getImagecaption(),arrArticle.get(mCurrentPage).getTweetURL(),arrArticle.get(mCurrentPage).getFBURL(),arrArticle.get(mCurrentPage).getArticle(),arrArticle.get(mCurrentPage).getHits(),lviewDate.getText().toString(),arrArticle.get(mCurrentPage).getAuthor()).execute();
			}
		});
         
         
        // The font file named by the helper is loaded from the app's assets through an @font-face
        // rule and applied to the whole body.
        String fromassets = "file:///android_asset/fonts/"+ GlobalVariables.helper.getFont();
        String fontface = "<style> @font-face {font-family: cool_font; src: url('"+ fromassets+"');} "+
        "body {font-family: 'cool_font';}   "
                +"</style>";
    
         
         String html = null;

         // Both branches build the same head and body style, so tablets and phones currently
         // render alike.
         if(tabletSize){
         
        String head = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head>"+fontface+"<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /></head><body style='font-size:22px'>";
         html= head+arrArticle.get(mCurrentPage).getArticle()+"</body>";
        }
        else{
        	String head2 = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head>"+fontface+"<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /></head><body style='font-size:22px'>";
        	html= head2+arrArticle.get(mCurrentPage).getArticle()+"</body>";
        }
	       
        myWebView = (ExtendedWebView) v.findViewById(R.id.webView1A);
	   myWebView.resumeTimers();
	   myWebView.setWebViewClient(new WebViewClient() {
           @Override
           public boolean shouldOverrideUrlLoading(WebView view, String url) {

               boolean override = false;

               if (url != null && url.startsWith("http://")) {
                   view.getContext().startActivity(
                           new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                   override = true;
               }
               return override;
           }
       });
        myWebView.setVerticalScrollBarEnabled(false);
	   myWebView.setHorizontalScrollBarEnabled(false);
       WebSettings webSettings = myWebView.getSettings();
       myWebView.getSettings().setAllowFileAccess(true);
       webSettings.setJavaScriptEnabled(true); // enable javascript
       myWebView.getSettings().setBuiltInZoomControls(true);
      
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
           myWebView.getSettings().setDisplayZoomControls(false);
       }
        myWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        
        // The body is loaded from a string with no base URL, so relative links in the article have
        // nothing to resolve against.
        myWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		
		
		// Comments come from a remote page whose link parameter is the article's FB URL,
		// URI-encoded so its own query characters survive.
		WebView mainContent= (WebView) v.findViewById(R.id.disqus_comment);
		mainContent.getSettings().setJavaScriptEnabled(true);
		mainContent.getSettings().setBuiltInZoomControls(true);
        mainContent.requestFocusFromTouch();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // File and universal file access are turned on only from API 16, where these settings
            // exist.
            mainContent.getSettings().setAllowUniversalAccessFromFileURLs(true);
            mainContent.getSettings().setAllowFileAccess(true);
        }
        
        mainContent.getSettings().setBuiltInZoomControls(false);
        mainContent.getSettings().setDisplayZoomControls(false);
		
		 mainContent .setWebViewClient(new WebViewClient());
		mainContent.setWebChromeClient(new WebChromeClient());
         
         mainContent.loadUrl("http://comments.example/Android/disqus/index.php?link="+Uri.encode(arrArticle.get(mCurrentPage).getFBURL()));
		
	        
        LinearLayout layout = (LinearLayout)v.findViewById(R.id.comment_container);
        if(loadThreadIdDetails!=null) loadThreadIdDetails.cancel(true);
       
        return v;
    }
  
    @Override
    public void onActivityResult(int requestcode, int resultcode, Intent data){
        // On a matching request code and RESULT_OK, the "oauth_verifier" extra is shown in a long
        // toast.
        if(requestcode == DISQUS_AUTH && resultcode == Activity.RESULT_OK){
            String oauth_verifier = (String) data.getExtras().get("oauth_verifier");
            Toast.makeText(getActivity(), oauth_verifier, Toast.LENGTH_LONG).show();
        }
    }
        
    /**
     * Returns true whenever an active network exists, without checking whether it is actually
     * connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager 
              = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
    
    /**
     * Downloads one thumbnail off the UI thread, then decodes and shows it on the UI thread.
     */
    private class downloadImageThumb extends AsyncTask<Void, Integer, Void>{

		 
		String ppictureURLx, plocalimagex;
		
		
		public downloadImageThumb(Activity act,String ppictureURL, String plocalimage){
			ppictureURLx = ppictureURL;
			plocalimagex = plocalimage;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}
		
		
		@Override
		protected Void doInBackground(Void... arg0) {
			downloadImageThumb2(ppictureURLx, plocalimagex);
			
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			
		}

		@Override
		protected void onPostExecute(Void params) {
			super.onPostExecute(params);
			File f = new File(TEMP, plocalimagex);
			// The fragment's view may be gone when the download ends, and an empty or missing file
			// means the download failed, so both cases leave the default image.
			if (getView() != null && f.length() > 0) {
				((ImageView) getView().findViewById(R.id.thumbnail)).setImageBitmap(decodeFile(f));
			}
		}
	 }
   
  /**
   * Checks the URL with a HEAD request, confirms the target stays inside TEMP, then streams the
   * body to the file. A failure while copying deletes the partial file, and every exception,
   * including from the HEAD check, is swallowed.
   */
  public void downloadImageThumb2(String URL1, String filename) {
    	 try {
    		 if(exists(URL1)) {
    	              File target = new File(TEMP, filename);
    	              if (!isInside(TEMP, target)) {
    	                  return;
    	              }
    	              URL url = new URL(URL1);
    	              InputStream input = url.openStream();
    	              try {
    	                  OutputStream output = new FileOutputStream(target);
    	                  try {
    	                      byte[] buffer = new byte[9999];
    	                      int bytesRead = 0;
    	                      // read returns -1 only at end of stream; a zero-byte read writes
    	                      // nothing and loops again.
    	                      while ((bytesRead = input.read(buffer, 0, buffer.length)) >= 0) {
    	                          output.write(buffer, 0, bytesRead);
    	                      }
    	                  } finally {
    	                      output.close();
    	                  }
    	              } catch (Exception e) {
    	                  target.delete();
    	              }
    	              finally {
    	                 
    	            	  input.close();
    	                  input = null;
    	              }
    	          }
    	 } catch (Exception e) {
    	 }
    }
	 
  /**
   * Saves the current article as a bookmark; the constructor shows a non-cancelable "Saving..."
   * dialog, so it must be built on the UI thread, and onPostExecute dismisses it.
   */
  private class dlBookmark extends AsyncTask<Void, Integer, Void>{
		 ProgressDialog progress;
		 View getvi;
		 String getimage;
		 int aid;
		 String title;
		 String caption;
		 String tweet;
		 String fb;
		 String contentto;
		 int gethit;
		 String issue;
		 String author;
		
		public dlBookmark(Activity parent,String getimagenow, View v, int getid, String gettitle,String cap, String tweeturl, String fburl, String content, int hits,String getissue, String getauthor){
				progress = new ProgressDialog(parent);
				progress.setTitle("");
				progress.setMessage("Saving...");
				progress.setCancelable(false);
				progress.show();
				getvi = v;
				getimage = getimagenow;
				aid = getid;
				title = gettitle;
				caption=cap;
				tweet=tweeturl;
				fb=fburl;
				contentto=content;
				gethit=hits;
				issue=getissue;
				author=getauthor;
		}
		
		@Override
		protected void onPreExecute() {

		}
				
		@Override
		protected Void doInBackground(Void... arg0) {
			// Uses the same extension-stripping and size suffixes as onCreateView, so the copied
			// names match what the page looks up.
			String g = getimage.substring(0,getimage.length()-4);
			
			String g2 = g+"_400_368.jpg";
			String g3 = g+"_145_135.jpg";
					
			File cop = new File(SDCARD+"/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp/" + g3);
			File dest = new File(SDCARD+"/Android/data/com.priledor.philstar/ThePhilippineStar/phone/bookmark/" + g3);
				
			 try {
				// A failed small-image copy, for example when it was never cached, is only logged
				// and bookmarking continues.
				copy(cop, dest);
			} catch (IOException e) {
				e.printStackTrace();
			}

			File cop2 = new File(SDCARD+"/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp/" + g2);
			// The large image is copied if it is cached, otherwise fetched from the media server
			// straight into the bookmark folder.
			if (cop2.exists()) {
				File dest2 = new File(SDCARD+"/Android/data/com.priledor.philstar/ThePhilippineStar/phone/bookmark/" + g2);
				try {
					copy(cop2, dest2);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				downloadBookmarkImage(getimage);
			}
			
			// The row is inserted whether or not either image was saved.
			saveDbBookmark(aid,title,contentto,getimage,gethit,caption,fb,tweet,issue,author);

			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			
		}

		@Override
		protected void onPostExecute(Void params) {
			// Runs on the UI thread after the save, so the button swap here is the point where the
			// page shows the article as bookmarked.
			progress.dismiss();
			Button bkmrk = (Button) getvi.findViewById(R.id.btn_bookmark);
			bkmrk.setVisibility(View.GONE);
			Button bkmrkx = (Button) getvi.findViewById(R.id.btn_unbookmark);
			bkmrkx.setVisibility(View.VISIBLE);
		}
	 }
	
	/**
	 * Opens a writable adapter, inserts one bookmark row with the given fields and closes it;
	 * mySQLiteAdapter2 is replaced by this call.
	 */
	public void saveDbBookmark(int getid, String gettitle,String descr,String image1, int gethits, String cap,String fburl,String tweeturl, String getissue,String author){
		 mySQLiteAdapter2 = new SQLiteAdapter(getActivity());
	     mySQLiteAdapter2.openToWrite();
	     mySQLiteAdapter2.insertBookmark(getid,gettitle,descr,image1,gethits,cap,fburl,tweeturl,getissue,author);
	     mySQLiteAdapter2.close();
	}
	
	/**
	 * Builds the large-image name from the picture URL, for example "abc.jpg" to
	 * "abc_400_368.jpg", and downloads it to the bookmark folder.
	 */
	public void downloadBookmarkImage(String getimage){
		 String shorturl = getimage.substring(0,getimage.length()-4) + "_400_368.jpg";
		 String linkhere = "http://media.example/newsrepository/newsarticles/thumbs/images/"+shorturl; 
		 DownloadFromUrl(linkhere,shorturl);
	}

	/**
	 * Sends a HEAD request and counts only status 200 as present; redirects are not followed, and
	 * setFollowRedirects is static, so this applies to every HttpURLConnection in the process. Any
	 * exception gives false.
	 */
	public static boolean exists(String URLName){
        try {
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
     * Creates the bookmark folder if needed, skips files that already exist, reads the whole
     * response byte by byte into a memory buffer and only then writes the file; IOExceptions are
     * ignored.
     */
    private void DownloadFromUrl(String url2, String image1) {
    	boolean exists = exists(url2);
    	try {
    		if (exists) {
	              File root = Environment.getExternalStorageDirectory();

	              File dir = new File(root.getAbsolutePath() + "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/bookmark");
	              if( !dir.exists() )
	                  dir.mkdirs();
	              URL url = new URL(url2);
	              
	              //set the path where we want to save the file   
	              File file = new File(dir,image1);
	              if (!isInside(dir, file)) {
	                  return;
	              }
	              if (!file.exists()){
		              long startTime = System.currentTimeMillis();
		              //Define InputStreams to read from the URLConnection.
		                URLConnection ucon = url.openConnection();
		                InputStream is = ucon.getInputStream();
		                BufferedInputStream bis = new BufferedInputStream(is);
		            	ByteArrayBuffer baf = new ByteArrayBuffer(5000);
		            	int current = 0;
		            	while ((current = bis.read()) != -1) {
		            		baf.append(current);
		            	}
		            	bis.close();
	              
		            	//Convert the buffer to a file.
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
     * Creates the bookmark folder if needed, rejects any destination outside it with an
     * IOException, then copies in 1 KB chunks. A missing source throws from FileInputStream before
     * the destination is opened.
     */
    public void copy(File src, File dst) throws IOException {
		File wallpaperDirectory = new File(SDCARD+"/Android/data/com.priledor.philstar/ThePhilippineStar/phone/bookmark/");
	 	
		 if (!wallpaperDirectory.exists()){
		        wallpaperDirectory.mkdirs();
		    }
		 
		 if (!isInside(wallpaperDirectory, dst)) {
			 throw new IOException("Destination is outside the bookmark folder: " + dst);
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
     * Canonical paths resolve ".." and links before comparing, and the trailing separator stops
     * "/x/bookmarkOther" matching "/x/bookmark". Example: "/x/bookmark/../temp/a" becomes
     * "/x/temp/a" and is rejected; the base folder itself also returns false.
     */
    private static boolean isInside(File base, File f) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return f.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }
    
    /**
     * Deletes children before the directory itself, since File.delete fails on a non-empty
     * directory.
     */
    void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                DeleteRecursive(child);

        fileOrDirectory.delete();
    }
    
    /**
     * Decodes twice: once for bounds only, then with a power-of-two sample size aiming at about 80
     * pixels. Example: 400x368 gives 80/400 = 0.2, log(0.2)/log(0.5) ≈ 2.32, rounded to 2, so
     * scale 4, about 100x92. Returns null on IOException.
     */
    private Bitmap decodeFile(File f){
        Bitmap b = null;
        try {
        //Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;

        FileInputStream fis = new FileInputStream(f);
        BitmapFactory.decodeStream(fis, null, o);
        fis.close();

        int IMAGE_MAX_SIZE = 80; //max image size
        int scale = 1;
        // Images no larger than 80 pixels on both sides keep scale 1 and decode at full size.
        if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
            scale = (int)Math.pow(2, (int) Math.round(Math.log(IMAGE_MAX_SIZE / 
               (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
        }

        //Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        FileInputStream fis1 = new FileInputStream(f);
        b = BitmapFactory.decodeStream(fis1, null, o2);
        fis1.close();
        } catch (IOException e) {
        }

        return b;
    }
    
    /**
     * Shows comment rows with name, text and avatar; the constructor copies the given list, so
     * later changes to that list are not seen by getCount or getView.
     */
    private class listCommentAdapter extends ArrayAdapter<GetDisqusComments> {
    	ViewHolder holder;
        private final ImageDownloader imageDownloader = new ImageDownloader();
        private ArrayList<GetDisqusComments> list = new ArrayList<GetDisqusComments>();
        
        public listCommentAdapter(Context context, int resource,
                int textViewResourceId, ArrayList<GetDisqusComments> objects) {
            super(context, resource, textViewResourceId, objects);
            list.addAll(objects);
        }
        
        public ImageDownloader getImageDownloader() {
            return imageDownloader;
        }
          
        @Override
        public int getCount() {
            return list.size();
        }
          
        @Override
        public long getItemId(int position) {
            return position;
        }
          
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
          
            holder = null;
          
            // A row is inflated only when no recycled view is offered; recycled rows reuse the
            // ViewHolder stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listcomment, null);
                holder = new ViewHolder();
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.comment_pic);
                holder.name = (TextView) convertView.findViewById(R.id.comment_name);
                holder.content = (TextView) convertView.findViewById(R.id.comment);
                holder.cont = (LinearLayout) convertView.findViewById(R.id.box_comment_list);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
          
            GetDisqusComments listcomment = list.get(position);
            if (list.size() > 0) {
                    String name = listcomment.getName();
                    String content = listcomment.getComment();
                    String pic = listcomment.getPic();
                    
                    holder.name.setText(name);
                    holder.content.setText(content);

                    // The avatar URL is handed to the adapter's shared ImageDownloader together
                    // with the row's image view.
                    imageDownloader.download(pic, holder.thumbnail,pic);
                    
                    holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                        }
                    });
            }
                  
            return convertView;
          }
          
        /**
         * Caches a row's child views so getView avoids repeated findViewById lookups on recycled
         * rows.
         */
        private class ViewHolder{
            ImageView thumbnail;
            TextView name;
            TextView content;
            TextView oneday;
            LinearLayout cont;
        }
    }

}
