// Stand-in for the float window library com.yhao.floatwindow (not served; see README):
// told whether the app may draw its window over others.
package com.yhao.floatwindow;

public interface PermissionListener {
    void onSuccess();

    void onFail();
}
