/*
 * Drives the client service the way the screens do, against a GameServer started fresh for each
 * test. Each request gets a Screen listener; call idles the main looper until that listener has
 * its one answer, and ok also fails the test on an error. Apis.Uid is the state every request
 * carries, so the helpers set it to the acting user before each request, and login replaces it
 * with the new uid. Tests chain login, hall, challenge and pendingFor to play battles, guesses,
 * follows and messages through the server's rules. serverReplies and a second HttpServer swap in
 * fixed or broken replies by repointing Apis.URL.
 */
package com.norvavel.pkgame.service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.service.vo.ChallengeInfo;
import com.norvavel.pkgame.service.vo.ContestantListItem;
import com.norvavel.pkgame.service.vo.GauntletResult;
import com.norvavel.pkgame.service.vo.GuessInfo;
import com.norvavel.pkgame.service.vo.GuessParameter;
import com.norvavel.pkgame.service.vo.HallInfo;
import com.norvavel.pkgame.service.vo.LoginInfo;
import com.norvavel.pkgame.service.vo.MessagesListInfos;
import com.norvavel.pkgame.service.vo.PKInfo;
import com.norvavel.pkgame.service.vo.PkgroupUserInfo;
import com.norvavel.pkgame.service.vo.UploadReturnInfo;
import com.norvavel.pkgame.stub.gameserver.GameServer;
import com.sun.net.httpserver.HttpServer;

import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The challenge platform's service as the screens call it, against the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PkServiceTest {
    /**
     * JUnit makes a new test instance for each test method, so each test's server holds only its
     * starting players, with no users, battles or messages from earlier tests.
     */
    final GameServer server = new GameServer();
    Context app;
    MobileEduService service;

    @Before
    public void setUp() throws Exception {
        server.start();
        app = RuntimeEnvironment.getApplication();
        Apis.init(app);
        // Cleared so that every test starts logged out; the server answers st 1 to any command
        // except getwelcomev06 when the uid is unknown.
        Apis.Uid = null;
        service = MobileEduService.getInstance();
    }

    @After
    public void tearDown() {
        server.stop();
        if (other != null) {
            other.stop(0);
        }
    }

    /**
     * The fixed-reply server and its reply live in fields so that serverReplies can change the
     * reply without starting a second server.
     */
    HttpServer other;
    String otherReply;

    /** From now on the game server answers every request with this reply, as a server of the protocol may. */
    void serverReplies(String xml) throws Exception {
        otherReply = xml;
        if (other == null) {
            String host = URI.create(Apis.URL).getHost();
            other = HttpServer.create(new InetSocketAddress(host, 0), 0);
            // The handler reads otherReply on every request, so a later serverReplies call changes
            // what the already running server answers.
            other.createContext("/", exchange -> {
                byte[] body = otherReply.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            other.start();
            // From here on requests go to this server instead of the GameServer, which keeps
            // running, unused, until tearDown.
            Apis.URL = "http://" + host + ":" + other.getAddress().getPort() + "/";
        }
    }

    /** A screen: hears the one answer of its request on the main thread. */
    static class Screen implements ConsumerDataListener {
        BaseInfo info;
        String errorKey;
        Exception error;
        boolean done;

        public void handlerDisplay(BaseInfo info) {
            this.info = info;
            done = true;
        }

        public void onError(String requestKey, Exception e) {
            errorKey = requestKey;
            error = e;
            done = true;
        }
    }

    Screen call(Consumer<ConsumerDataListener> request) throws InterruptedException {
        Screen screen = new Screen();
        request.accept(screen);
        // Polls for at most 2000 rounds of 5 ms, about 10 s; idling the Robolectric main looper
        // each round runs the callbacks posted to it, and that is where the listener hears its
        // answer.
        for (int i = 0; i < 2000 && !screen.done; i++) {
            Thread.sleep(5);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue("no answer", screen.done);
        return screen;
    }

    @SuppressWarnings("unchecked")
    <T extends BaseInfo> T ok(Consumer<ConsumerDataListener> request) throws InterruptedException {
        Screen screen = call(request);
        // An error answer becomes a test failure whose message is the request key and whose cause
        // is the exception.
        if (screen.error != null) {
            throw new AssertionError(screen.errorKey, screen.error);
        }
        return (T) screen.info;
    }

    /** Logs in from a device with no uid yet and becomes its user, as the hall does with the answer. */
    String login(String device) throws InterruptedException {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, device);
        // With no uid sent, the server falls back to the device key in the request and makes a new
        // user only when none matches, so each distinct device name here is expected to give its
        // own user.
        Apis.Uid = null;
        LoginInfo info = ok(l -> service.doLogin(app, l));
        Apis.Uid = info.getUid();
        return info.getUid();
    }

    HallInfo hall(String uid) throws InterruptedException {
        Apis.Uid = uid;
        // Each msgvsn entry is type,id#time; id 0 for types 2 to 6 means that any message the user
        // has counts as news.
        return ok(l -> service.queryPkHall(l, "c01", "2,0#0|3,0#0|4,0#0|5,0#0|6,0#0"));
    }

    /** The owner fills in the letter the server proposes and sends it to one player, as the challenge screen does. */
    ChallengeInfo challenge(String owner, String invited) throws InterruptedException {
        Apis.Uid = owner;
        ChallengeInfo letter = ok(l -> service.queryPkGauntlet(l, "c09"));
        // The member is written as uid= "..." with a space after the equals sign, which the
        // server's attribute pattern allows. contactnum 0 adds no invite award to the owner's
        // beans.
        String body = "<xml><a>sendbattleusecurrentscorev06</a><cmd>sendbattleusecurrentscorev06</cmd><uid>" + owner
                + "</uid><from>c09</from><letter><name>" + letter.getName() + "</name><owner>" + letter.getOwner()
                + "</owner><cost>" + letter.getCost() + "</cost><contactnum>0</contactnum><members><member uid= \""
                + invited + "\" cost= \"" + letter.getCost() + "\" /></members></letter></xml>";
        // The server makes the battle at once, and the owner answers with his best score of the
        // week and pays the cost; a user who has never scored answers with 0.
        GauntletResult sent = ok(l -> service.submitPkGauntlet(l, body));
        assertTrue(sent.isSuccess());
        return letter;
    }

    @Test
    public void loginGivesTheUidTheHallQueryCarries() throws Exception {
        // Before login Apis.Uid is null, so the server finds no user and answers st 1.
        assertEquals("1", hall(null).getSt());
        String uid = login("device-a");
        assertNotNull(uid);
        HallInfo hall = hall(Apis.Uid);
        assertEquals("0", hall.getSt());
        // 1000 is the server's starting bean count, and pkRank 0 means no win this week.
        assertEquals("1000", hall.getUserInfo().getBean());
        assertEquals("0", hall.getUserInfo().getPkRank());
    }

    ChallengeInfo pendingFor(String uid) throws InterruptedException {
        Apis.Uid = uid;
        // Pending means the user is a member, has not answered, and the battle is not over;
        // exactly one such battle is expected here.
        PKInfo pending = ok(l -> service.queryPkApply(l, "c08"));
        assertEquals(1, pending.getApplyInfoList().size());
        return pending.getApplyInfoList().get(0);
    }

    @Test
    public void aChallengeIsPendingForTheInvitedUserAndTheScoresDecideIt() throws Exception {
        String b = login("device-b");
        String a = login("device-a");
        ChallengeInfo letter = challenge(a, b);
        // The letter's cost is min(100, beans), so it is 100 for a user who has just logged in.
        int cost = Integer.parseInt(letter.getCost());

        ChallengeInfo battle = pendingFor(b);
        assertEquals(letter.getOwner(), battle.getOwner());
        // b is the last member to answer, so the battle finishes on this score: 500 beats a's 0.
        UploadReturnInfo result = ok(l -> service.uploadGameScore(l, "500", battle.getBattleId(), battle.getCost(), "2", "c20"));
        assertEquals("1", result.getIsGameFinish());
        assertEquals("1", result.getIsWin());

        HallInfo winner = hall(b);
        // With cost 100, b pays 100 on answering and the winner takes cost times answers, 200, so
        // b ends at 1000 - 100 + 200 = 1100; a paid 100 and ends at 900.
        assertEquals(String.valueOf(1000 + cost), winner.getUserInfo().getBean());
        assertEquals("1", winner.getUserInfo().getPkRank());
        assertEquals(String.valueOf(1000 - cost), hall(a).getUserInfo().getBean());
    }

    @Test
    public void aGuessCostsBeansAndAClosedGuessIsRefused() throws Exception {
        String b = login("device-b");
        String a = login("device-a");
        String c = login("device-c");
        challenge(a, b);
        ChallengeInfo battle = pendingFor(b);
        Apis.Uid = c;
        // An empty guess id asks for up to three open guesses that c is not in and has not bet on.
        // The a–b battle qualifies because only its owner has answered.
        PKInfo open = ok(l -> service.queryGuessData(l, "", "c10"));
        GuessInfo guess = null;
        for (Object g : open.getGuessInfoList()) {
            // The server gives each guess the id of its battle, so the loop keeps the guess whose
            // battle is the pending one.
            guess = battle.getBattleId().equals(((GuessInfo) g).getBattleId()) ? (GuessInfo) g : guess;
        }
        ContestantListItem first = (ContestantListItem) guess.getItems().get(0);
        GuessParameter param = new GuessParameter();
        param.setBattleid(guess.getBattleId());
        param.setBattleiItemId(first.getBattleItemId());
        param.setGuessid(guess.getGuessId());
        param.setGuessitemid(first.getGuessItemId());
        param.setType(guess.getGuessType());
        // For type 3 the items are odd then even, and the server picks the item from guesssingle,
        // with "1" meaning odd; that matches the first item taken here. Other types use
        // guessitemid.
        param.setGuesssingle("3".equals(guess.getGuessType()) ? "1" : "");
        param.setUsegold("200");
        assertEquals("0", ok(l -> service.submitGuessResult(l, "c42", param)).getSt());
        // The bet takes 200 of the starting 1000 beans; nothing comes back until the battle
        // settles.
        assertEquals("800", hall(c).getUserInfo().getBean());

        Apis.Uid = b;
        // b's answer is the second one, so the guess closes and the battle finishes, which settles
        // c's bet.
        ok(l -> service.uploadGameScore(l, "500", battle.getBattleId(), battle.getCost(), "2", "c20"));
        Apis.Uid = c;
        // The closed check comes before the duplicate-bet check, so the same parameters now get st
        // 1 and msg 1 rather than the st 3 that a repeated bet would get.
        BaseInfo refused = ok(l -> service.submitGuessResult(l, "c42", param));
        assertEquals("1", refused.getSt());
        assertEquals("1", refused.getMsg());
    }

    @Test
    public void followingAUserChangesThatUsersFanCount() throws Exception {
        String b = login("device-b");
        login("device-a");
        // friendcount is the number of users following b; a is the acting user because it logged
        // in last.
        PkgroupUserInfo before = ok(l -> service.pkGroupFriendInfo(l, "c49", "0", b));
        assertEquals("0", before.getFriendcount());
        // "1" is a follow, and the server also posts b a type 5 message.
        assertEquals("0", ok(l -> service.pkGroupFriendInfoGZ(l, "c54", b, "1")).getSt());
        PkgroupUserInfo after = ok(l -> service.pkGroupFriendInfo(l, "c49", "0", b));
        assertEquals("1", after.getFriendcount());
    }

    @Test
    public void theMessageListFollowsTheVersionsSent() throws Exception {
        login("device-a");
        MessagesListInfos first = ok(l -> service.queryMessages(l, "c16", app));
        // The server builds one entry per msgvsn entry in the query; the first is type 2, which
        // holds the welcome message posted when the user was created.
        assertEquals(5, first.getList().size());
        assertEquals("1", first.getList().get(0).getCount()); // the welcome message
        String versions = app.getSharedPreferences("pkgame_shared", 0).getString("message_messagelist_msgvsn", "");
        // A stored version other than 2,0# means the type 2 entry now carries the welcome
        // message's id.
        assertTrue(versions, versions.startsWith("2,") && !versions.startsWith("2,0#"));

        MessagesListInfos again = ok(l -> service.queryMessages(l, "c16", app));
        // The welcome message is no longer newer than the stored type 2 id, so its count drops to
        // 0.
        assertEquals("0", again.getList().get(0).getCount());
    }

    @Test
    public void repliesWithTheProtocolsOtherElementsParse() throws Exception {
        login("device-a");
        // From here on every request gets the fixed reply, whatever its command.
        serverReplies("<xml><st>2</st><msg>0</msg><lessgold>50</lessgold></xml>"); // beans short of the bet
        assertEquals("2", ok(l -> service.submitGuessResult(l, "c42", new GuessParameter())).getSt());
        serverReplies("<xml><st>1</st><msg>1</msg><isover>1</isover></xml>"); // the guess has closed
        assertEquals("1", ok(l -> service.submitGuessResult(l, "c42", new GuessParameter())).getMsg());
        String letter = "<letter><battleid>7</battleid><name>决战</name><cost>100</cost></letter>";
        serverReplies("<xml><st>0</st><page>1</page><letters>" + letter + "</letters></xml>");
        assertEquals("7", ((PKInfo) ok(l -> service.queryPkApply(l, "c08"))).getApplyInfoList().get(0).getBattleId());
        // 2000 copies of a letter of about 60 bytes come to over 100 KB, and all 2000 are expected
        // to be parsed.
        serverReplies("<xml><st>0</st><letters>" + letter.repeat(2000) + "</letters></xml>"); // over 100 KB
        assertEquals(2000, ((PKInfo) ok(l -> service.queryPkApply(l, "c08"))).getApplyInfoList().size());

        String versions = app.getSharedPreferences("pkgame_shared", 0).getString("message_messagelist_msgvsn", null);
        serverReplies("<xml><st>1</st></xml>"); // no message list
        assertEquals("1", ((MessagesListInfos) ok(l -> service.queryMessages(l, "c16", app))).getSt());
        // A reply with no message list leaves the stored versions as they were.
        assertEquals(versions, app.getSharedPreferences("pkgame_shared", 0).getString("message_messagelist_msgvsn", null));
    }

    @Test
    public void anUnreadableReplyOrNoServerReachesOnError() throws Exception {
        String host = URI.create(Apis.URL).getHost(); // the game_server setting's
        HttpServer broken = HttpServer.create(new InetSocketAddress(host, 0), 0);
        broken.createContext("/", exchange -> {
            // The length 4 is sent up front and the four bytes are not XML, so the reply arrives
            // whole but cannot be parsed.
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("busy".getBytes());
            exchange.close();
        });
        broken.start();
        Apis.URL = "http://" + host + ":" + broken.getAddress().getPort() + "/";
        Screen unreadable = call(l -> service.queryPkHall(l, "c01", ""));
        broken.stop(0);
        // The reported key is the hall query's request key, and no info reaches handlerDisplay.
        assertEquals("901020", unreadable.errorKey);
        assertNull(unreadable.info);

        // Apis.init runs again as in setUp, so the next query goes back to the game server's
        // address, where nothing listens once the server has stopped.
        Apis.init(app);
        server.stop();
        Screen noServer = call(l -> service.queryPkHall(l, "c01", ""));
        assertTrue(String.valueOf(noServer.error), noServer.error instanceof ConnectException);
    }
}
