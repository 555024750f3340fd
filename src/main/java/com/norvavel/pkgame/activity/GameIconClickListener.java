/*
 * Starts a download for a tapped game icon: the tag set by setGame is parsed as an index into
 * activity.gameInfos. That game's url, name and package name go to downLoadGame, with the name
 * also passed as the developer argument.
 */
package com.norvavel.pkgame.activity;

import android.view.View;

import com.norvavel.pkgame.service.vo.PKGroupGameInfo;

class GameIconClickListener implements View.OnClickListener {

	final FriendInfoActivity activity;

	GameIconClickListener(FriendInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int tag = Integer.parseInt(v.getTag().toString());
		activity.downLoadGame(((PKGroupGameInfo) activity.gameInfos.get(tag)).getUrl(),
				((PKGroupGameInfo) activity.gameInfos.get(tag)).getName(),
				((PKGroupGameInfo) activity.gameInfos.get(tag)).getName(),
				((PKGroupGameInfo) activity.gameInfos.get(tag)).getPackagename());

	}

}
