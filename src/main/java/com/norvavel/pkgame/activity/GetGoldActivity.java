package com.norvavel.pkgame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norvavel.pkgame.Apis;

/**
 * 领豆: where the "豆不足" dialogs send the player. It shows the beans held and the two ways the
 * server pays beans for: completing the profile with a photo (902020/902040 goldaward) and
 * downloading a game (903001).
 */
public class GetGoldActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResId("getgold_tom", "layout"));
		initTitleBar("领豆", "大厅");
		findViewById(getResId("getgold_profile_btn", "id")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GetGoldActivity.this, MyHomePageActivity.class);
				intent.putExtra("from", "c48");
				startActivity(intent);
			}
		});
		findViewById(getResId("getgold_game_btn", "id")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GetGoldActivity.this, GamelistActivity.class);
				intent.putExtra("from", "c12");
				startActivity(intent);
			}
		});
		addActivityFromList(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The profile and game screens change the balance, so it is shown afresh on each return.
		if (Apis.userInfo != null) {
			((TextView) findViewById(getResId("getgold_bean_textview", "id")))
					.setText("你现在有" + Apis.userInfo.getBean() + "豆");
		}
	}
}
