package com.norvavel.pkgame.activity;

import android.os.Bundle;

import com.norvavel.pkgame.Apis;

/**
 * "Play the game" from the hall (from c01 or c14, with or without tag): brings the game to the
 * front, as Apis.startGame does for the 应战 screen, and closes itself, so the platform screens stay
 * below the game until it returns to them.
 */
public class MainActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Apis.getInstance().startGame();
		finish();
	}
}
