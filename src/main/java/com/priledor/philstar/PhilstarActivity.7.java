package com.priledor.philstar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.costum.android.widget.PullAndLoadListView;
import com.google.analytics.tracking.android.EasyTracker;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class PhilstarActivity extends Activity {
	
	
	//Network Connection Classes
	private HttpGet getUrl;
	String SDCARD = Environment.getExternalStorageDirectory().toString();
	GlobalVariables global;
	int ordernum;
	int sectionidto;
	
	//Array Lists to populate the article list
	ArrayList<Article> arrArticle = new ArrayList<Article>();		//Array List to save temporary articles JSON Data
	ArrayList<Article> globalArticle = new ArrayList<Article>();	//Array List to globalize arrArticle to other class
	
	ArrayList<String> getBannerAd = new ArrayList<String>();							//Ids of articles shown as banner ads
	ArrayList<String> stringArrayList = new ArrayList<String>();						//Store bookmarks Array
	
	//Google analytics Class
	private EasyTracker easyTracker = null;
	
	private SQLiteAdapter mySQLiteAdapter;
	private AsyncTask<Void, Integer, Void> callAsync;
	
	StoreData store;
	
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
		
		private boolean isInFolder(File folder, File file) {
			try {
				String base = folder.getCanonicalPath() + File.separator;
				return file.getCanonicalPath().startsWith(base);
			} catch (IOException e) {
				return false;
			}
		}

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
					
					
					if (!isInFolder(new File(SDCARD + "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp"), imagefile)
							|| !isInFolder(new File(SDCARD + "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/bookmark"), bookmark_image_file)) {
						
						holder.image_thumb.setImageResource(R.drawable.defaultthumbnail_145_135);
						
					} else if(imagefile.exists() && imagefile.length() > 0){

						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = 2;
						options.inPurgeable = true;
						Bitmap bitmap = BitmapFactory.decodeFile(SDCARD + "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp/" + url2, options);
						holder.image_thumb.setImageBitmap(bitmap);
						
					} else if(bookmark_image_file.exists() && bookmark_image_file.length() > 0){
						
		         		holder.image_thumb.setImageBitmap(decodeFile(bookmark_image_file));
		         		
					} else if (isNetworkAvailable()) {
						if((isFromPullRefresh == false) && (isNetworkAvailable())) {
							imageDownloader.download(url, holder.image_thumb, url2);
						}
					} else {
						holder.image_thumb.setImageResource(R.drawable.defaultthumbnail_145_135);
					}
					
				} else {
					
					holder.image_thumb.setImageResource(R.drawable.defaultthumbnail_145_135);
					
				}
				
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
					if (isInFolder(new File(SDCARD + "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp"), bannerFile)) {
						bitmap = BitmapFactory.decodeFile(SDCARD + "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp/" + gimage, options);
					}
					
					holder.li_banner.setVisibility(View.VISIBLE);
					holder.li_article_cont.setVisibility(View.GONE);
					
					holder.image_bannerad.setImageBitmap(bitmap);
					
					holder.image_bannerad.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							
							String url = gfburl;
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(url));
							startActivity(i);
							
							// Ad id without its last three digits
							int ahaha = Integer.valueOf(String.valueOf(gid).substring(0, String.valueOf(gid).length() - 3));
							aDClicked adTask = new aDClicked(PhilstarActivity.this, ahaha, categid);
							adTask.execute();
							
							global.sendAnalyticsClick("Android-Banner Ad-" + gid + "-" + gtitle + "-" + categid + "-" + gfburl, easyTracker);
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
	}// End of ArticleListAdapter
	
	private class articleClicked  extends AsyncTask<Void, Integer, Void> {
		int articleid;
		int category_id;
		public articleClicked(Activity parent, int aid, int hit2s, int categid) {
			articleid = aid;
			category_id = categid;
		}
		
		@Override
		protected void onPreExecute() {
		}
		
		@Override
		protected Void doInBackground(Void... voids) {
			if (isNetworkAvailable()) {
				hitme(articleid, category_id);
			}
			
			
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(Void params) {
			super.onPostExecute(params);
			
		}
		
	}
	
	
	
	private class aDClicked  extends AsyncTask<Void, Integer, Void> {
		
		int articleid;
		int category_id;
		public aDClicked(Activity parent, int aid, int categid) {
			articleid = aid;
			category_id = categid;
		}
		
		@Override
		protected void onPreExecute() {
			
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			hitmeAD(articleid, category_id);
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(Void params) {
			super.onPostExecute(params);
		}
		
	}
	
	
	
	private boolean isNewIssue = false;
	private boolean isFromPullRefresh = false;
	private boolean isStayList = false;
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
				countLocal();
				HttpClient client = new DefaultHttpClient();
				
				getUrl = new HttpGet("http://digitaledition.philstar.com/mobile/issues?latest=true");
				try {
					HttpResponse response = client.execute(getUrl);
					
					String jsonstring = EntityUtils.toString(response.getEntity());
					JSONArray jarray = new JSONArray(jsonstring);
					
					if(jarray.length() > 0){
						
						for(int i = 0; i<jarray.length(); i++){
							
							JSONObject jobject = jarray.getJSONObject(0);
							
							if (jobject.length() > 0) {
								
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
	
	
	private int startpage = 10;
	private int limitpage = 10;
	private boolean isError = false;
	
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
											ctext = ctext + "...";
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
							
						
							mySQLiteAdapter.close();
							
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
			pullListView.onLoadMoreComplete();
			
			if(isError){
				isStayList = false;
				
			} else {
				isStayList = true;
				
			}
			
			populateList();
			
		}
		
		@Override
	    protected void onCancelled () {
			PullAndLoadListView pullListView = (PullAndLoadListView) findViewById(android.R.id.list);
			pullListView.onLoadMoreComplete();
	    }
		
	}
	

}
