package app.core;

import android.content.Intent;
import android.content.SharedPreferences;

import com.hfmlh.tom.pkltzjsdxd.LeiDian_Tom;
import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.pay.OnPayFinish;
import com.norvavel.pkgame.pay.TomPay;
import com.norvavel.pkgame.service.ConsumerDataListener;
import com.norvavel.pkgame.service.MobileEduService;
import com.norvavel.pkgame.service.vo.BaseInfo;

import engine.core.Platform;
import lcd.ui.Graphics;

import java.io.InputStream;
import java.io.Serializable;
import java.util.Properties;

/**
 * The game's side of payment: the main menu's pay button and challenge link, the level-clear
 * gate (start) and the shop (pay). Product 0 opens all levels; products 1 to 4 are the one-time
 * support planes of shop tabs 0 to 3, and 5 to 8 one more of the items of tabs 4 to 7. Each
 * product's pay id index and price come from the key leidian_pay[product] of
 * assets/tompay.properties. Only a successful payment hands the product over.
 */
public final class Payment {
    static final String[] NAMES = {"开启全部关卡", "支援一", "支援二", "支援三", "支援四",
            "道具一", "道具二", "道具三", "道具四"};

    public void paint(Graphics g, short[] rect) {
        g.fillRect(rect[0], rect[1], rect[2], rect[3], GameEngine.unlocked ? 0x406040 : 0xc04020);
        g.setColor(0xffffff);
        g.drawString("激活", rect[0] + rect[2] / 2, rect[1] + rect[3] / 2 - 8, 17);
    }

    // The main menu's challenge link opens the challenge hall (from the game: "c01").
    public void onLinkClick() {
        openHall("" + GameEngine.bestScore, null);
    }

    /**
     * A level ended. When 应战 started it for a challenge (it saved the battle id and cost), the
     * score answers that challenge once, and the hall opens with the server's answer, whose
     * result dialog it shows.
     */
    public void onLevelEnd(final int score) {
        final SharedPreferences pref = LeiDian_Tom.instance.getSharedPreferences("pkgame6.1_yingzhan", 0);
        String battleId = pref.getString("battleid", null);
        if (battleId == null) {
            return;
        }
        pref.edit().remove("battleid").commit();
        Apis.init(LeiDian_Tom.instance);
        MobileEduService.getInstance().uploadGameScore(new ConsumerDataListener() {
            public void handlerDisplay(BaseInfo info) {
                openHall("" + score, info);
            }

            public void onError(String requestKey, Exception e) {
                openHall("" + score, null);
            }
        }, "" + score, battleId, pref.getString("yingzhancost", "0"), "1", "c01");
    }

    static void openHall(String score, Serializable returnInfo) {
        try {
            Intent intent = new Intent();
            intent.setClassName(LeiDian_Tom.instance, "com.norvavel.pkgame.activity.PkHallActivity");
            intent.putExtra("from", "c01");
            intent.putExtra("score", score);
            intent.putExtra("returnInfo", returnInfo);
            LeiDian_Tom.instance.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onButtonClick() {
        if (!GameEngine.unlocked) {
            start((byte) 0);
        }
    }

    public void start(byte product) {
        pay(product);
    }

    public void pay(final byte product) {
        String[] entry = product(product);
        if (entry == null) {
            return;
        }
        TomPay.getInstance().PayUI(LeiDian_Tom.instance, new OnPayFinish() {
            @Override
            public void onPayFinish(int code, int payType) {
                if (code == 1 || code == 4) {
                    deliver(product);
                }
            }
        }, "", entry[0], Integer.parseInt(entry[1]), NAMES[product], NAMES[product]);
    }

    // {pay id index, price in yuan}
    static String[] product(int product) {
        try {
            InputStream in = Platform.context.getAssets().open("tompay.properties");
            Properties p = new Properties();
            p.load(in);
            in.close();
            String v = p.getProperty("leidian_pay" + product);
            return v == null ? null : v.split(",");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static void deliver(int product) {
        if (product == 0) {
            GameEngine.unlocked = true;
        } else if (product <= 4) {
            GameEngine.purchased[product - 1] = true;
            GameEngine.queuedTab = product - 1;
        } else if (product == 5) {
            GameEngine.itemStock0++;
        } else if (product == 6) {
            GameEngine.itemStock1++;
        } else if (product == 7) {
            GameEngine.itemStock2++;
        } else {
            GameEngine.itemStock3++;
        }
    }
}
