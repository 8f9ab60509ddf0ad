/*
 * Stand-in for the youyi channel SDK (com.clock.intel): a login answer, see GdPay.
 */
package com.clock.intel;

public class LgResult {

    private final int code;
    private final String openId;
    private final String tokenId;
    private final String msg;

    LgResult(int code,String openId,String tokenId,String msg){
        this.code = code;
        this.openId = openId;
        this.tokenId = tokenId;
        this.msg = msg;
    }

    public int getCode(){
        return code;
    }

    public String getOpenId(){
        return openId;
    }

    public String getTokenId(){
        return tokenId;
    }

    public String getMsg(){
        return msg;
    }
}
