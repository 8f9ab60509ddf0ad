package com.dh.platform;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.platform.entities.DHPlatformGameUserInfo;
import com.dh.platform.entities.DHPlatformPayInfo;

/**
 * A channel adapter. Results reach the game as onDHSDKResult(type, code, msg) with type 0 init,
 * 1 login, 2 pay and 3 exit.
 */
public abstract class IDHPlatformUnion {

    /**
     * Reports the channel SDK's version string.
     */
    public abstract String sdkVersion();

    /**
     * opType is one of DHPlatformGameUserInfo's op types.
     */
    public abstract void setGameUserInfo(Activity activity,String opType,DHPlatformGameUserInfo gameUserInfo);

    public abstract void init(Activity activity,IDHSDKCallback dhsdkCallback);

    public abstract void login(Activity activity,IDHSDKCallback dhsdkCallback);

    public abstract void pay(Activity activity,DHPlatformPayInfo dhsdkPayInfo,IDHSDKCallback dhsdkCallback);

    public abstract void logout(Activity activity,IDHSDKCallback dhsdkCallback);

    public abstract void onDestroy(Activity activity);

    /**
     * For a channel with no exit screen of its own: the game may close.
     */
    public void exit(Activity activity,IDHSDKCallback dhsdkCallback){
        dhsdkCallback.onDHSDKResult(3,0,"exit ok");
    }
}
