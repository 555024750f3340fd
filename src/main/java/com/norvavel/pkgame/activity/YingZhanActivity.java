/*
 * Shows each pending challenge application as one page of a ViewPager and lets the player accept
 * it, paying beans either with this week's best score or with the score of a game played next.
 * onCreate builds the views and asks MobileEduService for the applications. handlerDisplay takes
 * the reply under key "901110" and builds the pages with initPagerView, and it takes the upload
 * reply under key "901100" for a best-score acceptance. The upload reply charges the cost, lowers
 * the remaining count lastNumber, updates the stored PK rank and picks a result dialog.
 * goNextView, RefreshViewThread and handler then slide to the next page or drop the last one.
 */
package com.norvavel.pkgame.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.adapter.MyPagerAdatper;
import com.norvavel.pkgame.adapter.YingZhanContestantListViewAdapter;
import com.norvavel.pkgame.component.CustomToast;
import com.norvavel.pkgame.dialog.MyDialog;
import com.norvavel.pkgame.dialog.YingzhanDialogViewLayout;
import com.norvavel.pkgame.service.MobileEduService;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.service.vo.ChallengeInfo;
import com.norvavel.pkgame.service.vo.PKInfo;
import com.norvavel.pkgame.service.vo.UploadReturnInfo;
import com.norvavel.pkgame.service.vo.UserInfo;
import com.norvavel.pkgame.util.TextUtil;
import com.norvavel.pkgame.util.WifiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 应战页面
 * 
 */
public class YingZhanActivity extends BaseActivity
{
	/** 用本周最高分应战 **/
	private static final int CHALLENGE_BY_WEEK_BEST_SCORE = 0;
	/** 玩下一局，用其成绩应战 **/
	private static final int CHALLENGE_BY_NEXT_SCORE = 1;
	private MyPagerAdatper adapter = null;

	private TranslateAnimation translateAnimation;

	private List viewList;

	/** 提示图 **/
	ImageView guideIv = null;

	/**
	 * Starts as an empty PKInfo and is replaced by the "901110" reply; every page, cost and battle
	 * id is read from its apply list by pager index.
	 */
	PKInfo info = new PKInfo();

	/**
	 * Replaced by the global Apis.userInfo on every handlerDisplay call, so bean checks use the
	 * latest global values.
	 */
	private UserInfo userInfo = new UserInfo();

	private String from;

	/**
	 * Number of applications not yet answered: set to the list size in initPagerView and lowered
	 * by one after each successful upload. At 0 the result dialogs offer leaving instead of
	 * continuing.
	 */
	private int lastNumber = 0;

	/** 引导页滑动次数 **/
	int isSecondScrolled = 0;

	ViewPager myPager = null;

	/** 动画执行后是否继续执行代码，避免点击过快 **/
	boolean isClick = false;

	/** 动画执行时间 **/
	long aimationLastTime = 500l;

	/**
	 * Accepts the application on the current page: checks beans, then network, then either saves
	 * the battle for a game played next or uploads the week score at once. A shortage opens a
	 * dialog instead.
	 */
	public void doClickFinish(int type)
	{
		// The cost string of the page under the pager is parsed as an int, so a non-numeric cost
		// throws NumberFormatException here.
		if (isGoldEnough(Integer.parseInt(info.getApplyInfoList().get(myPager.getCurrentItem()).getCost())))
		{
			// A network state of 0 is taken as offline, and nothing is submitted.
			if (WifiUtil.getNetworkState(this) != 0)
			{
				loadingDialog.setMessage("正在提交应战信息...");
				if (type == CHALLENGE_BY_NEXT_SCORE)
				{
					// Keeps the battle id and cost under "battleid" and "yingzhancost" before this
					// screen closes and the game starts.
					SharedPreferences pref = getSharedPreferences("pkgame6.1_yingzhan", MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();
					editor.putString("battleid", info.getApplyInfoList().get(myPager.getCurrentItem()).getBattleId());
					editor.putString("yingzhancost", info.getApplyInfoList().get(myPager.getCurrentItem()).getCost());
					editor.commit();
					finish();
					Apis.getInstance().startGame();
					finishActivity();
					finished = true;
				}
				else if (type == CHALLENGE_BY_WEEK_BEST_SCORE)
				{
					// The upload reply returns through handlerDisplay with request key "901100",
					// where the cost is charged and the result dialog chosen.
					MobileEduService.getInstance().uploadGameScore(YingZhanActivity.this, userInfo.getWeekScore(), info.getApplyInfoList().get(myPager.getCurrentItem()).getBattleId(), info.getApplyInfoList().get(myPager.getCurrentItem()).getCost(), "2", "c20");
				}
			}
			else
			{
				CustomToast.showToast(YingZhanActivity.this, "网络不给力，请检查一下网络吧", 3000);
			}

		}
		else
		{
			String[] buttonText =
			{ "去领豆" };
			// Shortfall is cost minus beans. Example: cost "30" with bean "10" shows 20.
			String[] tipMessage =
			{ "还需" + (Integer.parseInt(info.getApplyInfoList().get(myPager.getCurrentItem()).getCost()) - Integer.parseInt(userInfo.getBean())) + "豆，可以通过以下方式赚取" };
			showDialog(new YingzhanDialogViewLayout(YingZhanActivity.this, 2, "豆不足", buttonText, new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Apis.getInstance().startExchangeGold();
					finish();
				}
			}, new View.OnClickListener()
			{
				// The second button has an empty handler, so it does nothing.
				@Override
				public void onClick(View v)
				{
				}
			}, tipMessage));
		}

	}

	public void goNextView(final Dialog dialog)
	{
		if (dialog != null)
		{
			dialog.dismiss();
		}

		if (myPager.getCurrentItem() < viewList.size() - 1)
		{
			((View) viewList.get(myPager.getCurrentItem())).startAnimation(translateAnimation);
			((View) viewList.get(myPager.getCurrentItem() + 1)).startAnimation(translateAnimation);
			myPager.setCurrentItem(myPager.getCurrentItem() + 1);
		}
		else
		{
			if (lastNumber != 0)
			{
				RefreshViewThread refreshViewThread = new RefreshViewThread(0);
				refreshViewThread.start();
				isClick = false;
			}
		}
	}

	@Override
	public void handlerDisplay(BaseInfo baseInfo)
	{
		// A null global user means there is no session data, so the screen shows a timeout toast
		// and closes.
		userInfo = Apis.userInfo;

		if (userInfo == null)
		{
			Toast.makeText(YingZhanActivity.this, "网络连接超时！请重新尝试连接", Toast.LENGTH_SHORT).show();
			finish();
		}
		else if (null != baseInfo)
		{
			// "901110" is the application list reply; an empty or missing list closes the screen
			// with a toast.
			if (baseInfo.getRequestKey().equals("901110"))
			{
				info = (PKInfo) baseInfo;
				if (info != null)
				{
					if (info.getApplyInfoList() == null || info.getApplyInfoList().size() == 0)
					{
						Toast.makeText(YingZhanActivity.this, "目前无应战", Toast.LENGTH_SHORT).show();
						finish();
					}
					else
					{
						// The guide check runs before the pages are built, so on first use the
						// guide image is shown above them.
						isFisrtRun();
						initPagerView(info);
					}
				}
				else
				{
					Toast.makeText(YingZhanActivity.this, "网络连接超时！请重新尝试连接", Toast.LENGTH_SHORT).show();
					finish();
				}
			}
			else if (baseInfo.getRequestKey().equals("901100"))
			{
				// Status "0" is the only status that charges beans.
				if (baseInfo.getSt().equals("0"))
				{
					// 更新豆的数量
					UploadReturnInfo uploadReturnInfo = (UploadReturnInfo) baseInfo;
					// The cost of the current page's application. Example: 100 beans and a cost
					// of 20 leave 80.
					int gold = Integer.parseInt(Apis.userInfo.getBean()) - Integer.parseInt(info.getApplyInfoList().get(myPager.getCurrentItem()).getCost());

					Apis.userInfo.setBean(gold + "");
					isClick = true;
					// The application stays in the list, so page i keeps showing entry i.
					lastNumber--;
					// The hall's shared PKInfo gets the new remaining count as its battle tip
					// string.
					PkHallActivity.info.setBattleTip(Integer.toString(lastNumber));

					// 首次进入PK排行
					if (Integer.parseInt(getSharedPreferences("pkrank", MODE_PRIVATE).getString("rank", "0")) == 0 && uploadReturnInfo.getPkRank() != null)
					{
						// A stored rank of "0" means no rank was saved yet, so the first returned
						// rank is saved and shown as a first entry into the ranking.
						getSharedPreferences("pkrank", MODE_PRIVATE).edit().putString("rank", uploadReturnInfo.getPkRank()).commit();
						MyDialog dialog = new MyDialog(this);

						dialog.setTitle("恭喜你，获胜了！");
						dialog.setClickListener(new MyDialog.DialogClickListener()
						{
							public void onclickRightBtn()
							{
								Intent intent = new Intent(YingZhanActivity.this, SequenceActivity.class);
								startActivity(intent);
								finish();
							}

							public void onclickLeftBtn()
							{
								finish();
							}
						});

						dialog.setContents(new CharSequence[]
						{ "获得" + uploadReturnInfo.getBattleAward() + "豆", "PK排行：入榜成功" });

						dialog.setIsHighest(uploadReturnInfo.getIsHighestScore());
						dialog.setTitleCenter(true);
						dialog.setLeftBtnText("返回大厅");
						dialog.setRightBtnText("看看排名");
						dialog.showMyDialog();

						dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
						{

							public boolean onKey(DialogInterface d, int keyCode, KeyEvent event)
							{
								// Consumes only the first back press, so back does not close this
								// result dialog; one of its buttons has to be used. The same key
								// listener is set on every result dialog below.
								if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
								{
									return true;
								}
								return false;
							}
						});
					}
					else
					{

						// 排行榜上升成功
						int ranking = 0;
						// A smaller rank number is higher. Example: stored "12" and returned "8"
						// give 4, and that gain is shown in red. With no returned rank the gain
						// stays 0.
						if (uploadReturnInfo.getPkRank() != null)
						{
							ranking = Integer.parseInt(getSharedPreferences("pkrank", MODE_PRIVATE).getString("rank", "0")) - Integer.parseInt(uploadReturnInfo.getPkRank());
							getSharedPreferences("pkrank", MODE_PRIVATE).edit().putString("rank", uploadReturnInfo.getPkRank()).commit();
						}

						// Only a real rise in rank gets this dialog; otherwise the game result
						// decides which dialog appears.
						if (ranking > 0)
						{
							MyDialog dialog = new MyDialog(this);

							dialog.setTitle("恭喜你，获胜了！");
							dialog.setClickListener(new MyDialog.DialogClickListener()
							{
								public void onclickRightBtn()
								{
									Intent intent = new Intent(YingZhanActivity.this, SequenceActivity.class);
									startActivity(intent);
									finish();
								}

								public void onclickLeftBtn()
								{
									finish();
								}
							});

							dialog.setContents(new CharSequence[]
							{ "获得" + uploadReturnInfo.getBattleAward() + "豆", Html.fromHtml("PK排行：提升了<font color=\"#ff0000\">" + ranking + "</font>名") });
							
							dialog.setIsHighest(uploadReturnInfo.getIsHighestScore());
							dialog.setTitleCenter(true);
							dialog.setLeftBtnText("返回大厅");
							dialog.setRightBtnText("看看排名");
							dialog.showMyDialog();
							dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
							{

								public boolean onKey(DialogInterface d, int keyCode, KeyEvent event)
								{
									if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
									{
										return true;
									}
									return false;
								}
							});
						}
						else
						{
							// isGameFinish "1" means the match has a result and isWin tells win
							// from loss. Otherwise the other players are still playing.
							if ("1".equals(uploadReturnInfo.getIsGameFinish()))
							{
								// 完成游戏
								if ("1".equals(uploadReturnInfo.getIsWin()))
								{
									// 胜利
									if (lastNumber == 0)
									{
										MyDialog dialog = new MyDialog(this);
										dialog.setTitle("恭喜你，获胜了！");
										dialog.setClickListener(new MyDialog.DialogClickListener()
										{
											public void onclickRightBtn()
											{
												Intent intent = new Intent(YingZhanActivity.this, GauntletInfoViewActivity.class);
												startActivity(intent);
												finish();
											}

											public void onclickLeftBtn()
											{
												finish();
											}
										});

										dialog.setContents(new CharSequence[]
										{ "获得" + uploadReturnInfo.getBattleAward() + "豆", "攒够豆子将来可兑换奖品哦！" });
										dialog.setIsHighest(uploadReturnInfo.getIsHighestScore());
										dialog.setLeftBtnText("返回大厅");
										dialog.setTitleCenter(true);
										dialog.setRightBtnText("去挑战");
										dialog.showMyDialog();

										dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
										{

											public boolean onKey(DialogInterface d, int keyCode, KeyEvent event)
											{
												if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
												{
													return true;
												}
												return false;
											}
										});
									}
									else
									{
										MyDialog dialog = new MyDialog(this);
										dialog.setTitle("恭喜你，获胜了！");
										dialog.setClickListener(new MyDialog.DialogClickListener()
										{
											public void onclickRightBtn()
											{
												// Closes the dialog and moves to the next
												// application page.
												goNextView(dialog);
											}

											public void onclickLeftBtn()
											{
												finish();
											}
										});

										dialog.setContents(new CharSequence[]
										{ "获得" + uploadReturnInfo.getBattleAward() + "豆", "攒够豆子将来可兑换奖品哦！" });
										dialog.setIsHighest(uploadReturnInfo.getIsHighestScore());
										dialog.setTitleCenter(true);
										dialog.setLeftBtnText("返回大厅");
										dialog.setRightBtnText("继续应战");
										dialog.showMyDialog();

										dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
										{

											public boolean onKey(DialogInterface d, int keyCode, KeyEvent event)
											{
												if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
												{
													return true;
												}
												return false;
											}
										});
									}
								}
								else
								{
									// 失败
									MyDialog dialog = new MyDialog(this);

									dialog.setTitle("败北");
									dialog.setClickListener(new MyDialog.DialogClickListener()
									{
										public void onclickRightBtn()
										{
											// Losing offers a new game at once; finished is set
											// before this screen closes.
											Apis.getInstance().startGame();
											finished = true;
											finish();
										}

										public void onclickLeftBtn()
										{
											finish();
										}
									});

									dialog.setContents(new CharSequence[]
									{ "很可惜，离胜利就差一点点", "你还需练一练哦，马上玩游戏提高分数！" });

									dialog.setIsHighest(uploadReturnInfo.getIsHighestScore());
									dialog.setLeftBtnText("返回大厅");
									dialog.setRightBtnText("玩游戏");
									dialog.setTitleCenter(true);
									dialog.showMyDialog();

									dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
									{

										public boolean onKey(DialogInterface d, int keyCode, KeyEvent event)
										{
											if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
											{
												return true;
											}
											return false;
										}
									});
								}

							}
							else if (lastNumber == 0)
							{
								// 未结束比赛
								MyDialog dialog = new MyDialog(this);

								dialog.setTitle("应战成功");
								dialog.setClickListener(new MyDialog.DialogClickListener()
								{
									public void onclickRightBtn()
									{
										Intent intent = new Intent(YingZhanActivity.this, MyExploitsActivity.class);
										startActivity(intent);
										finish();
									}

									public void onclickLeftBtn()
									{
										finish();
									}
								});

								dialog.setContents(new CharSequence[]
								{ "其他玩家正在游戏中，请耐心等待", "在我的战果中可查看比赛结果" });
								dialog.setIsHighest(uploadReturnInfo.getIsHighestScore());
								dialog.setTitleCenter(true);
								dialog.setLeftBtnText("返回大厅");
								dialog.setRightBtnText("我的战果");
								dialog.showMyDialog();

								dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
								{

									public boolean onKey(DialogInterface d, int keyCode, KeyEvent event)
									{
										if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
										{
											return true;
										}
										return false;
									}
								});
							}
							else
							{
								MyDialog dialog = new MyDialog(this);
								dialog.setTitle("应战成功");
								dialog.setClickListener(new MyDialog.DialogClickListener()
								{
									public void onclickRightBtn()
									{
										goNextView(dialog);
									}

									public void onclickLeftBtn()
									{
										finish();
									}
								});

								dialog.setContents(new CharSequence[]
								{ "其他玩家正在游戏中，请耐心等待", "在我的战果中可查看比赛结果" });
								dialog.setIsHighest(uploadReturnInfo.getIsHighestScore());
								dialog.setTitleCenter(true);
								dialog.setLeftBtnText("返回大厅");
								dialog.setRightBtnText("继续应战");
								dialog.showMyDialog();

								dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
								{

									public boolean onKey(DialogInterface d, int keyCode, KeyEvent event)
									{
										if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
										{
											return true;
										}
										return false;
									}
								});
							}
						}

					}
				}
				else
				{
					Toast.makeText(YingZhanActivity.this, "应战失败，请检查一下网络吧", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Builds one inflated page per application and puts them all into a new adapter. It is also
	 * called after the book list returns, which rebuilds every page and resets lastNumber.
	 */
	public void initPagerView(PKInfo pkInfo)
	{
		viewList = new ArrayList();// 将要分页显示的View装入数组中

		for (int i = 0; i < info.getApplyInfoList().size(); i++)
		{
			// Layouts and ids are looked up by name at run time; getIdentifier returns 0 when a
			// name is missing.
			View view = View.inflate(YingZhanActivity.this, getApplication().getResources().getIdentifier("pkyingzhan_item_tom", "layout", getApplication().getPackageName()), null);

			TextView inflate_textView = (TextView) view.findViewById(getApplication().getResources().getIdentifier("inflate_textView", "id", getApplication().getPackageName()));
			Button inflate_leftBtn = (Button) view.findViewById(getApplication().getResources().getIdentifier("inflate_leftbtn", "id", getApplication().getPackageName()));
			Button inflate_rightBtn = (Button) view.findViewById(getApplication().getResources().getIdentifier("inflate_rightbtn", "id", getApplication().getPackageName()));

			TextView flagTextView = (TextView) view.findViewById(getApplication().getResources().getIdentifier("textView_yingzhan_item_flag", "id", getApplication().getPackageName()));

			ImageView imageView_yingzhan_item_list = (ImageView) view.findViewById(getApplication().getResources().getIdentifier("imageView_yingzhan_item_list", "id", getApplication().getPackageName()));

			// 开始游戏按键
			Button playGameBtn = (Button) view.findViewById(getApplication().getResources().getIdentifier("yingzhan_playgame_btn", "id", getApplication().getPackageName()));

			// 用本周最高分应战按键
			Button usePkScoreBtn = (Button) view.findViewById(getApplication().getResources().getIdentifier("yingzhan_usebestscore_btn", "id", getApplication().getPackageName()));

			// 应战书名称
			TextView yingzhan_challengeBookName = (TextView) view.findViewById(getApplication().getResources().getIdentifier("textView_yingzhan_challengeBookName", "id", getApplication().getPackageName()));

			// 胜者奖励
			TextView textView_yingzhan_reward = (TextView) view.findViewById(getApplication().getResources().getIdentifier("textView_yingzhan_reward", "id", getApplication().getPackageName()));

			// 剩余时间
			TextView yingzhan_challengeLastTime = (TextView) view.findViewById(getApplication().getResources().getIdentifier("textView_yingzhan_chanllengeLastTime", "id", getApplication().getPackageName()));

			// 应战消耗
			TextView yingzhan_chanllengeExpend = (TextView) view.findViewById(getApplication().getResources().getIdentifier("textView_yingzhan_challengeExpend", "id", getApplication().getPackageName()));

			// 正在挑战你的玩家
			TextView challengerNumberTextView = (TextView) view.findViewById(getApplication().getResources().getIdentifier("textView_girdview_challengerNumber", "id", getApplication().getPackageName()));

			ListView yingzhan_contestant_listview = (ListView) view.findViewById(getApplication().getResources().getIdentifier("yingzhan_contestant_listview", "id", getApplication().getPackageName()));

			inflate_textView.setText("应战");
			inflate_leftBtn.setText("大厅");
			// Both title buttons simply close this screen.
			inflate_leftBtn.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					finish();
				}
			});
			inflate_rightBtn.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					finish();
				}
			});

			// Every page shows the same count, the list size at build time.
			flagTextView.setText("剩" + info.getApplyInfoList().size() + "局");
			yingzhan_challengeBookName.setText(info.getApplyInfoList().get(i).getName());

			textView_yingzhan_reward.setText(Html.fromHtml("胜者奖励<font color=\"#FF0000\">" + info.getApplyInfoList().get(i).getAward() + "</font>豆"));

			info.getApplyInfoList().get(i).getOwner();

			yingzhan_challengeLastTime.setText(TextUtil.getEndTime(info.getApplyInfoList().get(i).getRemainTime()));

			info.getApplyInfoList().get(i).getRemainTime();
			yingzhan_chanllengeExpend.setText("应战需消耗" + info.getApplyInfoList().get(i).getCost() + "豆");

			// Falls back to the fixed "nearby" text when Apis.area is null, empty or the literal
			// string "null".
			if (Apis.area != null && !"".equals(Apis.area) && !"null".equals(Apis.area))
				challengerNumberTextView.setText(Html.fromHtml("<font color=\"#ff0000\">" + Apis.area + "</font> 的玩家正在挑战你"));
			else
				challengerNumberTextView.setText(Html.fromHtml("<font color=\"#ff0000\">附近</font> 的玩家正在挑战你"));

			yingzhan_contestant_listview.setAdapter(new YingZhanContestantListViewAdapter(YingZhanActivity.this, info.getApplyInfoList().get(i).getContestantList()));

			imageView_yingzhan_item_list.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// Sends the whole PKInfo to the book list under request code 1, which
					// onActivityResult handles.
					Intent intent = new Intent(YingZhanActivity.this, YingzhanChallengeBookListActivity.class);

					Bundle bundle = new Bundle();// 创建Bundle对象
					bundle.putSerializable("pkInfo", info);// 装入数据
					intent.putExtras(bundle);// 把Bundle塞入Intent里面

					startActivityForResult(intent, 1);
				}
			});

			// Shows the week score on the button that uploads it.
			usePkScoreBtn.setText("用本周最高分应战\n(" + Apis.userInfo.getWeekScore() + ")");
			usePkScoreBtn.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					doClickFinish(CHALLENGE_BY_WEEK_BEST_SCORE);
				}
			});

			playGameBtn.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					doClickFinish(CHALLENGE_BY_NEXT_SCORE);
				}
			});

			viewList.add(view);
		}
		// Resets the remaining count to the full list, also when pages are rebuilt.
		lastNumber = info.getApplyInfoList().size();
		adapter = new MyPagerAdatper(viewList);
		myPager.setAdapter(adapter);
	}

	public void initView()
	{
		// Must run after setContentView in onCreate, because the pager and guide image are looked
		// up in that layout.
		myPager = (ViewPager) findViewById(getApplication().getResources().getIdentifier("pager", "id", getApplication().getPackageName()));
		guideIv = (ImageView) findViewById(getApplication().getResources().getIdentifier("imageView_guide_pic", "id", getApplication().getPackageName()));

		 guideIv.setScaleType(ImageView.ScaleType.FIT_XY);
		// A tap on the guide image hides it for good on this screen.
		guideIv.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				guideIv.setVisibility(View.GONE);
			}
		});

		// Slides a view in from one own width to the right to its place, over aimationLastTime
		// (500 ms) with ease-in and ease-out.
		translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);// 平移动画

		translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		translateAnimation.setDuration(aimationLastTime);

		// 设置监听器
		myPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}

			@Override
			public void onPageScrolled(int pos, float offset, int total)
			{

			}

			@Override
			public void onPageSelected(int position)
			{
				// Counts page selections up to 2 and then stops counting.
				if (isSecondScrolled <= 1)
				{
					isSecondScrolled++;
				}
			}
		});
	}

	/**
	 * Runs on the main thread and removes the page whose index RefreshViewThread sends in arg1,
	 * then refreshes the pager.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				isClick = true;
				viewList.remove(msg.arg1);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	public void isFisrtRun()
	{
		// The "FIRST" flag defaults to true and is set to false right away, so the guide image
		// shows only on the first list load.
		SharedPreferences preferences = getSharedPreferences("pkGame6.1_yingzhan", MODE_PRIVATE);
		Boolean isFirstRun = preferences.getBoolean("FIRST", true);
		if (isFirstRun)
		{
			preferences.edit().putBoolean("FIRST", false).commit();
			guideIv.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Parses the current bean string; a cost equal to the beans is still enough. Example: 50 beans
	 * and cost 50 give true.
	 */
	public boolean isGoldEnough(int cost)
	{
		int gold = Integer.parseInt(userInfo.getBean());

		if ((gold - cost) >= 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only a RESULT_OK return from the book list (request code 1) rebuilds the pages and jumps
		// to the chosen "index", default 0.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
			case 1:
				initPagerView(info);
				myPager.setCurrentItem(data.getIntExtra("index", 0));
				break;
			}
		}
	}

	/**
	 * Sets the layout and views before querying, so the pager exists when the reply reaches
	 * handlerDisplay.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(getApplication().getResources().getIdentifier("pkyingzhan_tom", "layout", getApplication().getPackageName()));

		initView();

		loadingDialog.setMessage("正在加载战书...");

		// The "from" extra from the starting Intent is passed on to the query.
		MobileEduService.getInstance().queryPkApply(YingZhanActivity.this, getIntent().getStringExtra("from"));

	}

	/**
	 * 更新窗口
	 */
	class RefreshViewThread extends Thread
	{
		/**
		 * 0 means wait for the slide animation, then remove the current page; any other value does
		 * nothing.
		 */
		int type = 0;

		public RefreshViewThread(int t)
		{
			type = t;
		}

		public void run()
		{
			Message msg = new Message();

			switch (type)
			{
			case 0:
				try
				{
					// 等待动画结束
					Thread.sleep(aimationLastTime);
				}
				catch (InterruptedException e)
				{
				}
				msg.what = 0;
				// Read after the wait, so it names the page still shown when the 500 ms are over.
				msg.arg1 = myPager.getCurrentItem();
				handler.sendMessage(msg);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Shows the guide picture full screen in a dialog; the pager is set clickable while it shows
	 * and back to not clickable when the picture is tapped.
	 */
	public void showGuideView(Context context)
	{
		final Dialog dialog = new Dialog(context, getApplication().getResources().getIdentifier("Dialog_Fullscreen", "style", getApplication().getPackageName()));

		ImageView imageView = new ImageView(context);

		 imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		myPager.setClickable(true);

		imageView.setImageResource(getApplication().getResources().getIdentifier("pkyingzhan_guide", "drawable", getApplication().getPackageName()));
		imageView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				myPager.setClickable(false);
				dialog.dismiss();
			}
		});

		dialog.setContentView(imageView);

		dialog.show();
	}

	/**
	 * Shows a YingzhanDialogViewLayout in a dialog nearly as wide as the screen. Back dismisses it
	 * and also closes this screen unless the layout's type is 0.
	 */
	public void showDialog(final YingzhanDialogViewLayout dialogViewLayout)
	{
		final Dialog dialog = new Dialog(YingZhanActivity.this, getApplication().getResources().getIdentifier("PKGameDialog", "style", getApplication().getPackageName()));
		dialog.setContentView(dialogViewLayout.CreateView());

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				if (keyCode == KeyEvent.KEYCODE_BACK)
				{
					dialog.dismiss();

					if (dialogViewLayout.getType() != 0)
					{
						finish();
					}
				}
				// Returning false lets the back key go on to normal handling after the dialog is
				// dismissed.
				return false;
			}
		});

		dialog.show();
		// The window size is set after show(), with the height wrapping its content.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		DisplayMetrics d = new DisplayMetrics(); // 获取屏幕尺寸
		getWindowManager().getDefaultDisplay().getMetrics(d);
		// Width is the screen width minus 40 times the density. Example: 1080 px at density 3.0
		// gives 960. At density 1.5, 60 px are taken off.
		lp.width = d.widthPixels - (int) (getResources().getDisplayMetrics().density * 40);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 可设置绝对值
		dialog.getWindow().setAttributes(lp);
	}
}
