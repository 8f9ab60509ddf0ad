package com.dh.log.base.util;

/**
 * Console output where Android is not there: d and w to System.out, e to System.err.
 */
public final class JavaLog {

    private JavaLog(){

    }

    public static void d(String log){
        System.out.println(log);
    }

    public static void w(String log){
        System.out.println(log);
    }

    public static void e(String log){
        System.err.println(log);
    }

    /**
     * The output looks like "tag: log".
     */
    public static void d(String tag,String log){
        d(tag + ": " + log);
    }

    public static void w(String tag,String log){
        w(tag + ": " + log);
    }

    public static void e(String tag,String log){
        e(tag + ": " + log);
    }
}
