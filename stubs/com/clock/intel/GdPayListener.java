/*
 * Stand-in for the youyi channel SDK (com.clock.intel): see GdPay.
 */
package com.clock.intel;

import android.content.Intent;

public interface GdPayListener {
    void onPayResult(int requestType,int resultCode,Intent data);
}
