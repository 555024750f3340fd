/*
 * Shows the first page of guesses and hands the tapped one back to the caller. onCreate sets up an
 * empty list and then asks the service for page "1" with "10" rows. The reply arrives in
 * handlerDisplay, which keeps the guess objects in guesses and adds one text row per guess in the
 * same order, so a row's position indexes its guess. The tap handler reads that shared list to
 * return the id.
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
import com.norvavel.pkgame.service.vo.GuessInfo;
import com.norvavel.pkgame.service.vo.PKInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 竞猜列表 (901170). A tap returns RESULT_OK with the guess id in "id", which GuessActivity then
 * opens.
 */
public class GuessResultActivity extends BaseActivity {
	/**
	 * Starts empty and is replaced by the reply's list, so positions here line up with the
	 * adapter's rows.
	 */
	private List<GuessInfo> guesses = new ArrayList<GuessInfo>();
	private ArrayAdapter<String> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResId("guess_result_tom", "layout"));

		initTitleBar("竞猜列表", "返回");

		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView listView = (ListView) findViewById(getResId("guess_result_listview", "id"));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is the tapped row, and it matches guesses because handlerDisplay adds
				// rows in list order.
				setResult(RESULT_OK, new Intent().putExtra("id", guesses.get(position).getId()));
				finish();
			}
		});

		MobileEduService.getInstance().queryGuessListData(this, "", "1", "10", 1);
	}

	@Override
	public void handlerDisplay(BaseInfo result) {
		// Only a successful (st "0") reply for request 901170 is used; null results and other keys
		// are ignored.
		if (result != null && result.getRequestKey().equals("901170") && "0".equals(result.getSt())) {
			guesses = ((PKInfo) result).getGuessInfoList();
			for (GuessInfo g : guesses) {
				// An over guess ("1") shows 已结束; any other value shows the head count, so 12
				// people give "12人竞猜".
				adapter.add(g.getBattleName() + "  "
						+ ("1".equals(g.getIsOver()) ? "已结束" : g.getTotalPerson() + "人竞猜"));
			}
		}
	}
}
