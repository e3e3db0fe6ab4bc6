package com.priledor.philstar;

import android.app.Activity;
import android.database.Cursor;
import android.os.Environment;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhilstarActivity extends Activity{
	String SDCARD = Environment.getExternalStorageDirectory().toString();
	Boolean sectionclicked = false;
	
	ArrayList<Article> globalArticle = new ArrayList<Article>();
	ArrayList<Article> forADS = new ArrayList<Article>();
	ArrayList<Article> forADS2 = new ArrayList<Article>();
	ArrayList<String> getAd = new ArrayList<String>();
	ArrayList<String> getBannerAd = new ArrayList<String>();
	ArrayList<String> getBI = new ArrayList<String>();
	ArrayList<Article> arrADS = new ArrayList<Article>();
	ArrayList<String> adlist = new ArrayList<String>();
	
	private SQLiteAdapter mySQLiteAdapter;
	private SQLiteAdapter mySQLSponsorAdDb;
	private SQLiteAdapter mySQLBannerAdDb;
	private SQLiteAdapter mySQLSponsorAdDb2;
	private SQLiteAdapter mySQLloadBannerAd;
	private SQLiteAdapter mySQLupdateBannerAd;
	private SQLiteAdapter mySQLupdateSponsorAd;
	private SQLiteAdapter mySQLdeleteBannerAd;
	private SQLiteAdapter mySQLdeleteSponsorAd;
	int ordernum;
	int bilang;
	
	public void pullgetAds(int sectid) {
		forADS.clear();
		adlist.clear();
		int i;
		for (i=globalArticle.size()-1; i>=0; i--) {
			if (sectionclicked.equals(true)) {
			} else {
				if (globalArticle.get(i).getTweetURL().equals("adsto")) {
					globalArticle.remove(globalArticle.get(i));
				}
			}
		}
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
					for (i=0;i<ad.length();i++) {
						
						JSONObject getadlist = ad.getJSONObject(i);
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
						
						if (isInTempFolder(image) && !(new File(SDCARD + "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp/" + image).exists())) {
							final String linkhere = "http://ads.example/newsrepository/advertisements/images/"+image;
							DownloadFromUrl(linkhere, image);	
						}						
					}
				} else {
					mySQLdeleteSponsorAd = new SQLiteAdapter(this);
					mySQLdeleteSponsorAd.openToWrite();
					mySQLdeleteSponsorAd.deleteADSW("bannerad");
					mySQLdeleteSponsorAd.close();
				}
			} catch (JSONException e) {
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void pullgetBannerAds(int sectid) {
		
		forADS2.clear();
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
			} catch (JSONException e) {
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}deleteAdDb();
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

}
