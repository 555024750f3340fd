/*
 * Wraps a dialog that cannot be cancelled, with its theme and layout looked up by name in the host
 * application's package; showLoading and hideLoading toggle it.
 */
package com.norvavel.pkgame.pay.dialog;

import android.app.Activity;
import android.app.Dialog;

/**
 * 加载对话框
 */
public class LoadingDialog {
    private Dialog dialog;

    public LoadingDialog(Activity activity) {
        dialog = new Dialog(activity, getResourceId(activity, "start_loading_dialog", "style"));//主题
        dialog.setContentView(getResourceId(activity, "tompay_t_activity_dialog", "layout"));//设置显示view
        dialog.setCancelable(false);//设置不可取消
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * getIdentifier returns 0 when the name and type are not found, and that 0 is then used as the
     * theme or layout id.
     */
    private int getResourceId(Activity activity, String resource, String type) {
        return activity.getApplication().getResources().getIdentifier(resource, type, activity.getApplication().getPackageName());
    }

    public void showLoading() {
        dialog.show();
    }

    public void hideLoading() {
        // cancel notifies any cancel listener before it dismisses the dialog.
        dialog.cancel();
    }
}
