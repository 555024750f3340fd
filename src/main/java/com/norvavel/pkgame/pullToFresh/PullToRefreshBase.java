package com.norvavel.pkgame.pullToFresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A view that refreshes when pulled. In mode 2 (pull up) a drag upwards of 40 dp, made while the
 * content shows its end, shows the footer and calls the listener, once a press; onRefreshComplete
 * hides the footer again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	private T refreshableView;
	private TextView footer;
	private int mode;
	private boolean refreshing;
	private float downY;
	private OnRefreshListener listener;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		footer = new TextView(context);
		footer.setText("加载中...");
		footer.setGravity(Gravity.CENTER);
		footer.setVisibility(GONE);
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the content shows its last line. */
	protected abstract boolean isReadyForPullUp();

	public void init(int mode) {
		this.mode = mode;
	}

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		footer.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return pulled(event);
	}

	/** Takes the gestures no child takes, an empty list's among them. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		pulled(event);
		return true;
	}

	/** True once the gesture has become a pull, which starts the refresh. */
	private boolean pulled(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && mode == 2 && !refreshing
				&& downY - event.getY() > 40 * getResources().getDisplayMetrics().density && isReadyForPullUp()) {
			refreshing = true;
			downY = Float.NaN; // one refresh a press
			footer.setVisibility(VISIBLE);
			if (listener != null) {
				listener.onRefresh();
			}
			return true;
		}
		return false;
	}
}
