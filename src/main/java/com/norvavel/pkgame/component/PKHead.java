package com.norvavel.pkgame.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The challenge screen's head: reward, cost and help button, all given in the layout.
 */
public class PKHead extends LinearLayout {

	public PKHead(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
