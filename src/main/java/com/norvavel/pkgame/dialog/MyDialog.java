/*
 * Lays out a white vertical panel in code: the title, a hidden badge, a block of text lines that
 * can be replaced, and a row of two equal-width buttons. Both buttons share one click handler. It
 * first dismisses the box if isDialogDismiss is still true, then forwards to the stored
 * MyDialogListener, choosing the method by comparing the clicked view with leftBtn. The
 * DialogClickListener overload wraps its argument in a MyDialogListener, so whichever
 * setClickListener ran last is the one used. showMyDialog shows the box first and only then sizes
 * its window.
 */
package com.norvavel.pkgame.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The platform's message box: a title, lines of text, a best-score badge and two buttons. Both
 * listener types end in the same MyDialogListener. A tap closes the box unless
 * setisDialogDismiss(false) was called.
 */
public class MyDialog extends Dialog {
	private TextView titleTv, highestTv;
	private LinearLayout contentLayout;
	private Button leftBtn, rightBtn;
	private MyDialogListener listener;
	private boolean isDialogDismiss = true;

	public interface DialogClickListener {
		void onclickRightBtn();

		void onclickLeftBtn();
	}

	public interface MyDialogListener {
		void onClickLeftBtn(View v);

		void onClickRightBtn(View v);
	}

	public MyDialog(Context context) {
		// The theme is looked up by name at run time. If the app package has no PKGameDialog
		// style, getIdentifier returns 0 and the dialog falls back to the default dialog theme.
		super(context, context.getResources().getIdentifier("PKGameDialog", "style", context.getPackageName()));
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		// The padding is 20 raw pixels, not density-scaled, so it looks thinner on dense screens.
		layout.setPadding(20, 20, 20, 20);
		titleTv = new TextView(context);
		titleTv.setTextColor(Color.BLACK);
		titleTv.setTextSize(18);
		layout.addView(titleTv);
		highestTv = new TextView(context);
		highestTv.setTextColor(Color.RED);
		highestTv.setText("本周最高分");
		highestTv.setVisibility(View.GONE);
		layout.addView(highestTv);
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(contentLayout);
		LinearLayout buttons = new LinearLayout(context);
		leftBtn = new Button(context);
		rightBtn = new Button(context);
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The box is dismissed before the listener runs, so a listener that shows this
				// same box again is not undone by the dismiss.
				if (isDialogDismiss) {
					dismiss();
				}
				if (listener == null) {
					return;
				}
				// Any view other than leftBtn counts as the right button; only these two buttons
				// carry this handler.
				if (v == leftBtn) {
					listener.onClickLeftBtn(v);
				} else {
					listener.onClickRightBtn(v);
				}
			}
		};
		leftBtn.setOnClickListener(click);
		rightBtn.setOnClickListener(click);
		buttons.addView(leftBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(rightBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(buttons);
		setContentView(layout);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleTv.setText(title);
		// A null or empty title hides the row instead of leaving a blank line above the content.
		titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
	}

	public void setContents(CharSequence... contents) {
		// Earlier lines are removed, so each call replaces the whole content. A call with no
		// arguments leaves the block empty.
		contentLayout.removeAllViews();
		for (CharSequence line : contents) {
			TextView tv = new TextView(getContext());
			tv.setTextColor(Color.DKGRAY);
			tv.setText(line);
			contentLayout.addView(tv);
		}
	}

	/** "1" shows the best-score badge. */
	public void setIsHighest(String isHighest) {
		// Comparing from the literal means a null argument simply hides the badge.
		highestTv.setVisibility("1".equals(isHighest) ? View.VISIBLE : View.GONE);
	}

	public void setTitleCenter(boolean center) {
		titleTv.setGravity(center ? Gravity.CENTER_HORIZONTAL : Gravity.LEFT);
	}

	public void setLeftBtnText(String text) {
		leftBtn.setText(text);
	}

	public void setRightBtnText(String text) {
		rightBtn.setText(text);
	}

	public void setisDialogDismiss(boolean isDialogDismiss) {
		this.isDialogDismiss = isDialogDismiss;
	}

	public void setClickListener(MyDialogListener listener) {
		this.listener = listener;
	}

	public void setClickListener(final DialogClickListener l) {
		// The wrapper drops the View argument and replaces any MyDialogListener set earlier.
		listener = new MyDialogListener() {
			@Override
			public void onClickLeftBtn(View v) {
				l.onclickLeftBtn();
			}

			@Override
			public void onClickRightBtn(View v) {
				l.onclickRightBtn();
			}
		};
	}

	/** Shows the box as wide as the screen less 40 px per unit of density, as the other boxes. */
	public void showMyDialog() {
		show();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// For example, a screen 1080 pixels wide with density 3 gives a width of 1080 − 120 = 960
		// pixels.
		lp.width = getContext().getResources().getDisplayMetrics().widthPixels
				- (int) (getContext().getResources().getDisplayMetrics().density * 40);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lp);
	}

	public void closeDialog() {
		dismiss();
	}
}
