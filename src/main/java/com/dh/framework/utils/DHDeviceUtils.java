/*
 * Gathers device and app facts as strings, each read from Android on every call with nothing
 * cached. Several getters turn a missing service, package, permission or connection into an empty
 * string instead of an exception, so their results can go straight into a log map. The
 * random-string and date helpers share no state beyond the one SecureRandom.
 */
package com.dh.framework.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Device and app facts for the log's base info.
 */
public final class DHDeviceUtils {

    private static final String LETTERS_AND_DIGITS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final Random RANDOM = new SecureRandom();

    private DHDeviceUtils(){

    }

    /**
     * MD5 hex of the device's ids.
     */
    public static String getDeviceMD5(Context context){
        // The Android id and the build fingerprint are joined into one string before hashing, so
        // the result changes if either of them does.
        String ids = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID)
                + Build.FINGERPRINT;
        try{
            StringBuilder hex = new StringBuilder();
            // Each digest byte becomes two lowercase hex digits, with %02x reading a negative byte
            // as unsigned (0x0a gives "0a", -1 gives "ff"), so the 16-byte MD5 always yields 32
            // characters.
            for(byte b : MessageDigest.getInstance("MD5").digest(ids.getBytes(StandardCharsets.UTF_8))){
                hex.append(String.format("%02x",b));
            }
            return hex.toString();
        }catch(NoSuchAlgorithmException e){
            // An empty string stands for the case where no MD5 implementation is available.
            return "";
        }
    }

    public static String GetSystemVersionRelsase(){
        return Build.VERSION.RELEASE;
    }

    /**
     * "width*height" in pixels.
     */
    public static String GetRatio(Context context){
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A 1080 by 2340 screen gives "1080*2340"; the two values follow the current orientation.
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    public static String getVersionCode(Context context){
        try{
            // versionCode is the manifest's integer build number, returned as text; a failed
            // package lookup gives "".
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionCode);
        }catch(PackageManager.NameNotFoundException e){
            return "";
        }
    }

    /**
     * The active network's type name, "" when there is none.
     */
    public static String GetNetTypeName(Context context){
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Typical names are "WIFI" or "MOBILE"; a missing connectivity service and no active
        // network both give "".
        return info == null ? "" : info.getTypeName();
    }

    public static String GetBrand(){
        return Build.BRAND;
    }

    public static String GetPhoneModelName(){
        return Build.MODEL;
    }

    /**
     * "" where the system refuses the device id.
     */
    public static String GetPhoneIEMI(Context context){
        try{
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId needs the phone-state permission, and the SecurityException thrown
            // without it is caught below; a null id also becomes "".
            String imei = manager.getDeviceId();
            return imei == null ? "" : imei;
        }catch(SecurityException e){
            return "";
        }
    }

    /**
     * The wifi MAC address; type is not used.
     */
    public static String getWifiMac(Context context,int type){
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        // A missing wifi service or no connection info gives "".
        return info == null ? "" : info.getMacAddress();
    }

    /**
     * length letters and digits.
     */
    public static String getStringRandom(int length){
        StringBuilder builder = new StringBuilder(length);
        for(int i = 0; i < length; i++){
            // Each character is drawn uniformly from the 62 letters and digits; length 0 returns
            // "", and a negative length fails in the StringBuilder constructor.
            builder.append(LETTERS_AND_DIGITS.charAt(RANDOM.nextInt(LETTERS_AND_DIGITS.length())));
        }
        return builder.toString();
    }

    public static String getCurrentDate(){
        // A new formatter on each call means threads never share SimpleDateFormat state; the text
        // is in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault()).format(new Date());
    }

    public static long getCurrentTime(){
        // Milliseconds since the Unix epoch.
        return System.currentTimeMillis();
    }
}
