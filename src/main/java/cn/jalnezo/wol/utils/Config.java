/*
 * Static final int constants for retry timing, splash duration and short delays, inlined into
 * callers at compile time.
 */
package cn.jalnezo.wol.utils;

public final class Config {
    public static final int retryInterval = 10;//重试间隔
    public static final int retrySleep = 2;

    public static final int SPLASH_DISPLAY_LENGHT = 3000;
    public static final int SPLASH_DISPLAY_LENGHT_DEBUG=1000;//启动页调试显示时间
    public static final int EXIT_SPACE =1000 ;//退出空间
    public static final int EDIT_PC_ACTIVITY_LISTVIEW_INVISITABLE_LENGHT =500 ;

}
