package com.dh.log;

import com.dh.log.base.info.DHBaseHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes logs to every registered handler. Handlers are kept by their tag, so registering one
 * again replaces it instead of adding it twice.
 */
public final class DHLogManager {

    /**
     * Concurrent, so a handler can register while a log is being dispatched. Handler call order is
     * not defined.
     */
    private static final Map<String,DHBaseHandler> mHandlers = new ConcurrentHashMap<>();

    private DHLogManager(){

    }

    /**
     * A null tag throws NullPointerException, because the map refuses null keys.
     */
    public static void registerHander(DHBaseHandler handler){
        mHandlers.put(handler.tag(),handler);
    }

    public static void log(String tag,int logLevel,String log){
        for(DHBaseHandler handler : mHandlers.values()){
            handler.log(tag,logLevel,log);
        }
    }

    public static void log(String TAG,int loggerModel,boolean interceptor,String log,char level){
        // Echo is on only for the three *ECHO models. Each handler then also gets the plain log
        // right after the tagged one.
        boolean echo = loggerModel == DHLogger.LoggerModel.ECHO
                || loggerModel == DHLogger.LoggerModel.LOCALSAVE_ECHO
                || loggerModel == DHLogger.LoggerModel.UPSERVER_ECHO;
        for(DHBaseHandler handler : mHandlers.values()){
            handler.log(TAG,loggerModel,interceptor,log,level);
            if(echo){
                handler.log(log,level);
            }
        }
    }
}
