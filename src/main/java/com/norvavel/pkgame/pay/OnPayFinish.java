package com.norvavel.pkgame.pay;

/**
 * 支付结果回调，由游戏实现并传给PayUI。
 * code为Global中的结果码：1 应用内消费成功，2 充值成功，3 充值卡已提交，4 服务端消费成功，5 失败，6 取消；
 * payType为支付方式(1/2/3 充值卡，10 短信，12 支付宝，18 财付通，47 余额，100 在选择页取消)。
 */
public interface OnPayFinish {
	void onPayFinish(int code, int payType);
}
