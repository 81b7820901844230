/*
 * Static helpers. isOnline reports a connection only when there is active network info that says
 * it is connected. getUserId reads the stored user id from the default shared preferences and
 * gives "" when none is stored.
 */
package com.brivatix.electionquiz.auth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.brivatix.electionquiz.servicecall.Constant;

public class CommonMethod {

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null NetworkInfo, as when there is no network at all, counts as offline rather than
        // throwing.
        return info != null && info.isConnected();
    }

    public static String getUserId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(Constant.PREF_USERID, "");
    }
}
