/*
 * Handles the reply for message code 106 for PayMobileMentActivity. A "fail" string shows a
 * busy-network toast; otherwise the JSON "returnCode" is stored and decides between the commit
 * page and the fail page. On "00000" the "serialNo" is kept both in the request params and in the
 * "tompay_t" preferences.
 */
package com.norvavel.pkgame.pay.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norvavel.pkgame.pay.utlis.DebugLog;

import org.json.JSONObject;

/**
 * 支付宝充值数据处理
 * */
class PayMobileMentHandler extends Handler{
	final PayMobileMentActivity activity;
	
	PayMobileMentHandler(PayMobileMentActivity activity){
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		//移除进度条
		activity.progressDialog.dismiss();
		switch (msg.what) {
		case 106:
			String data = (String) msg.obj;
			DebugLog.logDebug("getali:" + data);
			if (data.equals("fail")) {
				// 网络繁忙
				Toast.makeText(activity, "网络繁忙，请稍后再试", Toast.LENGTH_LONG)
						.show();
				return;
			} else {
				JSONObject json = null;
				try {
					json = new JSONObject(data);
					activity.payRequest.getParams().setReturnCode(json.getString("returnCode"));
					// 如果返回码为00000时，则保存流水号
					if(json.getString("returnCode").equals("00000")){
						activity.payRequest.getParams().setSerialNo(json.getString("serialNo"));
						activity.getSharedPreferences("tompay_t",Context.MODE_PRIVATE).edit().putString("pay_propaidcard_seria_number", json.getString("serialNo")).commit();
						activity.openCommitPage();
					}else{
						activity.openFailPage();
					}
				} catch (Exception e) {
					activity.openFailPage();
				}
			}
			break;
		}
		super.handleMessage(msg);
	}
}
