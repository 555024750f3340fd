/*
 * Fetches the PK top board and shows it. onCreate asks the service, passing the caller's "from"
 * value. handlerDisplay sets a new TopPlayerPkSequenceAdatper on the list when a successful 903004
 * reply arrives.
 */
package com.norvavel.pkgame.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.norvavel.pkgame.adapter.TopPlayerPkSequenceAdatper;
import com.norvavel.pkgame.service.MobileEduService;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.service.vo.PkRankInfo;

/**
 * PK排行榜 (903004): the top players by wins, this user's row in red. SequenceActivity is this
 * screen under its other name.
 */
public class PkRankingActivity extends BaseActivity {
	private ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResId("pk_ranking_tom", "layout"));

		initTitleBar("排行榜", "大厅");
		listView = (ListView) findViewById(getResId("ranking_listview", "id"));

		MobileEduService.getInstance().queryPKTopBoard(this, getIntent().getStringExtra("from"));
		// Registers this screen through addActivityFromList, as the message, home-page and 教训Ta
		// screens also do.
		addActivityFromList(this);
	}

	@Override
	public void handlerDisplay(BaseInfo result) {
		// Null or failed (st not "0") replies, and those for other keys, leave the list empty.
		if (result != null && result.getRequestKey().equals("903004") && "0".equals(result.getSt())) {
			listView.setAdapter(new TopPlayerPkSequenceAdatper((PkRankInfo) result, this));
		}
	}
}
