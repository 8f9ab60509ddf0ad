package com.dh.callback;

/**
 * The game's callback. type: 0 init, 1 login, 2 pay, 3 exit; code: 0 success, 1 failure.
 */
public interface IDHSDKCallback {
    /**
     * The callback may run on a background thread. For example, DHPlatformClient results arrive on
     * the posting thread.
     */
    void onDHSDKResult(int type,int code,String msg);
}
