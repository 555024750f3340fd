/*
 * Drives the pay module under Robolectric the way a game would: Init, then PayUI, then each page
 * the module starts. Each page is built from the next started intent and clicked through by
 * resource name, while a local PayServer answers the module's requests. Every step that can start
 * background work is followed by settle(), which spins the main looper until no AsyncTask and no
 * thread in the module's net or SMS-task code remains, so assertions see the finished state.
 * Results reach the listener as "code,payType" strings collected in results.
 */
package com.norvavel.pkgame.pay;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.GameEngine;
import cn.cmgame.billing.api.GameInterface;
import com.hfmlh.tom.pkltzjsdxd.LeiDian_Tom;
import com.norvavel.pkgame.pay.activity.PayCardCommitActivity;
import com.norvavel.pkgame.pay.activity.PayLoginActivity;
import com.norvavel.pkgame.pay.activity.PayMainActivity;
import com.norvavel.pkgame.pay.activity.PayMobileMentActivity;
import com.norvavel.pkgame.pay.activity.PayPropActivity;
import com.norvavel.pkgame.pay.activity.PayPropFalse;
import com.norvavel.pkgame.pay.activity.PayRegisterActivity;
import com.norvavel.pkgame.pay.activity.PaySuccessActivity;
import com.norvavel.pkgame.pay.activity.SmsPayActivity;
import com.norvavel.pkgame.pay.alipay.AlipayLauncher;
import com.norvavel.pkgame.pay.net.entity.ConsoleProductInfoEntity;
import com.norvavel.pkgame.pay.sms.SmsBatch;
import com.norvavel.pkgame.pay.sms.SmsPayMessage;
import com.norvavel.pkgame.pay.utlis.Md5Hasher;
import com.norvavel.pkgame.pay.utlis.SmsDatabase;
import com.norvavel.pkgame.stub.payserver.PayServer;
import com.tenpay.android.service.TenpayServiceHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** The pay module as a game starts it (Init, then PayUI), against the stand-in pay server. */
@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {
    /**
     * Started before and stopped after each test; tests set accounts, balances and the paid and
     * down flags on it, and read its action, billing and balance records back in assertions.
     */
    final PayServer server = new PayServer();
    Activity game;
    /**
     * Every listener call in order; last() reads the newest, and tests compare the whole list to
     * prove a flow reported exactly once.
     */
    final List<String> results = new ArrayList<>();
    /**
     * Records each result as the code and pay type joined by a comma, so a cancelled grid gives
     * "6,100".
     */
    final OnPayFinish listener = (code, payType) -> results.add(code + "," + payType);

    @Before
    public void setUp() throws Exception {
        server.start();
        // These static flags decide whether each of the three channels reports paid; clearing them
        // makes those channels end failed unless a test sets one.
        GameInterface.paid = false;
        AlipayLauncher.paid = false;
        TenpayServiceHelper.paid = false;
        TomPay.getInstance().setLoggedIn(false); // a new game process: the singleton outlives each test's app
        // Cleared so the payment log of an earlier test cannot carry into this one.
        TomPay.getInstance().getPayLog().logBuffer.setLength(0);
        // A bare activity in the game's place, used as the context for Init, PayUI and the
        // SharedPreferences the tests read.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    SharedPreferences prefs(String name) {
        return game.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    void init() {
        // Init fetches configuration, the uid and, for an account saved on the device, its
        // balance; settle waits for those replies.
        TomPay.getInstance().Init(game);
        settle();
    }

    void buy() {
        // Item "1" with payMoney 2; the grid shows 2元, and the balance tests show 2 of the
        // catalogue price deducted, 5 dropping to 3.
        TomPay.getInstance().PayUI(game, listener, "pkgame://paid?item=1&n=2", "1", 2, "商品", "提示");
        settle();
    }

    /** A China Unicom SIM, on which the pay grid's 短信 opens the SMS page. */
    void sim() {
        // Must run before init(), since the operator's SMS pay points are loaded at Init, as the
        // test inserting a SIM after the first start shows.
        shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");
    }

    /** The SMS page of the item buy() asks for, opened from the pay grid. */
    SmsPayActivity smsPage() {
        buy();
        // Type 10 leads to the SMS page only with a SIM set; without one it ends on the failure
        // page.
        pick(page(PayMainActivity.class), 10);
        return page(SmsPayActivity.class);
    }

    /** An account with password "pw" and this balance on the server, logged in on the device. */
    void account(String name, int balance) {
        server.addAccount(name, "pw", balance);
        // The password is stored as its MD5 hex, the form in which Init reads it back to log the
        // account in.
        prefs("tompay_t").edit().putString("user_name", name)
                .putString("user_password", new Md5Hasher("pw").toMd5Hex()).commit();
    }

    /** Runs the main looper until no request or SMS task of the pay module is in flight. */
    static void settle() {
        // A 20-second cap turns a module that never goes quiet into a test failure instead of a
        // hang.
        long end = System.currentTimeMillis() + 20000;
        do {
            shadowOf(getMainLooper()).idle();
            // The short sleep lets worker threads post their replies before the next busy check.
            try { Thread.sleep(20); } catch (InterruptedException e) { }
            if (System.currentTimeMillis() > end) fail("pay module still busy");
        } while (busy() || !shadowOf(getMainLooper()).isIdle());
    }

    static boolean busy() {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Queued or running AsyncTasks count as busy even before their threads reach module code.
        if (tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()) return true;
        // Other work is found by scanning each live thread's stack for a frame in the module's net
        // package or its SMS call task; such a thread means a reply is still to come.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith("com.norvavel.pkgame.pay.net.")
                        || frame.getClassName().startsWith("com.norvavel.pkgame.pay.sms.SmsCallTask")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The next page the pay module started, brought up as Android would. */
    static <T extends Activity> T page(Class<T> cls) {
        // Each call takes one intent off Robolectric's queue of started activities; a missing page
        // compares null with the expected name and fails.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), next == null ? null : next.getComponent().getClassName());
        // setup() runs create, start and resume, so the page's onCreate requests are sent and
        // settle waits for them.
        T page = Robolectric.buildActivity(cls, next).setup().get();
        settle();
        return page;
    }

    static View view(Object in, String id) {
        Context c = RuntimeEnvironment.getApplication();
        // Ids are looked up by name at run time, as the pay code does, so a wrong name returns 0
        // and findViewById yields null.
        int res = c.getResources().getIdentifier(id, "id", c.getPackageName());
        return in instanceof Activity ? ((Activity) in).findViewById(res) : ((View) in).findViewById(res);
    }

    static void click(Object in, String id) {
        // performClick returns false when no click listener ran, so the assert fails on a view
        // nobody handles.
        assertTrue(view(in, id).performClick());
        settle();
    }

    static void type(Object in, String id, String text) {
        ((TextView) view(in, id)).setText(text);
    }

    static void back(Activity page) {
        // A key-up flagged as tracked is what onKeyUp receives at the end of a real Back press.
        page.onKeyUp(KeyEvent.KEYCODE_BACK,
                new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0, KeyEvent.FLAG_TRACKING));
        settle();
    }

    /** The cells of the method grid that show a pay type, in order. */
    static List<View> cells(Activity grid) {
        List<View> cells = new ArrayList<>();
        // The grid is a container of inflated rows, each with two cell slots.
        ViewGroup rows = (ViewGroup) view(grid, "tompay_t_payselect_inflatelayout");
        for (int r = 0; r < rows.getChildCount(); r++) {
            for (String cell : new String[] {"tompay_t_paymain_layout1", "tompay_t_paymain_layout2"}) {
                View v = view(rows.getChildAt(r), cell);
                // Only visible slots count, so a hidden slot does not shift the indices that pick
                // uses.
                if (v.getVisibility() == View.VISIBLE) cells.add(v);
            }
        }
        return cells;
    }

    static List<Object> methods(Activity grid) {
        List<Object> types = new ArrayList<>();
        // Each cell's tag is its pay type as an Integer, which is why expected lists are built as
        // List<Object> of ints.
        for (View cell : cells(grid)) types.add(cell.getTag());
        return types;
    }

    static void pick(Activity grid, int payType) {
        // indexOf boxes the int and matches the tag; an absent type gives -1, get throws and the
        // test fails.
        assertTrue(cells(grid).get(methods(grid).indexOf(payType)).performClick());
        settle();
    }

    String last() {
        // null while nothing has been reported yet.
        return results.isEmpty() ? null : results.get(results.size() - 1);
    }

    static String toast() {
        // Only the newest toast's text; an earlier toast in the same step is no longer seen here.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void initLoadsConfigAndAccountBalance() {
        // The account is saved on the device before Init, so Init logs it in and loads its balance
        // of 25 from the server.
        account("a", 25);
        init();
        TomPay pay = TomPay.getInstance();
        assertEquals("1001", pay.getBusinessId());
        assertTrue(pay.isLoggedIn());
        assertEquals(25, pay.getAccountInfo().getParams().getBalance());
        // The uid is kept in its own preferences file and is the key the server's billing reports
        // are read by.
        assertEquals(pay.getUid(), prefs("tompayuid").getString("tompayuid", null));
        assertTrue(pay.getUid().startsWith("U"));
    }

    @Test
    public void payUiOpensTheServersMethodsAndBackCancels() {
        init();
        buy();
        PayMainActivity grid = page(PayMainActivity.class);
        // The server's methods in the server's order; 50 is the account login, which disappears
        // once logged in.
        assertEquals(Arrays.<Object>asList(10, 12, 18, 50, 1, 2, 3), methods(grid));
        assertEquals("2元", ((TextView) view(grid, "tompay_t_payselect_priceview")).getText().toString());
        back(grid);
        // Back on the grid reports code 6 with pay type 100.
        assertEquals(Arrays.asList("6,100"), results);
        // the actions (0 PayUI, 1 grid) are kept with the result and sent at the next Init
        assertEquals("0,1", prefs("pay_action_log").getString("pay_action_log", null));
        // The second Init uploads the kept actions under the user id and then removes the
        // preference.
        init();
        assertEquals(Arrays.asList("0", "1"), server.getActionLog(TomPay.getInstance().getUserId()));
        assertFalse(prefs("pay_action_log").contains("pay_action_log"));
        buy(); // the title's 返回 does what Back does
        PayMainActivity again = page(PayMainActivity.class);
        click(again, "tompay_t_payselect_titleback");
        assertTrue(again.isFinishing());
        assertEquals(Arrays.asList("6,100", "6,100"), results);
    }

    @Test
    public void shopItemOfTab4CostsTheCataloguePriceOnThePayPageAndInTheBillingReport() {
        // Only create is run; the settle after it waits for the Init it starts.
        Robolectric.buildActivity(LeiDian_Tom.class).create(); // the game: Init
        settle();
        GameInterface.paid = true;
        // With the billing flag set, the engine's pay call opens the module's grid, whose price
        // must match the catalogue.
        GameEngine.billing.pay((byte) 5);
        settle();
        PayMainActivity grid = page(PayMainActivity.class);
        assertEquals("2元", ((TextView) view(grid, "tompay_t_payselect_priceview")).getText().toString());
        // Type 10 with the flag set goes to the success page and sends a billing report to the
        // server.
        pick(grid, 10);
        page(PaySuccessActivity.class);
        // China Mobile billed its 2-yuan point (cm200=001) and the server got the report of it
        assertEquals(Arrays.asList("cm,001,2,200"), server.getBillingReports(TomPay.getInstance().getUid()));
    }

    @Test
    public void smsOnlyModeBillsThroughTheServersSmsList() {
        init();
        // Sent through the singleton's resultHandler, and settled, before SMS-only mode is set and
        // the purchase starts.
        new ConsoleProductInfoEntity().sendConsoleProductInfo(TomPay.getInstance().resultHandler);
        settle();
        TomPay.getInstance().setSmsOnly(true); // as tompkgameusesmsonly=1 would
        buy();
        // In SMS-only mode PayUI skips the grid and, with no SIM, ends on the failure page
        // reporting type 10.
        click(page(PayPropFalse.class), "tompay_t_payfail_button");
        assertEquals("5,10", last());
    }

    @Test
    public void loginWithWrongThenRightPassword() {
        // No account is saved on the device, so the grid offers the account login, type 50.
        server.addAccount("a", "right", 0);
        init();
        buy();
        pick(page(PayMainActivity.class), 50);
        PayLoginActivity login = page(PayLoginActivity.class);
        type(login, "login_name_edittext", "a");
        type(login, "login_pass_edittext", "wrong");
        click(login, "login_begin_button");
        assertEquals("用户名或密码错误", toast());
        // A rejected password leaves the page open and the singleton logged out.
        assertFalse(TomPay.getInstance().isLoggedIn());

        type(login, "login_pass_edittext", "right");
        click(login, "login_begin_button");
        assertTrue(TomPay.getInstance().isLoggedIn());
        assertTrue(login.isFinishing());
        // the purchase starts again, now without the account login among the methods
        assertEquals(Arrays.<Object>asList(10, 12, 18, 1, 2, 3), methods(page(PayMainActivity.class)));
    }

    @Test
    public void registerRefusesATakenNameAndTakesANewOne() {
        server.addAccount("taken", "x", 0);
        init();
        // Opened directly rather than from the grid, with the result_pay_type extra the page
        // reads.
        PayRegisterActivity register = Robolectric.buildActivity(PayRegisterActivity.class,
                new Intent().putExtra("result_pay_type", 12)).setup().get();
        type(register, "edit_zhanghao", "taken");
        type(register, "edit_pass", "pw");
        type(register, "edit_repass", "pw");
        click(register, "register_begin");
        assertEquals("该帐号已被注册", toast());
        // A refused name must not be saved as the device's account.
        assertFalse(prefs("tompay_t").contains("user_name"));

        // A fresh page for the second try, so nothing from the refusal carries over.
        register = Robolectric.buildActivity(PayRegisterActivity.class,
                new Intent().putExtra("result_pay_type", 12)).setup().get();
        type(register, "edit_zhanghao", "new");
        type(register, "edit_pass", "pw");
        type(register, "edit_repass", "pw");
        click(register, "register_begin");
        assertEquals("new", prefs("tompay_t").getString("user_name", null));
        assertTrue(TomPay.getInstance().isLoggedIn());
    }

    @Test
    public void smsSendsItsMessageAndAFailedSendEndsFailed() throws Exception {
        sim();
        init();
        SmsPayActivity sms = smsPage();
        assertEquals("购买：商品", ((TextView) view(sms, "title")).getText().toString());
        click(sms, "ok");
        // The shadow records the message instead of sending it, so its text and sent intent can be
        // checked.
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("PKP001", sent.getText());
        // Firing the sent intent with a failure code delivers the result the system gives for a
        // failed send; the module must then show the failure page.
        sent.getSentIntent().send(game, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
        settle();
        click(page(PayPropFalse.class), "tompay_t_payfail_button");
        assertEquals("5,10", last());
    }

    @Test
    public void smsSuccessClosesTheSmsPage() throws Exception {
        sim();
        init();
        SmsPayActivity sms = smsPage();
        click(sms, "ok");
        // RESULT_OK on the sent intent leads to the success page, and the SMS page must finish
        // itself.
        shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent().send(game, Activity.RESULT_OK, null);
        settle();
        page(PaySuccessActivity.class);
        assertTrue(sms.isFinishing());
    }

    @Test
    public void chinaMobileBillingEndsFailed() {
        init();
        buy();
        // Without a SIM and with the billing flag cleared, type 10 ends on the failure page.
        pick(page(PayMainActivity.class), 10);
        click(page(PayPropFalse.class), "tompay_t_payfail_button");
        assertEquals("5,10", last());
    }

    @Test
    public void alipayAndTenpayEndFailedUnlessPaid() {
        init();
        buy();
        pick(page(PayMainActivity.class), 12);
        click(page(PayPropFalse.class), "tompay_t_payfail_button");
        assertEquals("5,12", last());

        buy();
        pick(page(PayMainActivity.class), 18);
        click(page(PayPropFalse.class), "tompay_t_payfail_button");
        assertEquals("5,18", last());

        // Only the Alipay flag is set, so only type 12 now succeeds, with code 1.
        AlipayLauncher.paid = true;
        buy();
        pick(page(PayMainActivity.class), 12);
        click(page(PaySuccessActivity.class), "tompay_t_paysuccess_button");
        assertEquals("1,12", last());
    }

    PayMobileMentActivity cardPage() {
        buy();
        pick(page(PayMainActivity.class), 1);
        return page(PayMobileMentActivity.class);
    }

    void submitCard(PayMobileMentActivity card, String number, String password) {
        type(card, "pay_blocknum", number);
        type(card, "pay_block_password", password);
        // Focus passes through both fields before the submit, as when a user fills them in turn.
        view(card, "pay_blocknum").requestFocus();
        view(card, "pay_block_password").requestFocus();
        click(card, "register_begin");
    }

    /** Submits a valid card, confirms the commit page and lets the card service poll to its end. */
    void payByCard() {
        // A 17-digit number and an 18-digit password are accepted, while the 3-digit number in the
        // refusal test is not.
        submitCard(cardPage(), "12345678901234567", "123456789012345678");
        click(page(PayCardCommitActivity.class), "tompay_t_three_button");
        // Code 3 is reported once the card is committed, before its result is known.
        assertEquals("3,1", last());
        // The service is started by hand; its first check leaves the card pending, and idling the
        // looper 30 seconds lets its delayed checks reach the final answer.
        Robolectric.buildService(PropaidCardService.class).create().startCommand(0, 1);
        settle(); // pending
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        settle();
    }

    @Test
    public void cardOfWrongLengthIsRefusedAndAnUnpaidCardFails() {
        init();
        PayMobileMentActivity card = cardPage();
        submitCard(card, "123", "123456789012345678");
        // The refusal shows this string resource, whose text is also the latest toast.
        assertTrue(ShadowToast.showedToast(card.getString(card.getResources().getIdentifier(
                "tompay_mobile_cmcc_blocktoast", "string", card.getPackageName()))));
        assertEquals("请输入正确的卡号密码！", toast());
        // The server's paid flag is off, so the card check finally reports code 5.
        payByCard();
        assertEquals("5,1", last());
    }

    @Test
    public void paidCardCreditsTheBalanceAndABalancePayDeductsIt() {
        server.setPaid(true);
        try {
            init();
            payByCard();
        } finally {
            // Cleared in finally, so the later balance purchases run against a server whose paid
            // flag is off even if the card steps throw.
            server.setPaid(false);
        }
        assertEquals("4,1", last());
        // The paid card credited 8 to the account.
        assertEquals(8, TomPay.getInstance().getAccountInfo().getParams().getBalance());

        buy(); // the balance covers the price: straight to the balance page; leaving it cancels
        back(page(PayPropActivity.class));
        // Leaving the balance page asks for confirmation in a dialog; its OK confirms the cancel,
        // reported as code 6 with pay type 47.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "dialog_button_ok");
        assertEquals("6,47", last());

        buy();
        PayPropActivity prop = page(PayPropActivity.class);
        assertEquals("8元宝", ((TextView) view(prop, "pay_yue")).getText().toString());
        click(prop, "pay_begin");
        // 2 of the 8 is deducted, both in the singleton and on the server.
        assertEquals(6, TomPay.getInstance().getAccountInfo().getParams().getBalance());
        assertEquals(6, server.getBalance(TomPay.getInstance().getUserId()));
        // not logged in, with a balance left: the register page, which reports the purchase
        PayRegisterActivity register = page(PayRegisterActivity.class);
        // The remaining 6 is shown in the register prompt.
        assertEquals("您还有6元宝，请注册账号保存", ((TextView) view(register, "register_yu")).getText().toString());
    }

    @Test
    public void cardResultAnswersThePurchaseThatStartedTheCheck() {
        server.setPaid(true);
        init();
        submitCard(cardPage(), "12345678901234567", "123456789012345678");
        click(page(PayCardCommitActivity.class), "tompay_t_three_button");
        Robolectric.buildService(PropaidCardService.class).create().startCommand(0, 1);
        settle(); // pending; meanwhile another item's payment is opened and left
        List<String> other = new ArrayList<>();
        // The later purchase has its own listener, so each result can be traced to the purchase
        // that started it.
        TomPay.getInstance().PayUI(game, (code, payType) -> other.add(code + "," + payType), "", "2", 2, "商品2", "提示");
        settle();
        back(page(PayMainActivity.class));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        settle();
        // The card result 4 reaches the first listener; the later purchase gets only its own
        // cancel.
        assertEquals(Arrays.asList("3,1", "4,1"), results);
        assertEquals(Arrays.asList("6,100"), other);
    }

    @Test
    public void balancePayIsChargedTheCataloguePriceWhateverPayMoneySays() {
        account("a", 5);
        init();
        TomPay.getInstance().PayUI(game, listener, "", "1", 0, "商品", "提示"); // payMoney=0
        settle();
        click(page(PayPropActivity.class), "pay_begin");
        // 5 minus the catalogue price 2 leaves 3, although payMoney was 0.
        assertEquals(3, server.getBalance("a"));
    }

    // SMS page, card page and network check on ordinary device data
    @Test
    public void smsPageTellsEachMessageOfARepeatedFeeTextWithoutADigitCount() {
        sim();
        init();
        // Four messages whose fee texts come in pairs, saved under the table name for 2, the same
        // argument the batch is built with.
        SmsBatch points = new SmsBatch("P001", 2, "商品", "", false);
        for (String fee : new String[] {"资费1元。", "资费1元。", "需发送一条短信。", "需发送一条短信。"}) {
            points.getItems().add(new SmsPayMessage("PKP001", "106550011", "100", fee));
        }
        SmsDatabase.saveSmsInfo(game, points, SmsDatabase.getTableName(2));
        // The page joins each message's fee text in order, keeping repeats and adding no count of
        // messages.
        assertEquals("资费1元。资费1元。需发送一条短信。需发送一条短信。",
                ((TextView) view(smsPage(), "tipofsms")).getText().toString());
    }

    @Test
    public void smsPageOfASimInsertedAfterTheFirstStartShowsItsOperatorsPayPoints() {
        init(); // the first start has no SIM
        sim();
        init();
        // The second Init, with the SIM now set, loads that operator's points, so the tip names
        // one message of 2元.
        assertEquals("本次购买需发送1条短信，资费2元（不含通信费）。",
                ((TextView) view(smsPage(), "tipofsms")).getText().toString());
    }

    @Test
    public void cardSubmitTappedAgainAfterCorrectingTheNumberSends() {
        init();
        PayMobileMentActivity card = cardPage();
        submitCard(card, "123", "123456789012345678");
        type(card, "pay_blocknum", "12345678901234567");
        view(card, "pay_blocknum").requestFocus();
        View submit = view(card, "register_begin");
        // A real touch down and up instead of performClick, so the button must still take touches
        // after the refused submit.
        submit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        submit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
        page(PayCardCommitActivity.class);
    }

    @Test
    public void initOnMobileDataWhoseApnProxyHasNoPort() {
        // An APN row whose proxy port is empty; Init must still obtain a uid instead of failing on
        // it.
        final MatrixCursor apn = new MatrixCursor(new String[] {"proxy", "port"});
        apn.addRow(new Object[] {"10.0.0.172", ""});
        // Registered under the telephony authority, so every query the module makes there returns
        // this one cursor.
        ShadowContentResolver.registerProviderInternal("telephony", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return apn; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        init();
        assertTrue(TomPay.getInstance().getUid().startsWith("U"));
    }

    @Test
    public void balancePayOfAnAccountWhoseNameHasASpace() {
        // The space must survive the request for the server to find the account and deduct 2 from
        // 5.
        account("li ming", 5);
        init();
        buy();
        click(page(PayPropActivity.class), "pay_begin");
        assertEquals(3, server.getBalance("li ming"));
    }

    @Test
    public void loginSaysItFailedWhenTheServerAnswersAnError() {
        init();
        buy();
        pick(page(PayMainActivity.class), 50);
        PayLoginActivity login = page(PayLoginActivity.class);
        type(login, "login_name_edittext", "a");
        type(login, "login_pass_edittext", "pw");
        // The server goes down only after the page is open, so only the login request gets the
        // error.
        server.setDown(true);
        click(login, "login_begin_button");
        assertEquals("登录失败，请重试...", toast());
    }
}
