package com.norvavel.pkgame.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The content of a PKGameDialog: a title, lines of text and one button per button text, the
 * first driven by the first listener and the second by the second. Type 2 boxes have one button,
 * type 1 two; the hosts finish their screen on Back unless the type is 0.
 */
public class YingzhanDialogViewLayout {
	private Context context;
	private int type;
	private String title;
	private String[] buttonTexts, lines;
	private View.OnClickListener first, second;

	public YingzhanDialogViewLayout(Context context, int type, String title, String[] buttonTexts,
			View.OnClickListener first, View.OnClickListener second, String[] lines) {
		this.context = context;
		this.type = type;
		this.title = title;
		this.buttonTexts = buttonTexts;
		this.first = first;
		this.second = second;
		this.lines = lines;
	}

	public View CreateView() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		layout.setPadding(20, 20, 20, 20);
		TextView titleTv = new TextView(context);
		titleTv.setTextColor(Color.BLACK);
		titleTv.setTextSize(18);
		titleTv.setText(title);
		layout.addView(titleTv);
		for (String line : lines) {
			TextView tv = new TextView(context);
			tv.setTextColor(Color.DKGRAY);
			tv.setText(line);
			layout.addView(tv);
		}
		LinearLayout buttons = new LinearLayout(context);
		for (int i = 0; i < buttonTexts.length; i++) {
			Button button = new Button(context);
			button.setText(buttonTexts[i]);
			button.setOnClickListener(i == 0 ? first : second);
			buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		layout.addView(buttons);
		return layout;
	}

	public int getType() {
		return type;
	}
}
