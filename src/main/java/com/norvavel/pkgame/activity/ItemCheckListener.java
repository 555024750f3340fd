/*
 * Click handler for one contact row that toggles the row's item between state 1 and state 2 and
 * redraws its check icon. It reaches the activity's adapter, list and title through the adapter's
 * activity field. When a check brings the count to six, every state 1 item becomes state 3 and the
 * visible rows are greyed. When an uncheck drops the count to five, those items return to state 1.
 * The title is then rewritten from the new count.
 */
package com.norvavel.pkgame.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

// 状态：1 未选择，2 已选择，3 已满6人时灰化的未选择项
class ItemCheckListener implements OnClickListener {
	/**
	 * position indexes the adapter's list; the new state is written both to that list entry and to
	 * userInfo, so the two stay in step.
	 */
	private final int position;
	private final UserInfo userInfo;
	final UserInfoAdapter userInfoAdapter;

	ItemCheckListener(UserInfoAdapter userInfoAdapter, UserInfo info, int pos) {
		this.userInfoAdapter = userInfoAdapter;
		this.userInfo = info;
		position = pos;
	}

	public void onClick(View v) {
		if (userInfo.isUnCheckable())
			return;
		ImageView iv_check = (ImageView) v.findViewById(userInfoAdapter.activity
				.getRidFromId("g_invite_check"));
		// 已选满6个时，未选择项不响应点击事件
		if (userInfoAdapter.activity.adapter.getCheckCount() == 6
				&& userInfo.state == 1) {
			return;
		}
		// 改变点击项的状态
		if (userInfo.state != 2) {
			((UserInfo) userInfoAdapter.list.get(position)).state = 2;
			userInfo.state = 2;
		} else {
			((UserInfo) userInfoAdapter.list.get(position)).state = 1;
			userInfo.state = 1;
		}
		// 根据点击项的状态改变修改图标
		if (userInfo.state == 2) {
			iv_check.setBackgroundResource(userInfoAdapter.activity
					.getRidFromDrawable("check"));
			// 选择满6人后，灰化未选择项目和checkbox
			if (userInfoAdapter.activity.adapter.getCheckCount() == 6) {
				for (int i = 0; i < userInfoAdapter.activity.adapter.getCount(); i++) {
					UserInfo info = userInfoAdapter.activity.adapter.getItem(i);
					if (info.state == 1) {
						info.state = 3;
					}
				}
				// Only on-screen rows are redrawn here: child i maps to adapter position
				// firstVisible + i, so with the first visible item at 10, child 0 shows item 10,
				// and its checkbox is the row's third child.
				int startIndex = userInfoAdapter.activity.contacts.getFirstVisiblePosition();
				for (int i = 0; i < userInfoAdapter.activity.contacts.getChildCount(); i++, startIndex++) {
					LinearLayout nextLine = (LinearLayout) userInfoAdapter.activity.contacts
							.getChildAt(i);
					ImageView iv_checkbox = (ImageView) nextLine.getChildAt(2);
					if (userInfoAdapter.activity.adapter.getItem(startIndex).state == 3) {
						iv_checkbox
								.setBackgroundResource(userInfoAdapter.activity
										.getRidFromDrawable("check_buke"));
					}
				}
			}
		} else {
			iv_check.setBackgroundResource(userInfoAdapter.activity
					.getRidFromDrawable("uncheck"));
			// 当选择的名单小于6人后，解除灰化未选择项目和checkbox
			if (userInfoAdapter.activity.adapter.getCheckCount() == 5) {
				for (int i = 0; i < userInfoAdapter.activity.adapter.getCount(); i++) {
					UserInfo info = userInfoAdapter.activity.adapter.getItem(i);
					if (info.state == 3) {
						info.state = 1;
					}
				}
				int startIndex = userInfoAdapter.activity.contacts.getFirstVisiblePosition();
				for (int i = 0; i < userInfoAdapter.activity.contacts.getChildCount(); i++, startIndex++) {
					LinearLayout nextLine = (LinearLayout) userInfoAdapter.activity.contacts
							.getChildAt(i);
					ImageView iv_checkbox = (ImageView) nextLine.getChildAt(2);
					if (userInfoAdapter.activity.adapter.getItem(startIndex).state == 1) {
						iv_checkbox
								.setBackgroundResource(userInfoAdapter.activity
										.getRidFromDrawable("uncheck"));
					}
				}
			}
		}
		int checkCount = userInfoAdapter.activity.adapter.getCheckCount();
		// For example, 4 checked gives 4 invited and 2 more allowed; at 6 the limit message is
		// shown instead.
		if (checkCount < 6) {
			userInfoAdapter.activity.title.setText("（已邀请"
					+ userInfoAdapter.activity.adapter.getCheckCount() + "好友，还可邀请"
					+ (6 - checkCount) + "好友）");
		} else {
			userInfoAdapter.activity.title.setText("（已邀请"
					+ userInfoAdapter.activity.adapter.getCheckCount()
					+ "好友，达到邀请上限）");
		}
	}
}
