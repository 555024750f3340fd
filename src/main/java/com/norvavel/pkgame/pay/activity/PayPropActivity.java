/*
 * Builds the payment confirmation page from values read from the TomPay singleton in initViews.
 * They are set once, so later changes on TomPay do not show until the page is recreated. The
 * submit button opens a progress dialog and sends the request through paymentHandler. openNextPage
 * or openFailPage then open a result page and close this one. Confirming the back-press dialog
 * always broadcasts a cancel before finishing.
 */
package com.norvavel.pkgame.pay.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvavel.pkgame.pay.TomPay;
import com.norvavel.pkgame.pay.dialog.CenteredDialog;
import com.norvavel.pkgame.pay.dialog.DialogUtils;
import com.norvavel.pkgame.pay.net.entity.RechargeAltEntity;

/**
 * Confirms a prop payment. It shows the name from getProductName, the price from getPayAmount and
 * the account balance, then sends a RechargeAltEntity request. Every page and broadcast started
 * here carries pay type 47.
 */
public class PayPropActivity extends Activity {

	private RelativeLayout titleBarLayout;
	
	private Button submitButton;
	
	private TextView propNameView;
	private TextView priceView;
	private TextView balanceView;
	
	ProgressDialog progressDialog;
		
	RechargeAltEntity payRequest;
	Handler paymentHandler = new PayPropHandler(this);
	
	private void initViews() {
		titleBarLayout = (RelativeLayout) findViewById(this.getResourceId("tompay_t_paysms_titleback", "id"));
		titleBarLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		submitButton = (Button) findViewById(this.getResourceId("pay_begin", "id"));
		propNameView = (TextView) findViewById(this.getResourceId("pay_propname", "id"));
		propNameView.setText(TomPay.getInstance().getProductName());
		
		priceView = (TextView) findViewById(this.getResourceId("pay_prop_price", "id"));
		priceView.setText(TomPay.getInstance().getPayAmount()+"元");
		
		balanceView = (TextView) findViewById(this.getResourceId("pay_yue", "id"));
		balanceView.setText(TomPay.getInstance().getAccountInfo().getParams().getBalance() + "元宝");
	}

	private void setListeners() {
		// Each click creates a new progress dialog and request object and appends 11, to the pay
		// log.
		submitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DialogUtils dialogUtils = new DialogUtils();
				progressDialog = dialogUtils.createProgressDialog(PayPropActivity.this, "提交支付信息...");
		        
				payRequest = new RechargeAltEntity();
				payRequest.sendRecharge(paymentHandler);
				TomPay.getInstance().getPayLog().logBuffer.append("11,");
			}
		});
	}
	
	/**
	 * Chooses the result page from state read at call time. A balance of 0 goes to
	 * PaySuccessActivity; any other balance goes to PaySuccessHasBalanceActivity when the user is
	 * logged in, and to PayRegisterActivity otherwise. For example, a balance of 5 with no login
	 * opens the registration page.
	 */
	final void openNextPage() {
		if(TomPay.getInstance().getAccountInfo().getParams().getBalance() == 0) {
			Intent mIntent = new Intent(this, PaySuccessActivity.class);
			mIntent.putExtra("result_pay_type", 47);
			this.startActivity(mIntent);
		} else if(TomPay.getInstance().isLoggedIn()){
			Intent mIntent = new Intent(this, PaySuccessHasBalanceActivity.class);
			mIntent.putExtra("result_pay_type", 47);
			this.startActivity(mIntent);
		} else {
			Intent mIntent = new Intent(this, PayRegisterActivity.class);
			mIntent.putExtra("result_pay_type", 47);
			this.startActivity(mIntent);
		}
		this.finish();
	}
	
	/**
	 * Opens the failure page with pay type 47, which that page repeats in its fail broadcast, and
	 * closes this page.
	 */
	final void openFailPage() {
		Intent mIntent = new Intent(this, PayPropFalse.class);
		mIntent.putExtra("result_pay_type", 47);
		this.startActivity(mIntent);
		this.finish();
	}
	
	/**
	 * Looks up a resource by name and type in the application's package at runtime; 0 means no
	 * match.
	 */
	private int getResourceId(String name, String key) {
		return this.getApplication().getResources().getIdentifier(name, key, this.getApplication().getPackageName());
	}

	/**
	 * setPackage limits delivery to receivers in this application's package.
	 */
	private void sendResultBroadcast(String resultKey, int payType){
		Intent mIntent = new Intent();
		mIntent.setAction("com_norvavel_pkgame_pay");
		mIntent.setPackage(this.getPackageName());
		mIntent.putExtra("result_key", resultKey);
		mIntent.putExtra("result_pay_type", payType);
		this.sendBroadcast(mIntent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 
		this.setContentView(this.getResourceId("tompay_t_activity_pay_prop", "layout"));
		
		initViews();
		
		setListeners();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Handles a completed back press with a confirmation dialog and consumes the event. Here
		// OK always sends the cancel broadcast with pay type 47 and logs 16, before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
			LayoutInflater lay_inflater = this.getLayoutInflater();
			View view = lay_inflater.inflate(this.getResourceId("tompay_t_dialog", "layout"), null);
			int [] dialogSize = DialogUtils.getDialogSize(this);
	        final CenteredDialog exitDialog = new CenteredDialog(this, view, this.getResourceId("PromptDialog", "style"), dialogSize[0], dialogSize[1]);
	       
	        Button button = (Button) view.findViewById(this.getResourceId("dialog_button_cancel", "id"));
	        button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					exitDialog.dismiss();
				}
			});
	        
	        button = (Button) view.findViewById(this.getResourceId("dialog_button_ok", "id"));
	        button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PayPropActivity.this.sendResultBroadcast("broadcast_reciver_value_cancel", 47);
					exitDialog.dismiss();
					TomPay.getInstance().getPayLog().logBuffer.append("16,");
					Toast.makeText(PayPropActivity.this, "支付未完成", Toast.LENGTH_SHORT).show();
					PayPropActivity.this.finish();
				}

			});
	        exitDialog.show();
	        return true;
	    } else {
	        return super.onKeyUp(keyCode, event);
	    }
	}
}
