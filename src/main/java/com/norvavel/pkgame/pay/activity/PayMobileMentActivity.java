/*
 * Collects a prepaid phone card payment for one of three operators and submits it. onCreate reads
 * the operator code into the static operatorType. initViews then picks that operator's label,
 * input hints and amount list from the TomPay order parameters, and setListeners wires up the
 * fields. Each input checks its length when it loses focus and stores the result in
 * cardNumberValid or passwordValid. The submit button reads both flags, stores the chosen amount
 * on TomPay and sends a RechargeArgsEntity through paymentHandler, and a back press asks for
 * confirmation before leaving.
 */
package com.norvavel.pkgame.pay.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvavel.pkgame.pay.PropaidCardService;
import com.norvavel.pkgame.pay.TomPay;
import com.norvavel.pkgame.pay.dialog.CenteredDialog;
import com.norvavel.pkgame.pay.dialog.DialogUtils;
import com.norvavel.pkgame.pay.net.entity.RechargeArgsEntity;

public class PayMobileMentActivity extends Activity {

	private RelativeLayout titleBarLayout;
	
	Button submitButton;

	//移动充值金额，联通充值金额、电信充值金额
	private String[] amountOptions;

	TextView amountView;
	ListView amountList;
	private PopupWindow amountPopup;
	
	EditText cardNumberInput;
	EditText passwordInput;
	
	/**
	 * Both start false and are set only by the focus listeners or checkPassword, so submit is
	 * refused until each field has lost focus at least once with a valid length.
	 */
	boolean cardNumberValid;
	boolean passwordValid;
	
	ProgressDialog progressDialog;

	private TextView operatorLabel;

	RechargeArgsEntity payRequest;
	/**
	 * Passed to sendRecharge on each submit.
	 */
	Handler paymentHandler = new PayMobileMentHandler(this);
	
	/**
	 * Static, so its value is shared by every instance of this activity and stays set after the
	 * activity finishes; onCreate overwrites it from the launching intent. The values 1, 2 and 3
	 * select the amounts, labels and length rules of the three operators.
	 */
	public static int operatorType = 1;

	private void initViews() {
		titleBarLayout = (RelativeLayout) findViewById(this.getResourceId("tompay_t_paysms_titleback", "id"));
		titleBarLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		submitButton = (Button) findViewById(this.getResourceId("register_begin", "id"));
		amountView = (TextView) findViewById(this.getResourceId("pay_money", "id"));
		cardNumberInput = (EditText) findViewById(this.getResourceId("pay_blocknum", "id"));
		passwordInput = (EditText) findViewById(this.getResourceId("pay_block_password", "id"));
		operatorLabel = (TextView) findViewById(this.getResourceId("pay_operator", "id"));

		// The operator decides which amount list from the TomPay order parameters is copied into
		// amountOptions. Cases 2 and 3 also replace the input hints, while case 1 keeps the hints
		// from the layout.
		switch (operatorType) {
		case 1:
			operatorLabel.setText("移动充值卡");
			// Sizing the array to the list lets toArray fill this array in place.
			amountOptions = new String[TomPay.getInstance().getOrderInfo().getParams().getCmccAmounts().size()];
			TomPay.getInstance().getOrderInfo().getParams().getCmccAmounts().toArray(amountOptions);
			break;
		case 2:
			operatorLabel.setText("联通充值卡");
			amountOptions = new String[TomPay.getInstance().getOrderInfo().getParams().getCuccAmounts().size()];
			TomPay.getInstance().getOrderInfo().getParams().getCuccAmounts().toArray(amountOptions);
			cardNumberInput.setHint(this.getResourceId("mobile_cucc_id", "string"));
			passwordInput.setHint(this.getResourceId("mobile_cucc_pass", "string"));
			break;
		case 3:
			operatorLabel.setText("电信充值卡");
			amountOptions = new String[TomPay.getInstance().getOrderInfo().getParams().getCtccAmounts().size()];
			TomPay.getInstance().getOrderInfo().getParams().getCtccAmounts().toArray(amountOptions);
			cardNumberInput.setHint(this.getResourceId("mobile_ctcc_id", "string"));
			passwordInput.setHint(this.getResourceId("mobile_ctcc_pass", "string"));
			break;
		}
		
		
		

	}

	private void setListeners() {
		// Shows the first amount with the 元 suffix as the default. The submit handler later strips
		// this one-character suffix, so any text put here has to keep it.
		amountView.setText(amountOptions[0]+"元");
		// Gaining focus and clicking both open the amount popup, and losing focus closes it; each
		// opening builds a fresh popup.
		amountView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if(hasFocus) {
					showAmountPopup();
				} else {
					dismissAmountPopup();
				}
			}
		});
		amountView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAmountPopup();
			}
		});
		
		// The check runs only when the field loses focus. The required card lengths are 17 for
		// operator 1, 15 for operator 2 and 19 for operator 3. For example, a 16-character entry
		// under operator 1 sets cardNumberValid to false and shows that operator's toast.
		cardNumberInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				String str=cardNumberInput.getText().toString();
				if(!hasFocus){
					switch (operatorType) {
					case 1:
						if(str.length()==17){
							cardNumberValid=true;
						}
						else{
							cardNumberValid=false;
							Toast.makeText(PayMobileMentActivity.this, getString(PayMobileMentActivity.this.getResourceId("tompay_mobile_cmcc_blocktoast", "string")), Toast.LENGTH_SHORT).show();
						}
						break;
					case 2:
						if(str.length()==15){
							cardNumberValid=true;
						}
						else{
							cardNumberValid=false;
							Toast.makeText(PayMobileMentActivity.this, getString(PayMobileMentActivity.this.getResourceId("tompay_mobile_cucc_blocktoast", "string")), Toast.LENGTH_SHORT).show();
						}
						break;
					case 3:
						if(str.length()==19){
							cardNumberValid=true;
						}
						else{
							cardNumberValid=false;
							Toast.makeText(PayMobileMentActivity.this, getString(PayMobileMentActivity.this.getResourceId("tompay_mobile_ctcc_blocktoast", "string")), Toast.LENGTH_SHORT).show();

						}
						break;
					
					}
				}
			}
		});
		
		passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				String str=passwordInput.getText().toString();
				// Runs once the password field no longer holds focus. The required lengths are 18
				// for operators 1 and 3 and 19 for operator 2.
				if(!passwordInput.hasFocus()){
					switch (operatorType) {
					case 1:
						if(str.length()==18){
							passwordValid=true;
						}
						else{
							passwordValid=false;
							Toast.makeText(PayMobileMentActivity.this, getString(PayMobileMentActivity.this.getResourceId("tompay_mobile_cmcc_passtoast", "string")), Toast.LENGTH_SHORT).show();
						}
						break;
					case 2:
						if(str.length()==19){
							passwordValid=true;
						}
						else{
							passwordValid=false;
							Toast.makeText(PayMobileMentActivity.this, getString(PayMobileMentActivity.this.getResourceId("tompay_mobile_cucc_passtoast", "string")), Toast.LENGTH_SHORT).show();
						}
						break;
					case 3:
						if(str.length()==18){
							passwordValid=true;
						}
						else{
							passwordValid=false;
							Toast.makeText(PayMobileMentActivity.this, getString(PayMobileMentActivity.this.getResourceId("tompay_mobile_ctcc_passtoast", "string")), Toast.LENGTH_SHORT).show();
						}
						break;
					
					}
				}
			}
		});
	
		submitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Moving focus to the button makes the field that last had focus lose it. That
				// field's listener then refreshes its flag before the flags are read below. The
				// button then stops taking focus on touch, so that the next tap is a click again.
				submitButton.setFocusable(true);    
				submitButton.setFocusableInTouchMode(true);  
				submitButton.requestFocus();  
				submitButton.setFocusableInTouchMode(false);
				// Both flags reflect the last focus loss of each field, and the requestFocus call
				// above has just refreshed them.
				if(passwordValid && cardNumberValid) {
					DialogUtils dialogUtils = new DialogUtils();
					progressDialog = dialogUtils.createProgressDialog(PayMobileMentActivity.this, "获取支付信息...");
		        
					String tempAmount = amountView.getText().toString();
					// strip the trailing currency sign
					tempAmount = tempAmount.substring(0,tempAmount.length()-1);
					// With the text 50元, tempAmount is 50 here and setCurrentAmount receives 50.
					// If the text was only the suffix, tempAmount is empty, so the progress dialog
					// is closed and no request is sent.
					if(tempAmount == null || tempAmount.equals("")) {
						progressDialog.dismiss();
					} else {
						TomPay.getInstance().setCurrentAmount(Integer.parseInt(tempAmount));
						// The request carries the operator code, card number and password as
						// typed. The amount travels separately, through the TomPay current amount
						// set just above.
						payRequest = new RechargeArgsEntity(operatorType,
								cardNumberInput.getText().toString(),
								passwordInput.getText().toString());
						payRequest.sendRecharge(paymentHandler);
					}
				}
				else{
					Toast.makeText(PayMobileMentActivity.this, "请输入正确的卡号密码！", Toast.LENGTH_SHORT).show();
				}
				// Appended on every click, whether or not the inputs were valid or a request was
				// sent.
				TomPay.getInstance().getPayLog().logBuffer.append("10,");
			}
		});
	}
	
	/**
	 * Builds a new popup on each call, as wide as amountView, and lists amountOptions through the
	 * item layout's textView1. setFocusable(true) lets the popup take focus while it is shown.
	 * Picking an item writes the amount back with the 元 suffix and closes the popup.
	 */
	final void showAmountPopup() {
		LayoutInflater lay_inflater = this.getLayoutInflater();
	    View view = lay_inflater.inflate(this.getResourceId("tompay_t_popw_view", "layout"), null);
	    
	    amountPopup = new PopupWindow(view, amountView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

	    amountList = (ListView) view.findViewById(this.getResourceId("lsvAccount", "id"));
	    
	    ArrayAdapter<String> cArrayAdapter = new ArrayAdapter<String>(this, this.getResourceId("tompay_t_popw_item_view", "layout"), this.getResourceId("textView1", "id"), amountOptions);
	    amountList.setAdapter(cArrayAdapter);
	    
	    amountPopup.setFocusable(true);
	    amountPopup.setOutsideTouchable(false);
	    amountPopup.setBackgroundDrawable(this.getResources().getDrawable(this.getResourceId("popupwindow_background", "color")));
	    amountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	    amountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
				String result = amountList.getItemAtPosition(position).toString();
				amountView.setText(result+"元");
				dismissAmountPopup();
			}
		});
	    amountPopup.showAsDropDown(amountView, 0, 0);
	}
	
	/**
	 * Closes the popup only when one exists and is showing, so it can be called before
	 * showAmountPopup has ever run.
	 */
	final void dismissAmountPopup() {
		if(amountPopup != null && amountPopup.isShowing()) {
			amountPopup.dismiss();
		}
	}
	
	
	/**
	 * Starts PropaidCardService, then opens PayCardCommitActivity with the operator code under
	 * result_pay_type. It finishes afterwards, so back does not return here.
	 */
	final void openCommitPage() {
		
		Intent tempService = new Intent(this, PropaidCardService.class);
		this.startService(tempService);
			
		Intent mIntent = new Intent(this, PayCardCommitActivity.class);
		mIntent.putExtra("result_pay_type", operatorType);
		this.startActivity(mIntent);
		this.finish();
	}
	
	/**
	 * Opens PayPropFalse with the operator code as its pay type, which that page repeats in its
	 * fail broadcast, and closes this page.
	 */
	final void openFailPage() {
		Intent mIntent = new Intent(this, PayPropFalse.class);
		mIntent.putExtra("result_pay_type", operatorType);
		this.startActivity(mIntent);
		this.finish();
	}
	
	/**
	 * Looks up a resource by name and type in the application's package at runtime; getIdentifier
	 * returns 0 when nothing matches.
	 */
	private int getResourceId(String name, String key) {
		return this.getApplication().getResources().getIdentifier(name, key, this.getApplication().getPackageName());
	}

	/**
	 * setPackage limits delivery to receivers in this application, which read result_key and
	 * result_pay_type.
	 */
	private void sendResultBroadcast(String resultKey, int payType){
		Intent mIntent = new Intent();
		mIntent.setAction("com_norvavel_pkgame_pay");
		mIntent.setPackage(this.getPackageName());
		mIntent.putExtra("result_key", resultKey);
		mIntent.putExtra("result_pay_type", payType);
		this.sendBroadcast(mIntent);
	}
	
	/**
	 * Applies the 18-character rule whatever the operator, updates passwordValid and returns it,
	 * and shows a toast when the length differs.
	 */
	public boolean checkPassword()
	{
		String password=passwordInput.getText().toString();
		if(password.length()==18)
		{
			
			passwordValid = true;
		}
		else{
			passwordValid = false;
			Toast.makeText(this, getString(this.getResourceId("tompay_mobile_passtoast", "string")), Toast.LENGTH_SHORT).show();
		}
		return passwordValid;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 
		this.setContentView(this.getResourceId("tompay_t_activity_mobilepayment", "layout"));
		
		Intent mIntent = getIntent();
		// Defaults to 1 when the extra is absent. It has to be set before initViews, which reads
		// it.
		operatorType = mIntent.getIntExtra("pay_type_card", 1);
		
		// initViews has to run first, because setListeners reads amountOptions and the views that
		// initViews assigns.
		initViews();
		
		setListeners();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Acts only on the release of a back press that was tracked and not cancelled. Returning
		// true consumes it, so the activity stays open until the dialog's OK button finishes it.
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
					// A cancel broadcast goes out only when the order's cancel-notify flag is 1;
					// the page closes either way.
					if(TomPay.getInstance().getOrderInfo().getParams().getCancelNotify() == 1) {
						PayMobileMentActivity.this.sendResultBroadcast("broadcast_reciver_value_cancel", operatorType);
					}
					exitDialog.dismiss();
					Toast.makeText(PayMobileMentActivity.this, "支付未完成", Toast.LENGTH_SHORT).show();
					PayMobileMentActivity.this.finish();
				}

			});
	        exitDialog.show();
	        return true;
	    } else {
	        return super.onKeyUp(keyCode, event);
	    }
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes reach this method and close the amount list.
		dismissAmountPopup();
		return super.onTouchEvent(event);
	}
}
