/*
 * Handles reply code 105 for PayPropActivity. "fail" shows a retry toast. Otherwise returnCode
 * "00000" updates the balance through TomPay and opens the next page, while any other code or a
 * JSON error opens the fail page.
 */
package com.norvavel.pkgame.pay.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norvavel.pkgame.pay.TomPay;
import com.norvavel.pkgame.pay.utlis.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 道具支付处理
 * */
class PayPropHandler extends Handler{
	final PayPropActivity activity;
	
	PayPropHandler(PayPropActivity activity){
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		//取消进度条显示
		activity.progressDialog.dismiss();
		switch (msg.what) {
		case 105:
			String data = (String) msg.obj;
			DebugLog.logDebug(data);
			//请求不成功
			if (data.equals("fail")) {
				Toast.makeText(activity, "联网失败，请重试...", Toast.LENGTH_LONG).show();
				return;
			} else {
				try {
					JSONObject json = new JSONObject(data);
					// With no payRequest the parsed reply is dropped and no page opens; only the
					// progress dialog has been closed.
					if(activity.payRequest != null){
						activity.payRequest.getParams().setReturnCode(json.getString("returnCode"));
						// 如果返回码为00000时，则进入下一页面，否则出错页面
						if(json.getString("returnCode").equals("00000")){
							//更新用户余额
							TomPay.getInstance().updateBalance(47);
							activity.openNextPage();
						}else{
							activity.openFailPage();
						}
					}
				} catch (JSONException e) {
					activity.openFailPage();
				}
			}
			break;

		}
		super.handleMessage(msg);
	}
}
