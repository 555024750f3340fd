/*
 * Handles a tap on one entry's avatar through the YzAdapter's activity. When the current user's
 * isphoto flag is empty or not "1", a dialog appears: its right button opens MyHomePageActivity,
 * and its left button opens FriendInfoActivity anyway. With "1", FriendInfoActivity opens
 * directly.
 */
package com.norvavel.pkgame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.dialog.MyDialog;
import com.norvavel.pkgame.service.vo.PkGroupTzItemInfo;

class YzAvatarClickListener implements View.OnClickListener {

	final
	YzAdapter adapter;
	/**
	 * The entry bound at construction; it is handed on as a Parcelable under "yzInfo".
	 */
	private final PkGroupTzItemInfo info;

	YzAvatarClickListener(final YzAdapter adapter, final PkGroupTzItemInfo info) {
		this.adapter = adapter;
		this.info = info;
	}
	
	@Override
	public void onClick(final View v) {
		
		final String isphoto = Apis.userInfo.getIsphoto();
		if(TextUtils.isEmpty(isphoto) || (!isphoto.equals("1"))){
			final MyDialog dialog = new MyDialog(adapter.activity);
			dialog.setTitle("求真相");
			dialog.setClickListener(new MyDialog.DialogClickListener() {
				@Override
				public void onclickRightBtn() {
					dialog.closeDialog();
					final Intent intent = new Intent(adapter.activity, MyHomePageActivity.class);
					final Bundle bundle=new Bundle();
					intent.putExtra("from", "c52");
					intent.putExtras(bundle);
					adapter.activity.startActivity(intent);
				}
				@Override
				public void onclickLeftBtn() {
					dialog.closeDialog();
					final Intent intent = new Intent();
					intent.setClass(adapter.activity, FriendInfoActivity.class);
					final Bundle bundle=new Bundle();
					bundle.putParcelable("yzInfo", info);
					intent.putExtra("from", "c53");
					intent.putExtra("isHasMsg", adapter.activity.isHasMsg);
					intent.putExtras(bundle);								
					// The result returns to the activity under requestCodeForFriendInfo; both
					// routes to FriendInfoActivity send the same "from" value and the activity's
					// isHasMsg flag.
					adapter.activity.startActivityForResult(intent, adapter.activity.requestCodeForFriendInfo);
				}
			});
			dialog.setContents(new CharSequence[]{"看别人要有\"真相\"哦","上传靓照让小伙伴们看看吧！"});
			dialog.setLeftBtnText("悄悄匿了");
			dialog.setRightBtnText("去靓照");
			dialog.showMyDialog();
			
		}else{
			final Intent intent = new Intent();
			intent.setClass(adapter.activity, FriendInfoActivity.class);
			final Bundle bundle=new Bundle();
			bundle.putParcelable("yzInfo", info);
			intent.putExtra("from", "c53");
			intent.putExtra("isHasMsg", adapter.activity.isHasMsg);
			intent.putExtras(bundle);
			adapter.activity.startActivityForResult(intent, adapter.activity.requestCodeForFriendInfo);
		}	
	}

}
