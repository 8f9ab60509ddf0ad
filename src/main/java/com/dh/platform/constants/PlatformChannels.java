/*
 * Names the platform's channels as strings and gives them two numbering schemes: LoginTypes for
 * login channels and PayTypes for payment channels. Each scheme converts in both directions.
 * parseChannel maps a name to an int id without touching instance state, and getChannel maps the
 * id given to the constructor back to a name. The two schemes agree on ALL = 0, GOOGLE = 1, NULL =
 * -2, 5 for CHANNEL_NAVER and 6 for CHANNEL_ESOUL, but ids 7 and 8 name different channels in
 * each, so an id only has meaning together with its class.
 */
package com.dh.platform.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class PlatformChannels {
    public static final String PLATFORM_TYPE_KEY = "platform_type";
    public static final String PLATFORM_NAME_KEY = "platform_name";

    /**
     * Both parseChannel methods match these names exactly and case-sensitively with equals, and
     * CHANNEL_ALL maps to id 0 in either scheme.
     */
    public static final String CHANNEL_ALL			    = "all";
    //Google渠道 登录 支付
    public static final String CHANNEL_GOOGLE			= "google";
    //Facebook渠道
    public static final String CHANNEL_FACEBOOK			= "facebook";
    //韩国Naver渠道 登录 支付
    public static final String CHANNEL_NAVER			= "naver";
    //韩国Esoul渠道 登录 支付
    public static final String CHANNEL_ESOUL			= "esoul";
    //MOL支付渠道
    public static final String CHANNEL_MOL			    = "mol";
    //华为国际渠道
    public static final String CHANNEL_HUAWEIOVERSEA	= "huaweioversea";
    //韩国OneStore渠道
    public static final String CHANNEL_ONESTORE			= "onestore";
    //Mycard渠道
    public static final String CHANNEL_MYCARD			= "mycard";
    //kick9渠道
    public static final String CHANNEL_KICK9			= "kick9";
    //Bluepay渠道
    public static final String CHANNEL_BLUEPAY			= "bluepay";
    //UC渠道
    public static final String CHANNEL_UCOC				= "ucoc";
    //samsung三星渠道
    public static final String CHANNEL_SAMSUNGOC		= "samsungoc";

    /**
     * CHANNEL_JCODE is known only to LoginTypes and CHANNEL_AMAZON only to PayTypes; a name a
     * scheme does not know parses to that scheme's NULL.
     */
    public static final String CHANNEL_JCODE		= "jcode";
    public static final String CHANNEL_AMAZON		= "amazon";

    /**
     * A marker annotation with source retention: it is dropped at compile time and, having no
     * members, puts no limit on the ints stored in loginType.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginTypeDef{
    }

    /**
     * 获取Login 渠道id
     */
    public static class LoginTypes {
        /**
         * The no-arg form leaves loginType at -1, which matches no case, so getChannel returns "".
         */
        public LoginTypes() {}

        @LoginTypeDef
        private int loginType = -1;
        /**
         * Maps the stored id back to its name. Ids without a case fall through and return "", such
         * as NULL (-2), 3, 4 or the default -1.
         */
        public String getChannel(){
            String channel = "";
            switch (loginType) {
                case PlatformChannels.LoginTypes.ALL:
                    channel = CHANNEL_ALL;
                    break;
                case PlatformChannels.LoginTypes.GOOGLE:
                    channel = CHANNEL_GOOGLE;
                    break;
                case PlatformChannels.LoginTypes.LOGIN_FACEBOOK:
                    channel = CHANNEL_FACEBOOK;
                    break;
                case PlatformChannels.LoginTypes.LOGIN_NAVER:
                    channel = CHANNEL_NAVER;
                    break;
                case PlatformChannels.LoginTypes.LOGIN_ESOUL:
                    channel = CHANNEL_ESOUL;
                    break;
                case PlatformChannels.LoginTypes.LOGIN_KICK9:
                    channel = CHANNEL_KICK9;
                    break;
                case PlatformChannels.LoginTypes.LOGIN_JCODE:
                    channel = CHANNEL_JCODE;
                    break;
            }
            return channel;
        }
        /**
         * parseChannel returns NULL for an unrecognised name; ids 3 and 4 are not assigned in this
         * scheme.
         */
        public static final int NULL = -2;
        //All channel
        public static final int ALL 			=	0;

        //GoogleLogin渠道
        public static final int GOOGLE 		    =	1;

        //Facebook渠道
        public static final int LOGIN_FACEBOOK 	=	2;

        //Naver渠道
        public static final int LOGIN_NAVER =	5;

        //Esoul渠道
        public static final int LOGIN_ESOUL =	6;

        //Kick9渠道
        public static final int LOGIN_KICK9 =	7;

        //Jcode渠道
        public static final int LOGIN_JCODE =	8;

        public LoginTypes(@LoginTypeDef int loginType) {
            this.loginType = loginType;
        }

        /**
         * Each constant is compared against channelName, so a null name reaches the else branch
         * and yields NULL rather than throwing. The result is only returned, not stored in
         * loginType. For example, parseChannel(CHANNEL_KICK9) gives 7, and new
         * LoginTypes(7).getChannel() gives CHANNEL_KICK9 back.
         */
        public int parseChannel(String channelName){
            int loginType;
            if(CHANNEL_ALL.equals(channelName)){
                loginType = PlatformChannels.LoginTypes.ALL;
            }else if(CHANNEL_GOOGLE.equals(channelName)){
                loginType = PlatformChannels.LoginTypes.GOOGLE;
            }else if(CHANNEL_FACEBOOK.equals(channelName)){
                loginType = PlatformChannels.LoginTypes.LOGIN_FACEBOOK;
            }else if(CHANNEL_NAVER.equals(channelName)){
                loginType = PlatformChannels.LoginTypes.LOGIN_NAVER;
            }else if(CHANNEL_ESOUL.equals(channelName)){
                loginType = PlatformChannels.LoginTypes.LOGIN_ESOUL;
            }else if(CHANNEL_KICK9.equals(channelName)){
                loginType = PlatformChannels.LoginTypes.LOGIN_KICK9;
            }else if(CHANNEL_JCODE.equals(channelName)){
                loginType = PlatformChannels.LoginTypes.LOGIN_JCODE;
            }else{
                loginType = PlatformChannels.LoginTypes.NULL;
            }
            return loginType;
        }
    }

    /**
     * 获取支付渠道id
     */
    public static class PayTypes {
        public PayTypes(@PayTypeDef int payType) {
            this.payType = payType;
        }
        /**
         * Unlike in LoginTypes, the no-arg constructor leaves payType at the int default 0, which
         * is ALL, so new PayTypes().getChannel() returns CHANNEL_ALL.
         */
        public PayTypes() {
        }

        @PayTypeDef
        private int payType;

        /**
         * Follows the same switch pattern as LoginTypes.getChannel over ids 0 to 11; NULL (-2) or
         * any id outside that range returns "".
         */
        public String getChannel(){
            String channel = "";
            switch (payType) {
                case PlatformChannels.PayTypes.ALL:
                    channel = CHANNEL_ALL;
                    break;
                case PlatformChannels.PayTypes.GOOGLE:
                    channel = CHANNEL_GOOGLE;
                    break;
                case PlatformChannels.PayTypes.PAY_MOL:
                    channel = CHANNEL_MOL;
                    break;
                case PlatformChannels.PayTypes.PAY_HUAWEIOVERSEA:
                    channel = CHANNEL_HUAWEIOVERSEA;
                    break;
                case PlatformChannels.PayTypes.PAY_ONESTORE:
                    channel = CHANNEL_ONESTORE;
                    break;
                case PlatformChannels.PayTypes.PAY_NAVER:
                    channel = CHANNEL_NAVER;
                    break;
                case PlatformChannels.PayTypes.PAY_ESOUL:
                    channel = CHANNEL_ESOUL;
                    break;
                case PlatformChannels.PayTypes.PAY_MYCARD:
                    channel = CHANNEL_MYCARD;
                    break;
                case PlatformChannels.PayTypes.PAY_BLUEPAY:
                    channel = CHANNEL_BLUEPAY;
                    break;
                case PlatformChannels.PayTypes.PAY_UCOC:
                    channel = CHANNEL_UCOC;
                    break;
                case PlatformChannels.PayTypes.PAY_SAMSUNGOC:
                    channel = CHANNEL_SAMSUNGOC;
                    break;
                case PlatformChannels.PayTypes.PAY_AMAZON:
                    channel = CHANNEL_AMAZON;
                    break;
            }
            return channel;
        }

        /**
         * Pay ids run from 0 to 11 without gaps. Here 7 and 8 are CHANNEL_MYCARD and
         * CHANNEL_BLUEPAY, while in LoginTypes they are CHANNEL_KICK9 and CHANNEL_JCODE.
         */
        public static final int NULL = -2;
        //All channel
        public static final int ALL 			=	0;
        //Google渠道
        public static final int GOOGLE 		    =	1;

        //MOL支付渠道
        public static final int PAY_MOL 		=	2;

        //华为国际渠道
        public static final int PAY_HUAWEIOVERSEA =	3;

        //OneStore渠道
        public static final int PAY_ONESTORE =	4;

        //Naver渠道
        public static final int PAY_NAVER =	5;

        //Esoul渠道
        public static final int PAY_ESOUL =	6;

        //Mycard渠道
        public static final int PAY_MYCARD =	7;

        public static final int PAY_BLUEPAY =	8;

        //UC渠道
        public static final int PAY_UCOC =	9;

        //Samsung渠道
        public static final int PAY_SAMSUNGOC =	10;

        //Amazon渠道
        public static final int PAY_AMAZON =	11;

        /**
         * Mirrors LoginTypes.parseChannel for the twelve payment names. A null or unknown name
         * yields NULL, for example CHANNEL_FACEBOOK, which has no pay id, and payType is left
         * unchanged either way.
         */
        public int parseChannel(String channelName){
            int payType;
            if(CHANNEL_ALL.equals(channelName)){
                payType = PayTypes.ALL;
            }else if(CHANNEL_GOOGLE.equals(channelName)){
                payType = PayTypes.GOOGLE;
            }else if(CHANNEL_MOL.equals(channelName)){
                payType = PayTypes.PAY_MOL;
            }else if(CHANNEL_HUAWEIOVERSEA.equals(channelName)){
                payType = PayTypes.PAY_HUAWEIOVERSEA;
            }else if(CHANNEL_ONESTORE.equals(channelName)){
                payType = PayTypes.PAY_ONESTORE;
            }else if(CHANNEL_NAVER.equals(channelName)){
                payType = PayTypes.PAY_NAVER;
            }else if(CHANNEL_ESOUL.equals(channelName)){
                payType = PayTypes.PAY_ESOUL;
            }else if(CHANNEL_MYCARD.equals(channelName)){
                payType = PayTypes.PAY_MYCARD;
            }else if(CHANNEL_BLUEPAY.equals(channelName)){
                payType = PayTypes.PAY_BLUEPAY;
            }else if(CHANNEL_UCOC.equals(channelName)){
                payType = PayTypes.PAY_UCOC;
            }else if(CHANNEL_SAMSUNGOC.equals(channelName)){
                payType = PayTypes.PAY_SAMSUNGOC;
            }else if(CHANNEL_AMAZON.equals(channelName)){
                payType = PayTypes.PAY_AMAZON;
            }else{
                payType = PayTypes.NULL;
            }
            return payType;
        }
    }

    /**
     * A source-only marker like LoginTypeDef; it puts no limit on payType values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PayTypeDef{
    }
}
