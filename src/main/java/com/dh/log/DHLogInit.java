/*
 * Configures the logging SDK through a fluent Builder whose setters record each value both in a
 * Builder field and in a shared DHInitEntity. Builder.build copies the extra key/value map into
 * the entity. It then either creates the single DHLogInit instance or reapplies the new builder to
 * the existing one. Applying a builder pushes base info, attaches the entity to a handler,
 * registers that handler with DHLogManager, and on Android installs an uncaught-exception handler.
 */
package com.dh.log;

import android.content.Context;

import com.dh.log.base.exception.DHLogUncaughtExceptionHandler;
import com.dh.log.base.info.DHBaseHandler;
import com.dh.log.base.info.DHInitEntity;
import com.dh.log.base.util.DHLogUtils;
import com.dh.log.base.util.DHUtils;

import java.util.HashMap;
import java.util.Map;

public final class DHLogInit {

    /**
     * Stays null until the first Builder.build call, so getInstance returns null before then.
     */
    private static DHLogInit mDHInit;

    public static DHLogInit getInstance(){

        return mDHInit;
    }

    private Object mContext;

    private DHLogInit(Builder builder){
        build(builder);
    }

    /**
     * Runs on first creation and again on every later Builder.build, so each build overwrites
     * mContext and registers its handler anew. pushInfo must come before setEntity: setEntity
     * calls toJson, which sets the entity's map to null, so a later getMap would return null. Any
     * exception is caught and only logged, leaving the steps before it applied.
     */
    private void build(Builder builder){
        try{
            mContext = builder.mContext;
            if(builder.mBaseInfo != null){
                DHUtils.pushInfo(builder.mBaseInfo,builder.mEntity.getMap(),mContext);
            }
            if(builder.mHandler != null) {
                builder.mHandler.setEntity(builder.mEntity);
                DHLogManager.registerHander(builder.mHandler);
            }
            if(DHLogUtils.isAndroid()){
                // Only the thread that calls build gets this handler.
                Thread thread = Thread.currentThread();
                thread.setUncaughtExceptionHandler(new DHLogUncaughtExceptionHandler());
            }
        }catch(Exception e){
            DHLogger.e(e.toString());
        }
    }

    public static Builder builder(){
        return new Builder();
    }

    public static final class LoggerType{
        public static final int DEBUG       = 0;        //开发模式
        public static final int RELEASE     = 1;        //防护模式
    }

    public static final class ErrorHandle{
        public static final int NON         = 0;
        public static final int SAVE_LOCAL  = 1;
        public static final int SAVE_AUTO_SERVER = 2;
    }

    public static class Builder{
        String mTag = "";
        Object mContext;
        int mLoggerType = LoggerType.DEBUG;
        String mFileDirectory = "";
        /**
         * Stays 0, the same value as ErrorHandle.NON, unless errorHandle is called.
         */
        int mErrorHandle;
        String mUrl;
        /**
         * Entries from put reach the entity only when build runs; setMap receives this same map
         * object.
         */
        Map<String,String> map =new HashMap<>();
        Class<?> mBaseInfo;
        DHBaseHandler mHandler;
        DHInitEntity mEntity = new DHInitEntity();

        private Builder(){

        }

        public Builder tag(String tag){
            mTag = tag;
            mEntity.setTag(mTag);
            return this;
        }

        public Builder context(Context context){
            mContext = context;
            mEntity.setContext(mContext);
            return this;
        }

        public Builder loggerType(int type){
            mLoggerType = type;
            mEntity.setLoggerType(mLoggerType);
            return this;
        }

        public Builder errorHandle(int handle){
            mErrorHandle = handle;
            mEntity.setErrorHandle(mErrorHandle);
            return this;
        }

        /**
         * Kept only on the Builder and passed to DHUtils.pushInfo at build time; pushInfo is
         * skipped when no class was given.
         */
        public Builder baseInfo(Class<?> cls){
            mBaseInfo = cls;
            return this;
        }

        public Builder url(String url){
            mUrl = url;
            mEntity.setUrl(mUrl);
            return this;
        }

        public Builder fileDirectory(String fileDirectory){
            mFileDirectory = fileDirectory;
            mEntity.setFileDirectory(mFileDirectory);
            return this;
        }

        public Builder register(DHBaseHandler handler){
            mHandler = handler;
            return this;
        }

        public Builder put(String key,String content){
            map.put(key,content);
            return this;
        }

        public void build(){
            mEntity.setMap(map);
            if(mDHInit == null){
                mDHInit = new DHLogInit(this);
            }else{
                mDHInit.build(this);
            }
        }

    }
}
