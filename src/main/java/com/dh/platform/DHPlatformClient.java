/*
 * Sends the login check and the order to the platform server as JSON posts and turns the answers
 * into result objects. Both public calls go through post, which builds the url from the app
 * setting plus a fixed path, sends it on a new thread through DHUtils.post and parses a 2xx answer
 * with Gson. The callbacks therefore run on that background thread, not on the UI thread.
 */
package com.dh.platform;

import android.app.Activity;
import android.content.Context;

import com.dh.framework.DHFramework;
import com.dh.log.base.util.DHUtils;
import com.dh.platform.callback.LoginResultCallback;
import com.dh.platform.callback.OrderResultCallback;
import com.dh.platform.entities.DHPlatformLoginResult;
import com.dh.platform.entities.DHPlatformOrderResult;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * The platform server's client: the login check and the order. The server's address is the app
 * setting DH_PLATFORM_URL.
 */
public final class DHPlatformClient {

    private static final String LOGIN_PATH = "/platform/login";
    private static final String ORDER_PATH = "/platform/order";

    DHPlatformClient(){

    }

    public void verifyLogin(Activity activity,JsonObject jsonObject,LoginResultCallback callback){
        // Method references adapt the public callback to the private Result and Failed pair.
        post(activity,LOGIN_PATH,jsonObject.toString(),DHPlatformLoginResult.class,callback::onResult,callback::onFailed);
    }

    public void createOrder(Activity activity,DHPlatformPayInfo payInfo,OrderResultCallback callback){
        // Gson serializes payInfo's fields by name and leaves out gameUserInfo while it is null,
        // since Gson skips null fields by default.
        post(activity,ORDER_PATH,new Gson().toJson(payInfo),DHPlatformOrderResult.class,callback::onResult,callback::onFailed);
    }

    private interface Result<T> {
        void onResult(T result);
    }

    private interface Failed {
        void onFailed(int errorNo,String strMsg);
    }

    /**
     * Posts body to the server's path; a 2xx answer is read with Gson into type, and a failed post
     * or an answer that doesn't read goes to failed.
     */
    private static <T> void post(Context context,String path,String body,final Class<T> type,
                                 final Result<T> result,final Failed failed){
        // The url is the setting followed by the path; a missing setting makes the url begin with
        // "null", which fails to parse and reaches failed with -1.
        String url = DHFramework.getInstance().getConf(context).DATA.getString("DH_PLATFORM_URL") + path;
        DHUtils.post(context,url,body,new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String answer) {
                T value = null;
                try{
                    // JSON that doesn't match type throws JsonParseException, and an empty answer
                    // makes fromJson return null.
                    value = new Gson().fromJson(answer,type);
                }catch(JsonParseException e){
                    // unreadable
                }
                if(value == null){
                    // Both the unreadable and the empty case reach failed as -1, with the raw
                    // answer in the message.
                    failed.onFailed(-1,"unreadable answer: " + answer);
                }else{
                    result.onResult(value);
                }
            }

            @Override
            public void onFailure(Throwable t,int errorNo,String strMsg) {
                failed.onFailed(errorNo,strMsg);
            }
        });
    }
}
