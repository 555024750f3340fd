/*
 * Reads the Alipay result for message code 1 by cutting out the status between "resultStatus={"
 * and "};memo=". A status of 9000 updates the balance for pay type 12 and opens the success page.
 * 6001 shows a "not finished" toast, and any other status opens the failure page.
 */
package com.norvavel.pkgame.pay.alipay;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norvavel.pkgame.pay.TomPay;

class AlipayResultHandler extends Handler {
	final AlipayPayer payer;

	AlipayResultHandler(AlipayPayer payer) {
		this.payer = payer;
	}

	@Override
	public void handleMessage(Message msg) {
		try {

			String strRet = (String) msg.obj;

			switch (msg.what) {
			case 1:
				try {
					String statusContext = "resultStatus={";
					// For example, with "resultStatus={9000};memo=..." the start is 0 + 14, which
					// points at "9", and the end points at "}", giving "9000". If "};memo=" is
					// absent, its index is -1 and substring throws, which the inner catch only
					// logs.
					int imemoStart = strRet.indexOf("resultStatus=");

					imemoStart += statusContext.length();
					int imemoEnd = strRet.indexOf("};memo=");
					String imemo = strRet.substring(imemoStart, imemoEnd);
					if (imemo.equals("9000")) {
						TomPay.getInstance().updateBalance(12);
						payer.openResultPage();
					} else if (imemo.equals("6001")) {
						Toast.makeText(payer.activity, "支付未完成",
								Toast.LENGTH_SHORT).show();
					} else {
						payer.openFailedPage();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			super.handleMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
