package com.norvavel.pkgame.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.component.CustomToast;
import com.norvavel.pkgame.service.MobileEduService;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.service.vo.GauntletResult;
import com.norvavel.pkgame.service.vo.UserInfo;
import com.norvavel.pkgame.service.vo.UserPrivatePicInfo;

import java.io.InputStream;

/**
 * 我的主页 ("去靓照" in PK圈): the player's nickname, sex, mobile and email, saved with the title
 * bar's right button (902020), and the photo, picked from the gallery by tapping it and uploaded
 * (902040). Saving closes the screen; the hall shows the new values when it queries again.
 */
public class MyHomePageActivity extends BaseActivity {

	static final int PICK_PHOTO = 1;
	private EditText nickEt, mobileEt, emailEt;
	private RadioButton manRb;
	private ImageView photoIv;
	private Bitmap photo;
	private String from;
	private String nick, sex, mobile, email;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResId("my_homepage_tom", "layout"));
		from = getIntent().getStringExtra("from");
		initTitleBar("我的主页", "返回");
		Button rightBtn = (Button) findViewById(getResId("inflate_rightbtn", "id"));
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setText("保存");
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		nickEt = (EditText) findViewById(getResId("homepage_nickname_edittext", "id"));
		mobileEt = (EditText) findViewById(getResId("homepage_mobile_edittext", "id"));
		emailEt = (EditText) findViewById(getResId("homepage_email_edittext", "id"));
		manRb = (RadioButton) findViewById(getResId("homepage_man_radiobutton", "id"));
		photoIv = (ImageView) findViewById(getResId("homepage_photo_imageview", "id"));
		photoIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, PICK_PHOTO);
			}
		});
		if (BaseActivity.getUserIcon() != null) {
			photoIv.setImageDrawable(BaseActivity.getUserIcon());
		}
		UserInfo user = Apis.userInfo;
		if (user != null) {
			nickEt.setText(user.getNickName());
			mobileEt.setText(user.getMobile());
			emailEt.setText(user.getEmail());
			// Sex "0" is male, as PK圈 draws it; anything else is female.
			if ("0".equals(user.getSex())) {
				manRb.setChecked(true);
			} else {
				((RadioButton) findViewById(getResId("homepage_woman_radiobutton", "id"))).setChecked(true);
			}
		}
		addActivityFromList(this);
	}

	private void save() {
		nick = nickEt.getText().toString().trim();
		if (nick.length() == 0) {
			CustomToast.showToast(this, "昵称不能为空", 3000);
			return;
		}
		mobile = mobileEt.getText().toString().trim();
		email = emailEt.getText().toString().trim();
		sex = manRb.isChecked() ? "0" : "1";
		UserInfo user = Apis.userInfo;
		// The body is concatenated as is, so the texts go in XML-escaped.
		MobileEduService.getInstance().updateUserInfo(this, TextUtils.htmlEncode(nick),
				changed(nick, user.getNickName()), sex, TextUtils.htmlEncode(email),
				TextUtils.htmlEncode(mobile), changed(email, user.getEmail()),
				changed(mobile, user.getMobile()), from);
	}

	private static String changed(String now, String before) {
		return now.equals(before == null ? "" : before) ? "0" : "1";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap picked = null;
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			picked = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (picked == null) {
			CustomToast.showToast(this, "无法读取这张图片", 3000);
			return;
		}
		// An avatar is shown small, so a 100x100 copy is sent rather than the whole picture.
		photo = Bitmap.createScaledBitmap(picked, 100, 100, true);
		MobileEduService.getInstance().updateUserIcon(this, photo, from);
	}

	@Override
	public void handlerDisplay(BaseInfo info) {
		if (info == null) {
			return;
		}
		if (info.getRequestKey().equals("902020")) {
			if (((GauntletResult) info).isSuccess()) {
				Apis.userInfo.setNickName(nick);
				Apis.userInfo.setSex(sex);
				Apis.userInfo.setMobile(mobile);
				Apis.userInfo.setEmail(email);
				CustomToast.showToast(this, "保存成功", 3000);
				finish();
			} else {
				CustomToast.showToast(this, "保存失败，请稍后再试", 3000);
			}
		} else if (info.getRequestKey().equals("902040")) {
			UserPrivatePicInfo pic = (UserPrivatePicInfo) info;
			if ("0".equals(pic.getSt())) {
				Apis.userInfo.setIsphoto(pic.getIsphoto());
				// The hall keeps the avatar it last drew while the photo's address stays the
				// same, so the new picture is put in its place here.
				BaseActivity.setUserIcon(new BitmapDrawable(getResources(), photo));
				photoIv.setImageBitmap(photo);
				CustomToast.showToast(this, "上传成功", 3000);
			} else {
				CustomToast.showToast(this, "上传失败，请稍后再试", 3000);
			}
		}
	}
}
