/*
 * Reads and writes long values in the private "dh_sdk" preferences file. Each getInstance call
 * makes a new wrapper, but Android returns the same preferences object for the same name, so all
 * wrappers see the same data.
 */
package com.dh.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's values kept in SharedPreferences.
 */
public final class DHSPUtils {

    private static final String NAME = "dh_sdk";

    private final SharedPreferences mPreferences;

    private DHSPUtils(Context context){
        mPreferences = context.getSharedPreferences(NAME,Context.MODE_PRIVATE);
    }

    public static DHSPUtils getInstance(Context context){
        return new DHSPUtils(context);
    }

    public long getLong(String key,long defValue){
        return mPreferences.getLong(key,defValue);
    }

    public void setLong(String key,long value){
        // commit writes to disk before returning, so the calling thread waits; its boolean success
        // result is dropped.
        mPreferences.edit().putLong(key,value).commit();
    }
}
