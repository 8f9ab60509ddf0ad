/*
 * Supplies the device and app fields attached to log records: getTags lists the field keys, and
 * valueFromTag computes the value for one key. Most values come from DHDeviceUtils, DHUtils,
 * CacheManager or the Android settings provider. The context used by these lookups is inherited
 * from DHBaseInfo and set through the constructor. Every value is read fresh on each call, and
 * nothing here caches it.
 */
package com.dh.log;

import android.content.Context;
import android.provider.Settings;

import com.dh.framework.manager.CacheManager;
import com.dh.framework.utils.DHDeviceUtils;
import com.dh.log.base.util.DHUtils;

import java.util.ArrayList;
import java.util.List;

public class DHLogBaseInfo extends DHBaseInfo{

    public DHLogBaseInfo(Context context){
        super(context);
    }

    /**
     * Builds a new list in a fixed order on each call. Every key here has a matching case in
     * valueFromTag, so a key added here also needs a case there, or its value will be an empty
     * string.
     */
    @Override
    public List<String> getTags(){
        List<String> list = new ArrayList<>();
        list.add("dev_uuid");
        list.add("dev_os");           //系统类型
        list.add("dev_osver");       //系统版本号
        list.add("dev_res");         //手机分辨率
        list.add("pkg_name");         //包名
        list.add("app_ver");         //版本号
        list.add("network_type");
        list.add("dev_brand");
        list.add("dev_model");
        list.add("dev_imei");
        list.add("dev_mac");        // MAC
        list.add("dev_language");    //系统底层支持语言
        list.add("record_id");
        list.add("record_time");
        list.add("session_id");
        list.add("source_name");
        list.add("sdk_name");
        list.add("sdk_ver");
        list.add("product_id");
        list.add("android_id");

        return list;
    }

    @Override
    public String valueFromTag(String tag) {

        // Starts as "" so a tag with no case, for example "foo", returns "" rather than null. A
        // null tag throws NullPointerException at the String switch.
        String value ="";
        switch (tag){
            case "dev_uuid":
                value = DHDeviceUtils.getDeviceMD5(context);  //设备唯一标识
                break;
            case "dev_os":
                value = "android";
                break;
            case "dev_osver":                //系统版本号
                value = DHDeviceUtils.GetSystemVersionRelsase();
                break;
            case "dev_res":                //手机分辨率
                value = DHDeviceUtils.GetRatio(context);
                break;
            case "pkg_name":                //包名
                value = context.getPackageName();
                break;
            case "app_ver":                 //版本号
                value = DHDeviceUtils.getVersionCode(context);
                break;
            case "network_type":            //网络
                value = DHDeviceUtils.GetNetTypeName(context);
                break;
            case "dev_brand":                //手机品牌
                value = DHDeviceUtils.GetBrand();
                break;
            case "dev_model":               //机型名称
                value = DHDeviceUtils.GetPhoneModelName();
                break;
            case "dev_imei":                // IMEI
                value = DHDeviceUtils.GetPhoneIEMI(context);
                break;
            case "dev_mac":                // MAC
                value = DHDeviceUtils.getWifiMac(context, 0);
                break;
            case "dev_language":            //系统底层支持语言
                value = DHUtils.getLanguage();
                break;
            case "record_id":
                // record_id and session_id each call the generator again on every lookup, so
                // asking for one twice gives two separately generated strings.
                value = DHDeviceUtils.getStringRandom(32);
                break;
            case "record_time":
                value = DHDeviceUtils.getCurrentDate();
                break;
            case "session_id":
                value = DHDeviceUtils.getStringRandom(32);
                break;
            case "source_name":
                value = "dh_ods";
                break;
            case "sdk_name":
                value = "ods_dh";
                break;
            case "sdk_ver":
                // String.valueOf(1.63F) yields "1.63"; this value is set here and does not come
                // from DHLogger's VERSION constant.
                value = String.valueOf(1.63F);
                break;
            case "product_id":
                // Depends on what was earlier stored in CacheManager under "dh_appId".
                value = CacheManager.getString("dh_appId");
                break;
            case "android_id":
                // Read through the context's ContentResolver, so the inherited context must be set
                // before this lookup.
                value = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                break;
        }

        return value;
    }
}
