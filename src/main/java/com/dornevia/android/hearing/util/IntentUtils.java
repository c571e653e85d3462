/*
 * Opens external content through ACTION_VIEW intents; the store link tries the store app first and
 * falls back to the web page.
 */
package com.dornevia.android.hearing.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtils {
    public static void openPlayStore(Context context, String packageName) throws android.content.ActivityNotFoundException {
        try {
            // If no app handles the market scheme, the web URL is tried instead. If that also
            // finds no activity, ActivityNotFoundException reaches the caller.
            openUrl(context, "market://details?id=" + packageName);
        } catch (android.content.ActivityNotFoundException anfe) {
            //Fall back to google play
            openUrl(context, "http://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    public static void openUrl(Context context, String url) throws android.content.ActivityNotFoundException {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-Activity Context start the activity. NO_HISTORY drops it from the
        // back stack once the user leaves.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
