/*
 * Drives SMS payments for one batch at a time. sendBatch stores the batch in the static lastBatch
 * and picks a path. If the batch is disabled or no network is available, it runs SmsCallTask on an
 * AsyncTask, which sends each message through SmsManager. Otherwise it calls
 * GameInterface.doBilling with a code read from tompay.properties and lets BillingListener report
 * back. Most state is static, so a new SmsSender replaces the context that every instance uses.
 */
package com.norvavel.pkgame.pay.sms;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.telephony.SmsManager;

import cn.cmgame.billing.api.GameInterface;

import com.norvavel.pkgame.pay.TomPay;
import com.norvavel.pkgame.pay.activity.PayPropFalse;
import com.norvavel.pkgame.pay.activity.PayRegisterActivity;
import com.norvavel.pkgame.pay.activity.PaySuccessActivity;
import com.norvavel.pkgame.pay.activity.PaySuccessHasBalanceActivity;
import com.norvavel.pkgame.pay.activity.SmsPayActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 短信发送器
 */
public class SmsSender {
	/**
	 * Replaced by each constructor and read by ShowSendingDialog, sendSms callers and the result
	 * activities.
	 */
	static Context context;
	public static final String SMS_ACTION = "broadcast_msg_action";
	/**
	 * Raw list of SmsItem, cleared and refilled by fillSendList for each send run.
	 */
	public static List sendList = new ArrayList();
	/**
	 * Created during class initialization, so the first thread that loads SmsSender must have a
	 * Looper, or new Handler() throws a RuntimeException.
	 */
	public static Handler handler = new Handler();
	public static SmsBatch lastBatch = null;
	public static int m_size = 0;
	public static boolean sending = false;
	static ProgressDialog progressDialog;
	/**
	 * Result codes: NONE_RESULT 0, SUCCESS_RESULT 1, FAIL_RESULT 3. SmsCallTask compares against
	 * them and returns them.
	 */
	int NONE_RESULT = 0;
	int FAIL_RESULT = 3;
	/**
	 * Written by SmsCallTask.sendMessages with the value fillSendList returns.
	 */
	int result = NONE_RESULT;
	private int SUCCESS_RESULT = 1;

	public SmsSender(Context ctx) {
		context = ctx;
	}

	public final void onPaySuccess() {
		// Screen choice: if getTotalPages() is above 0, a logged-in user gets
		// PaySuccessHasBalanceActivity and anyone else gets PayRegisterActivity. Otherwise
		// PaySuccessActivity opens. All three receive result_pay_type 10.
		if (TomPay.getInstance().getAccountInfo().getParams().getTotalPages() > 0) {
			if (TomPay.getInstance().isLoggedIn()) {
				Intent intent = new Intent(context,
						PaySuccessHasBalanceActivity.class);
				intent.putExtra("result_pay_type", 10);
				context.startActivity(intent);
			} else {
				Intent intent = new Intent(context,
						PayRegisterActivity.class);
				intent.putExtra("result_pay_type", 10);
				context.startActivity(intent);
			}
		} else {
			Intent intent = new Intent(context, PaySuccessActivity.class);
			intent.putExtra("result_pay_type", 10);
			context.startActivity(intent);
		}
		// 支付完成，关闭短信页面
		if (SmsPayActivity.getInstance() != null) {
			SmsPayActivity.getInstance().finish();
		}
	}
	public final void onPayFail() {
		Intent intent = new Intent(context, PayPropFalse.class);
		intent.putExtra("result_pay_type", 10);
		context.startActivity(intent);
	}

	public static void setProgressDialog(ProgressDialog dialog) {
		progressDialog = dialog;
	}

	private void runTask(Context context, String title, final SmsTask task,
			final boolean canceledOnTouchOutside) {
		// Each call starts a new SmsSendTask with no execute arguments; its result goes only to
		// doInBackground's return value.
		new SmsSendTask(this, task).execute();
	}

	/**
	 * Turns any exception from sendSms into false, so one failing message does not stop
	 * SmsCallTask's loop.
	 */
	final boolean sendSafe(String destination, String content, Context context) {
		boolean success = false;
		try {
			success = sendSms(destination, content, context);
		} catch (Exception ex) {
			success = false;
		}
		return success;
	}

	public static ProgressDialog getProgressDialog() {
		return progressDialog;
	}

	
	/**
	 * 发送单条短信
	 * @param destination 目的手机号
	 * @param content 短信内容
	 * @param context 上下文
	 */
	public static boolean sendSms(String destination, String content,
			Context context) throws Exception {
		// Registered before sending so that the broadcast fired through mPI reaches the receiver;
		// once per batch, until the receiver has all results or the SMS page is cancelled.
		if (!TomPay.getInstance().payPending) {
			context.registerReceiver(TomPay.getInstance().smsReceiver,
					new IntentFilter(SMS_ACTION));
			TomPay.getInstance().payPending = true;
		}
		try {
			// Every message gets an equal intent (same action, request code 0, flags 0), so the
			// system hands back the same PendingIntent and each send result arrives as an
			// SMS_ACTION broadcast.
			PendingIntent mPI = PendingIntent.getBroadcast(context, 0,
					new Intent(SMS_ACTION), 0);
			SmsManager smsmanager = SmsManager.getDefault();
			// The null service centre means the default one is used. The null delivery intent
			// means only the sent status is broadcast.
			smsmanager.sendTextMessage(destination, null, content, mPI, null);
		} catch (Exception e) {
			throw new Exception(e);
		}
		// True means sendTextMessage returned without throwing; the actual send outcome comes
		// later through the broadcast.
		return true;
	}

	/**
	 * 
	 * 设置短信发送列表
	 * 
	 * @param batch
	 *            群发短信
	 * @return SUCCESS_RESULT
	 */
	final int fillSendList(SmsBatch batch) {
		// Empties the shared static list, so items from the previous batch are dropped before
		// copying.
		sendList.removeAll(sendList);
		for (int i = 0; i < batch.getItems().size(); i++) {
			SmsItem item = new SmsItem();
			item.setDestination(((SmsPayMessage) batch.getItems().get(i))
					.getPhone());
			item.setContent(((SmsPayMessage) batch.getItems().get(i))
					.getContent());
			sendList.add(item);
		}
		// Returns SUCCESS_RESULT whatever the list size, including for a batch with no items.
		return SUCCESS_RESULT;
	}

	public void sendWithDialog() {
		runTask(context, "短信发送中...", new SmsCallTask(this), false);
	}

	/**
	 * lastBatch is set before the check, so it changes even when nothing is sent. With a null batch,
	 * nothing is sent and nothing is reported.
	 */
	public void sendBatch(SmsBatch batch) {
		final SmsBatch tempBatch = batch;
		lastBatch = tempBatch;
		if (lastBatch == null)
			return;
		// An amount of 5 gives getPrice(500), which looks up "cm500" and falls back to "0" when
		// the key is missing.
		String productCode = getPrice(lastBatch.getAmount() * 100);
		// Short-circuits: a disabled batch goes to the SMS path without checking the network.
		if (!lastBatch.getEnabled()
				|| !TomPay.getInstance().isNetworkAvailable()) {
			sendWithDialog();
		} else {
			billByGame(context, productCode);
		}
	}

	public void billByGame(Context context, final String productCode) {
		GameInterface.doBilling(context, true, true, productCode,
				new BillingListener(this, productCode, context));
	}

	/**
	 * Reloads tompay.properties from assets on every call. An IOException is printed and leaves
	 * the Properties empty, so the default "0" is returned.
	 */
	public String getPrice(int amount) {
		Properties properties = new Properties();
		try {
			InputStream asset = context.getAssets().open("tompay.properties");
			properties.load(asset);
			asset.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return properties.getProperty("cm" + amount, "0");
	}
}
