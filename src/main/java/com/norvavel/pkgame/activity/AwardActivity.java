package com.norvavel.pkgame.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.norvavel.pkgame.Apis;

/**
 * Shown after a challenge went out ("返回大厅" in its success dialog): the beans the player now
 * holds, which the challenge screen has already updated. The left button goes back to the hall.
 */
public class AwardActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResId("award_tom", "layout"));
		initTitleBar("我的奖励", "大厅");
		TextView beanTv = (TextView) findViewById(getResId("award_bean_textview", "id"));
		if (Apis.userInfo != null) {
			beanTv.setText("你现在有" + Apis.userInfo.getBean() + "豆\n攒够豆子将来可兑换奖品哦！");
		}
		addActivityFromList(this);
	}
}
