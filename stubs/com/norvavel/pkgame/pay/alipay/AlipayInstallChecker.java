/*
 * Stand-in for the Alipay client's install check (used by the pay module as
 * com.norvavel.pkgame.pay.alipay.AlipayInstallChecker), which can't be had here. The stand-in client
 * (AlipayLauncher) is always there, so the check passes.
 */
package com.norvavel.pkgame.pay.alipay;

import android.app.Activity;

public class AlipayInstallChecker {
    public AlipayInstallChecker(Activity activity) {
    }

    public boolean checkInstalled() {
        return true;
    }
}
