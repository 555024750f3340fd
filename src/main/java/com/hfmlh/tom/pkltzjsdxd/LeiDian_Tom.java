/*
 * Hosts the game in one Android activity. onCreate publishes the activity through instance and
 * Platform.context, sets up the payment interface, then builds the engine. onResume and onPause
 * start and stop the repeating loop together with the music. The back key reaches the engine as
 * key code 131072 instead of going to the system, and each touch reaches it as a press, drag or
 * release in canvas coordinates.
 */
package com.hfmlh.tom.pkltzjsdxd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import app.core.GameEngine;
import app.input.InputState;
import app.sound.SoundManager;
import com.norvavel.pkgame.pay.TomPay;
import engine.core.Platform;
import lcd.ui.Graphics;

/**
 * The game's activity. The loop runs on the main thread through mHandler: every FRAME_MS the
 * current screen's onBack() (its update), then its paint on the 360x600 logical canvas (a
 * bitmap), which the view shows scaled to its size. Touches arrive on the same thread, scaled to
 * 360x600.
 */
public class LeiDian_Tom extends Activity {
    public static LeiDian_Tom instance;
    public static final int FRAME_MS = 50;
    public Handler mHandler;
    public Vibrator mVibrator;
    GameView view;

    final Runnable loop = new Runnable() {
        @Override
        public void run() {
            GameEngine.tick();
            // The bitmap is cleared to opaque black each tick, so any area a screen does not paint
            // shows black rather than the previous frame.
            view.frame.eraseColor(0xFF000000);
            GameEngine.paintScreen(new Graphics(new Canvas(view.frame)));
            view.invalidate();
            // The next tick is queued only after this one's work is done, so a slow tick delays
            // later ones instead of piling them up.
            mHandler.postDelayed(this, FRAME_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // instance and Platform.context are set before the engine is constructed, so both are
        // already in place while it is built.
        instance = this;
        mHandler = new Handler();
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        Platform.context = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = new GameView(this);
        setContentView(view);
        TomPay.getInstance().Init(this);
        TomPay.initGameInterface(this);
        // The engine is constructed last, after the view exists and the payment interface is set
        // up; the new object is not kept here.
        new GameEngine();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (SoundManager.instance != null) {
            SoundManager.instance.resumeMusic();
        }
        // Removing any queued loop first keeps a single chain of ticks, even if onResume runs
        // twice without onPause in between.
        mHandler.removeCallbacks(loop);
        mHandler.post(loop);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // With the callback removed, no ticks run while paused, so the game stays frozen until
        // onResume posts the loop again.
        mHandler.removeCallbacks(loop);
        if (SoundManager.instance != null) {
            SoundManager.instance.pauseMusic();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key, so the system does not finish the activity on back;
            // the engine sees the key held until onKeyUp.
            InputState.keyDown(131072);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            InputState.keyUp(131072);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    static final class GameView extends View {
        /**
         * onDraw stretches this 360x600 bitmap to the view's full size without keeping its aspect,
         * so a view of another shape distorts it.
         */
        final Bitmap frame = Bitmap.createBitmap(360, 600, Bitmap.Config.ARGB_8888);
        final Rect all = new Rect();

        GameView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            all.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(frame, null, all, null);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            // Example: on a 720x1200 view, a touch at (540, 300) becomes (270, 150); the cast
            // truncates any fraction toward zero.
            int x = (int) (e.getX() * 360 / getWidth());
            int y = (int) (e.getY() * 600 / getHeight());
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    GameEngine.press(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    GameEngine.drag(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                    GameEngine.releaseAt(x, y);
                    break;
            }
            // Other actions, such as a cancel or extra pointers, go nowhere; a cancelled gesture
            // sends no releaseAt.
            invalidate();
            return true;
        }
    }
}
