/*
 * Coordinates one Tenpay payment. startPay shows a progress dialog and sends the recharge request
 * through infoHandler, whose reply triggers the service-helper pay call. The helper answers
 * through resultHandler, which opens the success or failure screen through the two open methods.
 * Both handlers read this object's activity, progressDialog and payInfo, so startPay must run
 * before any reply arrives.
 */
package com.norvavel.pkgame.pay.tenpay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;

import com.norvavel.pkgame.pay.TomPay;
import com.norvavel.pkgame.pay.activity.PayPropFalse;
import com.norvavel.pkgame.pay.activity.PayRegisterActivity;
import com.norvavel.pkgame.pay.activity.PaySuccessActivity;
import com.norvavel.pkgame.pay.activity.PaySuccessHasBalanceActivity;
import com.norvavel.pkgame.pay.activity.RechargeSuccessActivity;
import com.norvavel.pkgame.pay.dialog.DialogUtils;
import com.norvavel.pkgame.pay.net.entity.RechargeBackupEntity;
import com.norvavel.pkgame.pay.utlis.Global;

public class TenpayPayment {
	
	
	private String productId;
	private String orderId;
	/**
	 * Handler() binds to the Looper of the constructing thread, so TenpayPayment must be built on
	 * a thread that has one, normally the UI thread.
	 */
	private Handler infoHandler = new TenpayInfoHandler(this);
	ProgressDialog progressDialog;
	Activity activity;
	RechargeBackupEntity payInfo;

	static final int REQUEST_CODE = 100;

	public void startPay(String orderId, String productId) {
		this.orderId = orderId;
		this.productId = productId;

		progressDialog = new DialogUtils().createProgressDialog(
				activity, Global.MSG_FETCH_PAY_INFO);

		payInfo = new RechargeBackupEntity();
		payInfo.sendRecharge(infoHandler);
	}

	public TenpayPayment(Activity activity) {
		this.activity = activity;
	}

	public Handler resultHandler = new TenpayResultHandler(this);

	final void openResultActivity() {
		// Game type 2 goes to the recharge screen. Otherwise a zero balance goes to the plain
		// success screen, and a non-zero balance goes to the balance screen when logged in or to
		// registration when not. Every branch sends PAY_RESULT_TYPE_18 as the pay type.
		if (TomPay.getInstance().getGameType() == 2) {
			Intent intent = new Intent(activity, RechargeSuccessActivity.class); 
			intent.putExtra(Global.EXTRA_RESULT_PAY_TYPE, Global.PAY_RESULT_TYPE_18);
			activity.startActivity(intent);
		} else {
			if (TomPay.getInstance().getAccountInfo().getParams().getBalance() == 0) {
				Intent intent = new Intent(activity, PaySuccessActivity.class);
				intent.putExtra(Global.EXTRA_RESULT_PAY_TYPE, Global.PAY_RESULT_TYPE_18);
				activity.startActivity(intent);
			} else {
				if (TomPay.getInstance().isLoggedIn()) {
					Intent intent = new Intent(activity,PaySuccessHasBalanceActivity.class);
					intent.putExtra(Global.EXTRA_RESULT_PAY_TYPE, Global.PAY_RESULT_TYPE_18);
					activity.startActivity(intent);
				}
				else {
					Intent intent = new Intent(activity,PayRegisterActivity.class);
					intent.putExtra(Global.EXTRA_RESULT_PAY_TYPE, Global.PAY_RESULT_TYPE_18);
					activity.startActivity(intent);
				}
			}
		}
	}

	final void openFailActivity() {
		Intent intent = new Intent(activity, PayPropFalse.class);
		intent.putExtra(Global.EXTRA_RESULT_PAY_TYPE, Global.PAY_RESULT_TYPE_18);
		activity.startActivity(intent);
	}
}
