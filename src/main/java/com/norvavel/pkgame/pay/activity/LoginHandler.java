/*
 * Turns the login reply that arrives as message 108 into UI and state changes on the owning
 * PayLoginActivity. The reply is either the string "fail" or JSON whose "st" status and "ssoid"
 * decide the outcome. On a match, the entered user name and password are stored under "tompay_t",
 * TomPay is initialised again and the pending payment is retried before the activity finishes.
 */
package com.norvavel.pkgame.pay.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norvavel.pkgame.pay.TomPay;
import com.norvavel.pkgame.pay.utlis.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理登录信息
 * */
class LoginHandler extends Handler{
	
	final PayLoginActivity activity;
	
	LoginHandler(PayLoginActivity activity){
		this.activity = activity;
	}
	
	/**
	 * The dialog is dismissed before the switch, so any message closes it whatever its what code;
	 * for code 108, msg.obj must be the reply String.
	 */
	public void handleMessage(Message msg) {
		//取消进度条显示
		activity.loadingDialog.dismiss();
		switch (msg.what) {
			case 108:
					String data = (String)msg.obj;
					DebugLog.logDebug(data);
					//连网失败，重试
					if(data.equals("fail")){
						Toast.makeText(activity, "登录失败，请重试...", Toast.LENGTH_LONG).show();
						return;
					}else{
						try {
							JSONObject json = new JSONObject(data);
							// The status is recorded before it is tested, so the request params
							// keep it on every path, including a failing one.
							activity.loginRequest.getParams().setStatus(json.getInt("st"));

							if(json.getInt("st") == 0){
								// Success needs both st == 0 and an ssoid equal to the one sent
								// with the request; st == 0 with another ssoid is shown as a
								// failure.
								if(json.getString("ssoid").equals(activity.loginRequest.getParams().getSsoId())){
									activity.loginRequest.getParams().setUserName(activity.userName);;
									activity.getSharedPreferences("tompay_t", Context.MODE_PRIVATE).edit().putString("user_name", activity.userName).commit();
									activity.getSharedPreferences("tompay_t", Context.MODE_PRIVATE).edit().putString("user_password", activity.password).commit();
									//登录成功，退出
									TomPay.getInstance().Init(TomPay.getInstance().getContext());
									TomPay.getInstance().retryPay();
									activity.finish();
								}else{
									Toast.makeText(activity, "登录失败，请重试...", Toast.LENGTH_LONG).show();
								}
							}else{
								// Any nonzero st shows the server's own "message" text and leaves
								// the activity open for another try.
								activity.loginRequest.getParams().setMessage(json.getString("message"));
								Toast.makeText(activity, json.getString("message"), Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							Toast.makeText(activity, "登录失败，请重试...", Toast.LENGTH_LONG).show();
						}
					}
				break;
		}
		super.handleMessage(msg);
	}
}
