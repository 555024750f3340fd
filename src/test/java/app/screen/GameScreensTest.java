package app.screen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.core.GameEngine;
import com.hfmlh.tom.pkltzjsdxd.LeiDian_Tom;
import com.widget.Geometry;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h600dp-mdpi")
public class GameScreensTest {
    ActivityController<LeiDian_Tom> controller;

    void launch() throws Exception {
        controller = Robolectric.buildActivity(LeiDian_Tom.class).setup();
        for (int i = 0; i < 500 && GameEngine.state != 3; i++) {
            Thread.sleep(10);
            frames(1);
        }
        assertEquals(3, GameEngine.state);
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LeiDian_Tom.FRAME_MS));
        }
    }

    void tap(int type, int id) {
        short[] r = Geometry.getRect(type, id);
        tapAt(r[0] + r[2] / 2, r[1] + r[3] / 2);
    }

    void tapAt(int x, int y) {
        View view = controller.get().findViewById(android.R.id.content);
        view = ((android.view.ViewGroup) view).getChildAt(0);
        float vx = (x + 0.5f) * view.getWidth() / 360f, vy = (y + 0.5f) * view.getHeight() / 600f;
        long t = SystemClock.uptimeMillis();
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

    @Test
    public void loadingGivesWayToMainMenu() throws Exception {
        launch();
        tap(0, 2);
        assertEquals(21, GameEngine.state);
    }
}
