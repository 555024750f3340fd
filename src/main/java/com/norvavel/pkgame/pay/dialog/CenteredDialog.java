/*
 * Builds a dialog that shows a given view centered in its window at a caller-chosen width and
 * height. A static lookup maps the screen's pixel size to a preset dialog size. Its result can be
 * passed straight to the constructor, and a {0, 0} result is passed on unchanged.
 */
package com.norvavel.pkgame.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class CenteredDialog extends Dialog {

    /**
     * The window's attributes object is edited and then written back with setAttributes, so the
     * new width and height apply only after that write.
     */
    public CenteredDialog(Context context, View view, int windowStyle,
                          int width, int height) {
        super(context, windowStyle);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.CENTER);
// 宽高  
        wl.width = width;
        wl.height = height;
        window.setAttributes(wl);
    }

    /**
     * 获取对话框的宽高
     *
     * @param context
     * @return 宽和高，屏幕尺寸不匹配时为0
     */
    public static int[] getDialogSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int w = 0;
        int h = 0;
        int[] result = new int[2];

        // Portrait bands are tested first and landscape bands after them. Each band excludes its
        // lower bound and includes its upper one, so a 1080 x 1920 screen falls in the first band
        // and yields 800 x 600.
        if (screenWidth <= 1080 && screenWidth > 720 && screenHeight <= 1980
                && screenHeight > 1280) {
            w = 800;
            h = 600;
        } else if (screenWidth <= 720 && screenWidth > 480 && screenHeight <= 1280
                && screenHeight > 854) {
            w = 550;
            h = 400;
        } else if (screenWidth <= 480 && screenWidth > 230 && screenHeight <= 854
                && screenHeight > 320) {
            w = 400;
            h = 300;
        } else if (screenWidth <= 1980 && screenWidth > 1280 && screenHeight <= 1080
                && screenHeight > 720) {
            w = 800;
            h = 600;
        } else if (screenWidth <= 1280 && screenWidth > 854 && screenHeight <= 720
                && screenHeight > 480) {
            w = 550;
            h = 400;
        } else if (screenWidth <= 854 && screenWidth > 320 && screenHeight <= 480
                && screenHeight > 230) {
            w = 400;
            h = 300;
        }
        // A screen outside every band, such as 1440 x 2560, leaves both entries at 0.
        result[0] = w;
        result[1] = h;
        return result;
    }
}
