/*
 * Shows the payment-success screen. onCreate reads the pay type from the launching intent, falling
 * back to 10. It loads the layout, switches which panels are visible, fills the title and amount
 * text from the TomPay singleton, and closes PayMainActivity if it is still open. Tapping the
 * confirm button or releasing Back sends a package-scoped success broadcast carrying the pay type,
 * and the button also finishes the screen. Every view, string and layout is looked up by resource
 * name at runtime, so those names must exist in the host app's resources.
 */
package com.norvavel.pkgame.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavel.pkgame.pay.TomPay;

public class PayCardCommitActivity extends Activity{

	private Button              successButton, threeButton;
	private TextView            threeTextView, titleTextView;
	private LinearLayout        successLayoutOne, successLayoutThree;
	/**
	 * Holds 10 until onCreate overwrites it from the "result_pay_type" extra, and it is echoed
	 * back in every success broadcast.
	 */
	int payType = 10;
	
	
	//初始化View
	private void initViews() {
		// Runs after setContentView, because findViewById only searches the layout already set. It
		// hides panel one and the plain success button and shows panel three with its button.
		successLayoutOne   = (LinearLayout)findViewById( this.getResourceId("tompay_t_paysuccess_relativelayout_one", "id"));
		successLayoutOne.setVisibility(View.GONE);
		successLayoutThree = (LinearLayout)findViewById( this.getResourceId("tompay_t_paysuccess_relativelayout_three", "id"));
		successLayoutThree.setVisibility(View.VISIBLE);
		successButton      = (Button)findViewById( this.getResourceId("tompay_t_paysuccess_button","id"));
		successButton.setVisibility(View.GONE);
		threeButton        = (Button)findViewById( this.getResourceId("tompay_t_three_button","id"));
		threeButton.setVisibility(View.VISIBLE);
		threeTextView      = (TextView)findViewById( this.getResourceId("tompay_three_textview","id"));
		titleTextView      = (TextView)findViewById( this.getResourceId("textView2","id"));
	}

	//显示充值结果
	private void showResultText() {
		
		
		// For game type 1 the amount shown is current minus pay amount, so current 30 and pay 10
		// displays 20. Any other type shows the full current amount.
		if(TomPay.getInstance().getGameType() == 1) {
			
			titleTextView.setText(getString(this.getResourceId("tompay_smssuccess_type_pay", "string")) + getString(this.getResourceId("tompay_smssuccess_cotentfirst", "string")));
			threeTextView.setText(getString(this.getResourceId("tompay_smssuccess_cotenttwo_pay_chong", "string")) +(TomPay.getInstance().getCurrentAmount()-TomPay.getInstance().getPayAmount())+ getString(this.getResourceId("tompay_smssuccess_cotenttwo_pay_yuan", "string")));
			
		}else {
			
			titleTextView.setText(getString(this.getResourceId("tompay_smssuccess_type_chongzhi", "string")) + getString(this.getResourceId("tompay_smssuccess_cotentfirst", "string")));
			
			threeTextView.setText(getString(this.getResourceId("tompay_smssuccess_cotenttwo_chong", "string")) +TomPay.getInstance().getCurrentAmount()+ getString(this.getResourceId("tompay_smssuccess_cotenttwo_yuan", "string")));
			
		}
		
	}
	
	//绑定监听
	private void bindListeners() {
		threeButton.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendResultBroadcast("broadcast_reciver_value_success",payType);
				finish();
			}
		});
	}
	
	//获取资源id
	private int getResourceId( String name, String defType ) {
		// Resolves a resource by name in the application's own package. getIdentifier returns 0
		// when no such name exists.
		return getApplication().getResources().getIdentifier(name, defType, getApplication().getPackageName());
	}
	
	//发送广播
	private void sendResultBroadcast(String key, int type) {
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction("com_norvavel_pkgame_pay");
		// setPackage restricts delivery to receivers inside this app's package. Listeners
		// recognise the result by the action plus the "result_key" and "result_pay_type" extras.
		broadcastIntent.setPackage(getApplication().getPackageName());
		broadcastIntent.putExtra("result_key",        key);
		broadcastIntent.putExtra("result_pay_type", type);
		sendBroadcast(broadcastIntent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payType  = getIntent().getIntExtra("result_pay_type", 10);
		setContentView(getResourceId( "tompay_t_smssuccess", "layout"));
		initViews();
		bindListeners();
		// Must follow initViews, since it writes into the text views that initViews looks up.
		showResultText();
		// Closes the selection screen so that pressing Back here does not return to it.
		if (PayMainActivity.getInstance() != null) {
			PayMainActivity.getInstance().finish();
		}
		
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		//返回键抬起时发送支付成功广播
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
			// Fires only for a complete Back press that was tracked and not cancelled. The
			// broadcast goes out before super handles the key.
			sendResultBroadcast("broadcast_reciver_value_success",payType);
		}
		return super.onKeyUp(keyCode, event);
	}
	
	
}
