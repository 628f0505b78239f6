/*
 * Queries the system ActivityManager to tell whether a named activity, service or process is
 * present right now. Each method takes one snapshot list from the system service and scans it for
 * an exact name match, keeping no state between calls.
 */
package cn.jalnezo.wol.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.orhanobut.logger.Logger;

import java.util.List;

public class ActivityUtil {
    /**
     * True if the fully qualified class name is the top or base activity of any of at most 100
     * tasks; a simple class name never matches.
     */
    public static boolean isMainActivityAlive(Context context, String ActivityName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfos) {
            if (runningTaskInfo.topActivity.getClassName().equals(ActivityName) || runningTaskInfo.baseActivity.getClassName().equals(ActivityName)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isServiceRunning(Context context, String serviceClassName) {

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 30 services returned are scanned, so one beyond that count reads as not
        // running.
        List<ActivityManager.RunningServiceInfo> runningServiceInfos = activityManager.getRunningServices(30);
        if (runningServiceInfos.size() <= 0) {
            return false;
        }
        boolean isRunning = false;
        for (int i = 0; i < runningServiceInfos.size(); i++) {
            if (runningServiceInfos.get(i).service.getClassName().equals(serviceClassName)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * Compares process names, which default to the package name; each outcome is logged at info
     * level.
     */
    private boolean isAppAlive(Context context, String packageName) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        for (int i = 0; i < processInfos.size(); i++) {
            if (processInfos.get(i).processName.equals(packageName)) {
                Logger.i(String.format("the %s is running, isAppAlive return true", packageName));
                return true;
            }
        }
        Logger.i(String.format("the %s is not running, isAppAlive return false", packageName));
        return false;
    }
}
