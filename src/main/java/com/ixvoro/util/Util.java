package com.ixvoro.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.ixvoro.beauty.R;

import java.util.Calendar;

public class Util {

    /** cur falls on the calendar day after last */
    public static boolean isNextDayLaunch(long last, long cur) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(last);
        day.add(Calendar.DAY_OF_YEAR, 1);
        return isTodayLaunch(day.getTimeInMillis(), cur);
    }

    /** both times fall on the same calendar day */
    public static boolean isTodayLaunch(long last, long cur) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(last);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(cur);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** @return true when online; otherwise tells the user and returns false */
    public static boolean checkNetworkShowAlert(Activity activity) {
        if (isNetworkAvailable(activity)) {
            return true;
        }
        new AlertDialog.Builder(activity).setMessage(R.string.common_network_error)
                .setPositiveButton(android.R.string.ok, null).show();
        return false;
    }

    public static boolean isAppInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** runs job off the UI thread; the job posts its UI work through handler */
    public static void startBackgroundJob(Activity activity, Runnable job, Handler handler) {
        new Thread(job).start();
    }
}
