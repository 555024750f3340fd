/*
 * Follow button handler: picks the request type from the activity's status, "1" giving c54 and
 * anything else c55, and sends it with the friend's uid and status. The label and status change
 * later, in handlerDisplay.
 */
package com.norvavel.pkgame.activity;

import android.view.View;

import com.norvavel.pkgame.service.MobileEduService;

class FollowClickListener implements View.OnClickListener {

	final FriendInfoActivity activity;

	FollowClickListener(FriendInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String type = "c54";
		if (activity.status.equals("1")) {
			type = "c54"; // 关注
		} else {
			type = "c55"; // 取消关注
		}

		MobileEduService.getInstance().pkGroupFriendInfoGZ(activity, type,
				activity.frienduid, activity.status);

	}

}
