/*
 * Click handler that starts PkHallActivity with the extra "from" set to "c36" from the given
 * MessageActivity, then calls BaseActivity.finishActivity.
 */
package com.norvavel.pkgame.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class MessageActivityClickListener implements OnClickListener {
	final MessageActivity activity;

	MessageActivityClickListener(MessageActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, PkHallActivity.class);
		intent.putExtra("from", "c36");
		activity.startActivity(intent);
		BaseActivity.finishActivity();
	}

}
