/*
 * Shows a long toast on the payment's activity when the user cancels the dialog raised by
 * TenpayInfoHandler's service install.
 */
package com.norvavel.pkgame.pay.tenpay;

import android.content.DialogInterface;
import android.widget.Toast;

class InstallCancelListener implements DialogInterface.OnCancelListener {

	final TenpayInfoHandler infoHandler;

	InstallCancelListener(TenpayInfoHandler infoHandler) {
		this.infoHandler = infoHandler;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		Toast.makeText(infoHandler.owner.activity, "安装取消",
				Toast.LENGTH_LONG).show();
	}

}
