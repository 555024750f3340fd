/*
 * Holds the invite screen's contacts and counts the selected ones. add and updateUserInfo change
 * the list and refresh the view. The counters read the state codes: getCheckCount counts states 2
 * and 4, and getCheckableCheckCount counts only 2. Contacts invited before this screen opened
 * therefore count toward the total but not toward this session's picks. getView builds each row
 * with an ItemCheckListener bound to its contact and position.
 */
package com.norvavel.pkgame.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The invite list's rows: name, phone and, as the row's third child, the check box.
 */
class UserInfoAdapter extends BaseAdapter {
	final InviteGauntletActivity activity;
	List list = new ArrayList();

	UserInfoAdapter(InviteGauntletActivity activity) {
		this.activity = activity;
	}

	void add(UserInfo info) {
		list.add(info);
		notifyDataSetChanged();
	}

	/** Marks the contact with this phone as invited before (state 4), adding it when absent. */
	void updateUserInfo(UserInfo info) {
		for (Object o : list) {
			// Contacts are matched by phone string and the first match wins, so a duplicate phone
			// further down stays unchanged.
			if (((UserInfo) o).phone.equals(info.phone)) {
				((UserInfo) o).state = 4;
				notifyDataSetChanged();
				return;
			}
		}
		// When no contact matches, the given object itself is locked as state 4 and appended.
		info.state = 4;
		add(info);
	}

	int getCheckCount() {
		int count = 0;
		for (Object o : list) {
			if (((UserInfo) o).state == 2 || ((UserInfo) o).state == 4) {
				count++;
			}
		}
		return count;
	}

	int getCheckableCheckCount() {
		int count = 0;
		for (Object o : list) {
			if (((UserInfo) o).state == 2) {
				count++;
			}
		}
		return count;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public UserInfo getItem(int position) {
		return (UserInfo) list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserInfo info = getItem(position);
		// Inflated against parent without attaching it; a new row is built on every call.
		LinearLayout row = (LinearLayout) activity.getLayoutInflater().inflate(
				activity.getRidFromLayout("aty_gauntlet_invite_item"), parent, false);
		((TextView) row.getChildAt(0)).setText(info.name);
		((TextView) row.getChildAt(1)).setText(info.phone);
		// State 3 shows check_buke, state 1 uncheck, and states 2 and 4 both show check.
		String check = info.state == 3 ? "check_buke" : info.state == 1 ? "uncheck" : "check";
		row.getChildAt(2).setBackgroundResource(activity.getRidFromDrawable(check));
		row.setOnClickListener(new ItemCheckListener(this, info, position));
		return row;
	}
}
