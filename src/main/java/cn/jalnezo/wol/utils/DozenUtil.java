/*
 * Sends the user to a settings screen where battery optimization can be turned off for this app,
 * only on API 23 and later and only if the app is not already exempt. For two brand strings an
 * explicit settings activity is launched, otherwise the standard request dialog for this package.
 * Any exception, such as no activity handling the intent, is caught and printed, so callers never
 * see it.
 */
package cn.jalnezo.wol.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.orhanobut.logger.Logger;

public class DozenUtil {
    public void ignoreBatteryOptimization(Activity activity) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
                boolean hasIgnored = powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());
                if (!hasIgnored) {
                    Intent intent;
                    // Upper-cased so the brand comparison ignores the reported case.
                    String manufacturer = PhoneInfoUtil.getDeviceBrand().toUpperCase();
                    Logger.w("手机品牌："+manufacturer);
                    if ("HONOR".equals(manufacturer)||"HUAWEI".equals(manufacturer))//判断是否是华为手机
                    {
                        Logger.w("华为手机忽略省电优化");
                        intent = new Intent();
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        // Starts a named settings component with a launcher-style main intent
                        // instead of a settings action.
                        ComponentName componentName = new ComponentName("com.android.settings",
                                "com.android.com.settings.Settings@HighPowerApplicationsActivity");
                        intent.setComponent(componentName);

                    }
                    else {//判断是否其他手机
                        intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        // The standard action needs the package URI to know which app to exempt.
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    }
                        activity.startActivity(intent);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
