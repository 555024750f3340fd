/*
 * Runs a hangar selection screen. init builds sprites and private copies of effect path tables.
 * paint draws the scene only while GameEngine.state is 20, onBack advances a per-tick cycle of
 * board effects and moves the item list, and onPress switches tabs and slots or leaves the screen.
 * Tabs set GameEngine.activeTab and the board animation, while slots set GameEngine.selectedTab
 * and the two counter sprites; both pick the effect rows that onBack uses. The static stage names
 * the state that back returns to, and when it is 5 the tabs are locked, start is hidden, and items
 * are saved in init and restored in release.
 */
package app.screen;

import app.core.GameEngine;
import app.anim.AnimBank;
import app.input.InputState;
import app.sound.SoundManager;
import app.sprite.ActionData;
import app.sprite.Collision;
import app.sprite.Trail;
import com.engine.anim.core.AnimPlayer;
import com.engine.anim.core.AnimSet;
import com.widget.AnimSprite;
import com.widget.Geometry;
import lcd.ui.Graphics;

public final class HangarScreen implements Screen {
    /**
     * State that back and the back input return to, and a mode flag: 5 keeps the earlier active
     * tab and selection, shows only the active tab, hides start and saves and restores items.
     */
    public static byte stage;
    /**
     * Tick counter that drives animFrame in onBack; it is static, and init and each tab switch
     * reset it.
     */
    static int frameTimer;

    /**
     * Must be set before init, which reads stage to decide whether to save items and reset the tab
     * and slot.
     */
    public static void setStage(byte stage_) {
        stage = stage_;
    }

    AnimSprite background;
    AnimSprite panel;
    AnimSprite[] tabs;
    AnimSprite  startButton;
    AnimSprite  backButton;
    AnimSprite   board;
    AnimSprite  leftCounter;
    AnimSprite  rightCounter;
    AnimSprite[] slots;
    /**
     * Anchor taken from board frame 33; every board effect spawned in onBack starts here.
     */
    int   boardX;
    int   boardY;
    /**
     * Counter anchors from frames 36 and 40, passed to tickEffects.
     */
    int   leftCounterX;
    int   rightCounterX;
    int   leftCounterY;
    int   rightCounterY;
    /**
     * Value 0..3 that picks the per-tab frame of tileFramesA in onBack.
     */
    int   animFrame;
    AnimSprite  upperLeft;
    AnimSprite  upperRight;
    AnimSprite[] pieces;
    /**
     * Two indexes into pieces from pickIndices(6); paint treats -1 in either place as no piece.
     */
    int[] currentPieces;
    /**
     * One spawn rectangle for the spinner, shifted in init and turned into spinnerSeq by
     * makeOffsets.
     */
    short[][] pieceData;
    int[] spinnerSeq;
    /**
     * Frames left to wait before paint shows the next pair of pieces; dropCooldown does the same
     * for the spinner.
     */
    int   pickCooldown;
    int   dropCooldown;
    AnimSprite  spinner;

    /**
     * Indexed as [tab][animFrame]; each row is [path id, period, count, counter], and onBack
     * changes the last two.
     */
    short[][][][] tileFramesA;
    /**
     * Eight rows of one path: rows 0..3 serve the right counter per slot, rows 4..7 the left one.
     */
    short[][][][] tileFramesB;

    @Override
    public final void paint(Graphics g) {
        switch (GameEngine.state) {
            case 20:
                g.setClip(0, 0, 360, 600);
                background.draw(g);
                // While the cooldown is zero, the picked pair is drawn until the first shown piece
                // completes; then both are rewound, a random delay starts and a new pair is
                // picked. With currentPieces[0] at -1, only the second piece decides.
                if (pickCooldown <= 0) {
                    if (currentPieces[0] != -1) {
                        if (pieces[currentPieces[0]].isComplete()) {
                            pieces[currentPieces[0]].setSpeed(8);
                            pieces[currentPieces[0]].setOffset(0);
                            if (currentPieces[1] != -1) {
                                pieces[currentPieces[1]].setSpeed(8);
                                pieces[currentPieces[1]].setOffset(0);
                            }
                            pickCooldown = GameEngine.randomDelay();
                            currentPieces = GameEngine.pickIndices(6);
                        } else {
                            pieces[currentPieces[0]].draw(g);
                            if (currentPieces[1] != -1) {
                                pieces[currentPieces[1]].draw(g);
                            }
                        }
                    } else if (currentPieces[1] != -1) {
                        if (pieces[currentPieces[1]].isComplete()) {
                            pieces[currentPieces[1]].setSpeed(8);
                            pieces[currentPieces[1]].setOffset(0);
                            pickCooldown = GameEngine.randomDelay();
                            currentPieces = GameEngine.pickIndices(6);
                        } else {
                            pieces[currentPieces[1]].draw(g);
                        }
                    }
                } else {
                    pickCooldown--;
                }
                // The spinner follows the same cycle, but draws at the offsets in spinnerSeq and
                // gets a new sequence each time it restarts.
                if (dropCooldown <= 0) {
                    if (spinner.isComplete()) {
                        spinner.setSpeed(8);
                        spinner.setOffset(0);
                        spinner.setSpeed(8);
                        spinner.setOffset(0);
                        dropCooldown = GameEngine.randomDelay();
                        spinnerSeq = GameEngine.makeOffsets(pieceData[GameEngine.randomIndex(1)]);
                    } else {
                        spinner.drawAt(g, spinnerSeq);
                    }
                } else {
                    dropCooldown--;
                }
                panel.draw(g);
                // In stage 5 only the active tab is drawn, the start button is hidden, and onPress
                // ignores both tabs and start.
                if (stage == 5) {
                    tabs[GameEngine.activeTab].draw(g);
                } else {
                    for (int i = 0; i < tabs.length; i++) {
                        tabs[i].draw(g);
                    }
                }
                board.draw(g);
                // A selectedTab of -1 means no slot is chosen, so the counters stay hidden.
                if (GameEngine.selectedTab >= 0) {
                    leftCounter.draw(g);
                    rightCounter.draw(g);
                }
                for (int i = 0; i < slots.length; i++) {
                    slots[i].draw(g);
                }
                // Only slot 2 adds the upper pair, which init set to a fixed animation.
                if (GameEngine.selectedTab == 2) {
                    upperLeft.draw(g);
                    upperRight.draw(g);
                }
                if (GameEngine.items != null) {
                    for (int i = 0; i < GameEngine.items.length; i++) {
                        // Items whose field 12 is negative are hidden; onBack counts that field up
                        // to 0, so it delays the item's appearance. Fields 9 and 10 are the
                        // position that onBack moves.
                        if (GameEngine.items[i] != null && GameEngine.items[i][12] >= 0) {
                            int animIdx = GameEngine.items[i][1];
                            // The animation index is checked against AnimBank.sets, so an index of
                            // -1 or one past the end draws nothing.
                            if (animIdx >= 0 && animIdx < AnimBank.sets.length) {
                                AnimSet selAnim = AnimBank.sets[animIdx];
                                AnimPlayer ap = new AnimPlayer(selAnim);
                                if (selAnim != null) {
                                    ap.draw(g, GameEngine.items[i][2], GameEngine.items[i][19], GameEngine.items[i][9], GameEngine.items[i][10], false);
                                }
                            }
                        }
                    }
                }
                if (stage != 5) {
                    startButton.draw(g);
                }
                backButton.draw(g);
        }
    }

    /**
     * Fires the Trail for the selected slot from its own tileFramesB copy: topSet picks rows 4..7,
     * otherwise rows 0..3. For selectedTab 3 the left counter (topSet true) uses row 7, path 44,
     * and the right one row 3, path 43. It needs selectedTab in 0..3, and onBack checks the lower
     * bound before calling.
     */
    private void tickEffects(int x, int y, boolean topSet) {
        int hitIdx = topSet ? GameEngine.selectedTab + 4 : GameEngine.selectedTab;
        Trail.fire(tileFramesB[hitIdx][0], x, y);
    }

    @Override
    public final void onPress(int x, int y) {
        int i;
        if (stage != 5) {
            // A press on an inactive tab plays sound 12 and makes that tab active. It restarts the
            // board cycle at animFrame 0 through frameTimer and points the board at that tab's
            // column and row.
            for (i = 0; i < tabs.length; i++) {
                if (tabs[i].sprite.contains(x, y) && GameEngine.activeTab != i) {
                    SoundManager.getInstance().play(12);
                    GameEngine.activeTab = i;
                    frameTimer = 0;
                    board.setAnimation(false, columnOffsets[i], rowOffsets[i][0]);
                    tabs[i].setSpeed(1);
                }
            }
            // Tabs that are no longer active and have finished animating snap back to frame 1 at
            // offset 0; a tab still animating waits for a later press.
            for (i = 0; i < tabs.length; i++) {
                if (GameEngine.activeTab != i && !tabs[i].isAnimating()) {
                    tabs[i].setOffset(0);
                    tabs[i].setFrame(1);
                }
            }
        }
        for (i = 0; i < slots.length; i++) {
            if (slots[i].sprite.contains(x, y)) {
                // An unlocked slot becomes the selection and reloads both counters with its icon
                // id; pressing the slot that is already selected does nothing.
                if (GameEngine.tabUnlocked[i]) {
                    if (GameEngine.selectedTab != i) {
                        SoundManager.getInstance().play(12);
                        GameEngine.selectedTab = i;
                        leftCounter.setAnimation(false, tabIconIds[GameEngine.selectedTab], tabIconRows[GameEngine.selectedTab][0]);
                        rightCounter.setAnimation(false, tabIconIds[GameEngine.selectedTab], tabIconRows[GameEngine.selectedTab][0]);
                    }
                } else {
                    // A locked slot opens state 52 with pending code 20 and sets switchPending, so
                    // the next init takes the selection from GameEngine.queuedTab instead of
                    // clearing it.
                    ShopPage.setPendingCode((byte) 20);
                    GameEngine.changeState(52);
                    switchPending = true;
                }
                // Returning here keeps a slot press from also reaching the start or back buttons.
                return;
            }
        }
        if (stage != 5 && startButton.sprite.contains(x, y)) {
            // Start stores the active tab in savedTab before moving to state 4.
            GameEngine.savedTab = GameEngine.activeTab;
            GameEngine.changeState(4);
        } else if (backButton.sprite.contains(x, y)) {
            // In stage 5, back builds the wingmen of the chosen slot for play.
            if (stage == 5) {
                GameEngine.buildWingmen();
            }
            GameEngine.changeState(stage);
        }
    }

    @Override
    public final void onDrag(int x, int y) {
    }

    @Override
    public final void onRelease(int x, int y) {
    }

    @Override
    public final void init() {
        int i;
        if (stage == 5) {
            // In stage 5 the current items are kept here and put back by release, since clearItems
            // below empties the list.
            savedItems = GameEngine.items;
        }
        GameEngine.clearItems();
        GameEngine.loadLayout();
        short[][][] frames = ActionData.paths;
        // Three tabs by four animFrame values, matching layoutIdsA.
        tileFramesA = new short[3][4][][];
        for (i = 0; i < 3; i++) {
            for (int j = 0; j < tileFramesA[i].length; j++) {
                byte animId = layoutIdsA[i][j];
                if (animId != -1) {
                    // Each frame is copied into new rows of width 4, so the counters changed in
                    // onBack and tickEffects don't alter ActionData.paths. A source row longer
                    // than 4 would overflow. An id of -1 leaves the slot null.
                    tileFramesA[i][j] = new short[frames[animId].length][4];
                    for (int k = 0; k < frames[animId].length; k++) {
                        for (int c = 0; c < frames[animId][k].length; c++) {
                            tileFramesA[i][j][k][c] = frames[animId][k][c];
                        }
                    }
                }
            }
        }
        // Eight rows of one path each, matching the 0..7 index built in tickEffects.
        tileFramesB = new short[8][1][][];
        for (i = 0; i < 8; i++) {
            for (int j = 0; j < tileFramesB[i].length; j++) {
                byte animId = layoutIdsB[i][j];
                if (animId != -1) {
                    tileFramesB[i][j] = new short[frames[animId].length][4];
                    for (int k = 0; k < frames[animId].length; k++) {
                        for (int c = 0; c < frames[animId][k].length; c++) {
                            tileFramesB[i][j][k][c] = frames[animId][k][c];
                        }
                    }
                }
            }
        }
        background = new AnimSprite(3, 1);
        panel = new AnimSprite(3, 2);
        tabs = new AnimSprite[3];
        for (i = 0; i < tabs.length; i++) {
            tabs[i] = new AnimSprite(3, i + 3);
            tabs[i].setFrame(1);
            tabs[i].setOffset(0);
        }
        // Stage 5 keeps the tab that was chosen earlier.
        if (stage != 5) {
            GameEngine.activeTab = 0;
        }
        board = new AnimSprite(Geometry.rect(3, 6));
        board.setAnimation(false, columnOffsets[GameEngine.activeTab], rowOffsets[GameEngine.activeTab][0]);
        board.frameId = 33;
        // The bounds of board frame 33 give the point where onBack spawns effects.
        short[] bounds = board.sprite.frameBounds(33);
        boardX = bounds[0];
        boardY = bounds[1];
        animFrame = 0;
        tabs[GameEngine.activeTab].setSpeed(1);
        slots = new AnimSprite[4];
        for (i = 0; i < slots.length; i++) {
            slots[i] = new AnimSprite(3, i + 13);
        }
        // Coming back from the locked-slot path restores the queued selection and clears both the
        // flag and the queue; otherwise, outside stage 5, no slot is selected.
        if (switchPending) {
            GameEngine.selectedTab = GameEngine.queuedTab;
            switchPending = false;
            GameEngine.queuedTab = -1;
        } else if (stage != 5) {
            GameEngine.selectedTab = -1;
        }
        short[] lc = Geometry.rect(3, 7);
        // Both counter rects lose 35 in width, and the left one also moves right by 35. With x 100
        // and width 80, the left gets x 135 and width 45, the right x 100 and width 45.
        leftCounter = new AnimSprite(new short[]{(short) (lc[0] + 35), lc[1], (short) (lc[2] - 35), lc[3]});
        short[] rc = Geometry.rect(3, 8);
        rightCounter = new AnimSprite(new short[]{rc[0], rc[1], (short) (rc[2] - 35), rc[3]});
        leftCounter.frameId = 36;
        rightCounter.frameId = 40;
        short[] counterAnchor = leftCounter.sprite.frameBounds(36);
        leftCounterX = counterAnchor[0];
        leftCounterY = counterAnchor[1];
        counterAnchor = rightCounter.sprite.frameBounds(40);
        rightCounterX = counterAnchor[0];
        rightCounterY = counterAnchor[1];
        if (GameEngine.selectedTab >= 0) {
            leftCounter.setAnimation(false, tabIconIds[GameEngine.selectedTab], tabIconRows[GameEngine.selectedTab][0]);
            rightCounter.setAnimation(false, tabIconIds[GameEngine.selectedTab], tabIconRows[GameEngine.selectedTab][0]);
        }
        startButton = new AnimSprite(3, 12);
        backButton = new AnimSprite(3, 11);
        frameTimer = 0;
        short[] ul = Geometry.rect(3, 9);
        // The upper pair is built like the counters but raised by 10.
        upperLeft = new AnimSprite(new short[]{(short) (ul[0] + 35), (short) (ul[1] - 10), (short) (ul[2] - 35), ul[3]});
        short[] ur = Geometry.rect(3, 10);
        upperRight = new AnimSprite(new short[]{ur[0], (short) (ur[1] - 10), (short) (ur[2] - 35), ur[3]});
        upperLeft.frameId = 36;
        upperRight.frameId = 40;
        upperLeft.setAnimation(true, 3, 9);
        upperRight.setAnimation(true, 3, 9);
        pieces = new AnimSprite[6];
        for (i = 0; i < pieces.length; i++) {
            pieces[i] = new AnimSprite(3, i + 18);
            pieces[i].setFrame(8);
        }
        // The first pair is picked here so paint can draw at once, since pickCooldown starts at 0.
        currentPieces = GameEngine.pickIndices(6);
        pieceData = new short[1][];
        for (i = 0; i <= 0; i++) {
            pieceData[i] = Geometry.rect(3, 26);
            // The spinner rectangle is the geometry of entry 26, moved 121 left and 113 down.
            pieceData[i][0] -= 121;
            pieceData[i][1] += 113;
        }
        spinnerSeq = GameEngine.makeOffsets(pieceData[GameEngine.randomIndex(1)]);
        short[] region = new short[]{0, 0, 360, 600};
        spinner = new AnimSprite(region);
        spinner.setAnimation(true, 10, 1);
        spinner.setFrame(8);
        // Pieces start at once while the spinner waits 10 frames.
        pickCooldown = 0;
        dropCooldown = 10;
        InputState.reset();
    }

    @Override
    public final void release() {
        // Items are cleared first, then in stage 5 the list saved by init comes back.
        GameEngine.clearItems();
        if (stage == 5) {
            GameEngine.restoreItems(savedItems);
        }
        if (background != null) {
            background.release();
            background = null;
        }
        if (panel != null) {
            panel.release();
            panel = null;
        }
        if (backButton != null) {
            backButton.release();
            backButton = null;
        }
        if (startButton != null) {
            startButton.release();
            startButton = null;
        }
        // These fields are released without null checks, so release needs a prior init.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].release();
            tabs[i] = null;
        }
        tabs = null;
        board.release();
        board = null;
        for (int i = 0; i < slots.length; i++) {
            slots[i].release();
            slots[i] = null;
        }
        slots = null;
        if (leftCounter != null) {
            leftCounter.release();
        }
        leftCounter = null;
        if (rightCounter != null) {
            rightCounter.release();
        }
        rightCounter = null;
        upperLeft.release();
        upperLeft = null;
        upperRight.release();
        upperRight = null;
        for (int i = 0; i < pieces.length; i++) {
            pieces[i].release();
            pieces[i] = null;
        }
        pieces = null;
        currentPieces = null;
        pieceData = null;
        spinnerSeq = null;
        spinner.release();
        spinner = null;
    }

    @Override
    public final void onBack() {
        short[] bounds;
        int itemAnimIdx;
        int[] offset;
        // frameTimer 1..25 gives animFrame 0, 26..50 gives 1, 51..75 gives 2 and 76..90 gives 3.
        // At 91 it wraps to 0 and animFrame stays 3 for that tick, so one cycle lasts 91 ticks.
        frameTimer++;
        if (frameTimer > 90) {
            frameTimer = 0;
        } else if (frameTimer > 75) {
            animFrame = 3;
        } else if (frameTimer > 50) {
            animFrame = 2;
        } else if (frameTimer > 25) {
            animFrame = 1;
        } else {
            animFrame = 0;
        }
        int curX = boardX;
        int curY = boardY;
        int frameIdx = animFrame;
        // The counter rises each tick its frame is current. When the count is nonzero and the
        // counter reaches the period, an effect with that path id spawns at the board anchor
        // moving by 0,-2, the count drops and the counter resets. With period 5 and count 2, it
        // fires at ticks 5 and 10 and then stops until init copies the table again. A negative
        // count never reaches zero, so it keeps firing. Rows with a nonzero count need a nonzero
        // period.
        for (int i = 0; i < tileFramesA[GameEngine.activeTab][frameIdx].length; i++) {
            tileFramesA[GameEngine.activeTab][frameIdx][i][3]++;
            if ((tileFramesA[GameEngine.activeTab][frameIdx][i][2] < 0 || tileFramesA[GameEngine.activeTab][frameIdx][i][2] > 0) && tileFramesA[GameEngine.activeTab][frameIdx][i][3] != 0 && tileFramesA[GameEngine.activeTab][frameIdx][i][3] % tileFramesA[GameEngine.activeTab][frameIdx][i][1] == 0) {
                GameEngine.spawnEffect(curX, curY, tileFramesA[GameEngine.activeTab][frameIdx][i][0], 0, -2);
                tileFramesA[GameEngine.activeTab][frameIdx][i][2]--;
                tileFramesA[GameEngine.activeTab][frameIdx][i][3] = 0;
            }
        }
        // Counter trails run only while a slot is selected.
        if (GameEngine.selectedTab >= 0) {
            tickEffects(leftCounterX, leftCounterY, true);
            tickEffects(rightCounterX, rightCounterY, false);
        }
        for (int j = 0; j < GameEngine.items.length; j++) {
            if (GameEngine.items[j] != null) {
                itemAnimIdx = GameEngine.items[j][1];
                if (itemAnimIdx != -1) {
                    AnimSet selAnim = AnimBank.sets[itemAnimIdx];
                    if (selAnim != null) {
                        GameEngine.drawItem(selAnim, (short) GameEngine.items[j][2], GameEngine.items[j]);
                    }
                }
                int itemX = GameEngine.items[j][9];
                int itemY = GameEngine.items[j][10];
                // An item whose position lies outside the board's reset bounds is dropped before
                // it moves.
                bounds = board.sprite.resetBounds();
                if (!Collision.overlaps(itemX, itemY, bounds[0], bounds[1], bounds[0] + bounds[2], bounds[1] + bounds[3])) {
                    GameEngine.items[j] = null;
                }
            }
            if (GameEngine.items[j] != null) {
                // Field 0 selects the motion. Type 0 adds fields 7 and 8 to the velocity in 17 and
                // 18, type 1 adds that velocity to position 9 and 10, and type 2 moves by
                // computeStep of fields 5 and 4. Any other value leaves the item in place.
                switch (GameEngine.items[j][0]) {
                    case 0:
                        // accelerate, then move as in case 1
                        GameEngine.items[j][17] += GameEngine.items[j][7];
                        GameEngine.items[j][18] += GameEngine.items[j][8];
                    case 1:
                        GameEngine.items[j][9] += GameEngine.items[j][17];
                        GameEngine.items[j][10] += GameEngine.items[j][18];
                        break;
                    case 2:
                        offset = GameEngine.computeStep(GameEngine.items[j][5], GameEngine.items[j][4]);
                        GameEngine.items[j][9] += offset[0];
                        GameEngine.items[j][10] += offset[1];
                        break;
                }
                // Field 12 drifts toward the range 0..1: a negative value counts up to 0 while
                // paint hides the item, and a value above 1 counts down to 1.
                if (GameEngine.items[j][12] < 0) {
                    GameEngine.items[j][12]++;
                }
                if (GameEngine.items[j][12] > 1) {
                    GameEngine.items[j][12]--;
                }
            }
        }
        // This input leaves to stage like the back button, but without calling buildWingmen.
        if (InputState.isPressed(131072)) {
            GameEngine.changeState(stage);
        }
    }

    static {
        // The board column per tab is 0, 1 and 2, and every row offset is 0.
        int[] columns = new int[3];
        columns[1] = 1;
        columns[2] = 2;
        columnOffsets = columns;
        rowOffsets = new int[][] {
                new int[1],
                new int[1],
                new int[1]
        };
        // Icon id per slot, used by both counters.
        tabIconIds = new short[]{68, 69, 70, 71};
        tabIconRows = new short[][] {
                new short[1],
                new short[1],
                new short[1],
                new short[1]
        };
        switchPending = false;
        // Starts as 100 empty rows and is replaced by init in stage 5.
        savedItems = new int[100][];
        // Each tab row lists one ActionData.paths id per animFrame value 0..3.
        byte[][] layouts = new byte[3][];
        byte[] firstLayout = new byte[4];
        firstLayout[1] = 6;
        firstLayout[2] = 7;
        firstLayout[3] = 8;
        layouts[0] = firstLayout;
        layouts[1] = new byte[]{1, 9, 10, 11};
        layouts[2] = new byte[]{2, 12, 13, 14};
        layoutIdsA = layouts;
        // Rows 0..3 and 4..7 hold paths 40..43 and 40, 41, 42, 44, so only slot 3 differs between
        // the two counters.
        layoutIdsB = new byte[][] {
                {
                        40
                }
                ,
                {
                        41
                }
                ,
                {
                        42
                }
                ,
                {
                        43
                }
                ,
                {
                        40
                }
                ,
                {
                        41
                }
                ,
                {
                        42
                }
                ,
                {
                        44
                }
        };
    }

    public final static int[] columnOffsets;
    public final static int[][] rowOffsets;
    public final static short[] tabIconIds;
    public final static short[][] tabIconRows;
    /**
     * Set by a press on a locked slot; the next init reads it and clears it.
     */
    public static boolean switchPending;
    static int[][] savedItems;
    final static byte[][] layoutIdsA;
    public final static byte[][] layoutIdsB;
}
