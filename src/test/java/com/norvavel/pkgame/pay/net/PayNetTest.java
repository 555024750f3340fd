package com.norvavel.pkgame.pay.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norvavel.pkgame.pay.TomPay;
import com.norvavel.pkgame.pay.net.entity.PaymentOpDataEntity;
import com.norvavel.pkgame.pay.net.entity.RechargeAltEntity;
import com.norvavel.pkgame.pay.utlis.Md5Hasher;
import com.norvavel.pkgame.stub.payserver.PayServer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The pay module's requests reach the pay server at the pay_server setting over HTTPS, trusted
 * through the JVM trust store: bodies through the Apache client, queries through
 * HttpsURLConnection, each answered in the form its handler reads.
 */
@RunWith(RobolectricTestRunner.class)
public class PayNetTest {
    private final PayServer server = new PayServer();
    private final Map<Integer, String> replies = new HashMap<Integer, String>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            replies.put(msg.what, (String) msg.obj);
        }
    };

    @Before
    public void setUp() throws Exception {
        server.start();
        TomPay.getInstance().Init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JSONObject reply(int what) throws Exception {
        for (int i = 0; i < 200 && !replies.containsKey(what); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no reply " + what, replies.get(what));
        return new JSONObject(replies.get(what));
    }

    @Test
    public void loginBodyIsPostedAndAnswered() throws Exception {
        server.addAccount("tom", "secret", 0);
        new PaymentOpDataEntity("tom", new Md5Hasher("secret").toMd5Hex()).sendOpData(handler);
        JSONObject login = reply(108);
        assertEquals(0, login.getInt("st"));
        assertEquals("tom", login.getString("ssoid"));
    }

    @Test
    public void signedBalancePayWithCallbackIsAccepted() throws Exception {
        server.addAccount("tom", "secret", 5);
        TomPay pay = TomPay.getInstance();
        pay.setUserName("tom");
        pay.setUserPassword(new Md5Hasher("secret").toMd5Hex());
        pay.setPayId("P001");
        pay.setPayAmount(2);
        pay.setCurrentAmount(2);
        pay.setPayParam1("pkgame://paid?item=1&n=2");
        new RechargeAltEntity().sendRecharge(handler);
        assertEquals("00000", reply(105).getString("returnCode"));
        assertEquals(3, server.getBalance("tom"));
    }
}
