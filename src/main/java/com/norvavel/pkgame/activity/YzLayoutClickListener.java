/*
 * Toggles the check state of one PkGroupTzItemInfo when its row is tapped, keeping at most six
 * entries checked across the YzAdapter. Reaching six checked locks every other unchecked entry and
 * disables their visible check images in listViewYingzhan. Falling back to five unlocks them and
 * re-enables those images.
 */
package com.norvavel.pkgame.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvavel.pkgame.service.vo.PkGroupTzItemInfo;

class YzLayoutClickListener implements View.OnClickListener {

	final
	YzAdapter adapter;
    private final PkGroupTzItemInfo info;

    YzLayoutClickListener(final YzAdapter adapter, final PkGroupTzItemInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

	@Override
	public void onClick(final View v) {

		// Revealed on any tap, before the lock test, so a locked row still shows the button.
		if(!adapter.activity.btn.isShown()){
			adapter.activity.btn.setVisibility(View.VISIBLE);
		}

		if(info.isUnCheckable()){
			return;
		}
		final ImageView imageView=(ImageView)v.findViewById(adapter.activity.getResId("check", "id"));
		// Any state other than CHECKABLE_CHECK turns into CHECKABLE_CHECK. Example: with five of
		// ten checked, checking a sixth gives a count of 6 and locks the four left; unchecking one
		// gives 5 and unlocks them.
		if(info.state==PkGroupTzItemInfo.CHECKABLE_CHECK){
			info.state=PkGroupTzItemInfo.CHECKABLE_UNCHECK;
		}else{
			info.state=PkGroupTzItemInfo.CHECKABLE_CHECK;
		}
		if(info.state==PkGroupTzItemInfo.CHECKABLE_CHECK){
			imageView.setImageResource(adapter.activity.getRidFromDrawable("pk_group_tz_duigou"));
			// with six entries checked, the remaining unchecked ones get locked
			if(adapter.getCheckCount()==6){
				for(int j=0;j<adapter.getCount();j++){
					final PkGroupTzItemInfo item=(PkGroupTzItemInfo) adapter.getItem(j);
					if(item.state==PkGroupTzItemInfo.CHECKABLE_UNCHECK){
						item.state=PkGroupTzItemInfo.UNCHECKABLE_UNCHECK;
					}
				}
			}
			// Child i of the list view is paired with item fristVisible + i. This disable pass
			// runs after every check, not only at six, but changes only rows whose item is locked.
			int fristVisible = adapter.activity.listViewYingzhan.getRefreshableView().getFirstVisiblePosition();
			final int count = adapter.activity.listViewYingzhan.getRefreshableView().getChildCount();
			for(int i = 0; i < count; i++){
				final LinearLayout row = (LinearLayout)
						adapter.activity.listViewYingzhan.getRefreshableView().getChildAt(i);
				final ImageView img = (ImageView)row.findViewById(adapter.activity.getResId("check", "id"));
				if(((PkGroupTzItemInfo)adapter.getItem(fristVisible)).state == PkGroupTzItemInfo.UNCHECKABLE_UNCHECK){
					img.setEnabled(false);
				}
				fristVisible++;
			}
		}else{
			imageView.setImageResource(adapter.activity.getRidFromDrawable("pk_group_tz_xuanzekuang"));
			// dropping back to five checked entries unlocks the rest again
			if(adapter.getCheckCount()==5){
				for(int j=0;j<adapter.getCount();j++){
					final PkGroupTzItemInfo item=(PkGroupTzItemInfo) adapter.getItem(j);
					if(item.state==PkGroupTzItemInfo.UNCHECKABLE_UNCHECK){
						item.state=PkGroupTzItemInfo.CHECKABLE_UNCHECK;
					}
				}
				int fristVisible = adapter.activity.listViewYingzhan.getRefreshableView().getFirstVisiblePosition();
				final int count = adapter.activity.listViewYingzhan.getRefreshableView().getChildCount();
				for(int i = 0; i < count; i++){
					final LinearLayout row = (LinearLayout)
							adapter.activity.listViewYingzhan.getRefreshableView().getChildAt(i);
					// The row's holder gets its check view looked up again before it is
					// re-enabled.
					final YzViewHolder holder = (YzViewHolder) row.getTag();
					holder.check = (ImageView)row.findViewById(adapter.activity.getResId("check", "id"));
					if(((PkGroupTzItemInfo)adapter.getItem(fristVisible)).state == PkGroupTzItemInfo.CHECKABLE_UNCHECK){
						holder.check.setEnabled(true);
					}
					fristVisible++;
				}
			}
		}
	
	}

}
