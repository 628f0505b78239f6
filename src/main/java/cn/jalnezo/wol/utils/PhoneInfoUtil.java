/*
 * Builds a short description of the device for a web page: brand, model, Android release and
 * screen size in pixels, joined by <br>.
 */
package cn.jalnezo.wol.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class PhoneInfoUtil {
    //设备信息，用<br>分行，供网页显示
    public static String getAllPhoneInfo4Web(Context context, WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // Width comes before height, as in 1080x1920, and the last line has no trailing <br>.
        return "手机品牌：" + getDeviceBrand()
                + "<br>手机型号：" + Build.MODEL
                + "<br>Android版本：" + Build.VERSION.RELEASE
                + "<br>屏幕尺寸：" + metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
