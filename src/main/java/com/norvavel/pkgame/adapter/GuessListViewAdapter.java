/*
 * Lists the options of one GuessInfo, each with a 竞猜 button, and reports the choice. The count and
 * the items come straight from info.getItems(). getView builds a new row in code on every call,
 * with a label chosen by the guess type. The button passes the row's position and the item's uid
 * to the listener supplied by the caller.
 */
package com.norvavel.pkgame.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavel.pkgame.service.vo.ContestantListItem;
import com.norvavel.pkgame.service.vo.GuessInfo;

/**
 * The options of one guess, each with a button that picks it. For an odd-or-even guess (type 3)
 * row 0 is 单数 and row 1 双数; otherwise each row is a player.
 */
public class GuessListViewAdapter extends BaseAdapter {
	private GuessInfo info;
	private MyButtonClickListener listener;
	private Context context;

	/**
	 * index is the row position; for type 3 it tells 单数 (0) from 双数 (1).
	 */
	public interface MyButtonClickListener {
		void onclick(int index, String userid);
	}

	public GuessListViewAdapter(GuessInfo info, MyButtonClickListener listener, Context context) {
		this.info = info;
		this.listener = listener;
		this.context = context;
	}

	@Override
	public int getCount() {
		return info.getItems().size();
	}

	@Override
	public Object getItem(int position) {
		return info.getItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ContestantListItem item = (ContestantListItem) getItem(position);
		LinearLayout row = new LinearLayout(context);
		TextView name = new TextView(context);
		name.setTextColor(Color.BLACK);
		if ("3".equals(info.getGuessType())) {
			// Any position other than 0 shows 双数.
			name.setText(position == 0 ? "单数" : "双数");
		} else {
			name.setText(item.getNickname());
		}
		// Width 0 with weight 1 lets the name take the space left of the button.
		row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button choose = new Button(context);
		choose.setText("竞猜");
		choose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item's uid is passed for type 3 as well.
				listener.onclick(position, item.getUid());
			}
		});
		row.addView(choose);
		return row;
	}
}
