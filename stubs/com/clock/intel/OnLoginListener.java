/*
 * Stand-in for the youyi channel SDK (com.clock.intel): see GdPay.
 */
package com.clock.intel;

public interface OnLoginListener {
    void onReslut(LgResult lgResult);
}
