/*
 * Runs the challenge screen: a header with the letter's title, cost and winner reward, a grid of
 * opponents and invited phone contacts, and a button that sends the letter. Content comes from the
 * intent's ChallengeInfo or from service replies that handlerDisplay routes by request key, where
 * each content reply rebuilds the adapter and recomputes the reward as cost times (checked
 * opponents + 1). Invited contacts come back from InviteGauntletActivity through onActivityResult
 * and stay in the adapter's contacts list across rebuilds. Sending serialises the checked
 * opponents with xml(); on success the bean balance rises, the stored battle is marked, and SMS
 * invites go out on a background thread. Battle data is written through DBHelper on worker
 * threads.
 */
package com.norvavel.pkgame.activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.component.PKHead;
import com.norvavel.pkgame.component.UserView;
import com.norvavel.pkgame.component.WarInfoView;
import com.norvavel.pkgame.dialog.MyDialog;
import com.norvavel.pkgame.dialog.YingzhanDialogViewLayout;
import com.norvavel.pkgame.service.MobileEduService;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.service.vo.ChallengeInfo;
import com.norvavel.pkgame.service.vo.ContestantListItem;
import com.norvavel.pkgame.service.vo.GauntletResult;
import com.norvavel.pkgame.sqlite.DBHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Challenge screen. The grid shows opponents first, then invited contacts, then an "invite
 * friends" tile that must stay last, because removeLast relies on that position.
 */
public class GauntletInfoViewActivity extends BaseActivity {
	/**
	 * Header view; the reward and cost text views are looked up inside it.
	 */
	private PKHead head;
	TextView name_tv, eward_tv, cost_tv;// 挑战标题、奖励、消耗
	WarInfoView mid;
	GridView grid;
	/**
	 * Number of invited contacts; static, so it is shared by every instance of this screen. It
	 * drives the contactnum field in xml(), how many contacts sendMessage walks, and the 200-bean
	 * bonus per contact.
	 */
	static int contactNum = 0;
	UserAdapter adapter;
	/**
	 * The letter on screen; replaced or merged each time a 902000, 902011 or 901172 reply arrives.
	 */
	ChallengeInfo challengeInfo;
	/**
	 * Letter loaded with a battle id (from the intent or a 901172 reply); it is marked in the
	 * database after a successful send and passed on when the screen is relaunched.
	 */
	private ChallengeInfo sqlInfo;

	boolean isSql = false;
	/**
	 * Fallback titles; onCreate picks one at random when the loaded letter has an empty name.
	 */
	private String[] BATTLE_NAME;

	private ImageView welcome;
	/**
	 * Set once a 902011 (change opponents) reply arrives; after that a successful send no longer
	 * marks sqlInfo in the database.
	 */
	private boolean isChanged = false;
	/**
	 * Intent extra echoed into the query requests, the <from> element of xml() and the relaunch
	 * intent.
	 */
	private String from;

	{
		BATTLE_NAME = new String[] { "我非江湖人，不恋江湖事", "十步杀一人，千里不留行",
				"不求连城璧，但求杀人剑", "醉卧美人漆，醒掌杀人权", "十年磨一剑，霜刃未曾试",
				"神勇双枪将，风流万户侯", "人头做酒杯，饮尽仇雠血" };
	}

	/**
	 * Per-opponent cost, parsed from the reply or derived as award divided by contestant count.
	 */
	int costNum = 0;
	int ewardNum = 0;
	int ownCostNum = 0;
	/**
	 * Titles longer than this are cut to their first 11 characters before display.
	 */
	int nameLength = 11;
	String gameMoney = "豆";
	private TelephonyManager mTelephonyManager;

	/**
	 * How many leading opponents start checked when the grid is rebuilt; onResume resets it to 2.
	 */
	private int defaultUsersCount = 2;

	/**
	 * Resolves a drawable by name in the running package; getIdentifier returns 0 when no such
	 * resource exists.
	 */
	private int getRidFromDrawable(String name) {
		String pkname = this.getApplicationContext().getPackageName();
		return this.getResources().getIdentifier(name, "drawable", pkname);
	}

	final int getRidFromId(String name) {
		String pkname = this.getApplicationContext().getPackageName();
		return this.getResources().getIdentifier(name, "id", pkname);
	}

	final int getRidFromLayout(String name) {
		String pkname = this.getApplicationContext().getPackageName();
		return this.getResources().getIdentifier(name, "layout", pkname);
	}

	final int getRidFromStyle(String name) {
		String pkname = this.getApplicationContext().getPackageName();
		return this.getResources().getIdentifier(name, "style", pkname);
	}

	/**
	 * 手机是否没有SIM卡，没有时返回1
	 */
	final int isSimExist() {
		mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Send button handler: needs a logged-in user, shows the loading dialog and submits xml(); the
	 * result is handled in the 902010 branch of handlerDisplay.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (Apis.userInfo != null) {
				loadingDialog.show();
				MobileEduService.getInstance().submitPkGauntlet(
						GauntletInfoViewActivity.this, xml());
			} else {
				Toast.makeText(GauntletInfoViewActivity.this, "未登陆",
						Toast.LENGTH_LONG).show();
			}

		}
	};

	/**
	 * 获取随机数
	 */
	private int randomInt(int num) {
		// Result is in [0, num); num must be positive or nextInt throws.
		Random random = new Random();
		return random.nextInt(num);
	}

	/**
	 * 挑战成功，对所邀请好友发送短信
	 */
	private void sendMessage() {
		TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
		if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
			new Thread() {
				@Override
				public void run() {
					int index = contactNum;
					SmsManager manager = SmsManager.getDefault();
					String smsContent = challengeInfo.getSmsContent();
					if (smsContent == null)
						smsContent = "我正在玩《捕鱼之星》，快来和我一起吧。http://download.example/app/game.apk";
					while (index > 0) {
						User u = adapter.getContacts().get(index - 1);
						ArrayList<String> msgs = null;
						try {
							// divideMessage splits text that exceeds one SMS into the parts
							// sendMultipartTextMessage expects.
							msgs = manager.divideMessage(smsContent);
							manager.sendMultipartTextMessage(u.phone, null,
									msgs, null, null);
							index--;
						} catch (Exception e) {

							break;
						}
					}

				}

			}.start();
		}
	}

	/**
	 * 存储挑战
	 */
	private void storeBattleDb(final List challengeInfos) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				isSql = true;
				// 获取数据库实例
				DBHelper helper = DBHelper
						.getInstance(GauntletInfoViewActivity.this);
				List battleIds = helper.queryBattleHistoryDetailsBattleId();
				helper.insertBattleHistory(challengeInfos);
				if (battleIds == null
						|| !(battleIds.get(0).equals("error") ? true : false)) {
					for (int i = 0; i < challengeInfos.size(); i++) {
						List<ContestantListItem> list = ((ChallengeInfo) challengeInfos
								.get(i)).getContestantList();
						// Stamps each contestant with its letter's battle id before the detail
						// rows are written.
						for (ContestantListItem mcl : list) {
							mcl.setBattleid(((ChallengeInfo) challengeInfos
									.get(i)).getBattleId());
						}
						// Existing ids are updated, new ones inserted; e.g. with stored ids [b1],
						// letter b1 updates its details and letter b2 inserts new rows.
						if (battleIds != null && battleIds.size() != 0
								&& battleIds.contains(((ChallengeInfo) challengeInfos
										.get(i)).getBattleId())) {
							helper.updateBattleHistoryDetails(
									((ChallengeInfo) challengeInfos.get(i))
											.getBattleId(),
									((ChallengeInfo) challengeInfos.get(i))
											.getContestantList());
						} else {
							helper.insertBattleHistoryDetails(((ChallengeInfo) challengeInfos
									.get(i)).getContestantList());
						}
					}
				}
			}
		}).start();
	}

	// 组合用户选中的内容
	final String xml() {

		int count = adapter.getCount();
		StringBuffer buffer = new StringBuffer();
		buffer.append("<xml><a>sendbattleusecurrentscorev06</a><cmd>sendbattleusecurrentscorev06</cmd><uid>"
				+ Apis.Uid + "</uid>");
		buffer.append("<imei>" + Apis.getInstance().getIMEI() + "</imei>"
				+ "<imsi>" + Apis.getInstance().getIMSI() + "</imsi><sdkvsn>"
				+ Apis.PKGAME_VERSION + "</sdkvsn><from>" + from + "</from>");
		buffer.append("<letter>" + "<name>"
				+ TextUtils.htmlEncode(String.valueOf(challengeInfo.getName()))
				+ "</name>");

		buffer.append("<owner>"
				+ TextUtils.htmlEncode(String.valueOf(challengeInfo.getOwner()))
				+ "</owner>");

		buffer.append("<award>" + ewardNum + "</award>");

		buffer.append("<cost>" + costNum + "</cost>");

		buffer.append("<mycost>" + ownCostNum + "</mycost>");
		buffer.append("<contactnum>" + contactNum + "</contactnum>");
		buffer.append("<members>");
		for (int i = 0; i < count; i++) {
			User x = adapter.getItem(i);
			if (x.isCheck) {
				ContestantListItem item = x.item;
				if (item == null) {
					return "";
				}
				buffer.append("<member ");
				String uid = item.getUid();
				buffer.append("uid= \"" + uid + "\" ");
				String name = item.getNickname();
				buffer.append("nickname= \"" + TextUtils.htmlEncode(String.valueOf(name)) + "\" ");
				String sex = item.getSex();
				buffer.append("sex= \"" + sex + "\" ");
				String img = item.getImgurl();
				buffer.append("imgurl= \"" + TextUtils.htmlEncode(String.valueOf(img)) + "\" ");
				buffer.append("cost= \"" + costNum + "\" ");
				buffer.append("/>");

			}
		}
		buffer.append("</members>");
		buffer.append("</letter>" + "</xml>");
		System.out.println(buffer.toString());
		return buffer.toString();
	}

	@Override
	public void handlerDisplay(BaseInfo info) {
		super.handlerDisplay(info);
		if (info != null) {
			if (info.getRequestKey().equals("902000")) {
				// Opponents picked in PK圈 (no battle id) take the reply's place and all start
				// checked; the letter's name, cost and owner are the reply's.
				if (challengeInfo != null && challengeInfo.getBattleId() == null) {
					((ChallengeInfo) info).setContestantList(challengeInfo.getContestantList());
					defaultUsersCount = challengeInfo.getContestantList().size();
					challengeInfo = null;
				}
				// A letter that already has a battle id keeps its name and owner over the reply's,
				// and its cost is taken from the current costNum.
				if (challengeInfo == null) {
					challengeInfo = (ChallengeInfo) info;
				} else {
					ChallengeInfo ci = (ChallengeInfo) info;
					ci.setName(challengeInfo.getName());
					ci.setCost(costNum + "");
					ci.setOwner(challengeInfo.getOwner());
					challengeInfo = ci;
				}

				// removeAll clears only the grid list; the contacts list survives, so the same
				// contact tiles are appended again after the new opponents.
				adapter.removeAll();
				List contestlist = challengeInfo.getContestantList();
				// Cost must be an integer string; anything else throws NumberFormatException.
				costNum = Integer.parseInt(challengeInfo.getCost());

				if (contestlist != null) {
					int size = contestlist.size();

					// 生成对手
					for (int i = 0; i < size; i++) {
						User user = new User(
								(ContestantListItem) contestlist.get(i));
						// Only the first defaultUsersCount opponents start checked; later ones
						// start unchecked.
						if (i < defaultUsersCount) {
							user.setCheck(true);
						}
						adapter.addUser(user);
					}

					// 生成好友
					ArrayList<User> contacts = adapter.getContacts();
					size = contacts.size();
					contactNum = size;

					// With six contacts invited, the first grid item (an opponent at this point)
					// is dropped before the contacts are appended.
					if (size == 6) {
						adapter.removeFirst();
					}
					for (int i = 0; i < size; i++) {
						User user = contacts.get(i);
						adapter.addUser(user);
					}
					adapter.addUser(new User("邀请好友", true));
					// The +1 counts the player; e.g. cost 100 with 2 checked opponents gives a
					// reward of 300.
					ewardNum = costNum * (adapter.getCheckCount() + 1);
					eward_tv.setText(Html.fromHtml("胜者奖励"
							+ "<font color=\"#FF0000\">" + ewardNum + "</font>"
							+ gameMoney));
					cost_tv.setText("挑战消耗" + costNum + gameMoney);
					mid.setUserNum(adapter.getCheckCount() + 1);

					String name = challengeInfo.getName();
					// E.g. a 15-character title shows its first 11 characters; shorter titles show
					// whole.
					int length = name.length() < nameLength ? name.length()
							: nameLength;
					name_tv.setText(name.substring(0, length));
				}

			} else if (info.getRequestKey().equals("902010")) {// 发送挑战信息
				if (((GauntletResult) info).isSuccess()) {
					// New balance = 200 per contact − cost + current beans; e.g. 3 contacts, cost
					// 100, 1000 beans gives 1500. The bean string must parse as an integer.
					int gold = contactNum * 200 - costNum
							+ Integer.parseInt(Apis.userInfo.getBean());
					Apis.userInfo.setBean(gold + "");
					String msg;
					if (contactNum > 0) {
						msg = "已邀请" + contactNum + "人，获得" + contactNum * 200 + "豆";
					} else {
						msg = "邀请通讯录好友可以获豆哦";
					}
					// 保存到数据库
					if (!isChanged && sqlInfo != null) {
						sqlInfo.setIsclick("0");
						ModifyThread mt = new ModifyThread(sqlInfo);
						mt.start();
					}
					MyDialog dialog = new MyDialog(GauntletInfoViewActivity.this);
					dialog.setTitle("挑战成功");
					dialog.setClickListener(new MyDialog.MyDialogListener() {

						@Override
						public void onClickLeftBtn(View v) {
							Intent intent = new Intent(
									GauntletInfoViewActivity.this,
									AwardActivity.class);
							startActivity(intent);
							finish();
						}

						@Override
						public void onClickRightBtn(View v) {
							// "继续挑战" schedules an RTC_WAKEUP alarm three seconds ahead that
							// reopens this screen with sqlInfo and from, then finishes this
							// instance.
							AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
							Intent intent = new Intent(GauntletInfoViewActivity.this,
									GauntletInfoViewActivity.class);
							intent.putExtra("challengeInfo", sqlInfo);
							intent.putExtra("from", from);
							PendingIntent pendingIntent = PendingIntent
									.getActivity(
											GauntletInfoViewActivity.this, 0,
											intent, 0);
							Calendar mCalendar = Calendar.getInstance();
							alarmManager.set(AlarmManager.RTC_WAKEUP,
									mCalendar.getTimeInMillis() + 3 * 1000,
									pendingIntent);
							finish();
						}
					});
					CharSequence[] obj = new CharSequence[] {
							"在我的战果中可查看比赛结果", msg };
					dialog.setContents(obj);
					dialog.setIsHighest("0");
					dialog.setTitleCenter(true);
					dialog.setLeftBtnText("返回大厅");
					dialog.setRightBtnText("继续挑战");
					dialog.showMyDialog();
					// Swallows the first back press so the dialog can only be closed with one of
					// its two buttons.
					dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK
									&& event.getRepeatCount() == 0) {
								return true;
							}
							return false;
						}

					});
					// Runs after the dialog is shown; the sending happens on its own thread.
					sendMessage();// 发送好友短信
				} else {
					// Send-failure dialog; style, layout and button ids are resolved by name, and
					// both buttons just cancel it.
					Dialog dlg = new Dialog(this,
							getRidFromStyle("GauntletDialog")) {

						@Override
						protected void onCreate(Bundle savedInstanceState) {
							super.onCreate(savedInstanceState);
							setContentView(getRidFromLayout("gauntlet_sendfail_dialog_tom"));
							Button g_sendfail_canel = (Button) findViewById(getRidFromId("g_sendfail_canel"));
							Button g_sendfail_close = (Button) findViewById(getRidFromId("g_sendfail_close"));
							g_sendfail_canel
									.setOnClickListener(new android.view.View.OnClickListener() {
										public void onClick(View v) {
											cancel();
										}
									});
							g_sendfail_close
									.setOnClickListener(new android.view.View.OnClickListener() {
										public void onClick(View v) {
											cancel();
										}
									});
						}
					};
					dlg.show();

					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					int width = dm.widthPixels;
					WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
					// Dialog width is the screen width minus density × 40 px; e.g. 720 px at
					// density 2.0 gives 640 px.
					lp.width = width
							- (int) (getResources().getDisplayMetrics().density * 40);
					lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
					dlg.getWindow().setAttributes(lp);
				}
			} else if (info != null
					&& info.getRequestKey().equals("902011")) {
				// The 902011 reply replaces only the contestant list; title, cost and owner of the
				// current letter are kept.
				isChanged = true;
				ChallengeInfo ci = (ChallengeInfo) info;
				challengeInfo.setContestantList(ci.getContestantList());
				adapter.removeAll();
				List<ContestantListItem> contestlist = challengeInfo
						.getContestantList();

				if (contestlist != null) {
					int size = contestlist.size();

					// 生成对手
					for (int i = 0; i < size; i++) {
						User user = new User(
								(ContestantListItem) contestlist.get(i));
						if (i < defaultUsersCount) {
							user.setCheck(true);
						}
						adapter.addUser(user);
					}

					// 好友

					ArrayList<User> contacts = adapter.getContacts();
					size = contacts.size();
					contactNum = size;
					for (int i = 0; i < size; i++) {
						User user = contacts.get(i);
						adapter.addUser(user);
					}
					// Unlike the other rebuilds, six contacts keep every opponent and leave the
					// invite tile out.
					if (size != 6) {
						adapter.addUser(new User("邀请好友", true));
					}

					ewardNum = costNum * (adapter.getCheckCount() + 1);
					eward_tv.setText(Html.fromHtml("胜者奖励"
							+ "<font color=\"#EE1E1E\">" + ewardNum + "</font>"
							+ gameMoney));
					cost_tv.setText("挑战消耗" + costNum + gameMoney);

					mid.setUserNum(adapter.getCheckCount() + 1);
				}
			} else if (info != null
					&& info.getRequestKey().equals("901172")) {
				// The 901172 reply is the full letter for a battle id; it becomes sqlInfo and is
				// stored in the database.
				challengeInfo = (ChallengeInfo) info;
				sqlInfo = challengeInfo;
				List battleList = new ArrayList();
				battleList.add(challengeInfo);
				// 存储挑战数据
				storeBattleDb(battleList);

				List arrayList = new ArrayList();
				arrayList.addAll(challengeInfo.getContestantList());
				// Per-opponent cost = total award / contestants, integer division; e.g. award 600
				// with 3 contestants gives 200, and 500 with 3 gives 166.
				costNum = Integer.parseInt(challengeInfo.getAward())
						/ challengeInfo.getContestantList().size();

				// Drops the entry carrying the player's own uid, so the player is not listed as an
				// opponent.
				for (int i = 0; i < arrayList.size(); i++) {
					Apis.getInstance();
					if (Apis.Uid
							.equals(((ContestantListItem) arrayList.get(i))
									.getUid())) {
						arrayList.remove(i);
					}
				}

				int size = arrayList.size();

				// 生成对手
				for (int i = 0; i < size; i++) {
					User user = new User((ContestantListItem) arrayList.get(i));
					if (i < defaultUsersCount) {
						user.setCheck(true);
					}
					adapter.addUser(user);
				}

				// 生成好友
				ArrayList<User> contacts = adapter.getContacts();
				size = contacts.size();
				contactNum = size;
				if (size == 6) {
					adapter.removeFirst();
				}
				for (int i = 0; i < size; i++) {
					User user = contacts.get(i);
					adapter.addUser(user);
				}

				adapter.addUser(new User("邀请好友", true));
				ewardNum = costNum * (adapter.getCheckCount() + 1);
				// The header shows the letter's total award string here, not the ewardNum just
				// computed.
				eward_tv.setText(Html.fromHtml("胜者奖励"
						+ "<font color=\"#FF0000\">" + challengeInfo.getAward()
						+ "</font>" + gameMoney));

				cost_tv.setText("挑战消耗" + costNum + gameMoney);

				mid.setUserNum(adapter.getCheckCount() + 1);

				String name = challengeInfo.getName();

				int length = name.length() < nameLength ? name.length()
						: nameLength;
				name_tv.setText(name.substring(0, length));
			}
		}

	}

	/**
	 * Writes the given letter back to the database by its battle id, off the UI thread.
	 */
	class ModifyThread extends Thread {
		ChallengeInfo info;

		ModifyThread(ChallengeInfo info) {
			super();
			this.info = info;
		}

		@Override
		public void run() {
			DBHelper helper = DBHelper.getInstance(GauntletInfoViewActivity.this);
			String[] battleId = { info.getBattleId() };
			helper.modify(info, battleId);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			Bundle bundle = data.getExtras();
			contactNum = bundle.size();
			adapter.removeLast();
			adapter.removeAllContact();
			Set<String> keys = bundle.keySet();

			// One default avatar is decoded once and shared by all new contact tiles.
			Bitmap _default = BitmapFactory.decodeResource(getResources(),
					getRidFromDrawable("tongxuntx"));

			for (String key : keys) {
				User user = new User();
				user.setName(bundle.getString(key));
				user.setPhone(key);
				user.setBitmap(_default);
				user.setCheckable(false);
				adapter.addContactUser(user);
			}
			adapter.addUser(new User("邀请好友", true));

			mid.setUserNum(adapter.getCheckCount() + 1);
			ewardNum = costNum * (adapter.getCheckCount() + 1);
			eward_tv.setText(Html.fromHtml("胜者奖励"
					+ "<font color=\"#EE1E1E\">" + ewardNum + "</font>"
					+ gameMoney));

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getRidFromLayout("aty_gauntletinfo"));
		from = getIntent().getStringExtra("from");
		String pkname = this.getApplicationContext().getPackageName();
		Button inflate_leftBbtn = (Button) findViewById(this.getApplication().getResources()
				.getIdentifier("inflate_leftbtn", "id", this.getApplication().getPackageName()));
		Button inflate_rightBbtn = (Button) findViewById(this.getApplication().getResources()
				.getIdentifier("inflate_rightbtn", "id", this.getApplication().getPackageName()));
		TextView inflate_textView = (TextView) findViewById(this.getApplication().getResources()
				.getIdentifier("inflate_textView", "id", this.getApplication().getPackageName()));
		inflate_textView.setText("挑战");
		inflate_leftBbtn.setText("大厅");
		inflate_leftBbtn
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						GauntletInfoViewActivity.this.finish();
					}
				});
		inflate_rightBbtn.setText("帮助");
		inflate_rightBbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				WebBrowserDialog dialog = new WebBrowserDialog(
						GauntletInfoViewActivity.this, "pk", "pkPK", false,
						false, false, false, false);
				dialog.show();

			}
		});
		head = (PKHead) findViewById(getResources().getIdentifier("g_head",
				"id", pkname));
		name_tv = (TextView) findViewById(getResources().getIdentifier(
				"g_head_name", "id", pkname));
		eward_tv = (TextView) head.findViewById(getResources().getIdentifier(
				"g_head_eward", "id", pkname));
		cost_tv = (TextView) head.findViewById(getResources().getIdentifier(
				"g_head_cost", "id", pkname));
		mid = (WarInfoView) findViewById(getResources().getIdentifier("g_mid",
				"id", pkname));
		grid = (GridView) findViewById(getResources().getIdentifier(
				"g_gridview", "id", pkname));
		adapter = new UserAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(itemListener);
		mid.setListener(new WarInfoView.OnButtonClickListener() {

			@Override
			public void OnButtonClick(int pos) {
				MobileEduService.getInstance().changePkGauntlet(GauntletInfoViewActivity.this);
			}

		});
		ImageButton ib = (ImageButton) head.findViewById(getResources()
				.getIdentifier("g_head_button", "id", pkname));
		ib.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				WebBrowserDialog dialog = new WebBrowserDialog(
						GauntletInfoViewActivity.this, "pk", "pkPK", false,
						false, false, false, false);
				dialog.show();
			}

		});
		Button button = (Button) findViewById(getRidFromId("g_submit_btn"));
		// Apis.userInfo is dereferenced here, so a logged-in user is required before this screen
		// starts.
		button.setText("用本周最高分(" + Apis.userInfo.getWeekScore() + ")挑战");
		button.setOnClickListener(listener);

		loadingDialog.setMessage("正在加载战书...");
		challengeInfo = (ChallengeInfo) getIntent().getSerializableExtra(
				"challengeInfo");
		// There are three ways to start: with no challenge extra, or with opponents picked in PK圈
		// (no battle id), the gauntlet is queried; with contestants the grid is built locally;
		// without contestants the details are fetched by battle id.
		if (challengeInfo == null || challengeInfo.getBattleId() == null) {
			MobileEduService.getInstance().queryPkGauntlet(this, from);
		} else {
			if (challengeInfo.getContestantList() != null) {
				sqlInfo = challengeInfo;
				// A copy, so removing the player's own entry leaves the letter's own contestant
				// list intact.
				List contestlist = new ArrayList(challengeInfo.getContestantList());
				costNum = Integer.parseInt(challengeInfo.getAward())
						/ challengeInfo.getContestantList().size();
				// 移除自己
				for (int i = 0; i < contestlist.size(); i++) {
					Apis.getInstance();
					if (Apis.Uid.equals(((ContestantListItem) contestlist
							.get(i)).getUid())) {
						contestlist.remove(i);
					}
				}

				// Every remaining opponent of a stored letter starts checked; onResume later
				// resets this to 2 for further rebuilds.
				defaultUsersCount = contestlist.size();

				int size = contestlist.size();

				// 生成对手
				for (int i = 0; i < size; i++) {
					User user = new User((ContestantListItem) contestlist.get(i));
					if (i < defaultUsersCount) {
						user.setCheck(true);
					}
					adapter.addUser(user);
				}

				// 好友
				ArrayList<User> contacts = adapter.getContacts();
				size = contacts.size();
				contactNum = size;
				if (size == 6) {
					adapter.removeFirst();
				}
				for (int i = 0; i < size; i++) {
					User user = contacts.get(i);
					adapter.addUser(user);
				}

				adapter.addUser(new User("邀请好友", true));
				ewardNum = costNum * (adapter.getCheckCount() + 1);
				eward_tv.setText(Html.fromHtml("胜者奖励"
						+ "<font color=\"#FF0000\">" + challengeInfo.getAward()
						+ "</font>" + gameMoney));

				cost_tv.setText("挑战消耗" + costNum + gameMoney);

				mid.setUserNum(adapter.getCheckCount() + 1);

				String name = challengeInfo.getName();
				// An empty title is replaced by a random fallback and written into the letter, so
				// xml() sends that name.
				if (TextUtils.isEmpty(name)) {
					name = BATTLE_NAME[randomInt(BATTLE_NAME.length)];
					challengeInfo.setName(name);
				}
				int length = name.length() < nameLength ? name.length()
						: nameLength;
				name_tv.setText(name.substring(0, length));
			} else {
				MobileEduService.getInstance().queryExploitesData(this,
						challengeInfo.getBattleId(), from);
			}
		}

		addActivityFromList(this);

	}


	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate on every resume, so replies handled afterwards check only the first
		// two opponents unless the 902000 pickup path sets it again.
		defaultUsersCount = 2;
	}

	/**
	 * Shows a layout in a themed dialog sized like the send-failure one. Back dismisses it and
	 * also finishes the screen when the layout type is not 0; the listener returns false, so the
	 * key event is not consumed.
	 */
	public void showDialog(final YingzhanDialogViewLayout layout) {
		int resId = this.getApplication().getResources()
				.getIdentifier("PKGameDialog", "style", this.getApplication().getPackageName());
		Dialog dialog = new Dialog(this, resId);
		dialog.setContentView(layout.CreateView());
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					if (layout.getType() != 0) {
						finish();
					}
				}
				return false;
			}

		});
		dialog.show();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = width - (int) (getResources().getDisplayMetrics().density * 40);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(lp);
	}

	// 用户列表点击
	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Only opponents react to taps (the invite tile takes its own). Checking a seventh
			// shows a limit toast and changes nothing.
			if (adapter.getItem(position).item != null) {
				if (!adapter.getItem(position).isCheck() && adapter.getCheckCount() >= 6) {
					Toast.makeText(GauntletInfoViewActivity.this, "已经达到挑战限制人数！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				adapter.getItem(position).setCheck(
						!adapter.getItem(position).isCheck());
				adapter.notifyDataSetChanged();
				// The +1 counts the player; e.g. cost 50 with 3 checked opponents shows 200.
				int userCheckedNum = adapter.getCheckCount() + 1;
				mid.setUserNum(userCheckedNum);
				int sum = costNum * userCheckedNum;
				ewardNum = sum;
				eward_tv.setText(Html.fromHtml("胜者奖励"
						+ "<font color=\"#FF0000\">" + sum + "</font>"
						+ gameMoney));
			}
		}

	};

	/**
	 * One grid tile. An opponent has item set and takes its name from the nickname, a contact has
	 * phone set, and the invite tile has only a name.
	 */
	class User {
		boolean isCheck = false;
		ContestantListItem item;
		String phone;
		String name;
		Bitmap bitmap;
		boolean checkable = false;

		public User(String name, boolean checkable) {
			super();
			this.name = name;
			this.checkable = checkable;
		}

		public User() {
			super();
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public boolean isCheck() {
			return isCheck;
		}

		public void setCheck(boolean isCheck) {
			this.isCheck = isCheck;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		/**
		 * The item must be non-null, since its nickname is read here.
		 */
		public User(ContestantListItem item) {
			super();
			this.item = item;
			this.name = item.getNickname();
		}

		public ContestantListItem getItem() {
			return item;
		}

		public void setItem(ContestantListItem item) {
			this.item = item;
		}

		public Bitmap getBitmap() {
			return bitmap;
		}

		public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		public boolean isCheckable() {
			return checkable;
		}

		public void setCheckable(boolean checkable) {
			this.checkable = checkable;
		}

	}

	/**
	 * users is the grid order; contacts holds the same contact objects separately so rebuilds
	 * after removeAll can append them again.
	 */
	class UserAdapter extends BaseAdapter {

		private ArrayList<User> users;
		private ArrayList<User> contacts;

		public UserAdapter() {
			users = new ArrayList<User>();
			contacts = new ArrayList<User>();

		}

		void addUser(User user) {
			users.add(user);
			notifyDataSetChanged();
		}

		void addContactUser(User user) {
			// Appended after the opponents; the caller has taken the invite tile off and adds it
			// back last.
			users.add(user);
			contacts.add(user);
			notifyDataSetChanged();
		}

		ArrayList<User> getContacts() {
			return contacts;
		}

		void removeFirst() {
			users.remove(0);
			notifyDataSetChanged();
		}

		void removeLast() {
			users.remove(users.size() - 1);
			notifyDataSetChanged();
		}

		void removeAll() {
			users.clear();
			notifyDataSetChanged();
		}

		void removeAllContact() {
			// User does not override equals, so this removes the exact contact objects from the
			// grid list.
			users.removeAll(contacts);
			contacts.clear();
			notifyDataSetChanged();
		}

		int getContactCount() {
			return contacts.size();
		}

		/**
		 * 获取被选中的用户个数
		 */
		int getCheckCount() {
			int count = 0;
			for (int i = 0; i < users.size(); i++) {
				if (users.get(i).isCheck) {
					count++;
				}
			}
			return count;
		}

		@Override
		public int getCount() {

			return users.size();
		}

		@Override
		public User getItem(int position) {
			return users.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final User user = getItem(position);
			UserView uv;
			if (convertView == null) {
				// Head dimensions are looked up in the fixed package "com.norvavel.pkgame", not the
				// runtime package name.
				uv = new UserView(
						GauntletInfoViewActivity.this,
						getResources()
								.getDimensionPixelSize(
										getResources().getIdentifier(
												"user_head_width", "dimen",
												"com.norvavel.pkgame")),
						getResources()
								.getDimensionPixelSize(
										getResources().getIdentifier(
												"user_head_height", "dimen",
												"com.norvavel.pkgame")));
				// The add listener is attached only when a view is first created; it reads adapter
				// state at click time, so recycling views does not matter.
				uv.setOnAddClickListener(new UserView.OnAddClickListener() {

					@Override
					public void onAddClick() {
						if (isSimExist() == 1) {
							Toast.makeText(GauntletInfoViewActivity.this,
									"需要有SIM卡，才能与好友一起PK", Toast.LENGTH_LONG)
									.show();

						} else {
							Intent intent = new Intent(
									GauntletInfoViewActivity.this,
									InviteGauntletActivity.class);
							Bundle bd = new Bundle();
							// Passes the contacts already invited as phone-to-name extras; only
							// contact tiles carry a phone, so opponents and the invite tile are
							// skipped.
							int contactCount = getContactCount();
							if (contactCount > 0) {
								for (int i = 0; i < getCount(); i++) {
									if (getItem(i).phone != null) {
										bd.putString(getItem(i).phone,
												getItem(i).name);
									}
								}
							}
							intent.putExtras(bd);
							startActivityForResult(intent, 0);
						}
					}
				});
			} else {
				uv = (UserView) convertView;
			}
			uv.setName(user.name);
			uv.setCheckable(user.checkable);
			uv.setCheckBox(user.isCheck);
			// Only checkable tiles get an avatar here; without their own bitmap, the defaulttx
			// drawable is decoded again on each bind.
			if (user.checkable) {
				if (user.bitmap != null)
					uv.setBitmap(user.bitmap);
				else
					uv.setBitmap(BitmapFactory.decodeResource(getResources(),
							getRidFromDrawable("defaulttx")));
			}
			return uv;
		}

	}
}
