/*
 * Holds the start-up settings gathered by DHLogInit.Builder, plus the caller's extra key/value
 * map, which toJson turns into a JSON string.
 */
package com.dh.log.base.info;

import java.util.Map;

import org.json.JSONObject;

/**
 * 启动SDK参数实体
 */
public class DHInitEntity {

    private String tag = "";
    private Object    context;
    private int       loggerType = 0;
    private String    fileDirectory = "";
    /**
     * Null until toJson runs with a non-null map; getBaseJson returns it.
     */
    private String json;
    private Map<String,String> map;
    private String url;
    private int errorHandle;

    public Object getContext() {
        return context;
    }

    public void setContext(Object mContext) {
        this.context = mContext;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getLoggerType() {
        return loggerType;
    }

    public void setLoggerType(int loggerType) {
        this.loggerType = loggerType;
    }

    public String getFileDirectory() {
        return fileDirectory;
    }

    public void setFileDirectory(String fileDirectory) {
        this.fileDirectory = fileDirectory;
    }

    public int getErrorHandle() {
        return errorHandle;
    }

    public void setErrorHandle(int errorHandle) {
        this.errorHandle = errorHandle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }

    public String getBaseJson() {
        return json;
    }

    /**
     * Only the first call with a map does work: a map {"a"="1"} becomes the string {"a":"1"} and
     * the map is set to null. Later calls therefore leave json unchanged. If setMap was never
     * called, json stays null.
     */
    public void toJson(){

        if(map != null){
            JSONObject object = new JSONObject(map);
            json = object.toString();
            map = null;
        }
    }

}
