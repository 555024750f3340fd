/*
 * Shows the challenge list handed over in the intent and returns the tapped index. onCreate reads
 * the serialized PKInfo from the extras and adds one "name  owner" row per challenge in list
 * order. A row's position is therefore the index of its challenge in getApplyInfoList, and that
 * index is what the caller receives.
 */
package com.norvavel.pkgame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norvavel.pkgame.service.vo.ChallengeInfo;
import com.norvavel.pkgame.service.vo.PKInfo;

/**
 * 战书列表: the challenges YingZhanActivity passes in (Bundle pkInfo). A tap returns RESULT_OK
 * with the chosen page in "index".
 */
public class YingzhanChallengeBookListActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResId("yingzhan_challengebook_list_tom", "layout"));

		initTitleBar("战书列表", "返回");

		// The intent must carry a PKInfo under "pkInfo".
		PKInfo info = (PKInfo) getIntent().getExtras().getSerializable("pkInfo");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		for (ChallengeInfo c : info.getApplyInfoList()) {
			adapter.add(c.getName() + "  " + c.getOwner());
		}
		ListView listView = (ListView) findViewById(getResId("challengebook_listview", "id"));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position equals the index into the caller's challenge list.
				setResult(RESULT_OK, new Intent().putExtra("index", position));
				finish();
			}
		});
	}
}
