/*
 * Runs the guessing screen, where the user spends beans to bet on the outcome of battles, one
 * paged screen per battle. onCreate asks MobileEduService for the guess data, and the reply comes
 * back through handlerDisplay under request key "901130". initViewList then builds one pager page
 * per GuessInfo, in list order. Each page's list adapter calls onSelectBtnClick, which reads the
 * GuessInfo at the pager's current index and submits a guess. The "901140" reply deducts beans
 * locally, counts down lastNumber, and either advances with goNextView or ends with a closing
 * dialog. Returning from GuessResultActivity queries again for a single battle and sets
 * isSingleGuess.
 */
package com.norvavel.pkgame.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.adapter.GuessListViewAdapter;
import com.norvavel.pkgame.adapter.MyPagerAdatper;
import com.norvavel.pkgame.component.CustomToast;
import com.norvavel.pkgame.dialog.YingzhanDialogViewLayout;
import com.norvavel.pkgame.service.MobileEduService;
import com.norvavel.pkgame.service.download.DownloadFileManagerObserver;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.service.vo.ContestantListItem;
import com.norvavel.pkgame.service.vo.GuessInfo;
import com.norvavel.pkgame.service.vo.GuessParameter;
import com.norvavel.pkgame.service.vo.PKInfo;
import com.norvavel.pkgame.synimage.AsyncImage;
import com.norvavel.pkgame.util.WifiUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 战局竞猜
 */
public class GuessActivity extends BaseActivity {
    /**
     * Filled only by the "901130" reply in handlerDisplay and null until then; onSelectBtnClick
     * and downLoadGame index its list with the pager position.
     */
    PKInfo pkInfo;
    ViewPager myPager;
    private MyPagerAdatper myAdatper;
    private List viewList;
    private TranslateAnimation translateAnimation;
    /**
     * Guesses left before the closing dialog; initViewList resets it to the page count, and each
     * successful submit decrements it.
     */
    private int lastNumber = 3;
    boolean isClick = false;
    /**
     * Duration in milliseconds of the page slide animation.
     */
    long aimationLastTime = 500;
    int isSecondScrolled = 0;
    /**
     * Beans per guess; drives the balance check, the submitted usegold value, the reward text and
     * the local deduction after success.
     */
    private int guessCost = 200;
    /**
     * Replaced in onCreate by the "from" intent extra, which is null when the extra is absent, and
     * passed on to queryGuessData.
     */
    private String from = "";
    /**
     * Label of the last choice, set in onSelectBtnClick and shown in the success toast.
     */
    private String playerName = "";
    /**
     * Reassigned for every page, so it ends up holding the adapter of the last page built.
     */
    private GuessListViewAdapter adapter;
    /**
     * Set after a result comes back from GuessResultActivity; only changes the closing dialog's
     * title.
     */
    private boolean isSingleGuess = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layouts and ids in this class are resolved by name at runtime through getIdentifier,
        // which returns 0 when no resource has that name.
        setContentView(getApplication().getResources().getIdentifier(
				"guess_tom", "layout", getApplication().getPackageName()));

        from = getIntent().getStringExtra("from");
        myPager = (ViewPager) findViewById(getApplication()
                .getResources().getIdentifier("guess_pager", "id",
 				getApplication()
                .getPackageName()));
        myPager.setOnPageChangeListener(new MyOnPageChangeListener());

        // 设置动画
        translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        translateAnimation
                .setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setDuration(aimationLastTime);
        // Empty id asks for the full guess list; the answer arrives asynchronously in
        // handlerDisplay.
        MobileEduService.getInstance().queryGuessData(this, "", from);
        BaseActivity.addActivityFromList(this);
    }

    /**
     * position indexes the items of the GuessInfo on the current pager page; it is not checked
     * against the item count here.
     */
    public void onSelectBtnClick(int position, String playerid) {

        String game = "";
        String guessType = "";
        // A state of 0 is treated as no connection and gets the toast at the end.
        if (WifiUtil.getNetworkState(this) != 0) {
            if (isGoldEnough(guessCost)) {
                GuessParameter param = new GuessParameter();
                // The pager index doubles as the index into pkInfo's list, which holds because
                // initViewList adds pages in the same order.
                GuessInfo item = (GuessInfo) pkInfo.getGuessInfoList().get(
                        myPager.getCurrentItem());
                ContestantListItem contestant = (ContestantListItem) item.getItems().get(position);
                param.setBattleid(item.getBattleId());
                param.setBattleiItemId(contestant.getBattleItemId());
                param.setGuessid(item.getGuessId());
                param.setGuessitemid(contestant.getGuessItemId());
                guessType = item.getGuessType();
                param.setType(guessType);
                // Type "3" is the odd/even guess. Position 0 sends guesssingle "1" (odd) and
                // position 1 sends "0" (even); any other position leaves guesssingle unset and
                // keeps the previous playerName.
                if ("3".equals(guessType)) {
                    if (position == 0) {
                        param.setGuesssingle("1");
                        playerName = "单数";
                    } else if (position == 1) {
                        param.setGuesssingle("0");
                        playerName = "双数";

                    }
                } else {
                    param.setGuesssingle("");
                    // For contestant guesses the label is the chosen contestant's nickname, read
                    // through the same pager index.
                    playerName = ((ContestantListItem) ((GuessInfo) pkInfo.getGuessInfoList().get(myPager.getCurrentItem()))
                            .getItems().get(position)).getNickname();
                }

                param.setUsegold(guessCost + "");

                // 按竞猜类型选择游戏编号
                if ("3".equals(guessType)) {
                    game = "c40";
                } else if ("2".equals(guessType)) {
                    game = "c41";
                } else if ("1".equals(guessType)) {
                    game = "c42";
                }

                // The server reply comes back to handlerDisplay with request key "901140".
                MobileEduService.getInstance().submitGuessResult(this, game,
                        param);
            } else {
                String title = "豆不足";
                String leftBtnName = "去领豆";
                // Shortfall shown to the user, for example bean "150" with cost 200 gives "还需50豆";
                // a non-numeric bean string makes parseInt throw.
                String message = "还需"
                        + (guessCost - Integer.parseInt(Apis.userInfo.getBean()))
                        + "豆，可以通过以下方式赚取";
						
                // Type 2 dialog with one button, which opens GetGoldActivity and closes this
                // screen; the second listener has no action. Because the type is not 0, the back
                // key in showDialog also finishes the activity.
                final YingzhanDialogViewLayout dialogContent = new YingzhanDialogViewLayout(
                        GuessActivity.this,
                        2, title,
                            new String[] { leftBtnName }, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(GuessActivity.this,
                                    GetGoldActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    }, new String[] { message });
                showDialog(dialogContent);
            }

        } else {
            CustomToast.showToast(GuessActivity.this,
                    "网络没有连接，请检查网络后重试", 3000);
        }
    }

    /* 处理竞猜数据查询及竞猜结果提交的返回 */
    @Override
    public void handlerDisplay(BaseInfo mobileData) {

        // A missing user record is treated as a timeout and closes the screen before the reply is
        // looked at.
        if (Apis.userInfo == null) {
            Toast.makeText(GuessActivity.this,
                    "网络连接超时！请重新尝试连接", Toast.LENGTH_SHORT).show();
            finish();
        } else if (mobileData == null) {

        } else {
            if (mobileData != null
                    && mobileData.getRequestKey().equals("901130")) {
                pkInfo = (PKInfo) mobileData;
                if (pkInfo != null) {
                    // An empty guess list closes the screen, so initViewList never runs with zero
                    // pages.
                    if (pkInfo.getGuessInfoList().size() == 0) {
                        CustomToast.showToast(GuessActivity.this,
                                "目前没有竞猜局！请稍后在试", 3000);
                        this.finish();
                    } else {
                        initViewList(pkInfo);
                    }

                } else {

                    CustomToast.showToast(GuessActivity.this,
                            "网络连接超时！请重新尝试连接", 3000);
                    finish();
                }
            } else if (mobileData.getRequestKey().equals("901140")) {

                // st "0" means the guess was accepted.
                if ("0".equals(mobileData.getSt())) {
                    String title = "哇，已经竞猜3次了！";
                    if (isSingleGuess) {
                        title = "成功竞猜";
                    }

                    // Local balance update without a new query, for example "500" minus 200 gives
                    // "300".
                    int beansSub = Integer.parseInt(Apis.userInfo.getBean())
                            - guessCost;
                    Apis.userInfo.setBean(beansSub + "");
                    isClick = true;
                    // With three pages, the third accepted guess brings this to 0 and shows the
                    // closing dialog instead of advancing.
                    lastNumber--;
                    if (lastNumber != 0) {

                        CustomToast.showToast(GuessActivity.this, "选择"
                                + playerName + "成功", 3000);
                        goNextView(null);
                    } else {
                        // Type 1 dialog with two buttons: the first finishes the screen and the
                        // second opens GauntletInfoViewActivity. A non-zero type also lets the
                        // back key finish the activity.
                        final YingzhanDialogViewLayout dialogContent = new YingzhanDialogViewLayout(
                                GuessActivity.this,
                                1,
                                title,
                                new String[] { "返回大厅",
                                        "去挑战" },
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                finish();
                                            }
                                        }, new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {

                                                Intent intent = new Intent(
                                                        GuessActivity.this,
                                                        GauntletInfoViewActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }, new String[] { "我也下一封战书，让别人猜去吧！" });
                        showDialog(dialogContent);
                    }
                } else if ("1".equals(mobileData.getSt())
                        && "1".equals(mobileData.getMsg())) {
                    CustomToast
                            .showToast(GuessActivity.this, "竞猜已结束，请重新选择", 3000);
                    goNextView(null);
                }

            }

        }
    }

    /**
     * Waits about one second off the main thread, then posts message 0 to handler, whose case 0
     * takes no action.
     */
    private class RefreshViewThread extends Thread {

        public void run() {
            try {
                // If the sleep is interrupted, the trace is printed and the message is still sent.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Message msg = new Message();
            msg.what = 0;
            handler.sendMessage(msg);
        }
    }

    /**
     * Builds one page per GuessInfo in list order, which keeps pager index i matched with list
     * index i for later lookups.
     */
    final void initViewList(PKInfo pkInfo) {
        viewList = new ArrayList();

        for (int i = 0; i < pkInfo.getGuessInfoList().size(); ++i) {

            final GuessInfo item = (GuessInfo) pkInfo.getGuessInfoList().get(
                    i);

            /* 填充竞猜界面内容 */

            View view = View.inflate(GuessActivity.this, getApplication()
                    .getResources().getIdentifier("guess_item_tom", "layout",
                            getApplication().getPackageName()), null);
            TextView titleText = (TextView) view
                    .findViewById(getApplication()
                            .getResources().getIdentifier(
                                    "inflate_textView",
                                    "id",
                                    getApplication()
                                            .getPackageName()));
            Button leftBtn = (Button) view
                    .findViewById(getApplication()
                            .getResources().getIdentifier(
                                    "inflate_leftbtn",
                                    "id",
                                    getApplication()
                                            .getPackageName()));

            Button rightBtn = (Button) view
                    .findViewById(getApplication()
                            .getResources().getIdentifier(
                                    "inflate_rightbtn",
                                    "id",
                                    getApplication()
                                            .getPackageName()));
            TextView guessName = (TextView) view
                    .findViewById(getApplication()
                            .getResources().getIdentifier(
                                    "guess_name_textview",
                                    "id",
                                    getApplication()
                                            .getPackageName()));

            TextView battleNameTextView = (TextView) view
                    .findViewById(getApplication()
                            .getResources().getIdentifier(
                                    "battle_name_textview",
                                    "id",
                                    getApplication()
                                            .getPackageName()));

            TextView battleInfoTextView = (TextView) view
                    .findViewById(getApplication()
                            .getResources().getIdentifier(
                                    "battleInfo_textview",
                                    "id",
                                    getApplication()
                                            .getPackageName()));

            TextView gameTextView = (TextView) view
                    .findViewById(getApplication()
                            .getResources().getIdentifier(
                                    "game_name_textview",
                                    "id",
                                    getApplication()
                                            .getPackageName()));

            TextView awardTextView = (TextView) view
                    .findViewById(getApplication()
                            .getResources().getIdentifier(
                                    "guess_award_textview",
                                    "id",
                                    getApplication()
                                            .getPackageName()));

            TextView guessFlagTextView = (TextView) view
                    .findViewById(getApplication()
                            .getResources().getIdentifier(
                                    "guess_flag_textview",
                                    "id",
                                    getApplication()
                                            .getPackageName()));


            ImageView gameList = (ImageView) view
                    .findViewById(getApplication()
                            .getResources().getIdentifier(
                                    "go_list_textview",
                                    "id",
                                    getApplication()
                                            .getPackageName()));

            ImageView gameIcon = (ImageView) view
                    .findViewById(getApplication()
                            .getResources().getIdentifier(
                                    "game_icon_imageview",
                                    "id",
                                    getApplication()
                                            .getPackageName()));
            ListView guessListView = (ListView) view.findViewById(getApplication().getResources().getIdentifier("guess_item_listview","id",getApplication().getPackageName()));
            titleText.setText("战局竞猜");
            leftBtn.setText("大厅");
            // The "大厅" button closes the activity on every page.
            leftBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    GuessActivity.this.finish();

                }
            });
            rightBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });

            battleNameTextView.setText(item.getBattleName());
            // Captions depend on guess type: "1" asks who accepts first, "2" who scores highest,
            // and "3" odd or even.
            if ("1".equals(item.getGuessType())) {
                guessFlagTextView.setText("谁会先应战？");
                guessName.setText("猜谁最先应战？");
            } else if ("2".equals(item.getGuessType())) {
                guessName.setText("猜谁的分数最高？");
                guessFlagTextView.setText("战局选手");
            } else if ("3".equals(item.getGuessType())) {
                guessName.setText("猜战局总分是单数还是双数？");
                // This text is overwritten by the reward line set just below.
                battleInfoTextView.setText("猜猜是单还是双吧！");
                guessFlagTextView.setText("竞猜选项");
            }

            // Reward is the item count times the cost, for example 2 contestants times 200 gives
            // 400 beans.
            battleInfoTextView.setText(Html.fromHtml("猜对可得 <font color=\"#EE1E1E\">"
                    + (item.getItems().size() * guessCost)
                    + " </font>豆，竞猜需使用" + guessCost + "豆"));


            awardTextView.setText(Html
                    .fromHtml("他们正在玩-<font color=\"#EE1E1E\">"
                            + item.getGameName() + "</font>"));
            gameTextView
                    .setText(Html
                            .fromHtml("记得去 <font color=\"#000000\">我的战果</font> 查看是否猜对哦~"));
            // Opens the results screen with request code 0; onActivityResult acts on that code.
            gameList.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GuessActivity.this,
                            GuessResultActivity.class);
                    startActivityForResult(intent, 0);
                }
            });

            // Downloads the game of the page shown when tapped, because downLoadGame reads the
            // pager index rather than this loop's item.
            gameIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    GuessActivity.this.downLoadGame();
                }
            });

            loadImage(item.getGameIconUrl(), gameIcon);
            // Every list row's button goes through onSelectBtnClick, which reads the page and item
            // again from pkInfo.
            adapter = new GuessListViewAdapter(item,
                    new GuessListViewAdapter.MyButtonClickListener() {

                        @Override
                        public void onclick(int index, String userid) {
                            onSelectBtnClick(index, userid);
                        }
                    }, GuessActivity.this);
            guessListView.setAdapter(adapter);

            viewList.add(view);
        }

        // For example 4 pages allow 4 accepted guesses before the closing dialog.
        lastNumber = viewList.size();
        myAdatper = new MyPagerAdatper(viewList);
        myPager.setAdapter(myAdatper);

    }

    /**
     * Created on the main thread, so messages from RefreshViewThread are handled there.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A null or empty URL leaves the image unchanged. A drawable returned at once is applied
     * directly, and the callback applies one delivered later.
     */
    private void loadImage(String video_imgURl, final ImageView imageview) {
        if (video_imgURl != null && video_imgURl.length() > 0) {
            Drawable d = Apis.getInstance().asyncImage.LoadImage(video_imgURl,
                    new AsyncImage.ImageCallBack() {
                        @Override
                        public void loadimageback(Drawable d) {
                            imageview.setImageDrawable(d);
                        }
                    });
            if (d != null) {
                imageview.setImageDrawable(d);
            }
        }

    }

    /**
     * Every callback is empty; swiping only changes the current item, which onSelectBtnClick and
     * downLoadGame read.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }
    }

    /**
     * Inflates a separate page with the same title bar, where the right button opens a help dialog
     * instead of doing nothing.
     */
    public View getLastView() {
        View view = View.inflate(GuessActivity.this, getApplication()
                .getResources().getIdentifier("guess_item_lastview_tom",
                        "layout", getApplication().getPackageName()), null);
        TextView titleText = (TextView) view
                .findViewById(getApplication()
                        .getResources().getIdentifier(
                                "inflate_textView",
                                "id",
                                getApplication()
                                        .getPackageName()));
        Button leftBtn = (Button) view
                .findViewById(getApplication()
                        .getResources().getIdentifier(
                                "inflate_leftbtn",
                                "id",
                                getApplication()
                                        .getPackageName()));

        Button rightBtn = (Button) view
                .findViewById(getApplication()
                        .getResources().getIdentifier(
                                "inflate_rightbtn",
                                "id",
                                getApplication()
                                        .getPackageName()));

        titleText.setText("战局竞猜");
        leftBtn.setText("大厅");
        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GuessActivity.this.finish();

            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String leftBtnStr = "我知道了";

                // Plain Dialog styled "PKGameDialog"; the "我知道了" button dismisses it and the
                // second listener has no action.
                final Dialog dialog = new Dialog(GuessActivity.this,
                        getApplication().getResources().getIdentifier("PKGameDialog",
                                "style", getApplication().getPackageName()));
                dialog.setContentView(new YingzhanDialogViewLayout(
                        GuessActivity.this,
                        2, "帮助",
                        new String[] { leftBtnStr },
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                }, new String[] {
                    "1、每次竞猜使用200豆",
                    "2、猜中奖励=200豆*被猜人数" }).CreateView());
                dialog.show();
                // Window attributes are changed after show() and applied again with setAttributes.
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

                DisplayMetrics dm = new DisplayMetrics();
                GuessActivity.this.getWindowManager().getDefaultDisplay()
                        .getMetrics(dm);
                // 40 times the density comes off the screen width: 60 px at a density of 1.5,
                // 120 px at 3.
                lp.width = dm.widthPixels
                        - (int) (getResources().getDisplayMetrics().density * 40);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(lp);
            }
        });

        return view;

    }

    /**
     * dialog is optional; goNextView(null) is how handlerDisplay calls it.
     */
    public void goNextView(Dialog dialog) {

        if (dialog != null) {
            dialog.dismiss();
        }

        // Moves forward only when a later page exists. For example, on page 1 of 3 both pages 1
        // and 2 slide in and the pager moves to page 2.
        if (myPager.getCurrentItem() < viewList.size() - 1) {
            // indexOf of the element at the current index gives that same index, because each page
            // is a separate view.
            View animView = (View) viewList.get(viewList
                    .indexOf(viewList.get(myPager.getCurrentItem())));
            // One animation object is started on both views, so they slide with the same timing.
            animView.startAnimation(translateAnimation);

            View nextView = (View) viewList.get(viewList.indexOf(viewList
                    .get(myPager.getCurrentItem() + 1)));
            nextView.startAnimation(translateAnimation);

            myPager.setCurrentItem(myPager.getCurrentItem() + 1);

        } else {
                // On the last page with no guesses left, nothing happens; otherwise the delayed
                // message is started and isClick is cleared.
                if (lastNumber == 0) {
                } else {
                    new RefreshViewThread().start();
                    isClick = false;
                }
        }
    }

    /**
     * Balance must cover the cost exactly or more, for example "200" against 200 is true; a
     * non-numeric bean string makes parseInt throw.
     */
    public boolean isGoldEnough(int needBean) {

        return (Integer.parseInt(Apis.userInfo.getBean()) - needBean) >= 0;
    }

    public void showDialog(final YingzhanDialogViewLayout view) {

        Dialog web_dialog = new Dialog(GuessActivity.this,
                getApplication().getResources().getIdentifier("PKGameDialog",
                        "style", getApplication().getPackageName()));
        web_dialog.setContentView(view.CreateView());

        // Back dismisses the dialog, and any type other than 0 also closes the activity; returning
        // false lets the key event carry on.
        web_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    if (view.getType() != 0) {
                        GuessActivity.this.finish();
                    }
                }

                return false;
            }
        });
        web_dialog.show();
        WindowManager.LayoutParams lp = web_dialog.getWindow().getAttributes();

        DisplayMetrics dm = new DisplayMetrics();
        GuessActivity.this.getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        // Same width rule as the help dialog in getLastView.
        lp.width = dm.widthPixels
                - (int) (getResources().getDisplayMetrics().density * 40);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        web_dialog.getWindow().setAttributes(lp);
    }

    /**
     * Every download field is read from the GuessInfo at the myPager.getCurrentItem() index of pkInfo's list.
     * Files go into a "downgameload/" folder under the accessor's current directory.
     */
    final void downLoadGame() {
        // Without a network only a toast is shown and no download starts.
        if (WifiUtil.getNetworkState(GuessActivity.this) != 0) {

            String saveFile = Apis.getInstance().getFileAccessor()
                    .getCurrentDir()
                    + "downgameload/";

            // The URL, file name, display name and inner package name all come from the current
            // page's GuessInfo.
            Apis.getInstance().getDownManger()
                    .AddDownload(((GuessInfo) pkInfo.getGuessInfoList().get(myPager.getCurrentItem())).getGameUrl(),
                            saveFile,
                            apkFileName(((GuessInfo) pkInfo.getGuessInfoList().get(myPager.getCurrentItem())).getGameName()),
                            ((GuessInfo) pkInfo.getGuessInfoList().get(myPager.getCurrentItem())).getGameName(),
                            ((GuessInfo) pkInfo.getGuessInfoList().get(myPager.getCurrentItem())).getApkinnerpkgname(),
                            new DownloadFileManagerObserver() {

                                @Override
                                public void DownloadFileStart(int id) {

                                }

                                @Override
                                public void DownloadFileFinish(int id) {

                                    // A finished download reports "200" to the service; start and
                                    // error callbacks have no action.
                                    MobileEduService
                                            .getInstance()
                                            .doDownloadFinish(GuessActivity.this,
                                                    "200");
                                }

                                @Override
                                public void DownloadFileError(String error_msg,
                                                              int new_fileid) {

                                }
                            }, 0);

        } else {
            CustomToast.showToast(GuessActivity.this,
                    "网络没有连接，请检查网络后重试",
                    3000);
        }
    }

    private static String apkFileName(String gameName) {
        // Appends ".apk", and getName keeps only the part after the last separator, so "a/b"
        // becomes "b.apk".
        return new File(gameName + ".apk").getName();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful return from the results screen, opened with request code 0, triggers a
        // query.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                String id = data.getStringExtra("id");
                // Queries for the chosen id with an empty origin; the reply goes through
                // initViewList again, rebuilding the pages and resetting lastNumber.
                MobileEduService.getInstance().queryGuessData(this, id, "");
                // Set before the reply arrives, so the closing dialog for this query uses the
                // "成功竞猜" title.
                isSingleGuess = true;
            }
        }

    }
}
