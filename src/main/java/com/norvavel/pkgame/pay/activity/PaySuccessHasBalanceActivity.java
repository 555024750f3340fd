/*
 * Success screen variant that reuses the "tompay_t_smssuccess" layout, makes its
 * "relativelayout_two" section visible and fills it with TomPay's user name and remaining balance.
 * The confirm button and a tracked back press both send the "broadcast_reciver_value_success"
 * result with the intent's pay type, which defaults to 10. PayMainActivity is finished on creation
 * if open.
 */
package com.norvavel.pkgame.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavel.pkgame.pay.TomPay;

public class PaySuccessHasBalanceActivity extends Activity {
	
	private TextView accountNameText;
	private TextView balanceText;
	private Button finishButton;
	private TextView nameText;
	private LinearLayout balanceLayout;
	int payType;
	
	private void initViews(){
		balanceLayout = (LinearLayout)findViewById(getResourceId("relativelayout_two", "id"));
		// Made visible here so the shared layout shows the name and balance rows, which
		// PaySuccessActivity leaves untouched.
		balanceLayout.setVisibility(View.VISIBLE);
		finishButton = (Button)findViewById(getResourceId("tompay_t_paysuccess_button", "id"));
		nameText = (TextView)findViewById(getResourceId("tompay_smssuccess_nin", "id"));
		accountNameText = (TextView)findViewById(getResourceId("relativelayout_two_name", "id"));
		balanceText = (TextView)findViewById(getResourceId("relativelayout_two_yue", "id"));
	}
	
	/**
	 * Must run after initViews, since it writes into the views found there; a balance of 25 shows
	 * as "25个元宝".
	 */
	private void fillData(){
		nameText.setText(TomPay.getInstance().getProductName());
		accountNameText.setText(TomPay.getInstance().getUserName());
		balanceText.setText(TomPay.getInstance().getAccountInfo().getParams().getBalance() + "个元宝");
	}
	
	private void bindListeners(){
		finishButton.setOnClickListener(new OnClickListener() {
			
			
			public void onClick(View v) {
				// Broadcast first, then finish, matching the back-key path so receivers get the
				// same result key either way.
				sendResultBroadcast("broadcast_reciver_value_success", payType);
				finish();
			}
		});
	}
	
	private int getResourceId(String name,String type) {
		return getApplication().getResources().getIdentifier(name, type, getApplication().getPackageName());
	}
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
		
		
		payType = this.getIntent().getIntExtra("result_pay_type",10);
		
		initViews();
		bindListeners();
		// fillData comes after initViews; called earlier, it would hit null view fields.
		fillData();
		
		//关闭payMainActivity
		if (PayMainActivity.getInstance() != null) {
			PayMainActivity.getInstance().finish();
		}
	}
	
	
	public boolean onKeyUp(int keyCode, KeyEvent event){
		// A tracked, uncancelled back release broadcasts; super then handles the back key as
		// usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
			sendResultBroadcast("broadcast_reciver_value_success", payType);
		}
		return super.onKeyUp(keyCode, event);
	}
	
	
}
