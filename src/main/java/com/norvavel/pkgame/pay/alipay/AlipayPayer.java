/*
 * Runs one Alipay payment for an activity. startPay shows a progress dialog and sends a recharge
 * request whose reply goes to AlipayInfoHandler. That handler launches Alipay with
 * AlipayResultHandler as the callback, and the callback then calls openResultPage or
 * openFailedPage. The handlers read the package-private fields directly, so startPay must set
 * progressDialog and orderRequest before any reply arrives.
 */
package com.norvavel.pkgame.pay.alipay;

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
import com.norvavel.pkgame.pay.net.entity.RechargeEntity;

public class AlipayPayer {

	Activity activity;
	ProgressDialog progressDialog;
	Handler payHandler;
	RechargeEntity orderRequest;
	private String userName;
	private String userPassword;
	private Handler infoHandler;

	public AlipayPayer(Activity activity) {
		super();
		// Both handlers are built before activity is assigned. They keep only the payer reference
		// and read activity later, so this order is harmless.
		payHandler = new AlipayResultHandler(this);
		infoHandler = new AlipayInfoHandler(this);
		this.activity = activity;
	}

	/**
	 * Picks the success screen. Game type 2 goes to the recharge screen. Otherwise a zero balance
	 * goes to the plain success screen. A non-zero balance goes to the balance screen when logged
	 * in, or to registration when not. Every path passes pay type 12.
	 */
	final void openResultPage() {
		if (TomPay.getInstance().getGameType() == 2) {
			Intent intent = new Intent(activity, RechargeSuccessActivity.class);
			intent.putExtra("result_pay_type", 12);
			activity.startActivity(intent);
		} else {
			if (TomPay.getInstance().getAccountInfo().getParams().getBalance() == 0) {
				Intent intent = new Intent(activity,
						PaySuccessActivity.class);
				intent.putExtra("result_pay_type", 12);
				activity.startActivity(intent);
			} else {
				if (TomPay.getInstance().isLoggedIn()) {
					Intent intent = new Intent(activity,
							PaySuccessHasBalanceActivity.class);
					intent.putExtra("result_pay_type", 12);
					activity.startActivity(intent);
				} else {
					Intent intent = new Intent(activity,
							PayRegisterActivity.class);
					intent.putExtra("result_pay_type", 12);
					activity.startActivity(intent);
				}
			}
		}
	}

	final void openFailedPage() {
		Intent intent = new Intent(activity, PayPropFalse.class);
		intent.putExtra("result_pay_type", 12);
		activity.startActivity(intent);
	}

	public void startPay(String userName, String userPassword) {

		this.userName = userName;
		this.userPassword = userPassword;
		progressDialog = new DialogUtils().createProgressDialog(activity,
				"获取支付信息...");

		orderRequest = new RechargeEntity();
		orderRequest.sendRecharge(infoHandler);

	}

}
