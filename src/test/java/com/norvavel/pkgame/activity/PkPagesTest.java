package com.norvavel.pkgame.activity;

import static com.norvavel.pkgame.activity.PkScreensTest.button;
import static com.norvavel.pkgame.activity.PkScreensTest.click;
import static com.norvavel.pkgame.activity.PkScreensTest.dialog;
import static com.norvavel.pkgame.activity.PkScreensTest.id;
import static com.norvavel.pkgame.activity.PkScreensTest.next;
import static com.norvavel.pkgame.activity.PkScreensTest.post;
import static com.norvavel.pkgame.activity.PkScreensTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.dialog.MyDialog;
import com.norvavel.pkgame.service.vo.GuessInfo;
import com.norvavel.pkgame.service.vo.HallInfo;
import com.norvavel.pkgame.service.vo.PKInfo;
import com.norvavel.pkgame.service.vo.PkhallListItem;
import com.norvavel.pkgame.stub.gameserver.GameServer;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** The pages the hall and its pages open, each from where it is opened, against the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PkPagesTest {
    /**
     * Started before and stopped after each test, so no letters, scores or guesses carry over from
     * one test to the next.
     */
    final GameServer server = new GameServer();
    ActivityController<PkHallActivity> hallController;
    PkHallActivity hall;

    @Before
    public void setUp() throws Exception {
        server.start();
        // The hall state lives in statics, which outlive a test; clearing them makes each test log
        // in as a new user and lets hall() wait for its first answer.
        Apis.Uid = null;
        PkHallActivity.info = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The hall opened (a new user logs in) or come back to, once its query has answered. */
    void hall() throws Exception {
        HallInfo before = PkHallActivity.info;
        // The first call builds and sets up a new hall; later calls pause and resume the same one,
        // which is what makes it query again.
        hallController = hallController == null ? Robolectric.buildActivity(PkHallActivity.class).setup()
                : hallController.pause().resume();
        hall = hallController.get();
        // The answer is detected by a new HallInfo object replacing the one seen before, not by
        // its contents. On the first call after setUp, before is null, so any answer ends the
        // wait.
        until(() -> PkHallActivity.info != before);
    }

    void tapHall(String name) {
        ListView list = hall.findViewById(id("course_list"));
        for (int i = 0; i < list.getCount(); i++) {
            // Matches on the item's exact name; fail names the missing entry when no row matches.
            if (((PkhallListItem) list.getItemAtPosition(i)).getName().equals(name)) {
                click(list, i);
                return;
            }
        }
        fail(name);
    }

    /**
     * Builds one member tag per invited uid, so ("1", "x", "10001", "10002") sends a letter named
     * x with cost 10 and two members. With no uids the members element is left empty.
     */
    static void challenge(String owner, String name, String... invited) throws Exception {
        StringBuilder members = new StringBuilder();
        for (String uid : invited) {
            members.append("<member uid=\"" + uid + "\"/>");
        }
        post("<xml><cmd>sendbattleusecurrentscorev06</cmd><uid>" + owner + "</uid><letter><name>" + name
                + "</name><cost>10</cost><members>" + members + "</members></letter></xml>");
    }

    /** This user plays 99999, challenges two starting players with it and wins once they answer (in the hall). */
    void win() throws Exception {
        // The hall has to be opened first, because the post below uses Apis.Uid, which setUp
        // cleared.
        hall();
        post("<xml><cmd>submitscorev06</cmd><uid>" + Apis.Uid + "</uid><score>99999</score></xml>");
        challenge(Apis.Uid, "决战", "10001", "10002");
        // Reopening the hall is where the two players' answers are expected to arrive, as
        // described above.
        hall();
    }

    @Test
    public void messagesShowAndClearTheHallsBadge() throws Exception {
        hall();
        // A new user's welcome message is waiting, so the badge shows before anything has been
        // read.
        assertEquals(View.VISIBLE, hall.findViewById(id("message_notify")).getVisibility()); // the welcome
        hall.findViewById(id("inflate_rightbtn")).performClick();
        MessageActivity messages = next(hall, MessageActivity.class);
        ListView list = messages.findViewById(id("message_listview"));
        until(() -> list.getCount() > 0);
        assertTrue(((String) list.getItemAtPosition(0)).startsWith("系统消息：欢迎来到PK大厅"));
        click(list, 0);
        until(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);

        messages.findViewById(id("inflate_leftbtn")).performClick(); // 大厅
        // Going back to the hall from the messages finishes both pages, so the hall that follows
        // is a new activity, not the old one resumed.
        assertTrue(messages.isFinishing() && hall.isFinishing());
        HallInfo before = PkHallActivity.info;
        PkHallActivity back = next(messages, PkHallActivity.class);
        until(() -> PkHallActivity.info != before);
        // The badge has cleared because the message was opened in the dialog above.
        assertEquals(View.INVISIBLE, back.findViewById(id("message_notify")).getVisibility());

        back.findViewById(id("inflate_rightbtn")).performClick(); // read messages stay listed
        ListView again = next(back, MessageActivity.class).findViewById(id("message_listview"));
        until(() -> again.getCount() > 0);
        // The same first entry comes back, so reading a message does not remove it from the list.
        assertEquals(list.getItemAtPosition(0), again.getItemAtPosition(0));
    }

    @Test
    public void rankingShowsThisUsersRow() throws Exception {
        win();
        hall.findViewById(id("inflate_leftbtn")).performClick();
        PkRankingActivity ranking = next(hall, PkRankingActivity.class);
        ListView list = ranking.findViewById(id("ranking_listview"));
        until(() -> list.getAdapter() != null);
        // Binding the row with no view to recycle gives a fresh row each time, so the check below
        // sees what a newly bound row shows.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("我", ((TextView) row.findViewById(id("name_textView"))).getText().toString());
        // One match is counted: the win from win().
        assertEquals("1场", ((TextView) row.findViewById(id("score_textView"))).getText().toString());
        // once loaded, the picture shows at once in a row bound again
        until(() -> list.getAdapter().getView(0, null, list).findViewById(id("icon_imageView")).getBackground() != null);
    }

    @Test
    public void myResultsListChallengesAndGuesses() throws Exception {
        win();
        // The lazy .*? takes the first guessid in the response, so a reply holding several guesses
        // yields the id of the first one.
        String guess = post("<xml><cmd>getguessdetailv06</cmd><uid>" + Apis.Uid + "</uid><guessid></guessid></xml>")
                .replaceAll(".*?<guessid>(\\d+)</guessid>.*", "$1");
        // Bets 200 on item 1, so the guess list below has an entry still in progress.
        post("<xml><cmd>userguessv06</cmd><uid>" + Apis.Uid + "</uid><guessid>" + guess + "</guessid><guessitemid>1"
                + "</guessitemid><guesssingle>1</guesssingle><usegold>200</usegold></xml>");
        tapHall("我的战果");
        MyExploitsActivity exploits = next(hall, MyExploitsActivity.class);
        ListView guesses = exploits.findViewById(id("exploits_guess_listview"));
        until(() -> guesses.getCount() > 0);
        assertTrue(((String) guesses.getItemAtPosition(0)).matches("竞猜 .*  进行中"));
        click(guesses, 0);
        until(() -> ShadowDialog.getLatestDialog() instanceof MyDialog); // its outcome

        ListView list = exploits.findViewById(id("exploits_battle_listview"));
        // More than two entries are awaited, since the won challenge is expected at index 2, after
        // the two players' return matches.
        until(() -> list.getCount() > 2);
        assertEquals("决战  胜  奖励30豆", list.getItemAtPosition(2)); // after the two players' return matches
        click(list, 2);
        GauntletInfoViewActivity gauntlet = next(exploits, GauntletInfoViewActivity.class);
        assertEquals("决战", ((TextView) gauntlet.findViewById(id("g_head_name"))).getText().toString());
        gauntlet.findViewById(id("g_submit_btn")).performClick();
        until(() -> dialog().contains("挑战成功"));
        button("继续挑战").performClick(); // the screen comes back with the same challenge: 30 over its 3 players
        AlarmManager alarms = (AlarmManager) hall.getSystemService(Context.ALARM_SERVICE);
        // The continued challenge is reached through the next scheduled alarm's saved intent.
        // Building the activity from that intent stands in for the alarm firing.
        Intent again = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();
        Activity back = Robolectric.buildActivity(GauntletInfoViewActivity.class, again).setup().get();
        assertEquals("挑战消耗10豆", ((TextView) back.findViewById(id("g_head_cost"))).getText().toString());
    }

    @Test
    public void challengeListPicksAPageInYingZhan() throws Exception {
        hall();
        // The greedy .* keeps the last uid in the welcome answer. The imei "other" makes the
        // server register a second player.
        String other = post("<xml><cmd>getwelcomev06</cmd><imei>other</imei></xml>")
                .replaceAll(".*<uid>(\\d+)</uid>.*", "$1"); // another player
        challenge(other, "第一封", Apis.Uid);
        challenge(other, "第二封", Apis.Uid);
        hall();
        tapHall("应战");
        YingZhanActivity yingzhan = next(hall, YingZhanActivity.class);
        until(() -> yingzhan.findViewById(id("imageView_yingzhan_item_list")) != null);
        yingzhan.findViewById(id("imageView_yingzhan_item_list")).performClick();

        IntentForResult request = shadowOf(yingzhan).getNextStartedActivityForResult();
        // The list page is opened with request code 1, so its result is routed back to the pager
        // and not elsewhere.
        assertEquals(1, request.requestCode);
        YingzhanChallengeBookListActivity books = Robolectric.buildActivity(YingzhanChallengeBookListActivity.class,
                request.intent).setup().get();
        ListView list = books.findViewById(id("challengebook_listview"));
        // Holds exactly the two letters sent above. Index 1 is the second one, and the page it
        // picks is expected to match that index.
        assertEquals(2, list.getCount());
        assertTrue(((String) list.getItemAtPosition(1)).startsWith("第二封"));
        click(list, 1);
        assertTrue(books.isFinishing());
        // Returns the result by hand, just as the system would after the books page finishes, and
        // this moves the pager to page 1.
        shadowOf(yingzhan).receiveResult(request.intent, shadowOf(books).getResultCode(),
                shadowOf(books).getResultIntent());
        assertEquals(1, yingzhan.myPager.getCurrentItem());
    }

    @Test
    public void guessListPicksAGuessInGuess() throws Exception {
        hall();
        tapHall("竞猜");
        GuessActivity guess = next(hall, GuessActivity.class);
        until(() -> guess.pkInfo != null && guess.findViewById(id("go_list_textview")) != null);
        PKInfo first = guess.pkInfo;
        guess.findViewById(id("go_list_textview")).performClick();

        IntentForResult request = shadowOf(guess).getNextStartedActivityForResult();
        // Request code 0 identifies the guess list request to GuessActivity.
        assertEquals(0, request.requestCode);
        GuessResultActivity results = Robolectric.buildActivity(GuessResultActivity.class, request.intent)
                .setup().get();
        ListView list = results.findViewById(id("guess_result_listview"));
        until(() -> list.getCount() > 0);
        click(list, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(results).getResultCode());
        String chosen = shadowOf(results).getResultIntent().getStringExtra("id");
        shadowOf(guess).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(results).getResultIntent());
        // A reload after the result shows as a new PKInfo object. Its first guess must be the one
        // whose id the list returned.
        until(() -> guess.pkInfo != first);
        assertEquals(chosen, ((GuessInfo) guess.pkInfo.getGuessInfoList().get(0)).getGuessId());
    }
}
