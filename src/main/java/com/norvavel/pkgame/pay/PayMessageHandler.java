/*
 * Interprets the string replies that TomPay's requests post here, keyed by msg.what; a reply of
 * "fail" means the request failed. Each case writes its result into shared TomPay state: the
 * balance and page count, the order's pay types and amounts, the cleared log, the user id, or the
 * SMS price list. Only the 101 reply moves the payment flow on: dispatchPayType runs after
 * readProductInfo has filled the order. A JSON error in that case hides the loading view and shows
 * a toast; errors in the other cases are only printed.
 */
package com.norvavel.pkgame.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norvavel.pkgame.pay.sms.SmsBatch;
import com.norvavel.pkgame.pay.sms.SmsPayMessage;
import com.norvavel.pkgame.pay.utlis.DebugLog;
import com.norvavel.pkgame.pay.utlis.Global;
import com.norvavel.pkgame.pay.utlis.SmsDatabase;
import com.norvavel.pkgame.pay.vo.StageQueryRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处理TomPay发出的请求的返回：100 余额，101 资费信息，104 日志，110 欢迎，111 命令记录，112 短信资费目录
 */
class PayMessageHandler extends Handler {
	final TomPay tomPay;

	PayMessageHandler(TomPay tomPay) {
		this.tomPay = tomPay;
	}

	@Override
	public void handleMessage(Message msg) {
		String data = (String) msg.obj;
		DebugLog.logDebug("getali:" + msg.what + ":" + data);
		try {
			switch (msg.what) {
			case Global.RESULT_CODE_100:
				// {"st":0,"balance":25,"totalpage":1}
				if (!data.equals("fail")) {
					JSONObject json = new JSONObject(data);
					if (json.getInt("st") == 0) {
						tomPay.accountInfo.getParams().setBalance(json.getInt("balance"));
						tomPay.accountInfo.getParams().setTotalPages(json.getInt("totalpage"));
					}
				}
				break;
			case Global.RESULT_CODE_101:
				// A failed request ends the flow here, without dispatching any pay type.
				if (data.equals("fail")) {
					tomPay.payDialog.hideLoading();
					Toast.makeText(TomPay.payActivity, Global.MSG_NET_FAIL_RETRY, Toast.LENGTH_LONG).show();
					return;
				}
				readProductInfo(new JSONObject(data));
				tomPay.simPromptShown = !tomPay.simReady;
				tomPay.dispatchPayType();
				break;
			case Global.RESULT_CODE_104:
				// 日志已上报，清除本地记录
				if (!data.equals("fail")) {
					// The saved log and the in-memory buffer are cleared only after a reply that
					// is not "fail", so a failed upload keeps both.
					TomPay.appContext.getSharedPreferences(Global.PAY_ACTION_LOG_TABLE, Context.MODE_PRIVATE).edit()
							.remove(Global.PAY_ACTION_LOG_TABLE).commit();
					tomPay.payLog.logBuffer.setLength(0);
				}
				break;
			case Global.RESULT_CODE_110:
				// <xml><st>0</st><uid>U1</uid></xml>
				int start = data.indexOf("<uid>");
				int end = data.indexOf("</uid>");
				if (data.contains("<st>0</st>") && start >= 0 && end > start) {
					tomPay.uid = data.substring(start + 5, end);
					TomPay.appContext.getSharedPreferences(Global.PREF_KEY_UID, Context.MODE_PRIVATE).edit()
							.putString(Global.PREF_KEY_UID, tomPay.uid).commit();
				}
				break;
			case Global.RESULT_CODE_112:
				if (!data.equals("fail")) {
					tomPay.smsPayList = readSmsBatches(new JSONObject(data));
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (msg.what == Global.RESULT_CODE_101) {
				tomPay.payDialog.hideLoading();
				Toast.makeText(TomPay.payActivity, "未找到匹配支付方式", Toast.LENGTH_LONG).show();
			}
		}
		super.handleMessage(msg);
	}

	// {"returnCode":"00000","payTypes":[10,12,50,1],"balancePay":1,"alipayAmount":10,"tenpayAmount":10,
	//  "cmcc":["10","30"],"cucc":[..],"ctcc":[..],"cancelNotify":1,"smsEnabled":0}
	private void readProductInfo(JSONObject json) throws Exception {
		// This method only ever sets flags to true and appends to the amount lists; it never
		// clears them.
		StageQueryRequest info = tomPay.orderInfo.getParams();
		info.setStatus(json.getString("returnCode"));
		// Any returnCode other than "00000" skips every field and goes straight to
		// buildSelectedTypes with whatever the order already holds.
		if (info.getStatus().equals("00000")) {
			JSONArray types = json.getJSONArray("payTypes");
			for (int i = 0; i < types.length(); i++) {
				// Codes other than 1, 2, 3, 10, 12, 18 and 50 are ignored.
				switch (types.getInt(i)) {
				case 1: info.setHasType1(true); break;
				case 2: info.setHasType2(true); break;
				case 3: info.setHasType3(true); break;
				case 10: info.setHasType10(true); break;
				case 12: info.setHasType12(true); break;
				case 18: info.setHasType18(true); break;
				case 50: info.setHasType50(true); break;
				}
			}
			info.setBalancePayable(json.optInt("balancePay") == 1);
			// When the reply omits an amount, payAmount, the price the game asked for, is used
			// instead.
			info.setAlipayAmount(json.optInt("alipayAmount", tomPay.payAmount));
			info.setTenpayAmount(json.optInt("tenpayAmount", tomPay.payAmount));
			readList(json.optJSONArray("cmcc"), info.getCmccAmounts());
			readList(json.optJSONArray("cucc"), info.getCuccAmounts());
			readList(json.optJSONArray("ctcc"), info.getCtccAmounts());
			info.setCancelNotify(json.optInt("cancelNotify"));

			// 本商品的短信计费内容，json里的smsEnabled决定是否走移动计费
			String tableName = SmsDatabase.getTableName(tomPay.getOperatorType());
			// The SMS details come from the local database table for the current operator and
			// product. The reply only decides whether SMS billing is on.
			SmsDatabase.loadSmsInfo(TomPay.appContext, tomPay.smsPayInfo, tableName, tomPay.payId);
			tomPay.smsPayInfo.setEnabled(json.optInt("smsEnabled") == 1);
		}
		info.buildSelectedTypes();
	}

	private void readList(JSONArray array, List list) throws Exception {
		// The null check in the loop condition makes a missing operator array add nothing.
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.getString(i));
		}
	}

	// 运营商资费目录(同assets中的json)，每个计费点多一个enabled
	private List readSmsBatches(JSONObject json) throws Exception {
		// Each price point becomes an SmsBatch that carries the shared keyWords and its own
		// enabled flag. A non-numeric propprice throws NumberFormatException, which handleMessage
		// catches, leaving smsPayList unchanged.
		List list = new ArrayList();
		String keyWords = json.optString("keyWords");
		JSONArray smsInfo = json.getJSONArray("smsInfo");
		for (int i = 0; i < smsInfo.length(); i++) {
			JSONObject point = smsInfo.getJSONObject(i);
			SmsBatch batch = new SmsBatch(point.getString("propayid"),
					Integer.parseInt(point.getString("propprice")), point.getString("proname"),
					keyWords, point.optInt("enabled") == 1);
			JSONArray contents = point.getJSONArray("contentinfo");
			for (int j = 0; j < contents.length(); j++) {
				JSONObject content = contents.getJSONObject(j);
				// The arguments follow the constructor's order: smsContent as content, smsAddress
				// as phone, price as spCode and cnpInfo as feeCode.
				batch.getItems().add(new SmsPayMessage(content.getString("smsContent"),
						content.getString("smsAddress"), content.getString("price"),
						content.getString("cnpInfo")));
			}
			list.add(batch);
		}
		return list;
	}
}
