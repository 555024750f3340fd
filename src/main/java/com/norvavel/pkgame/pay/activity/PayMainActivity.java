/*
 * Lets the user pick a payment method. onCreate stores itself in a static instance, which
 * PayCardCommitActivity uses to close it. It shows the product name, the price and a balance note
 * from TomPay. It then lays the order's pay-type codes out in inflated rows, two cells per row in
 * portrait and four in landscape, padding the list with 0 so every cell has an entry. Each cell is
 * tagged with its code, which picks an icon through setPayTypeIcon or setLandPayTypeIcon and is
 * passed to selectPayType on click. selectPayType starts that payment flow and appends a code to
 * the pay log. The title back area and the Back key send a cancel broadcast with type 100.
 */
package com.norvavel.pkgame.pay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvavel.pkgame.pay.TomPay;
import com.norvavel.pkgame.pay.sms.SmsBatch;
import com.norvavel.pkgame.pay.sms.SmsSender;

import java.util.List;

public class PayMainActivity extends Activity {
	
	private RelativeLayout titleBackLayout;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at the instance being
	 * destroyed. This way an older instance's teardown cannot erase a newer one.
	 */
	private static PayMainActivity instance = null;
	private TomPay tomPay;
	
	/**
	 * Raw list of boxed Integer pay-type codes. Padding zeros are appended to whatever list
	 * getPayTypes returned.
	 */
	private List payItems = null;
	/**
	 * Number of rows inflated, derived from the list size and the cells per row.
	 */
	private int count = 0;
	
	public static PayMainActivity getInstance(){
		return instance;
	}
	
	//数值乘以屏幕密度后四舍五入
	public static int dipToPx(Context context, float dip) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest: 9 dip at density 1.5 gives 13.5 + 0.5
		// = 14 px.
		return (int) (dip * scale + 0.5f);
	}
	
	//获取资源Id
	private int getResourceId( String name, String defType ) {
		return getApplication().getResources().getIdentifier(name, defType, getApplication().getPackageName());
	}
	
	//设置可用支付渠道图标(竖屏)
	private void setPayTypeIcon(ImageView imacView, int payType, RelativeLayout relativeLayout){
		// Codes 0x32, 1, 2, 3, 18, 12 and 10 each get an icon. Code 0 is padding and hides both
		// the cell and its icon. Any other code leaves the image as inflated.
		switch(payType)
		{
		case 0x32:
			imacView.setImageDrawable(getResources().getDrawable(this.getResourceId("tompay_tom","drawable")));
			break;
		case 1:
			imacView.setImageDrawable(getResources().getDrawable(this.getResourceId("tompay_mobile","drawable")));
			break;
		case 2:
			imacView.setImageDrawable(getResources().getDrawable(this.getResourceId("tompay_link","drawable")));
			break;
		case 3:
			imacView.setImageDrawable(getResources().getDrawable(this.getResourceId("tompay_letter","drawable")));
			break;
		case 18:
			imacView.setImageDrawable(getResources().getDrawable(this.getResourceId("tompay_cft","drawable")));
			break;
		case 12:
			imacView.setImageDrawable(getResources().getDrawable(this.getResourceId("tompay_taobao","drawable")));
			break;
		case 10:
			imacView.setImageDrawable(getResources().getDrawable(this.getResourceId("tompay_sms","drawable")));
			break;
		case 0:
			relativeLayout.setVisibility(View.GONE);
			imacView.setVisibility(View.GONE);
			break;
		}
	}
	
	//发送广播
	private void sendResultBroadcast(String key ,int payType) {
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction("com_norvavel_pkgame_pay");
		broadcastIntent.setPackage(getApplication().getPackageName());
		broadcastIntent.putExtra("result_key", key);
		broadcastIntent.putExtra("result_pay_type",payType);
		sendBroadcast(broadcastIntent);
	}
	
	//设置可用支付渠道图标（横屏）
	private void setLandPayTypeIcon(ImageView imacView, int payType, RelativeLayout relativeLayout) {
		switch(payType)
		{
		case 0x32:
			imacView.setImageDrawable(getResources().getDrawable(this.getResourceId("tompay_tom_land","drawable")));
			break;
		case 1:
			imacView.setImageDrawable(getResources().getDrawable(this.getResourceId("tompay_mobile_land","drawable")));
			break;
		case 2:
			imacView.setImageDrawable(getResources().getDrawable(this.getResourceId("tompay_link_land","drawable")));
			break;
		case 3:
			imacView.setImageDrawable(getResources().getDrawable(this.getResourceId("tompay_letter_land","drawable")));
			break;
		case 18:
			imacView.setImageDrawable(getResources().getDrawable(this.getResourceId("tompay_cft_land","drawable")));
			break;
		case 12:
			imacView.setImageDrawable(getResources().getDrawable(this.getResourceId("tompay_taobao_land","drawable")));
			break;
		case 10:
			imacView.setImageDrawable(getResources().getDrawable(this.getResourceId("tompay_sms_land","drawable")));
			break;
		case 0:
			relativeLayout.setVisibility(View.GONE);
			imacView.setVisibility(View.GONE);
			break;
		}
	}
	
	//选中支付类型
	final void selectPayType(int payType) {
		// The intent is built up front but launched only for the card codes 1 to 3, carrying the
		// code as "pay_type_card". Each case appends its own log code after starting its flow.
		Intent intent = new Intent(this, PayMobileMentActivity.class);
		switch(payType)
		{
		case 0x32:
			startActivity(new Intent(PayMainActivity.this, PayLoginActivity.class));
			tomPay.getPayLog().logBuffer.append("8,");
			break;
		case 1:
			intent.putExtra("pay_type_card", 1);
			this.startActivity(intent);
			tomPay.getPayLog().logBuffer.append("5,");
			break;
		case 2:
			intent.putExtra("pay_type_card", 2);
			this.startActivity(intent);
			tomPay.getPayLog().logBuffer.append("6,");
			break;
		case 3:
			intent.putExtra("pay_type_card", 3);
			this.startActivity(intent);
			tomPay.getPayLog().logBuffer.append("7,");
				break;
		case 18:
			// Codes 18 and 12 first set the current amount from the order's Tenpay or Alipay
			// amount, which the success screen later reads through getCurrentAmount.
			tomPay.setCurrentAmount(tomPay.getOrderInfo().getParams().getTenpayAmount());
			tomPay.startTenpay(PayMainActivity.this,tomPay.getChannelType(),tomPay.getProductName());
			tomPay.getPayLog().logBuffer.append("4,");
			break;
		case 12:
			tomPay.setCurrentAmount(tomPay.getOrderInfo().getParams().getAlipayAmount());
			tomPay.startAlipay(PayMainActivity.this,tomPay.getChannelType(),tomPay.getProductName());
			tomPay.getPayLog().logBuffer.append("3,");
			break;
		case 10:
			SmsBatch smsPayInfo = tomPay.getSmsPayInfo();
			// SMS uses the plain pay amount. When the SMS batch is enabled and the network is
			// available, the game interface is initialised and the batch is sent directly;
			// otherwise SmsPayActivity takes over.
			tomPay.setCurrentAmount(tomPay.getPayAmount());
			if(smsPayInfo.getEnabled() && tomPay.isNetworkAvailable()){
				TomPay.initGameInterface(PayMainActivity.this);
				SmsSender smsSender = new SmsSender(PayMainActivity.this);
				smsSender.sendBatch(smsPayInfo);
			}else{
				startActivity(new Intent(this, SmsPayActivity.class));
			}
			tomPay.getPayLog().logBuffer.append("2,");
			break;
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Published before anything else so that a success screen can find and close this screen.
		instance = this;
		this.setContentView(this.getResourceId("tompay_t_payselect", "layout"));
		
		tomPay = TomPay.getInstance();
		TextView nameView = (TextView) this.findViewById(this.getResourceId("tompay_t_payselect_nameview","id"));
		nameView.setText(tomPay.getProductName());
		
		TextView priceView = (TextView) this.findViewById(this.getResourceId("tompay_t_payselect_priceview","id"));
		priceView.setText("" + tomPay.getPayAmount() + "元");
		TextView textView3 = (TextView) this.findViewById(this.getResourceId("tompay_t_payselect_textview3","id"));
		
		// A positive balance shows the shortfall note; zero or below hides it.
		int balance= tomPay.getAccountInfo().getParams().getBalance();
		if(balance>0){
			textView3.setText("余额为"+balance+"元宝,不足以完成本次支付,请选择以下方式");
			textView3.setVisibility(View.VISIBLE);
		}else{
			textView3.setVisibility(View.GONE);
		}
		LinearLayout parentLayout = (LinearLayout)this.findViewById(this.getResourceId("tompay_t_payselect_inflatelayout", "id"));
		LayoutInflater mInflater = LayoutInflater.from(this);
		payItems = tomPay.getOrderInfo().getParams().getPayTypes();
		
		/*--------竖屏------*/
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			
			// Portrait uses pairs. Five codes give count 3, and one 0 is added to make six, so row
			// i reads indexes i*2 and i*2+1 without going out of range.
			if(payItems.size() % 2 == 0){
				count = payItems.size() / 2;
			}else{
				count = payItems.size() / 2 + 1;
				payItems.add(0);
			}
			
			for(int i=0; i<count; i++){
				RelativeLayout myLayout = (RelativeLayout)mInflater.inflate(this.getResourceId("tompay_t_payselect_inflate", "layout"), null);
				// The first row gets its own background, and every later row shares the second
				// one.
				if(i==0){
					myLayout.setBackgroundResource(this.getResourceId("tompay_select_bg1", "drawable"));
				}else{
					myLayout.setBackgroundResource(this.getResourceId("tompay_select_bg2", "drawable"));
				}
				
				final RelativeLayout layout1 = (RelativeLayout)myLayout.findViewById(this.getResourceId("tompay_t_paymain_layout1","id"));
				// The click handler reads the code back from the tag; the Integer cast relies on
				// the list holding only Integers.
				layout1.setTag(payItems.get(i * 2));
				setPayTypeIcon((ImageView)myLayout.findViewById(this.getResourceId("tompay_t_paymain_imageView1","id")), (Integer)layout1.getTag(), layout1);
				layout1.setOnClickListener (new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						selectPayType((Integer)layout1.getTag());
					}
				});
				
				final RelativeLayout layout2 = (RelativeLayout)myLayout.findViewById(this.getResourceId("tompay_t_paymain_layout2","id"));
				layout2.setTag(payItems.get(i * 2 + 1));
				setPayTypeIcon((ImageView)myLayout.findViewById(this.getResourceId("tompay_t_paymain_imageView2","id")), (Integer)layout2.getTag(), layout2);
				layout2.setOnClickListener (new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						selectPayType((Integer)layout2.getTag());
					}
				});

				parentLayout.addView(myLayout);
			}
			
			/*--------横屏------*/
		}else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			
			// Landscape uses groups of four, and zeros fill the last row. Six codes give 6 % 4 =
			// 2, so count is 2 and two zeros make eight entries for indexes up to i*4+3.
			if (payItems.size()%4==0) {
				count = payItems.size()/4;
			}else if (payItems.size()%4==1) {
				count = payItems.size()/4 + 1;
				payItems.add(0);
				payItems.add(0);
				payItems.add(0);
			}else if (payItems.size()%4==2) {
				count = payItems.size()/4 + 1;
				payItems.add(0);
				payItems.add(0);
			}else if (payItems.size()%4==3) {
				count = payItems.size()/4 + 1;
				payItems.add(0);
			}
			
			for(int i=0; i<count; i++) {
				LinearLayout myLayout = (LinearLayout)mInflater.inflate(this.getResourceId("tompay_t_payselect_inflate", "layout"), null);
				
				if(i==0){
					myLayout.setBackgroundResource(this.getResourceId("tompay_select_bg1_land", "drawable"));
				}else{
					myLayout.setBackgroundResource(this.getResourceId("tompay_select_bg2_land", "drawable"));
				}
			
				final RelativeLayout layout1 = (RelativeLayout)myLayout.findViewById(this.getResourceId("tompay_t_paymain_layout1","id"));
				layout1.setTag(payItems.get(i * 4));
				setLandPayTypeIcon( (ImageView)myLayout.findViewById(this.getResourceId("tompay_t_paymain_imageView1","id")), (Integer)layout1.getTag(), layout1);
				layout1.setOnClickListener (new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						selectPayType((Integer)layout1.getTag());
					}
				});
			
				final RelativeLayout layout2 = (RelativeLayout)myLayout.findViewById(this.getResourceId("tompay_t_paymain_layout2","id"));
				layout2.setTag(payItems.get(i * 4 + 1));
				setLandPayTypeIcon( (ImageView)myLayout.findViewById(this.getResourceId("tompay_t_paymain_imageView2","id")), (Integer)layout2.getTag(), layout2);
				layout2.setOnClickListener (new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						selectPayType((Integer)layout2.getTag());
					}
				});
			
				final RelativeLayout layout3 = (RelativeLayout)myLayout.findViewById(this.getResourceId("tompay_t_paymain_layout3","id"));
				layout3.setTag(payItems.get(i * 4 + 2));
				setLandPayTypeIcon( (ImageView)myLayout.findViewById(this.getResourceId("tompay_t_paymain_imageView3","id")), (Integer)layout3.getTag(), layout3);
				layout3.setOnClickListener (new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						selectPayType((Integer)layout3.getTag());
					}
				});
			
				final RelativeLayout layout4 = (RelativeLayout)myLayout.findViewById(this.getResourceId("tompay_t_paymain_layout4","id"));
				layout4.setTag(payItems.get(i * 4 + 3));
				setLandPayTypeIcon( (ImageView)myLayout.findViewById(this.getResourceId("tompay_t_paymain_imageView4","id")), (Integer)layout4.getTag(), layout4);
				layout4.setOnClickListener (new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						selectPayType((Integer)layout4.getTag());
					}
				});

				parentLayout.addView(myLayout);
			}
		}
		
		titleBackLayout = (RelativeLayout)findViewById(this.getResourceId("tompay_t_payselect_titleback", "id"));
		titleBackLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel uses type 100, matching the Back-key path below.
				sendResultBroadcast("broadcast_reciver_value_cancel",100);
				finish();
			}
		});
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Fires only for a complete, tracked, uncancelled Back press, and the cancel broadcast is
		// sent before super handles the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
			sendResultBroadcast("broadcast_reciver_value_cancel",100);
		}
		return super.onKeyUp(keyCode, event);
	}
}
