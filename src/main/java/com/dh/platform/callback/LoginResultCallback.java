/*
 * Receives the outcome of the login check: the parsed server answer, or an error number and
 * message.
 */
package com.dh.platform.callback;

import com.dh.platform.entities.DHPlatformLoginResult;

public interface LoginResultCallback {
    void onResult(DHPlatformLoginResult dhsdkResult);

    void onFailed(int errorNo,String strMsg);
}
