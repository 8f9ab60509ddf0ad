/*
 * Reads the app's settings from the manifest's application meta-data through one shared instance.
 * getConf fetches the Bundle afresh on each call and wraps it in Conf, and callers such as the
 * platform client read their keys from Conf.DATA.
 */
package com.dh.framework;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dh.framework.exception.DHException;

public final class DHFramework {

    private static final DHFramework mInstance = new DHFramework();

    private DHFramework(){

    }

    public static DHFramework getInstance(){
        return mInstance;
    }

    /**
     * The app's settings: the manifest's application meta-data.
     */
    public Conf getConf(Context context){
        Bundle data = null;
        try{
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
            data = info.metaData;
        }catch(PackageManager.NameNotFoundException e){
            new DHException(e).log();
        }
        // A package that isn't found or has no meta-data gives an empty Bundle, so DATA is never
        // null and an absent key reads as null.
        return new Conf(data == null ? new Bundle() : data);
    }

    public static final class Conf {
        public final Bundle DATA;

        Conf(Bundle data){
            DATA = data;
        }
    }
}
