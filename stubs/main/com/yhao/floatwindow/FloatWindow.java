// Stand-in for the float window library com.yhao.floatwindow (not served; see README):
// puts a view in a window over the others, when the app may draw overlays.
package com.yhao.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

public class FloatWindow {
    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private View view;
        private ViewStateListener viewStateListener;
        private PermissionListener permissionListener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /**
         * The flag is ignored here, whereas the library uses it to decide whether the window is
         * also shown over the home screen.
         */
        public Builder setDesktopShow(boolean show) {
            return this;
        }

        public Builder setViewStateListener(ViewStateListener listener) {
            viewStateListener = listener;
            return this;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            permissionListener = listener;
            return this;
        }

        /**
         * The move type is ignored, so the view never becomes draggable or slides to an edge as
         * the library's move types make it.
         */
        public Builder setMoveType(int moveType) {
            return this;
        }

        public void build() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
                permissionListener.onFail();
                return;
            }
            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(view, params);
            permissionListener.onSuccess();
            viewStateListener.onShow();
        }
    }
}
