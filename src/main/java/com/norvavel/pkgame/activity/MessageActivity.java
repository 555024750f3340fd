package com.norvavel.pkgame.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norvavel.pkgame.component.CustomToast;
import com.norvavel.pkgame.dialog.MyDialog;
import com.norvavel.pkgame.service.MobileEduService;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.service.vo.MessageInfo;
import com.norvavel.pkgame.sqlite.DBHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 消息: every message this user has had, newest first. Opening it asks the server for the
 * messages beyond the versions saved in prefs pkgame_shared/message_messagelist_msgvsn (903002);
 * the reply's parser stores them and the new versions, so the hall's next query reports no new
 * message and its red dot goes. A row opens the details (903003).
 */
public class MessageActivity extends BaseActivity {
	private String from;
	private List<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResId("message_tom", "layout"));
		from = getIntent().getStringExtra("from");

		initTitleBar("消息", "大厅").setOnClickListener(new MessageActivityClickListener(this));

		ListView listView = (ListView) findViewById(getResId("message_listview", "id"));
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MobileEduService.getInstance().queryMessagesDetails(MessageActivity.this, from);
			}
		});

		MobileEduService.getInstance().queryMessages(this, from, this);
		addActivityFromList(this);
	}

	// createtime is in milliseconds
	private static String time(String createtime) {
		try {
			return new SimpleDateFormat("MM-dd HH:mm").format(new Date(Long.parseLong(createtime)));
		} catch (NumberFormatException e) {
			return "";
		}
	}

	@Override
	public void handlerDisplay(BaseInfo result) {
		if (result == null || !"0".equals(result.getSt())) {
			return;
		}
		if (result.getRequestKey().equals("903002")) {
			// the reply's parser has stored its new messages with the earlier ones
			for (MessageInfo msg : DBHelper.getInstance(this).queryMessages()) {
				rows.add(msg.getName() + "：" + msg.getInfo() + "  " + time(msg.getCreatetime()));
			}
			adapter.notifyDataSetChanged();
			if (rows.isEmpty()) {
				CustomToast.showToast(this, "没有消息", 3000);
			}
		} else if (result.getRequestKey().equals("903003")) {
			MessageInfo msg = (MessageInfo) result;
			MyDialog dialog = new MyDialog(this);
			dialog.setTitle(msg.getName());
			dialog.setContents(msg.getInfo(), time(msg.getCreatetime()));
			dialog.setLeftBtnText("返回");
			dialog.setRightBtnText("确定");
			dialog.showMyDialog();
		}
	}
}
