/*
 * Shows three paged list tabs, each a pull-to-refresh list with its own adapter, page counter and
 * saved scroll position, filled by paged requests through MobileEduService. onCreate builds the
 * pages, asks for the first page of tab 0, and waits until the title area is measured before it
 * adds the sliding title indicator. Replies arrive in handlerDisplay, which uses the request key
 * to pick the list, appends the reply and advances that tab's page counter only when items came
 * back. The field flag holds the current tab and is shared by the scroll listener, the
 * refresh-spinner handling and the bottom button. The bottom button opens a challenge screen
 * listing the players checked in tab 1 or tab 2.
 */
package com.norvavel.pkgame.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.adapter.MyPagerAdatper;
import com.norvavel.pkgame.component.CustomToast;
import com.norvavel.pkgame.pullToFresh.PullToRefreshBase.OnRefreshListener;
import com.norvavel.pkgame.pullToFresh.PullToRefreshListView;
import com.norvavel.pkgame.service.MobileEduService;
import com.norvavel.pkgame.service.download.DownloadFileManagerObserver;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.service.vo.ChallengeInfo;
import com.norvavel.pkgame.service.vo.ContestantListItem;
import com.norvavel.pkgame.service.vo.PKGroupInfo;
import com.norvavel.pkgame.service.vo.PkGroupTzInfo;
import com.norvavel.pkgame.service.vo.PkGroupTzItemInfo;
import com.norvavel.pkgame.util.AndroidSystemAllApp;
import com.norvavel.pkgame.util.WifiUtil;

import java.util.ArrayList;
import java.util.List;

public class PKGroupActivity extends BaseActivity {


    /**
     * Replaced in onCreate by the package-name list returned by AndroidSystemAllApp.
     */
    List mlistAppInfo = new ArrayList();

    /**
     * Page size passed with every list request.
     */
    int NUMS = 8;

    /**
     * Next page to ask for, per tab; while a counter is 1 the next reply for that tab is treated
     * as its first page.
     */
    int gzPageNums = 1;
    int tzPageNums = 1;
    int yzPageNums = 1;
    //页卡
    ViewPager viewPager;


    private RelativeLayout layout;

    AlphaAnimation na;

    // 关注
    RelativeLayout rlGz; // 关注点击区域
    PullToRefreshListView listViewGuanzhu;
    private GzAdapter gzAdapter;
    ListView gzListView;
    /**
     * Each element is one whole reply (a PKGroupInfo page), not one row; the adapter gets the list
     * of pages.
     */
    private List gzList = new ArrayList();
    /**
     * Read from the "pkgame_shared" preferences in onCreate, with "0" when nothing is stored.
     */
    String newestGzItemId = "";
    /**
     * First visible position and that row's top offset in pixels, saved when scrolling stops and
     * reapplied after a later page loads; the tz and yz pairs below work the same way.
     */
    int gzScrollPos, gzScrollTop;
    // 挑战
    private TextView tvTz; // 挑战过的点击区域
    PullToRefreshListView listViewTiaozhan;
    TzAdapter tzAdapter;
    ListView tzListView;
    List tzList = new ArrayList();
    int tzScrollPos, tzScrollTop;
    // moveView 上文字
    TextView tv_front;
    // 应战
    private TextView tvYz; // 应战过的点击区域
    PullToRefreshListView listViewYingzhan;
    YzAdapter yzAdapter;
    ListView yzListView;
    List yzList = new ArrayList();
    int yzScrollPos, yzScrollTop;
    // 按钮区域移动view
    View moveView;
    /**
     * 0:关注 1:挑战 2:应战
     **/
    int flag = 0;
    // 大厅消息
    String isHasMsg;
    // 是否是下拉刷新
    boolean isPullToFresh=false;
    /**
     * Read again from the layoutGz width before each indicator move; the indicator's x targets are
     * 0, avg_width and 2*avg_width, so a width of 240 sends it to 480 for tab 2.
     */
    int avg_width; // 关注 、 挑战 、应战 默认 三个 平分宽度。

    Button btn;

    int requestCodeForFriendInfo = 1;

    /**
     * The pre-draw listener fires before every frame, so this flag keeps initViews to a single
     * run.
     */
    boolean hasMeasured=false; // 测量 ui 宽度是否完成

    boolean isShowing = false;

    private OnClickListener onClickListener = new OnClickListener() {
        // This listener's own record of the indicator's x; the page listener keeps a separate one
        // in the field start, and both animate the same moveView.
        int startX;
        @Override
        public void onClick(View v) {
            // Read on each click so the slide distance follows the current layout width.
            avg_width = findViewById(getResId("layoutGz","id")).getWidth();
            int guanzhu = getResId("layoutGz", "id");
            int tiaozhan = getResId("tiaozhan", "id");
            int yingzhan = getResId("yingzhan", "id");
            if (v.getId() == guanzhu) {
                moveFrontBg(moveView, startX, 0, 0, 0);
                startX = 0;
                tv_front.setText("关注");
            } else if (v.getId() == tiaozhan) {
                moveFrontBg(moveView, startX, avg_width, 0, 0);
                startX = avg_width;
                tv_front.setText("挑战过的");
            } else if (v.getId() == yingzhan) {
                moveFrontBg(moveView, startX, avg_width*2, 0, 0);
                startX = avg_width*2;
                tv_front.setText("应战过的");
            }
            // Tags "0", "1" and "2" are set in initViews and match the page order; a page change
            // also triggers pageListener.onPageSelected, which animates the indicator from its own
            // start.
            viewPager.setCurrentItem(Integer.parseInt(v.getTag().toString()));
        }
    };

    /**
     * One instance serves all three lists; it picks which list to save from flag, not from the
     * view argument.
     */
    private OnScrollListener scrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Saving only when scrolling stops records where the user came to rest, not every
            // intermediate frame.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                if (flag == 0) { //---------------------------- 关注
                    gzScrollPos = gzListView.getFirstVisiblePosition();

                    View v = gzListView.getChildAt(0);
                    // An empty list has no child, so the offset falls back to 0.
                    gzScrollTop = (v == null) ? 0 : v.getTop();
                } else if (flag == 1) { // -----------------挑战
                    tzScrollPos = tzListView.getFirstVisiblePosition();

                    View v = tzListView.getChildAt(0);
                    tzScrollTop = (v == null) ? 0 : v.getTop();
                } else { // --------------------------------应站
                    yzScrollPos = yzListView.getFirstVisiblePosition();

                    View v = yzListView.getChildAt(0);
                    yzScrollTop = (v == null) ? 0 : v.getTop();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
        }
    };

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(getResId("pk_group_activity", "layout"));

        viewPager = (ViewPager) findViewById(getResId("viewpager", "id"));
        // Building the pages also creates the three adapters and list views that pageListener and
        // handlerDisplay use later.
        MyPagerAdatper pagerAdapter = new MyPagerAdatper(
                PKGroupActivity.this, initAdapterPaperView());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageListener);
        rlGz = (RelativeLayout) findViewById(getResId("layoutGz", "id"));

        // Before layout the measured width is 0, so the indicator is sized on the first pre-draw;
        // until then moveView and tv_front are still null.
        ViewTreeObserver vto = rlGz.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                if(hasMeasured == false) {
                    int width = rlGz.getMeasuredWidth();
                    initViews(width);
                    hasMeasured = true;
                }
                // Returning true lets the pending draw go ahead.
                return true;
            }
        });

        btn = (Button) findViewById(getResId("btn", "id"));
        TextView title = (TextView) this.findViewById(getApplication()
                .getResources()
                .getIdentifier("inflate_textView", "id",
                        getApplication().getPackageName()));
        title.setText("PK圈");

        mlistAppInfo = AndroidSystemAllApp.getInstance().getAllAppPackName(this);

        // 当前tab 关注
        MobileEduService.getInstance().pkGroupGzList(PKGroupActivity.this,
                "c43", gzPageNums, NUMS,
                1);

        ImageView notify = (ImageView) findViewById(getResId("message_notify","id"));
        SharedPreferences sp = getSharedPreferences("pkgame_shared",0);
        // This id stays "0" unless the preferences hold a value.
        newestGzItemId = sp.getString("newestGzItemId", "0");
        isHasMsg = getIntent().getStringExtra("isHasMsg");
        // The notice icon shows only when the "isHasMsg" extra is "1"; the same extra is passed on
        // to MessageActivity by the right button.
        if(isHasMsg.equals("1")){
            notify.setVisibility(View.VISIBLE);
        }

        Button btnLeft = (Button) this.findViewById(getApplication()
                .getResources()
                .getIdentifier("inflate_leftbtn", "id",
                        getApplication().getPackageName()));
        btnLeft.setText("大厅");
        btnLeft.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(PKGroupActivity.this,
                        PkHallActivity.class);
                intent.putExtra("from", "c36");
                startActivity(intent);
                // Finishing after the hall starts removes this screen from the back stack.
                finish();
            }
        });

        Button btnRight = (Button) this.findViewById(getApplication()
                .getResources()
                .getIdentifier("inflate_rightbtn", "id",
                        getApplication().getPackageName()));
        btnRight.setText("消息");

        btnRight.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(PKGroupActivity.this,
                        MessageActivity.class);
                intent.putExtra("isHasMsg", isHasMsg);
                intent.putExtra("from", "c36");
                startActivity(intent);
            }
        });

        // Must run after btn is looked up above, since it installs the click handler on that
        // button.
        bottomButtonListener();

        addActivityFromList(this);

    }

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        public void onPageSelected(int position) {
            // 下拉刷新
            if(isPullToFresh){
               if(flag == 0){ // 关注
                   listViewGuanzhu.onRefreshComplete();
               }else if(flag == 1){
                   listViewTiaozhan.onRefreshComplete();
               }else if(flag == 2){
                   listViewYingzhan.onRefreshComplete();
               }
                isPullToFresh = false;
            }


            // Updated before the switch so that scroll saves, refresh handling and the bottom
            // button all refer to the newly shown tab.
            flag = position;
            avg_width = findViewById(getResId("layoutGz","id")).getWidth();
            switch (position) {
                case 0:
                    moveFrontBg(moveView, start, 0, 0, 0);
                    start = 0;
                    tv_front.setText("关注");
                    // Tab 0 always hides the bottom button.
                    goneBottomBtn();
                    break;
                case 1:
                    moveFrontBg(moveView, start, avg_width, 0, 0);
                    start = avg_width;
                    tv_front.setText("挑战过的");

                    // The bottom button shows only when this tab's adapter has checked items.
                    // Tab 0 hides it.
                    if(tzAdapter.getCheckCount()>0){
                        showBottomBtn();
                    }else{
                        goneBottomBtn();
                    }

                    // Tabs 1 and 2 load their first page lazily; a reply is appended even when it
                    // is empty, so the list is non-empty afterwards and the request isn't repeated
                    // on later visits.
                    if(tzList.size()<=0){
                        MobileEduService.getInstance().pkGroupTzList(
                                PKGroupActivity.this,
                                "", tzPageNums, NUMS,
                                1);
                    }
                    break;
                case 2:
                    moveFrontBg(moveView, start, avg_width*2, 0, 0);
                    start = avg_width*2;
                    tv_front.setText("应战过的");

                    if(yzAdapter.getCheckCount()>0){
                        showBottomBtn();
                    }else{
                        goneBottomBtn();
                    }

                    if(yzList.size()<=0){
                        MobileEduService.getInstance().pkGroupYzList(
                                PKGroupActivity.this,
                                "", yzPageNums, NUMS,
                                1);
                    }
                    break;
            }

        }


        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }


        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * 初始化关注，挑战，应战的Adapter list
     */
    public List initAdapterPaperView() {
        LayoutInflater mInflater = getLayoutInflater();
        // The order of adding sets the page indices 0, 1 and 2 that flag, the tab tags and the
        // switch in pageListener rely on.
        List mListViews = new ArrayList();

        View gzView = mInflater.inflate(getResId("pk_group_listview","layout"), null);
        listViewGuanzhu = (PullToRefreshListView) gzView.findViewById(getResId("listView", "id"));
        listViewGuanzhu.init(2);
        gzAdapter = new GzAdapter(PKGroupActivity.this, this);
        gzListView = listViewGuanzhu.getRefreshableView();
        gzListView.setAdapter(gzAdapter);
        // The refresh sets isPullToFresh so the next reply or page change closes the spinner; it
        // requests with the current page counter and passes 2 as the last argument where the first
        // load passes 1.
        listViewGuanzhu.setOnRefreshListener(new OnRefreshListener() {   
        	@Override
            public void onRefresh() {
                isPullToFresh = true;
                MobileEduService.getInstance().pkGroupGzList(PKGroupActivity.this,
                        "c43", gzPageNums, NUMS,
                        2);
            }
        });

       
        // Same shared listener for all three lists; flag decides which list's position is saved.
        gzListView.setOnScrollListener(scrollListener);
        mListViews.add(gzView);

        View tzView = mInflater.inflate(getResId("pk_group_listview","layout"), null);
        listViewTiaozhan = (PullToRefreshListView) tzView.findViewById(getResId("listView", "id"));
        listViewTiaozhan.init(2);
        tzAdapter = new TzAdapter(PKGroupActivity.this, this);
        tzListView = listViewTiaozhan.getRefreshableView();
        tzListView.setAdapter(tzAdapter);
        listViewTiaozhan.setOnRefreshListener(new OnRefreshListener() {   
        	
        	@Override
            public void onRefresh() {
                isPullToFresh = true;
                MobileEduService.getInstance().pkGroupTzList(PKGroupActivity.this,
                        "", tzPageNums, NUMS,
                        2);
            }
        });

        
        tzListView.setOnScrollListener(scrollListener);
        mListViews.add(tzView);

        View yzView = mInflater.inflate(getResId("pk_group_listview","layout"), null);
        listViewYingzhan = (PullToRefreshListView) yzView.findViewById(getResId("listView", "id"));
        listViewYingzhan.init(2);
        yzAdapter = new YzAdapter(PKGroupActivity.this, this);
        yzListView = listViewYingzhan.getRefreshableView();
        yzListView.setAdapter(yzAdapter);
        listViewYingzhan.setOnRefreshListener(new OnRefreshListener() {   
        	
        	@Override
            public void onRefresh() {
                isPullToFresh = true;
                MobileEduService.getInstance().pkGroupYzList(PKGroupActivity.this,
                        "", yzPageNums, NUMS,
                        2);
            }
        });

        yzListView.setOnScrollListener(scrollListener);
        mListViews.add(yzView);
        return mListViews;
    }

    /**
     * 根据资源文件名获取资源id(layout / id)
     */
    final int getResId(String name, String type) {
        // Looks a resource up by name in the app's own package at run time, e.g.
        // getResId("viewpager", "id"); Android returns 0 when no such resource exists.
        return getApplication().getResources().getIdentifier(name, type,
                getApplication().getPackageName());
    }

    /**
     * Same lookup as getResId, fixed to the drawable type.
     */
    final int getRidFromDrawable(String name) {
        String packageName = getApplicationContext().getPackageName();
        return getResources().getIdentifier(name, "drawable", packageName);
    }

    /**
     * positon must equal the value held in imageView's tag, or CallbackImg drops the result; an
     * empty or null src sends no request and leaves the view's current drawable.
     */
    final void loadImage(String src, ImageView imageView, int positon) {
        CallbackImg callbackImg = new CallbackImg(PKGroupActivity.this,
                imageView, positon);
        if (src != null && src.length() > 0) {
            Apis.getInstance().asyncImage.LoadImage(src, callbackImg);
        }
    }
    
    final void downLoadGame(String srcUrl, String name, String isBuildIn, String itemId) {
        // A network state of 0 shows a 3000 ms toast and queues nothing.
        if (WifiUtil.getNetworkState(PKGroupActivity.this) == 0) {
            CustomToast.showToast(PKGroupActivity.this, "网络没有连接，请检查网络后重试",
                    3000);
        } else {
            // The file goes under the file accessor's current directory in "downgameload/", saved
            // as name plus ".apk".
            String filePath = Apis.getInstance().getFileAccessor()
                    .getCurrentDir()
                    + "downgameload/";

            Apis.getInstance()
                    .getDownManger()
                    .AddDownload(srcUrl, filePath, name + ".apk", name,
                            itemId, new VideoDownLoadListener(), 0);
        }

    }

    /**
     * Only a finished download has an effect: it reports to the service with "200"; start and
     * error events are ignored.
     */
    class VideoDownLoadListener implements DownloadFileManagerObserver {

        @Override
        public void DownloadFileStart(int voideId) {
        }

        @Override
        public void DownloadFileFinish(int voideId) {
            MobileEduService.getInstance().doDownloadFinish(
                    PKGroupActivity.this, "200");
        }

        @Override
        public void DownloadFileError(String string, int voideId) {
        }

    }

    @Override
    public void handlerDisplay(BaseInfo info) {
        // 公共 下拉刷新 消除
          if(isPullToFresh){
            if(flag == 0){ // 关注
                listViewGuanzhu.onRefreshComplete();
            }else if(flag == 1){
                listViewTiaozhan.onRefreshComplete();
            }else if(flag == 2){
                listViewYingzhan.onRefreshComplete();
            }
              isPullToFresh = false;
        }


        // A null reply falls through every branch; the request key decides which tab's list the
        // reply belongs to.
        if (info != null && info.getRequestKey().equals("903010")) {
            PKGroupInfo pkGroupInfo = (PKGroupInfo) info;
            // On page 1 the list is cleared so a reload replaces the old pages; the tz and yz
            // branches below never clear their lists.
            if (gzPageNums == 1 ) {
                gzList.clear();
            }
            if(gzPageNums != 1 && pkGroupInfo.getFriendInfos().size() == 0){
                Toast.makeText(this, "没有更多了", Toast.LENGTH_LONG).show();
            }
            gzList.add(pkGroupInfo);
            gzAdapter.setList(gzList);
            gzAdapter.notifyDataSetChanged();
            // notifyDataSetChanged would otherwise leave the list away from the spot the user was
            // reading, so the saved position is reapplied for later pages.
            if(gzPageNums != 1){
                gzListView.setSelectionFromTop(gzScrollPos, gzScrollTop);
            }

            // The counter moves only on a non-empty page, e.g. page 1 with 8 friends sets it to 2,
            // while an empty page 2 shows the toast and keeps it at 2.
            if(pkGroupInfo.getFriendInfos().size()>0){
                gzPageNums++;
            } 
        }

        if (info != null && info.getRequestKey().equals("903011")) {
            PkGroupTzInfo pkGroupTzInfo = (PkGroupTzInfo) info;
            // An empty first page shows a prompt to go challenge, an empty later page shows the
            // no-more toast; in both cases the reply is still appended.
            if(tzPageNums == 1 && pkGroupTzInfo.getGroupTzItemInfos().size() == 0){
               Toast.makeText(this,"你还有没挑战，快去挑战吧！", Toast.LENGTH_LONG).show();
            }else if(tzPageNums != 1 && pkGroupTzInfo.getGroupTzItemInfos().size() == 0){
                Toast.makeText(this, "没有更多了", Toast.LENGTH_LONG).show();
            }
            tzList.add(pkGroupTzInfo);
            tzAdapter.setList(tzList);
            tzAdapter.notifyDataSetChanged();
            if(tzPageNums != 1){
                tzListView.setSelectionFromTop(tzScrollPos, tzScrollTop);
            }


            if(pkGroupTzInfo.getGroupTzItemInfos().size()>0){
                tzPageNums++;
            }
        }

        // Same pattern for tab 2, whose replies arrive as the same PkGroupTzInfo type.
        if (info != null && info.getRequestKey().equals("903012")) {
            PkGroupTzInfo pkGroupTzInfo = (PkGroupTzInfo) info;
            if(yzPageNums == 1 && pkGroupTzInfo.getGroupTzItemInfos().size() == 0){
            	Toast.makeText(this,"你还有没应战，快去应战吧！", Toast.LENGTH_LONG).show();
            }else if(yzPageNums != 1 && pkGroupTzInfo.getGroupTzItemInfos().size() == 0){
            	Toast.makeText(this, "没有更多了", Toast.LENGTH_LONG).show();
            }
            yzList.add(pkGroupTzInfo);
            yzAdapter.setList(yzList);
            yzAdapter.notifyDataSetChanged();

            if(yzPageNums != 1){
                yzListView.setSelectionFromTop(yzScrollPos,yzScrollTop);
            }

            if(pkGroupTzInfo.getGroupTzItemInfos().size()>0){
                yzPageNums++;
            }
        }

    }

    /**
     * Visibility is checked now but changed 500 ms later on a Handler tied to the calling thread's
     * looper, so two calls within that delay can both post.
     */
    final void showBottomBtn(){
        if(!btn.isShown()){
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    btn.setVisibility(View.VISIBLE);
                }
            }, 500);
        }
    }

    final void goneBottomBtn(){
        if(btn.isShown()){
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    btn.setVisibility(View.GONE);
                }
            }, 500);
        }
    }

    /**
     * The page listener's record of the indicator's x after its last move.
     */
    int start;
    // ---------------------------按钮区域的移动效果-----------------------------------

    /**
     * initViews() 初始化首页标题栏背景滚动条
     */
    final void initViews(int width) {
        // The indicator is inflated here and added to the title bar with the measured width of the
        // layoutGz area and full height, so it covers exactly one tab.
        layout = (RelativeLayout) findViewById(getResId("layout_title_bar",
                "id"));
        tvTz = (TextView) findViewById(getResId("tiaozhan", "id"));
        tvYz = (TextView) findViewById(getResId("yingzhan", "id"));
        rlGz.setOnClickListener(onClickListener);
        rlGz.setTag("0");
        tvTz.setOnClickListener(onClickListener);
        tvTz.setTag("1");
        tvYz.setOnClickListener(onClickListener);
        tvYz.setTag("2");
        moveView = getLayoutInflater().inflate(
                getResId("pk_group_move_item", "layout"), null);
        tv_front = (TextView) moveView.findViewById(getResId("tv", "id"));
        tv_front.setText("关注");
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
                width, LinearLayout.LayoutParams.MATCH_PARENT);
        layout.addView(moveView, localLayoutParams);
    }

    /**
     * 移动滚动条的位置
     */
    public static void moveFrontBg(View tagetView, int startX, int toX,
                                   int startY, int toY) {
        // The deltas are pixel offsets from the view's laid-out position; fillAfter keeps it drawn
        // at toX after the 150 ms slide while its layout position stays put, which is why callers
        // must pass the last x as startX.
        TranslateAnimation tranAnim = new TranslateAnimation(startX, toX,
                startY, toY);
        tranAnim.setDuration(150L);
        tranAnim.setFillAfter(true);
        tagetView.startAnimation(tranAnim);
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The request code is ignored; result code 20 with isChangeGz true resets tab 0 to page 1,
		// so handlerDisplay clears and refills gzList.
		if (20 == resultCode) {
			boolean isGz = data.getExtras().getBoolean("isChangeGz");
			if (isGz) {
				gzPageNums = 1;
				MobileEduService.getInstance().pkGroupGzList(PKGroupActivity.this, "", gzPageNums, NUMS, 1);
			}
		}
	}

    private void bottomButtonListener(){
        btn.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The players checked in the shown tab become the opponents of a new letter.
                ChallengeInfo challenge = new ChallengeInfo();
                // flag 2 takes the checked users of the yz adapter, any other tab takes the tz
                // adapter's; each element is cast to PkGroupTzItemInfo, and its photo becomes the
                // contestant's image url.
                for (Object o : flag == 2 ? yzAdapter.getCheckUserList() : tzAdapter.getCheckUserList()) {
                    PkGroupTzItemInfo user = (PkGroupTzItemInfo) o;
                    ContestantListItem item = new ContestantListItem();
                    item.setUid(user.getUid());
                    item.setNickname(user.getNickname());
                    item.setSex(user.getSex());
                    item.setImgurl(user.getPhoto());
                    challenge.addContestantListItem(item);
                }
                Intent intent = new Intent(PKGroupActivity.this, GauntletInfoViewActivity.class);
                // The challenge is attached only when it reports a non-null contestant list; the
                // "from" extra is added either way.
                if (challenge.getContestantList() != null) {
                    intent.putExtra("challengeInfo", challenge);
                }
                intent.putExtra("from", "c44");
                startActivity(intent);
            }
        });
    }
}
