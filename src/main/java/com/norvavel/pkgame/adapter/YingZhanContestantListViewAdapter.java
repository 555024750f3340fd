/*
 * Lists the contestants of a challenge, one row per ContestantListItem in the given list. getView
 * inflates a row only when no recycled view is passed, and keeps its child views in a ViewHolder
 * stored as the row's tag. The row at position 0 is marked as the owner. Other rows show whether
 * that contestant has accepted, or else whether it is the current user, compared against Apis'
 * Uid. Icons are requested from AsyncImage through CallbackImg.
 */
package com.norvavel.pkgame.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.service.vo.ContestantListItem;
import com.norvavel.pkgame.synimage.CallbackImg;

import java.util.List;

public class YingZhanContestantListViewAdapter extends BaseAdapter {

	private Context context;
	private List contestantListItems;
	
	
	public YingZhanContestantListViewAdapter(Context context, List contestantListItems){
		this.context = context;
		this.contestantListItems = contestantListItems;
	}
	

	/**
	 * A null or empty URL leaves the picture as it is. When AsyncImage returns a drawable at once,
	 * it must be a BitmapDrawable for the cast, and the adapter then calls notifyDataSetChanged.
	 */
	private void loadImage(String iconStr, ImageView iconIv) {

		CallbackImg callbackImg = new CallbackImg(iconIv);

		if (iconStr != null && iconStr.length() > 0) {
			Drawable drawable = Apis.getInstance().asyncImage.LoadImage(iconStr, callbackImg);
			if (drawable != null) {
				iconIv.setImageBitmap(((BitmapDrawable) drawable).getBitmap());
				notifyDataSetChanged();
			}
		}

	}
	
	@Override
	public int getCount() {
		return contestantListItems.size();
	}

	@Override
	public Object getItem(int position) {
		return contestantListItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are looked up only when the row is created; later calls read them back from the
		// tag.
		if(convertView == null){
			ViewHolder holder = new ViewHolder();
			
			convertView = View.inflate(parent.getContext(), context.getResources().getIdentifier("yingzhan_contestant_listview_item_tom", "layout", context.getPackageName()), null);
			holder.iconIv = (ImageView) convertView.findViewById(context.getResources().getIdentifier("contestant_icon_imageView", "id", context.getPackageName()));
			holder.isOwnerIv = (ImageView) convertView.findViewById(context.getResources().getIdentifier("isowner_imageView", "id", context.getPackageName()));
			holder.battleStateIv = (ImageView) convertView.findViewById(context.getResources().getIdentifier("battle_state_imageView", "id", context.getPackageName()));
			holder.battleStateTv = (TextView) convertView.findViewById(context.getResources().getIdentifier("battle_state_textView", "id", context.getPackageName()));
			holder.nameTv = (TextView) convertView.findViewById(context.getResources().getIdentifier("contestant_name_textView", "id", context.getPackageName()));
			
			convertView.setTag(holder);
		}
		
		ViewHolder holder = (ViewHolder)convertView.getTag();
		holder.nameTv.setText(((ContestantListItem)contestantListItems.get(position)).getNickname());
		// A recycled row shows the default picture until this contestant's own one is loaded.
		holder.iconIv.setImageResource(context.getResources().getIdentifier("defaulttx", "drawable", context.getPackageName()));
		loadImage(((ContestantListItem)contestantListItems.get(position)).getImgurl(), holder.iconIv);
		
		// Position 0 is treated as the owner whatever the item's fields hold.
		if(position == 0){
			holder.isOwnerIv.setVisibility(View.VISIBLE);
			holder.battleStateTv.setText("挑逗中");
			holder.battleStateIv.setBackgroundResource(context.getResources().getIdentifier("pkgame_yuezhan", "drawable", context.getPackageName()));
		} else {
			// This is hidden explicitly because a recycled view may come from row 0, where it was
			// shown.
			holder.isOwnerIv.setVisibility(View.GONE);
			// An isapplybattle of "1" means accepted; any other value, including null, falls to
			// the in-game branch.
			if("1".equals(((ContestantListItem)contestantListItems.get(position)).getIsapplybattle())){
				holder.battleStateIv.setBackgroundResource(context.getResources().getIdentifier("pkgame_yuezhan", "drawable", context.getPackageName()));
				holder.battleStateTv.setText("已应战");
			} else {
				holder.battleStateIv.setBackgroundResource(context.getResources().getIdentifier("pkgame_youxizhong", "drawable", context.getPackageName()));
				// The current user's row reads 准备中, and its name, set above from the nickname, is
				// replaced by 我.
				if(Apis.getInstance().Uid.equals(((ContestantListItem)contestantListItems.get(position)).getUid())){
					holder.battleStateTv.setText("准备中");
					holder.nameTv.setText("我");
				}
				else
					holder.battleStateTv.setText("游戏中");
			}
		}
		return convertView;
	}

	// 列表项中的控件
	class ViewHolder {
		ImageView iconIv;
		ImageView isOwnerIv;
		ImageView battleStateIv;
		TextView battleStateTv;
		TextView nameTv;
	}

}
