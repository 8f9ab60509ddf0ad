/*
 * Receives the parsed order, or an error number (an HTTP status or -1) with its message.
 */
package com.dh.platform.callback;

import com.dh.platform.entities.DHPlatformOrderResult;

public interface OrderResultCallback {
    void onResult(DHPlatformOrderResult orderResult);

    void onFailed(int errorNo,String strMsg);
}
