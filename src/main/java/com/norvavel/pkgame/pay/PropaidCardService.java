/*
 * Holds the state of one card-recharge check. onStartCommand reads the saved serial number,
 * captures the game's listener and the operator type, and restarts the polling runnable on the
 * handler. The runnable and PayResultHandler receive this service. showPayNotification reads
 * payOrder, so it may only run after a query result has been stored there.
 */
package com.norvavel.pkgame.pay;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.norvavel.pkgame.pay.activity.PayMobileMentActivity;
import com.norvavel.pkgame.pay.net.entity.RechargeCheckEntity;
import com.norvavel.pkgame.pay.utlis.Global;

/**
 * 充值卡结果查询：按保存的流水号查询rechargecheck，处理中(00205)时每30秒再查，有结果后通知并结束。
 */
public class PropaidCardService extends Service {
	RechargeCheckEntity payOrder;
	String serialNumber;
	OnPayFinish listener; // the purchase that started this check
	int payType;
	Handler replyHandler = new PayResultHandler(this);
	Handler handler = new Handler();
	Runnable pollTask = new CardRequestRunnable(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		serialNumber = getSharedPreferences(Global.PREF_KEY_TOKEN, Context.MODE_PRIVATE)
				.getString(Global.PREF_KEY_PROP_CARD_SERIAL, "");
		// Drops the result of any earlier start before polling begins again.
		payOrder = null;
		listener = TomPay.payFinishListener;
		payType = PayMobileMentActivity.operatorType;
		// Removing a pending run first keeps a repeated start from queuing the poll twice.
		handler.removeCallbacks(pollTask);
		handler.post(pollTask);
		// With START_NOT_STICKY the system does not restart the service if its process is killed,
		// so an unfinished check is not resumed.
		return START_NOT_STICKY;
	}

	// 通知充值结果，告知游戏，并结束查询
	void showPayNotification(String key) {
		boolean success = Global.BROADCAST_VALUE_SUCCESS.equals(key);
		String text = payOrder.getParams().getPayDate() + "充值" + payOrder.getParams().getPayMoney()
				+ (success ? "元成功" : "元失败");
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// Android 8.0 and later need a channel. Creating it again with the same id on each call
		// does not add a second channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(Global.PREF_FILE_NAME, "充值结果",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, Global.PREF_FILE_NAME);
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(android.R.drawable.stat_notify_more).setContentTitle("充值卡充值结果")
				.setContentText(text).setAutoCancel(true);
		manager.notify(Global.RESULT_CODE_107, builder.build());

		if (listener != null) {
			// Only success or failure is reported, and a successful card recharge is reported as a
			// server-side consume.
			listener.onPayFinish(success ? Global.PAY_CONSUME_SERVER_FINISH_SUCCESS
					: Global.PAY_FINISH_FAIL, payType);
		}
		stopSelf();
	}
}
