package com.priledor.philstar;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import org.apache.http.util.ByteArrayBuffer;

public class PhilstarActivity extends Activity {

	private SQLiteAdapter getSection;

	/**
	 * arrArticle and globalArticle are filled in parallel with equal entries.
	 */
	ArrayList<Article> arrArticle = new ArrayList<Article>();
	ArrayList<Article> globalArticle = new ArrayList<Article>();
	ArrayList<Article> globalArticle2 = new ArrayList<Article>();
	ArrayList<String> stringArrayList = new ArrayList<String>();
	String notiTitle;
	String notiContent;
	String notiTweet;
	String notiFB;
	String notiImageCaption;
	String notiAuthor;
	String notiThumb;
	int notiID;
	int notiHits;
	int notiCategid;
	int notiBrk;
	int ordernum;
	int getAdArticle1;
	String sectioname;
	int sectionidto;
	int bilang;
	/**
	 * Both paging values are reset to 0 and 10 whenever a section is loaded.
	 */
	private int startpage = 10;
	private int limitpage = 10;

	private int article_count = 10;

	private boolean isBookmarkClick = false;
	
	public void bookmarkAdapter() {
		// Cleared first so repeated calls rebuild the list instead of appending duplicates; it
		// ends empty when there are no bookmarks.
		stringArrayList.clear();

		synchronized (this) {
			mySQLiteAdapter = new SQLiteAdapter(this);
			mySQLiteAdapter.openToReadBookmark();
			Cursor c = mySQLiteAdapter.getBookmark2();

			if (c.getCount() > 0) {
				c.moveToPosition(0);
				while (c.isAfterLast() == false) {
					// Bookmarked article ids are kept as strings, taken from column 1.
					stringArrayList.add(String.valueOf(c.getInt(1)));
					c.moveToNext();
				}
			}
			c.close();
			mySQLiteAdapter.closeBook();
		}
	}


	private boolean isFrontpageClick = false;

	public void downloadImageToSDcard() {
		downloadFrontPage frontpage = new downloadFrontPage(this);
		frontpage.execute();
	}

	void DeleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory != null) {
			// Children are deleted first because File.delete fails on a directory that is not
			// empty.
			if (fileOrDirectory.isDirectory())
				for (File child : fileOrDirectory.listFiles())
					DeleteRecursive(child);

			fileOrDirectory.delete();
		}
	}

	
	
	private SQLiteAdapter mySQLiteAdapter;

	public void issuedate() {
		if (GlobalVariables.helper.getNoti() != null) {
			// Only the notification marker "test noti" opens the article straight in MainActivity.
			if (GlobalVariables.helper.getNoti().equals("test noti")) {
				globalArticle2.clear();

				// The notification article goes to the top of the visible lists only when it
				// belongs to the section on screen; globalArticle2 always gets it, so get(0) below
				// is that article.
				if (sectionidto == notiCategid) {
					arrArticle.add(0, new Article(notiID, notiTitle,
							notiContent, notiThumb, notiHits, notiTweet,
							notiFB, notiImageCaption, notiAuthor, notiCategid,
							notiBrk, "", ordernum));
					GlobalVariables.helper.getAr().add(
							0,
							new Article(notiID, notiTitle, notiContent,
									notiThumb, notiHits, notiTweet, notiFB,
									notiImageCaption, notiAuthor, notiCategid,
									notiBrk, "", ordernum));
				}

				globalArticle2.add(new Article(notiID, notiTitle,
						notiContent, notiThumb, notiHits, notiTweet, notiFB,
						notiImageCaption, notiAuthor, notiCategid, notiBrk,
						"", ordernum));
				GlobalVariables.helper.setAr2(globalArticle2);
				GlobalVariables.helper.setThumb("");
	
				// Category ids map to section names: 1 News, 3 Opinion, 5 Business, 4 Sports, 11
				// Entertainment, 9 Lifestyle, 17 Career Guide; any other id leaves the second
				// purpose unchanged.
				if (globalArticle2.get(0).getCateg() == 1) {
					GlobalVariables.helper.setPurpose2("News");
					GlobalVariables.helper.setPurposeName2("News");
				} else if (globalArticle2.get(0).getCateg() == 3) {
					GlobalVariables.helper.setPurpose2("Opinion");
					GlobalVariables.helper.setPurposeName2("Opinion");
				} else if (globalArticle2.get(0).getCateg() == 5) {
					GlobalVariables.helper.setPurpose2("Business");
					GlobalVariables.helper.setPurposeName2("Business");
				} else if (globalArticle2.get(0).getCateg() == 4) {
					GlobalVariables.helper.setPurpose2("Sports");
					GlobalVariables.helper.setPurposeName2("Sports");
				} else if (globalArticle2.get(0).getCateg() == 11) {
					GlobalVariables.helper.setPurpose2("Entertainment");
					GlobalVariables.helper.setPurposeName2("Entertainment");
				} else if (globalArticle2.get(0).getCateg() == 9) {
					GlobalVariables.helper.setPurpose2("Lifestyle");
					GlobalVariables.helper.setPurposeName2("Lifestyle");
				} else if (globalArticle2.get(0).getCateg() == 17) {
					GlobalVariables.helper.setPurpose2("Career Guide");
					GlobalVariables.helper.setPurposeName2("Career Guide");
				}
				Intent intent = new Intent();
				intent.putExtra("test", "test");
				intent.setClass(this, MainActivity.class);
				startActivity(intent);
			}

		}
		mySQLiteAdapter = new SQLiteAdapter(this);
		mySQLiteAdapter.openToRead();
		Cursor c = mySQLiteAdapter.getIssue();

		// Only the first issue row is used; with no rows the date label keeps its current text.
		if (c.getCount() > 0) {
			c.moveToFirst();
			SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
			Date dateObj = null;
			try {
				dateObj = curFormater.parse(c.getString(1));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			SimpleDateFormat postFormater = new SimpleDateFormat("MMMM dd, yyyy");
			SimpleDateFormat dayFormant = new SimpleDateFormat("EEEE");

			// Gives the weekday name, a comma, the full month name, a two digit day and the four
			// digit year.
			String newDateStr = dayFormant.format(dateObj).toString() + ", " + postFormater.format(dateObj);

			TextView largeDateInBody = (TextView) findViewById(R.id.largeDateInBody);

			GlobalVariables.helper.setpubdate(newDateStr);
			largeDateInBody.setText(newDateStr);
		}

		c.close();
		mySQLiteAdapter.close();
	}

	private void DownloadFromUrlBi(String fileUrl, String imageName) {
		File root = null;
		File dir = null;
		File file = null;

		boolean connected = exists(fileUrl);
		try {

			// Nothing is fetched unless exists reported the URL as reachable.
			if (connected == true) {

				root = Environment.getExternalStorageDirectory();
				dir = new File(root.getAbsolutePath()
						+ "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp");
				// mkdirs creates the full temp path under external storage, including missing
				// parents.
				if (!dir.exists()) {
					dir.mkdirs();
				}

				URL url = new URL(fileUrl);
				file = new File(dir, imageName);
				// An existing file is never downloaded again, so a cached image keeps its first
				// contents.
				if (!file.exists()) {

					long startTime = System.currentTimeMillis();

					URLConnection ucon = url.openConnection();

					InputStream is = ucon.getInputStream();
					BufferedInputStream bis = new BufferedInputStream(is);

					// The whole response is buffered in memory before the file is opened, so a
					// read failure leaves no file behind.
					ByteArrayBuffer baf = new ByteArrayBuffer(5000);
					int current = 0;
					while ((current = bis.read()) != -1) {
						baf.append((byte) current);
					}

					FileOutputStream fos = new FileOutputStream(file);
					fos.write(baf.toByteArray());
					fos.flush();
					fos.close();

				}
			}
		} catch (IOException e) {
		}
	}

	private void DownloadFromUrl(String fileUrl, String imageName) {
		File root = null;
		File dir = null;
		File file = null;

		boolean connected = exists(fileUrl);
		try {

			if (connected == true) {

				root = Environment.getExternalStorageDirectory();
				dir = new File(root.getAbsolutePath()
						+ "/Android/data/com.priledor.philstar/ThePhilippineStar/phone/temp");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				URL url = new URL(fileUrl);
				file = new File(dir, imageName);
				if (!file.exists()) {

					long startTime = System.currentTimeMillis();

					URLConnection ucon = url.openConnection();

					InputStream is = ucon.getInputStream();
					BufferedInputStream bis = new BufferedInputStream(is);

					ByteArrayBuffer baf = new ByteArrayBuffer(5000);
					int current = 0;
					while ((current = bis.read()) != -1) {
						baf.append((byte) current);
					}

					FileOutputStream fos = new FileOutputStream(file);
					fos.write(baf.toByteArray());
					fos.flush();
					fos.close();

				}
			}
		} catch (IOException e) {

		}
	}

	public void manageTab() {

		mySQLiteAdapter = new SQLiteAdapter(this);
		mySQLiteAdapter.openToRead();
		Cursor c = mySQLiteAdapter.getTab();

		if (c.getCount() > 0) {
			// Rows 0 to 7 are bound to the buttons in a fixed order, so the tab table must hold at
			// least eight rows whenever it is not empty; only the labels in column 1 follow the
			// table.
			c.moveToPosition(0);
			Button b1 = (Button) findViewById(R.id.frontpage_button);
			b1.setText(c.getString(1));
			c.moveToPosition(1);
			Button b2 = (Button) findViewById(R.id.news_button);
			b2.setText(c.getString(1));
			c.moveToPosition(2);
			Button b3 = (Button) findViewById(R.id.opinion_button);
			b3.setText(c.getString(1));
			c.moveToPosition(3);
			Button b4 = (Button) findViewById(R.id.sports_button);
			b4.setText(c.getString(1));
			c.moveToPosition(4);
			Button b5 = (Button) findViewById(R.id.business_button);
			b5.setText(c.getString(1));
			c.moveToPosition(5);
			Button b6 = (Button) findViewById(R.id.entertainment_button);
			b6.setText(c.getString(1));
			c.moveToPosition(6);
			Button b7 = (Button) findViewById(R.id.lifestyle_button);
			b7.setText(c.getString(1));
			c.moveToPosition(7);
			Button b8 = (Button) findViewById(R.id.careerguide_button);
			b8.setText(c.getString(1));

			c.close();
		}

		mySQLiteAdapter.close();

	}

	public void tabArrangement(int getnum) {
		mySQLiteAdapter = new SQLiteAdapter(this);
		mySQLiteAdapter.openToRead();
		Cursor c = mySQLiteAdapter.getTab();

		String tabName;
		try {
			// getnum is the row position of the tab, matching the button order used in manageTab.
			c.moveToPosition(getnum);
			tabName = c.getString(1);
		} finally {
			// this gets called even if there is an exception somewhere above
			c.close();
			mySQLiteAdapter.close();
		}

		// The label is compared with fixed names; a label matching none leaves the screen
		// unchanged.
		if (tabName.equals("Frontpage")) {

			isFrontpageClick = true;

			frontPage frontpage = new frontPage(this, null, null);
			frontpage.execute();
			// The front page hides the top stories button; every other section shows it again.
			Button btn_topstories = (Button) findViewById(R.id.btn_topStories);
			btn_topstories.setVisibility(View.GONE);

		}

		if (tabName.equals("News")) {
			Button btn_topstories = (Button) findViewById(R.id.btn_topStories);
			btn_topstories.setVisibility(View.VISIBLE);
			isFrontpageClick = false;
			// The string and int ids passed here follow the same mapping as the category names in
			// issuedate.
			clickTabMenu(PhilstarActivity.this, "News", "1", "news_button",
					1);
			View subcategs = (View) findViewById(R.id.subcategs);
			subcategs.setBackgroundResource(R.drawable.bgnews);

		}
		if (tabName.equals("Opinion")) {

			Button btn_topstories = (Button) findViewById(R.id.btn_topStories);
			btn_topstories.setVisibility(View.VISIBLE);
			isFrontpageClick = false;
			clickTabMenu(PhilstarActivity.this, "Opinion", "3",
					"opinion_button", 3);
			View subcategs = (View) findViewById(R.id.subcategs);
			subcategs.setBackgroundResource(R.drawable.bgopinion);

		}
		if (tabName.equals("Business")) {
			Button btn_topstories = (Button) findViewById(R.id.btn_topStories);
			btn_topstories.setVisibility(View.VISIBLE);
			isFrontpageClick = false;
			clickTabMenu(PhilstarActivity.this, "Business", "5",
					"business_button", 5);
			View subcategs = (View) findViewById(R.id.subcategs);
			subcategs.setBackgroundResource(R.drawable.bgbusiness);

		}
		if (tabName.equals("Sports")) {
			Button btn_topstories = (Button) findViewById(R.id.btn_topStories);
			btn_topstories.setVisibility(View.VISIBLE);
			isFrontpageClick = false;
			clickTabMenu(PhilstarActivity.this, "Sports", "4",
					"sports_button", 4);
			View subcategs = (View) findViewById(R.id.subcategs);
			subcategs.setBackgroundResource(R.drawable.bgsports);

		}
		if (tabName.equals("Entertainment")) {
			Button btn_topstories = (Button) findViewById(R.id.btn_topStories);
			btn_topstories.setVisibility(View.VISIBLE);
			isFrontpageClick = false;
			clickTabMenu(PhilstarActivity.this, "Entertainment", "11",
					"entertainment_button", 11);
			View subcategs = (View) findViewById(R.id.subcategs);
			subcategs.setBackgroundResource(R.drawable.bgentertainment);
		}
		if (tabName.equals("Career Guide")) {
			Button btn_topstories = (Button) findViewById(R.id.btn_topStories);
			btn_topstories.setVisibility(View.VISIBLE);
			isFrontpageClick = false;
			clickTabMenu(PhilstarActivity.this, "Career Guide", "17",
					"careerguide_button", 17);
			View subcategs = (View) findViewById(R.id.subcategs);
			subcategs.setBackgroundResource(R.drawable.bgcareer);
		}

		if (tabName.equals("Lifestyle")) {

			Button btn_topstories = (Button) findViewById(R.id.btn_topStories);
			btn_topstories.setVisibility(View.VISIBLE);
			isFrontpageClick = false;
			clickTabMenu(PhilstarActivity.this, "Lifestyle", "9",
					"lifestyle_button", 9);
			View subcategs = (View) findViewById(R.id.subcategs);
			subcategs.setBackgroundResource(R.drawable.bglifestyle);

		}

	}

	public void insertOnArray() {

		mySQLiteAdapter = new SQLiteAdapter(this);
		mySQLiteAdapter.openToRead();
		Cursor c2 = mySQLiteAdapter.getTab();

		int id = 1;
		if (c2.getCount() > 0) {
			// The tab at position 1, not 0, picks the section loaded on start, since position 0 is
			// normally the front page; an unmatched label keeps id 1 but leaves sectioname at its
			// previous value.
			c2.moveToPosition(1);
			if (c2.getString(1).equals("Frontpage")) {
				id = 0;
				sectioname = "Frontpage";

			}
			if (c2.getString(1).equals("News")) {
				id = 1;
				sectioname = "News";
			}
			if (c2.getString(1).equals("Opinion")) {
				id = 3;
				sectioname = "Opinion";
			}
			if (c2.getString(1).equals("Business")) {
				id = 5;
				sectioname = "Business";
			}
			if (c2.getString(1).equals("Sports")) {
				id = 4;
				sectioname = "Sports";
			}
			if (c2.getString(1).equals("Entertainment")) {
				id = 11;
				sectioname = "Entertainment";
			}
			if (c2.getString(1).equals("Career Guide")) {
				id = 17;
				sectioname = "Career Guide";
			}
			if (c2.getString(1).equals("Lifestyle")) {
				id = 9;
				sectioname = "Lifestyle";
			}
		} else {
			id = 1;
			sectioname = "News";
		}
		c2.close();
		mySQLiteAdapter.close();

		// An id of 0 means the front page, which loads no article rows below.
		getAdArticle1 = id;

		if (id != 0) {
			if (!sectioname.equals("Frontpage")) {

				mySQLiteAdapter = new SQLiteAdapter(this);
				mySQLiteAdapter.openToRead();
				Cursor c = mySQLiteAdapter.getNews2(id);

				if (c.getCount() > 0) {
					c.moveToPosition(0);

					while (c.isAfterLast() == false) {

						// Builds the list preview: tabs become spaces, tags are stripped, "<br/>"
						// becomes a space and newlines are dropped; text over 150 characters is
						// cut, so a 200 character body yields 150 characters plus "..." (153).
						String ctext = strip_tags(c.getString(3).replaceAll("\t", " "))
								.replaceAll("<br\\/>", " ").replaceAll("\n", "");
						if (ctext.length() > 150) {
							ctext = ctext.substring(0, 150) + "...";
						}
						// arrArticle and globalArticle both receive every row and are never
						// cleared here, so callers must clear them before a reload or articles
						// repeat.
						arrArticle.add(new Article(c.getInt(1), c
								.getString(2), c.getString(3), c
								.getString(4), c.getInt(7), c.getString(9), c
								.getString(10), c.getString(5), c
								.getString(13), c.getInt(6), c.getInt(11),
								ctext, ordernum));
						globalArticle.add(new Article(c.getInt(1), c
								.getString(2), c.getString(3), c
								.getString(4), c.getInt(7), c.getString(9), c
								.getString(10), c.getString(5), c
								.getString(13), c.getInt(6), c.getInt(11),
								ctext, ordernum));

						c.moveToNext();
					}
				}
				bilang = c.getCount();
				article_count = c.getCount();
				c.close();
				// Paging restarts from the first page of 10 each time a section is reloaded.
				startpage = 0;
				limitpage = 10;
				mySQLiteAdapter.close();
			}
		}

	}

	public void getSection(int getsectionid, String getpurposedaw) {

		// Top stories (100) keep the current purpose so the section they came from stays selected.
		if (getsectionid != 100) {
			GlobalVariables.helper.setPurpose(getpurposedaw);
			GlobalVariables.helper.setPurposeName(getpurposedaw);
		}
		// 98: breaking news, 99: bookmarks, 100: top stories, otherwise a section id
		if (getsectionid == 98) {

			getSection = new SQLiteAdapter(this);
			getSection.openToRead();
			// Breaking news reads a fixed window: offset 0, at most 10 rows.
			Cursor c = getSection.getBreakingNews(0, 10);

			if (c.getCount() > 0) {
				c.moveToPosition(0);

				while (c.isAfterLast() == false) {
					String ctext = strip_tags(c.getString(3).replaceAll("\t", " "))
							.replaceAll("<br\\/>", " ").replaceAll("\n", "");
					if (ctext.length() > 150) {
						ctext = ctext.substring(0, 150) + "...";
					}
					arrArticle.add(new Article(c.getInt(1), c
							.getString(2), c.getString(3), c
							.getString(4), c.getInt(7), c.getString(9), c
							.getString(10), c.getString(5), c
							.getString(13), c.getInt(6), c.getInt(11),
							ctext, ordernum));
					globalArticle.add(new Article(c.getInt(1), c
							.getString(2), c.getString(3), c
							.getString(4), c.getInt(7), c.getString(9), c
							.getString(10), c.getString(5), c
							.getString(13), c.getInt(6), c.getInt(11),
							ctext, ordernum));
					c.moveToNext();
				}

			}
			bilang = c.getCount();
			c.close();
			getSection.close();
		} else if (getsectionid == 99) {

			getSection = new SQLiteAdapter(this);
			getSection.openToRead();

			Cursor c = getSection.getBookmark();

			if (c.getCount() > 0) {
				c.moveToPosition(0);
				while (c.isAfterLast() == false) {

					String ctext = strip_tags(c.getString(3).replaceAll("\t", " "))
							.replaceAll("<br\\/>", " ").replaceAll("\n", "");
					if (ctext.length() > 150) {
						ctext = ctext.substring(0, 150) + "...";
					}

					// Bookmark rows use a different column layout from news rows: hits come from
					// column 5, tweet and FB are swapped to 8 and 7, caption is column 6 (also
					// read as the category), author is column 9, and the breaking flag is fixed at
					// 0.
					arrArticle.add(new Article(c.getInt(1), c
							.getString(2), c.getString(3), c
							.getString(4), c.getInt(5), c.getString(8), c
							.getString(7), c.getString(6), c
							.getString(9), c.getInt(6), 0, ctext,
							ordernum));
					globalArticle.add(new Article(c.getInt(1), c
							.getString(2), c.getString(3), c
							.getString(4), c.getInt(5), c.getString(8), c
							.getString(7), c.getString(6), c
							.getString(9), c.getInt(6), 0, ctext,
							ordernum));

					c.moveToNext();
				}
			}

			c.close();
			getSection.close();

		} else if (getsectionid == 100) {

			if (isBookmarkClick) {

				getSection = new SQLiteAdapter(this);
				getSection.openToRead();

				Cursor c = getSection.getBookmarkTopStories();

				if (c.getCount() > 0) {
					c.moveToPosition(0);
					while (c.isAfterLast() == false) {

						String ctext = strip_tags(c.getString(3).replaceAll("\t", " "))
								.replaceAll("<br\\/>", " ").replaceAll("\n", "");
						if (ctext.length() > 150) {
							ctext = ctext.substring(0, 150) + "...";
						}

						arrArticle
								.add(new Article(c.getInt(1), c
										.getString(2), c.getString(3),
										c.getString(4), c.getInt(5), c
												.getString(8), c
												.getString(7), c
												.getString(6), c
												.getString(9), c
												.getInt(6), 0, ctext, ordernum));
						globalArticle.add(new Article(c
								.getInt(1), c.getString(2), c
								.getString(3), c.getString(4), c
								.getInt(5), c.getString(8), c
								.getString(7), c.getString(6), c
								.getString(9), c.getInt(6), 0, ctext,
								ordernum));

						c.moveToNext();
					}
				}

				c.close();
				getSection.close();

			}else{

				getSection = new SQLiteAdapter(this);
				getSection.openToRead();

				// Top stories are scoped to the section last chosen, held in sectionidto.
				Cursor c = getSection.getTopStories(sectionidto);

				if (c.getCount() > 0) {
					c.moveToPosition(0);
					while (c.isAfterLast() == false) {

						String ctext = strip_tags(c.getString(3).replaceAll("\t", " "))
								.replaceAll("<br\\/>", " ").replaceAll("\n", "");
						if (ctext.length() > 150) {
							ctext = ctext.substring(0, 150) + "...";
						}

						arrArticle.add(new Article(c.getInt(1), c
								.getString(2), c.getString(3), c
								.getString(4), c.getInt(7), c.getString(9), c
								.getString(10), c.getString(5), c
								.getString(13), c.getInt(6), c.getInt(11),
								ctext, ordernum));
						globalArticle.add(new Article(c.getInt(1), c
								.getString(2), c.getString(3), c
								.getString(4), c.getInt(7), c.getString(9), c
								.getString(10), c.getString(5), c
								.getString(13), c.getInt(6), c.getInt(11),
								ctext, ordernum));

						c.moveToNext();
					}
				}
				bilang = c.getCount();

				c.close();
				getSection.close();
			}

		}else {
			// Locks on the activity, the same monitor as bookmarkAdapter, and uses the second open
			// and close pair of the adapter.
			synchronized (this) {
				getSection = new SQLiteAdapter(this);
				getSection.openToRead2();
				
				Cursor c = getSection.getNewsDaw(getsectionid);

				if (c.getCount() > 0) {
					c.moveToPosition(0);

					while (c.isAfterLast() == false) {

						String ctext = strip_tags(c.getString(3).replaceAll("\t", " "))
								.replaceAll("<br\\/>", " ").replaceAll("\n", "");
						if (ctext.length() > 150) {
							ctext = ctext.substring(0, 150) + "...";
						}

						arrArticle.add(new Article(c.getInt(1), c
								.getString(2), c.getString(3), c
								.getString(4), c.getInt(7), c.getString(9), c
								.getString(10), c.getString(5), c
								.getString(13), c.getInt(6), c.getInt(11),
								ctext, ordernum));
						globalArticle.add(new Article(c.getInt(1), c
								.getString(2), c.getString(3), c
								.getString(4), c.getInt(7), c.getString(9), c
								.getString(10), c.getString(5), c
								.getString(13), c.getInt(6), c.getInt(11),
								ctext, ordernum));

						c.moveToNext();
					}
					// Counts and paging are only reset when the section has rows; an empty section
					// keeps the previous values.
					bilang = c.getCount();
					article_count = c.getCount();
					c.close();
					startpage = 0;
					limitpage = 10;
				}
				getSection.close2();
			}
		}

	}

	public void loadPopupAd(int sectid){
		
		downloadPopUpAd popupdownload = new downloadPopUpAd(this);
		popupdownload.execute();
		
	}


}
