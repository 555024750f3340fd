package com.norvavel.pkgame.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.service.vo.PkhallListItem;
import com.norvavel.pkgame.stub.gameserver.GameServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The hall's profile, game-list, bean and back-to-the-game screens against the game-server
 * stand-in: each opens from the place that starts it, shows the stand-in's data and returns.
 */
@RunWith(RobolectricTestRunner.class)
public class PkProfileTest {
    final GameServer server = new GameServer();
    ActivityController<PkHallActivity> hallController;
    PkHallActivity hall;

    @Before
    public void setUp() throws Exception {
        server.start();
        Apis.Uid = null;
        hallController = Robolectric.buildActivity(PkHallActivity.class,
                new Intent().putExtra("from", "c01")).setup();
        hall = hallController.get();
        waitFor(() -> hall.nickname.getText().length() > 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void gameListDownloadsAGameForBeansAndGoesBackToTheHall() throws Exception {
        int beans = Integer.parseInt(Apis.userInfo.getBean());
        GamelistActivity games = open(tapItem("大家都在玩"), GamelistActivity.class);
        ListView list = (ListView) games.findViewById(id("gamelist_listview"));
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("打地鼠  11986人在玩", list.getAdapter().getItem(1));

        list.performItemClick(null, 1, 1);
        waitFor(() -> "下载完成，获得200豆".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(Apis.getInstance().getFileAccessor().getCurrentDir() + "downgameload/打地鼠.apk").length() > 0);

        games.findViewById(id("inflate_leftbtn")).performClick();
        assertTrue(games.isFinishing());
        backToHall();
        waitFor(() -> hall.usermoney.getText().toString().equals((beans + 200) + "豆"));
    }

    @Test
    public void profileFromPkCircleSavesANicknameTheHallShows() throws Exception {
        challenge(Apis.Uid, "10001");
        PKGroupActivity circle = open(tapItem("PK圈"), PKGroupActivity.class);
        circle.viewPager.setCurrentItem(1);
        waitFor(() -> circle.tzAdapter.getCount() > 0);
        circle.tzAdapter.getView(0, null, circle.tzListView).findViewById(id("touxiang")).performClick();
        tap(root(), "去靓照");
        MyHomePageActivity home = open(circle, MyHomePageActivity.class);
        assertEquals("c48", home.getIntent().getStringExtra("from"));
        assertEquals(hall.nickname.getText().toString(),
                ((EditText) home.findViewById(id("homepage_nickname_edittext"))).getText().toString());

        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        FileOutputStream out = new FileOutputStream(png);
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        home.findViewById(id("homepage_photo_imageview")).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitFor(() -> "1".equals(Apis.userInfo.getIsphoto()));

        ((EditText) home.findViewById(id("homepage_nickname_edittext"))).setText("飞行员");
        home.findViewById(id("inflate_rightbtn")).performClick();
        waitFor(home::isFinishing);
        backToHall();
        waitFor(() -> hall.nickname.getText().toString().equals("飞行员"));
        assertEquals(View.GONE, hall.findViewById(id("pkhall_icon_flag_imageview")).getVisibility());
    }

    @Test
    public void shortOfBeansTheGuessGoesToGetGold() throws Exception {
        GuessActivity guess = open(tapItem("竞猜"), GuessActivity.class);
        waitFor(() -> guess.pkInfo != null);
        Apis.userInfo.setBean("150"); // as if spent: the guess checks the beans it last heard of
        guess.onSelectBtnClick(0, "");
        tap(root(), "去领豆");
        assertTrue(guess.isFinishing());
        GetGoldActivity gold = open(guess, GetGoldActivity.class);
        assertEquals("你现在有150豆", ((TextView) gold.findViewById(id("getgold_bean_textview"))).getText().toString());
        gold.findViewById(id("getgold_game_btn")).performClick();
        assertEquals(GamelistActivity.class.getName(),
                shadowOf(gold).getNextStartedActivity().getComponent().getClassName());
        gold.findViewById(id("inflate_leftbtn")).performClick();
        assertTrue(gold.isFinishing());
    }

    @Test
    public void aChallengeSentShowsTheAwardThenTheHall() throws Exception {
        GauntletInfoViewActivity letter = open(tapItem("挑战"), GauntletInfoViewActivity.class);
        View submit = letter.findViewById(id("g_submit_btn"));
        waitFor(() -> ((TextView) letter.findViewById(id("g_head_name"))).getText().length() > 0);
        submit.performClick();
        waitFor(() -> text(root(), "挑战成功") != null);
        String beans = Apis.userInfo.getBean();
        tap(root(), "返回大厅");
        assertTrue(letter.isFinishing());
        AwardActivity award = open(letter, AwardActivity.class);
        assertTrue(((TextView) award.findViewById(id("award_bean_textview"))).getText().toString()
                .startsWith("你现在有" + beans + "豆"));
        award.findViewById(id("inflate_leftbtn")).performClick();
        assertTrue(award.isFinishing());
    }

    @Test
    public void playTheGameBringsTheGameToTheFront() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                hallStart(hall.findViewById(id("sequenceImageView")), MainActivity.class)).setup().get();
        assertTrue(main.isFinishing());
        Intent game = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.hfmlh.tom.pkltzjsdxd.LeiDian_Tom", game.getComponent().getClassName());
        assertTrue((game.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
    }

    @Test
    public void queryFriendListsWhoChallengedThisPlayer() throws Exception {
        // Nothing live starts it (the hall's showDialog has no caller). Another player challenges
        // this one first.
        String rival = post("<xml><cmd>getwelcomev06</cmd><imei>rival</imei></xml>").replaceAll("(?s).*<uid>(\\d+)</uid>.*", "$1");
        challenge(rival, Apis.Uid);
        QueryFriendActivity query = Robolectric.buildActivity(QueryFriendActivity.class,
                new Intent().putExtra("from", "c15")).setup().get();
        ListView list = (ListView) query.findViewById(id("queryfriend_listview"));
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("玩家" + rival + "  0胜0负", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        assertEquals(YingZhanActivity.class.getName(),
                shadowOf(query).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- the host's part ----

    /** A player sends a challenge to another through the stand-in's protocol, as the challenge screen does. */
    static void challenge(String owner, String invited) throws IOException {
        post("<xml><cmd>sendbattleusecurrentscorev06</cmd><uid>" + owner + "</uid><letter><name>来战</name><cost>0</cost>"
                + "<members><member uid=\"" + invited + "\"/></members></letter></xml>");
    }

    static String post(String xml) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(Apis.URL).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(xml.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id",
                RuntimeEnvironment.getApplication().getPackageName());
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Taps the hall's list entry of that name and returns the activity it started. */
    Activity tapItem(String name) {
        ListView list = hall.listView;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((PkhallListItem) list.getAdapter().getItem(i)).getName().equals(name)) {
                list.performItemClick(null, i, i);
                return hall;
            }
        }
        throw new AssertionError("no entry " + name);
    }

    Intent hallStart(View view, Class<?> expected) {
        view.performClick();
        Intent intent = shadowOf(hall).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T open(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The hall comes back to the top: it resumes and queries again. */
    void backToHall() {
        hallController.pause().resume();
    }

    static View root() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static TextView text(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void tap(View root, String label) {
        TextView view = text(root, label);
        assertNotNull("no " + label, view);
        view.performClick();
    }
}
