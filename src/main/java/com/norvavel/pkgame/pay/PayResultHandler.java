package com.norvavel.pkgame.pay;

import android.os.Handler;
import android.os.Message;

import com.norvavel.pkgame.pay.activity.PayMobileMentActivity;
import com.norvavel.pkgame.pay.utlis.DebugLog;

import org.json.JSONObject;

class PayResultHandler extends Handler {
	
	final PropaidCardService service;

	PayResultHandler(
			final PropaidCardService service){
		this.service=service;
	}
	
	public void handleMessage(Message msg) {
		String result;
		switch (msg.what) {
		case 107:
			result = (String) msg.obj;
			DebugLog.logDebug("getali:" + result);
			if (result.equals("fail")) {
				return;
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					service.payOrder.getParams().setReturnCode(jsonObject.getString("returnCode"));

					// 充值成功
					if (jsonObject.getString("returnCode").equals("00000")){
						String payDatetime = jsonObject.getString("payDatetime");
						String month = payDatetime.substring(0,
								payDatetime.indexOf("/"));
						payDatetime = payDatetime.substring(
								payDatetime.indexOf("/") + 1,
								payDatetime.length());
						month = month + "月";
						month = month
								+ payDatetime.substring(0,
										payDatetime.indexOf("/"));
						month = month + "日";
						service.payOrder.getParams().setPayDate(month);// 设置充值日期

						String payMoney = jsonObject.getString("payMoney");
						if (payMoney != null && !payMoney.equals("")){
							service.payOrder.getParams().setPayMoney(""+Integer.parseInt(payMoney));
						}
						
						service.showPayNotification("broadcast_reciver_value_success");

						// 更新余额
						TomPay.getInstance().updateBalance(PayMobileMentActivity.operatorType);
					}
					// 支付处理中
					else if (jsonObject.getString("returnCode").equals(
							"00205")) {
						service.handler.postDelayed(service.pollTask,
								30000);
					}
					// 充值失败
					else {
						String payDatetime = jsonObject.getString("payDatetime");
						String month = payDatetime.substring(0,
								payDatetime.indexOf("/"));
						payDatetime = payDatetime.substring(
								payDatetime.indexOf("/") + 1,
								payDatetime.length());
						month = month + "月";
						month = month
								+ payDatetime.substring(0,
										payDatetime.indexOf("/"));
						month = month + "日";
						service.payOrder.getParams().setPayDate(month);// 设置充值日期

						String payMoney = jsonObject.getString("rechargeMoney");
						if (payMoney != null && !payMoney.equals(""))
							service.payOrder.getParams().setPayMoney(""+Integer.parseInt(payMoney) / 100);
						
						service.showPayNotification("broadcast_reciver_value_fail");
					}
				} catch (Exception e) {
				}
			}
			break;
		}
		super.handleMessage(msg);
	}
}
