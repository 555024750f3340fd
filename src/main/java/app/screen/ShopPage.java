/*
 * Runs a shop page with eight tabs while GameEngine.state is 52: tabs 0 to 3 show an owned badge
 * and two animated side panels, tabs 4 to 7 show buy panels and a stock counter, and the buy
 * button calls GameEngine.billing.pay. init saves GameEngine.particles, copies spawn tables from
 * ActionData.paths and builds the sprites; release frees them and hands the saved particles back,
 * so the two must be paired. onBack does the per-call work: it ticks the spawn tables and moves
 * and culls the particles that drawItems paints. It also leaves to pendingCode on key 131072, as a
 * tap on the exit button does.
 */
package app.screen;

import android.widget.Toast;

import com.hfmlh.tom.pkltzjsdxd.LeiDian_Tom;

import app.core.GameEngine;
import app.anim.AnimBank;
import app.input.InputState;
import app.sprite.ActionData;
import app.sprite.Collision;
import com.engine.anim.core.AnimPlayer;
import com.engine.anim.core.AnimSet;
import com.widget.AnimSprite;
import com.widget.Geometry;
import com.widget.TextBox;
import com.engine.font.ImageFont;
import lcd.ui.Graphics;

public final class ShopPage implements Screen {
    /**
     * State code passed to GameEngine.changeState by the exit button and by onBack; being static,
     * it keeps its value across instances.
     */
    public static byte pendingCode;


    /**
     * If this is never called, exit goes to state 0, the default of a static byte.
     */
    public static void setPendingCode(byte d) {
        pendingCode = d;
    }

    /**
     * Indexed by tab 0 to 3 only, and passed with iconRows[tab][0] to setAnimation of both side
     * panels.
     */
    public static final short[] iconIds = {68, 69, 70, 71};

    /**
     * Four one-element rows, all 0 as created; element 0 of the selected tab's row is the last
     * argument to setAnimation for both side panels.
     */
    public static final short[][] iconRows = {new short[1], new short[1], new short[1], new short[1]};

    /**
     * Indexed by tab - 4 for tabs 4 to 6 to pick the hint button animation; init uses entry 0.
     */
    public static final short[] pageCodes = {0, 1, 2};

    // Sequence indices into ActionData.paths, per role and page mode
    static final byte[][] layoutIndexA = {{0, 6, 7, 8}, {1, 9, 10, 11}, {2, 12, 13, 14}};

    // Sequence indices into ActionData.paths, per panel
    static final byte[][] layoutIndexB = {{40}, {41}, {42}, {43}, {40}, {41}, {42}, {44}};

    /**
     * Column of frameTable that onBack ticks; this class only ever sets it to 0, or to 3 when tab
     * 7 is chosen.
     */
    int pageMode;


    static {
        // Replaced by GameEngine.particles in init, so this 100-slot array is what release hands
        // back only if it runs before any init.
        savedParticles = new int[100][];
    }


    /**
     * Current tab, 0 to 7, set in onPress; it indexes effectTable and the stock switch, and for
     * tabs 0 to 3 also GameEngine.purchased, iconIds and iconRows.
     */
    public int selectedIndex;

    int leftX;
    int leftY;

    static int[][] savedParticles;

    /**
     * Recomputed on each paint of tabs 4 to 7 from the matching GameEngine.itemStock field, then
     * drawn as text.
     */
    int itemCount;
    /**
     * Static, loaded in init and set to null in release, so paint relies on init having run.
     */
    public static ImageFont numberFont;
    int infoX;
    int infoY;


    int rightX;
    int rightY;

    // Each entry row: [0] effect id, [1] spawn interval, [2] remaining spawns, [3] tick counter
    short frameTable[][][][];
    /**
     * Same row layout, indexed [tab 0..7][0]. Rows are fresh copies, so ticking never alters
     * ActionData.paths.
     */
    short effectTable[][][][];

    AnimSprite backButton;
    AnimSprite headerBar;
    AnimSprite[] tabButtons;
    AnimSprite sideBar;
    AnimSprite menuBar;
    AnimSprite topBar;
    AnimSprite ownedBadge;
    AnimSprite buyPanelA;
    AnimSprite supportLabel;
    AnimSprite buyPanelB;
    AnimSprite buyButton;
    /**
     * Only its area is read, as the box the stock count is drawn in.
     */
    TextBox counterPanel;
    AnimSprite exitButton;
    AnimSprite infoPanel;
    AnimSprite leftPanel;
    AnimSprite rightPanel;
    AnimSprite nextButton;
    AnimSprite prevButton;
    AnimSprite hintButton;

    /**
     * Ticks the effect rows of one tab at (x, y). With topSet set it uses row selectedIndex + 4, so
     * with tabs 0 to 3 both halves of the 8 rows are used.
     */
    private void tickEffects(int x, int y, boolean topSet) {
        int row;
        if (topSet) row = selectedIndex + 4;
        else row = selectedIndex;
        // Each row of the chosen tab is a separate spawner; a tab with no rows spawns nothing.
        for (int i = 0; i < effectTable[row][0].length; i++) {
            effectTable[row][0][i][3]++;
            // A row fires when its remaining count is nonzero and its counter is a multiple of the
            // interval, so the interval in [1] must be nonzero because it is a divisor. With
            // interval 5, the counter reaches 5 on the fifth call, the row spawns and the counter
            // resets, so it fires on every fifth call.
            if ((effectTable[row][0][i][2] < 0 || effectTable[row][0][i][2] > 0) && effectTable[row][0][i][3] != 0
                    && effectTable[row][0][i][3] % effectTable[row][0][i][1] == 0) {
                GameEngine.spawnEffect(x, y, effectTable[row][0][i][0], 0, -2);
                // A negative count keeps firing because decrementing never brings it to zero; a
                // positive count stops after that many spawns.
                effectTable[row][0][i][2]--;
                effectTable[row][0][i][3] = 0;
            }
        }
    }

    /**
     * Paints every live particle whose [12] value is not negative, using the AnimBank set named by
     * [1], with [9] and [10] as the position and [2] and [19] passed on to the player.
     */
    private static void drawItems(Graphics graphics) {
        if (GameEngine.particles == null) return;
        for (int k = 0; k < GameEngine.particles.length; k++) {
            if (GameEngine.particles[k] != null && GameEngine.particles[k][12] >= 0) {
                int animIndex = GameEngine.particles[k][1];
                // The range check skips a particle whose anim index is -1 or beyond AnimBank.sets.
                if (animIndex >= 0 && animIndex < AnimBank.sets.length) {
                    AnimSet animSet = AnimBank.sets[animIndex];
                    AnimPlayer player = new AnimPlayer(animSet);
                    if (animSet != null)
                        player.draw(
                                graphics
                                , GameEngine.particles[k][2]
                                , GameEngine.particles[k][19]
                                , GameEngine.particles[k][9]
                                , GameEngine.particles[k][10]
                                , false);
                }
            }
        }
    }

    @Override
    public final void paint(Graphics graphics) {
        // Draws nothing unless the engine is in state 52.
        if (GameEngine.state != 52) return;
        backButton.draw(graphics);
        headerBar.draw(graphics);

        topBar.draw(graphics);

        sideBar.draw(graphics);
        // All eight tab buttons are drawn every frame; onPress changes their frame and offset.
        for (int i = 0; i < tabButtons.length; i++)
            tabButtons[i].draw(graphics);

        menuBar.draw(graphics);

        // Tabs 0 to 3 show the owned badge and support label; tabs 4 to 7 the buy panels and stock counter.
        if (selectedIndex < 4) {
            ownedBadge.draw(graphics);


            supportLabel.draw(graphics);
        } else {
            buyPanelA.draw(graphics);

            buyPanelB.draw(graphics);

            graphics.setClip(0, 0, 360, 600);

            // Reset first, so any tab outside the cases below would draw 0.
            itemCount = 0;

            switch (selectedIndex) {
                case 4:
                    itemCount = GameEngine.itemStock0;
                    break;
                case 5:
                    itemCount = GameEngine.itemStock1;
                    break;
                case 6:
                    itemCount = GameEngine.itemStock2;
                    break;
                case 7:
                    itemCount = GameEngine.itemStock3;
                    break;
            }

            // The count is drawn at the counter panel's x and y, across its width and one font
            // height tall.
            Collision.drawText(
                    graphics
                    , numberFont
                    , itemCount + ""
                    , new int[]{
                    0
                    , counterPanel.area.getX()
                    , counterPanel.area.getY()
                    , counterPanel.area.getWidth()
                    , numberFont.getHeight()}
                    , 0xf | 0);

        }
        buyButton.draw(graphics);

        infoPanel.draw(graphics);

        // The side panels show for tabs 0 to 3, and the next and previous buttons only on tab 2.
        if (selectedIndex >= 0 && selectedIndex <= 3) {
            if ((selectedIndex == 2)) {
                nextButton.draw(graphics);
                prevButton.draw(graphics);
            }
            leftPanel.draw(graphics);
            rightPanel.draw(graphics);
        }


        // The hint button shows on tabs 4 to 6, matching the three entries of pageCodes.
        if (selectedIndex > 3 && selectedIndex < 7) hintButton.draw(graphics);

        // Particles are drawn after the panels, with only the exit button painted over them.
        drawItems(graphics);

        exitButton.draw(graphics);
    }

    @Override
    public final void onPress(int x, int y) {
        // A tap switches only to a tab other than the current one; tapping the current tab changes
        // nothing in this loop.
        for (int i = 0; i < tabButtons.length; i++)
            if (tabButtons[i].box.contains(x, y) && i != selectedIndex) {
                selectedIndex = i;
                // Leaving tab 7 resets the mode to 0; choosing tab 7 sets it to 3 below.
                if (selectedIndex != 7) pageMode = 0;
                tabButtons[selectedIndex].setSpeed(1);

                // menuBar takes the tab as its offset, as supportLabel does for tabs 0 to 3;
                // buyPanelB uses tab - 4, so its offset stays 0 to 3.
                menuBar.setOffset(selectedIndex);


                if (selectedIndex < 4) {
                    supportLabel.setOffset(selectedIndex);


                    // The owned badge offset is 1 for a bought item and 0 otherwise.
                    if (GameEngine.purchased[selectedIndex]) {
                        ownedBadge.setOffset(1);
                    } else {

                        ownedBadge.setOffset(0);
                    }


                    // Both panels get the same animation from iconIds and iconRows, so the two
                    // sides show the same tab.
                    leftPanel.setAnimation(
                            false
                            , iconIds[selectedIndex]
                            , iconRows[selectedIndex][0]);

                    rightPanel.setAnimation(
                            false
                            , iconIds[selectedIndex]
                            , iconRows[selectedIndex][0]);
                } else {
                    if (selectedIndex == 7) pageMode = 3;
                    buyPanelB.setOffset(selectedIndex - 4);

                    // Tab 7 has no entry in pageCodes and leaves the hint button as it was.
                    if (selectedIndex < 7) hintButton.setAnimation(
                            false
                            , 95
                            , pageCodes[selectedIndex - 4]);


                }

            }
        // Runs on every tap, so each unselected tab whose animation has stopped is put back to
        // frame 1 and offset 0.
        for (int j = 0; j < tabButtons.length; j++)
            if (!tabButtons[j].isAnimating() && j != selectedIndex) {
                tabButtons[j].setFrame(1);
                tabButtons[j].setOffset(0);
            }

        // The buy button shows pressed (offset 1) while the finger is over it; onDrag and
        // onRelease keep this in step.
        if (buyButton.box.contains(x, y))
            buyButton.setOffset(1);
        else
            buyButton.setOffset(0);

        // Exit is checked last, after the tab and buy button updates.
        if (exitButton.box.contains(x, y)) GameEngine.changeState(pendingCode);

    }

    @Override
    public final void init() {

        // The particles in use before this page are kept so release can hand them back through
        // GameEngine.setParticles.
        savedParticles = GameEngine.particles;

        GameEngine.resetParticles();

        GameEngine.resetEffects();


        short paths[][][] = ActionData.paths;

        // [role 0..2][page mode 0..3]. Rows are copied from ActionData.paths because the spawn
        // counters are changed in place. Each source row may hold at most 4 values, and shorter
        // rows leave zeros.
        frameTable = new short[3][4][][];


        // layoutIndexA holds no -1, so every cell of frameTable is filled.
        for (int i = 0; i < 3; i++)
            for (int j = 0; j < frameTable[i].length; j++)
                if (layoutIndexA[i][j] != -1) {
                    // Each copied row has 4 slots in the spawner layout; for example, a source row
                    // {id, 5, 3} becomes {id, 5, 3, 0} and spawns 3 times, once every fifth tick,
                    // with its counter starting at 0.
                    frameTable[i][j] = new short[paths[layoutIndexA[i][j]].length][4];
                    for (int l = 0; l < paths[layoutIndexA[i][j]].length; l++)
                        for (int j1 = 0; j1 < paths[layoutIndexA[i][j]][l].length; j1++)
                            frameTable[i][j][l][j1] = paths[layoutIndexA[i][j]][l][j1];

                }
        // One group per tab; through layoutIndexB, tabs 0 and 4, 1 and 5, and 2 and 6 read the
        // same source sequence but get separate copies, so their counters tick independently.
        effectTable = new short[8][1][][];
        for (int k = 0; k < 8; k++)
            for (int k2 = 0; k2 < effectTable[k].length; k2++)
                if (layoutIndexB[k][k2] != -1) {
                    effectTable[k][k2] = new short[paths[layoutIndexB[k][k2]].length][4];
                    for (int i3 = 0; i3 < paths[layoutIndexB[k][k2]].length; i3++)
                        for (int k3 = 0; k3 < paths[layoutIndexB[k][k2]][i3].length; k3++)
                            effectTable[k][k2][i3][k3] = paths[layoutIndexB[k][k2]][i3][k3];

                }


        backButton = new AnimSprite(
                11
                , 1);

        headerBar = new AnimSprite(

                11
                , 2);

        topBar = new AnimSprite(
                11
                , 3);

        sideBar =
                new AnimSprite(
                        11
                        , 5);

        // The first tab is selected, so the checks below on selectedIndex < 4 take their tab 0
        // path.
        selectedIndex = 0;

        tabButtons = new AnimSprite[8];

        // Tab sprites use ids 6 to 13 of set 11, one per tab, and all start at frame 1.
        for (int n = 0; n < tabButtons.length; n++) {
            tabButtons[n] = new AnimSprite(
                    11
                    , n + 6);

            tabButtons[n].setFrame(1);
        }
        // Only the selected tab is started, as onPress does for a newly chosen tab.
        tabButtons[selectedIndex].setSpeed(1);

        menuBar = new AnimSprite(
                11
                , 14);

        menuBar.setFrame(1);

        menuBar.setOffset(selectedIndex);

        ownedBadge = new AnimSprite(
                11
                , 15);
        ownedBadge.setFrame(1);


        if (selectedIndex < 4) {
            // Same badge rule as onPress, so the badge is right for tab 0 on entry.
            if (GameEngine.purchased[selectedIndex]) {
                ownedBadge.setOffset(1);
            } else {

                ownedBadge.setOffset(0);

            }
        }


        buyPanelA = new AnimSprite(
                11
                , 16);

        supportLabel = new AnimSprite(
                11
                , 17);

        buyPanelB = new AnimSprite(
                11
                , 18);

        supportLabel.setFrame(1);
        buyPanelB.setFrame(1);


        if (selectedIndex < 4) {
            supportLabel.setOffset(selectedIndex);


        } else {
            buyPanelB.setOffset(selectedIndex);
        }
        counterPanel = new TextBox(
                11
                , 19);

        buyButton = new AnimSprite(
                11
                , 4);

        buyButton.setFrame(1);
        buyButton.setOffset(0);

        // numberFont is static, so each init replaces it.
        numberFont = Collision.loadFont("num");

        exitButton = new AnimSprite(
                11
                , 26);


        // infoX, infoY from anchor 33 are where onBack spawns the frameTable effects.
        infoPanel = new AnimSprite(Geometry.getRect(11, 22));
        infoPanel.setAnimation(false, 0, 0);
        infoPanel.anchorId = 33;
        short[] infoAnchor = infoPanel.box.anchor(33);
        infoX = infoAnchor[0];
        infoY = infoAnchor[1];


        // Reset again before the panel setup, which indexes iconIds and iconRows by it.
        selectedIndex = 0;

        short leftRect[] = Geometry.getRect(
                11
                , 20);

        // The left panel drops its first 35 pixels: a rect at x 10 with width 100 becomes x 45
        // with width 65, keeping its right edge at 110.
        leftPanel =
                new AnimSprite(
                        new short[]{

                                (short) (leftRect[0] + 35)
                                , leftRect[1]
                                , (short) (leftRect[2] - 35)
                                , leftRect[3]});

        short rightRect[] = Geometry.getRect(
                11
                , 21);

        // The right panel keeps its x and loses 35 pixels of width on the right.
        rightPanel =
                new AnimSprite(
                        new short[]{

                                rightRect[0]
                                , rightRect[1]
                                , (short) (rightRect[2] - 35)
                                , rightRect[3]});

        leftPanel.anchorId = 36;
        rightPanel.anchorId = 40;

        // leftX, leftY and rightX, rightY are the spawn points tickEffects uses for tabs 0 to 3.
        short[] leftAnchor = leftPanel.box.anchor(36);
        leftX = leftAnchor[0];
        leftY = leftAnchor[1];

        short[] rightAnchor = rightPanel.box.anchor(40);
        rightX = rightAnchor[0];
        rightY = rightAnchor[1];

        // Always true here, since selectedIndex was just set to 0.
        if (selectedIndex >= 0) {
            leftPanel.setAnimation(
                    false
                    , iconIds[selectedIndex]
                    , iconRows[selectedIndex][0]);
            rightPanel.setAnimation(
                    false
                    , iconIds[selectedIndex]
                    , iconRows[selectedIndex][0]);
        }
        short[] nextRect = Geometry.getRect(11, 23);
        // The next and previous buttons are trimmed like the side panels, raised 10 pixels, and
        // reuse anchors 36 and 40.
        nextButton = new AnimSprite(new short[]{(short) (nextRect[0] + 35), (short) (nextRect[1] - 10), (short) (nextRect[2] - 35), nextRect[3]});
        short[] prevRect = Geometry.getRect(11, 24);
        prevButton = new AnimSprite(new short[]{prevRect[0], (short) (prevRect[1] - 10), (short) (prevRect[2] - 35), prevRect[3]});
        nextButton.anchorId = 36;

        prevButton.anchorId = 40;
        nextButton.setAnimation(true, 3, 9);

        prevButton.setAnimation(true, 3, 9);

        hintButton = new AnimSprite(
                Geometry.getRect(
                        11
                        , 25));
        // The hint button starts on the first page code, as onPress sets it for tab 4.
        hintButton.setAnimation(false, 95, pageCodes[0]);

        // init always opens in mode 0, matching tab 0.
        pageMode = 0;

    }

    @Override
    public final void onRelease(int x, int y) {
        // A purchase starts only when the finger lifts over the buy button, not on press.
        if (buyButton.box.contains(x, y)) {
            if (selectedIndex < 4) {
                // An item of tabs 0 to 3 that is already bought shows a toast instead of paying
                // again.
                if (GameEngine.purchased[selectedIndex]) {
                    Toast toast = Toast.makeText(
                            LeiDian_Tom.instance
                            , "\u5df2\u8d2d\u4e70\u8fc7,\u65e0\u9700\u518d\u6b21\u8d2d\u4e70"
                            , 0);
                    toast.setGravity(17, 0, 0);
                    toast.show();
                } else {
                    // Each tab pays with code selectedIndex + 1, so tab 0 pays 1 and tab 7 pays 8;
                    // tabs 4 to 7 have no owned check.
                    switch (selectedIndex) {
                        case 0:
                            GameEngine.billing.pay((byte) 1);

                            break;
                        case 1:
                            GameEngine.billing.pay((byte) 2);

                            break;
                        case 2:
                            GameEngine.billing.pay((byte) 3);

                            break;
                        case 3:
                            GameEngine.billing.pay((byte) 4);

                            break;
                    }

                }
            } else {
                switch (selectedIndex) {
                    case 4:
                        GameEngine.billing.pay((byte) 5);

                        break;
                    case 5:
                        GameEngine.billing.pay((byte) 6);

                        break;
                    case 6:
                        GameEngine.billing.pay((byte) 7);

                        break;
                    case 7:
                        GameEngine.billing.pay((byte) 8);

                        break;
                }

            }
            // The pressed look is cleared after the buy attempt, whether or not a payment was
            // started.
            buyButton.setOffset(0);
        }
    }

    @Override
    public final void release() {
        // Hands back the particle array saved in init.
        GameEngine.setParticles(savedParticles);

        if (backButton != null) {
            backButton.release();
            backButton = null;
        }

        if (headerBar != null) {
            headerBar.release();
            headerBar = null;
        }


        if (exitButton != null) {
            exitButton.release();

            exitButton = null;
        }

        // From here on, sprites are released without a null check, so release expects init to have
        // run.
        for (int i = 0; i < tabButtons.length; i++) {
            tabButtons[i].release();

            tabButtons[i] = null;
        }
        tabButtons = null;

        sideBar.release();

        sideBar =
                null;

        menuBar.release();

        menuBar = null;

        topBar.release();

        topBar = null;

        ownedBadge.release();

        ownedBadge = null;

        buyPanelA.release();

        buyPanelA = null;

        supportLabel.release();

        supportLabel = null;

        buyPanelB.release();
        buyPanelB = null;
        buyButton.release();
        buyButton = null;

        counterPanel.release();
        counterPanel = null;

        infoPanel.release();
        infoPanel = null;

        hintButton.release();

        hintButton = null;

        // The side panels are null-checked but set to null either way.
        if (leftPanel != null)
            leftPanel.release();

        leftPanel = null;

        if (rightPanel != null)
            rightPanel.release();

        rightPanel =
                null;

        nextButton.release();
        nextButton = null;

        prevButton.release();

        prevButton = null;

        // The shared font is dropped, so any later paint needs a new init first.
        numberFont = null;

    }

    @Override
    public final void onDrag(int x, int y) {
        if (buyButton.box.contains(x, y)) buyButton.setOffset(1);
        else buyButton.setOffset(0);
    }

    @Override
    public final void onBack() {
        // The frameTable column is read once here; GameEngine.activeTab picks the row.
        int mode = pageMode;
        // GameEngine.activeTab must be 0 to 2 to index frameTable.
        for (int i = 0; i < frameTable[GameEngine.activeTab][mode].length; i++) {
            frameTable[GameEngine.activeTab][mode][i][3]++;
            // Same firing rule as tickEffects: a row fires when its remaining count is nonzero and
            // its counter reaches a multiple of its interval, and these effects spawn at the info
            // panel point.
            if ((frameTable[GameEngine.activeTab][mode][i][2] < 0 || frameTable[GameEngine.activeTab][mode][i][2] > 0) && frameTable[GameEngine.activeTab][mode][i][3] != 0
                    && frameTable[GameEngine.activeTab][mode][i][3] % frameTable[GameEngine.activeTab][mode][i][1] == 0) {
                GameEngine.spawnEffect(infoX, infoY, frameTable[GameEngine.activeTab][mode][i][0], 0, -2);

                frameTable[GameEngine.activeTab][mode][i][2]--;

                frameTable[GameEngine.activeTab][mode][i][3] = 0;

            }
        }

        // On tabs 0 to 3, row selectedIndex + 4 spawns at the left panel point and row
        // selectedIndex at the right one.
        if (selectedIndex >= 0 && selectedIndex <= 3) {
            tickEffects(leftX, leftY, true);
            tickEffects(rightX, rightY, false);
        }
        // Assumes GameEngine.particles is not null, which drawItems checks but this loop does not.
        for (int i = 0; i < GameEngine.particles.length; i++) {
            if (GameEngine.particles[i] != null) {
                int animIndex = GameEngine.particles[i][1];
                // Only -1 is skipped here; drawItems also checks the index against AnimBank.sets.
                if (animIndex != -1) {
                    AnimSet animSet = AnimBank.sets[animIndex];
                    if (animSet != null) {
                        GameEngine.updateParticle(animSet, (short) GameEngine.particles[i][2], GameEngine.particles[i]);
                    }
                }
                // bounds hold x, y, width and height, so the test rectangle runs from (x, y) to (x
                // + width, y + height).
                short[] bounds = infoPanel.box.bounds();
                // Drop particles that left the info panel area
                if (!Collision.inRect(
                        GameEngine.particles[i][9]
                        , GameEngine.particles[i][10]
                        , bounds[0]
                        , bounds[1]
                        , bounds[0] + bounds[2]
                        , bounds[3] + bounds[1])) {
                    // The cull tests the position from before this call's move.
                    GameEngine.particles[i] = null;
                }
            }
            // Checked again because the cull above may have just cleared this slot.
            if (GameEngine.particles[i] != null) {
                switch (GameEngine.particles[i][0]) {
                    case 0:
                        // Accelerate, then move like type 1
                        GameEngine.particles[i][17] += GameEngine.particles[i][7];
                        GameEngine.particles[i][18] += GameEngine.particles[i][8];
                    // Type 1 moves by the velocity in [17] and [18] without changing it; type 0
                    // first adds [7] and [8] to that velocity, so a position of 100 with velocity
                    // 3 and acceleration 1 becomes velocity 4 and position 104.
                    case 1:
                        GameEngine.particles[i][9] += GameEngine.particles[i][17];
                        GameEngine.particles[i][10] += GameEngine.particles[i][18];
                        break;
                    // Type 2 steps by GameEngine.polarOffset of [5] and [4]; any other type does
                    // not move.
                    case 2:
                        int step[] = GameEngine.polarOffset(GameEngine.particles[i][5], GameEngine.particles[i][4]);
                        GameEngine.particles[i][9] += step[0];
                        GameEngine.particles[i][10] += step[1];
                        break;
                }
            }
            if (GameEngine.particles[i] == null) continue;
            // A negative [12] counts up to 0 by one per call, and a value above 1 counts down to
            // 1; while it is negative, drawItems skips the particle.
            if (GameEngine.particles[i][12] < 0) ++GameEngine.particles[i][12];
            if (GameEngine.particles[i][12] > 1) --GameEngine.particles[i][12];
        }


        // Key 131072 leaves the shop for pendingCode, as the exit button does.
        if (InputState.isKeyPressed(131072)) {
            GameEngine.changeState(pendingCode);
        }
    }
}
