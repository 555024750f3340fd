/*
 * A Service whose onBind returns null, so no client can bind to it.
 */
package com.norvavel.pkgame.pay;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 支付后台服务，由Init启动；目前没有需要它做的工作。
 */
public class MService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
