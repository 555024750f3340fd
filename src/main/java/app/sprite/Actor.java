/*
 * Base class for game objects whose per-actor data lives in one short array, read by index: 2
 * holds flag bits, 3 the state, 6 the animation pack, 7 the animation, 8 and 9 the position, 10 to
 * 13 the bounds and 15 the depth. Subclasses supply update and onStateChange, and setState and
 * setDepth call onStateChange after changing those slots. updateFrame moves an actor along a
 * keyframe track by the engine's tick counters. Static members run one shared overlay animation:
 * loadDrawPos prepares it and drawCurrent plays it once, then fires any pending level end or
 * reload.
 */
package app.sprite;

import app.core.GameEngine;
import app.anim.AnimBank;
import com.engine.anim.core.AnimPlayer;
import com.engine.anim.core.AnimSet;
import java.util.Vector;
import lcd.ui.Graphics;

public abstract class Actor {
    /**
     * After load, attrs, data and state all refer to this same array, so a write through one name
     * is seen through the others.
     */
    public short[] attrs;
    public short[] data;
    public short[] state;
    public short prevState;
    public short stateTime;
    /**
     * Slot 0 is the frame index that paint draws and that drawCurrent compares with the frame
     * count; setAnimation zeroes both slots and isAtRest tests both for zero.
     */
    public short[] animFrame = new short[2];
    public short[] bounds = new short[4];
    public int value;
    public byte[][] primaryTable;
    public byte[][] secondaryTable;
    public short variant;
    public byte[] payload;
    public boolean collided;
    public boolean queued;
    public short counter = 0;
    public Vector queue = new Vector();
    public int trackIndex;
    public int keyIndex = 0;
    public static int blinkCounter = 0;
    /**
     * Slots for effects drawn by paintEffects, which empties a slot once its effect reports it has
     * finished.
     */
    public Effect[] effects = new Effect[20];
    public static boolean pendingLevelEnd;
    public static boolean pendingReload;
    public static short overlayPack = 90;
    public static short overlayAnim = 0;
    /**
     * drawCurrent sets this to null when the overlay ends, so later drawCurrent calls fail inside
     * their try and draw nothing until loadDrawPos allocates a new array.
     */
    public static short[] overlayFrame = new short[2];
    public static int overlayX;
    public static int overlayY;
    /**
     * Eight directions spaced 32 apart on a 0-255 circle, indexed 0 to 7.
     */
    public static final short[] DIRECTION_ANGLES = new short[]{0, 32, 64, 96, 128, 160, 192, 224};

    public static final short[] makeImage(short pack, int offsetX, int offsetY) {
        short[] image = new short[0];
        try {
            image = AnimBank.packs[pack].buildFrame((byte)1, 0, 0);
        } catch (Exception ex) {
            // a missing pack leaves the image empty
        }
        // The offset is applied even when the image is still the empty array.
        GameUtil.offset(image, offsetX, offsetY);
        return image;
    }

    public static void drawCurrent(Graphics gr) {
        gr.setClip(0, 0, 360, 600);
        try {
            AnimSet pack = AnimBank.packs[overlayPack];
            AnimPlayer anim = new AnimPlayer(pack);
            anim.drawFrame(gr, overlayAnim, overlayFrame[0], overlayX, overlayY, false);
            // When the last frame of the overlay animation is reached, the pending actions run
            // once and the overlay stops.
            if (overlayFrame[0] == pack.frameCounts[overlayAnim] - 1) {
                if (pendingLevelEnd) {
                    GameEngine.levelDone = true;
                    GameEngine.setScene(31);
                    pendingLevelEnd = false;
                }
                if (pendingReload) {
                    GameEngine.reloadState();
                    pendingReload = false;
                }
                overlayFrame = null;
            }
        } catch (Exception ex) {
        }
    }

    public static final short directionTo(int deltaX, int deltaY) {
        int angle = GameUtil.angleOf(deltaX, deltaY);
        return Actor.angleToDirection(angle);
    }

    public static final boolean isTileBlocked(int id) {
        return (AnimBank.flags[id] & 1) != 0;
    }

    // Maps a 0-255 angle to one of eight directions, or -1 if none is within 16.
    public static final short angleToDirection(int angle) {
        // Checks from index 7 down to 0, so when an angle is exactly 16 from two entries the
        // higher index wins: 48 gives 2, not 1. The wrap step makes 250 count as 6 away from 0,
        // giving 0.
        short direction = 8;
        while (direction > 0) {
            int diff = Math.abs(DIRECTION_ANGLES[direction -= 1] - angle);
            if (diff > 128) {
                diff = 256 - diff;
            }
            if (diff > 16) continue;
            return direction;
        }
        return -1;
    }

    public static void loadDrawPos() {
        try {
            if (overlayFrame == null) {
                overlayFrame = new short[2];
            }
            AnimSet pack = AnimBank.packs[overlayPack];
            AnimPlayer anim = new AnimPlayer(pack);
            anim.placeAt(overlayAnim, overlayFrame);
        } catch (Exception ex) {
        }
    }

    public abstract boolean update();

    public abstract void onStateChange();

    public void init(short[] pos) {
        this.load(pos, 20);
    }

    public final void load(short[] pos, int count) {
        // Every name shares one array of count entries, and at most 20 values of pos are copied,
        // so count must be at least the smaller of 20 and pos.length or arraycopy throws.
        this.attrs = this.data = this.state = new short[count];
        System.arraycopy(pos, 0, this.attrs, 0, pos.length >= 20 ? 20 : pos.length);
        // Registers the actor with the engine as soon as its data is in place.
        GameEngine.addActor(this);
    }

    public void onEvent(int eventResult) {
    }

    public final void setFlag(int flag) {
        this.attrs[2] = (short)(this.attrs[2] | flag);
    }

    public final boolean hasFlag(int flag) {
        return (this.attrs[2] & flag) != 0;
    }

    private void clearLoopFlag() {
        // Masking with -5 clears only bit 4, the same bit that updateFrame sets with setFlag(4).
        this.attrs[2] = (short)(this.attrs[2] & -5);
    }

    public final short directionToward(int targetX, int targetY) {
        int deltaX = targetX - this.attrs[8];
        int deltaY = targetY - this.attrs[9];
        return Actor.directionTo(deltaX, deltaY);
    }

    public final boolean isBlockedAt() {
        return Actor.isTileBlocked(this.attrs[0]);
    }

    public final short[] buildImage() {
        short[] image = AnimBank.packs[this.attrs[6]].buildFrame((byte)1, 0, 0);
        // A Hero with the bonus active takes its image from pack 88 instead, using the hero's
        // current body frame.
        if (GameEngine.hasBonus && this instanceof Hero) {
            image = AnimBank.packs[88].buildFrame((byte)1, 3, GameEngine.hero.bodyFrame[0]);
        }
        GameUtil.offset(image, this.attrs[8], this.attrs[9]);
        return image;
    }

    public void paint(Graphics gr, int screenX, int screenY) {
        try {
            if ((this.attrs[6]) < 0) return ;
            AnimSet pack = AnimBank.packs[this.attrs[6]];
            AnimPlayer player = new AnimPlayer(pack);
            if (pack == null) {
                System.out.println(">>paint(): Cant paint! maybe you don't set \"Pack Anim?\" to \"No\"!! Or you dont select this animation into this scene! "
                        + "Or has error in load animation\n\tactorID=" + this.attrs[1] + "\n\tclassID=" + this.attrs[0]);
                return;
            }
            if (this.attrs[7] < 0) {
                return;
            }
            // The hero's own animation is not drawn while a reload is pending; other actors are
            // drawn as usual.
            if (!(this instanceof Hero) || !pendingReload) {
                player.drawFrame(gr, this.attrs[7], this.animFrame[0], screenX, screenY, false);
            }
            if (this instanceof Hero && GameEngine.hasBonus) {
                // With fewer than 20 left, the body blinks: the counter runs 1 to 4 and the body
                // is drawn at 1 and 2, skipped at 3, and skipped at 4, where the counter resets.
                if (GameEngine.bonusCount < 20) {
                    ++blinkCounter;
                    if (blinkCounter % 3 != 0) {
                        if (blinkCounter % 4 == 0) {
                            blinkCounter = 0;
                        } else {
                            GameEngine.hero.loadBody();
                            GameEngine.hero.paintBack(gr);
                        }
                    }
                } else {
                    GameEngine.hero.loadBody();
                    GameEngine.hero.paintBack(gr);
                }
            }
            if (this instanceof Hero && Hero.hurt) {
                GameEngine.hero.loadFace();
                GameEngine.hero.paintLabel(gr);
            }
            if (this instanceof Hero && Hero.active) {
                Hero.paintFrame(gr);
            }
            if (this instanceof Hero && Hero.skillStarting) {
                GameEngine.hero.loadSkillIntro();
                GameEngine.hero.paintSkillIntro(gr);
            }
            if (this instanceof Hero && Hero.skillActive) {
                GameEngine.hero.loadSkill();
                GameEngine.hero.paintSkill(gr);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void applyScroll() {
        // The shakePeriod check comes first so the modulo never divides by zero; each matching
        // tick moves the actor up by shakeOffset.
        if (GameEngine.shakeTime > 0 && GameEngine.shakePeriod > 0 && GameEngine.frameTick % GameEngine.shakePeriod == 0) {
            this.setPosition(this.attrs[8], (short)(this.attrs[9] - GameEngine.shakeOffset));
        }
    }

    public final void paintEffects(Graphics gr, int screenX, int screenY) {
        for (int i = 0; i < this.effects.length; ++i) {
            // An effect whose drawCurrent returns true has finished and its slot is freed for
            // reuse.
            if (this.effects[i] == null || !this.effects[i].drawCurrent(gr, screenX, screenY) || this.effects[i] == null) continue;
            this.effects[i] = null;
        }
    }

    public final void updatePosition() {
        try {
            short currentID = this.attrs[6];
            short currentAnim = this.attrs[7];
            if (currentID < 0 || currentAnim < 0) {
                return;
            }
            AnimSet pack = AnimBank.packs[currentID];
            AnimPlayer player = new AnimPlayer(pack);
            if (pack == null) return;
            if (currentAnim < 0) return;
            player.placeAt(currentAnim, this.animFrame);
        } catch (Exception ex) {
        }
    }

    // Keyframes are 9 bytes each: tick at 0, animation at 2, x at 4, y at 6, flags at 8.
    public final void updateFrame() {
        // The track is chosen by the current scene and trackIndex; when a key's end flag is met,
        // trackIndex is set to -1.
        byte[] frame = GameEngine.frameTable[GameEngine.sceneIndex][this.trackIndex];
        int totalFrames = frame.length / 9;
        int curIndex;
        // Moves keyIndex back or forward until tickNow matches a key, falls between two keys, or
        // lies past the last key.
        while (true) {
            boolean pastLastFrame;
            curIndex = this.keyIndex * 9;
            byte flag = frame[curIndex + 8];
            if (GameEngine.tickNow == GameEngine.readShort(frame[curIndex + 0], frame[curIndex + 0 + 1])) {
                // The key is applied only when tickAcc is a multiple of 3, matching the three
                // tickAcc steps per tick that the interpolation below assumes.
                if (GameEngine.tickAcc % 3 == 0) {
                    // If neither flag bit 2 nor bit 4 is set in the key, attrs[2] bit 4 is set;
                    // otherwise it is cleared.
                    if ((flag & 2) != 2 && (flag & 4) != 4) {
                        this.setFlag(4);
                    } else {
                        this.clearLoopFlag();
                    }
                    // Flag bit 8 ends the track at once, before the key's position or animation is
                    // applied.
                    if ((flag & 8) == 8) {
                        this.trackIndex = -1;
                        return;
                    }
                    int animId = frame[curIndex + 2] & 255;
                    this.attrs[8] = GameEngine.readShort(frame[curIndex + 4], frame[curIndex + 4 + 1]);
                    this.attrs[9] = GameEngine.readShort(frame[curIndex + 6], frame[curIndex + 6 + 1]);
                    this.setAnimation((short)animId);
                }
                break;
            }
            pastLastFrame = GameEngine.tickNow > GameEngine.readShort(frame[frame.length - 9 + 0], frame[frame.length - 9 + 0 + 1]);
            // Stops searching once tickNow is past the final key's tick or lies strictly between
            // this key and the next one.
            if (pastLastFrame || GameEngine.tickNow > GameEngine.readShort(frame[curIndex + 0], frame[curIndex + 0 + 1]) && GameEngine.tickNow < GameEngine.readShort(frame[curIndex + 9 + 0], frame[curIndex + 9 + 0 + 1])) break;
            // If tickNow is before this key, the search steps back; before the first key it clears
            // bit 4, rewinds to key 0 and does no interpolation.
            if (GameEngine.tickNow < GameEngine.readShort(frame[curIndex + 0], frame[curIndex + 0 + 1])) {
                --this.keyIndex;
                if (this.keyIndex >= 0) continue;
                this.clearLoopFlag();
                this.keyIndex = 0;
                return;
            }
            if (GameEngine.tickNow >= GameEngine.readShort(frame[curIndex + 9 + 0], frame[curIndex + 9 + 0 + 1])) {
                ++this.keyIndex;
            }
        }
        // Interpolates linearly toward the next key. With keys at ticks 10 and 12, x from 100 to
        // 130 and tickAcc 33, segmentLength is 6, progress is 3 and x becomes 115.
        if (this.keyIndex < totalFrames - 1) {
            short startX = GameEngine.readShort(frame[curIndex + 4], frame[curIndex + 4 + 1]);
            short startY = GameEngine.readShort(frame[curIndex + 6], frame[curIndex + 6 + 1]);
            short endX = GameEngine.readShort(frame[curIndex + 4 + 9], frame[curIndex + 4 + 9 + 1]);
            short endY = GameEngine.readShort(frame[curIndex + 6 + 9], frame[curIndex + 6 + 9 + 1]);
            int startTick = GameEngine.readShort(frame[curIndex + 0], frame[curIndex + 0 + 1]);
            int segmentLength = (GameEngine.readShort(frame[curIndex + 9 + 0], frame[curIndex + 9 + 0 + 1]) - startTick) * 3;
            int progress = GameEngine.tickAcc - startTick * 3;
            this.attrs[8] = (short)(startX + (endX - startX) * progress / segmentLength);
            this.attrs[9] = (short)(startY + (endY - startY) * progress / segmentLength);
        }
    }

    public final void setState(short state) {
        // The old state is kept in prevState and stateTime restarts at zero before the subclass
        // reacts in onStateChange.
        this.prevState = this.attrs[3];
        this.attrs[3] = state;
        this.stateTime = 0;
        this.onStateChange();
    }

    public final short[] getBounds() {
        this.bounds[0] = this.attrs[10];
        this.bounds[1] = this.attrs[11];
        this.bounds[2] = this.attrs[12];
        this.bounds[3] = this.attrs[13];
        return this.bounds;
    }

    public final void setPosition(short x, short y) {
        this.attrs[8] = x;
        this.attrs[9] = y;
    }

    public final void setDepth(short depth) {
        // onStateChange runs only when the depth actually changes.
        if (this.attrs[15] != depth) {
            this.attrs[15] = depth;
            this.onStateChange();
        }
    }

    public final boolean checkHit() {
        boolean hit = false;
        // Only actors with a non-negative attrs[5] that have not already collided are checked; the
        // engine's collide call is what sets collided.
        if (this.attrs[5] >= 0 && !this.collided) {
            GameEngine.collide(this);
            hit = this.collided;
        }
        return hit;
    }

    public final boolean isAtRest() {
        return this.animFrame[0] == 0 && this.animFrame[1] == 0;
    }

    public final void reset() {
        this.queued = false;
        this.queue.removeAllElements();
    }

    public final void setAnimation(short id) {
        // A new animation always starts from frame 0.
        this.attrs[7] = id;
        this.animFrame[1] = 0;
        this.animFrame[0] = 0;
    }
}
