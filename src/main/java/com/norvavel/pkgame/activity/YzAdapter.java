package com.norvavel.pkgame.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavel.pkgame.service.vo.PkGroupTzInfo;
import com.norvavel.pkgame.service.vo.PkGroupTzItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The 应战过的 tab's rows, as TzAdapter's for the 挑战过的 tab: an avatar that opens the player's
 * info and a check box, at most six checked.
 */
class YzAdapter extends BaseAdapter {
	private Context context;
	final PKGroupActivity activity;
	private List groupTzItemInfos = new ArrayList();

	public YzAdapter(PKGroupActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	/** States 2 and 4 both count. */
	public int getCheckCount() {
		int count = 0;
		for (int i = 0; i < getCount(); i++) {
			int state = ((PkGroupTzItemInfo) groupTzItemInfos.get(i)).state;
			if (state == 2 || state == 4) {
				count++;
			}
		}
		return count;
	}

	/** The checked rows, in list order. */
	public List getCheckUserList() {
		List list = new ArrayList();
		for (Object o : groupTzItemInfos) {
			int state = ((PkGroupTzItemInfo) o).state;
			if (state == 2 || state == 4) {
				list.add(o);
			}
		}
		return list;
	}

	public int getCount() {
		return groupTzItemInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return groupTzItemInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		YzViewHolder holder;
		PkGroupTzItemInfo info = (PkGroupTzItemInfo) groupTzItemInfos.get(position);
		if (convertView == null) {
			holder = new YzViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(activity.getResId("pk_group_tz_item", "layout"), null);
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
		holder.touxiang.setBackgroundResource(activity.getResId("morentouxiang", "drawable"));
		holder.touxiang.setTag(position);
		activity.loadImage(info.getPhoto(), holder.touxiang, position);
		holder.touxiang.setOnClickListener(new YzAvatarClickListener(this, info));
		holder.name.setText(info.getNickname());
		holder.doudou.setText(info.getGold());
		boolean male = info.getSex().equals("0");
		holder.sex.setText(male ? "男" : "女");
		holder.sexImg.setImageResource(activity.getResId(male ? "pk_group_gz_nan" : "pk_group_gz_nv", "drawable"));
		holder.result.setText(info.getWin() + "胜" + info.getLose() + " 负");
		// state: 1 unchecked, 2 checked, 3 unchecked and locked, 4 checked and locked
		boolean checked = info.state == 2 || info.state == 4;
		holder.check.setImageResource(activity.getRidFromDrawable(checked ? "pk_group_tz_duigou" : "pk_group_tz_xuanzekuang"));
		holder.check.setEnabled(!info.isUnCheckable());
		holder.layout.setOnClickListener(new YzLayoutClickListener(this, info));
		return convertView;
	}

	/** Flattens every page's items, in order. */
	public void setList(List list) {
		groupTzItemInfos.clear();
		for (Object page : list) {
			groupTzItemInfos.addAll(((PkGroupTzInfo) page).getGroupTzItemInfos());
		}
	}
}
