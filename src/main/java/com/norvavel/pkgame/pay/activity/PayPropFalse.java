/*
 * Shows the payment failure page and reports the failure. onCreate reads the pay type passed by
 * the page that opened it, with 10 as the default, and finishes the current PayMainActivity
 * instance when there is one. Both the fail button and a completed back press send the fail
 * broadcast with that pay type and close the page.
 */
package com.norvavel.pkgame.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

public class PayPropFalse extends Activity {

	RelativeLayout rootLayout;
	private Button failButton;	
	/**
	 * Copied from the result_pay_type extra in onCreate and repeated in each fail broadcast.
	 */
	int payType;
	
	private void initViews() {
		failButton = (Button) findViewById(this.getResourceId("tompay_t_payfail_button", "id"));
	}
	
	private void setListeners() {
		failButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PayPropFalse.this.sendResultBroadcast("broadcast_reciver_value_fail", payType);		
				PayPropFalse.this.finish();
			}
		});
	}

	private int getResourceId(String name, String key) {
		return getApplication().getResources().getIdentifier(name, key, getApplication().getPackageName());
	}

	private void sendResultBroadcast(String resultKey,int payType){
		Intent mIntent = new Intent();
		mIntent.setAction("com_norvavel_pkgame_pay");
		mIntent.setPackage(this.getPackageName());
		mIntent.putExtra("result_key", resultKey);
		mIntent.putExtra("result_pay_type", payType);
		this.sendBroadcast(mIntent);
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(this.getResourceId("tompay_t_false", "layout"));
		
		Intent mIntent = getIntent();
		payType = mIntent.getIntExtra("result_pay_type", 10);

		initViews();
		setListeners();
		if(PayMainActivity.getInstance() != null) {
			PayMainActivity.getInstance().finish();
		}
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// After broadcasting and finishing, the event still goes to super.onKeyUp rather than
		// being consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
			PayPropFalse.this.sendResultBroadcast("broadcast_reciver_value_fail", payType);		
			PayPropFalse.this.finish();
	    }
		return super.onKeyUp(keyCode, event);
	}
}
