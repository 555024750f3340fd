package com.norvavel.pkgame.activity;

import android.view.View;

/**
 * The invite screen's "帮助" button: the challenge help, as on the challenge screen.
 */
class HelpClickListener implements View.OnClickListener {
	final InviteGauntletActivity activity;

	HelpClickListener(InviteGauntletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new WebBrowserDialog(activity, "pk", "pkPK", false, false, false, false, false).show();
	}
}
