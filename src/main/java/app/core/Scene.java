package app.core;

import app.sprite.Actor;

/**
 * Scene events raised by actors.
 */
public final class Scene {

    // A boss kind has finished dying: the overlay's last frame ends the level (Actor.drawCurrent).
    public static void onResult() {
        Actor.overlayAnim = 1;
        Actor.overlayFrame = new short[2];
        Actor.pendingLevelEnd = true;
    }
}
