package com.norvavel.pkgame.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tile of the challenge grid: a head picture with a check mark over it and the name below.
 * The only checkable tile is the invite tile: it has no mark, and a tap on it asks for contacts.
 */
public class UserView extends LinearLayout {
	private ImageView head, check;
	private TextView name;
	private OnAddClickListener listener;

	public interface OnAddClickListener {
		void onAddClick();
	}

	public UserView(Context context, int width, int height) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		FrameLayout frame = new FrameLayout(context);
		head = new ImageView(context);
		head.setScaleType(ImageView.ScaleType.FIT_XY);
		head.setBackgroundColor(Color.LTGRAY);
		frame.addView(head, new FrameLayout.LayoutParams(width, height));
		check = new ImageView(context);
		check.setImageResource(getResources().getIdentifier("check", "drawable", context.getPackageName()));
		frame.addView(check, new FrameLayout.LayoutParams(width / 3, height / 3, Gravity.RIGHT | Gravity.BOTTOM));
		addView(frame);
		name = new TextView(context);
		name.setTextColor(Color.BLACK);
		name.setSingleLine(true);
		addView(name);
	}

	public void setName(String text) {
		name.setText(text);
	}

	public void setCheckable(boolean checkable) {
		setOnClickListener(checkable ? new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onAddClick();
				}
			}
		} : null);
		setClickable(checkable);
	}

	public void setCheckBox(boolean isCheck) {
		check.setVisibility(isCheck ? VISIBLE : INVISIBLE);
	}

	public void setBitmap(Bitmap bitmap) {
		head.setImageBitmap(bitmap);
	}

	public void setOnAddClickListener(OnAddClickListener listener) {
		this.listener = listener;
	}
}
