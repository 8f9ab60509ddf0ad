/*
 * Stand-in for the youyi channel SDK (com.clock.intel), a sign-in and billing service that no
 * registry serves: see GdPay.
 */
package com.clock.intel;

public interface GdInitListener {
    void onInitFinish(int code,String msg);

    boolean onUpdateStart();

    boolean onUpdateEnd();
}
