/*
 * Collects dialog helpers: a static screen-size lookup for dialog dimensions, a spinner dialog
 * that is shown at once, and an alert builder that cannot be cancelled. The two factory methods
 * are instance methods, so callers need a DialogUtils object to use them.
 */
package com.norvavel.pkgame.pay.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.DisplayMetrics;

public class DialogUtils {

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

        // Uses the same screen bands as CenteredDialog.getDialogSize, but the two smaller bands
        // give heights of 380 and 280 rather than 400 and 300. For example, a 720 x 1280 screen
        // yields 550 x 380 here.
        if (screenWidth <= 1080 && screenWidth > 720 && screenHeight <= 1980
                && screenHeight > 1280) {
            w = 800;
            h = 600;
        } else if (screenWidth <= 720 && screenWidth > 480 && screenHeight <= 1280
                && screenHeight > 854) {
            w = 550;
            h = 380;
        } else if (screenWidth <= 480 && screenWidth > 230 && screenHeight <= 854
                && screenHeight > 320) {
            w = 400;
            h = 280;
        } else if (screenWidth <= 1980 && screenWidth > 1280 && screenHeight <= 1080
                && screenHeight > 720) {
            w = 800;
            h = 600;
        } else if (screenWidth <= 1280 && screenWidth > 854 && screenHeight <= 720
                && screenHeight > 480) {
            w = 550;
            h = 380;
        } else if (screenWidth <= 854 && screenWidth > 320 && screenHeight <= 480
                && screenHeight > 230) {
            w = 400;
            h = 280;
        }
        // A screen outside every band, such as 1440 x 2560, returns {0, 0}.
        result[0] = w;
        result[1] = h;
        return result;
    }

    /**
     * 创建并显示一个ProgressDialog
     *
     * @param context
     * @param msg     需要显示的信息
     * @return 一个加载中的ProgressDialog
     */
    public ProgressDialog createProgressDialog(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // An indeterminate spinner never shows progress, so the dialog stays up until the caller
        // dismisses the returned instance.
        dialog.setIndeterminate(true);

        // With both flags off, neither the back key nor a touch outside closes the dialog. The
        // caller must keep the reference and call dismiss.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The dialog is shown before it is returned, so the caller does not call show.
        dialog.show();
        return dialog;
    }

    /**
     * 创建构建一个AlertDialog.Builder
     *
     * @param context
     * @param msg     需要显示的信息
     * @return 不可取消的AlertDialog.Builder
     */
    public AlertDialog.Builder createAlertBuilder(Context context, String msg) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setMessage(msg);

        // Only cancelability is set here; buttons, title and the show call are left to the caller.
        dialog.setCancelable(false);
        return dialog;
    }
}
