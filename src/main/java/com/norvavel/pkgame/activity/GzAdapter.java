/*
 * Flattens the paged 关注 results into one list of rows and opens a friend's info screen on tap.
 * setList walks every page and every friend on it, adding the friend to friendInfos and the page
 * to pages at the same index, so the two lists stay parallel. getView builds each row from its
 * friend. The row's click handler looks up that friend's page by position to bring along the
 * page's games for type "4". The activity supplies resources, image loading, the message flag and
 * the request code.
 */
package com.norvavel.pkgame.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavel.pkgame.service.vo.PKGroupFriendInfo;
import com.norvavel.pkgame.service.vo.PKGroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The 关注 tab's rows, one per friend of every page loaded. A tap opens the friend's info; a
 * friend of type 4 takes its page's games along.
 */
class GzAdapter extends BaseAdapter {
	private Context context;
	final PKGroupActivity activity;
	/**
	 * Parallel to pages: entry i is the friend shown in row i.
	 */
	private List friendInfos = new ArrayList();
	/** The page each row came from, for its games. */
	private List pages = new ArrayList();

	public GzAdapter(PKGroupActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	/**
	 * Both lists are cleared first, so a reload replaces the rows. For example, pages of 3 and 2
	 * friends give five rows, and pages holds the first page three times and then the second
	 * twice.
	 */
	public void setList(List list) {
		friendInfos.clear();
		pages.clear();
		for (Object page : list) {
			for (Object friend : ((PKGroupInfo) page).getFriendInfos()) {
				friendInfos.add(friend);
				pages.add(page);
			}
		}
	}

	@Override
	public int getCount() {
		return friendInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return friendInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id because rows have no stable key.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PKGroupFriendInfo friend = (PKGroupFriendInfo) friendInfos.get(position);
		// A new row is inflated on every call; convertView is not reused.
		convertView = LayoutInflater.from(context).inflate(activity.getResId("pk_group_tz_item", "layout"), null);
		ImageView touxiang = (ImageView) convertView.findViewById(activity.getResId("touxiang", "id"));
		// The default avatar is set first, and the view is tagged with the row position, which is
		// also passed to loadImage.
		touxiang.setBackgroundResource(activity.getResId("morentouxiang", "drawable"));
		touxiang.setTag(position);
		activity.loadImage(friend.getPhoto(), touxiang, position);
		((TextView) convertView.findViewById(activity.getResId("name", "id"))).setText(friend.getNickname());
		((TextView) convertView.findViewById(activity.getResId("doudou", "id"))).setText(friend.getGold());
		// Sex "0" picks 男 and the male icon; any other value, null included, gives 女 and the
		// female icon.
		boolean male = "0".equals(friend.getSex());
		((TextView) convertView.findViewById(activity.getResId("sex", "id"))).setText(male ? "男" : "女");
		((ImageView) convertView.findViewById(activity.getResId("imageView3", "id"))).setImageResource(
				activity.getResId(male ? "pk_group_gz_nan" : "pk_group_gz_nv", "drawable"));
		((TextView) convertView.findViewById(activity.getResId("result", "id"))).setText(friend.getArea());
		// The check area is hidden, because this tab has no selection.
		convertView.findViewById(activity.getResId("layout_check", "id")).setVisibility(View.GONE);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The friend is always first in the list; for type "4" the games of the page it
				// came from follow it.
				ArrayList<Parcelable> gzList = new ArrayList<Parcelable>();
				gzList.add(friend);
				if ("4".equals(friend.getType())) {
					gzList.addAll(((PKGroupInfo) pages.get(position)).getGameInfos());
				}
				Intent intent = new Intent(activity, FriendInfoActivity.class);
				intent.putExtra("from", "c45");
				intent.putExtra("isHasMsg", activity.isHasMsg);
				intent.putParcelableArrayListExtra("gzList", gzList);
				// The result comes back to the activity under its requestCodeForFriendInfo.
				activity.startActivityForResult(intent, activity.requestCodeForFriendInfo);
			}
		});
		return convertView;
	}
}
