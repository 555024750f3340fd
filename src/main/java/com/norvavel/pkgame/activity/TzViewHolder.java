/*
 * Holds the child views of one inflated row as that row's tag, so getView can rebind them without
 * calling findViewById again.
 */
package com.norvavel.pkgame.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TzViewHolder {
		final
    TzAdapter adapter;
		public ImageView touxiang;
		public TextView name;
		public TextView doudou;
		public ImageView sexImg;
		public TextView sex;
		public ImageView check;
		public LinearLayout layout;
		public TextView result;
		public TzViewHolder(TzAdapter adapter) {
	      this.adapter = adapter;
	  }
	}
