/*
 * Tests the PK hall and the screens it opens against a local GameServer, and holds the static
 * helpers the other two test classes import. setUp starts the server, clears the uid and registers
 * a contacts provider with two entries, but opens no screen; each test calls openHall, which
 * builds the hall as the main menu's link does and waits for the nickname. until and next drive
 * the main looper and follow started intents, while view, text, dialog, button and click read and
 * press the UI by resource name or label. post, rival and challenge send the server's XML commands
 * over HTTP as another phone would. The tests then check bean balances, list counts, dialog texts
 * and toasts against what the server answered.
 */
package com.norvavel.pkgame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.Start;
import com.norvavel.pkgame.service.ConsumerDataListener;
import com.norvavel.pkgame.service.MobileEduService;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.service.vo.PKGroupFriendInfo;
import com.norvavel.pkgame.service.vo.PKGroupGameInfo;
import com.norvavel.pkgame.stub.gameserver.GameServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The challenge platform's screens, from the hall the game's PK link opens, against the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h600dp-mdpi")
public class PkScreensTest {
    final GameServer server = new GameServer();
    ActivityController<PkHallActivity> hallScreen;
    PkHallActivity hall;

    @Before
    public void setUp() throws Exception {
        server.start();
        Apis.Uid = null; // a new user on this device
        // The address book holds 小明 and 小红, the two contacts the invite test checks.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY,
                new Start.AddressBook("小明:13800000001;小红:13800000002"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper until cond holds (the service answers on its own thread), 10 s at most. */
    static void until(BooleanSupplier cond) throws Exception {
        // The deadline is fixed once; cond is checked before each round, so a condition already
        // true returns without idling.
        for (long end = System.currentTimeMillis() + 10000; !cond.getAsBoolean(); Thread.sleep(10)) {
            // Fails with "timed out" after 10 s instead of looping forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idle runs only what is already queued; the 10 ms sleep between rounds lets the
            // service thread post its reply.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static View view(Activity a, String name) {
        // Any name that is not an id in the app gives 0 from id, and so a null view.
        return a.findViewById(id(name));
    }

    static String text(Activity a, String id) {
        // Throws ClassCastException when the named view is not a TextView.
        return ((TextView) view(a, id)).getText().toString();
    }

    /** Every text in the dialog shown last. */
    static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives "" when no dialog has been shown or the last one was dismissed, so contains checks
        // fail and until keeps waiting.
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    static String texts(View v) {
        // A TextView adds its text and a "|" and is not searched further; Buttons are TextViews,
        // so a dialog with text 败北 and button 确定 gives "败北|确定|".
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder s = new StringBuilder();
        // Children are read depth first in order; views that are neither groups nor TextViews add
        // nothing.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    static void click(AdapterView<?> list, int position) {
        // Builds the row's view first so the listener gets a real row; the position also serves as
        // id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The screen the last one started, brought up as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Pops the oldest intent from started and not yet read; when none is left, getComponent on
        // null throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume with that exact intent, so the new screen gets the
        // extras the caller sent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The hall as the main menu's PK link opens it (from c01), logged in and answered. */
    void openHall() throws Exception {
        Intent link = new Intent(RuntimeEnvironment.getApplication(), PkHallActivity.class)
                .putExtra("from", "c01").putExtra("score", "0");
        // The controller is kept so tests can pause and resume the hall later.
        hallScreen = Robolectric.buildActivity(PkHallActivity.class, link).setup();
        hall = hallScreen.get();
        until(() -> text(hall, "nickname").length() > 0);
    }

    /** Another phone's request to the server; returns the reply. */
    static String post(String xml) throws Exception {
        // A fresh connection per call; setDoOutput makes HttpURLConnection send a POST.
        HttpURLConnection c = (HttpURLConnection) new URL(Apis.URL).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(xml.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the reply sends the request and waits for the whole answer; an error status
        // throws an IOException here.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A player on another phone logs in; returns his uid. */
    static String rival() throws Exception {
        // The new player's uid is the first <uid> element in the login reply.
        Matcher uid = Pattern.compile("<uid>(\\d+)</uid>").matcher(
                post("<xml><cmd>getwelcomev06</cmd><imei>rival</imei><imsi>rival</imsi><communityid>r</communityid></xml>"));
        // find must succeed before group(1) can be read.
        assertTrue(uid.find());
        return uid.group(1);
    }

    /** Player owner challenges player member. */
    static void challenge(String owner, String member) throws Exception {
        // The letter stakes 100 beans; a member who answers and loses drops from 1000 to 900, as
        // answerAPendingChallengeWithThisWeeksBest checks.
        post("<xml><cmd>sendbattleusecurrentscorev06</cmd><uid>" + owner + "</uid><letter><name>雪耻之战</name>"
                + "<cost>100</cost><contactnum>0</contactnum><members><member uid=\"" + member + "\"/></members></letter></xml>");
    }

    /** A player on another phone challenges this user. */
    static void rivalChallenges() throws Exception {
        // Apis.Uid must already hold this user's uid, so the hall has to be open first.
        challenge(rival(), Apis.Uid);
    }

    @Test
    public void hallShowsTheUserAndTheServersCounts() throws Exception {
        openHall();
        assertEquals(Apis.userInfo.getNickName(), text(hall, "nickname"));
        // A new user starts with 1000 beans and no rank.
        assertEquals("1000豆", text(hall, "money"));
        assertEquals("未入榜", text(hall, "myRankTextView"));
        assertTrue(dialog(), dialog().contains("欢迎来到PK大厅"));
        assertEquals(3, ((ViewGroup) view(hall, "viewGroup")).getChildCount()); // a banner dot per ad the server has
        ViewGroup list = (ViewGroup) view(hall, "course_list");
        // Sent after the hall's first load, so only the next query sees it.
        rivalChallenges();
        hallScreen.pause().resume(); // back in the hall: asked again
        until(() -> "1".equals(PkHallActivity.info.getBattleTip()));
        View row = ((AdapterView<?>) list).getAdapter().getView(0, null, list);
        // Row 0 shows the 应战 label and the count of pending challenges.
        assertEquals("应战|1|", texts(row));
    }

    @Test
    public void aSecondLoginKeepsOneGameListEntry() throws Exception {
        openHall();
        Apis.Uid = "0"; // a uid the server does not know: the hall logs in again
        hallScreen.pause().resume();
        // The hall replaces the unknown uid with one from its new login.
        until(() -> Apis.Uid != null && !Apis.Uid.equals("0"));
        // Six entries after two logins: the second login does not add the game-list entry again.
        assertEquals(6, ((AdapterView<?>) view(hall, "course_list")).getCount());
    }

    @Test
    public void theBannerThreadEndsWithTheHall() throws Exception {
        // Threads alive before the hall opens are left out, so only threads the hall started
        // remain.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        openHall();
        // A banner thread is one with a stack frame in one of PkHallActivity's numbered anonymous
        // classes.
        List<Thread> banner = Thread.getAllStackTraces().entrySet().stream().filter(t -> !before.contains(t.getKey())
                && Arrays.stream(t.getValue()).anyMatch(f -> f.getClassName().matches(".*PkHallActivity\\$\\d+")))
                .map(Map.Entry::getKey).collect(Collectors.toList());
        assertEquals(1, banner.size());
        // The full teardown, in order, after which the thread must end within until's 10 s.
        hallScreen.pause().stop().destroy();
        until(() -> !banner.get(0).isAlive());
    }

    @Test
    public void challengeChosenOpponentsAndInvitedContacts() throws Exception {
        openHall();
        click((AdapterView<?>) view(hall, "course_list"), 1); // 挑战
        GauntletInfoViewActivity gauntlet = next(hall, GauntletInfoViewActivity.class);
        AdapterView<?> grid = (AdapterView<?>) view(gauntlet, "g_gridview");
        until(() -> grid.getAdapter().getCount() == 6); // the five other players, then the invite tile
        click(grid, 2); // a third opponent
        // Afterwards the adapter counts three checked players.
        assertEquals(3, gauntlet.adapter.getCheckCount());
        // Tile 5 is the invite tile, and tapping it starts the invite screen for a result.
        grid.getAdapter().getView(5, null, grid).performClick();
        // Peeked, not popped, so next can still read it; the same intent is kept to deliver the
        // result.
        Intent asked = shadowOf(gauntlet).peekNextStartedActivity();
        InviteGauntletActivity invite = next(gauntlet, InviteGauntletActivity.class);
        AdapterView<?> contacts = (AdapterView<?>) view(invite, "g_invite_contact");
        contacts.getAdapter().getView(0, null, contacts).performClick();
        contacts.getAdapter().getView(1, null, contacts).performClick();
        view(invite, "g_invite_ok").performClick();
        // The invite screen's result data comes back to the challenge screen with result code 0.
        shadowOf(gauntlet).receiveResult(asked, 0, shadowOf(invite).getResultIntent());
        assertEquals(2, GauntletInfoViewActivity.contactNum);
        assertNotNull(gauntlet.adapter.getItem(4).item); // the opponents stay before the contacts
        view(gauntlet, "g_submit_btn").performClick();
        until(() -> dialog().contains("挑战成功"));
        assertEquals(8, grid.getAdapter().getCount()); // the two contacts joined the grid
        button("返回大厅").performClick();
        AwardActivity award = next(gauntlet, AwardActivity.class);
        // The award screen shows the new balance first.
        assertTrue(text(award, "award_bean_textview").startsWith("你现在有1300豆"));
        hallScreen.pause().resume();
        until(() -> text(hall, "money").equals("1300豆")); // 1000 + 2 contacts x 200 - 100
    }

    @Test
    public void answerAPendingChallengeWithThisWeeksBest() throws Exception {
        openHall();
        rivalChallenges();
        hallScreen.pause().resume();
        until(() -> "1".equals(PkHallActivity.info.getBattleTip()));
        click((AdapterView<?>) view(hall, "course_list"), 0); // 应战
        YingZhanActivity yingzhan = next(hall, YingZhanActivity.class);
        // One pager page per pending challenge; the rival sent one.
        until(() -> yingzhan.myPager.getChildCount() == 1);
        View page = yingzhan.myPager.getChildAt(0);
        assertEquals("雪耻之战", ((TextView) page.findViewById(id("textView_yingzhan_challengeBookName"))).getText().toString());
        // Answers with this week's best score instead of playing.
        page.findViewById(id("yingzhan_usebestscore_btn")).performClick();
        until(() -> dialog().contains("败北")); // 0 against the rival's 0: the earlier answer wins
        // 1000 less the letter's 100 stake.
        assertEquals("900", Apis.userInfo.getBean());
        hallScreen.pause().resume();
        // Both the balance and the cleared tip must come from the same reload.
        until(() -> text(hall, "money").equals("900豆") && "0".equals(PkHallActivity.info.getBattleTip()));
    }

    @Test
    public void aRecycledContestantRowDropsThePreviousPicture() throws Exception {
        openHall();
        // String.join puts the separator only between uids, so "a" and "b" become <member
        // uid="a"/><member uid="b"/>; this user comes first, then 10001 to 10005.
        String members = "<member uid=\"" + String.join("\"/><member uid=\"", Apis.Uid, "10001", "10002", "10003", "10004",
                "10005") + "\"/>";
        post("<xml><cmd>sendbattleusecurrentscorev06</cmd><uid>" + rival() + "</uid><letter><name>群战</name><cost>10</cost>"
                + "<members>" + members + "</members></letter></xml>");
        hallScreen.pause().resume();
        until(() -> "1".equals(PkHallActivity.info.getBattleTip()));
        click((AdapterView<?>) view(hall, "course_list"), 0); // 应战
        YingZhanActivity yingzhan = next(hall, YingZhanActivity.class);
        until(() -> yingzhan.myPager.getChildCount() == 1);
        AdapterView<?> list = yingzhan.myPager.getChildAt(0).findViewById(id("yingzhan_contestant_listview"));
        // The first laid-out row, the owner's.
        View row = list.getChildAt(0);
        ImageView icon = row.findViewById(id("contestant_icon_imageView"));
        // A drawable not made from a resource reports -1, so the placeholder has been replaced by
        // a loaded picture.
        until(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == -1); // the owner's picture, loaded
        Drawable owners = icon.getDrawable();
        // Passing the same row as convertView for the last position is how a list recycles rows
        // while scrolling.
        list.getAdapter().getView(list.getCount() - 1, row, list); // scrolled to the last one, whose picture is loading
        // The reused row must not keep the owner's picture.
        assertNotSame(owners, icon.getDrawable());
    }

    @Test
    public void guessCostsBeansAndShortBeansGetTheDialog() throws Exception {
        openHall();
        click((AdapterView<?>) view(hall, "course_list"), 3); // 竞猜
        GuessActivity guess = next(hall, GuessActivity.class);
        until(() -> guess.myPager.getChildCount() > 0);
        AdapterView<?> options = (AdapterView<?>) guess.myPager.getChildAt(0).findViewById(id("guess_item_listview"));
        ViewGroup option = (ViewGroup) options.getAdapter().getView(0, null, options);
        // Clicks the option row's second child.
        option.getChildAt(1).performClick();
        // One guess costs 200: 1000 becomes 800.
        until(() -> "800".equals(Apis.userInfo.getBean()));
        hallScreen.pause().resume();
        until(() -> text(hall, "money").equals("800豆"));
        // Set only on the client's copy, so the local check sees 150 against the 200 cost and is
        // 50 short, the figure the dialog names.
        Apis.userInfo.setBean("150");
        option.getChildAt(1).performClick();
        assertTrue(dialog(), dialog().contains("豆不足|还需50豆"));
        button("去领豆").performClick();
        GetGoldActivity gold = next(guess, GetGoldActivity.class);
        // The bean screen shows the client's balance, 150.
        assertEquals("你现在有150豆", text(gold, "getgold_bean_textview"));
        view(gold, "getgold_game_btn").performClick();
        assertEquals(GamelistActivity.class.getName(), shadowOf(gold).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pkCirclePagesItsTabsOpensAFriendAndFollows() throws Exception {
        openHall();
        rivalChallenges();
        click((AdapterView<?>) view(hall, "course_list"), 2); // PK圈
        PKGroupActivity circle = next(hall, PKGroupActivity.class);
        until(() -> circle.viewPager.getAdapter() != null);
        view(circle, "tiaozhan").performClick(); // 挑战过的: nobody yet
        until(() -> "你还有没挑战，快去挑战吧！".equals(ShadowToast.getTextOfLatestToast()));
        view(circle, "yingzhan").performClick(); // 应战过的: the rival
        until(() -> circle.yzAdapter.getCount() == 1);
        // Dragging the one-row list asks for more rows, and the server has none.
        pull(circle.listViewYingzhan);
        until(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        circle.yzAdapter.getView(0, null, circle.yzListView).findViewById(id("touxiang")).performClick();
        button("悄悄匿了").performClick(); // past the ask for a photo of one's own
        // Kept to deliver the friend page's result back to the circle later.
        Intent asked = shadowOf(circle).peekNextStartedActivity();
        FriendInfoActivity friend = next(circle, FriendInfoActivity.class);
        until(() -> text(friend, "fensi").equals("0粉丝"));
        Button follow = (Button) view(friend, "guanzhu");
        follow.performClick();
        // Each tap toggles following, so fans go 0, 1, 0 and 1 over the three taps.
        until(() -> text(friend, "fensi").equals("1粉丝") && follow.getText().equals("取消关注"));
        follow.performClick();
        until(() -> text(friend, "fensi").equals("0粉丝"));
        follow.performClick();
        until(() -> text(friend, "fensi").equals("1粉丝"));
        view(friend, "inflate_leftbtn").performClick();
        // Result code 20 with the friend page's data makes the circle reload its lists.
        shadowOf(circle).receiveResult(asked, 20, shadowOf(friend).getResultIntent());
        until(() -> circle.gzListView.getAdapter().getCount() == 1); // the 关注 tab, loaded again
    }

    /** The friend page as the 关注 tab opens it for a friend of type 4, who comes with his games. */
    static FriendInfoActivity friendPage(String uid, String... games) {
        // The friend leads gzList and each game follows as its own entry.
        PKGroupFriendInfo friend = new PKGroupFriendInfo();
        friend.setUid(uid);
        friend.setNickname("阿飞");
        friend.setSex("0");
        friend.setStatus("2");
        friend.setType("4");
        ArrayList<Parcelable> gzList = new ArrayList<Parcelable>(List.of(friend));
        for (String name : games) {
            PKGroupGameInfo game = new PKGroupGameInfo();
            game.setName(name);
            gzList.add(game);
        }
        // Built directly, with the extras the 关注 tab sends.
        return Robolectric.buildActivity(FriendInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FriendInfoActivity.class).putExtra("from", "c45").putExtra("isHasMsg", "0")
                .putParcelableArrayListExtra("gzList", gzList)).setup().get();
    }

    @Test
    public void aFriendsProfileShowsTwoGamesAndHidesAnEmailWithoutAt() throws Exception {
        openHall();
        // Another client sets user 10001's email to a value with no @, flagged for update.
        post("<xml><cmd>updateuserinfov06</cmd><uid>10001</uid><email>afei.qq.com</email><isupdateemail>1</isupdateemail></xml>");
        FriendInfoActivity friend = friendPage("10001", "打地鼠", "接水果");
        until(() -> text(friend, "fensi").length() > 0);
        // The email field stays empty, so the joined string ends in a bare "|".
        assertEquals("打地鼠|接水果|", text(friend, "game1") + "|" + text(friend, "game2") + "|" + text(friend, "email"));
        // Only two games were passed, so the third game's image is gone.
        assertEquals(View.GONE, view(friend, "img_game3").getVisibility());
    }

    @Test
    public void followingAfterTheProfileFailedToLoad() throws Exception {
        openHall();
        // The server is down before the page opens, so its profile request fails.
        server.stop();
        FriendInfoActivity friend = friendPage("10001");
        Exception[] failed = {null};
        MobileEduService.getInstance().queryPkHall(new ConsumerDataListener() {
            public void handlerDisplay(BaseInfo info) {
            }

            public void onError(String requestKey, Exception e) {
                failed[0] = e; // requests run in turn: the profile's, sent before, has failed too
            }
        }, "c01", "");
        until(() -> failed[0] != null);
        // Back up before the tap, so only the follow request reaches the server.
        server.start();
        view(friend, "guanzhu").performClick();
        until(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("取消关注", ((Button) view(friend, "guanzhu")).getText().toString());
    }

    @Test
    public void pickAPastOpponentInPkCircleAndChallengeHimAgain() throws Exception {
        openHall();
        String rival = rival();
        // This user challenges the rival, which lists him under 挑战过的.
        challenge(Apis.Uid, rival);
        click((AdapterView<?>) view(hall, "course_list"), 2); // PK圈
        PKGroupActivity circle = next(hall, PKGroupActivity.class);
        until(() -> circle.viewPager.getAdapter() != null);
        view(circle, "tiaozhan").performClick(); // 挑战过的: the rival
        until(() -> circle.tzAdapter.getCount() == 1);
        // Checks the row's box; btn then carries the checked player into a new challenge.
        circle.tzAdapter.getView(0, null, circle.tzListView).findViewById(id("layout_check")).performClick();
        view(circle, "btn").performClick();
        GauntletInfoViewActivity gauntlet = next(circle, GauntletInfoViewActivity.class);
        until(() -> gauntlet.adapter.getCount() == 2); // the rival, checked, then the invite tile
        assertEquals(rival, gauntlet.adapter.getItem(0).item.getUid());
        assertEquals(1, gauntlet.adapter.getCheckCount());
        String letter = Apis.userInfo.getNickName() + "的战书"; // the name the server gave the letter
        assertEquals(letter, text(gauntlet, "g_head_name"));
        view(gauntlet, "g_submit_btn").performClick();
        until(() -> dialog().contains("挑战成功"));
        // Asks the server as the rival for his battle list, which must name the letter.
        assertTrue(post("<xml><cmd>getvsbattlelistv06</cmd><uid>" + rival + "</uid></xml>").contains("<name>" + letter + "</name>"));
    }

    /** A finger dragged up the list by 100 px. */
    static void pull(View list) {
        // All four events share one time, so the gesture has no duration; obtain takes down time,
        // event time, action, x, y and meta state.
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 250}, {MotionEvent.ACTION_MOVE, 200},
                {MotionEvent.ACTION_UP, 200}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
    }

    static Button button(String label) {
        // Throws when no dialog has been shown yet, and returns null when no button carries that
        // label.
        return buttons(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
    }

    static Button buttons(View v, String label) {
        // Depth first, returning the first button whose text equals the label exactly.
        if (v instanceof Button && ((Button) v).getText().toString().equals(label)) return (Button) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = buttons(((ViewGroup) v).getChildAt(i), label);
            if (b != null) return b;
        }
        return null;
    }

    static int id(String name) {
        // Resolves the id by name in the app's package at run time; getIdentifier returns 0 for an
        // unknown name.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id",
                RuntimeEnvironment.getApplication().getPackageName());
    }
}
