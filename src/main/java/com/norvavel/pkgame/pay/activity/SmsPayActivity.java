/*
 * SMS payment confirm screen: loads the SMS batch from TomPay when the network is up, or else from
 * the SmsDatabase table for the current operator and pay id. It shows the batch title, a tip and a
 * merged summary of the fee codes. Confirm sends the whole batch through one lazily created
 * SmsSender; cancel unregisters TomPay's SMS receiver when a payment is pending, then closes. The
 * live instance is kept in a static field, and the back key is consumed.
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
import com.norvavel.pkgame.pay.sms.SmsBatch;
import com.norvavel.pkgame.pay.sms.SmsPayMessage;
import com.norvavel.pkgame.pay.sms.SmsSender;
import com.norvavel.pkgame.pay.utlis.SmsDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信支付
 * */
public class SmsPayActivity extends Activity {
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points at this activity, so an
	 * older instance's destroy cannot wipe a newer one.
	 */
	private static SmsPayActivity instance = null;
	SmsSender smsSender = null;
	//取消
	private Button cancelButton;
	//确定
	private Button okButton;
	
	SmsBatch smsOrder;
	private int getResourceId(String name, String type) {
		return this.getApplication().getResources().getIdentifier(name, type,
				getApplication().getPackageName());
	}
	
	private void sendResultBroadcast(String resultKey,int payType){
		Intent broadcastIntent=new Intent();
		broadcastIntent.setAction("com_norvavel_pkgame_pay");
		broadcastIntent.putExtra("result_key",resultKey);
		broadcastIntent.putExtra("result_pay_type",payType);
		this.sendBroadcast(broadcastIntent);
	}
	public static SmsPayActivity getInstance() {
		return instance;
	}
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(getResourceId("tompay_t_smspaylayout", "layout"));
		if(TomPay.getInstance().getPayDialog() != null){
			TomPay.getInstance().getPayDialog().hideLoading();
		}
		
		//取消
		cancelButton = (Button) findViewById(getResourceId("cancel", "id"));
		cancelButton.setOnClickListener(new OnClickListener() {
			
			
			public void onClick(View v) {
				
				try{
					// payPending guards unregisterReceiver, which throws when the receiver is not
					// registered; any exception is printed and the activity still finishes.
					if (TomPay.getInstance().payPending) {
						unregisterReceiver(TomPay.getInstance().smsReceiver);
						TomPay.getInstance().payPending = false;
					}
					
				}catch(Exception ex){
					ex.printStackTrace();
				}
				finish();
			}
		});
		
		//确认
		okButton = (Button) findViewById(getResourceId("ok", "id"));
		okButton.setOnClickListener(new OnClickListener() {
			
			
			public void onClick(View v) {
				// Created once and reused; each confirm tap sends the whole batch again and
				// appends "9," to the pay log.
				if(smsSender == null){
					smsSender = new SmsSender(SmsPayActivity.this);
				}
				smsSender.sendBatch(smsOrder);
				
				TomPay.getInstance().getPayLog().logBuffer.append("9,");
			}
		});
		
		// smsOrder must be non-null past this point, since its title and items are read at once.
		if(TomPay.getInstance().isNetworkAvailable()){
			smsOrder = TomPay.getInstance().getSmsPayInfo();
		}else{
			smsOrder = SmsDatabase.querySmsInfo(this,SmsDatabase.getTableName(TomPay.getInstance().getOperatorType()), TomPay.getInstance().getPayId());
		}
		
		((TextView)findViewById(getResourceId("title","id"))).setText("购买："+smsOrder.getTitle());
		//短信内容
		List<SmsPayMessage> smsList = smsOrder.getItems();
		//内容列表
		List<String> smsMsg = new ArrayList<String>();
		List<String> mergedSms = new ArrayList<String>();
		//解析短信内容
		for (int i= 0; i < smsList.size(); i++) {
			smsMsg.add(smsList.get(i).getFeeCode());
		}
		//内容列表去重
		//内容出现次数
		List<String> singleSms = new ArrayList<String>();
		List<Integer> smsTimes = new ArrayList<Integer>();
		// Builds singleSms as the distinct fee codes in first-seen order and smsTimes as their
		// parallel counts; the inner loop either bumps a matching count or, on reaching the last
		// entry with no match, appends a new one. For example, codes A, B, A give singleSms [A, B]
		// and smsTimes [2, 1].
		for(int i=0;i<smsMsg.size();i++){
			if(singleSms.size() != 0){
				for(int j=0;j<singleSms.size();j++){
					if(smsMsg.get(i).equals(singleSms.get(j))){
						smsTimes.set(j, smsTimes.get(j)+1);
						break;
					}else{
						if(j == singleSms.size()-1){
							singleSms.add(smsMsg.get(i));
							smsTimes.add(1);
							break;
						}
					}
				}
			}else{
				singleSms.add(smsMsg.get(i));
				smsTimes.add(1);
			}
		}
		//拼成无重复项的短信
		for (int i = 0; i < singleSms.size(); i++) {
			if(smsTimes.get(i) > 1){
				String tempMsg = singleSms.get(i);
				// For a repeated code with a digit just before "条", only that one character is
				// replaced by the count, so "发送1条" seen 3 times becomes "发送3条".
				int index = tempMsg.indexOf("条");
				if(index > 0 && Character.isDigit(tempMsg.charAt(index-1))){
					String countedMsg = tempMsg.substring(0, index-1);
					countedMsg += smsTimes.get(i);
					countedMsg += tempMsg.substring(index, tempMsg.length());
					mergedSms.add(countedMsg);
				}else{
					//没有条数可改，每条短信各列一次
					for (int j = 0; j < smsTimes.get(i); j++) {
						// With no such digit, the code is listed once for each time it occurs.
						mergedSms.add(tempMsg);
					}
				}
			}else{
				mergedSms.add(singleSms.get(i));
			}
		}
		
		
		((TextView)findViewById(getResourceId("tip","id"))).setText(TomPay.getInstance().getSmsTip());
		// The parts are joined with no separator.
		String finalSmsMsg = "";
		for (int i = 0; i < mergedSms.size(); i++) {
			finalSmsMsg += mergedSms.get(i);
		}
		((TextView)findViewById(getResourceId("tipofsms","id"))).setText(finalSmsMsg);
	}
	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press is tracked and consumed, so the matching up event arrives tracked.
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
			event.startTracking();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// A tracked, uncancelled back release is consumed as well, so the back key does not close
		// this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.isTracking()&& !event.isCanceled()) {
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}
}
