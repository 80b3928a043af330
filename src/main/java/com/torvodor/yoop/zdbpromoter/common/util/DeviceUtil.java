/*
 * Reads device facts through the telephony service and Build: the line number, a device identifier
 * with a fallback, and the brand and model. The telephony calls need the phone-state permission,
 * and only the identifier lookup guards against their failure.
 */
package com.torvodor.yoop.zdbpromoter.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceUtil {

    /**
     * 获取手机号码
     * @param context
     * @return  字符串
     */
    @SuppressLint("MissingPermission")
    public static String getDevicePhone(Context context){
        // 需要android.permission.READ_PHONE_STATE
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // No fallback here. The result may be null or empty when the SIM does not expose a number,
        // and a missing permission surfaces as an exception to the caller.
        return tm.getLine1Number();
    }

    /**
     * 获取设备唯一标识，取不到时使用Build.SERIAL
     * @param context
     * @return
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getDeviceIMEI(Context context){
       String imei;
        try {
            // 需要android.permission.READ_PHONE_STATE
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
            // A blank id, or any exception such as a missing permission or an absent telephony
            // service, falls back to Build.SERIAL, so on such devices the caller gets a value of a
            // different kind.
            if (StringUtil.isBlank(imei)) imei = Build.SERIAL;
        } catch (Exception e) {
            imei = Build.SERIAL;
            e.printStackTrace();
        }
       return imei;
    }


    public static String getDeviceBrand(){
         return Build.BRAND;
    }

    public static String getDeviceModel(){
        return Build.MODEL;
    }
}
