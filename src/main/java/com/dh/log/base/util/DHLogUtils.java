package com.dh.log.base.util;

public final class DHLogUtils {

    private DHLogUtils(){

    }

    /**
     * True where the Android classes can be loaded.
     */
    public static boolean isAndroid(){
        try{
            Class.forName("android.os.Build");
            return true;
        }catch(ClassNotFoundException e){
            return false;
        }
    }
}
