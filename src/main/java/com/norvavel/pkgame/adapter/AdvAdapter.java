package com.norvavel.pkgame.adapter;

import android.content.Context;

import com.norvavel.pkgame.service.vo.HallInfo;

import java.util.List;

/**
 * The hall's banner: one page per picture the hall built from its HallInfo (which may be null).
 */
public class AdvAdapter extends MyPagerAdatper {

	public AdvAdapter(Context context, List advPics, HallInfo info) {
		super(context, advPics);
	}
}
