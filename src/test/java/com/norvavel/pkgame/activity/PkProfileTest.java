/*
 * Drives the PK hall's side screens against a GameServer that each test starts fresh. setUp starts
 * the server, clears Apis.Uid, builds the hall as opened from c01 and waits for its nickname, and
 * tearDown stops the server. Each test reaches a screen from the hall (a list entry, a PK circle
 * avatar, the sequence image) or builds it directly, then clicks through it. Between steps it
 * waits with until for replies the service handles on its own thread. Returning to the hall is
 * done by hand through backToHall, and tapItem finds hall entries by name.
 */
package com.norvavel.pkgame.activity;

import static com.norvavel.pkgame.activity.PkScreensTest.button;
import static com.norvavel.pkgame.activity.PkScreensTest.challenge;
import static com.norvavel.pkgame.activity.PkScreensTest.id;
import static com.norvavel.pkgame.activity.PkScreensTest.next;
import static com.norvavel.pkgame.activity.PkScreensTest.rival;
import static com.norvavel.pkgame.activity.PkScreensTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.service.vo.PkhallListItem;
import com.norvavel.pkgame.stub.gameserver.GameServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The hall's profile, game-list, back-to-the-game and 教训Ta screens against the game-server
 * stand-in: each opens from the place that starts it, shows the stand-in's data and returns.
 */
@RunWith(RobolectricTestRunner.class)
public class PkProfileTest {
    /**
     * JUnit builds a new instance for every test method, so each test gets its own server object.
     */
    final GameServer server = new GameServer();
    ActivityController<PkHallActivity> hallController;
    PkHallActivity hall;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Cleared before the hall is built, so the hall's start sees no uid and logs in again
        // against the server just started.
        Apis.Uid = null;
        hallController = Robolectric.buildActivity(PkHallActivity.class,
                new Intent().putExtra("from", "c01")).setup();
        hall = hallController.get();
        // The nickname is filled only after the login reply reaches the main looper, so every test
        // begins from a logged-in hall.
        until(() -> hall.nickname.getText().length() > 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void gameListDownloadsAGameForBeansAndGoesBackToTheHall() throws Exception {
        // Read before the download so the last check can expect exactly 200 more than this.
        int beans = Integer.parseInt(Apis.userInfo.getBean());
        // tapItem returns the hall because the hall did the starting; next then builds
        // GamelistActivity from the intent it sent.
        GamelistActivity games = next(tapItem("大家都在玩"), GamelistActivity.class);
        ListView list = (ListView) games.findViewById(id("gamelist_listview"));
        until(() -> list.getAdapter() != null);
        // The server offers three games, each shown as "name  count人在玩" with two spaces between.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("打地鼠  11986人在玩", list.getAdapter().getItem(1));

        // Clicks item 1, the same game checked above, with no view and the position doubling as
        // id.
        list.performItemClick(null, 1, 1);
        until(() -> "下载完成，获得200豆".equals(ShadowToast.getTextOfLatestToast()));
        // The download is saved under the file accessor's current directory in downgameload, named
        // after the game.
        assertTrue(new File(Apis.getInstance().getFileAccessor().getCurrentDir() + "downgameload/打地鼠.apk").length() > 0);

        games.findViewById(id("inflate_leftbtn")).performClick();
        // isFinishing only shows that finish was called; the hall still has to be resumed by hand.
        assertTrue(games.isFinishing());
        backToHall();
        // The hall must show the old balance plus the 200 reward, e.g. 1000 becomes "1200豆".
        until(() -> hall.usermoney.getText().toString().equals((beans + 200) + "豆"));
    }

    @Test
    public void profileFromPkCircleSavesANicknameTheHallShows() throws Exception {
        // This user challenges 10001 first, so page 1 of the PK circle has a row whose avatar can
        // be tapped.
        challenge(Apis.Uid, "10001");
        PKGroupActivity circle = next(tapItem("PK圈"), PKGroupActivity.class);
        circle.viewPager.setCurrentItem(1);
        until(() -> circle.tzAdapter.getCount() > 0);
        circle.tzAdapter.getView(0, null, circle.tzListView).findViewById(id("touxiang")).performClick();
        button("去靓照").performClick();
        // The dialog's 去靓照 button was started from the circle, so next reads the circle's started
        // intents.
        MyHomePageActivity home = next(circle, MyHomePageActivity.class);
        assertEquals("c48", home.getIntent().getStringExtra("from"));
        assertEquals(hall.nickname.getText().toString(),
                ((EditText) home.findViewById(id("homepage_nickname_edittext"))).getText().toString());

        // A real 40x40 PNG in the cache directory serves as the picked photo.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        FileOutputStream out = new FileOutputStream(png);
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        home.findViewById(id("homepage_photo_imageview")).performClick();
        // The photo tap starts a content picker for a result; the test answers it itself with
        // RESULT_OK and the PNG's file Uri.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // isphoto turning to "1" shows the server accepted the upload.
        until(() -> "1".equals(Apis.userInfo.getIsphoto()));

        ((EditText) home.findViewById(id("homepage_nickname_edittext"))).setText("飞行员");
        // The right header button saves; the screen finishes only once the save is answered, hence
        // the wait.
        home.findViewById(id("inflate_rightbtn")).performClick();
        until(home::isFinishing);
        backToHall();
        until(() -> hall.nickname.getText().toString().equals("飞行员"));
        // With a photo now on file, the hall hides its flag icon.
        assertEquals(View.GONE, hall.findViewById(id("pkhall_icon_flag_imageview")).getVisibility());
    }

    @Test
    public void playTheGameBringsTheGameToTheFront() {
        hall.findViewById(id("sequenceImageView")).performClick();
        // MainActivity hands off to the game and finishes at once.
        MainActivity main = next(hall, MainActivity.class);
        assertTrue(main.isFinishing());
        Intent game = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.hfmlh.tom.pkltzjsdxd.LeiDian_Tom", game.getComponent().getClassName());
        // REORDER_TO_FRONT brings an existing instance of the game activity forward instead of
        // stacking a new one.
        assertTrue((game.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
    }

    @Test
    public void queryFriendListsWhoChallengedThisPlayer() throws Exception {
        // Nothing live starts it (the hall's showDialog has no caller). Another player challenges
        // this one first.
        String rival = rival();
        // The rival is the challenger and this user the member, which is the direction this list
        // shows.
        challenge(rival, Apis.Uid);
        // Built directly, opened as from c15.
        QueryFriendActivity query = Robolectric.buildActivity(QueryFriendActivity.class,
                new Intent().putExtra("from", "c15")).setup().get();
        ListView list = (ListView) query.findViewById(id("queryfriend_listview"));
        until(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        // A row reads "玩家" plus the uid, two spaces, then wins and losses; a new rival has 0 and
        // 0.
        assertEquals("玩家" + rival + "  0胜0负", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        assertEquals(YingZhanActivity.class.getName(),
                shadowOf(query).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- the host's part ----

    /** Taps the hall's list entry of that name and returns the activity it started. */
    Activity tapItem(String name) {
        // Matches entries by name so the test does not depend on their order in the list.
        ListView list = hall.listView;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((PkhallListItem) list.getAdapter().getItem(i)).getName().equals(name)) {
                list.performItemClick(null, i, i);
                return hall;
            }
        }
        // Reached only when no entry has that name.
        throw new AssertionError("no entry " + name);
    }

    /** The hall comes back to the top: it resumes and queries again. */
    void backToHall() {
        // Robolectric does not bring the hall back when another screen finishes, so pausing and
        // resuming replays that return.
        hallController.pause().resume();
    }
}
