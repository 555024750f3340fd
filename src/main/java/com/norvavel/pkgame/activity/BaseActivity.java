package com.norvavel.pkgame.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.service.ConsumerDataListener;
import com.norvavel.pkgame.service.vo.BaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The platform's screens: each takes the service's replies, has a loading box that a reply or an
 * error closes, and can be closed all at once with finishActivity() when the game takes over.
 */
public class BaseActivity extends Activity implements ConsumerDataListener {
	/** Set when the platform closes for the game; the hall then finishes itself on resume. */
	static boolean finished = false;
	private static List<Activity> activities = new ArrayList<Activity>();
	private static Drawable userIcon;
	private static String userIconUrl;
	ProgressDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Apis.init(this);
		loadingDialog = new ProgressDialog(this);
	}

	@Override
	protected void onDestroy() {
		activities.remove(this);
		super.onDestroy();
	}

	public void handlerDisplay(BaseInfo info) {
		loadingDialog.dismiss();
	}

	public void onError(String requestKey, Exception e) {
		loadingDialog.dismiss();
	}

	/** Resources are looked up by name; a name that does not exist gives 0. */
	int getResId(String name, String type) {
		return getApplication().getResources().getIdentifier(name, type, getApplication().getPackageName());
	}

	/** The shared title bar (pk_title_bar): the title, a left button that closes the screen, no right one. */
	Button initTitleBar(String title, String leftText) {
		((TextView) findViewById(getResId("inflate_textView", "id"))).setText(title);
		Button leftBtn = (Button) findViewById(getResId("inflate_leftbtn", "id"));
		leftBtn.setText(leftText);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(getResId("inflate_rightbtn", "id")).setVisibility(View.INVISIBLE);
		return leftBtn;
	}

	public static void addActivityFromList(Activity activity) {
		activities.add(activity);
	}

	/** Finishes every screen added with addActivityFromList. */
	public static void finishActivity() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}

	public static Drawable getUserIcon() {
		return userIcon;
	}

	public static void setUserIcon(Drawable icon) {
		userIcon = icon;
	}

	public static String getUserIconUrl() {
		return userIconUrl;
	}

	public static void setUserIconUrl(String url) {
		userIconUrl = url;
	}
}
