/*
 * Settings screen where the user reorders eight section tabs by drag and drop, picks one of three
 * fonts, signs in or out of Facebook and Twitter, and clears a cache folder. onCreate loads the
 * tab names from SQLite, or uses defaults, into `content`, and connects the custom list view's
 * drop, remove and drag callbacks to the adapter that reorders that list. Saving rewrites the tab
 * table from `content` on a background task and then closes the screen. Twitter sign-in runs in
 * three steps: a task fetches a request token, a web view activity is started for a result, and a
 * second task trades the verifier for an access token. That token goes into the default
 * SharedPreferences and the screen name into StoreData. Four toggle methods each show one settings
 * panel and hide the others.
 */
package com.galsaren.DragNDrop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.priledor.philstar.ConnectionDetector;
import com.priledor.philstar.GlobalVariables;
import com.priledor.philstar.R;
import com.priledor.philstar.SQLiteAdapter;
import com.priledor.philstar.StoreData;
import com.priledor.philstar.TwitterWebviewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * List screen whose adapter holds the tab order, plus click handlers for the settings panels and
 * social logins.
 */
public class DragNDropListActivity extends ListActivity {
	private String accessToken;
	private String accessTokenSecret;
	private RequestToken mRequestToken;
	private Twitter mTwitter;
	/**
	 * Never assigned, so it stays 0; it is both the request code passed to startActivityForResult
	 * and the code onActivityResult matches.
	 */
	private int TWITTER_AUTH;
	
	ConnectionDetector cd;
	
	private SQLiteAdapter mySQLiteAdapter;
	private SharedPreferences prefs;
	private RadioGroup radioFont;
	/**
	 * Static tab names filled in onCreate from the database or defaults, then copied into
	 * mListContent in a fixed order.
	 */
	static String front;
	static String news;
	static String opinion;
	static String sports;
	static String business;
	static String entertainment;
	static String career;
	static String life;
	String getfont;
	StoreData store;
	
	/**
	 * Replaced in onCreate by an eight-element array in the order front, news, opinion, sports,
	 * business, entertainment, life, career, which matches cursor rows 0 to 7.
	 */
	private static String[] mListContent = { front, news, opinion, sports, business, entertainment, life, career };
	/**
	 * Backing list handed to DragNDropAdapter; drops and removals change it, and insertToDb writes
	 * its first eight entries back in their current order.
	 */
	ArrayList<String> content = new ArrayList<String>(mListContent.length);
	
	String SDCARD = Environment.getExternalStorageDirectory().toString();
	/**
	 * Cache directory that clearButton deletes recursively when it exists.
	 */
	File TEMP = new File(SDCARD+"/Android/data/com.priledor.philstar/.cache");

    /**
     * Passes the dragged row's old and new positions to the adapter, then invalidates the list's
     * views so every row redraws with the new order.
     */
    private DropListener mDropListener =
        new DropListener() {
            public void onDrop(int from, int to) {
                ListAdapter adapter = getListAdapter();
                if (adapter instanceof DragNDropAdapter) {
                    ((DragNDropAdapter)adapter).onDrop(from, to);
                    getListView().invalidateViews();
                }
            }
        };
        
        /**
         * Passes the removed position to the adapter and redraws, in the same way as the drop
         * listener.
         */
        private RemoveListener mRemoveListener =
            new RemoveListener() {
                public void onRemove(int which) {
                    ListAdapter adapter = getListAdapter();
                    if (adapter instanceof DragNDropAdapter) {
                        ((DragNDropAdapter)adapter).onRemove(which);
                        getListView().invalidateViews();
                    }
                }
            };

    private DragListener mDragListener =
        new DragListener() {

            // ARGB colour with alpha 0xe0, used as the row background while it is dragged.
            int backgroundColor = 0xe0103010;
            int defaultBackgroundColor;
            
            public void onDrag(int x, int y, ListView listView) {
                
            }

            // Hides the original row and its icon during the drag, and saves the row's
            // drawing-cache background colour so onStopDrag can put it back.
            public void onStartDrag(View itemView) {
                itemView.setVisibility(View.INVISIBLE);
                defaultBackgroundColor = itemView.getDrawingCacheBackgroundColor();
                itemView.setBackgroundColor(backgroundColor);
                ImageView iv = (ImageView)itemView.findViewById(R.id.ImageView01);
                if (iv != null) iv.setVisibility(View.INVISIBLE);
            }

            // Reverses onStartDrag: shows the row and icon again and restores the saved background
            // colour.
            public void onStopDrag(View itemView) {
                itemView.setVisibility(View.VISIBLE);
                itemView.setBackgroundColor(defaultBackgroundColor);
                ImageView iv = (ImageView)itemView.findViewById(R.id.ImageView01);
                if (iv != null) iv.setVisibility(View.VISIBLE);
            }

            
        };

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dragndroplistview);
        
        // creating connection detector class instance
        cd = new ConnectionDetector(getApplicationContext());
        
        store = new StoreData(getApplicationContext());
        
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// Both tokens are null until sendTweetNow has stored them; callTwitter reads them again
		// before it decides whether to log in.
		accessToken = settings.getString("twitter_access_token", null);
		accessTokenSecret = settings.getString("twitter_access_token_secret", null);
        
        LinearLayout l = (LinearLayout) findViewById(R.id.bgdrap);
        // Sets the background drawable's alpha to 100 out of 255, so it is partly transparent.
        l.getBackground().setAlpha(100);
        
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        
        // Sets the shared helper's tweet flag each time this screen is created.
        GlobalVariables.helper.setTweet("tweetsettings");
        
        mySQLiteAdapter = new SQLiteAdapter(this);
		mySQLiteAdapter.openToWrite();
        Cursor c = mySQLiteAdapter.getTab();
        // events count in sqlite
        if (c.getCount() > 0) {
        	c.moveToPosition(0);
			front = c.getString(1);
			c.moveToPosition(1);
			news = c.getString(1);
			c.moveToPosition(2);
			opinion = c.getString(1);
			c.moveToPosition(3);
			sports = c.getString(1);
			c.moveToPosition(4);
			business = c.getString(1);
			c.moveToPosition(5);
			entertainment = c.getString(1);
			c.moveToPosition(6);
			life = c.getString(1);
			c.moveToPosition(7);
			career = c.getString(1);
			// The array is rebuilt here because the static initializer ran before these names had
			// values.
			mListContent = new String[]{ front, news, opinion, sports, business, entertainment, life, career };
        } else {
        	// Defaults used when the tab table is empty; the array below keeps the same row order
        	// as the branch above.
        	front = "Frontpage";
    		news = "News";
    		opinion = "Opinion";
    		business = "Business";
    		sports = "Sports";
    		entertainment = "Entertainment";
    		career = "Career Guide";
    		life = "Lifestyle";
    		mListContent = new String[]{ front, news, opinion, sports, business, entertainment, life, career };
        }
		// Cursor and adapter are closed before the names are used, since the values are already
		// copied into the static fields.
		c.close();
		mySQLiteAdapter.close();
        
                    
        // Copies the names into the mutable list, because the adapter reorders this list and not
        // the array.
        for (int i = 0; i < mListContent.length; i++) {
        	content.add(mListContent[i]);
		}

        
        // Each row inflates R.layout.dragitem and shows its string in R.id.TextView01.
        setListAdapter(new DragNDropAdapter(this,
                new int[] {R.layout.dragitem},
                new int[] {R.id.TextView01},
                content));
        
        ListView listView = getListView();
        
        // The drag listeners are attached only when the layout's list view is a DragNDropListView;
        // otherwise the list shows but cannot be reordered.
        if (listView instanceof DragNDropListView) {
            ((DragNDropListView) listView).setDropListener(mDropListener);
            ((DragNDropListView) listView).setRemoveListener(mRemoveListener);
            ((DragNDropListView) listView).setDragListener(mDragListener);
        } 
        
        EditText d = (EditText) findViewById(R.id.fullname);
        // Touching the name field shows button1; returning false lets the EditText still handle
        // the touch for focus and the keyboard.
        d.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				Button b = (Button) findViewById(R.id.button1);
				b.setVisibility(View.VISIBLE);
				return false;
			}
		});
        // When actionId equals KeyEvent.KEYCODE_BACK, button1 is hidden and the event is consumed;
        // any other action is passed on.
        d.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean rv = false;
				if (actionId == KeyEvent.KEYCODE_BACK) {
					Button b = (Button) findViewById(R.id.button1);
					b.setVisibility(View.GONE);
					rv = true;
				}
				return rv;
			}
		});
    
        // Pre-checks the checkbox that matches the stored font before the click handlers below are
        // attached.
        fontSelect();
        
        final CheckBox chk1 = (CheckBox) findViewById(R.id.checkBox1);
		final CheckBox chk2 = (CheckBox) findViewById(R.id.checkBox2);
		final CheckBox chk3 = (CheckBox) findViewById(R.id.checkBox3);

		// The three boxes act as a single choice: clicking one unchecks the other two. Clicking a
		// box that is already checked unchecks it and leaves none checked, and saveFont then
		// refuses to save.
		chk1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				chk2.setChecked(false);
				chk3.setChecked(false);
			}
		});
		chk2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				chk1.setChecked(false);
				chk3.setChecked(false);
			}
		});
		chk3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				chk2.setChecked(false);
				chk1.setChecked(false);
			}
		});
    }

	/**
	 * Runs the table rewrite on loadTAB's background thread; loadTAB finishes this activity when
	 * the rewrite is done.
	 */
	public void saveDb(View v) {
		loadTAB l = new loadTAB(DragNDropListActivity.this);
    	l.execute();
	}
	
    /**
     * Reads the tokens again because clearCredential may have wiped them. Login starts only when
     * online and at least one token is missing; with both present, nothing happens.
     */
    public void callTwitter() {
		// check twitter login status
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		accessToken = settings.getString("twitter_access_token", null);
		accessTokenSecret = settings.getString("twitter_access_token_secret", null);
        
        // check if InternetConnection is present
        if (cd.isConnectingToInternet()) {
			if ((this.accessToken == null) || (this.accessTokenSecret == null)) {
				loadTwitter l = new loadTwitter(); 
		        l.execute();
			}
        } else {
			// Internet Connection is not present
			AlertDialog.Builder a = new AlertDialog.Builder(DragNDropListActivity.this);
			a.setMessage("Please connect to the Internet.");
			a.setPositiveButton("OK", null);
			AlertDialog b = a.create();
			b.show();
        }
    }
    
    /**
     * Opens a new Facebook session with basic_info and email permissions and makes it the active
     * session, so onActivityResult can pass it the login result. On success the callback fetches
     * the user, stores "First Last" as the name and sets the "fblogin" flag that logoutFB checks.
     */
    public void callFacebook() {
    	Session s = new Session(DragNDropListActivity.this);
		Session.setActiveSession(s);
		Session.OpenRequest request = new Session.OpenRequest(DragNDropListActivity.this);
		request.setPermissions(Arrays.asList("basic_info","email"));
		request.setCallback(new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				if (session.isOpened()) {					
					Request.newMeRequest(session, new Request.GraphUserCallback() {
						@Override
						public void onCompleted(GraphUser user, Response response) {
							Toast.makeText(DragNDropListActivity.this.getBaseContext(), "success", Toast.LENGTH_LONG).show();
							String fullname = user.getFirstName()+" "+user.getLastName();
							store.setFbName(fullname);
							store.setFbLogin("fblogin");
						}
					}).executeAsync();
				}
				else {
					Toast.makeText(DragNDropListActivity.this.getBaseContext(), "failed", Toast.LENGTH_LONG).show();
				}
			}
	  	});
		s.openForRead(request);
    }
    
	@Override
	protected void onActivityResult(int requestcode, int resultcode, Intent data) {
		// Passes every result to the active Facebook session first so its login flow can finish,
		// then checks separately for the Twitter web view result.
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().onActivityResult(this, requestcode, resultcode, data);
		}
		// Only a successful return with request code TWITTER_AUTH (0) starts the access-token
		// exchange with the returned intent.
		if (requestcode ==  TWITTER_AUTH && resultcode == RESULT_OK) {
			sendTweetNow sn = new sendTweetNow(data);
			sn.execute();
		}
	}
	
    /**
     * Deletes every tab row and inserts the eight names in list order, so the row order matches
     * the order the user left on screen and onCreate reads back. Needs at least eight entries in
     * content, or get throws IndexOutOfBoundsException.
     */
    public void insertToDb() {
    	mySQLiteAdapter = new SQLiteAdapter(this);
		mySQLiteAdapter.openToWrite();
		mySQLiteAdapter.deleteTab();
		mySQLiteAdapter.insertTab(content.get(0));
		mySQLiteAdapter.insertTab(content.get(1));
		mySQLiteAdapter.insertTab(content.get(2));
		mySQLiteAdapter.insertTab(content.get(3));
		mySQLiteAdapter.insertTab(content.get(4));
		mySQLiteAdapter.insertTab(content.get(5));
		mySQLiteAdapter.insertTab(content.get(6));
		mySQLiteAdapter.insertTab(content.get(7));
		mySQLiteAdapter.close();
		GlobalVariables.helper.setTabCateg(1);
    }


    /**
     * Closes the screen without writing the tab order, and sets the helper's tab flag to "test"
     * instead of "tabupdate".
     */
    public void cancelDb(View v) {
    	finish();
    	GlobalVariables.helper.setTab("test");
    }
    
    /**
     * True when any active network is reported, even if it is not yet connected; null means no
     * network at all.
     */
    private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}
    
    public void alertBuilder(String message) {
    	AlertDialog.Builder a = new AlertDialog.Builder(DragNDropListActivity.this);
    	a.setMessage(message);
    	a.setPositiveButton("OK", null);
    	AlertDialog b = a.create();
    	b.show();
    }
    
    private String getmessage = "No Internet Connection.";

    /**
     * Offline shows an alert. When the stored flag says logged in, confirming closes the session,
     * marks the flag logged out and starts a new login at once. Otherwise it goes straight to
     * login.
     */
    public void logoutFB(View v) {
    	if (!isNetworkAvailable()) {
			alertBuilder(getmessage);
		} else if (store != null) {
    		if (store.getFbLogin().equals("fblogin")) {
			AlertDialog.Builder a = new AlertDialog.Builder(DragNDropListActivity.this);
			a.setMessage("You are currently logged-in as "+store.getFbName()+". Do you want to logout?");
			a.setPositiveButton("YES", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					callFacebookLogout(DragNDropListActivity.this);
					store.setFbLogin("fblogout");
					callFacebook();
				}
			});
			a.setNegativeButton("No", null);
			AlertDialog b = a.create();
			b.show();
    		} else {
    			callFacebook();
    		}
    	}
    }
    /**
     * Same flow as logoutFB for Twitter: confirming wipes the stored preferences, marks the flag
     * logged out and calls callTwitter, which then finds the tokens missing and starts a new
     * login.
     */
    public void connectTwitter(View v) {
    	if (!isNetworkAvailable()) {
			alertBuilder(getmessage);
		} else if (store != null) {
    		if (store.getTwitterLogin().equals("twitterlogin")) {
    			AlertDialog.Builder a = new AlertDialog.Builder(DragNDropListActivity.this);
    			a.setMessage("You are currently logged-in as "+store.getTwitterName()+". Do you want to logout?");
    			a.setPositiveButton("YES", new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int which) {
    					dialog.dismiss();
    					clearCredential();
    					store.setTwitterLogin("twitterlogout");
    					callTwitter();
    				}
    			});
    			a.setNegativeButton("No", null);
    			AlertDialog b = a.create();
    			b.show();
    		} else {
    			callTwitter();
    		}
    	}
    }
    
    /**
     * With no active session, one is created and made active so the cached token information can
     * still be cleared through it.
     */
    public void callFacebookLogout(Context context) {
    	Session session = Session.getActiveSession();
    	if (session != null) {
    		if (!session.isClosed()) {
    			session.closeAndClearTokenInformation();
    		}
    	} else {
    		session = new Session(context);
    		Session.setActiveSession(session);
    		session.closeAndClearTokenInformation();
    	}
    }
    
    /**
     * The clear() calls mark every key in the default preferences for removal, so the commit
     * empties all of them, including both Twitter token entries.
     */
    public void clearCredential() {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = prefs.edit();
		edit.remove(accessToken).clear();
		edit.remove(accessTokenSecret).clear();
		edit.commit();
    }
    
    /**
     * Background task that writes the tab order and then finishes the activity passed to its
     * constructor.
     */
    private class loadTAB extends AsyncTask<Void, Integer, Void> {
        Activity a;
    	
	    public loadTAB(Activity parent) {
			a = parent;
		}

	    @Override
	    protected void onPreExecute() {
	    }

	    @Override
	    protected Void doInBackground(Void... arg0) {
	    	// Database work runs off the UI thread; content is read here without being copied.
	    	insertToDb();
			return null;
	    }

	    @Override
	    protected void onProgressUpdate(Integer... values) {}

	    @Override
	    protected void onPostExecute(Void result) {
	    	// Runs on the UI thread after the write; the "tabupdate" flag is set before the
	    	// activity is closed.
	    	GlobalVariables.helper.setTab("tabupdate");
	    	a.finish();
	    }

	}

    /**
     * Toggles the tab panel. button1 follows its visibility, and opening it hides the social, font
     * and cache panels and the font button.
     */
    public void clickTab(View v) {
    	LinearLayout la = (LinearLayout) findViewById(R.id.tab);
    	Button b = (Button) findViewById(R.id.button1);
    	if (la.getVisibility() == View.VISIBLE) {
    		la.setVisibility(LinearLayout.GONE);
    		b.setVisibility(View.GONE);
    	} else {
            la.setVisibility(LinearLayout.VISIBLE);
            LinearLayout la2 = (LinearLayout) findViewById(R.id.socialmedia);
            la2.setVisibility(LinearLayout.GONE);
            b.setVisibility(View.VISIBLE);
            LinearLayout la3 = (LinearLayout) findViewById(R.id.fontdaw);
            la3.setVisibility(LinearLayout.GONE);
            Button b2 = (Button) findViewById(R.id.btn_Font);
            b2.setVisibility(View.GONE);
            LinearLayout la4 = (LinearLayout) findViewById(R.id.clearCache);
            la4.setVisibility(LinearLayout.GONE);
    	}
    }
    /**
     * Toggles the social media panel; opening it hides the other panels and both action buttons.
     */
    public void clickMedia(View v) {
    	LinearLayout la = (LinearLayout) findViewById(R.id.socialmedia);
    	if(la.getVisibility() == View.VISIBLE) {
        	la.setVisibility(LinearLayout.GONE);
        } else {
            la.setVisibility(LinearLayout.VISIBLE);
            LinearLayout la2 = (LinearLayout) findViewById(R.id.tab);
            la2.setVisibility(LinearLayout.GONE);
            Button b = (Button) findViewById(R.id.button1);
            b.setVisibility(View.GONE);
            LinearLayout la3 = (LinearLayout) findViewById(R.id.fontdaw);
            la3.setVisibility(LinearLayout.GONE);
            Button b2 = (Button) findViewById(R.id.btn_Font);
            b2.setVisibility(View.GONE);
            LinearLayout la4 = (LinearLayout) findViewById(R.id.clearCache);
            la4.setVisibility(LinearLayout.GONE);
        }
    }

    /**
     * Toggles the font panel; btn_Font is shown only while this panel is open.
     */
    public void clickFont(View v) {
    	LinearLayout la = (LinearLayout) findViewById(R.id.fontdaw);
    	if(la.getVisibility() == View.VISIBLE) {
        	la.setVisibility(LinearLayout.GONE);
        	Button b2 = (Button) findViewById(R.id.btn_Font);
        	b2.setVisibility(View.GONE);
        } else {
        	Button b2 = (Button) findViewById(R.id.btn_Font);
        	b2.setVisibility(View.VISIBLE);
            la.setVisibility(LinearLayout.VISIBLE);
            LinearLayout la2 = (LinearLayout) findViewById(R.id.tab);
            la2.setVisibility(LinearLayout.GONE);
            LinearLayout la3 = (LinearLayout) findViewById(R.id.socialmedia);
            la3.setVisibility(LinearLayout.GONE);
            Button b = (Button) findViewById(R.id.button1);
            b.setVisibility(View.GONE);
            LinearLayout la4 = (LinearLayout) findViewById(R.id.clearCache);
            la4.setVisibility(LinearLayout.GONE);
        }
    }

    /**
     * Toggles the cache panel; opening it hides the other panels and button1, but leaves btn_Font
     * as it is.
     */
    public void clickCache(View v) {
    	LinearLayout la = (LinearLayout) findViewById(R.id.clearCache);
    	if(la.getVisibility() == View.VISIBLE) {
        	la.setVisibility(LinearLayout.GONE);
        } else {
            la.setVisibility(LinearLayout.VISIBLE);
            LinearLayout la2 = (LinearLayout) findViewById(R.id.tab);
            la2.setVisibility(LinearLayout.GONE);
            LinearLayout la3 = (LinearLayout) findViewById(R.id.socialmedia);
            la3.setVisibility(LinearLayout.GONE);
            Button b2 = (Button) findViewById(R.id.button1);
            b2.setVisibility(View.GONE);
            LinearLayout la4 = (LinearLayout) findViewById(R.id.fontdaw);
            la4.setVisibility(LinearLayout.GONE);
        }
    }
    
    /**
     * Deletes the cache directory if it exists and resets the helper's value to "una". The success
     * dialog is shown whether or not anything was deleted.
     */
    public void clearButton(View v) {
    	if (TEMP.exists()) {
    		DeleteRecursive(TEMP);
    	}
    	GlobalVariables.helper.setJunaioLAST("una");

    	AlertDialog alertDialog = new AlertDialog.Builder(DragNDropListActivity.this).create();
    	alertDialog.setMessage("Success.");
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.show();
    }

    /**
     * Deletes children before their parent, because File.delete fails on a non-empty directory;
     * each delete's boolean result is ignored.
     */
    void DeleteRecursive(File fileOrDirectory) {
   	    if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles())
            	DeleteRecursive(child);
   	    }
        fileOrDirectory.delete();
    }

    /**
     * Reads the first font row's column 1 and checks the box for "Sabon.otf", "Garamond.ttf" or
     * "HelveticaNeueLTCom.ttf". Any other name, or no row, leaves the boxes as the layout defines
     * them.
     */
    public void fontSelect() {
    	// font selection
		final CheckBox chk1 = (CheckBox) findViewById(R.id.checkBox1);
		final CheckBox chk2 = (CheckBox) findViewById(R.id.checkBox2);
		final CheckBox chk3 = (CheckBox) findViewById(R.id.checkBox3);
		mySQLiteAdapter = new SQLiteAdapter(this);
        mySQLiteAdapter.openToRead();
        Cursor c = mySQLiteAdapter.getFont();
        // events count in sqlite
        if (c.getCount() > 0) {
			c.moveToFirst();
			if (c.getString(1).equals("Sabon.otf")) {
				chk1.setChecked(true);
				chk2.setChecked(false);
				chk3.setChecked(false);
			} else if (c.getString(1).equals("Garamond.ttf")) {
				chk1.setChecked(false);
				chk2.setChecked(true);
				chk3.setChecked(false);
			} else if (c.getString(1).equals("HelveticaNeueLTCom.ttf")) {
				chk1.setChecked(false);
				chk2.setChecked(false);
				chk3.setChecked(true);
			}
        } 
		c.close();
		mySQLiteAdapter.close();

    }
    
    /**
     * With no box checked it shows an alert and stays open. Otherwise it maps the checked box to a
     * font file name, updates the single font row if one exists or inserts one, publishes the name
     * through the helper and finishes.
     */
    public void saveFont(View v) {
    	final CheckBox chk1 = (CheckBox) findViewById(R.id.checkBox1);
		final CheckBox chk2 = (CheckBox) findViewById(R.id.checkBox2);
		final CheckBox chk3 = (CheckBox) findViewById(R.id.checkBox3);
		if (chk1.isChecked() != true && chk2.isChecked() != true && chk3.isChecked() != true) {
			AlertDialog alertDialog = new AlertDialog.Builder(DragNDropListActivity.this).create();
			alertDialog.setMessage("Check a font to proceed.");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			alertDialog.show();
		} else {
			// Each match also needs the box label to equal "Sabon", "Garamond" or "Helvetica Neue"
			// exactly; if none matches, getfont keeps its earlier value, which is null on first
			// use.
			if (chk1.getText().toString().equals("Sabon") && chk1.isChecked()) {
				getfont = "Sabon.otf";
			} else if (chk2.getText().toString().equals("Garamond") && chk2.isChecked()) {
				getfont = "Garamond.ttf";
			} else if (chk3.getText().toString().equals("Helvetica Neue") && chk3.isChecked()) {
				getfont = "HelveticaNeueLTCom.ttf";
			}
			
			mySQLiteAdapter = new SQLiteAdapter(DragNDropListActivity.this);
			mySQLiteAdapter.openToRead();
			Cursor f = mySQLiteAdapter.getFont();
			// The row count only decides whether to update or insert; the cursor is closed before
			// the write is made.
			int aw = f.getCount();
			f.close();
			mySQLiteAdapter.close();
			if (aw > 0) {
				// Update Query Here
				mySQLiteAdapter = new SQLiteAdapter(DragNDropListActivity.this);
				mySQLiteAdapter.openToRead();
				Cursor f2 = mySQLiteAdapter.updateFont(getfont);
				f2.moveToFirst();
				f2.close();
				mySQLiteAdapter.close();
				
				GlobalVariables.helper.setFont(getfont);
			} else {
				// Insert Query Here
				mySQLiteAdapter = new SQLiteAdapter(DragNDropListActivity.this);
				mySQLiteAdapter.openToWrite();
				mySQLiteAdapter.insertFont(getfont);
				mySQLiteAdapter.close();
				
				GlobalVariables.helper.setFont(getfont);
			}
			finish();
		}
    }
    
    // AsyncTask
    private class loadTwitter extends AsyncTask<Void, Void, Void> {
    /**
     * Fetches an OAuth request token on a background thread behind a dialog that cannot be
     * cancelled, then opens the authentication page in TwitterWebviewActivity for a result.
     */
    ProgressDialog prog;
    
    @Override
    protected void onPreExecute() {
            super.onPreExecute();
            //Start Progress Dialog (Message)
            prog = new ProgressDialog(DragNDropListActivity.this);
            prog.setMessage("Connecting to Twitter...");
            prog.setCancelable(false);
            prog.show();
    }

    @Override
    protected Void doInBackground(Void... arg0) {
            mTwitter = new TwitterFactory().getInstance();
            // Cleared first so a token from an earlier attempt is never used after a failed
            // request.
            mRequestToken = null;
            mTwitter.setOAuthConsumer("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");

            String callbackURL = getResources().getString(R.string.twitter_callback);
            try {
                    // The callback URL comes from the string resource R.string.twitter_callback;
                    // on TwitterException the token stays null.
                    mRequestToken = mTwitter.getOAuthRequestToken(callbackURL);
            }
            catch (TwitterException e) {
                    e.printStackTrace();
            }
            
            return null;
    }

    protected void onPostExecute(Void params) {
        super.onPostExecute(params);
        //Stop Progress Dialog
        prog.dismiss();
        // no request token when the Twitter request failed
        if (mRequestToken == null) {
            // The dialog is already dismissed, so a failed request just returns and no web view
            // opens.
            return;
        }
        //Open WebView
        Intent i = new Intent(DragNDropListActivity.this, TwitterWebviewActivity.class);
        // The web view activity receives the authentication URL under the extra key "URL".
        i.putExtra("URL", mRequestToken.getAuthenticationURL());
    	startActivityForResult(i,TWITTER_AUTH);
    }
    }
    
    // AsyncTask
    private class sendTweetNow extends AsyncTask<Void, Void, Void> {
        private String message;
        ProgressDialog prog;
        private boolean error_tw = false;
        /**
         * Result intent from the web view, expected to carry the "oauth_verifier" extra.
         */
        Intent gdata;
        public sendTweetNow(Intent data) {
            super();
            this.gdata = data;
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //Start Progress Dialog (Message)
            prog = new ProgressDialog(DragNDropListActivity.this);
            prog.setMessage("Please wait...");
            prog.setCancelable(false);
            prog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Without a verifier, nothing is stored and the task only shows and dismisses its
            // dialog.
            String oauthVerifier = (String) gdata.getExtras().get("oauth_verifier");
            if (oauthVerifier != null) {
                    try {
                    	// Uses the mTwitter instance that loadTwitter created and that holds the
                    	// request token, so this must run in the same activity instance after
                    	// loadTwitter.
                    	AccessToken at  = mTwitter.getOAuthAccessToken(oauthVerifier);
                        String theToken   = at.getToken();
                        String theTokenSecret  = at.getTokenSecret();
                        //Saved

        				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(DragNDropListActivity.this);
                        SharedPreferences.Editor editor = settings.edit();
                        // Same keys that onCreate and callTwitter read, so a later callTwitter
                        // sees both tokens and skips login.
                        editor.putString("twitter_access_token", theToken);
                        editor.putString("twitter_access_token_secret", theTokenSecret);
                        editor.commit();

                        // Looks up the user by id to get the screen name that connectTwitter shows
                        // in its logout prompt, and sets the "twitterlogin" flag that prompt
                        // checks.
                        long userID = at.getUserId();
                        User user = mTwitter.showUser(userID);
                        store.setTwitterLogin("twitterlogin");
                        store.setTwitterName(user.getScreenName());
                    } catch (TwitterException e) {
                            e.printStackTrace();
                    }
            }
            return null;
        }
        
        @Override
        protected void onPostExecute(Void params) {
            super.onPostExecute(params);
            //Stop Progress Dialog
            prog.dismiss();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Recreates StoreData on every resume, so the login checks use a fresh instance after
        // returning from the web view or the Facebook login.
        store = new StoreData(getApplicationContext());
    }

}
