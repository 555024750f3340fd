/*
 * Caches one row's child views as the row's tag; YzLayoutClickListener reads it back from each
 * visible row and refreshes its check field.
 */
package com.norvavel.pkgame.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class YzViewHolder {
	 final
	 YzAdapter adapter;
		public ImageView touxiang;
		public TextView name;
		public TextView doudou;
		public ImageView sexImg;
		public TextView sex;
		public ImageView check;
		public LinearLayout layout;
		public TextView result;
	 public YzViewHolder(final YzAdapter adapter) {
	     this.adapter = adapter;
	 }
	}
