/*
 * One shared holder for the platform server client; DHPlatformClient's constructor is
 * package-private, so code outside this package gets the client through here.
 */
package com.dh.platform;

public final class DHPlatform {

    private static final DHPlatform mInstance = new DHPlatform();

    private final DHPlatformClient mSDKCfg = new DHPlatformClient();

    private DHPlatform(){

    }

    public static DHPlatform getInstance(){
        return mInstance;
    }

    public DHPlatformClient getSDKCfg(){
        return mSDKCfg;
    }
}
