/*
 * Draws the 应战过的 rows and reuses row views. getView inflates a row only once, keeps its child
 * views in a YzViewHolder stored as the row's tag, and fetches them back on later calls. Every
 * field is then rewritten from the item, because a reused view still shows its previous row. The
 * avatar and the check area each get a new listener bound to the current item, so taps act on the
 * row now shown.
 */
package com.norvavel.pkgame.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavel.pkgame.service.vo.PkGroupTzItemInfo;

/**
 * The 应战过的 tab's rows: TzAdapter's list and six-row cap, with an avatar that opens the player's
 * info and a check box through the Yz listeners.
 */
class YzAdapter extends TzAdapter {

	public YzAdapter(PKGroupActivity activity, Context context) {
		super(activity, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		YzViewHolder holder;
		PkGroupTzItemInfo info = (PkGroupTzItemInfo) getItem(position);
		// First use of a row view: inflate it and look up each child once.
		if (convertView == null) {
			holder = new YzViewHolder(this);
			convertView = LayoutInflater.from(activity).inflate(activity.getResId("pk_group_tz_item", "layout"), null);
			holder.touxiang = (ImageView) convertView.findViewById(activity.getResId("touxiang", "id"));
			holder.name = (TextView) convertView.findViewById(activity.getResId("name", "id"));
			holder.doudou = (TextView) convertView.findViewById(activity.getResId("doudou", "id"));
			holder.sexImg = (ImageView) convertView.findViewById(activity.getResId("imageView3", "id"));
			holder.sex = (TextView) convertView.findViewById(activity.getResId("sex", "id"));
			holder.check = (ImageView) convertView.findViewById(activity.getResId("check", "id"));
			holder.layout = (LinearLayout) convertView.findViewById(activity.getResId("layout_check", "id"));
			holder.result = (TextView) convertView.findViewById(activity.getResId("result", "id"));
			convertView.setTag(holder);
		} else {
			holder = (YzViewHolder) convertView.getTag();
		}
		// Reset to the default first, so a reused view does not show the last row's photo while
		// the new one loads.
		holder.touxiang.setBackgroundResource(activity.getResId("morentouxiang", "drawable"));
		holder.touxiang.setTag(position);
		activity.loadImage(info.getPhoto(), holder.touxiang, position);
		// The listener is replaced on every bind, so it refers to this row's item and not to the
		// one the reused view showed before.
		holder.touxiang.setOnClickListener(new YzAvatarClickListener(this, info));
		holder.name.setText(info.getNickname());
		holder.doudou.setText(info.getGold());
		// equals is called on getSex(), so the item needs a non-null sex; "0" is male.
		boolean male = info.getSex().equals("0");
		holder.sex.setText(male ? "男" : "女");
		holder.sexImg.setImageResource(activity.getResId(male ? "pk_group_gz_nan" : "pk_group_gz_nv", "drawable"));
		// For example, 5 wins and 2 losses give "5胜2 负".
		holder.result.setText(info.getWin() + "胜" + info.getLose() + " 负");
		// state: 1 unchecked, 2 checked, 3 unchecked and locked, 4 checked and locked
		boolean checked = info.state == PkGroupTzItemInfo.CHECKABLE_CHECK || info.state == PkGroupTzItemInfo.UNCHECKABLE_CHECK;
		// The checked states 2 and 4 show the tick; states 1 and 3 show the empty box.
		holder.check.setImageResource(activity.getRidFromDrawable(checked ? "pk_group_tz_duigou" : "pk_group_tz_xuanzekuang"));
		// The locked states 3 and 4 disable the box.
		holder.check.setEnabled(!info.isUnCheckable());
		holder.layout.setOnClickListener(new YzLayoutClickListener(this, info));
		return convertView;
	}
}
