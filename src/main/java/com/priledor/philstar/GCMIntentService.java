/*
 * Handles Google Cloud Messaging callbacks for the app. On registration it sends a UUID derived
 * from the phone to the server together with the GCM id; on unregistration it asks the server to
 * drop the id. A push message first stores the webid and title in static fields, then posts a
 * notification that opens PhilstarActivity, then starts a background task that fetches that story
 * as JSON. If SQLite has no breaking-news row with that id, the task inserts one; if it does, the
 * task sets a flag on the shared helper. The static fields are shared by every instance and by the
 * task, and the task overwrites them with the parsed story.
 */
package com.priledor.philstar;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import java.io.IOException;
import java.util.UUID;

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

public class GCMIntentService extends GCMBaseIntentService {


	/**
	 * Log tag for this service. It differs from CommonUtilities.TAG.
	 */
	private static final String TAG = "GCMIntentService";
	/**
	 * The static fields below hold the latest pushed or fetched story. generateNotification reads
	 * id and message from here.
	 */
	static String message;
	static String title;
	static String thumbnail;
	static String fb;
	static String tweet;
	static String pubdate;
	static String categid;
	static String hits;
	static String imagecaption;
	static String pubdatefromweb;	
	private static Bitmap aw22, imagefromweb;
	static String id;
	private SQLiteAdapter mySQLiteAdapter;
	static int ordernum;
	static String author;
	static String brknews;
	static String noti;
	/**
	 * Set to true when the fetch or the parse fails, and to false after a run that completes.
	 */
	private boolean error = false;
	
	/**
	 * The base service uses this sender id when it registers the device with GCM.
	 */
	public GCMIntentService(){
		super(CommonUtilities.SENDER_ID);
	}
	
	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered: regId = " + registrationId);
		CommonUtilities.displayMessage(context, "Your device registred with GCM");	
        // Sends the server the derived device UUID, an empty string and the GCM registration id,
        // in that order.
        ServerUtilities.register(context, getDeviceID(), "", registrationId);
	}

    /**
     * Prefixing with "" turns a null id into the string "null", so hashCode never throws. The same
     * inputs always give the same UUID.
     */
    private String getDeviceID() {
        TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService (Context.TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(   getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
        // The high 64 bits are the Android id hash, sign-extended to long. The low 64 bits are the
        // device hash shifted into the top 32 bits, ORed with the serial hash masked to 32 bits.
        // For example, a serial hash of -1 becomes 0x00000000ffffffff after the mask, so it cannot
        // set the device bits.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
        String deviceId = deviceUuid.toString();
        return deviceId;
    }	
	
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		CommonUtilities.displayMessage(context, getString(R.string.gcm_unregistered));
		ServerUtilities.unregister(context, registrationId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "Received message");
		// id must be assigned before generateNotification, because the notification's tap intent
		// reads the static id.
		id = intent.getExtras().getString("webid");
		title = intent.getExtras().getString("title");
        try {
			// The ticker text passed here is the static message field, which holds whatever the
			// last background fetch stored.
			generateNotification(getBaseContext(), message, title);
		} catch (IOException e) {
			e.printStackTrace();
		}
        // The story fetch starts only after the notification has been posted, and it runs off the
        // main thread.
        new loadNewsUpdate(intent.getExtras().getString("webid")).execute();
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
		String message = getString(R.string.gcm_deleted, total);
		CommonUtilities.displayMessage(context, message);
		String title = null;
		// Notifies user
        try {
			// Because title is null, String.valueOf inside generateNotification turns the gettitle
			// extra into the text "null".
			generateNotification(context, message, title);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

    @Override
    public void onError(Context context, String errorId) {
        Log.i(TAG, "Received error: " + errorId);
        CommonUtilities.displayMessage(context, getString(R.string.gcm_error, errorId));
    }

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		// log message
        Log.i(TAG, "Received recoverable error: " + errorId);
        CommonUtilities.displayMessage(context, getString(R.string.gcm_recoverable_error,
                errorId));
        // The base class decides whether GCM retries.
        return super.onRecoverableError(context, errorId);
	}		
	
    /**
     * The posted notification is the one from the builder. It has the fixed heading "News Update",
     * uses titleText as its body and cancels itself when tapped.
     */
    private static void generateNotification(Context context, String message, String titleText) throws IOException {
        int icon = R.drawable.icon_noti;
    	long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(icon, message, when);
    	String title = titleText;
    	NotificationCompat.Builder mBuilder =
    		    new NotificationCompat.Builder(context)
    		    .setSmallIcon(icon)
    		    .setContentTitle("News Update")
    		    .setContentText(title)
    	        .setAutoCancel(true);
        Intent notificationIntent = new Intent(context, PhilstarActivity.class);
        
        // set intent so it does not start a new activity
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.putExtra("getnoti", "fromnoti");
        notificationIntent.putExtra("getid", String.valueOf(id));
        notificationIntent.putExtra("gettitle", String.valueOf(title));
        // The current time in milliseconds, truncated to int, is both the request code and the
        // notification id. Notifications posted in different milliseconds therefore stack rather
        // than replace each other.
        PendingIntent intent = PendingIntent.getActivity(context, (int) when, notificationIntent, 0);
        notification.setLatestEventInfo(context, title, message, intent);
        
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;     
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        
        notification.defaults = Notification.DEFAULT_ALL;
        mBuilder.setContentIntent(intent);
        notificationManager.notify((int) when, mBuilder.build());        
    }
    
	/**
	 * Fetches one story by its web id on a worker thread.
	 */
	private class loadNewsUpdate extends AsyncTask<Void,Integer,Void> {
			
		String id = "";
		public loadNewsUpdate(String gid){
			this.id = gid;
		}

		protected Void doInBackground(Void... params) {
			HttpParams httpParameters = new BasicHttpParams();
			// The connection times out after 5 seconds and the read after 10 seconds.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
			HttpConnectionParams.setSoTimeout(httpParameters, 10000);
			DefaultHttpClient httpclientads = new DefaultHttpClient(httpParameters);
			httpclientads.setParams(httpParameters);
			// The web id is appended as the last query parameter.
			HttpGet myGetad = new HttpGet("http://news.example/mobile/stories?handset=1&output=json&sections=0&brknews=true&id=" + this.id);	
			HttpResponse responseGetAds;
			String getadsbody;
			try {
				responseGetAds = httpclientads.execute(myGetad);
				getadsbody = EntityUtils.toString(responseGetAds.getEntity());
				JSONArray ad = new JSONArray(getadsbody);
			
				// Only the first element is used. An empty array stores nothing, but the run still
				// counts as successful.
				if (ad.length() > 0) {
					JSONObject getadlist = ad.getJSONObject(0);
						
					// This local shadows both the task's id field and the static id. The static
					// title and message are overwritten here.
					String id = getadlist.getString("id");
					title = getadlist.getString("title");
					message = getadlist.getString("content");
					thumbnail = getadlist.getString("thumbnail");	
					fb = getadlist.getString("url");
					tweet = getadlist.getString("shorturl");
					pubdate = getadlist.getString("dateFormatted");
					categid = getadlist.getString("category_id");
					hits = getadlist.getString("hits");
					imagecaption = getadlist.getString("thumbCaption");
					author = getadlist.getString("author");
					brknews = getadlist.getString("brkNews");
					ordernum = getadlist.getInt("brkNews");	

					// store the story only if it is not already saved
					mySQLiteAdapter = new SQLiteAdapter(GCMIntentService.this);
					mySQLiteAdapter.openToRead(); 
					// A non-numeric id, category_id, hits or brkNews makes Integer.valueOf throw
					// NumberFormatException, which is neither a JSONException nor an IOException.
					Cursor c = mySQLiteAdapter.getBreakingNewsWithID(Integer.valueOf(id));
					int count = c.getCount();
					c.close();
					// The read connection is closed before a separate adapter is opened for
					// writing.
					mySQLiteAdapter.close();	
					
					if (count > 0) {
						// The story is already stored, so instead of inserting it the task records
						// on the shared helper that the story came from a notification.
						GlobalVariables.helper.setChkNoti("fromnotification");
						
					} else {
						mySQLiteAdapter = new SQLiteAdapter(GCMIntentService.this);
						mySQLiteAdapter.openToWrite(); 
						// The integer 1 is passed as a fixed value between brknews and author.
						mySQLiteAdapter.insert(Integer.valueOf(id), title, message, thumbnail, imagecaption, Integer.valueOf(categid), Integer.valueOf(hits) , pubdate, tweet, fb, Integer.valueOf(brknews), 1, author, ordernum);	
						mySQLiteAdapter.close();
					}
				}
			
			// This line is reached only when the request and the parse both finish without an
			// exception.
			error = false;

			} catch (JSONException e) {	
				error = true;
				Log.e("error log", "parsing article breaking news " + e.toString());				
			}catch (IOException e) {
				e.printStackTrace();
				error = true;
				Log.e("error log", "parsing article breaking news " + e.toString());
			}
			
			return null;
		}
		
		/**
		 * Nothing runs on the main thread after the fetch beyond the base call.
		 */
		protected void onPostExecute(Void params) {
			super.onPostExecute(params);


		}
						
	}	
}
