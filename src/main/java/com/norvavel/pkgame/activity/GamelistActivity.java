/*
 * Lists the games from the 902030 reply and lets the player download one. onCreate sends the list
 * request with the caller's "from" extra. handlerDisplay replaces games and builds one display row
 * per game in the same order, and a tap looks up games by its position, so the two lists must stay
 * in step. downLoadGame queues the apk, and a later 903001 reply with status "0" adds 200 beans to
 * the local balance.
 */
package com.norvavel.pkgame.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.component.CustomToast;
import com.norvavel.pkgame.service.MobileEduService;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.service.vo.PkgameListInfo;
import com.norvavel.pkgame.service.vo.PkgameListItem;
import com.norvavel.pkgame.util.WifiUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 大家都在玩: the games everyone plays (902030). Tapping a game downloads it into
 * "downgameload/" as GuessActivity does; a finished download is reported (903001, 200 beans).
 */
public class GamelistActivity extends BaseActivity {

	private ListView listView;
	/**
	 * Starts empty and is replaced as a whole by each 902030 reply; row i of the adapter always
	 * shows games.get(i).
	 */
	private List games = new ArrayList();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResId("gamelist_tom", "layout"));
		initTitleBar("大家都在玩", "大厅");
		listView = (ListView) findViewById(getResId("gamelist_listview", "id"));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes games directly, because the adapter rows were built from this
				// list in the same order.
				downLoadGame((PkgameListItem) games.get(position));
			}
		});
		MobileEduService.getInstance().GetGamelistInfo(this, getIntent().getStringExtra("from"));
		addActivityFromList(this);
	}

	@Override
	public void handlerDisplay(BaseInfo info) {
		if (info == null) {
			return;
		}
		if (info.getRequestKey().equals("902030")) {
			games = ((PkgameListInfo) info).getGamelist();
			// An empty list still shows the toast and then sets an empty adapter, which clears any
			// rows shown before.
			if (games.size() == 0) {
				CustomToast.showToast(this, "暂时没有游戏，请稍后再试", 3000);
			}
			List rows = new ArrayList();
			for (int i = 0; i < games.size(); i++) {
				PkgameListItem item = (PkgameListItem) games.get(i);
				// Example: a game named "Tank" with a count of 35 gives the row "Tank  35人在玩".
				rows.add(item.getgameName() + "  " + item.getgameUsercount() + "人在玩");
			}
			listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, rows));
		} else if (info.getRequestKey().equals("903001") && "0".equals(info.getSt())) {
			// The server adds the award to the balance; the local copy follows until the hall
			// queries again.
			if (Apis.userInfo != null) {
				// The balance is kept as a string: "150" becomes "350". A value that is not a
				// number throws NumberFormatException here.
				Apis.userInfo.setBean((Integer.parseInt(Apis.userInfo.getBean()) + 200) + "");
			}
			CustomToast.showToast(this, "下载完成，获得200豆", 3000);
		}
	}

	final void downLoadGame(PkgameListItem item) {
		// A network state of 0 stops the download with a toast; any other state lets it start.
		if (WifiUtil.getNetworkState(this) == 0) {
			CustomToast.showToast(this, "网络没有连接，请检查网络后重试", 3000);
			return;
		}
		String saveFile = Apis.getInstance().getFileAccessor().getCurrentDir() + "downgameload/";
		// getName keeps only the text after the last '/', so a game named "a/b" is saved as
		// "b.apk" inside downgameload.
		Apis.getInstance().getDownManger().AddDownload(item.getgameDownUrl(), saveFile,
				new File(item.getgameName() + ".apk").getName(), item.getgameName(),
				item.getapkinnerpkgname(), new DownloadObserver(this), 0);
		CustomToast.showToast(this, "开始下载" + item.getgameName(), 3000);
	}
}
