/*
 * Success screen after an item purchase: shows the product name. Its confirm button and a
 * completed back press both send a "broadcast_reciver_value_success" broadcast carrying the pay
 * type from the launching intent. It finishes PayMainActivity on creation when one is still open.
 */
package com.norvavel.pkgame.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.norvavel.pkgame.pay.TomPay;

/**
 * 购买道具成功界面
 * */
public class PaySuccessActivity extends Activity {
	
	//确定按钮
	private Button finishButton;
	
	private TextView nameText;
	int payType;
	/*
	 *获取控件对象
	 *
	 * */
	private void initViews(){
		// initViews must run after setContentView, since findViewById searches the layout set
		// there; the product name is filled in here as well.
		finishButton = (Button)findViewById(getResourceId("tompay_t_paysuccess_button", "id"));
		nameText = (TextView)findViewById(getResourceId("tompay_smssuccess_nin", "id"));
		nameText.setText(TomPay.getInstance().getProductName());
		
	}
	
	/*
	 *为对象添加监听器
	 *
	 * */
	private void bindListeners(){
		finishButton.setOnClickListener(new OnClickListener() {
			
			
			public void onClick(View v) {
				sendResultBroadcast("broadcast_reciver_value_success", payType);
				// The broadcast is sent before finish, so receivers get the result on this path
				// just as they do on the back-key path.
				finish();
			}
		});
	}
	/*
	 * 获取资源ID
	 * @param name,type
	 * @return
	 * 
	 * */
	private int getResourceId(String name,String type) {
		return getApplication().getResources().getIdentifier(name, type, getApplication().getPackageName());
	}
	/*
	 * 发广播
	 * @param resultKey
	 * @param payType
	 * 
	 * */
	private void sendResultBroadcast(String resultKey, int payType) {
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction("com_norvavel_pkgame_pay");
		broadcastIntent.putExtra("result_key", resultKey);
		broadcastIntent.putExtra("result_pay_type", payType);
		this.sendBroadcast(broadcastIntent);
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResourceId("tompay_t_smssuccess", "layout"));
		
		
		// Defaults to 10 when the intent carries no "result_pay_type".
		payType = this.getIntent().getIntExtra("result_pay_type",10);
		
		initViews();
		bindListeners();
		
		//关闭payMainActivity
		if (PayMainActivity.getInstance() != null) {
			PayMainActivity.getInstance().finish();
		}
	}
	
	
	public boolean onKeyUp(int keyCode, KeyEvent event){
		// Only a tracked, uncancelled back release broadcasts; super then handles the back key as
		// usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
			sendResultBroadcast("broadcast_reciver_value_success", payType);
		}
		return super.onKeyUp(keyCode, event);
	}
	
	
}
