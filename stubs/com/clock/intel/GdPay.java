/*
 * Stand-in for the youyi channel SDK (com.clock.intel), a sign-in and billing service that no
 * registry serves. It checks the init ids, signs in with a made-up openId and token once init has
 * succeeded, and answers every payment unpaid (result code 101) unless a test's own call to
 * setPaidForTest has set it to paid (100). A test can also have the next payment cancelled, which
 * comes back unpaid with no intent.
 */
package com.clock.intel;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.util.UUID;

public final class GdPay {

    public static final int PAID = 100;
    public static final int UNPAID = 101;

    private static volatile boolean sInitDone = false;
    private static volatile boolean sPaid = false;
    private static volatile boolean sCancelNext = false;

    private GdPay(){
    }

    /**
     * For tests only: what the next payments answer.
     */
    public static void setPaidForTest(boolean paid){
        sPaid = paid;
    }

    /**
     * For tests only: the user cancels the next payment.
     */
    public static void cancelNextPayForTest(){
        sCancelNext = true;
    }

    public static void init(Activity activity,GdInitListener listener,String appId,String sourceId){
        sInitDone = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(sourceId);
        listener.onInitFinish(sInitDone ? 1 : 0,sInitDone ? "ok" : "appId or sourceId is empty");
    }

    public static void login(Activity activity,OnLoginListener listener){
        if(!sInitDone){
            listener.onReslut(new LgResult(401,null,null,"not initialised"));
            return;
        }
        String openId = "open_" + UUID.randomUUID().toString().replace("-","").substring(0,12);
        listener.onReslut(new LgResult(200,openId,UUID.randomUUID().toString(),"login ok"));
    }

    public static void requestPay(Activity activity,boolean is_online,int unit_price,int quantity,
                                  String goods_id,String goods_name,String user_order_id,
                                  int requestType,String extra,GdPayListener listener){
        if(sCancelNext){
            sCancelNext = false;
            listener.onPayResult(requestType,UNPAID,null);
            return;
        }
        int resultCode = sPaid ? PAID : UNPAID;
        Intent data = new Intent();
        data.putExtra("order_price",unit_price * quantity);
        data.putExtra("order_id",user_order_id);
        data.putExtra("pay_order_id","yl_" + UUID.randomUUID().toString().replace("-",""));
        data.putExtra("pay_result_id",String.valueOf(resultCode));
        data.putExtra("pay_result_msg",sPaid ? "paid " + goods_name : "unpaid " + goods_name);
        listener.onPayResult(requestType,resultCode,data);
    }
}
