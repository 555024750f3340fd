/*
 * Shows the device's phone contacts in a list so the user can pick up to six to invite, and
 * returns the picked ones to the caller. onCreate finds the views, sets up the header, attaches
 * the adapter and then calls initAdapter. initAdapter fills the adapter from the contacts provider
 * and merges in earlier choices that the launching intent passes as extras keyed by phone number.
 * Rows change state through ItemCheckListener, and onClick reads those states back into a
 * phone-to-name result bundle.
 */
package com.norvavel.pkgame.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Iterator;

public class InviteGauntletActivity extends BaseActivity implements
		OnClickListener {

	TextView title;
	private Button btn_ok, btn_cancel;
	ListView contacts;
	private int count = 0;
	UserInfoAdapter adapter;

	/**
	 * Resource ids are looked up by name at runtime in the app's package, and getIdentifier
	 * returns 0 when the name does not exist.
	 */
	final int getRidFromId(String id) {
		String pkName = getApplicationContext().getPackageName();
		return getResources().getIdentifier(id, "id", pkName);
	}

	final int getRidFromLayout(String id) {
		String pkName = getApplicationContext().getPackageName();
		return getResources().getIdentifier(id, "layout", pkName);
	}

	final int getRidFromDrawable(String id) {
		String pkName = getApplicationContext().getPackageName();
		return getResources().getIdentifier(id, "drawable", pkName);
	}

	private int getRidFromStyle(String name) {
		String pkName = getPackageName();
		return getResources().getIdentifier(name, "style", pkName);
	}

	private void initAdapter() {
		ContentResolver content = getContentResolver();
		// With no selection, every phone row is returned, so a contact with several numbers is
		// added once per number.
		Cursor cursor = content.query(Phone.CONTENT_URI, new String[] {
				Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		if (cursor != null) {
			String name, phone;
			while (cursor.moveToNext()) {
				name = cursor.getString(cursor
						.getColumnIndex(Phone.DISPLAY_NAME));
				phone = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
				UserInfo info = new UserInfo(this, name, phone);
				adapter.add(info);
			}
			cursor.close();
		}

		Intent i = getIntent();
		if (i != null) {
			Bundle b = i.getExtras();
			// Extras are read as phone keys with name values; count keeps how many arrived so that
			// OK is still allowed later when nothing new is checked.
			if (b != null && b.size() != 0) {
				count = b.size();
				String key;
				for (Iterator it = b.keySet().iterator(); it.hasNext();) {
					key = (String) it.next();
					UserInfo info = new UserInfo(this, b.getString(key), key);
					adapter.updateUserInfo(info);
				}
				btn_ok.setBackgroundResource(getRidFromDrawable("invate_gauntlet_send_button"));
				// For example, with 2 items checked the title reports 2 invited and 4 more
				// allowed, matching the six-person limit in ItemCheckListener.
				title.setText("（已邀请" + adapter.getCheckCount() + "好友，还可邀请"
						+ (6 - adapter.getCheckCount()) + "好友）");
			}
		}
	}

	/**
	 * 确定时把选中的联系人（手机号 -> 姓名）放入结果返回
	 */
	public void onClick(View v) {
		int id = v.getId();
		// 取消
		if (id == getRidFromId("g_invite_cancel")) {
			this.finish();
			return;
		}
		// 确定
		if (id == getRidFromId("g_invite_ok")) {
			// Submission is refused only when the adapter reports no checkable selection and no
			// earlier invitees came in through the intent.
			if (adapter.getCheckableCheckCount() == 0 && count == 0) {
				Toast.makeText(this, "至少要选择一个联系人，或者点击取消", Toast.LENGTH_LONG).show();
				return;
			} else {
				Intent intent = new Intent();
				Bundle b = new Bundle();
				if (adapter.getCheckCount() > 0) {
					UserInfo info;
					// The whole adapter is scanned, not only the visible rows, so selections
					// scrolled off screen are still returned.
					for (int i = 0; i < adapter.getCount(); i++) {
						info = adapter.getItem(i);
						// 2和4为已选择
						if (info.state == 2 || info.state == 4)
							b.putString(info.phone, info.name);
					}
				}
				System.out.println(b.size());
				intent.putExtras(b);
				// The caller receives result code 0 with the bundle as extras.
				setResult(0, intent);
				this.finish();
			}
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(getRidFromLayout("aty_gauntlet_invite"));
		contacts = (ListView) findViewById(getRidFromId("g_invite_contact"));
		title = (TextView) findViewById(getRidFromId("g_invite_title"));
		btn_ok = (Button) findViewById(getRidFromId("g_invite_ok"));
		btn_cancel = (Button) findViewById(getRidFromId("g_invite_cancel"));
		btn_ok.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);

		Button btn_left = (Button) findViewById(getApplication()
				.getResources()
				.getIdentifier("inflate_leftbtn", "id",
						getApplication().getPackageName()));
		Button btn_right = (Button) findViewById(getApplication()
				.getResources()
				.getIdentifier("inflate_rightbtn", "id",
						getApplication().getPackageName()));
		TextView tv_title = (TextView) findViewById(getApplication()
				.getResources()
				.getIdentifier("inflate_textView", "id",
						getApplication().getPackageName()));
		tv_title.setText("邀请好友");

		btn_left.setText("挑战");
		btn_left.setOnClickListener(new ChallengeClickListener(this));
		btn_right.setText("帮助");
		btn_right.setOnClickListener(new HelpClickListener(this));

		// The adapter must exist, and btn_ok and title must already be found, before initAdapter
		// runs, because it fills the adapter and updates both views.
		adapter = new UserInfoAdapter(this);
		contacts.setAdapter(adapter);

		initAdapter();
	}
}
