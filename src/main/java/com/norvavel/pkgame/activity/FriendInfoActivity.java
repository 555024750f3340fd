/*
 * Shows another player's profile, lets the user follow or unfollow them and offers up to three of
 * their games for download. onCreate fills the basic profile from an intent extra chosen by
 * "from", then requests full details from MobileEduService. Replies reach handlerDisplay by
 * request key, which fills stats, masked contact data and game icons and updates the follow state.
 * The package-level fields status, frienduid, gameInfos, isHasMsg and isChangeGz are shared with
 * the click listeners in this package.
 */
package com.norvavel.pkgame.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.component.CustomToast;
import com.norvavel.pkgame.service.MobileEduService;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.service.vo.PKGroupFriendInfo;
import com.norvavel.pkgame.service.vo.PKGroupGameInfo;
import com.norvavel.pkgame.service.vo.PkGroupTzItemInfo;
import com.norvavel.pkgame.service.vo.PkgroupUserInfo;
import com.norvavel.pkgame.util.AndroidSystemAllApp;
import com.norvavel.pkgame.util.WifiUtil;

import java.util.ArrayList;
import java.util.List;

public class FriendInfoActivity extends BaseActivity {

	private TextView nameTv;
	private TextView doudouTv;
	private TextView fensiTv;
	private TextView phoneTv;
	private TextView emailTv;
	private TextView zjTv;
	private TextView pmTv;
	private ImageView sexImg;
	private ImageView touxiangImg;
	private ImageView gameImg1;
	private ImageView gameImg2;
	private ImageView gameImg3;
	private TextView gameTv1;
	private TextView gameTv2;
	private TextView gameTv3;
	private Button gzBtn;

	private String nickName;
	/**
	 * Raw list from the "gzList" extra: element 0 is the friend, and when that friend's type is
	 * "4" every later element is a game.
	 */
	ArrayList list = new ArrayList();
	private String from;
	private Intent intent;
	private String isgamelist = "1";// 0是传过来的list里已带游戏列表，服务器不再获取 1是从服务器获取
	String status = "1";// 0取消关注 1是关注
	String frienduid;
	/**
	 * Games that the icon tags index into. Filled from gzList in init, or replaced by the 903013
	 * reply when isgamelist is "1".
	 */
	List gameInfos = new ArrayList();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResId("pk_group_friend_info_activity", "layout"));
		initView();
		intent = getIntent();
		from = intent.getStringExtra("from");
		// Installed packages must be loaded before init, because init may call setGame, which
		// filters games by this list.
		mlistAppInfo = AndroidSystemAllApp.getInstance().getAllAppPackName(this);

		// init must come first: it sets isgamelist and frienduid, which the request sends, and
		// status, which is checked next.
		init();
		MobileEduService.getInstance().pkGroupFriendInfo(this, from,
				isgamelist, frienduid);

		if (status.equals("0"))
			gzBtn.setText("取消关注");

		ImageView iv = (ImageView) findViewById(getResId("message_notify", "id"));
		isHasMsg = intent.getStringExtra("isHasMsg");
		if (isHasMsg.equals("1")) {
			iv.setVisibility(View.VISIBLE);
		}

		Button leftBtn = (Button) findViewById(this.getApplication()
				.getResources().getIdentifier("inflate_leftbtn", "id",
						this.getApplication().getPackageName()));
		leftBtn.setText("返回");
		leftBtn.setOnClickListener(new BackClickListener(this));

		Button rightBtn = (Button) findViewById(this.getApplication()
				.getResources().getIdentifier("inflate_rightbtn", "id",
						this.getApplication().getPackageName()));
		rightBtn.setText("消息");
		rightBtn.setOnClickListener(new MessageClickListener(this));
		
		TextView textView = (TextView) findViewById(this.getApplication()
				.getResources().getIdentifier("inflate_textView", "id",
						this.getApplication().getPackageName()));
		
		// Names longer than four characters are cut to three plus "..", e.g. "abcdef" becomes
		// "abc..".
		textView.setText(nickName.length() > 4 ? nickName.substring(0, 3) + ".." : nickName);

		addActivityFromList(this);
	}

	private void initView() {
		nameTv = (TextView) findViewById(getResId("name", "id"));
		doudouTv = (TextView) findViewById(getResId("doudou", "id"));
		sexImg = (ImageView) findViewById(getResId("img_sex", "id"));
		touxiangImg = (ImageView) findViewById(getResId("touxiang", "id"));

		fensiTv = (TextView) findViewById(getResId("fensi", "id"));
		gzBtn = (Button) findViewById(getResId("guanzhu", "id"));
		gzBtn.setOnClickListener(new FollowClickListener(this));

		phoneTv = (TextView) findViewById(getResId("phone", "id"));
		emailTv = (TextView) findViewById(getResId("email", "id"));

		zjTv = (TextView) findViewById(getResId("zj", "id"));
		pmTv = (TextView) findViewById(getResId("pm", "id"));

		gameImg1 = (ImageView) findViewById(getResId("img_game1", "id"));
		gameImg2 = (ImageView) findViewById(getResId("img_game2", "id"));
		gameImg3 = (ImageView) findViewById(getResId("img_game3", "id"));

		gameTv1 = (TextView) findViewById(getResId("game1", "id"));
		gameTv2 = (TextView) findViewById(getResId("game2", "id"));
		gameTv3 = (TextView) findViewById(getResId("game3", "id"));
	}

	/**
	 * Fills name, avatar, gold and sex icon from the extra matching from: gzList for c45/c46,
	 * tzInfo for c47/c49, yzInfo for c51/c53. Only the gzList path can also set games and follow
	 * status. Any other from value leaves nickName and frienduid null.
	 */
	private void init() {
		if (from.equals("c45") || from.equals("c46")) {
			list = intent.getExtras().getParcelableArrayList("gzList");
			PKGroupFriendInfo friend = (PKGroupFriendInfo) list.get(0);
			if (friend.getType().equals("4")) {
				isgamelist = "0";
				// Starts at 1 because element 0 is the friend, not a game.
				for (int i = 1; i < list.size(); i++) {
					PKGroupGameInfo info = (PKGroupGameInfo) list.get(i);
					gameInfos.add(info);
				}
				setGame(gameInfos);

			}

			// Status "0" makes onCreate label the button for unfollowing and makes the next tap
			// send c55.
			if (!(friend.getStatus().equals("2"))) {
				status = "0";
			}
			nickName = friend.getNickname();
			nameTv.setText(friend.getNickname());
			loadImage(friend.getPhoto(), touxiangImg);
			doudouTv.setText(friend.getGold());
			if (friend.getSex().equals("0")) {
				sexImg.setImageResource(getResId("pk_group_gz_nan", "drawable"));
			} else {
				sexImg.setImageResource(getResId("pk_group_gz_nv", "drawable"));
			}
			frienduid = friend.getUid();
		} else if (from.equals("c47") || from.equals("c49")) {
			PkGroupTzItemInfo info = (PkGroupTzItemInfo) intent.getExtras()
					.getParcelable("tzInfo");
			nickName = info.getNickname();
			nameTv.setText(info.getNickname());
			loadImage(info.getPhoto(), touxiangImg);
			doudouTv.setText(info.getGold());
			if (info.getSex().equals("0")) {
				sexImg.setImageResource(getResId("pk_group_gz_nan", "drawable"));
			} else {
				sexImg.setImageResource(getResId("pk_group_gz_nv", "drawable"));
			}
			frienduid = info.getUid();
		} else if (from.equals("c51") || from.equals("c53")) {

			PkGroupTzItemInfo info = (PkGroupTzItemInfo) intent.getExtras()
					.getParcelable("yzInfo");
			nickName = info.getNickname();
			nameTv.setText(info.getNickname());
			loadImage(info.getPhoto(), touxiangImg);
			doudouTv.setText(info.getGold());
			if (info.getSex().equals("0")) {
				sexImg.setImageResource(getResId("pk_group_gz_nan", "drawable"));
			} else {
				sexImg.setImageResource(getResId("pk_group_gz_nv", "drawable"));
			}
			frienduid = info.getUid();
		}
	}

	/**
	 * Flipped on every successful follow or unfollow, so it ends true only after an odd number of
	 * changes. For example, follow then unfollow leaves it false.
	 */
	boolean isChangeGz = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key's down event is taken here; it is consumed after finishing, and other
		// keys get the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {

			Intent it = new Intent();
			it.putExtra("isChangeGz", isChangeGz);
			setResult(20, it);
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A null or empty url leaves the view untouched. A drawable returned directly by LoadImage is
	 * set at once. The callback is handed over so a drawable delivered through it lands on the
	 * same view.
	 */
	private void loadImage(String url, ImageView view) {
		ImageLoadCallback imageLoadCallback = new ImageLoadCallback(this, view);
		if (url != null && url.length() > 0) {
			Drawable drawable = Apis.getInstance().asyncImage.LoadImage(url,
					imageLoadCallback);
			if (drawable != null) {
				view.setImageDrawable(drawable);
			}
		}
	}

	/**
	 * One listener serves all three game icons; the tag set in setGame tells it which entry of
	 * gameInfos to use.
	 */
	View.OnClickListener listener = new GameIconClickListener(this);
	/**
	 * setGame treats a game whose package name is in this list as installed and skips it when
	 * filling slots.
	 */
	private List mlistAppInfo = new ArrayList();

	/**
	 * Picks the indices of up to three games whose package is not installed. Slots left unfilled
	 * keep the defaults 0, 1, 2. Example: with 5 games where only index 3 is uninstalled, first=3,
	 * second=1, third=2. Each tag is an index that GameIconClickListener resolves against
	 * gameInfos, so gameInfos must be this same list.
	 */
	private void setGame(List list) {
		int first = 0;
		int found = 0;
		int second = 1;
		int third = 2;
		// 取前三个本机未安装的游戏
		for (int i = 0; i < list.size(); i++) {
			if (!mlistAppInfo.contains(((PKGroupGameInfo) list.get(i))
					.getPackagename())) {
				if (found == 0) {
					first = i;
				} else if (found == 1) {
					second = i;
				} else {
					third = i;
				}
				found++;
			}

			if (found == 3) {
				break;
			}
		}

		// Slots are shown only when the list has more than one entry; the third only when it has a
		// third.
		if (list.size() > 1) {
			gameImg1.setVisibility(View.VISIBLE);
			loadImage(((PKGroupGameInfo) list.get(first)).getIcon(), gameImg1);
			gameImg1.setOnClickListener(listener);
			gameImg1.setTag(first);
			gameImg2.setVisibility(View.VISIBLE);
			loadImage(((PKGroupGameInfo) list.get(second)).getIcon(), gameImg2);
			gameImg2.setOnClickListener(listener);
			gameImg2.setTag(second);
			if (list.size() > 2) {
				gameImg3.setVisibility(View.VISIBLE);
				loadImage(((PKGroupGameInfo) list.get(third)).getIcon(), gameImg3);
				gameImg3.setOnClickListener(listener);
				gameImg3.setTag(third);
				gameTv3.setVisibility(View.VISIBLE);
				gameTv3.setText(((PKGroupGameInfo) list.get(third)).getName());
			}

			gameTv1.setVisibility(View.VISIBLE);
			gameTv1.setText(((PKGroupGameInfo) list.get(first)).getName());
			gameTv2.setVisibility(View.VISIBLE);
			gameTv2.setText(((PKGroupGameInfo) list.get(second)).getName());
		}
	}

	/**
	 * Null until the first 903013 reply; the 903014 branch skips the fan-count update while it is
	 * null.
	 */
	private PkgroupUserInfo info = null;

	/**
	 * Dispatches on the request key: 903013 carries the full profile and 903014 the outcome of a
	 * follow or unfollow. A null baseinfo or any other key is ignored.
	 */
	@Override
	public void handlerDisplay(BaseInfo baseinfo) {
		if (baseinfo != null) {
			if (baseinfo.getRequestKey().equals("903013")) {
				info = (PkgroupUserInfo) baseinfo;
				// When games already came from gzList (isgamelist "0"), the server's list is
				// ignored, so icon tags keep indexing the list setGame used.
				if (isgamelist.equals("1")) {
					setGame(info.getGameInfos());
					gameInfos = info.getGameInfos();
				}
				setPhoneAndEmail(info);
				zjTv.setText(info.getWin() + "胜" + info.getLose() + "负");
				pmTv.setText(info.getRank() + "名");
				fensiTv.setText(info.getFriendcount() + "粉丝");

				// Server status "2" or "0" leaves button and status as they are; any other value
				// switches them to the unfollow state.
				if (info.getStatus().equals("2") || info.getStatus().equals("0")) {
				} else {
					gzBtn.setText("取消关注");
					status = "0";
				}
			} else if (baseinfo.getRequestKey().equals("903014")) {
				// "0" means success. The fan count moves by one, e.g. "12" becomes "11" on
				// unfollow. It is known only once a 903013 reply has set info.
				if (baseinfo.getSt().equals("0")) {
					// Status "0" means the request just sent was an unfollow, so status flips back
					// to "1" and the count drops.
					if (status.equals("0")) {
						Toast.makeText(this, "取消关注成功", Toast.LENGTH_LONG).show();
						if (info != null) {
							Integer tmp = Integer.parseInt(info.getFriendcount()) - 1;

							info.setFriendcount(tmp.toString());
							fensiTv.setText(tmp.toString() + "粉丝");
						}
						gzBtn.setText("关注");
						status = "1";

					} else {
						// A follow succeeded: the count rises by one and status becomes "0", so
						// the next tap unfollows.
						Toast.makeText(this, "关注成功", Toast.LENGTH_LONG).show();
						gzBtn.setText("取消关注");
						if (info != null) {
							Integer tmp = Integer.parseInt(info.getFriendcount()) + 1;
							info.setFriendcount(tmp.toString());
							fensiTv.setText(tmp.toString() + "粉丝");
						}
						status = "0";
					}
					
					if(isChangeGz){
						isChangeGz = false;
					}else{
						isChangeGz = true;
					}
				}
			}
		}
	}

	/**
	 * Read from the intent in onCreate and forwarded unchanged to MessageActivity by
	 * MessageClickListener.
	 */
	String isHasMsg;

	/**
	 * Only an 11-character phone is shown, with its middle four masked: "12345678901" becomes
	 * "123****8901". Other lengths leave the phone view unchanged.
	 */
	private void setPhoneAndEmail(PkgroupUserInfo info) {
		String phone = info.getMobile();
		String email = info.getEmail();

		if (!TextUtils.isEmpty(phone)) {
			if (phone.length()==11) {
				String p = phone.substring(0, 3) + "****"
						+ phone.substring(7, phone.length());
				phoneTv.setText(p);
			}
		}

		if (!TextUtils.isEmpty(email) && email.contains("@")) {
			String a = email.substring(0, email.indexOf("@"));
			if (a.length() == 1) {
				email = "*" + email.substring(email.indexOf("@"), email.length());
			} else if (a.length() == 2) {
				email = "**" + email.substring(email.indexOf("@"), email.length());
			} else if (a.length() > 2) {
				StringBuffer sb = new StringBuffer();
				for (int i = 2; i < a.length(); i++) {
					sb.append("*");
				}
				email = email.substring(0, 2) + sb
						+ email.substring(email.indexOf("@"), email.length());
			}
			emailTv.setText(email);
		}

	}

	/**
	 * With no network it only shows a toast. Otherwise it queues url into the downgameload folder
	 * under the current directory, saved as the game name plus ".apk", with a DownloadObserver
	 * that handles completion.
	 */
	final void downLoadGame(String url, String gameName, String developer,
			String packagename) {
		int networkState = WifiUtil.getNetworkState(this);
		// 0表示没有网络连接
		if (networkState == 0) {
			CustomToast.showToast(this, "网络没有连接，请检查网络后重试", 3000);
		} else {
			// 开始下载
			String downloadFilePath = Apis.getInstance().getFileAccessor()
					.getCurrentDir()
					+ "downgameload" + "/";
			Apis.getInstance()
					.getDownManger()
					.AddDownload(
							url,
							downloadFilePath,
							gameName + ".apk",
							gameName,
							packagename,
							new DownloadObserver(this),
							0);
		}
	}
}
