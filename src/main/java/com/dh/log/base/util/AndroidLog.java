/*
 * Sends console output to logcat at debug, warning and error level; the one-argument forms always
 * use the tag "DHLog", the two-argument forms use the caller's tag.
 */
package com.dh.log.base.util;

import android.util.Log;

/**
 * Console output through android.util.Log.
 */
public final class AndroidLog {

    private static final String TAG = "DHLog";

    private AndroidLog(){

    }

    public static void d(String log){
        Log.d(TAG,log);
    }

    public static void w(String log){
        Log.w(TAG,log);
    }

    public static void e(String log){
        Log.e(TAG,log);
    }

    public static void d(String tag,String log){
        Log.d(tag,log);
    }

    public static void w(String tag,String log){
        Log.w(tag,log);
    }

    public static void e(String tag,String log){
        Log.e(tag,log);
    }
}
