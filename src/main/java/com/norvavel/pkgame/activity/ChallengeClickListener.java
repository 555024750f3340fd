package com.norvavel.pkgame.activity;

import android.view.View;

/**
 * The invite screen's "挑战" button: back to the challenge, with nothing chosen.
 */
class ChallengeClickListener implements View.OnClickListener {
	final InviteGauntletActivity activity;

	ChallengeClickListener(InviteGauntletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
