package com.dh.platform.entities;

/**
 * What the game pays for; sent to the platform server as JSON to make the order.
 */
public class DHPlatformPayInfo {

    /**
     * The field names are the JSON keys the server receives.
     */
    private int price;
    private String proName;
    private DHPlatformGameUserInfo gameUserInfo;

    public DHPlatformPayInfo(int price,String proName){
        this.price = price;
        this.proName = proName;
    }

    public void setGameUserInfo(DHPlatformGameUserInfo gameUserInfo) {
        this.gameUserInfo = gameUserInfo;
    }
}
