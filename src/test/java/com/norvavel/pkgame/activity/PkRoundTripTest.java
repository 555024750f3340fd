/*
 * Plays one whole PK round through the real game engine. A rival logs in and posts a 30-bean
 * challenge to this user, the hall is resumed until the challenge shows, and 应战 starts the game
 * activity. The game is then driven frame by frame with scripted presses until the level ends and
 * the game starts the hall again. That hall's intent and dialog carry the round's result. The test
 * starts the server itself and tearDown stops it; frames is the helper that turns the looper one
 * game frame at a time.
 */
package com.norvavel.pkgame.activity;

import static com.norvavel.pkgame.activity.PkScreensTest.dialog;
import static com.norvavel.pkgame.activity.PkScreensTest.id;
import static com.norvavel.pkgame.activity.PkScreensTest.next;
import static com.norvavel.pkgame.activity.PkScreensTest.post;
import static com.norvavel.pkgame.activity.PkScreensTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.core.GameEngine;
import app.sound.SoundManager;
import com.hfmlh.tom.pkltzjsdxd.LeiDian_Tom;
import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.service.vo.UploadReturnInfo;
import com.norvavel.pkgame.stub.gameserver.GameServer;
import com.widget.Geometry;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A challenge answered by playing: 应战 opens the game, the level's end brings the hall with the result. */
@RunWith(RobolectricTestRunner.class)
public class PkRoundTripTest {
    final GameServer server = new GameServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aChallengeAnsweredByPlayingShowsItsResultInTheHall() throws Exception {
        server.start();
        Apis.Uid = null;
        SoundManager.instance = null; // the game starts afresh, as in a new process
        // Built with no from extra, unlike the halls in the other tests.
        ActivityController<PkHallActivity> controller = Robolectric.buildActivity(PkHallActivity.class).setup();
        PkHallActivity hall = controller.get();
        until(() -> hall.nickname.getText().length() > 0);
        // The rival logs in with its own imei; the regex keeps only the digits of <uid>, so a
        // reply holding <uid>42</uid> gives "42", and (?s) lets .* cross line breaks.
        String rival = post("<xml><cmd>getwelcomev06</cmd><imei>rival</imei></xml>").replaceAll("(?s).*<uid>(\\d+)</uid>.*", "$1");
        // Each of the two players stakes 30 beans, which is where the 60 checked later comes from.
        post("<xml><cmd>sendbattleusecurrentscorev06</cmd><uid>" + rival + "</uid><letter><name>来战</name><cost>30</cost>"
                + "<members><member uid=\"" + Apis.Uid + "\"/></members></letter></xml>");
        // Resuming makes the hall query again and see the new challenge.
        controller.pause().resume();
        until(() -> "1".equals(PkHallActivity.info.getBattleTip()));
        hall.listView.performItemClick(null, 0, 0); // 应战
        YingZhanActivity yingzhan = next(hall, YingZhanActivity.class);
        // The play button only exists once the challenge page has loaded, so the test waits for it
        // before clicking.
        until(() -> yingzhan.findViewById(id("yingzhan_playgame_btn")) != null);
        yingzhan.findViewById(id("yingzhan_playgame_btn")).performClick();

        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent 应战 sent is handed to the game activity unchanged, so it starts as the PK flow
        // would start it.
        LeiDian_Tom game = Robolectric.buildActivity(LeiDian_Tom.class, start).setup().get();
        // No press is made before the engine reaches state 3.
        frames(() -> GameEngine.state == 3);
        for (int[] button : new int[][] {{0, 2}, {6, 16}, {3, 12}}) { // NEW GAME, START, START
            // The press lands at the rect's centre, x plus half of r[2] and y plus half of r[3];
            // for a rect {100, 40, 60, 20} that is (130, 50).
            short[] r = Geometry.getRect(button[0], button[1]);
            GameEngine.press(r[0] + r[2] / 2, r[1] + r[3] / 2);
            GameEngine.releaseAt(r[0] + r[2] / 2, r[1] + r[3] / 2);
            // A condition that is always true runs exactly one frame, so each press and release is
            // handled before the next button.
            frames(() -> true);
        }
        // The level then plays out until the engine leaves both states 5 and 31.
        frames(() -> GameEngine.state != 5 && GameEngine.state != 31);
        // Waits for the hall's intent so next does not read an empty queue.
        frames(() -> shadowOf(game).peekNextStartedActivity() != null);

        PkHallActivity back = next(game, PkHallActivity.class);
        UploadReturnInfo result = (UploadReturnInfo) back.getIntent().getSerializableExtra("returnInfo");
        assertEquals("c01", back.getIntent().getStringExtra("from"));
        // The score extra is the engine's final score as a string.
        assertEquals("" + GameEngine.score, back.getIntent().getStringExtra("score"));
        until(() -> dialog().contains("恭喜你，获胜了！|"));
        assertTrue(dialog(), dialog().contains("|获得60豆|")); // the two players' 30 each
        assertTrue(dialog(), dialog().contains("|PK排行：入榜成功|"));
        // The rank label is the upload result's pkRank followed by 名.
        assertEquals(result.getPkRank() + "名", ((TextView) back.findViewById(id("myRankTextView"))).getText().toString());
        assertEquals("0", PkHallActivity.info.getBattleTip()); // no challenge pending

        back.findViewById(id("img_lingdou")).performClick(); // 领豆
        assertEquals(GetGoldActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Runs game frames until done holds (6000 at most), a millisecond apart for the app's own threads. */
    static void frames(BooleanSupplier done) throws InterruptedException {
        // Caps the run at 6000 frames, that is 6000 times FRAME_MS of looper time.
        for (int i = 0; i < 6000; i++) {
            // idleFor only moves the looper's clock; the real 1 ms sleep gives the app's own
            // threads time to run.
            Thread.sleep(1);
            // Advances the main looper by one frame's time and runs every task that falls due in
            // it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LeiDian_Tom.FRAME_MS));
            // Checked after the frame, so at least one frame runs even if done already holds.
            if (done.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }
}
