/*
 * Base for handlers that DHLogInit registers with DHLogManager. Subclasses supply tag and the
 * five-argument log, and may override the three-argument log, which does nothing by default. They
 * receive the start-up DHInitEntity through setEntity.
 */
package com.dh.log.base.info;

import com.dh.log.DHLogger;

public abstract class DHBaseHandler {

    public abstract String tag();

    public abstract void log(String TAG,int loggerModel, boolean interceptor,String log, char logLevel);

    /* 默认不处理,子类按需覆盖 */
    public void log(String TAG,int type,String log){

    }

    /* 启动SDK传递的参数值 */
    public DHInitEntity entity;

    public DHInitEntity getEntity() {
        return entity;
    }

    /**
     * Serializes the entity's map at once, so afterwards the extra fields are read via getBaseJson
     * and getMap returns null. A null entity throws here.
     */
    public void setEntity(DHInitEntity entity) {
        this.entity = entity;
        this.entity.toJson();
    }

    /**
     * Frames msg between separator lines at the matching DHLogger level; a level other than 'd',
     * 'e' or 'w' prints nothing.
     */
    public void log(String msg,char level){
        switch (level){
            case DHLogger.LoggerLevel.NOMAL:
                DHLogger.d("========================");
                DHLogger.d(msg);
                DHLogger.d("========================");
                break;
            case DHLogger.LoggerLevel.ERROR:
                DHLogger.e("========================");
                DHLogger.e(msg);
                DHLogger.e("========================");
                break;
            case DHLogger.LoggerLevel.WRONG:
                DHLogger.w("========================");
                DHLogger.w(msg);
                DHLogger.w("========================");
                break;
        }

    }
}
