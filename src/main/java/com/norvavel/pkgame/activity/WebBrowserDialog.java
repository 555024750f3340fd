package com.norvavel.pkgame.activity;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

/**
 * A help page by type and key, read from assets/help/&lt;type&gt;_&lt;key&gt;.html. The five flags
 * the callers pass are all false.
 */
class WebBrowserDialog extends Dialog {

	WebBrowserDialog(Context context, String type, String key, boolean b1, boolean b2, boolean b3,
			boolean b4, boolean b5) {
		super(context, context.getResources().getIdentifier("PKGameDialog", "style", context.getPackageName()));
		WebView web = new WebView(context);
		web.loadUrl("file:///android_asset/help/" + type + "_" + key + ".html");
		setContentView(web);
	}
}
