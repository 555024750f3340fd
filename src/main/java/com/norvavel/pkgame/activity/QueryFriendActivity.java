/*
 * Lists challengers with their record; each row leads to 应战. onCreate wires the tap handler and
 * then asks pkGroupYzList for the first page of 8. The reply reaches handlerDisplay, which turns
 * each item into a text row and sets a fresh adapter. Tapping any row opens YingZhanActivity with
 * from "c37"; the row's position is not passed along.
 */
package com.norvavel.pkgame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norvavel.pkgame.service.MobileEduService;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.service.vo.PkGroupTzInfo;
import com.norvavel.pkgame.service.vo.PkGroupTzItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * "去教训Ta": the players who have challenged this one (903012, first page), with their wins and
 * losses. Tapping one opens 应战, as the hall's "去教训他" does.
 */
public class QueryFriendActivity extends BaseActivity {

	private ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResId("queryfriend_tom", "layout"));
		initTitleBar("教训Ta", "大厅");
		listView = (ListView) findViewById(getResId("queryfriend_listview", "id"));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(QueryFriendActivity.this, YingZhanActivity.class);
				intent.putExtra("from", "c37");
				startActivity(intent);
			}
		});
		// The arguments are the caller's from value, page 1, 8 rows and a final 1.
		MobileEduService.getInstance().pkGroupYzList(this, getIntent().getStringExtra("from"), 1, 8, 1);
		addActivityFromList(this);
	}

	@Override
	public void handlerDisplay(BaseInfo info) {
		// Null results and replies for other keys are ignored.
		if (info == null || !info.getRequestKey().equals("903012")) {
			return;
		}
		List items = ((PkGroupTzInfo) info).getGroupTzItemInfos();
		List rows = new ArrayList();
		for (int i = 0; i < items.size(); i++) {
			PkGroupTzItemInfo item = (PkGroupTzItemInfo) items.get(i);
			// For example, nickname A with 3 wins and 1 loss gives "A  3胜1负".
			rows.add(item.getNickname() + "  " + item.getWin() + "胜" + item.getLose() + "负");
		}
		// Each reply gets a new adapter, which replaces the previous rows rather than adding to
		// them.
		listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, rows));
	}
}
