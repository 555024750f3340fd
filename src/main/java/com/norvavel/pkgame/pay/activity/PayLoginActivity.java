/*
 * Collects an account name and password for the account-payment path. On a login tap with both
 * fields filled, it shows a progress dialog, replaces the password with its MD5 hex from
 * Md5Hasher, and sends a PaymentOpDataEntity built from name and hash. The reply goes to
 * loginHandler, a LoginHandler given this activity. Empty input only shows a toast. The title back
 * area and the clear button both just finish the screen.
 */
package com.norvavel.pkgame.pay.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norvavel.pkgame.pay.TomPay;
import com.norvavel.pkgame.pay.dialog.DialogUtils;
import com.norvavel.pkgame.pay.net.entity.PaymentOpDataEntity;
import com.norvavel.pkgame.pay.utlis.Md5Hasher;

public class PayLoginActivity extends Activity {

	private RelativeLayout                titleBackLayout;
	private Button                        loginButton, clearButton;
	EditText                              nameEditText, passEditText;
	String                                userName, password;
	PaymentOpDataEntity                   loginRequest;
	/**
	 * Created at field initialisation with a reference to this activity; sendOpData is handed this
	 * handler for the login request.
	 */
	Handler                               loginHandler = new LoginHandler(this);
	/**
	 * Assigned on each valid login tap, so a second tap replaces the reference with a new dialog.
	 */
	ProgressDialog                        loadingDialog;

	//初始化View
	private void initViews() {
		titleBackLayout    = (RelativeLayout)findViewById( this.getResourceId("tompay_t_paysms_titleback", "id"));
		titleBackLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PayLoginActivity.this.finish();
			}
		});
		loginButton        = (Button)findViewById( this.getResourceId("login_begin_button","id"));
		clearButton        = (Button)findViewById( this.getResourceId("login_clear_button","id"));
		nameEditText       = (EditText)findViewById( this.getResourceId("login_name_edittext","id"));
		passEditText       = (EditText)findViewById( this.getResourceId("login_pass_edittext","id"));
	}
	
	//绑定监听
	private void bindListeners() {
		loginButton.setOnClickListener (new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				userName = nameEditText.getText().toString();
				password = passEditText.getText().toString();
				// Both texts must be non-empty; whitespace-only input still passes this check.
				if (userName != null && !userName.equals("") && password != null && !password.equals("") ) {
					loadingDialog = new DialogUtils().createProgressDialog(PayLoginActivity.this, "登陆中...");
					Md5Hasher hasher = new Md5Hasher(password);
					// Overwrites the password field with its MD5 hex, so after a tap the field
					// holds the hash, not the typed text.
					password = hasher.toMd5Hex();
					loginRequest = new PaymentOpDataEntity(userName, password);
					loginRequest.sendOpData(loginHandler);
				}else {
					Toast.makeText(PayLoginActivity.this, "请输入正确的信息！", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		clearButton.setOnClickListener (new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PayLoginActivity.this.finish();
			}
		});
	}
	
	
	//加载资源 
	private int getResourceId( String name, String defType ) {
		return getApplication().getResources().getIdentifier(name, defType, getApplication().getPackageName());
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(this.getResourceId("tompay_t_activity_pay_login", "layout"));
		// getPayDialog may return null, so its loading indicator is hidden only when a pay dialog
		// exists.
		if (TomPay.getInstance().getPayDialog()!=null) {
			TomPay.getInstance().getPayDialog().hideLoading();
		}
		initViews();
		bindListeners();
	}
	
	
}
