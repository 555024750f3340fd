/*
 * Registration screen: shows the product name and balance, checks the account and password input
 * on the confirm button, then sends a register request whose reply goes to PayRegisterHandler. The
 * password is MD5-hashed before it is put into the request. A success broadcast on action
 * "com_norvavel_pkgame_pay" goes out when the request is sent and on a completed back press. On
 * creation it finishes PayMainActivity if one is open.
 */
package com.norvavel.pkgame.pay.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvavel.pkgame.pay.TomPay;
import com.norvavel.pkgame.pay.dialog.DialogUtils;
import com.norvavel.pkgame.pay.net.entity.PaymentOpPropEntity;
import com.norvavel.pkgame.pay.utlis.Md5Hasher;

/**
 * 注册页面
 * */
public class PayRegisterActivity extends Activity {
	
	private TextView welcomeText;
	//玩家元宝余额
	private TextView balanceText;
	//确定按钮
	private Button registerButton;
	//账号输入框
	EditText accountEdit;
	//密码输入框
	EditText passwordEdit;
	//确认密码输入框
	EditText repasswordEdit;
	
	//注册请求
	PaymentOpPropEntity registerRequest;
	//进度条
	ProgressDialog progressDialog;

	//账号
	String account;
	//密码
	String password;
	//确认密码
	String repassword;
	
	/**
	 * Pay type read from the launching intent and echoed back in every result broadcast.
	 */
	int payType;
	/**
	 * Reply handler bound to this activity; it is passed to sendOpProp so the register reply
	 * reaches it.
	 */
	Handler handler = new PayRegisterHandler(this);
	private void initViews(){
		welcomeText = (TextView)findViewById(getResourceId("register_nin", "id"));
		balanceText = (TextView)findViewById(getResourceId("register_yu", "id"));
		registerButton = (Button)findViewById(getResourceId("register_begin", "id"));
		accountEdit = (EditText)findViewById(getResourceId("edit_zhanghao", "id"));
		passwordEdit = (EditText)findViewById(getResourceId("edit_pass", "id"));
		repasswordEdit = (EditText)findViewById(getResourceId("edit_repass", "id"));
	}
	
	private void bindListeners(){
		//确定按钮
		registerButton.setOnClickListener(new OnClickListener() {
			
			
			public void onClick(View v) {
				// The checks below run in order and stop at the first empty field, so each click
				// shows at most one toast; only zero length counts as empty, so spaces pass.
				account = accountEdit.getText().toString();
				password = passwordEdit.getText().toString();
				repassword = repasswordEdit.getText().toString();
				if(account == null || account.equals("")){
					Toast.makeText(PayRegisterActivity.this, "请输入账号！", Toast.LENGTH_SHORT).show();
					return;
				}
				if(password == null || password.equals("")){
					Toast.makeText(PayRegisterActivity.this, "请输入密码！", Toast.LENGTH_SHORT).show();
					return;
				}
				if(repassword == null || repassword.equals("")){
					Toast.makeText(PayRegisterActivity.this, "请输入确认密码！", Toast.LENGTH_SHORT).show();
					return;
				}
				// Password and confirmation are compared only after all three fields are
				// non-empty, exactly and case-sensitively.
				if(!password.equals(repassword)){
					Toast.makeText(PayRegisterActivity.this, "密码不一致！", Toast.LENGTH_SHORT).show();
					return;
				}
				progressDialog = new DialogUtils().createProgressDialog(PayRegisterActivity.this, "注册中...");
				// The field is overwritten with its hex MD5, so from here on password holds the
				// hash, not the typed text.
				password = new Md5Hasher(password).toMd5Hex();
				registerRequest = new PaymentOpPropEntity(account,password);
				registerRequest.sendOpProp(handler);
				// This broadcast is sent in the same click, regardless of the result the handler
				// later gets, and then "12," is appended to the pay log.
				sendResultBroadcast("broadcast_reciver_value_success", payType);
				TomPay.getInstance().getPayLog().logBuffer.append("12,");
			}
		});
	}
	private int getResourceId(String name,String type) {
		// Looks a resource up by name at run time in the application's own package; getIdentifier
		// returns 0 when no such resource exists.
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
		setContentView(getResourceId("tompay_t_activity_register", "layout"));
		
		// Defaults to 10 when the intent carries no "result_pay_type".
		payType = this.getIntent().getIntExtra("result_pay_type",10);

		initViews();
		bindListeners();
		welcomeText.setText(TomPay.getInstance().getProductName());
		String prefix = getString(getResourceId("register_yu", "string"));
		String suffix = getString(getResourceId("register_qing", "string"));
		// Text is prefix + balance + "元宝" + suffix; for example, a balance of 30 puts "30元宝"
		// between the two resource strings.
		balanceText.setText(prefix+TomPay.getInstance().getAccountInfo().getParams().getBalance()+"元宝"+suffix);
		
		//关闭payMainActivity
		if (PayMainActivity.getInstance() != null) {
			PayMainActivity.getInstance().finish();
		}
	}
	
	
	public boolean onKeyUp(int keyCode, KeyEvent event){
		// Only a tracked, uncancelled back release broadcasts; super still handles the back key as
		// usual afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
			sendResultBroadcast("broadcast_reciver_value_success", payType);
		}
		return super.onKeyUp(keyCode, event);
	}
}
