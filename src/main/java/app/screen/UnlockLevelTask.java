/*
 * Runnable that LevelClearScreen.postUnlockTask posts to the UI handler. When the level is below 5
 * and the next openLevels entry is false, it sets that entry, saves openLevels and shows a short
 * centred toast. Otherwise it does nothing, so running it twice shows the toast once.
 */
package app.screen;

import android.widget.Toast;

import app.core.GameEngine;
import app.save.ScoreStore;

import com.hfmlh.tom.pkltzjsdxd.LeiDian_Tom;

final class UnlockLevelTask implements Runnable {
    final LevelClearScreen owner;

    UnlockLevelTask(LevelClearScreen screen) {
        this.owner = screen;
    }

    @Override
    public final void run() {
        if (GameEngine.level < 5
                && !GameEngine.openLevels[GameEngine.level + 1]) {
            GameEngine.openLevels[GameEngine.level + 1] = true;
            ScoreStore.saveOpenLevels();
            Toast toast = Toast.makeText(LeiDian_Tom.instance, "下一关已经开启",
                    Toast.LENGTH_SHORT);
            toast.setGravity(17, 0, 0);
            toast.show();
        }

    }
}
