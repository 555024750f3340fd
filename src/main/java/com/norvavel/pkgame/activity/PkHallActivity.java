/*
 * Runs the PK hall screen: a header with the player's rank, beans, nickname and icon, a banner
 * carousel, and a list of entries such as accept, challenge, PK circle, guess, my results and,
 * behind a switch, the games list. onCreate binds the views and builds the list, and onResume then
 * asks for the hall (key 901020) or logs in first (key 901010). Replies arrive at handlerDisplay,
 * which keeps the hall reply in the static info and refreshes the header, the row badges and the
 * banner. On the first reply after arriving from c01 or with a game result, it also shows a result
 * dialog. A login reply goes through init, which saves the uid, adjusts the list and calls
 * onResume again to fetch the hall. A background thread moves the banner through the shared index
 * what and posts it to viewHandler until onDestroy sets destroyed.
 */
package com.norvavel.pkgame.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.adapter.AdvAdapter;
import com.norvavel.pkgame.adapter.PKHallListAdapter;
import com.norvavel.pkgame.component.CustomToast;
import com.norvavel.pkgame.component.TitleView;
import com.norvavel.pkgame.dialog.MyDialog;
import com.norvavel.pkgame.dialog.YingzhanDialogViewLayout;
import com.norvavel.pkgame.service.MobileEduService;
import com.norvavel.pkgame.service.vo.AdListItem;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.service.vo.HallInfo;
import com.norvavel.pkgame.service.vo.LoginInfo;
import com.norvavel.pkgame.service.vo.PkhallListItem;
import com.norvavel.pkgame.service.vo.UploadReturnInfo;
import com.norvavel.pkgame.sqlite.DBHelper;
import com.norvavel.pkgame.synimage.AsyncImage;
import com.norvavel.pkgame.util.AndroidSystemAllApp;
import com.norvavel.pkgame.util.WifiUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PkHallActivity extends BaseActivity  implements TitleView.OnButtonClick {
	TextView titleTv, usermoney, nickname;
	private TextView rankTv, upRankTimeTv;
	ImageView userIcon;
	private ImageView iconFlogIv;
	Button leftBtn, rightBtn;
	ListView listView;
	/**
	 * Read from the intent in onCreate and overwritten with a screen code when the player leaves
	 * for another screen; onResume sends it with the hall query, and the result dialogs check it
	 * against "c01".
	 */
	String from;					//上一个activity传过来的from
	/**
	 * Score of the game just played, from the intent, shown in red in the result dialog title.
	 */
	private String score;
	/**
	 * Kept so that init and onError can check whether the blocking network dialog is already up.
	 */
	private Dialog isHasUIDDialog;  //网络问题的Dialog
	private ImageView messageNotify, goSequenceIv;
	/**
	 * Upload result passed in the intent as "returnInfo"; its battle, finish and win flags pick
	 * which result dialog handlerDisplay shows.
	 */
	private UploadReturnInfo returnInfo;
	/**
	 * Raw list of PkhallListItem shared with the adapter; rows are found by their display name,
	 * not by position.
	 */
	private List showList = new ArrayList();
	/**
	 * Static, so it outlives this instance: the last hall reply, read by the row click handler,
	 * initViewPager and onResume, and null until a 901020 reply arrives.
	 */
	public static HallInfo info;
	/**
	 * Written by GetExNumThread on a background thread, and subtracted from the server's total for
	 * the my-results badge.
	 */
	int sqlExploitsNum = 0;  //手机本地存储的我的战果的数量
	
	int advPosition = 0;
	/**
	 * Indicator dots, sized to the banner pages; whatOption wraps the carousel index at this
	 * length.
	 */
	ImageView[] imageViews =null;
	private ImageView imageView=null;
	ViewPager advPager = null;
	private ViewGroup group = null;
	/**
	 * Banner index shared by the carousel thread, the page listener and viewHandler, hence atomic.
	 */
	AtomicInteger what = new AtomicInteger(0);
	/**
	 * Cleared while a finger is down on the pager, so the carousel does not move a page the player
	 * is dragging.
	 */
	boolean isContinue = true;
	/**
	 * initViewPager runs on create and on every hall reply; this flag lets it start at most one
	 * carousel thread per instance.
	 */
	private boolean bannerStarted = false;
	/**
	 * Volatile so that the carousel thread sees the write made in onDestroy.
	 */
	private volatile boolean destroyed = false;
	private PKHallListAdapter adapter= null;
	
	/**
	 * Set in onCreate when the hall is entered from c01 or with a returnInfo, and cleared in
	 * onPause, so the result dialog follows only the first visit.
	 */
	private boolean ishadShowDialog = false;		//判断是来自c01的强戳
	/*是不是最高成绩，默认不是，0代表不是最高成绩；1代表最高成绩*/
	private String isHighestScore = "0";
	/**
	 * Copied from each hall reply and handed to the PK circle and message screens.
	 */
	String isHasMsg = "0";	//是否有新消息
	/*pkgq的粉丝数*/
	String pkgroupGzFensiCount = "0"; 
	private String cpin = ""; //接受cp点击的tag

		// listView点击事件
		private AdapterView.OnItemClickListener listViewOnItemClickListener = new AdapterView.OnItemClickListener() {
			// 点击的条目就实现相应的功能
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A network state of 0 is treated as no connection: a toast is shown and nothing
				// opens.
				if (WifiUtil.getNetworkState(PkHallActivity.this)==0) {
					CustomToast.showToast(PkHallActivity.this, "网络不给力，请检查一下网络吧", 3000);
					return;
				}
				Adapter listAdapter = parent.getAdapter();
				PkhallListItem item = (PkhallListItem) listAdapter.getItem(position);
				//挑战
				if (item.getName().equals("挑战")) {
					Intent intent = new Intent(PkHallActivity.this,GauntletInfoViewActivity.class);
					intent.putExtra("from", "c09");
					// Records the screen being left for; the next onResume sends this code with
					// the hall query.
					from = "c23";
					startActivity(intent);
				}
				//应战
				else if(item.getName().equals("应战")){
					// A battle tip of "0" means nobody has challenged the player, so instead of
					// the accept screen a dialog offers to challenge someone.
					if (info != null && info.getBattleTip().equals("0")) {
						MyDialog myDialog = new MyDialog(PkHallActivity.this);
						myDialog.setTitle("");
						myDialog.setClickListener(new MyDialog.DialogClickListener() {

							@Override
							public void onclickRightBtn() {
								Intent intent = new Intent(PkHallActivity.this,GauntletInfoViewActivity.class);
								intent.putExtra("from", "c09");
								startActivity(intent);
							}

							@Override
							public void onclickLeftBtn() {
								
							}
						});
						myDialog.setContents("没有更多战书了", "先去挑战其他玩家吧");
						myDialog.setIsHighest("0");
						myDialog.setTitleCenter(true);
						myDialog.setLeftBtnText("返回大厅");
						myDialog.setRightBtnText("立即挑战");
						myDialog.showMyDialog();
					}else{
						Intent intent = new Intent(PkHallActivity.this,YingZhanActivity.class);
						intent.putExtra("from", "c08");
						from = "c24";
						startActivity(intent);
					}
				}
				//我的战果
				else if(item.getName().equals("我的战果")){
					Intent intent= new Intent(PkHallActivity.this,MyExploitsActivity.class);
					intent.putExtra("from", "c11");
					from = "c27";
					startActivity(intent);
				}
				//PK圈
				else if(item.getName().equals("PK圈")){
					// Saving the current count before opening the PK circle makes its badge zero
					// on return; if the saved count is 7 and the next reply says 9, the badge
					// shows 2.
					getSharedPreferences("pkgame_shared", 0).edit().putString("PKGroupGzFensiCount", pkgroupGzFensiCount).commit();
					Intent intent = new Intent(PkHallActivity.this, PKGroupActivity.class);
					intent.putExtra("isHasMsg", isHasMsg);	//是否有消息
					intent.putExtra("from", "c43");
					startActivity(intent);
				}
				//大家都在玩
				else if(item.getName().equals("大家都在玩")) {
					Intent intent  = new Intent(PkHallActivity.this, GamelistActivity.class);
					intent.putExtra("from", "c12");
					from = "c25";
					startActivity(intent);
				}
				//竞猜
				else if (item.getName().equals("竞猜")) {
					Intent intent = new Intent(PkHallActivity.this,GuessActivity.class);
					intent.putExtra("from", "c10");
					from = "c26";
					startActivity(intent);
				}
			}

		};
		
	//广告的图片
	private List<ImageView> advPics = new ArrayList<ImageView>();
	//轮播广告的Handler
	final Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			advPager.setCurrentItem(msg.what);
		}
	};
	
	private long exitTime = 0;

	/**
	 * Every layout, id, drawable and style here is found by name in the app's package;
	 * Resources.getIdentifier gives 0 when the name does not exist.
	 */
	final int getResId(String name, String type) {
		return getApplication().getResources().getIdentifier(name, type,getApplication().getPackageName());
	}

	//初始化
	private void init(LoginInfo info) {
		Apis.Uid = info.getUid();
		// The greeting is replaced only by a non-empty value, so an earlier greeting survives a
		// reply without one.
		if (info.getGreet()!=null && !info.getGreet().equals("")) {
			Apis.Greet=info.getGreet();
		}
		
		getSharedPreferences("uid", 0).edit().putString("uid", Apis.Uid).commit();
		// Saved so the next onCreate builds the list with 5 or 6 rows.
		getSharedPreferences("pkgame_shared", 0).edit().putString("ishasgamedownlist", info.getIshasgamedownlist()).commit();
		// 根据开关增加或移除“大家都在玩”
		if (!TextUtils.isEmpty(info.getIshasgamedownlist())) {
			PkhallListItem item = null;
			int isNeedRemove = 0;
			// With the switch at "1", any row not named as the games list marks it for adding, but
			// finding that row resets the mark and stops; since it is the sixth row when present,
			// the loop ends with 0 if it exists and 1 if not.
			for(Object object : showList){
				PkhallListItem pkhallListItem = (PkhallListItem) object;
				if (info.getIshasgamedownlist().equals("1")) {
					if(!pkhallListItem.getName().equals("大家都在玩")){
						item = new PkhallListItem(Integer.toString(4), "大家都在玩", Integer.toString(1));
						isNeedRemove = 1;
					}else{
						isNeedRemove = 0;
						break;
					}
				}else{
					// With the switch off, a list of 6 holding the games row marks index 5 for
					// removal; a list of 5 is left alone.
					if (pkhallListItem.getName().equals("大家都在玩")) {
						if(showList.size() == 6){
							isNeedRemove = 2;
						}
					}
				}
			}
			if(1 == isNeedRemove){
				showList.add(item);
			}else if(2==isNeedRemove){
				showList.remove(5);
			}
			adapter.setlist(showList);
			adapter.notifyDataSetChanged();
		}
		// Calling onResume directly reruns the hall query now that Apis.Uid is set, and also
		// recounts local results.
		onResume();
		
		/**
		 * 隐藏登录成功之后的问题框
		 */
		if (isHasUIDDialog != null && isHasUIDDialog.isShowing()) {
			isHasUIDDialog.dismiss();
		}
	}
	
	/**
	 * 初始化
	 */
	private void initViewPager(){
		advPics.clear();
		group.removeAllViews();
		ImageView advItem = new ImageView(this);
		/**
		 * 消息优先级最大
		 */
		int msgSize = 0;
		if (info != null && !TextUtils.isEmpty(info.getMsgimgurl())) {
			advPics.clear();
			group.removeAllViews();
			ImageView msgItem = new ImageView(this);
			loadImage(info.getMsgimgurl(), msgItem);
			msgItem.setTag("message");
			advPics.add(msgItem);
			// msgSize is the number of dots to draw; the default page leaves it at 0, so no dot
			// appears for it.
			msgSize = 1;
		}else if(info != null && info.getAdList() != null){
			advPics.clear();
			group.removeAllViews();
			for (int j = 0; j < info.getAdList().size(); j++) {
				advItem = new ImageView(this);
				loadImage(((AdListItem) info.getAdList().get(j)).getImgUrl(), advItem);
				advItem.setTag("battle");
				advPics.add(advItem);
			}
			msgSize = info.getAdList().size();
		}else {
			advItem.setBackgroundResource(getResId("cad2", "drawable"));
			advPics.add(0,advItem);
		}
		// Sized to the page count, which whatOption uses to wrap; in the default case its one slot
		// stays null, which onPageSelected works around.
		imageViews = new ImageView[advPics.size()];
		for (int i = 0; i < msgSize; i++) {
			imageView = new ImageView(this);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(20, 20);
			imageView.setLayoutParams(layoutParams);
			imageView.setPadding(5, 5, 5, 5);
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
				}
			});
			imageViews[i] = imageView;
			if (i==0) {
				imageViews[i].setBackgroundResource(getResId("banner_dian_focus", "drawable"));
			}else{
				imageViews[i].setBackgroundResource(getResId("banner_dian_blur", "drawable"));
			}
			group.addView(imageViews[i]);
		}
		AdvAdapter advAdapter = new AdvAdapter(this, advPics, info);
		advPager.setAdapter(advAdapter);
		advPager.setOnPageChangeListener(new GuidePageChangeListener());
		// Returning false leaves the swipe to the pager; the listener only pauses and resumes the
		// carousel.
		advPager.setOnTouchListener(new View.OnTouchListener() {
			//true  该控件自己消耗了
			//false 该控件所在的父控件消耗了
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isContinue = false;
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					isContinue = true;
					break;
				default:
					isContinue = true;
					break;
				}
				return false;
			}
		});
		// Drives the carousel from one background thread, started with the first banner and
		// ended with the hall. Each pass posts the current index to viewHandler, then whatOption
		// advances it and sleeps 5 s. Nothing is posted while isContinue is false.
		if (bannerStarted) {
			return;
		}
		// Set before the thread starts, so later hall replies that rebuild the pages reuse the
		// running thread, which then wraps at the new dot count.
		bannerStarted = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (!destroyed) {
					if (isContinue) {
						viewHandler.sendEmptyMessage(what.get());
						whatOption();
					}
				}
			}

		}).start();
	}
	
	/**
	 *  网络异常提示框
	 */
	@SuppressWarnings("deprecation")
	private void isHasUID(){
		MyDialog dialog = new MyDialog(PkHallActivity.this);
		dialog.setTitle("提示");
		String[] contents = new String[2];
		contents[0] = "网络异常 ,无法与其他玩家PK";
		contents[1] = "请检查网络之后点击刷新";
		
		dialog.setClickListener(new MyDialog.DialogClickListener() {
			
			@Override
			public void onclickRightBtn() {
				if (WifiUtil.getNetworkState(PkHallActivity.this)==0) {
					Toast.makeText(PkHallActivity.this, "请检查网络是否存在", Toast.LENGTH_SHORT).show();
				}else{
					if (TextUtils.isEmpty(Apis.Uid)) {
						MobileEduService.getInstance().doLogin(
								PkHallActivity.this, PkHallActivity.this);
					}else{
						onResume();
						dialog.dismiss();
					}
				}
			}
			
			@Override
			public void onclickLeftBtn() {
		    	finish();
			}
		});
		dialog.setisDialogDismiss(false);
		dialog.setContents(contents);
		dialog.setIsHighest("0");
		dialog.setLeftBtnText("离开");
		dialog.setTitleCenter(true);
		dialog.setRightBtnText("刷新");
		/**
		 * 屏蔽返回键
		 */
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
				// Consuming every key makes the back key unable to dismiss the dialog.
				return true;
			}
		});
		dialog.showMyDialog();
		// Stored so init can dismiss it after login and onError avoids stacking a second one.
		isHasUIDDialog = dialog;
	}
	
	/**
	 * 从远程加载图片的方法
	 * @param pic
	 * @param advItem
	 */
	private void loadImage(String pic,ImageView advItem){
		// 图片加载完成后设置背景，头像还要缓存起来
		class CallbackImgCC implements AsyncImage.ImageCallBack {
			private ImageView imageView;

			public CallbackImgCC(ImageView imageView) {
				this.imageView = imageView;
			}

			@Override
			public void loadimageback(Drawable localDrawable) {
				// For the header icon the bitmap is also stored in BaseActivity, so a later reply
				// with the same url can reuse it without loading.
				if(imageView==userIcon){
					Bitmap bm=((BitmapDrawable)localDrawable).getBitmap();
					BaseActivity.setUserIcon(new BitmapDrawable(bm));
				}
				imageView.setBackgroundDrawable(localDrawable);
			}
		}
	    	 CallbackImgCC imageCallback=new CallbackImgCC(advItem);
		if (pic != null && pic.length() > 0) {
		   Drawable localDrawable=Apis.getInstance().asyncImage.LoadImage(pic, imageCallback);
				if(localDrawable!=null)
					advItem.setBackgroundDrawable(localDrawable);
			}    	   
	}
	
	//显示自定义的对话框
	//from是调用的场景
	private void showDialog(final String from, String[] bnt_res, String[] res) {
		final Dialog dialog= new Dialog(this, getApplication().getResources().getIdentifier("PKGameDialog",
				"style", getApplication().getPackageName()));

		YingzhanDialogViewLayout layout = new YingzhanDialogViewLayout(
				PkHallActivity.this, 2, "提示", bnt_res, new Button.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (from.equals("来战玩游戏")) {							
							dialog.dismiss();
						}
						if(from.equals("去教训Ta")){
							Intent getFriend = new Intent(PkHallActivity.this, QueryFriendActivity.class);
							getFriend.putExtra("from", "c15");
							startActivity(getFriend);
							dialog.dismiss();
						}
					}
				}, new Button.OnClickListener() {
					@Override
					public void onClick(View arg0) {
					}
				}, res);
		dialog.setContentView(layout.CreateView());

		// The window attributes are read and resized after show, so the width set below is the one
		// the shown window takes.
		dialog.show();
		WindowManager.LayoutParams apls = dialog.getWindow().getAttributes();

		DisplayMetrics dm = new DisplayMetrics();
		PkHallActivity.this.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		// 40 times the density comes off the width: at density 1.5 a 480 px wide screen gives a
		// dialog 480 - 60 = 420 px wide.
		apls.width = dm.widthPixels - (int) (getResources().getDisplayMetrics().density * 40);
		apls.height = WindowManager.LayoutParams.WRAP_CONTENT;

		dialog.getWindow().setAttributes(apls);
		
		/**
		 * 屏蔽返回键
		 */
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
				return true;
			}
		});

	}

	//ImageViews自增（轮播）
	final void whatOption(){
		what.incrementAndGet();
		if (what.get() > imageViews.length-1 ) {
			what.getAndSet(0);
		}
		try {
			Thread.sleep(5000);
			} catch (InterruptedException e) {
		}
	}
    
	@Override
	public void handlerDisplay(BaseInfo result) {
		if (result != null) {
			// A hall reply without st 0 means the server does not know the uid kept: log in again.
			if (result.getRequestKey().equals("901020") && !"0".equals(result.getSt())) {
				Apis.Uid = null;
				MobileEduService.getInstance().doLogin(PkHallActivity.this, PkHallActivity.this);
				return;
			}
			
			//用户信息展示
			if (result.getRequestKey().equals("901020")) {
				
				// Kept in the static field so other screens of this class and later visits see the
				// latest hall data.
				info = (HallInfo) result;
				Apis.userInfo = info.getUserInfo();
				
				isHasMsg = info.getIshasmsg();

				// The flag asking for a profile photo is hidden once isphoto is "1".
				if("1".equals(Apis.userInfo.getIsphoto())) {
					iconFlogIv.setVisibility(View.GONE);
				} else {
					iconFlogIv.setVisibility(View.VISIBLE);
				}
				
				/**
				 * 消息开关隐藏
				 */
				if (info.getIshasmsg().equals("1")) {
					messageNotify.setVisibility(View.VISIBLE);
				} else {
					messageNotify.setVisibility(View.INVISIBLE);
				}
				
				// Read before it is overwritten below: the saved rank from the last reply, "0"
				// when none has been saved.
				String rank = this.getSharedPreferences("pkrank", 0).getString("rank", "0");
				//pk排行上升或者下降的名次
				int pkupDownName = 0;
				if (!TextUtils.isEmpty(Apis.userInfo.getPkRank())) {
					// Rank numbers grow downward, so old minus new is the places gained: a saved
					// 12 and a new 9 give 3, shown as "↑3"; a saved 12 and a new 15 give -3, shown
					// as "↓3". An empty pkRank leaves 0, shown as "-".
					pkupDownName = Integer.parseInt(this.getSharedPreferences("pkrank", 0).getString("rank", "0")) - Integer.parseInt(Apis.userInfo.getPkRank());
				}
				// Saving the new rank now makes the next reply compare against this one.
				this.getSharedPreferences("pkrank", 0).edit().putString("rank", Apis.userInfo.getPkRank()).commit();
				String pkrankNumStr = "";
				if (pkupDownName > 0) {
					pkrankNumStr = "↑"+pkupDownName;
				}else if (pkupDownName < 0){
					pkrankNumStr = "↓"+(-pkupDownName);
				}else{
					pkrankNumStr = "-";
				}
				// The result dialog is chosen in order: a battle result from returnInfo first,
				// then a week without a score, then the no-challenger or challenger prompts.
				if (ishadShowDialog) {
					if (returnInfo != null && "1".equals(returnInfo.getIsBattle())) {
						if ("1".equals(returnInfo.getIsBattle())) {
							if("1".equals(returnInfo.getIsGameFinish())){
								if("1".equals(returnInfo.getIsWin())){
									// Since rank is the rank saved before this reply, "0" here
									// means the player had no rank, so the win is shown as
									// entering the board.
									if("0".equals(rank)) {
										MyDialog myDialog = new MyDialog(PkHallActivity.this);
										myDialog.setTitle("恭喜你，获胜了！");
										myDialog.setClickListener(new MyDialog.DialogClickListener() {
											@Override
											public void onclickRightBtn() {
												Intent intent = new Intent(PkHallActivity.this, PkRankingActivity.class);
												intent.putExtra("from", "c28");
												startActivity(intent);
											}
	
											@Override
											public void onclickLeftBtn() {
											}
										});
										
										myDialog.setContents("获得" + returnInfo.getBattleAward() + "豆","PK排行：入榜成功");
										myDialog.setIsHighest("0");
										myDialog.setLeftBtnText("返回大厅");
										myDialog.setTitleCenter(true);
										myDialog.setRightBtnText("看看排名");
										myDialog.showMyDialog();
									} else if(pkupDownName > 0){
										MyDialog myDialog = new MyDialog(PkHallActivity.this);
										myDialog.setTitle("恭喜你，获胜了！");
										myDialog.setClickListener(new MyDialog.DialogClickListener() {
	
											@Override
											public void onclickRightBtn() {
												Intent intent = new Intent(PkHallActivity.this, PkRankingActivity.class);
												intent.putExtra("from", "c28");
												startActivity(intent);
											}
	
											@Override
											public void onclickLeftBtn() {
											}
										});
										myDialog.setContents("获得" + returnInfo.getBattleAward() + "豆",Html.fromHtml("PK排行：提升了<font color=\"#ff0000\">"+pkupDownName+"</font>名"));
										myDialog.setIsHighest("0");
										myDialog.setLeftBtnText("返回大厅");
										myDialog.setTitleCenter(true);
										myDialog.setRightBtnText("看看排名");
										myDialog.showMyDialog();
									}else{
										MyDialog myDialog = new MyDialog(PkHallActivity.this);
										myDialog.setTitle("恭喜你，获胜了！");
										myDialog.setClickListener(new MyDialog.DialogClickListener() {
											@Override
											public void onclickRightBtn() {
												Intent intent = new Intent(PkHallActivity.this, GauntletInfoViewActivity.class);
												intent.putExtra("from", "c32");
												startActivity(intent);
											}
	
											@Override
											public void onclickLeftBtn() {
											}
										});
										
										myDialog.setContents("获得" + returnInfo.getBattleAward() + "豆","攒够豆子将来可兑换奖品哦！");
										myDialog.setIsHighest("0");
										myDialog.setLeftBtnText("返回大厅");
										myDialog.setTitleCenter(true);
										myDialog.setRightBtnText("去挑战");
										myDialog.showMyDialog();
									}
								}else{
									// A lost battle offers a game to raise the score, opening
									// MainActivity as c01.
									MyDialog myDialog = new MyDialog(PkHallActivity.this);
									myDialog.setTitle("败北");
									myDialog.setClickListener(new MyDialog.DialogClickListener() {
										@Override
										public void onclickRightBtn() {
											Intent intent = new Intent(PkHallActivity.this, MainActivity.class);
											intent.putExtra("from", "c01");
											intent.putExtra("tag", false);
											startActivity(intent);
										}
	
										@Override
										public void onclickLeftBtn() {
										}
									});
									myDialog.setContents("很可惜，离胜利就差一点点","你还需练一练哦，马上玩游戏提高分数！");
									myDialog.setIsHighest("0");
									myDialog.setLeftBtnText("返回大厅");
									myDialog.setRightBtnText("玩游戏");
									myDialog.setTitleCenter(true);
									myDialog.showMyDialog();
								}
							}else{
									MyDialog myDialog = new MyDialog(PkHallActivity.this);
									myDialog.setTitle("应战成功");
									myDialog.setClickListener(new MyDialog.DialogClickListener() {
										@Override
										public void onclickRightBtn() {
											Intent intent = new Intent(PkHallActivity.this,MyExploitsActivity.class);
											intent.putExtra("from", "c11");
											startActivity(intent);
										}
	
										@Override
										public void onclickLeftBtn() {
										}
									});

									myDialog.setContents("其他玩家正在游戏中，请耐心等待","在我的战果中可查看比赛结果");

									myDialog.setIsHighest("0");
									myDialog.setTitleCenter(true);
									myDialog.setLeftBtnText("返回大厅");
									myDialog.setRightBtnText("我的战果");
									myDialog.showMyDialog();
									
							}
						}
					}else if("0".equals(Apis.userInfo.getIshasscore())){
						CharSequence title = "";
						// Arriving from c01 carries no game just played, so the title stays empty.
						if(!"c01".equals(from)){
							title = Html.fromHtml("本次游戏成绩：<font color=\"#FF0000\">"+score+"</font>分");
						}
						MyDialog myDialog = new MyDialog(PkHallActivity.this);
						myDialog.setTitle(title);
						myDialog.setClickListener(new MyDialog.DialogClickListener() {
							
							@Override
							public void onclickRightBtn() {
								Intent intent = new Intent(PkHallActivity.this, MainActivity.class);
								intent.putExtra("from", "c14");
								intent.putExtra("tag", true);
								startActivity(intent);
							}

							@Override
							public void onclickLeftBtn() {
							}
						});
						// A pkRank of "0" means unranked, so only the warning is shown, without
						// rank lines.
						if("0".equals(Apis.userInfo.getPkRank())){
							CharSequence contents = "亲，本周游戏成绩是0分，PK将无法获胜";
							myDialog.setContents(contents);
						}else{
							CharSequence str = Html.fromHtml("PK排行：" + Apis.userInfo.getPkRank() + "名" +
									"    <font color=\"#ee1e1e\">"+pkrankNumStr+"</font>");

							CharSequence upRankLine = "再赢"+ Apis.userInfo.getUpRankTimes() + "场" +
									"就有机会升榜哦";
							CharSequence contents = "亲，本周游戏成绩是0分，PK将无法获胜";
							myDialog.setContents(str, upRankLine, contents);
						}
						myDialog.setIsHighest(isHighestScore);
						myDialog.setLeftBtnText("返回大厅");
						myDialog.setRightBtnText("先去玩游戏");
						myDialog.setTitleCenter(false);
						myDialog.showMyDialog();
					}else{
						CharSequence score_tuisong = "";
						if(!"c01".equals(from)){
							score_tuisong = Html.fromHtml("本次游戏成绩：<font color=\"#FF0000\">"+score+"</font>分");
						}
						if ("0".equals(info.getBattleTip())) { //没有其他玩家来挑战自己
							MyDialog myDialog = new MyDialog(PkHallActivity.this);
							myDialog.setTitle(score_tuisong);
							myDialog.setClickListener(new MyDialog.DialogClickListener() {
								@Override
								public void onclickRightBtn() {
									Intent intent = new Intent(PkHallActivity.this,GauntletInfoViewActivity.class);
									intent.putExtra("from", "c37");
									startActivity(intent);
								}

								@Override
								public void onclickLeftBtn() {
								}
							});
							if("0".equals(Apis.userInfo.getPkRank())){
								CharSequence contents = "挑战其他玩家，提升我的排名";
								myDialog.setContents(contents);
							}else{
								CharSequence str = Html.fromHtml("PK排行：" + Apis.userInfo.getPkRank() + "名" +
										"    <font color=\"#ee1e1e\">"+pkrankNumStr+"</font>");
								CharSequence upRankLine = Html.fromHtml("再赢得" + "<font color=\"#ee1e1e\">"+Apis.userInfo.getUpRankTimes()+"</font>" + "场就有机会升榜哦");
								String contents = "挑战其他玩家，提升我的排名";
								myDialog.setContents(str, upRankLine,contents );
							}
							
							myDialog.setIsHighest(isHighestScore);
							myDialog.setLeftBtnText("返回大厅");
							myDialog.setTitleCenter(false);
							myDialog.setRightBtnText("去挑战");
							myDialog.showMyDialog();
						}else {	//有其他玩家挑战自己
							MyDialog myDialog = new MyDialog(PkHallActivity.this);
							myDialog.setTitle(score_tuisong);
							myDialog.setClickListener(new MyDialog.DialogClickListener() {
		
								@Override
								public void onclickRightBtn() {
									if (WifiUtil.getNetworkState(PkHallActivity.this)==0) {
										CustomToast.showToast(PkHallActivity.this, "网络不给力，先检查一下网络吧", 3000);
									}else{
										Intent intent= new Intent(PkHallActivity.this,YingZhanActivity.class);
										intent.putExtra("from", "c37");
										startActivity(intent);
									}
								}
								
								@Override
								public void onclickLeftBtn() {	
								}
							});

							if("0".equals(Apis.userInfo.getPkRank())){
								// The challenger count is battleTip as the server sent it, for
								// example "有3个玩家在挑衅你".
								CharSequence contents = "有"+info.getBattleTip()+"个玩家在挑衅你";
								myDialog.setContents(contents);
							}else{
								CharSequence str = Html.fromHtml("PK排行：" + Apis.userInfo.getPkRank() + "名" +
										"    <font color=\"#ee1e1e\">"+pkrankNumStr+"</font>" );
								CharSequence upRankLine = Html.fromHtml("再赢" + "<font color=\"#ee1e1e\">"+Apis.userInfo.getUpRankTimes()+"</font>" + "场就有机会升榜哦");
								String contents = "有"+info.getBattleTip()+"个玩家在挑衅你";
								myDialog.setContents(str, upRankLine,contents );
							}

							myDialog.setIsHighest(isHighestScore);
							myDialog.setTitleCenter(false);
							myDialog.setLeftBtnText("返回大厅");
							myDialog.setRightBtnText("去教训他");
							myDialog.showMyDialog();
						}
					}
				}

				// Runs on each hall reply, but its preference flag limits the welcome dialog to
				// the first one.
				isFisrtRun();
				// Unranked players are told one win puts them on the board; ranked ones see how
				// many wins pass the next player.
				if("0".equals(Apis.userInfo.getPkRank())){
						rankTv.setText("未入榜");
						upRankTimeTv.setText(Html.fromHtml("赢<font color=\"#ee1e1e\">1</font>场就能入榜哦"));
				}else {
					rankTv.setText(Apis.userInfo.getPkRank() +"名");
					upRankTimeTv.setText(Html.fromHtml("再赢<font color=\"#ee1e1e\">"+Apis.userInfo.getUpRankTimes()+"</font>场，超越前1名玩家"));
				}
				
				nickname.setText(Apis.userInfo.getNickName());
				usermoney.setText(Apis.userInfo.getBean()+"豆");

				// The header icon loads only when its url changed or no cached drawable exists;
				// the url is stored before loading, so the callback's cached bitmap matches it
				// next time.
				String myimgUrl = info.getUserInfo().getImgUrl();
				userIcon.setScaleType(ImageView.ScaleType.FIT_XY);
				if(!myimgUrl.equals(BaseActivity.getUserIconUrl())){
					BaseActivity.setUserIconUrl(myimgUrl);
					loadImage(myimgUrl, userIcon);
				}else if(BaseActivity.getUserIconUrl().equals(myimgUrl)&&BaseActivity.getUserIcon()!=null){
					userIcon.setBackgroundDrawable(BaseActivity.getUserIcon());
				}else if(BaseActivity.getUserIcon()==null){
					loadImage(myimgUrl, userIcon);
				}
				for(Object object : showList){
					PkhallListItem pkhallListItem = (PkhallListItem) object;
					if(pkhallListItem.getName().equals("我的战果")){
						// Badge is the server total minus the local count from the last
						// GetExNumThread run: a total of "10" and 7 local rows give "3". A total
						// of "0" leaves the badge as it was.
						if (!"0".equals(info.getBattleguesstotal())){
							int sqlTempExplotisNum = Integer.parseInt(info.getBattleguesstotal()) - sqlExploitsNum;
							pkhallListItem.setCount(sqlTempExplotisNum+"");
						}
					}
					if(pkhallListItem.getName().equals("应战")){
						pkhallListItem.setCount(info.getBattleTip());
					}
					if (pkhallListItem.getName().equals("PK圈")) {
						if (!TextUtils.isEmpty(info.getNewfriendcount())) {
							// New friends since the PK circle was last opened, and the current
							// count is kept so the next tap on that row can save it.
							int pkGroupGzFensiCount = Integer.parseInt(this.getSharedPreferences("pkgame_shared", 0).getString("PKGroupGzFensiCount", "0"));
							pkhallListItem.setCount((Integer.parseInt(info.getNewfriendcount()) - pkGroupGzFensiCount) + "");
							pkgroupGzFensiCount = info.getNewfriendcount();
						}else{
							pkhallListItem.setCount("0");
						}
					}
				}
				// The challenger count is parsed as a whole number and handed to Apis.
				Apis.getInstance().setbattlycount(Integer.valueOf(info.getBattleTip()));
				adapter.notifyDataSetChanged();
				
				// Rebuilt from the new reply, so a message image or new ads replace the pages
				// shown before.
				initViewPager();
				"0".equals(Apis.userInfo.getWeekScore());
			}
			//扣除200豆
			if (result.getRequestKey().equals("903001") && result.getSt().equals("0")){
				// A successful 903001 reply is applied locally by taking 200 beans off the shown
				// total, for example "350" becomes "150".
				int temp_bean = Integer.valueOf(Apis.userInfo.getBean()) - 200;
				String str = Integer.toString(temp_bean);
				Apis.userInfo.setBean(str);
				usermoney.setText(str +"豆");
			}
			//登录成功
			if (result.getRequestKey().equals("901010") && result.getSt().equals("0")) {
				init((LoginInfo)result);
			}
		}
	}
	
	/**
	 * 判断是否是首次进入PK大厅
	 */
	public void isFisrtRun(){
		SharedPreferences preferences = getSharedPreferences("pkGame6.1_yingzhan", 0);
		Boolean first = preferences.getBoolean("FIRST", true);
		if (first) {
			preferences.edit().putBoolean("FIRST", false).commit();
			
			final Dialog dialog = new Dialog(PkHallActivity.this, getApplication()
					.getResources().getIdentifier("PKGameDialog", "style",
							getApplication().getPackageName()));

			String[] bnt_res = new String[1];
			String[] res = new String[2];

			bnt_res[0] = "开始PK之旅";
			res[0] = "亲，快来与其他玩家PK游戏成绩吧";
			res[1] = "获胜可提升你的排行名次哦";

			YingzhanDialogViewLayout layout = new YingzhanDialogViewLayout(
					PkHallActivity.this, 2, "欢迎来到PK大厅", bnt_res, new Button.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Starting the tour opens MainActivity as c01, the same code that
							// later makes the hall show a result dialog.
							Intent intent = new Intent(PkHallActivity.this,MainActivity.class);
							intent.putExtra("from", "c01");
							startActivity(intent);
							dialog.dismiss();
						}
					}, new Button.OnClickListener() {
						@Override
						public void onClick(View arg0) {
						}
					}, res);
			dialog.setContentView(layout.CreateView());
			dialog.show();
			WindowManager.LayoutParams apls = dialog.getWindow().getAttributes();

			DisplayMetrics dm = new DisplayMetrics();
			PkHallActivity.this.getWindowManager().getDefaultDisplay()
					.getMetrics(dm);

			apls.width = dm.widthPixels - (int) (getResources().getDisplayMetrics().density * 40);
			apls.height = WindowManager.LayoutParams.WRAP_CONTENT;

			dialog.getWindow().setAttributes(apls);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		score = getIntent().getStringExtra("score");
		returnInfo =(UploadReturnInfo) getIntent().getSerializableExtra("returnInfo");
		//来源页面
		from = getIntent().getStringExtra("from");
		// Either source means a result dialog should follow the first hall reply.
		if("c01".equals(from) || returnInfo != null){
			ishadShowDialog = true;
		}
		
		if (returnInfo != null) {
			isHighestScore = returnInfo.getIsHighestScore();
		}
		
		// 关联layout
		setContentView(getResId("pkhall_tom", "layout"));
		
		//用于展示是否要完善个人资料，默认显示
		iconFlogIv = (ImageView) findViewById(getApplication().getResources().getIdentifier("pkhall_icon_flag_imageview", "id", getApplication().getPackageName()));
		// Cleared here so the first onResume sends the hall query instead of finishing.
		finished=false;
		rankTv = (TextView) findViewById(getApplication().getResources().getIdentifier("myRankTextView", "id", getApplication().getPackageName()));
		upRankTimeTv = (TextView) findViewById(getApplication().getResources().getIdentifier("upRankTimesTextView", "id", getApplication().getPackageName()));
		goSequenceIv = (ImageView) findViewById(getApplication().getResources().getIdentifier("sequenceImageView", "id", getApplication().getPackageName()));
		goSequenceIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PkHallActivity.this, MainActivity.class);
				intent.putExtra("from", "c14");
				intent.putExtra("tag", true);
				startActivity(intent);
			}
		});
		leftBtn = (Button) findViewById(getApplication().getResources().getIdentifier("inflate_leftbtn", "id",getApplication().getPackageName()));
		rightBtn = (Button) findViewById(getApplication().getResources().getIdentifier("inflate_rightbtn", "id",getApplication().getPackageName()));
		titleTv = (TextView) findViewById(getApplication().getResources().getIdentifier("inflate_textView", "id",getApplication().getPackageName()));
		titleTv.setText("PK大厅");
		messageNotify = (ImageView) findViewById(getResId("message_notify", "id"));// 小红标
		leftBtn.setText("排行榜");
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PkHallActivity.this,PkRankingActivity.class);
				intent.putExtra("from", "c15");
				startActivity(intent);
			}
		});
		rightBtn.setText("消息");
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PkHallActivity.this, MessageActivity.class);
				intent.putExtra("from", "c16");
				intent.putExtra("isHasMsg", isHasMsg);
				startActivity(intent);
			}
		});
		
		findViewById((getResId("personInfo", "id")));
		userIcon = ((ImageView) findViewById(getResId("imageself", "id")));
		nickname = (TextView) findViewById(getResId("nickname", "id"));
		usermoney = (TextView) findViewById(getResId("money", "id"));
		advPager = (ViewPager) findViewById(getResId("pkhall_pager", "id"));
		group = (ViewGroup) findViewById(getResId("viewGroup", "id"));
		ImageView img_lingdou = (ImageView) findViewById(getResId("img_lingdou", "id"));
		img_lingdou.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Apis.getInstance().startExchangeGold();
			}
		});
		// Built before any reply of this instance arrives; info is static, so it may still hold a
		// reply from an earlier visit. This call also starts the carousel thread.
		initViewPager();
		//头像点击事件
		userIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//首先判断网络是否可用，
				if (WifiUtil.getNetworkState(PkHallActivity.this)==0) {
					CustomToast.showToast(PkHallActivity.this, "网络不给力，请检查一下网络吧", 3000);
					return;
				}
				
				Intent intent = new Intent(PkHallActivity.this, GauntletInfoViewActivity.class);
				intent.putExtra("from", "c09");
				from = "c23";
				startActivity(intent);
			}
		});

		// A missing key reads as "0" and gives 5 rows; any other value, an empty one included,
		// gives 6 with the games row last.
		String ishasgamedownlist = getSharedPreferences("pkgame_shared", 0).getString("ishasgamedownlist", "0");
		int lengthShowList = 5;

		if(!TextUtils.isEmpty(ishasgamedownlist) && ishasgamedownlist.equals("0")) {
			lengthShowList = 5;
		} else {
			lengthShowList = 6;
		}

		listView = (ListView) findViewById(getResId("course_list", "id"));
		//加载各项
		for (int i = 0; i < lengthShowList; i++) {
			PkhallListItem item = null;
			if(i==0){
				item = new PkhallListItem(Integer.toString(i), "应战",
						Integer.toString(0));
			}
			else if (i==1) {
				item = new PkhallListItem(Integer.toString(1), "挑战",
						Integer.toString(1));
			}
			else if (i==2) {
				item = new PkhallListItem(Integer.toString(2), "PK圈",
						Integer.toString(1));
			}
			else if (i==3) {
				item = new PkhallListItem(Integer.toString(3), "竞猜",
						Integer.toString(1));
			}
			else if(i==4){
				item = new PkhallListItem(Integer.toString(4), "我的战果",
						Integer.toString(0));
			}else if(i==5){
				item = new PkhallListItem(Integer.toString(5), "大家都在玩",
						Integer.toString(1));
			}
			else{
				item = new PkhallListItem(Integer.toString(i), " ",
						Integer.toString(1));
			}
			showList.add(item);
		}
		// The adapter shares showList, so badge changes made to its items show after
		// notifyDataSetChanged.
		adapter = new PKHallListAdapter(getBaseContext(), showList,
				getResId("pkhalllist_tom", "layout"));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listViewOnItemClickListener);
		/*接受本坑的点击*/
		cpin = getIntent().getStringExtra("cpActivityonClick");
		BaseActivity.addActivityFromList(PkHallActivity.this);
		AndroidSystemAllApp.getInstance().update(PkHallActivity.this);
	}

	//广告页切换时更新指示器
	@SuppressWarnings("deprecation")
	private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Sets the shared index so the carousel continues from the swiped page rather than
			// jumping back.
			what.getAndSet(arg0);
			// With a single page, imageViews may hold a null slot from the default banner, so the
			// dots are updated only when there are several pages.
			if (advPics.size() != 1) {
				for (int i = 0; i < imageViews.length; i++) {
					if (i == arg0) {
						imageViews[i].setBackgroundResource(getResId("banner_dian_focus", "drawable"));
					}else{
						imageViews[i].setBackgroundResource(getResId("banner_dian_blur", "drawable"));
					}
				}
			}
			if(advPosition!=arg0){
				advPosition = arg0;
			}
		}
	}

	//后台查询本地存储的我的战果数量
	class GetExNumThread extends Thread {
		@Override
		public void run() {
			DBHelper dbHelper = DBHelper.getInstance(PkHallActivity.this);
			sqlExploitsNum = dbHelper.queryBattleHistory().size();
			System.out.println(sqlExploitsNum);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//从DBHelper里面查询我的战果的结果
		new GetExNumThread().start();
		// The hall is queried only with a network and a uid. With a network and no uid it logs in
		// first: the 901010 reply reaches init, which queries the hall. Without a network the
		// blocking network dialog is shown instead.
		if (WifiUtil.getNetworkState(this)!=0 && !TextUtils.isEmpty(Apis.Uid)) {
			// Message version string stored by other screens, with the shown default when none is
			// saved, sent with the hall query.
			String messagelist_msgvsn = getSharedPreferences("pkgame_shared", 0).getString("message_messagelist_msgvsn", "2,0#0|3,0#0|4,0#0|5,0#0|6,0#0");
			// Recomputes the PK circle badge from the last reply on return, so it reads 0 right
			// after visiting that screen, which saved the count.
			for(Object object : showList){
				PkhallListItem pkhallListItem = (PkhallListItem) object;
				if (pkhallListItem.getName().equals("PK圈")) {
					if (info != null && !TextUtils.isEmpty(info.getNewfriendcount())) {
						int pkGroupGzFensiCount = Integer.parseInt(this.getSharedPreferences("pkgame_shared", 0).getString("PKGroupGzFensiCount", "0"));
						pkhallListItem.setCount((Integer.parseInt(info.getNewfriendcount()) - pkGroupGzFensiCount) + "");
						adapter.notifyDataSetChanged();
					}
				}
			}
			if (!finished) {
				if (cpin != null) {
					cpin.equals("");
				}
				//已登录状态下请求大厅数据
				MobileEduService.getInstance().queryPkHall(PkHallActivity.this, from, messagelist_msgvsn);
			}
			// When the finished flag inherited from BaseActivity is set, the hall closes instead
			// of refreshing, and the flag is reset.
			if (finished) {
				finish();
				finished=false;
			}
		} else if (WifiUtil.getNetworkState(this)!=0) {
			MobileEduService.getInstance().doLogin(PkHallActivity.this, PkHallActivity.this);
		} else {
			isHasUID();
		}
	}

	@Override
	protected void onPause() {
		// Clearing the flag means returning from another screen refreshes the hall without
		// repeating the result dialog.
		ishadShowDialog = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The carousel thread sees this flag and stops looping, at the latest after its current 5
		// s sleep.
		destroyed = true;
		super.onDestroy();
	}

	@Override
	public void onLeftButton() {
		Intent intent = new Intent(PkHallActivity.this,SequenceActivity.class);
		intent.putExtra("from", "c14");
		startActivity(intent);
	}

	@Override
	public void onRightButton() {
		Intent intent = new Intent(PkHallActivity.this,GauntletInfoViewActivity.class);
		intent.putExtra("from", "c13");
		startActivity(intent);
	}

	/**
	 * Shows a layout built elsewhere in the PKGameDialog style, blocks the back key, and sets the
	 * width to the screen width minus 40 density units.
	 */
	public void showDialog(YingzhanDialogViewLayout layout) {
		final Dialog dialog = new Dialog(this, getApplication().getResources().getIdentifier("PKGameDialog",
				"style", getApplication().getPackageName()));
		dialog.setContentView(layout.CreateView());
		/**
		 * 屏蔽返回键
		 */
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
				return true;
			}
		});
		dialog.show();
		WindowManager.LayoutParams apls = dialog.getWindow().getAttributes();

		DisplayMetrics dm = new DisplayMetrics();
		PkHallActivity.this.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		apls.width = dm.widthPixels - (int) (getResources().getDisplayMetrics().density * 40);
		apls.height = WindowManager.LayoutParams.WRAP_CONTENT;

		dialog.getWindow().setAttributes(apls);
	}
	
	@Override
	public void onError(String requestKey, Exception val) {
		super.onError(requestKey, val);
		// A failed login leaves no uid: the network dialog offers to try again.
		if ("901010".equals(requestKey) && (isHasUIDDialog == null || !isHasUIDDialog.isShowing())) {
			isHasUID();
		}
	}
}
