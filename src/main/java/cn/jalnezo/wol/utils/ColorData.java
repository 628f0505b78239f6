/*
 * Holds the app theme color, parsed once from hex into an int.
 */
package cn.jalnezo.wol.utils;

import android.graphics.Color;

public class ColorData {
    public static int RED_THEME = Color.parseColor("#eb2127");//设置主题色
}
