/*
 * Stores the app's news articles and its small settings and cache tables in one SQLite file,
 * through an inner helper that creates every table on first open and drops and recreates them all
 * when the schema version rises. Each openX method builds a new helper and keeps the database
 * handle it returns in its own field, and each data method reads one particular field, so the
 * matching open must run before the call and the matching close after the work. openToRead and
 * openToWrite fill the handle that nearly every method uses. insert2, getNewsDaw, getBookmark2 and
 * deleteCateg2 each use a separate handle from openToWrite2, openToRead2, openToReadBookmark and
 * openToReadCateg. Most methods return the Cursor, row id or row count that the Android database
 * call gives back.
 */
package com.priledor.philstar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Table and column names are public constants so callers can read cursor columns by name, but the
 * create scripts below spell the same names as literal text, so a rename must change both places
 * or queries will name columns that do not exist.
 */
public class SQLiteAdapter {
	
	/**
	 * The table name really is "fontTablet", matching FONT_TABLE; using "fontTable" would miss it.
	 */
	public static final String TBL_FONT = "fontTablet";
	public static final String font_ID = "_id";
	public static final String font_Name = "fontName";
	
	
	public static final String TBL_WEATHER = "weatherTable";
	public static final String WEATHER_ID = "_id";
	public static final String WEATHER_IMAGE = "weatherImage";
	public static final String WEATHER_DEGREE = "weatherDegree";
	
	
	public static final String TBL_HELP = "helpTable";
	public static final String help_ID = "_id";
	public static final String help_COUNT = "countID";
	
	public static final String TBL_ONCELANG = "oncelangTable";
	public static final String oncelang_ID = "_id";
	public static final String oncelang_COUNT = "oncelangCount";
	
	
	public static final String TBL_ISSUE = "issuedateTable";
	public static final String issue_ID = "_id";
	public static final String issue_Date = "issueDate";
	
	
	public static final String TBL_TWEET = "tweetTable";
	public static final String tweet_ID = "_id";
	public static final String tweet_meID = "tweetID";
	public static final String tweet_fullname = "tweetfullname";
	
	public static final String TBL_FB = "fbTable";
	public static final String fb_ID = "_id";
	public static final String fb_meID = "meID";
	public static final String fb_fullname = "fbfullname";
	
	
	public static final String TBL_HIT = "hitTable";
	public static final String hit_ID = "_id";
	public static final String hit_newsID = "hitnewsId";
	public static final String hit_Count = "hitCount";
	public static final String hit_categid = "hitcategid";
	
	public static final String TBL_MANAGETAB = "managetabTable";
	public static final String tab_ID = "_id";
	public static final String tab_Categ = "tabCategory";
	
	public static final String TBL_USERDETAILS = "userdetailsTable";
	public static final String user_ID = "_id";
	public static final String userName = "nameofuser";
	public static final String emailAddress = "useremail";
	
	
	public static final String TBL_ADS = "adsTable";
	public static final String ADS_ID = "_id";
	public static final String ADS_ADSID = "adsId";
	public static final String ADS_title = "adsTitle";
	public static final String ADS_photo = "adsPhoto";
	public static final String ADS_url = "adsUrl";
	public static final String ADS_desc = "adsDesc";
	public static final String ADS_showon = "adsShow";
	public static final String ADS_views = "adsView";
	public static final String ADS_hits = "adsHits";
	public static final String ADS_section = "adsSect";
	public static final String ADS_type = "adsTypehere";
	
	public static final String TBL_BOOKMARK = "bookmarkTable";
	public static final String BOOKMARK_ID = "_id";
	public static final String BOOKMARK_newsID = "bookmarkNewsId";
	public static final String BOOKMARK_newsTitle = "bookmarkTitle";
	public static final String BOOKMARK_newsContent = "bookmarkContent";
	public static final String BOOKMARK_newsImage = "bookmarkImage";
	public static final String BOOKMARK_newsHits = "bookmarkHits";
	public static final String BOOKMARK_newsImageCaption = "bookmarkImageCaption";
	public static final String BOOKMARK_fbURL = "fburl";
	public static final String BOOKMARK_tweetURL = "tweetURL";
	public static final String BOOKMARK_dateIssued = "dateIssued";
	public static final String BOOKMARK_author = "bookmarkauthor";
	
	public static final String TBL_FOREX = "forexTable";
	public static final String FOREX_ID = "_id";
	public static final String FOREX_VALUE = "forexValue";
	
	
	/**
	 * Columns of the main news table MYDATABASE_TABLE. The "_id" name follows the Android
	 * convention that CursorAdapter needs a column called _id.
	 */
	public static final String KEY_ID = "_id";
	public static final String KEY_IDFROMWEB = "newsIdFromWeb";
	public static final String KEY_TITLE = "newsTitle";
	public static final String KEY_CONTENT = "newsContent";
	public static final String KEY_THUMBIMAGE = "newsThumbImage";
	public static final String KEY_THUMBCAPTION = "newsThumbCaption";
	public static final String KEY_CATEGORYID = "newsCategoryId";
	public static final String KEY_HITS = "Hits";
	public static final String KEY_DATEISSUED = "dateissued";
	public static final String KEY_TWITTERURL = "urlTwitter";
	public static final String KEY_FBURL = "urlFB";
	public static final String KEY_BRKNWS = "breakingNews";
	public static final String KEY_HEADLINE = "headline";
	public static final String KEY_AUTHOR = "author";
	public static final String KEY_ORDERNUM = "orderNum";
	
	/**
	 * Every table lives in this one file. Raising MYDATABASE_VERSION makes the helper run
	 * onUpgrade, which deletes all stored rows, bookmarks and user details included.
	 */
	public static final String MYDATABASE_NAME = "AndroidPhoneV1";
	public static final String MYDATABASE_TABLE = "philStar_table";
	public static final int MYDATABASE_VERSION = 1;
	
	/**
	 * Every news column is NOT NULL, so SQLiteDatabase.insert returns -1 instead of a row id when
	 * any ContentValues entry is null. No column is UNIQUE, so the same web id can be stored more
	 * than once, for example once per category.
	 */
	private static final String SCRIPT_CREATE_DATABASE =
			"create table "
	+ MYDATABASE_TABLE + " ("
	+ KEY_ID + " integer primary key autoincrement, "
	+ KEY_IDFROMWEB + " integer not null, "
	+ KEY_TITLE + " text not null, "
	+ KEY_CONTENT + " text not null, "
	+ KEY_THUMBIMAGE + " text not null, " 
	+ KEY_THUMBCAPTION + " text not null, "
	+ KEY_CATEGORYID + " integer not null, " 
	+ KEY_HITS + " integer not null, "
	+ KEY_DATEISSUED + " text not null, "
	+ KEY_TWITTERURL + " text not null, "
	+ KEY_FBURL + " text not null, "
	+ KEY_BRKNWS + " integer not null, "
	+ KEY_HEADLINE + " integer not null, "
	+ KEY_AUTHOR + " text not null,"
	+ KEY_ORDERNUM + " integer not null);";
	
	/**
	 * These scripts repeat the column constants as literal names; for example forexValue here must
	 * equal FOREX_VALUE.
	 */
	private static final String FOREX_TABLE = "create table forexTable(_id integer primary key autoincrement, forexValue text not null);";
	private static final String WEATHER_TABLE = "create table weatherTable(_id integer primary key autoincrement, weatherDegree integer not null, weatherImage text not null);";
	private static final String BOOKMARK_TABLE = "create table bookmarkTable (_id integer primary key autoincrement, bookmarkNewsId integer not null, bookmarkTitle text not null, bookmarkContent text not null," 
			+ " bookmarkImage text not null, bookmarkHits integer not null, bookmarkImageCaption text not null,"
			+ " fburl text not null, tweetURL text not null, dateIssued text not null, bookmarkauthor text not null);";
	private static final String userdetails_TABLE = "create table userdetailsTable(_id integer primary key autoincrement, nameofuser text not null, useremail text not null);";
	private static final String MANAGETAB_TABLE = "create table managetabTable (_id integer primary key autoincrement, tabCategory text not null);";
	private static final String HIT_TABLE = "create table hitTable (_id integer primary key autoincrement, hitnewsId integer not null, hitCount integer not null, hitcategid integer not null);";
	private static final String FB_TABLE = "create table fbTable (_id integer primary key autoincrement, meID integer not null, fbfullname text not null);";
	private static final String TWEET_TABLE = "create table tweetTable (_id integer primary key autoincrement, tweetID integer not null, tweetfullname text not null);";
	private static final String ISSUE_TABLE = "create table issuedateTable (_id integer primary key autoincrement, issueDate text not null);";
	private static final String HELP_TABLE = "create table helpTable (_id integer primary key autoincrement, countID integer not null)";
	private static final String ONCELANG_TABLE = "create table oncelangTable (_id integer primary key autoincrement, oncelangCount integer not null)";
	private static final String FONT_TABLE = "create table fontTablet (_id integer primary key autoincrement, fontName text not null)";
	private static final String ADS_TABLE = "create table adsTable (_id integer primary key autoincrement, adsId integer not null, adsTitle text not null, adsPhoto text not null,"
			+" adsUrl text not null, adsDesc text not null, adsShow text not null, adsView integer not null, adsHits integer not null, adsSect integer not null, adsTypehere text not null)";
	
	
	/**
	 * Kept only to build helpers in the open methods; no database is opened by the constructor.
	 */
	private Context context;
	
	/**
	 * Filled by openToRead2 and read only by getNewsDaw.
	 */
	private SQLiteDatabase sqLiteDb2;
	
	/**
	 * Shared by openToRead and openToWrite, so whichever ran last decides the handle that the many
	 * methods using sqLiteDatabase work on; close() releases it.
	 */
	private SQLiteHelper sqLiteHelper = null;
	private SQLiteDatabase sqLiteDatabase;
	
	/**
	 * Closed by close2 and by nothing else.
	 */
	private SQLiteHelper sqLiteHelper2 = null;
	
	/**
	 * Pair filled by openToReadBookmark; sqLiteDbBook is read only by getBookmark2 and released by
	 * closeBook.
	 */
	private SQLiteHelper sqLiteBook = null;
	private SQLiteDatabase sqLiteDbBook;
	
	/**
	 * Pair filled by openToReadCateg; sqLiteDbCateg is read only by deleteCateg2 and released by
	 * closeCateg.
	 */
	private SQLiteHelper sqLiteCateg = null;
	private SQLiteDatabase sqLiteDbCateg;
	
	/**
	 * Pair filled by openToWrite2; sqLiteDbInsert is read only by insert2 and released by
	 * closeInsert.
	 */
	private SQLiteHelper sqLiteInsert = null;
	private SQLiteDatabase sqLiteDbInsert;
	
	/**
	 * The open and close methods, getNews and getNewsDaw synchronize on the object this static
	 * field refers to, so they take turns across every adapter instance. The other query, insert,
	 * update and delete methods do not take this lock.
	 */
	public static String Lock = "dblock";
	
	/**
	 * Inner (non-static) class, so it can only be built through an adapter instance. The open
	 * methods pass it the shared database name and version.
	 */
	public class SQLiteHelper extends SQLiteOpenHelper {
		public SQLiteHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}
			
		/**
		 * SQLiteOpenHelper calls this only when the database file does not exist yet, so editing a
		 * script here changes nothing for installs that already have the file unless the version
		 * is raised too.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(SCRIPT_CREATE_DATABASE);
			db.execSQL(FOREX_TABLE);
			db.execSQL(WEATHER_TABLE);
			db.execSQL(BOOKMARK_TABLE);
			db.execSQL(userdetails_TABLE);
			db.execSQL(MANAGETAB_TABLE);
			db.execSQL(HIT_TABLE);
			db.execSQL(FB_TABLE);
			db.execSQL(TWEET_TABLE);
			db.execSQL(ISSUE_TABLE);
			db.execSQL(HELP_TABLE);
			db.execSQL(ONCELANG_TABLE);
			db.execSQL(FONT_TABLE);
			db.execSQL(ADS_TABLE);
		}
			
		/**
		 * Ignores oldVersion and newVersion: any upgrade drops every table and then rebuilds the
		 * current schema, with no data migration.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + MYDATABASE_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + TBL_FOREX);
			db.execSQL("DROP TABLE IF EXISTS " + TBL_WEATHER);
			db.execSQL("DROP TABLE IF EXISTS " + TBL_BOOKMARK);
			db.execSQL("DROP TABLE IF EXISTS " + TBL_USERDETAILS);
			db.execSQL("DROP TABLE IF EXISTS " + TBL_MANAGETAB);
			db.execSQL("DROP TABLE IF EXISTS " + TBL_HIT);
			db.execSQL("DROP TABLE IF EXISTS " + TBL_FB);
			db.execSQL("DROP TABLE IF EXISTS " + TBL_TWEET);
			db.execSQL("DROP TABLE IF EXISTS " + TBL_ISSUE);
			db.execSQL("DROP TABLE IF EXISTS " + TBL_HELP);
			db.execSQL("DROP TABLE IF EXISTS " + TBL_ONCELANG);
			db.execSQL("DROP TABLE IF EXISTS " + TBL_FONT);
			db.execSQL("DROP TABLE IF EXISTS " + TBL_ADS);
				
			// Recreate every table with the current scripts so the database is usable again after
			// the drops.
			onCreate(db);
		}		
	}
	
	/**
	 * Only stores the context; call one of the open methods before any data method, or its handle
	 * field is still null.
	 */
	public SQLiteAdapter(Context c){
		context = c;
	}
	
	/**
	 * A new helper replaces any earlier one in sqLiteHelper. That earlier helper is not closed
	 * here, so call close() before opening again. On Android, getReadableDatabase normally hands
	 * back the same writable handle as getWritableDatabase, so writes made through this handle
	 * also succeed.
	 */
	public SQLiteAdapter openToRead() throws SQLException {
		synchronized(Lock){
		sqLiteHelper = new SQLiteHelper(context, MYDATABASE_NAME,
				null,MYDATABASE_VERSION);
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
		return this;}
	}
	
	/**
	 * Uses separate fields from openToRead, so this second handle can stay open while the primary
	 * one is reopened or closed. Release it with close2, not close.
	 */
	public SQLiteAdapter openToRead2() throws SQLException {
		synchronized(Lock){
		sqLiteHelper2 = new SQLiteHelper(context, MYDATABASE_NAME,
				null,MYDATABASE_VERSION);
		sqLiteDb2 = sqLiteHelper2.getReadableDatabase();
		return this;
				}
	}
	
	/**
	 * Writes into the same two fields as openToRead, so a later openToRead call replaces this
	 * handle.
	 */
	public SQLiteAdapter openToWrite() throws SQLException {
		synchronized(Lock){
		sqLiteHelper = new SQLiteHelper(context, MYDATABASE_NAME,
				null,MYDATABASE_VERSION);
		sqLiteDatabase = sqLiteHelper.getWritableDatabase();
		return this;}
	}
	
	/**
	 * Releases only the primary helper. The null check makes a call before any open a no-op. The
	 * handles from openToRead2, openToReadBookmark, openToReadCateg and openToWrite2 stay open
	 * until their own close methods run.
	 */
	public void close() {
		synchronized(Lock){
		if(sqLiteHelper != null){
			sqLiteHelper.close();
		}
		}
	}
	
	/**
	 * sqLiteHelper2 is null until openToRead2 has run, so calling this first throws
	 * NullPointerException.
	 */
	public void close2() {
		synchronized(Lock){
		sqLiteHelper2.close();
		}
	}
	
	/**
	 * Pairs with getBookmark2 and closeBook.
	 */
	public SQLiteAdapter openToReadBookmark() throws SQLException {
		synchronized(Lock){
		sqLiteBook = new SQLiteHelper(context, MYDATABASE_NAME,
				null,MYDATABASE_VERSION);
		sqLiteDbBook = sqLiteBook.getReadableDatabase();
		return this;}
	}
	
	/**
	 * sqLiteBook stays null until openToReadBookmark runs, so calling this first throws
	 * NullPointerException.
	 */
	public void closeBook() {
		synchronized(Lock){
		sqLiteBook.close();}
	}
	
	/**
	 * Pairs with deleteCateg2 and closeCateg.
	 */
	public SQLiteAdapter openToReadCateg() throws SQLException {
		synchronized(Lock){
		sqLiteCateg = new SQLiteHelper(context, MYDATABASE_NAME,
				null,MYDATABASE_VERSION);
		sqLiteDbCateg = sqLiteCateg.getReadableDatabase();
		return this;}
	}
	
	/**
	 * sqLiteCateg stays null until openToReadCateg runs, so calling this first throws
	 * NullPointerException.
	 */
	public void closeCateg() {
		synchronized(Lock){
		sqLiteCateg.close();}
	}
	
	/**
	 * Pairs with insert2 and closeInsert.
	 */
	public SQLiteAdapter openToWrite2() throws SQLException {
		synchronized(Lock){
		sqLiteInsert = new SQLiteHelper(context, MYDATABASE_NAME,
				null,MYDATABASE_VERSION);
		sqLiteDbInsert = sqLiteInsert.getWritableDatabase();
		return this;}
	}
	
	/**
	 * sqLiteInsert stays null until openToWrite2 runs, so calling this first throws
	 * NullPointerException.
	 */
	public void closeInsert() {
		synchronized(Lock){
		sqLiteInsert.close();}
	}
	
	/**
	 * Adds one article row through the primary handle and returns its new _id, or -1 if the insert
	 * fails, for example on a null text argument. Nothing checks for an existing row with the same
	 * idfromweb, so calling this twice stores two rows.
	 */
	public long insert(int idfromweb, String title, String newscontent, String thumbimage, String thumbcaption, int categoryid,
			int hits, String dateissued, String twitterurl, String fburl, int breakingnews, int headline, String author, int ordernum)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put(KEY_IDFROMWEB, idfromweb);
		contentValues.put(KEY_TITLE, title);
		contentValues.put(KEY_CONTENT, newscontent);
		contentValues.put(KEY_THUMBIMAGE, thumbimage);
		contentValues.put(KEY_THUMBCAPTION, thumbcaption);
		contentValues.put(KEY_CATEGORYID, categoryid);
		contentValues.put(KEY_HITS, hits);
		contentValues.put(KEY_DATEISSUED, dateissued);
		contentValues.put(KEY_TWITTERURL, twitterurl);
		contentValues.put(KEY_FBURL, fburl);
		contentValues.put(KEY_BRKNWS, breakingnews);
		contentValues.put(KEY_HEADLINE, headline);
		contentValues.put(KEY_AUTHOR, author);
		contentValues.put(KEY_ORDERNUM, ordernum);
		return sqLiteDatabase.insert(MYDATABASE_TABLE, null, contentValues);
	}
	
	/**
	 * Same row as insert, but it writes through the openToWrite2 handle and takes ordernum as a
	 * String. The integer affinity of orderNum turns numeric text such as "12" into the integer
	 * 12. Text that is not a number stays text, and in the orderNum sorts text sorts after every
	 * integer.
	 */
	public long insert2(int idfromweb, String title, String newscontent, String thumbimage, String thumbcaption, int categoryid,
			int hits, String dateissued, String twitterurl, String fburl, int breakingnews, int headline, String author, String ordernum)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put(KEY_IDFROMWEB, idfromweb);
		contentValues.put(KEY_TITLE, title);
		contentValues.put(KEY_CONTENT, newscontent);
		contentValues.put(KEY_THUMBIMAGE, thumbimage);
		contentValues.put(KEY_THUMBCAPTION, thumbcaption);
		contentValues.put(KEY_CATEGORYID, categoryid);
		contentValues.put(KEY_HITS, hits);
		contentValues.put(KEY_DATEISSUED, dateissued);
		contentValues.put(KEY_TWITTERURL, twitterurl);
		contentValues.put(KEY_FBURL, fburl);
		contentValues.put(KEY_BRKNWS, breakingnews);
		contentValues.put(KEY_HEADLINE, headline);
		contentValues.put(KEY_AUTHOR, author);
		contentValues.put(KEY_ORDERNUM, ordernum);
		return sqLiteDbInsert.insert(MYDATABASE_TABLE, null, contentValues);
	}
	
	/**
	 * Empties only the news table; the forex, bookmark, ad and other tables keep their rows.
	 */
	public int deleteAll()
	{
		return sqLiteDatabase.delete(MYDATABASE_TABLE, null , null) ;
	}
	
	/**
	 * The int is written inside quotes, for example '5'. SQLite applies the column's integer
	 * affinity to that literal, so it still matches the stored 5. Every row with that web id goes,
	 * whatever its category.
	 */
	public Cursor deleteArticle(int id) {
		Cursor cursor= sqLiteDatabase.rawQuery("delete from " + MYDATABASE_TABLE + " where " + KEY_IDFROMWEB + " = '"+ id +"'", null);
		return cursor;
	}
	
	/**
	 * Removes every article stored under the category, through the primary handle.
	 */
	public Cursor deleteCateg(int categid){
		Cursor c = sqLiteDatabase.rawQuery("delete from " + MYDATABASE_TABLE + " where "
				+ KEY_CATEGORYID + " = '" + categid + "'", null);
		return c;	
	}
	
	/**
	 * Same delete as deleteCateg, but through the handle set by openToReadCateg.
	 */
	public Cursor deleteCateg2(int categid){
		Cursor c = sqLiteDbCateg.rawQuery("delete from " + MYDATABASE_TABLE + " where "
				+ KEY_CATEGORYID + " = '" + categid + "'", null);
		return c;	
	}
	
	/**
	 * There is no ORDER BY, so callers must not rely on the order of the rows.
	 */
	public Cursor queueAll()
	{
		Cursor cursor = sqLiteDatabase.rawQuery("select * from " + MYDATABASE_TABLE, null);
		return cursor;
	}
	
	/**
	 * Despite the name, this returns the whole row with the largest orderNum (at most one row), or
	 * an empty cursor when the table is empty. Among equal orderNum values the row picked is not
	 * defined.
	 */
	public Cursor getLatestID(){
		Cursor cursor = sqLiteDatabase.rawQuery("select * from " + MYDATABASE_TABLE+ " order by " + KEY_ORDERNUM +
				" desc limit 1", null);
		return cursor;
	}
	
	/**
	 * Sorting puts rows with breakingNews 1 before rows with 0, then orders by orderNum ascending.
	 * For example, rows (brk 0, ord 1), (brk 1, ord 5) and (brk 0, ord 3) come back as ord 5, ord
	 * 1, ord 3. Duplicate web ids are not collapsed.
	 */
	public Cursor getNews(int getid)
	{
		synchronized(Lock){
		Cursor cursor= sqLiteDatabase.rawQuery("select * from " + MYDATABASE_TABLE + " where " + KEY_CATEGORYID + " = '"+ getid 
				+"'"	+ " order by "
				+ " " + KEY_BRKNWS + " desc, " + KEY_ORDERNUM + " asc"
				, null);
		
		return cursor;
		}
	}
	
	/**
	 * Same query and order as getNews, but it runs on the openToRead2 handle, so it works while
	 * the primary handle is closed.
	 */
	public Cursor getNewsDaw(int getid)
	{
		synchronized(Lock){
		Cursor cursor= sqLiteDb2.rawQuery("select * from " + MYDATABASE_TABLE + " where " + KEY_CATEGORYID + " = '"+ getid 
				+"'" + " order by "
				+ KEY_BRKNWS + " desc, " + KEY_ORDERNUM + " asc"
				, null);
		
		return cursor;
		}
	}
	
	/**
	 * GROUP BY newsIdFromWeb returns one row per article even when duplicates are stored. In
	 * SQLite, LIMIT a,b means skip a rows and return at most b rows, so end is a count and not an
	 * end index. With start 10 and end 10 the call returns the 11th to 20th rows.
	 */
	public Cursor getArticlewithLimit(int getid, int start, int end){
		Cursor cursor= sqLiteDatabase.rawQuery("select * from " + MYDATABASE_TABLE + " where " + KEY_CATEGORYID + " = '"+ getid 
				+"'" +" group by " + KEY_IDFROMWEB +" order by "
				+ KEY_BRKNWS + " desc, " + KEY_ORDERNUM + " asc limit " + start + ","+end, null);
		
		return cursor;
	}
	
	/**
	 * Same as getNews with duplicates collapsed by web id, but with no lock and no limit.
	 */
	public Cursor getNews2(int getvalueload)
	{
		Cursor cursor= sqLiteDatabase.rawQuery("select * from " + MYDATABASE_TABLE + " where " + KEY_CATEGORYID + " = '"+ getvalueload 
				+"'" + " group by " + KEY_IDFROMWEB + " order by "
				+ KEY_BRKNWS + " desc," + KEY_ORDERNUM + " asc"
				, null);
		
		return cursor;
	}
	
	/**
	 * Takes rows flagged as breaking or as headline, with breaking rows first. There is no GROUP
	 * BY, so an article stored under two categories appears twice. start and end follow the
	 * offset-and-count LIMIT form shown in getArticlewithLimit.
	 */
	public Cursor getBreakingNews(int start, int end)
	{
		Cursor cursor= sqLiteDatabase.rawQuery("select * from " + MYDATABASE_TABLE + " where " + KEY_BRKNWS + " = '1'" 
				+" or " + KEY_HEADLINE + " = '1'"
				+" order by "
				+ KEY_BRKNWS + " desc, " + KEY_ORDERNUM + " asc limit " + start + "," + end, null);
		
		return cursor;
	}
	
	/**
	 * Only rows flagged as breaking, ordered by orderNum alone. start is the offset and end is the
	 * count.
	 */
	public Cursor getBreakingNewsNoti(int start, int end)
	{
		Cursor cursor= sqLiteDatabase.rawQuery("select * from " + MYDATABASE_TABLE + " where " + KEY_BRKNWS + " = '1'" 
				+" order by "
				+ KEY_ORDERNUM + " asc limit " + start + "," + end, null);
		
		return cursor;
	}
	
	/**
	 * Empty when the article exists but is not flagged as breaking, so a non-empty result means
	 * both conditions hold.
	 */
	public Cursor getBreakingNewsWithID(int newsid)
	{
		Cursor cursor= sqLiteDatabase.rawQuery("select * from " + MYDATABASE_TABLE + " where " + KEY_BRKNWS + " = '1'" 
				+" and " + KEY_IDFROMWEB + " = '"+ newsid +"'", null);
		
		return cursor;
	}
	
	/**
	 * One row per web id, with the most hits first. For a web id stored more than once, SQLite
	 * takes the non-grouped columns, Hits included, from just one of its rows.
	 */
	public Cursor getTopStories(int getid)
	{
		Cursor cursor= sqLiteDatabase.rawQuery("select * from " + MYDATABASE_TABLE + " where " + KEY_CATEGORYID + " = '"+ getid 
				+"'" + " group by " + KEY_IDFROMWEB
				+ " order by " + KEY_HITS
				+ " desc", null);
		
		return cursor;
	}
	
	/**
	 * Returns every column, and more than one row when the article is stored under several
	 * categories.
	 */
	public Cursor getNewsTitle(int newsid)
	{
		Cursor cursor= sqLiteDatabase.rawQuery("select * from " + MYDATABASE_TABLE + " where " + KEY_IDFROMWEB + " = '"+ newsid +"'", null);
		return cursor;
	}
	
	/**
	 * Sets the same hit count on every copy of the article, across all categories.
	 */
	public Cursor updateHitArticle(int newsid, int hit)
	{
		Cursor cursor= sqLiteDatabase.rawQuery("update " + MYDATABASE_TABLE
				+ " set " + KEY_HITS + " = '" + hit + "'"
				+ " where " + KEY_IDFROMWEB 
				+ "='" +  newsid + "'"
				, null);
		return cursor;
	}
	
	/**
	 * Mixes inline quoted numbers with two ? placeholders, which take the args in order: caption
	 * first, then content. String.valueOf turns a null caption into the four-letter text "null",
	 * so the NOT NULL column is never given a null here. Every row with the web id is updated.
	 */
	public Cursor updateData(int newsid, int hit, int brknews, String caption, String content, int ordernum)
	{
		Cursor cursor= sqLiteDatabase.rawQuery("update " + MYDATABASE_TABLE
				+ " set " + KEY_HITS + " = '" + hit + "', "
				+ KEY_BRKNWS + " = '" + brknews + "', "
				+ KEY_THUMBCAPTION + " = ?, "
				+ KEY_CONTENT + " = ? , "
				+ KEY_ORDERNUM + " = '" + ordernum + "'"
				+ " where " + KEY_IDFROMWEB 
				+ "='" +  newsid + "'"
				, new String[] { String.valueOf(caption), String.valueOf(content) });
		return cursor;
	}
	
	/**
	 * Sets the breaking flag on every row that shares the web id.
	 */
	public Cursor updateBrknews(int newsid, int getbrk)
	{
		Cursor cursor= sqLiteDatabase.rawQuery("update " + MYDATABASE_TABLE
				+ " set " + KEY_BRKNWS + " = '" + getbrk + "'"
				+ " where " + KEY_IDFROMWEB 
				+ "='" +  newsid + "'"
				, null);
		return cursor;
	}
	
	/**
	 * Forex rows hold only a text value. Replacing them means this delete followed by insertForex
	 * for each value.
	 */
	public int  deleteForex()
	{
		return sqLiteDatabase.delete(TBL_FOREX, null , null) ;
	}
	
	/**
	 * No ORDER BY, so row order is not guaranteed.
	 */
	public Cursor getForex()
	{
		Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TBL_FOREX, null);
		return cursor;
	}
	
	public long insertForex(String value)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put(FOREX_VALUE, value);
		return sqLiteDatabase.insert(TBL_FOREX, null, contentValues);
	}
	
	/**
	 * Clears all stored weather readings.
	 */
	public int  deleteWeather()
	{
		return sqLiteDatabase.delete(TBL_WEATHER, null , null) ;
	}
	
	/**
	 * _id autoincrements, so sorting by it descending puts the most recently inserted reading
	 * first.
	 */
	public Cursor getWeather()
	{
		Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TBL_WEATHER + " order by " + WEATHER_ID + " desc", null);
		return cursor;
	}
	
	/**
	 * Adds one reading. Earlier readings stay until deleteWeather runs.
	 */
	public long insertWeather(int degree, String weatherimage)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put(WEATHER_DEGREE, degree);
		contentValues.put(WEATHER_IMAGE, weatherimage);
		return sqLiteDatabase.insert(TBL_WEATHER, null, contentValues);
	}
	
	/**
	 * Removes every bookmark at once. Use deleteBookmarkID or deleteBookmarkOne for a single one.
	 */
	public int  deleteBookmark()
	{
		return sqLiteDatabase.delete(TBL_BOOKMARK, null , null) ;
	}
	
	/**
	 * Matches on the exact title through a bound parameter, so it removes every bookmark with that
	 * title. A null title becomes the text "null" and matches only that text.
	 */
	public Cursor deleteBookmarkOne(String title){
		Cursor cursor = sqLiteDatabase.rawQuery("delete from " + TBL_BOOKMARK + " where " + BOOKMARK_newsTitle + " = ?",
				new String[] { String.valueOf(title) });
		return cursor;
	}
	
	/**
	 * Runs the same query as getBookmarkID. A cursor count above zero means the article is already
	 * bookmarked.
	 */
	public Cursor checkBookmarkIfExist(int getid){
		Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TBL_BOOKMARK + " where " + BOOKMARK_newsID + " = '"+ getid +"'", null);
		return cursor;
	}
	
	/**
	 * Ordered by the article's web id descending, not by when the bookmark was added.
	 */
	public Cursor getBookmark()
	{
		Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TBL_BOOKMARK + " order by " + BOOKMARK_newsID + " desc", null);
		return cursor;
	}
	
	/**
	 * Sets the stored hit count on every bookmark row that has this news id.
	 */
	public Cursor updateHitBookmark(int newsid, int hit)
	{
		Cursor cursor= sqLiteDatabase.rawQuery("update " + TBL_BOOKMARK
				+ " set " + BOOKMARK_newsHits + " = '" + hit + "'"
				+ " where " + BOOKMARK_newsID 
				+ "='" +  newsid + "'"
				, null);
		return cursor;
	}
	
	/**
	 * Bookmarks with the most stored hits come first. There is no limit, so every bookmark is
	 * returned.
	 */
	public Cursor getBookmarkTopStories()
	{
		Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TBL_BOOKMARK
				+ " order by " + BOOKMARK_newsHits + " desc", null);
		return cursor;
	}
	
	/**
	 * Same query as getBookmark, on the handle set by openToReadBookmark.
	 */
	public Cursor getBookmark2()
	{
		Cursor cursor = sqLiteDbBook.rawQuery("select * from " + TBL_BOOKMARK + " order by " + BOOKMARK_newsID + " desc", null);
		return cursor;
	}
	
	/**
	 * The table has no unique constraint on bookmarkNewsId, so calling this again for the same
	 * article adds a second row. checkBookmarkIfExist lets a caller test for an existing row
	 * first. Returns the new _id, or -1 if the insert fails, for example on a null argument.
	 */
	public long insertBookmark(int getid, String title, String content, String image1, int hits, String imagecap,
			  String fburl, String tweeturl, String issue, String author)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put(BOOKMARK_newsID, getid);
		contentValues.put(BOOKMARK_newsTitle, title);
		contentValues.put(BOOKMARK_newsContent, content);
		contentValues.put(BOOKMARK_newsImage, image1);
		contentValues.put(BOOKMARK_newsHits, hits);
		contentValues.put(BOOKMARK_newsImageCaption, imagecap);
		contentValues.put(BOOKMARK_fbURL, fburl);
		contentValues.put(BOOKMARK_tweetURL, tweeturl);
		contentValues.put(BOOKMARK_dateIssued, issue);
		contentValues.put(BOOKMARK_author, author);
		return sqLiteDatabase.insert(TBL_BOOKMARK, null, contentValues);
	}
	
	public Cursor getBookmarkID(int getid)
	{
		Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TBL_BOOKMARK + " where " + BOOKMARK_newsID + " = '"+ getid +"'", null);
		return cursor;
	}
	
	/**
	 * Removes every bookmark row carrying this news id, matched through the quoted integer as in
	 * deleteArticle.
	 */
	public Cursor deleteBookmarkID(int getid)
	{
		Cursor cursor = sqLiteDatabase.rawQuery("delete from " + TBL_BOOKMARK + " where " + BOOKMARK_newsID + " = '"+ getid +"'", null);
		return cursor;
	}
	
	/**
	 * Adds a row and does not replace any existing one. getUser returns every stored row, so
	 * keeping a single user means calling deleteUser before this.
	 */
	public long insertUserDetails(String name, String email)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put(userName, name);
		contentValues.put(emailAddress, email);
		return sqLiteDatabase.insert(TBL_USERDETAILS, null, contentValues);
	}
	
	public Cursor getUser()
	{
		Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TBL_USERDETAILS, null);
		return cursor;
	}
	
	public int  deleteUser()
	{
		return sqLiteDatabase.delete(TBL_USERDETAILS, null , null) ;
	}
	
	/**
	 * Each call stores one category row. The table keeps no explicit position column, so replacing
	 * the tab list means deleteTab and then one insertTab per category.
	 */
	public long insertTab(String categ)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put(tab_Categ, categ);
		return sqLiteDatabase.insert(TBL_MANAGETAB, null, contentValues);
	}
	
	public Cursor getTab()
	{
		Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TBL_MANAGETAB, null);
		return cursor;
	}
	
	public int  deleteTab()
	{
		return sqLiteDatabase.delete(TBL_MANAGETAB, null , null) ;
	}
	
	/**
	 * Adds an issue-date row. getIssue and getIssue2 run the same unordered select over every row.
	 */
	public long insertIssue(String issue)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put(issue_Date, issue);
		return sqLiteDatabase.insert(TBL_ISSUE, null, contentValues);
	}
	
	public Cursor getIssue()
	{
		Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TBL_ISSUE, null);
		return cursor;
	}
	
	public Cursor getIssue2()
	{
		Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TBL_ISSUE, null);
		return cursor;
	}
	
	public int  deleteIssue()
	{
		return sqLiteDatabase.delete(TBL_ISSUE, null , null) ;
	}
	
	
	/**
	 * Each call appends a row and never adds to an existing count. Rows pile up until deleteHit,
	 * and passToServer sums them per news id.
	 */
	public long insertHit(int newsid, int hit, int categid)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put(hit_newsID, newsid);
		contentValues.put(hit_Count, hit);
		contentValues.put(hit_categid, categid);
		return sqLiteDatabase.insert(TBL_HIT, null, contentValues);
	}
	
	/**
	 * Returns the raw hit rows for the article without summing them; use passToServer for totals.
	 */
	public Cursor getNewsHitId(int newsid)
	{
		Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TBL_HIT + " where " + hit_newsID + " = '"+ newsid +"'", null);
		return cursor;
	}
	
	public int  deleteHit()
	{
		return sqLiteDatabase.delete(TBL_HIT, null , null) ;
	}
	
	/**
	 * One row per news id with its hits summed and its category, e.g. rows (7,1,1), (7,2,1),
	 * (9,1,4) give (7,3,1) and (9,1,4). The second column is named "sum(hitCount)", so read it by
	 * index or by that exact name.
	 */
	public Cursor passToServer()
	{
		// hitcategid is not aggregated, so for a news id whose rows carry different categories,
		// the category comes from only one of those rows.
		Cursor cursor = sqLiteDatabase.rawQuery("select " + hit_newsID +", sum(" + hit_Count +"), " + hit_categid + " from " + TBL_HIT
				+ " group by " + hit_newsID, null);
		return cursor;
	}
	
	/**
	 * Adds one row and does not replace any earlier one. getFb returns them all, and deleteFB
	 * clears them.
	 */
	public long insertFB(int fbid, String fullname)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put(fb_meID, fbid);
		contentValues.put(fb_fullname, fullname);
		return sqLiteDatabase.insert(TBL_FB, null, contentValues);
	}
	
	public Cursor getFb()
	{
		Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TBL_FB, null);
		return cursor;
	}
	
	public int  deleteFB()
	{
		return sqLiteDatabase.delete(TBL_FB, null , null) ;
	}
	
	/**
	 * Adds one row and does not replace any earlier one. getTweet returns them all, and
	 * deleteTweet clears them.
	 */
	public long insertTweet(int tweetid, String fullname)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put(tweet_meID, tweetid);
		contentValues.put(tweet_fullname, fullname);
		return sqLiteDatabase.insert(TBL_TWEET, null, contentValues);
	}
	
	public Cursor getTweet()
	{
		Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TBL_TWEET, null);
		return cursor;
	}
	
	public int  deleteTweet()
	{
		return sqLiteDatabase.delete(TBL_TWEET, null , null) ;
	}
	
	/**
	 * The count is stored as a row, and no method updates it in place, so changing it means
	 * deleteHelp and then insertHelp.
	 */
	public long insertHelp(int helpcount)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put(help_COUNT, helpcount);
		return sqLiteDatabase.insert(TBL_HELP, null, contentValues);
	}
	
	public Cursor getHelp()
	{
		Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TBL_HELP, null);
		return cursor;
	}
	
	public int  deleteHelp()
	{
		return sqLiteDatabase.delete(TBL_HELP, null , null) ;
	}
	
	/**
	 * Writes to the oncelang table, not the help table, despite the parameter name. Changing the
	 * value means deleteOnce and then insertOnce.
	 */
	public long insertOnce(int helpcount)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put(oncelang_COUNT, helpcount);
		return sqLiteDatabase.insert(TBL_ONCELANG, null, contentValues);
	}
	
	public Cursor getOnce()
	{
		Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TBL_ONCELANG, null);
		return cursor;
	}
	
	public int  deleteOnce()
	{
		return sqLiteDatabase.delete(TBL_ONCELANG, null , null) ;
	}
	
	public long insertFont(String fontname)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put(font_Name, fontname);
		return sqLiteDatabase.insert(TBL_FONT, null, contentValues);
	}
	
	public Cursor getFont()
	{
		Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TBL_FONT, null);
		return cursor;
	}
	
	/**
	 * The UPDATE has no WHERE clause, so every font row takes the new name. On an empty table
	 * nothing changes, so insertFont must have stored a row first.
	 */
	public Cursor updateFont(String fontname)
	{
		Cursor cursor= sqLiteDatabase.rawQuery("update " + TBL_FONT
				+ " set " + font_Name + " = ?", new String[] { String.valueOf(fontname) });
		return cursor;
	}
	
	public int  deleteFont()
	{
		return sqLiteDatabase.delete(TBL_FONT, null , null) ;
	}
	
	/**
	 * adsId is the server-side id, separate from the local _id. Nothing blocks a second row with
	 * the same adsId, and getADSwithID would then return both.
	 */
	public long insertAds(int id, String title, String photo, String url, String desc, String showon, int views, int hits, int section, String type)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put(ADS_ADSID, id);
		contentValues.put(ADS_title, title);
		contentValues.put(ADS_photo, photo);
		contentValues.put(ADS_url, url);
		contentValues.put(ADS_desc, desc);
		contentValues.put(ADS_showon, showon);
		contentValues.put(ADS_views, views);
		contentValues.put(ADS_hits, hits);
		contentValues.put(ADS_section, section);
		contentValues.put(ADS_type, type);
		return sqLiteDatabase.insert(TBL_ADS, null, contentValues);
	}
	
	public Cursor getAllADS()
	{
		Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TBL_ADS, null);
		return cursor;
	}
	
	/**
	 * The type is bound as a parameter and compared as exact text against adsTypehere.
	 */
	public Cursor getADS(String gtype)
	{
		Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TBL_ADS + " where " + ADS_type + " = ?",
				new String[] { String.valueOf(gtype) });
		return cursor;
	}
	
	public Cursor getADSwithID(int getid)
	{
		Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TBL_ADS + " where " + ADS_ADSID + " = '"+ getid +"'", null);
		return cursor;
	}
	
	/**
	 * The nine ? values bind in this order: title, photo, url, desc, showon, views, hits, section,
	 * type. The int values travel as strings and are turned back into integers by the columns'
	 * integer affinity, for example "42" becomes 42. Only the row match on adsId is written
	 * inline.
	 */
	public Cursor updateADS(int id, String title, String photo, String url, String desc, String showon, int views,
												int hits, int section, String type)
	{
		Cursor cursor= sqLiteDatabase.rawQuery("update " + TBL_ADS
				+ " set " + ADS_title + " = ?, "
				+ ADS_photo + " = ?,"
				+ ADS_url + " = ?,"
				+ ADS_desc + " = ?,"
				+ ADS_showon + " = ?,"
				+ ADS_views + " = ?,"
				+ ADS_hits + " = ?,"
				+ ADS_section + " = ?,"
				+ ADS_type + " = ? where " + ADS_ADSID + " = '"+ id +"'",
				new String[] { String.valueOf(title), String.valueOf(photo), String.valueOf(url), String.valueOf(desc),
						String.valueOf(showon), String.valueOf(views), String.valueOf(hits), String.valueOf(section),
						String.valueOf(type) });
		return cursor;
	}
	
	/**
	 * Removes every ad, whatever its type or id.
	 */
	public int  deleteADS()
	{
		return sqLiteDatabase.delete(TBL_ADS, null , null) ;
	}
	
	/**
	 * The id is bound as text. SQLite applies the adsId column's integer affinity, so "7" still
	 * matches the stored 7. Returns how many rows were removed, unlike the rawQuery-based deletes
	 * that return a Cursor.
	 */
	public int  deleteADSW(String getid)
	{
		return sqLiteDatabase.delete(TBL_ADS, ADS_ADSID + " = ?" , new String[] { String.valueOf(getid) }) ;
	}
	
	/**
	 * Int-keyed removal of the ad rows with this adsId, written as a quoted literal.
	 */
	public Cursor deleteADSID(int getid)
	{
		Cursor cursor = sqLiteDatabase.rawQuery("delete from " + TBL_ADS + " where " + ADS_ADSID + " = '"+ getid +"'", null);
		return cursor;
	}
	
	/**
	 * Removes every ad whose type equals the bound text.
	 */
	public Cursor deleteADSType(String getid)
	{
		Cursor cursor = sqLiteDatabase.rawQuery("delete from " + TBL_ADS + " where " + ADS_type + " = ?",
				new String[] { String.valueOf(getid) });
		return cursor;
	}
	
			
	/**
	 * Rewrites all columns of the rows that match both the web id and the category, so a copy of
	 * the article under another category is left alone. Returns the number of rows changed; 0
	 * means no stored row had that pair.
	 */
	public long updateTableNews(int idfromweb, String title, String newscontent, String thumbimage, String thumbcaption, int categoryid,
			int hits, String dateissued, String twitterurl, String fburl, int breakingnews, int headline, String author, int ordernum)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put(KEY_IDFROMWEB, idfromweb);
		contentValues.put(KEY_TITLE, title);
		contentValues.put(KEY_CONTENT, newscontent);
		contentValues.put(KEY_THUMBIMAGE, thumbimage);
		contentValues.put(KEY_THUMBCAPTION, thumbcaption);
		contentValues.put(KEY_CATEGORYID, categoryid);
		contentValues.put(KEY_HITS, hits);
		contentValues.put(KEY_DATEISSUED, dateissued);
		contentValues.put(KEY_TWITTERURL, twitterurl);
		contentValues.put(KEY_FBURL, fburl);
		contentValues.put(KEY_BRKNWS, breakingnews);
		contentValues.put(KEY_HEADLINE, headline);
		contentValues.put(KEY_AUTHOR, author);
		contentValues.put(KEY_ORDERNUM, ordernum);
		return sqLiteDatabase.update(MYDATABASE_TABLE, contentValues, KEY_IDFROMWEB + " = '" + idfromweb + "' and " 
									+ KEY_CATEGORYID + " = '" + categoryid  + "'", null);
	}
	
	/**
	 * Finds the rows with this web id and category pair, the same pair that updateTableNews
	 * matches on; an empty cursor means the pair is not stored.
	 */
	public Cursor getNewsId(int newsid, int category_id)
	{
		Cursor cursor= sqLiteDatabase.rawQuery("select * from " + MYDATABASE_TABLE + " where " + KEY_IDFROMWEB + " = '"+ newsid +"'" + " and "
											+ KEY_CATEGORYID + " = '" + category_id + "'" , null);
		return cursor;
	}
	
	
}
