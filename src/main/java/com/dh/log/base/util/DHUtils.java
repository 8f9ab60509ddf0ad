/*
 * Helpers for the log SDK: filling a map from a DHBaseInfo subclass, posting JSON over HTTP, and
 * keeping log entries in a text file with one JSON array per line. syncPost makes the request on
 * the calling thread and reports through the AjaxCallBack before it returns; post only moves that
 * work to a new thread. The three file methods are synchronized on the class, so writing, reading
 * and clearing done through them never overlap.
 */
package com.dh.log.base.util;

import android.content.Context;

import com.dh.log.DHBaseInfo;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;

public final class DHUtils {

    /**
     * Connect and read timeouts in milliseconds.
     */
    private static final int TIMEOUT = 10000;

    private DHUtils(){

    }

    /**
     * Creates cls through its (Context) constructor and puts every tag with its value into map.
     * A failure is thrown to the caller.
     */
    public static void pushInfo(Class<?> cls,Map<String,String> map,Object context) throws Exception{
        // cls must be a DHBaseInfo subclass with a public constructor taking a Context, and
        // context must be a Context; otherwise the reflection or the cast throws. A tag listed
        // twice keeps its last value.
        DHBaseInfo info = (DHBaseInfo) cls.getConstructor(Context.class).newInstance(context);
        for(String tag : info.getTags()){
            map.put(tag,info.valueFromTag(tag));
        }
    }

    public static String getLanguage(){
        // The default locale's language code, such as "en" or "zh".
        return Locale.getDefault().getLanguage();
    }

    /**
     * POSTs content on the calling thread; the callback has run when this returns.
     */
    public static void syncPost(Context context,String url,String content,AjaxCallBack<String> callBack){
        HttpURLConnection connection = null;
        try{
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type","application/json; charset=utf-8");
            // Closing the body stream finishes sending the request before the status is read.
            try(OutputStream out = connection.getOutputStream()){
                out.write(content.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Any 2xx status counts as success: 200 and 204 pass, while 301 or 404 go to onFailure
            // with that status, its message and a null throwable.
            if(code / 100 == 2){
                callBack.onSuccess(read(connection.getInputStream()));
            }else{
                callBack.onFailure(null,code,connection.getResponseMessage());
            }
        }catch(IOException e){
            // Network errors, timeouts and a url that doesn't parse end up here with errorNo -1
            // and the exception's text as the message.
            callBack.onFailure(e,-1,e.toString());
        }finally{
            if(connection != null){
                // disconnect runs on every path, including when a callback throws a runtime
                // exception, which isn't caught here and goes on to the caller.
                connection.disconnect();
            }
        }
    }

    /**
     * The same as syncPost, on a background thread.
     */
    public static void post(final Context context,final String url,final String content,final AjaxCallBack<String> callBack){
        // Each call starts its own thread, so the callback runs on that thread and several posts
        // may finish in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                syncPost(context,url,content,callBack);
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException{
        // The try closes the stream once it has been read; the bytes are collected first and
        // decoded as UTF-8 only at the end, so a multibyte character split between two reads stays
        // intact.
        try(InputStream input = in){
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while((count = input.read(buffer)) != -1){
                out.write(buffer,0,count);
            }
            return out.toString("UTF-8");
        }
    }

    /**
     * Writes content as one line, making the folder where needed.
     */
    public static synchronized boolean writeStringToFile(String content,String path,boolean append){
        File file = new File(path);
        File parent = file.getParentFile();
        // A missing folder is created with its parents; if that fails, nothing is written and
        // false is returned.
        if(parent != null && !parent.exists() && !parent.mkdirs()){
            return false;
        }
        try(Writer writer = new OutputStreamWriter(new FileOutputStream(file,append),StandardCharsets.UTF_8)){
            // Newlines are removed so each call adds exactly one line, which readFile needs to
            // parse one entry per line; append false replaces the file.
            writer.write(content.replace("\n","") + "\n");
            return true;
        }catch(IOException e){
            return false;
        }
    }

    /**
     * One JSONArray a line; lines that don't parse are left out.
     */
    public static synchronized List<JSONArray> readFile(String path){
        List<JSONArray> list = new ArrayList<>();
        File file = new File(path);
        if(!file.exists()){
            // A file that doesn't exist yet reads as no entries.
            return list;
        }
        try(BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file),StandardCharsets.UTF_8))){
            String line;
            while((line = reader.readLine()) != null){
                try{
                    // Each line has to parse as one whole JSON array; a blank or broken line is
                    // skipped and the lines after it are still read.
                    list.add(new JSONArray(line));
                }catch(JSONException e){
                    // not an entry
                }
            }
        }catch(IOException e){
            // A read error keeps the entries parsed before it.
            e.printStackTrace();
        }
        return list;
    }

    public static synchronized void clearInfoForFile(String path){
        if(new File(path).exists()){
            try{
                // Opening without append cuts the file to zero bytes and leaves it in place; a
                // missing file is not created.
                new FileOutputStream(path).close();
            }catch(IOException e){
                e.printStackTrace();
            }
        }
    }
}
