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

    public void verifyLogin(Activity activity,JsonObject jsonObject,final LoginResultCallback callback){
        DHUtils.post(activity,url(activity,LOGIN_PATH),jsonObject.toString(),
                new Answer<DHPlatformLoginResult>(DHPlatformLoginResult.class) {
                    @Override
                    void onResult(DHPlatformLoginResult result) {
                        callback.onResult(result);
                    }

                    @Override
                    public void onFailure(Throwable t,int errorNo,String strMsg) {
                        callback.onFailed(errorNo,strMsg);
                    }
                });
    }

    public void createOrder(Activity activity,DHPlatformPayInfo payInfo,final OrderResultCallback callback){
        DHUtils.post(activity,url(activity,ORDER_PATH),new Gson().toJson(payInfo),
                new Answer<DHPlatformOrderResult>(DHPlatformOrderResult.class) {
                    @Override
                    void onResult(DHPlatformOrderResult result) {
                        callback.onResult(result);
                    }

                    @Override
                    public void onFailure(Throwable t,int errorNo,String strMsg) {
                        callback.onFailed(errorNo,strMsg);
                    }
                });
    }

    private static String url(Context context,String path){
        return DHFramework.getInstance().getConf(context).DATA.getString("DH_PLATFORM_URL") + path;
    }

    /**
     * Reads a 2xx answer with Gson; an answer that doesn't read goes to onFailure.
     */
    private abstract static class Answer<T> extends AjaxCallBack<String> {
        private final Class<T> mType;

        Answer(Class<T> type){
            mType = type;
        }

        abstract void onResult(T result);

        @Override
        public void onSuccess(String body) {
            T result = null;
            try{
                result = new Gson().fromJson(body,mType);
            }catch(JsonParseException e){
                // unreadable
            }
            if(result == null){
                onFailure(null,-1,"unreadable answer: " + body);
            }else{
                onResult(result);
            }
        }
    }
}
