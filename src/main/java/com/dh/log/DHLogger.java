/*
 * Static logging front end. The one- and two-argument d, w and e check DHLogUtils.isAndroid on
 * every call and print through AndroidLog or JavaLog. The overloads with a logger model and
 * interceptor flag go through the private instance log to DHLogManager, adding a LoggerLevel
 * character. log(tag, level, text) forwards to DHLogManager's three-argument form.
 */
package com.dh.log;

import com.dh.log.base.util.AndroidLog;
import com.dh.log.base.util.DHLogUtils;
import com.dh.log.base.util.JavaLog;

/**
 * log 输出类
 */
public final class DHLogger {

    public static final class LoggerModel{
        public static final int UPSERVER = 1;
        public static final int LOCALSAVE = 2;
        public static final int ECHO = 3;
        public static final int LOCALSAVE_ECHO = 4;
        public static final int UPSERVER_ECHO = 5;
    }

    /**
     * DHBaseHandler.log(msg, level) switches on these characters, and any other character makes it
     * print nothing.
     */
    public static final class LoggerLevel{
        public static final char NOMAL     = 'd';
        public static final char WRONG     = 'w';
        public static final char ERROR     = 'e';
    }

    /**
     * Held only so the static four-argument methods can reach the private instance log; the class
     * keeps no other state.
     */
    private final static DHLogger mDHlogger = new DHLogger();

    /**
     * Returned by getDHLoggerVersion.
     */
    private static final String VERSION = "1.52";

    public static String getDHLoggerVersion(){return VERSION;}


    private DHLogger(){

    }

    public static void d(String log){
        if(DHLogUtils.isAndroid()){
            AndroidLog.d(log);
        }else{
            JavaLog.d(log);
        }
    }

    public static void w(String log){
        if(DHLogUtils.isAndroid()){
            AndroidLog.w(log);
        }else{
            JavaLog.w(log);
        }
    }

    public static void e(String log){
        if(DHLogUtils.isAndroid()){
            AndroidLog.e(log);
        }else{
            JavaLog.e(log);
        }
    }

    public static void d(String tag,String log){
        if(DHLogUtils.isAndroid()){
            AndroidLog.d(tag,log);
        }else{
            JavaLog.d(tag,log);
        }
    }

    public static void w(String tag,String log){
        if(DHLogUtils.isAndroid()){
            AndroidLog.w(tag,log);
        }else{
            JavaLog.w(tag,log);
        }
    }

    public static void e(String tag,String log){
        if(DHLogUtils.isAndroid()){
            AndroidLog.e(tag,log);
        }else{
            JavaLog.e(tag,log);
        }
    }

    public static void log(String tag,int logLevel,String log){
        DHLogManager.log(tag,logLevel,log);
    }

    public static void d(String TAG,int loggerModel, boolean interceptor,String log){
        mDHlogger.log(TAG,loggerModel, interceptor,log,LoggerLevel.NOMAL);
    }

    public static void w(String TAG,int loggerModel,boolean interceptor,String log){
        mDHlogger.log(TAG,loggerModel,interceptor,log,LoggerLevel.WRONG);
    }

    public static void e(String TAG,int loggerModel,boolean interceptor,String log){
        mDHlogger.log(TAG,loggerModel,interceptor,log,LoggerLevel.ERROR);
    }

    private void log(String TAG,int loggerModel,boolean interceptor,String log,char level){
        DHLogManager.log(TAG,loggerModel, interceptor,log,level);
    }

}
