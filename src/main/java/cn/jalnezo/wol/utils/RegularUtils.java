/*
 * Checks whether a piece of text looks like an email address.
 */
package cn.jalnezo.wol.utils;

import java.util.regex.Pattern;

public class RegularUtils {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    //判断是否为邮箱地址
    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }
}
