/*
 * Builds a horizontal bar in code. A text view that takes all leftover width shows the player
 * count, and a button reports position 0 to the listener given to setListener. With no listener
 * set, a tap does nothing.
 */
package com.norvavel.pkgame.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The challenge screen's middle bar: how many players the challenge has, and a button that asks
 * for other opponents (position 0).
 */
public class WarInfoView extends LinearLayout {
	private TextView numTv;
	private OnButtonClickListener listener;

	public interface OnButtonClickListener {
		void OnButtonClick(int pos);
	}

	public WarInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(android.view.Gravity.CENTER_VERTICAL);
		numTv = new TextView(context);
		numTv.setTextColor(Color.BLACK);
		// Zero width with weight 1 lets the count text fill whatever width the button leaves,
		// which keeps the button at the right edge.
		addView(numTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		Button change = new Button(context);
		change.setText("换一批");
		change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field is read at click time, so a listener set after construction still
				// receives the tap.
				if (listener != null) {
					listener.OnButtonClick(0);
				}
			}
		});
		addView(change);
	}

	public void setUserNum(int num) {
		numTv.setText(num + "人对战");
	}

	public void setListener(OnButtonClickListener listener) {
		this.listener = listener;
	}
}
