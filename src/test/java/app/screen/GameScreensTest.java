/*
 * Robolectric tests that drive the game activity LeiDian_Tom through its screens with simulated
 * taps, back keys and pay-result broadcasts, checking GameEngine's static state after each step.
 * Taps are aimed at rects from Geometry's layout table and scaled from the 360x600 game area to
 * the view's real size. Time advances by idling the main looper one frame period at a time.
 * freshGame resets the static game state before each test, because that state outlives activities,
 * and removes the network so payment opens its SMS page.
 */
package app.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.core.GameEngine;
import app.save.ScoreStore;
import app.sound.SoundManager;
import app.sprite.Actor;
import app.sprite.Trail;
import com.norvavel.pkgame.pay.activity.SmsPayActivity;
import com.norvavel.pkgame.pay.alipay.AlipayLauncher;
import com.norvavel.pkgame.pay.utlis.Global;
import com.norvavel.pkgame.stub.payserver.PayServer;
import com.hfmlh.tom.pkltzjsdxd.LeiDian_Tom;
import com.widget.AnimSprite;
import com.widget.Geometry;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h600dp-mdpi")
public class GameScreensTest {
    /**
     * Set by launch, or directly by a test that needs finer control over the lifecycle; every
     * helper below works on it.
     */
    ActivityController<LeiDian_Tom> controller;

    void launch() throws Exception {
        // setup runs create, start, resume and visible, then the test waits for the loader to
        // reach the main menu.
        controller = Robolectric.buildActivity(LeiDian_Tom.class).setup();
        untilMenu();
    }

    void untilMenu() throws Exception {
        until(() -> GameEngine.state == 3);
        // until returns silently on timeout, so this assertion is what turns a menu that never
        // appears into a failure.
        assertEquals(3, GameEngine.state);
    }

    // Runs frames until the app's own threads have brought cond about, however slow the machine (1 min at most).
    void until(BooleanSupplier cond) throws Exception {
        // Stops as soon as cond holds or after 60 s of real time, whichever comes first; it never
        // fails by itself.
        for (long end = System.nanoTime() + 60_000_000_000L; !cond.getAsBoolean() && System.nanoTime() < end; ) {
            // Real sleep gives the app's background threads time to run, while frames only moves
            // the looper's clock.
            Thread.sleep(10);
            frames(1);
        }
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) {
            // Moves the paused main looper's clock forward by one frame period and runs every task
            // that falls due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LeiDian_Tom.FRAME_MS));
        }
    }

    void tap(int type, int id) {
        short[] r = Geometry.getRect(type, id);
        // Taps the rect's centre: {100, 200, 40, 20} gives (120, 210).
        tapAt(r[0] + r[2] / 2, r[1] + r[3] / 2);
    }

    void tapAt(int x, int y) {
        View view = controller.get().findViewById(android.R.id.content);
        // The content frame's first child is the game's own view, which receives the events.
        view = ((android.view.ViewGroup) view).getChildAt(0);
        // The +0.5 aims at the middle of the game pixel: x 120 on a 720-wide view gives
        // 120.5*720/360 = 241.
        float vx = (x + 0.5f) * view.getWidth() / 360f, vy = (y + 0.5f) * view.getHeight() / 600f;
        long t = SystemClock.uptimeMillis();
        // Down and up with the same timestamp make a zero-length tap; the trailing frame lets the
        // game act on it.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, vx, vy, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        frames(1);
    }

    void back() {
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(1);
    }

    @Before
    public void freshGame() {
        // Static fields survive from test to test in one JVM, so they are cleared here to give
        // each test a new SoundManager and default flags.
        SoundManager.instance = null;
        GameEngine.musicOpen = true;
        GameEngine.unlocked = false;
        GameEngine.itemStock0 = 0;
        Arrays.fill(GameEngine.purchased, false);
        Arrays.fill(GameEngine.openLevels, false);
        // offline, so payment opens its SMS page and asks no server
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing both the active network and the mobile entry makes the game see no connection
        // at all.
        shadowOf(net).setActiveNetworkInfo(null);
        shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
    }

    void restart() throws Exception {
        // The old activity goes through its whole shutdown before a new one launches, so the test
        // sees only what was saved.
        controller.pause().stop().destroy();
        freshGame();
        launch();
    }

    @Test
    public void loadingGivesWayToMainMenu() throws Exception {
        // create alone, so the loading screen can be checked before start lets it move on.
        controller = Robolectric.buildActivity(LeiDian_Tom.class).create();
        assertTrue(GameEngine.screen instanceof LoadingScreen);
        controller.start().resume().visible();
        untilMenu();
        assertTrue(GameEngine.screen instanceof MainMenuScreen);
    }

    @Test
    public void levelSelectRefusesLockedLevelAndOpensHangar() throws Exception {
        launch();
        // Main-menu rect (0,2) opens level select, state 21.
        tap(0, 2);
        assertEquals(21, GameEngine.state);
        // With the level picked at (6,28), confirm at (6,16) is refused with a toast; with the one
        // at (6,27) it leads to the hangar, state 20.
        tap(6, 28);
        tap(6, 16);
        assertEquals("此关卡还未开启", ShadowToast.getTextOfLatestToast());
        assertEquals(21, GameEngine.state);
        tap(6, 27);
        tap(6, 16);
        assertEquals(20, GameEngine.state);
        // Kept so that, after leaving, the test can check the hangar background's player was
        // released.
        AnimSprite hangar = ((HangarScreen) GameEngine.screen).background;
        tap(3, 5);
        assertEquals(2, GameEngine.activeTab);
        tap(3, 11);
        assertEquals(21, GameEngine.state);
        assertEquals(null, hangar.player);
    }

    @Test
    public void helpAboutAndExitDialogOpenAndClose() throws Exception {
        launch();
        tap(0, 6);
        assertEquals(16, GameEngine.state);
        // The help page's rect comes from the screen's own bounds, not from Geometry.
        short[] help = ((HelpScreen) GameEngine.screen).helpPage.bounds.getRect();
        tapAt(help[0] + help[2] / 2, help[1] + help[3] / 2);
        assertEquals(3, GameEngine.state);
        tap(0, 5);
        assertEquals(15, GameEngine.state);
        tap(1, 8);
        assertEquals(3, GameEngine.state);
        // Back on the main menu opens the exit dialog (18); (5,5) dismisses it, while (0,4)
        // followed by (5,4) finishes the activity.
        back();
        assertEquals(18, GameEngine.state);
        tap(5, 5);
        assertEquals(3, GameEngine.state);
        tap(0, 4);
        tap(5, 4);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void soundSettingKeptAfterRestart() throws Exception {
        launch();
        // (0,3) toggles sound; both music and effects stay off across a restart, and a second
        // toggle turns music back on after another one.
        tap(0, 3);
        assertFalse(SoundManager.getInstance().musicEnabled);
        restart();
        assertFalse(SoundManager.getInstance().musicEnabled);
        assertFalse(SoundManager.getInstance().sfxEnabled);
        tap(0, 3);
        restart();
        assertTrue(SoundManager.getInstance().musicEnabled);
    }

    @Test
    public void newTrackReplacesThePlayingOneAndSoundOffReleasesIt() throws Exception {
        // Gives every data source a default MediaInfo so the shadow players can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        launch();
        MediaPlayer menu = player();
        assertTrue(menu.isPlaying());
        SoundManager.getInstance().play(4);
        assertTrue(player() != menu && player().isPlaying());
        // Starting a track releases the old player, which ends in the END state.
        assertEquals(State.END, shadowOf(menu).getState());
        controller.pause();
        assertFalse(player().isPlaying());
        controller.resume();
        assertTrue(player().isPlaying());
        MediaPlayer level = player();
        // Turning sound off releases the level track's player too.
        tap(0, 3);
        assertEquals(State.END, shadowOf(level).getState());
    }

    static MediaPlayer player() throws Exception {
        // The player field is private, so it is read through reflection.
        java.lang.reflect.Field f = SoundManager.class.getDeclaredField("player");
        f.setAccessible(true);
        return (MediaPlayer) f.get(SoundManager.getInstance());
    }

    @Test
    public void shopBuyOpensPaymentAndOnlyAPaymentDelivers() throws Exception {
        launch();
        tap(0, 2);
        tap(6, 16);
        // From the hangar, (3,13) opens the shop, state 52.
        tap(3, 13);
        assertEquals(52, GameEngine.state);
        tap(11, 10);
        assertEquals(4, ((ShopPage) GameEngine.screen).selectedIndex);
        tap(11, 4);
        assertEquals(SmsPayActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // The pay module's broadcast; a fail result must deliver nothing.
        Intent result = new Intent("com_norvavel_pkgame_pay").putExtra(Global.EXTRA_RESULT_KEY, Global.BROADCAST_VALUE_FAIL);
        controller.get().sendBroadcast(result);
        frames(1);
        assertEquals(0, GameEngine.itemStock0);
        tap(11, 6);
        tap(11, 4);
        controller.get().sendBroadcast(result.putExtra(Global.EXTRA_RESULT_KEY, Global.BROADCAST_VALUE_CANCEL));
        frames(1);
        assertFalse(GameEngine.purchased[0]);
        // This success arrives after the cancel, with no new buy tap, and still delivers item 0.
        controller.get().sendBroadcast(result.putExtra(Global.EXTRA_RESULT_KEY, Global.BROADCAST_VALUE_SUCCESS));
        frames(1);
        assertTrue(GameEngine.purchased[0]);
        shadowOf(controller.get()).clearNextStartedActivities();
        tap(11, 4);
        // Buying an item already owned starts no payment page.
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
        tap(11, 26);
        assertEquals(20, GameEngine.state);
        assertEquals(0, GameEngine.selectedTab);
    }

    @Test
    public void levelClearOpensNextLevelAndGatesItBehindPayment() throws Exception {
        launch();
        // +5 lands just inside the top-left corner of the main menu's pay button.
        tapAt(GameEngine.payButtonRect[0] + 5, GameEngine.payButtonRect[1] + 5);
        assertEquals(SmsPayActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        GameEngine.level = 0;
        // Level 0 and state 8 are forced directly to simulate clearing the first level.
        GameEngine.changeState(8);
        until(() -> GameEngine.openLevels[1]);
        assertEquals("下一关已经开启", ShadowToast.getTextOfLatestToast());
        // Clearing the flag in memory and reloading it from ScoreStore shows it was saved, not
        // only set.
        GameEngine.openLevels[1] = false;
        ScoreStore.loadOpenLevels();
        assertTrue(GameEngine.openLevels[1]);
        // Going on from state 8 first asks for payment and stays in 8; after a success broadcast
        // the same tap starts level 1 in state 5.
        tap(8, 8);
        assertEquals(8, GameEngine.state);
        assertEquals(SmsPayActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        controller.get().sendBroadcast(new Intent("com_norvavel_pkgame_pay")
                .putExtra(Global.EXTRA_RESULT_KEY, Global.BROADCAST_VALUE_SUCCESS));
        frames(1);
        tap(8, 8);
        frames(1);
        assertEquals(1, GameEngine.level);
        assertEquals(5, GameEngine.state);
    }

    @Test
    public void playedLevelEndsInNameEntryWhichStoresTheScoreShownOnLevelSelect() throws Exception {
        launch();
        tap(0, 2);
        tap(6, 16);
        tap(3, 12);
        assertEquals(5, GameEngine.state);
        assertEquals(null, GameEngine.effectTrails);
        // Plays for up to 3000 frames while the state is 5 or 31; the loop ends when the level is
        // over.
        for (int i = 0; i < 3000 && (GameEngine.state == 5 || GameEngine.state == 31); i++) {
            frames(1);
        }
        assertEquals(22, GameEngine.state);
        assertEquals(0, GameEngine.recordValue);
        int score = GameEngine.score;
        assertTrue(score >= 2000);
        // Confirming with an empty name is refused and entry stays in state 22.
        tap(7, 5);
        assertEquals("请输入姓名再确定", ShadowToast.getTextOfLatestToast());
        assertEquals(22, GameEngine.state);
        // These two keys type the name "ab" checked below.
        key(20);
        key(33);
        tap(7, 5);
        assertEquals(8, GameEngine.state);
        // Blanking the name in memory and reloading shows the score was stored.
        GameEngine.scoreNames[0][0] = "";
        ScoreStore.loadScores();
        assertEquals("ab", GameEngine.scoreNames[0][0]);
        // (8,10) returns to the main menu, from which (0,2) opens level select again to show the
        // stored name and score.
        tap(8, 10);
        tap(0, 2);
        LevelSelectScreen select = (LevelSelectScreen) GameEngine.screen;
        assertEquals("ab", select.nameLabel[0].text);
        assertEquals("" + score, select.scoreLabel[0].text);
        tap(6, 16);
        tap(3, 12);
        frames(1);
        assertEquals(0, GameEngine.hero.data[3]);
    }

    @Test
    public void playGoesOnWithAnEmptyPowerSlotAndTheBossSweepsFromItsSecondRoutesStart() throws Exception {
        launch();
        GameEngine.heroTypes[0][25] = -1; // the first plane fires nothing at power 0
        tap(0, 2);
        tap(6, 16);
        tap(3, 12);
        // Placed at (60,100); data[9] starts at 100 here.
        Actor boss = GameEngine.spawnItem(GameEngine.enemyTypes[3]);
        boss.setPosition((short) 60, (short) 100);
        // Its first route goes 144 px down; its second starts by sweeping left.
        for (int i = 0; i < 200 && boss.data[9] < 244; i++) {
            frames(1);
        }
        frames(5);
        assertEquals(5, GameEngine.state);
        // Five frames into the second route the x field has gone from the placed 60 down to 50,
        // which is the leftward sweep.
        assertEquals(50, boss.data[8]);
    }

    // key i of the name entry's 10-column keyboard
    void key(int i) {
        short[] cell = Geometry.getRect(7, 3);
        // (7,3) is the first key; columns step w+6 and rows h+8, so i = 33 is column 3, row 3.
        tapAt(cell[0] + (cell[2] + 6) * (i % 10) + cell[2] / 2, cell[1] + (cell[3] + 8) * (i / 10) + cell[3] / 2);
    }

    // The page the pay module starts next, once the pay server has answered, brought up as Android would.
    Activity nextPage() throws Exception {
        // The pay module starts its pages through the application, so that is where the next
        // intent is read, then the page is built from it.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    @Test
    public void boughtSupportPlaneFliesBesideTheHeroFiresAndHits() throws Exception {
        // A connected mobile network sends payment to the local PayServer instead of the SMS page.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setActiveNetworkInfo(mobile);
        shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        PayServer server = new PayServer();
        server.start();
        // Set only for this flow and cleared in finally, so the other tests see it false.
        AlipayLauncher.paid = true;
        try {
            launch();
            tap(0, 2);
            tap(6, 16);
            tap(3, 15);
            tap(11, 8);
            tap(11, 4);
            // The first page's control tagged 12 is clicked, then the success page's confirm
            // button.
            nextPage().getWindow().getDecorView().findViewWithTag(12).performClick();
            Activity done = nextPage();
            done.findViewById(done.getResources().getIdentifier("tompay_t_paysuccess_button", "id", done.getPackageName())).performClick();
            until(() -> GameEngine.purchased[2]);
        } finally {
            AlipayLauncher.paid = false;
            server.stop();
        }
        tap(11, 26);
        tap(3, 15);
        // The bought support plane's tab, 2, is remembered when the hangar reopens.
        assertEquals(2, GameEngine.selectedTab);
        tap(3, 12);
        frames(1);
        Trail left = GameEngine.effectTrails[0];
        // Right after play starts only the left effect is active.
        assertTrue(left.active && !GameEngine.effectTrails[1].active);
        // Moving the hero to (240,400) puts the support effects 50 px to each side at the same
        // height after 30 frames.
        tapAt(240, 400);
        frames(30);
        assertEquals(240 - 50, left.x);
        assertEquals(400, left.y);
        assertEquals(240 + 50, GameEngine.effectTrails[1].x);
        // Some live item has p[1] 82 and p[9] on the left plane's x, i.e. a shot from that plane.
        assertTrue(Arrays.stream(GameEngine.items).anyMatch(p -> p != null && p[1] == 82 && p[9] == left.x));
        Actor shot = GameEngine.spawnItem(GameEngine.enemyTypes[0]);
        // Placed in the left plane's column, above it, so the plane's shots reach it.
        shot.setPosition((short) left.x, (short) 250);
        Actor burnt = GameEngine.spawnItem(GameEngine.enemyTypes[0]);
        burnt.setPosition((short) 290, (short) 85); // where the right effect hangs: 50 px right of the hero, 315 above
        // Runs up to 40 frames until both enemies show data[18] below data[19], which the test
        // reads as having been hit.
        for (int i = 0; i < 40 && (shot.data[18] == shot.data[19] || burnt.data[18] == burnt.data[19]); i++) {
            frames(1);
        }
        assertTrue(shot.data[18] < shot.data[19]);
        assertTrue(burnt.data[18] < burnt.data[19]);
    }
}
