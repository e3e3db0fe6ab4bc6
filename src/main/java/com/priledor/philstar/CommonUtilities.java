package com.priledor.philstar;

import android.content.Context;
import android.content.Intent;

/**
 * Holds only static constants and a helper, so it is never instantiated.
 */
public final class CommonUtilities {
	
    /**
     * Google API project id registered to use GCM.
     */
    static final String SENDER_ID = "YOUR_GCM_SENDER_ID"; 

    static final String SERVER_URL = "http://news.example/mobile/android_notification_user";

    /**
     * Tag used on log messages.
     */
    static final String TAG = "Android Philstar";

    /**
     * Intent used to display a message in the screen.
     */
    static final String DISPLAY_MESSAGE_ACTION =
            "com.priledor.philstar.DISPLAY_MESSAGE";

    /**
     * Intent's extra that contains the message to be displayed.
     */
    static final String EXTRA_MESSAGE = "message";

    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void displayMessage(Context context, String message) {
        // Only receivers registered for DISPLAY_MESSAGE_ACTION get this; the text travels under
        // EXTRA_MESSAGE and a null message is sent as-is.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
