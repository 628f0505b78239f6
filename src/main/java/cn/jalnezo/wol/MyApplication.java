/*
 * Application subclass that sets up shared state when the process starts and keeps it in static
 * fields with static accessors: default SharedPreferences, the application Context, Logger
 * adapters, version info and an ObjectBox store. onCreate then registers a receiver that turns
 * app-internal broadcasts about received SMS, calls and email into ForwardSMS records in that
 * store. It also starts EmailReceiveService and, if the user preference allows, builds a floating
 * window through the FloatWindow library. Every log line goes both to the Android log and out as a
 * broadcast under PERMISSION_APP_BROADCAST. The remaining constants are preference keys, default
 * values and server URLs.
 */
package cn.jalnezo.wol;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jalnezo.wol.services.EmailReceiveService;
import cn.jalnezo.wol.utils.ContactsUtil;
import cn.jalnezo.wol.utils.ForwardSMS;
import cn.jalnezo.wol.utils.MyObjectBox;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.LogAdapter;
import com.orhanobut.logger.Logger;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.PermissionListener;
import com.yhao.floatwindow.ViewStateListener;

import io.objectbox.BoxStore;

public class MyApplication extends Application {
    /**
     * Assigned in onCreate; openFloatWindow reads it, so that method needs onCreate to have run
     * first.
     */
    private static SharedPreferences prefs;
    /**
     * Both version fields are filled in onCreate from the package info.
     */
    public static int thisVersion;
    public static String thisVersionName;
    /**
     * Parallel to emailAddressItems by index, and both hold six entries, so a chosen index i maps
     * to emailAddressItems[i]; the last entry of each stands for a custom server.
     */
    public static final String[] emailTypeItems = {"QQ邮箱", "163邮箱", "126邮箱", "Gmail邮箱", "新浪邮箱", "自定义邮箱"};
    public static final String[] emailAddressItems = {"imap.qq.com", "imap.163.com", "imap.126.com", "imap.gmail.com", "imap.sina.com", "输入IMAP地址"};
    public static boolean haveEverOpen = false;
    /**
     * Keys for the online wake settings; their fallback values are the matching ..._DEFAULT_
     * constants further down.
     */
    public static final String SHAREED_PREFERENCES_WOL_ONLION_MAC = "SHAREED_PREFERENCES_WOL_ONLION_MAC";
    public static final String SHAREED_PREFERENCES_WOL_ONLION_IP = "SHAREED_PREFERENCES_WOL_ONLION_IP";
    public static final String SHAREED_PREFERENCES_WOL_ONLION_PORT = "SHAREED_PREFERENCES_WOL_ONLION_PORT";
    public static final String SHAREED_PREFERENCES_WOL_ONLION_SUBNET = "SHAREED_PREFERENCES_WOL_ONLION_SUBNET";
    public static final String SHAREED_PREFERENCES_WOL_ONLION_EDIT_LOCK = "SHAREED_PREFERENCES_WOL_ONLION_EDIT_LOCK";
    public static final String SHAREED_PREFERENCES_SERVER_ADDRESS = "ServerAddress";
    public static final String SHAREED_PREFERENCES_EMAIL_ACCAOUNT = "EmailAccount";
    public static final String SHAREED_PREFERENCES_EMAIL_PSW = "EmailPassword";
    public static final String SHAREED_PREFERENCES_SUPER_OPEN_PC_CONTACT_NAME = "超级远程开机";
    public static final String SHAREED_PREFERENCES_SUPER_OPEN_PC_CONTACT_SYMPLIFY_NAME = "Super";
    /**
     * Created lazily by findContactsUtil and then shared.
     */
    public static ContactsUtil contactsUtil=null;


    /**
     * Builds the instance on the first call only; later calls return that same object and ignore
     * the arguments passed.
     */
    public static ContactsUtil findContactsUtil(Context context, ContentResolver cr, Application app) {
        if (contactsUtil == null) {
            contactsUtil = new ContactsUtil(context, cr, app);
        }
        return contactsUtil;
    }

    /**
     * The application Context, set in onCreate; getContext returns null before that.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }
    /**
     * Returns the static flag declared below, which stays false until setIsInDebugMode is called.
     */
    public static boolean isIsInDebugMode() {
        return isInDebugMode;
    }

    public static void setIsInDebugMode(boolean isInDebugMode) {
        MyApplication.isInDebugMode = isInDebugMode;
    }

    public static final String URL_GET_CheckVersion = "http://api.host.example/api/CheckVersion.php";
    public static final String URL_GET_PushNews = "http://www.host.example/getCurriculumInfo/news/news.txt";
    public static final String URL_ForwardEmail = "http://api.host.example/api/forwardEmail.php";
    public static final String URL_POST_FeedbackCurriculum = "http://feedback.host.example/feedback_wol_api.php";
    public static final String URL_POST_WOL_ONLION = "http://api.host.example/api/wol_online.php";
    public static final String URL_GET_ChangeLog = "http://api.host.example/api/changelog.txt";
    public static final String SHAREED_PREFERENCES_SUPER_OPEN_PC_SETTING_NAME = "SHAREED_PREFERENCES_SUPER_OPEN_PC_SETTING_NAME";
    public static final String SHAREED_PREFERENCES_SUPER_OPEN_PC_WHITELIST = "SHAREED_PREFERENCES_SUPER_OPEN_PC_WHITELIST";
    public static final String SHAREED_PREFERENCES_WOL_ONLION_DEFAULT_MAC = "";
    public static final String SHAREED_PREFERENCES_WOL_ONLION_DEFAULT_IP = "";
    /**
     * Port 7 is the usual default port for Wake-on-LAN packets.
     */
    public static final String SHAREED_PREFERENCES_WOL_ONLION_DEFAULT_PORT = "7";
    public static final String SHAREED_PREFERENCES_WOL_ONLION_DEFAULT_SUBNET = "255.255.255.255";
    public static final boolean SHAREED_PREFERENCES_WOL_ONLION_DEFAULT_EDIT_LOCK = false;
    public static final String SHAREED_PREFERENCES_EMAIL_SETTING_NAME = "EmailSetting";
    public static final String SHAREED_PREFERENCES_EMAILTYPE = "EmailSetting";
    public static final String PACKAGE_NAME_QQ = "com.tencent.mobileqq";
    public static final String PACKAGE_NAME_TYPE_QQ = "com.tencent.mobileqq";
    public static final String WOL_SYSTEM_CONTACT_NAME = "系统通知";  //"系统通知"
    public static final String WOL_SYSTEM_CONTACT_NUMBER = "974830507"; //"系统通知"的号码
    public static final String APP_NAME_ENGLISH = "远程开机棒";
    public static final String APP_TAG = APP_NAME_ENGLISH;
    /**
     * Same value as the initial lastPowerLevel.
     */
    public static final int DEFAULT_LOW_POWER_NUMBER = 40;
    public static final String PERMISSION_APP_BROADCAST = "cn.jalnezo.wol.permission.APP_BROADCAST"; // 应用内广播的签名权限，其他应用不能收发

    public static boolean haveCheckedVersion = false;
    /**
     * Built once in onCreate; both forwardRecordReceiver and getBoxStore use this one store.
     */
    private static BoxStore mBoxStore;

    /**
     * Both listener fields are assigned by their init methods and read by initFloatWindow when it
     * builds the window.
     */
    private static ViewStateListener mViewStateListener; // 悬浮窗状态监听
    private static PermissionListener mPermissionListener; // 悬浮窗权限监听
    private static boolean isInDebugMode; // 是否在调试模式
    /**
     * Starts at 40, matching DEFAULT_LOW_POWER_NUMBER, until setLastPowerLevel changes it.
     */
    private static int lastPowerLevel = 40;

    public static int getLastPowerLevel() {
        return MyApplication.lastPowerLevel;
    }

    public static void setLastPowerLevel(int lastPowerLevel) {
        MyApplication.lastPowerLevel = lastPowerLevel;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // prefs and context go first because getContext, and the openFloatWindow call at the end,
        // depend on them.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        context = getApplicationContext();
        initLogger();

        thisVersion =getVersion();
        thisVersionName = getVersionName();

        // The store has to exist before the receiver is registered, since the receiver writes to
        // it as soon as a broadcast arrives.
        mBoxStore = MyObjectBox.builder().androidContext(this).build();
        // Delivered only from senders holding PERMISSION_APP_BROADCAST. The filter matches the
        // MAIN action; the actual event kind travels in the "action" extra.
        registerReceiver(forwardRecordReceiver, new IntentFilter("android.intent.action.MAIN"), PERMISSION_APP_BROADCAST, null);
        startService(new Intent(this, EmailReceiveService.class));
        // Returns at once unless the float-window preference is on.
        openFloatWindow(getApplicationContext());
    }

    //日志写入Android日志，并广播给LogCatActivity
    private void initLogger() {
        Logger.addLogAdapter(new AndroidLogAdapter());
        // This second adapter accepts every priority and rebroadcasts each message with its
        // priority, but not its tag. Only receivers holding PERMISSION_APP_BROADCAST get it.
        Logger.addLogAdapter(new LogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return true;
            }

            @Override
            public void log(int priority, String tag, String message) {
                Intent intent = new Intent("cn.jalnezo.reciver.logcat");
                intent.putExtra("priority", priority);
                intent.putExtra("message", message);
                sendBroadcast(intent, PERMISSION_APP_BROADCAST);
            }
        });
    }

    //收到的短信、来电和邮件存为转发记录
    private final BroadcastReceiver forwardRecordReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "action" extra picks the record shape: sender and body for SMS, the caller
            // number with a null body for calls, and sender and subject for email. Any other or
            // missing value returns without storing anything.
            String action = intent.getStringExtra("action");
            // Receive time in epoch milliseconds, kept as a decimal string.
            String time = String.valueOf(System.currentTimeMillis());
            ForwardSMS forwardSMS;
            if ("recvSMS".equals(action)) {
                forwardSMS = new ForwardSMS(intent.getStringExtra("sender"), time, intent.getStringExtra("messageBody"));
            } else if ("recvCall".equals(action)) {
                forwardSMS = new ForwardSMS(intent.getStringExtra("phone"), time, null);
            } else if ("recvEmail".equals(action)) {
                forwardSMS = new ForwardSMS(intent.getStringExtra("from"), time, intent.getStringExtra("subject"));
            } else {
                return;
            }
            mBoxStore.boxFor(ForwardSMS.class).put(forwardSMS);
        }
    };

    /**
     * Same static instance that findContactsUtil fills; null until that method has run once.
     */
    public ContactsUtil getContactsUtil() {
        return contactsUtil;
    }

    //获取Box实例
    public BoxStore getBoxStore() {
        return mBoxStore;
    }
    //获取版本号
    public int getVersion() {
        // Starts at 1, so any failure, reported by a long Toast and a stack trace, still returns
        // 1.
        int version = 1;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        return version;
    }
    //获取版本号名称
    public String getVersionName() {
        // Stays empty if the package lookup fails.
        String versionName="";
        try {
            versionName = MyApplication.this.getPackageManager().getPackageInfo(MyApplication.this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Resolves the manifest label resource through the given context's resources; falls back to
     * APP_NAME_ENGLISH only when the package lookup throws NameNotFoundException.
     */
    public String getApplicationName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = getPackageManager();
            applicationInfo = packageManager.getPackageInfo(getPackageName(), 0).applicationInfo;
            int labelRes = applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return APP_NAME_ENGLISH;
    }

    public static void openFloatWindow(Context context) {

        // The key_open_float_window_enabled preference defaults to false, so the window is built
        // only after the user turns it on.
        if (prefs.getBoolean(context.getString(R.string.key_open_float_window_enabled), false)==false){
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 判断SDK版本，如果是4.4及以上就用框架的
            Logger.i("SDK>=19,使用框架悬浮窗保活");
            // Both listener inits must run before initFloatWindow, which passes the static
            // listener fields to the builder.
            initViewStateListener(context); //初始化View的流的状态监听
            initPermissionListener(context); //初始化弹窗权限监听
            initFloatWindow(context); // 初始化悬浮窗
        } else { // 如果是4.4以下就用自制的
            Logger.i("SDK<19,使用自制悬浮窗保活，但是自制悬浮窗代码尚未完成");
            // 自制悬浮窗代码暂未完成
        }
    }

    /**
     * 初始化悬浮窗
     */
    public static void initFloatWindow(Context context) {
        // Public, but the listeners it attaches are the static fields, which stay null unless
        // openFloatWindow's init calls ran before this.
        ImageView mImageView = new ImageView(context);
        mImageView.setImageResource(R.drawable.ic_empty_1x1);

        FloatWindow //使用链式调用
                .with(context)
                .setView(mImageView)
                .setDesktopShow(true) // 设置是否在桌面上依然显示悬浮窗口
                .setViewStateListener(mViewStateListener) // 设置View状态变化监听器
                .setPermissionListener(mPermissionListener) // 设置手动开启悬浮窗权限后监听器
                .setMoveType(1) // 设置悬浮窗样式
                .build();

        // 给mImageView设置点击事件
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getContext(),"FloatWindow onClick" , Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * 初始化悬浮窗权限的监听
     */
    private static void initPermissionListener(final Context context) {

        // Only logs the permission result; no other action follows success or failure.
        mPermissionListener = new PermissionListener() {
            @Override
            public void onSuccess() {  // 成功
                Logger.d("mPermissionListener->onSuccess");
            }

            @Override
            public void onFail() {  // 失败
                Logger.d("mPermissionListener->onFail");
            }
        };
    }

    /**
     * 初始化悬浮窗视图的监听（用来检测View的流动状态）
     */
    private static void initViewStateListener(final Context context) {
        // Each callback only writes a debug log line with the event name, plus the coordinates for
        // position updates.
        mViewStateListener = new ViewStateListener() {
            @Override
            public void onPositionUpdate(int x, int y) {  // View位置更新了
                Logger.d("mViewStateListener->onPositionUpdate: x=" + x + " y=" + y);
            }

            @Override
            public void onShow() {  // 真正展示悬浮窗了
                Logger.d("mViewStateListener->onShow");
            }

            @Override
            public void onHide() {  // 隐藏悬浮窗
                Logger.d("mViewStateListener->onHide");
            }

            @Override
            public void onDismiss() { // 销毁悬浮窗
                Logger.d("mViewStateListener->onDismiss");
            }

            @Override
            public void onMoveAnimStart() { // View开始滚动
                Logger.d("mViewStateListener->onMoveAnimStart");
            }

            @Override
            public void onMoveAnimEnd() {  // View滚动结束
                Logger.d("mViewStateListener->onMoveAnimEnd");
            }

            @Override
            public void onBackToDesktop() { // 返回到桌面
                Logger.d("mViewStateListener->onBackToDesktop");
            }
        };
    }


}
