/*
 * Adapts a flat list of PkGroupTzItemInfo entries into rows of the activity's listViewTiaozhan.
 * setList gathers the entries from one or more PkGroupTzInfo groups. Each bound row shows avatar,
 * nickname, gold, sex and win/loss, and gets two click listeners. The avatar opens
 * FriendInfoActivity, behind a dialog when the current user's isphoto flag is not "1". The row
 * layout toggles the entry's check state. Entry state is shared between this list and the
 * listeners, and at most six entries stay checked: the remaining unchecked ones are locked at six
 * and unlocked when the count falls back to five.
 */
package com.norvavel.pkgame.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.dialog.MyDialog;
import com.norvavel.pkgame.service.vo.PkGroupTzInfo;
import com.norvavel.pkgame.service.vo.PkGroupTzItemInfo;

import java.util.ArrayList;
import java.util.List;

class TzAdapter extends BaseAdapter {
	
	private Context context;
	final PKGroupActivity activity;
	/**
	 * Raw list of PkGroupTzItemInfo; setList adds the very objects held by the groups, so state
	 * flips made by clicks are seen through those groups too.
	 */
	private List groupTzItemInfos = new ArrayList();
	
	public TzAdapter(PKGroupActivity activity, Context context){
		this.activity = activity;
		this.context = context;
	}
	/**
	 * Counts entries in either checked state, locked or not, so a locked checked entry also counts
	 * toward the six-entry cap kept by the row click handler.
	 */
	public int getCheckCount(){
		int count = 0;
		for(int i = 0; i < getCount(); i++){
			if(((PkGroupTzItemInfo)groupTzItemInfos.get(i)).state == PkGroupTzItemInfo.CHECKABLE_CHECK || ((PkGroupTzItemInfo)groupTzItemInfos.get(i)).state == PkGroupTzItemInfo.UNCHECKABLE_CHECK){
				count++;
			}
		}
		return count;
	}
	/**
	 * Returns a new list of the checked entries in adapter order; an empty adapter yields an empty
	 * list.
	 */
	public List getCheckUserList(){
		List<PkGroupTzItemInfo> userList = new ArrayList<PkGroupTzItemInfo>();
		for(int i = 0; i < getCount(); i++){
			if(((PkGroupTzItemInfo)groupTzItemInfos.get(i)).state == PkGroupTzItemInfo.CHECKABLE_CHECK || ((PkGroupTzItemInfo)groupTzItemInfos.get(i)).state == PkGroupTzItemInfo.UNCHECKABLE_CHECK){
				userList.add((PkGroupTzItemInfo)groupTzItemInfos.get(i));
			}
		}
		return userList;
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
		// The id is just the position, so it changes whenever setList reorders or replaces the
		// entries.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TzViewHolder holder = null;
		final PkGroupTzItemInfo info = (PkGroupTzItemInfo)groupTzItemInfos.get(position);
		// Child views are looked up only for a freshly inflated row; a recycled convertView reuses
		// the holder kept in its tag, so every field below must be set again on each bind.
		if(convertView == null){
			holder = new TzViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(activity.getResId("pk_group_tz_item", "layout"), null);
			holder.touxiang = (ImageView)convertView.findViewById(activity.getResId("touxiang", "id"));
			holder.name = (TextView) convertView.findViewById(activity.getResId("name", "id"));
			holder.doudou = (TextView) convertView.findViewById(activity.getResId("doudou", "id"));
			holder.sexImg = (ImageView) convertView.findViewById(activity.getResId("imageView3", "id"));
			holder.sex = (TextView)convertView.findViewById(activity.getResId("sex", "id"));
			holder.check = (ImageView)convertView.findViewById(activity.getResId("check", "id"));
			holder.layout = (LinearLayout) convertView.findViewById(activity.getResId("layout_check", "id"));
			holder.result = (TextView)convertView.findViewById(activity.getResId("result", "id"));
			convertView.setTag(holder);
		}else{
			holder = (TzViewHolder)convertView.getTag();
		}
		// Reset to the default avatar background on each bind because a recycled row may still
		// show the previous entry; the position is put on the view's tag and also passed to
		// loadImage.
		holder.touxiang.setBackgroundResource(activity.getResId("morentouxiang", "drawable"));
		holder.touxiang.setTag(position);
		activity.loadImage(info.getPhoto(), holder.touxiang, position);
		holder.touxiang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// With isphoto empty or not "1" the profile is not opened directly: a dialog's
				// right button opens the user's own home page and its left button opens the
				// profile anyway; with "1" the profile opens at once.
				String isphoto = Apis.userInfo.getIsphoto();
				if(TextUtils.isEmpty(isphoto) || (!isphoto.equals("1"))){
					final MyDialog dialog = new MyDialog(activity);
					dialog.setTitle("求真相");
					dialog.setClickListener(new MyDialog.DialogClickListener() {
						@Override 
						public void onclickRightBtn() {
							dialog.closeDialog();
							Intent intent = new Intent(activity, MyHomePageActivity.class);
							Bundle bundle=new Bundle();
							intent.putExtra("from", "c48");
							intent.putExtras(bundle);	
							activity.startActivity(intent);
						}
						@Override
						public void onclickLeftBtn() {
							dialog.closeDialog();
							Intent intent = new Intent();
							intent.setClass(activity, FriendInfoActivity.class);
							Bundle bundle=new Bundle();
							// The tapped entry travels as a Parcelable under "tzInfo", and the
							// result comes back to the activity under requestCodeForFriendInfo.
							bundle.putParcelable("tzInfo", info);
							intent.putExtra("from", "c49");
							intent.putExtra("isHasMsg", activity.isHasMsg);
							intent.putExtras(bundle);								
							activity.startActivityForResult(intent, activity.requestCodeForFriendInfo);
						}
					});
					dialog.setContents(new CharSequence[]{"看别人要有\"真相\"哦","上传靓照让小伙伴们看看吧！"});
					dialog.setLeftBtnText("悄悄匿了");
					dialog.setRightBtnText("去靓照");
					dialog.showMyDialog();
					
				}else{
					Intent intent = new Intent();
					intent.setClass(activity, FriendInfoActivity.class);
					Bundle bundle=new Bundle();
					bundle.putParcelable("tzInfo", info);
					intent.putExtra("from", "c49");
					intent.putExtras(bundle);				
					intent.putExtra("isHasMsg", activity.isHasMsg);
					activity.startActivityForResult(intent, activity.requestCodeForFriendInfo);
				}
			}
		});
		holder.name.setText(info.getNickname());
		holder.doudou.setText(info.getGold());
		// Only "0" takes the first label and drawable; any other value, including empty, takes the
		// second branch.
		if(info.getSex().equals("0"))
		{
			holder.sex.setText("男");
			holder.sexImg.setImageResource(activity.getResId("pk_group_gz_nan", "drawable"));
		}
		else
		{
			holder.sex.setText("女");
			holder.sexImg.setImageResource(activity.getResId("pk_group_gz_nv", "drawable"));
		}
		// For win 3 and lose 2 this gives "3胜2 负".
		holder.result.setText(new StringBuilder().append(info.getWin()).append("胜").append(info.getLose()).append(" 负").toString());
		// state: 1 unchecked, 2 checked, 3 unchecked and locked, 4 checked and locked
		holder.check.setEnabled(true);
		if(info.state == PkGroupTzItemInfo.CHECKABLE_CHECK){
			int rid=activity.getRidFromDrawable("pk_group_tz_duigou");
			holder.check.setImageResource(rid);
		}
		if(info.state == PkGroupTzItemInfo.UNCHECKABLE_CHECK){
			int rid=activity.getRidFromDrawable("pk_group_tz_duigou");
			holder.check.setImageResource(rid);
			holder.check.setEnabled(false);
		}
		if(info.state==PkGroupTzItemInfo.CHECKABLE_UNCHECK){
			int rid=activity.getRidFromDrawable("pk_group_tz_xuanzekuang");
			holder.check.setImageResource(rid);
		}
		if(info.state==PkGroupTzItemInfo.UNCHECKABLE_UNCHECK){
			int rid=activity.getRidFromDrawable("pk_group_tz_xuanzekuang");
			holder.check.setImageResource(rid);
			holder.check.setEnabled(false);
		}
		holder.layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The activity's button is revealed on any row tap, before the lock test, so
				// tapping a locked row still shows it.
				if(!activity.btn.isShown()){
					activity.btn.setVisibility(View.VISIBLE);
				}
				if(info.isUnCheckable()){
					return;
				}
				ImageView imageView=(ImageView)view.findViewById(activity.getResId("check", "id"));
				// Any state other than CHECKABLE_CHECK becomes CHECKABLE_CHECK. Example: with five
				// of ten checked, checking a sixth gives a count of 6 and locks the four left;
				// unchecking one gives 5 and unlocks them.
				if(info.state==PkGroupTzItemInfo.CHECKABLE_CHECK){
					info.state=PkGroupTzItemInfo.CHECKABLE_UNCHECK;
				}else{
					info.state=PkGroupTzItemInfo.CHECKABLE_CHECK;
				}
				if(info.state==PkGroupTzItemInfo.CHECKABLE_CHECK){
					imageView.setImageResource(activity.getRidFromDrawable("pk_group_tz_duigou"));
					// with six entries checked, the remaining unchecked ones get locked
					if(getCheckCount()==6){
						for(int j=0;j<getCount();j++){
							PkGroupTzItemInfo item=(PkGroupTzItemInfo) getItem(j);
							if(item.state==PkGroupTzItemInfo.CHECKABLE_UNCHECK){
								item.state=PkGroupTzItemInfo.UNCHECKABLE_UNCHECK;
							}
						}
					}
					// Only on-screen rows are touched: child i of the list view is paired with
					// item fristVisible + i, and its check image is disabled when that item is now
					// locked. This pass runs after every check, not only at six.
					int fristVisible = activity.listViewTiaozhan.getRefreshableView().getFirstVisiblePosition();
					int count = activity.listViewTiaozhan.getRefreshableView().getChildCount();
					for(int i = 0; i < count; i++){
						LinearLayout v = (LinearLayout) 
								activity.listViewTiaozhan.getRefreshableView().getChildAt(i);						
						ImageView img = (ImageView)v.findViewById(activity.getResId("check", "id"));						
						if(((PkGroupTzItemInfo)getItem(fristVisible)).state == PkGroupTzItemInfo.UNCHECKABLE_UNCHECK){
							img.setEnabled(false);
						}
						fristVisible++;
					}
				}else{
					imageView.setImageResource(activity.getRidFromDrawable("pk_group_tz_xuanzekuang"));
					// dropping back to five checked entries unlocks the rest again
					if(getCheckCount()==5){
						for(int j=0;j<getCount();j++){
							PkGroupTzItemInfo item=(PkGroupTzItemInfo) getItem(j);
							if(item.state==PkGroupTzItemInfo.UNCHECKABLE_UNCHECK){
								item.state=PkGroupTzItemInfo.CHECKABLE_UNCHECK;
							}
						}
						// Re-enables the check image of each visible row whose item is now
						// checkable and unchecked; the holder's check view is looked up again from
						// the row first.
						int fristVisible = activity.listViewTiaozhan.getRefreshableView().getFirstVisiblePosition();
						int count = activity.listViewTiaozhan.getRefreshableView().getChildCount();
						for(int i = 0; i < count; i++){
							LinearLayout v = (LinearLayout) 
									activity.listViewTiaozhan.getRefreshableView().getChildAt(i);	
							TzViewHolder holder = (TzViewHolder) v.getTag();
							holder.check = (ImageView)v.findViewById(activity.getResId("check", "id"));
							if(((PkGroupTzItemInfo)getItem(fristVisible)).state == PkGroupTzItemInfo.CHECKABLE_UNCHECK){
								holder.check.setEnabled(true);
							}
							fristVisible++;
						}
					}
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Appends ten entries with the same fixed field values, without clearing what is already
	 * there.
	 */
	public void init(){
		for(int i = 0; i < 10; i++){
			PkGroupTzItemInfo info = new PkGroupTzItemInfo();
			info.setArea("北京");
			info.setGold("30000");
			info.setNickname("我的小少年");
			info.setPhoto("http://203.0.113.34:8015/kwap/r/app/photo/13_480.jpg");
			info.setSex("1");
			groupTzItemInfos.add(info);
		}
	}
	/**
	 * Replaces the contents with the items of every group, in list order; the single-group and
	 * multi-group branches add the same items, and an empty list leaves the adapter empty. The
	 * list view is not notified here.
	 */
	public void setList(List list){
		groupTzItemInfos.clear();
		if(list.size()==1){
			for(PkGroupTzItemInfo temp:(List<PkGroupTzItemInfo>)((PkGroupTzInfo)list.get(0)).getGroupTzItemInfos()){
				groupTzItemInfos.add(temp);
			}
		}else if(list.size()>1){
			for(Object obj:list){
				PkGroupTzInfo info=(PkGroupTzInfo)obj;
				for(PkGroupTzItemInfo temp:(List<PkGroupTzItemInfo>)info.getGroupTzItemInfos()){
					groupTzItemInfos.add(temp);
				}
			}
		}
	}
	
}
