/*
 * Runs a route-following enemy or pickup. `init` copies state slots, three effect tables and up to
 * two routes out of ActionData, and the engine then calls `update` once per tick, which switches
 * on `state[3]`. In states 0, 2 and 3 the actor steps along the primary route, then along the
 * secondary one if set, and checks contact with the hero; states 0 and 2 also fire timed effects
 * from layer 0. State 1 follows lethal damage or a pickup touch: on its first tick it spawns
 * effects, rolls drops and grants the reward, then keeps ticking until `paint`'s countdown arms it
 * or the sprite leaves the screen. `onStateChange` picks the animation through `frameTable` and
 * `patternTable`.
 */
package app.sprite;

import app.anim.AnimBank;
import app.core.GameEngine;
import lcd.ui.Graphics;
import app.core.Scene;
import app.sound.SoundManager;
import java.util.Random;

public final class RouteEnemy extends Actor {
    /**
     * Value that `update` returns: it is cleared at the start of each `update` and set once the
     * route runs out of laps or the state-1 sequence ends.
     */
    private boolean finished;
    /**
     * Working copy of the primary route, one row per segment: [0] index into ActionData.offsets,
     * [1] repeat count, [2] repeats done, [3] current x,y pair, [4] code published through
     * `currentCode`.
     */
    private short[][] primaryRoute;
    /**
     * Same layout as `primaryRoute`. It is only walked after the primary route hands over, because
     * with no primary route `state[33]` starts at -1 and no route is walked at all.
     */
    private short[][] secondaryRoute;
    /**
     * Three effect tables indexed by layer, each row holding [0] effect id for `spawnEffect`, [1]
     * interval, [2] shots left and [3] tick counter. A layer stays null when its slot in `state`
     * holds -1.
     */
    private short[][][] layerTables;
    /**
     * State slots that hold each layer's table id: layer 0 reads `state[28]`, layer 1 reads
     * `state[31]` and layer 2 reads `state[26]`.
     */
    private static final byte[] slotIndices = {28, 31, 26};
    /**
     * Works out to 1, so hit-layer effects come from the table named by `state[31]`.
     */
    private static final byte hitLayer = (byte) (slotIndices.length - 2);
    /**
     * Works out to 2, the table named by `state[26]`, whose entries are all spawned on the first
     * tick of state 1.
     */
    private static final byte effectLayer = (byte) (slotIndices.length - 1);
    /**
     * Entry [0] is -1 while the secondary route is the one being walked, or when there is no
     * primary route; entry [1] becomes 0 only when the primary route hands over to the secondary
     * one.
     */
    public short[] phaseFlags;
    /**
     * Extra passes completed over each route; `moveAlongRoute` compares them with the lap limits
     * in `state[38]` and `state[34]`.
     */
    int secondaryLaps = 0;
    int primaryLaps = 0;
    private int frameCount;
    /**
     * `warmingUp`, `armed`, `delayTicks`, `waitTicks` and `showing` form the countdown that
     * `paint` runs in state 1 when `state[20]` is 0; `update` reads `showing` to decide when a
     * routed actor is done.
     */
    boolean warmingUp = true;
    boolean armed = false;
    int delayTicks = 0;
    int waitTicks = 0;
    boolean showing = true;
    /**
     * Static, so it holds the code of whichever instance last stepped a route row.
     */
    public static short currentCode = -1;
    /**
     * When true for types 50–54, state 1 breaks out before `stateTime` advances, so the death
     * sequence is held.
     */
    boolean pendingEffect;
    int offsetX;
    int offsetY;

    /**
     * 按各条目的间隔计时发射该层的弹幕
     */
    private void fireLayer(int x, int y, int layer) {
        // Nothing fires and no timer advances unless y is at most cameraY + 580, which is 20 px
        // above the bottom of the 600-high view. An actor below that line keeps its timers paused.
        if (y <=  GameEngine.cameraY + 600 - 20) {
            // The counter for a layer-0 entry starts at 0 because `init` copies only the source
            // columns. Example: with interval 40 and `tickScale` 2 the period is 20, so after each
            // reset the entry fires on the 20th call.
            if (this.layerTables[layer] != null) {
                int loop1 = 0;
                while (loop1 < this.layerTables[layer].length) {
                    this.layerTables[layer][loop1][3] += 1;
                    // Any nonzero shot count, negative included, lets the entry fire; only zero
                    // stops it.
                    if (this.layerTables[layer][loop1][2] < 0 || this.layerTables[layer][loop1][2] > 0) {
                        if (this.layerTables[layer][loop1][3] != 0 && this.layerTables[layer][loop1][3] % (this.layerTables[layer][loop1][1] / GameEngine.tickScale) == 0) {
                            GameEngine.spawnEffect(x, y, this.layerTables[layer][loop1][0], 1, this.counter);
                            this.layerTables[layer][loop1][2] = (short) (this.layerTables[layer][loop1][2] - 1);
                            this.layerTables[layer][loop1][3] = 0;
                            // Each shot moves the actor to state 3, where `update` keeps it moving
                            // but stops firing until the animation rests.
                            this.setState((short) 3);
                        }
                    }
                    loop1 += 1;
                }
            }
        }
    }

    /**
     * 沿路线移动一步，并处理与主角的碰撞
     */
    private void moveAlongRoute() {
        // With no route the actor stays where it is and only turns toward the hero when
        // `state[21]` is 1.
        if (this.state[33] == -1) {
            if (this.state[21] == 1) {
                this.setDepth(this.directionToward(GameEngine.hero.state[8], GameEngine.hero.state[9]));
            }
        } else if (this.state[33] != -1) {
            // Each offsets row is a flat list of x,y pairs: step n reads elements 2n and 2n+1, so
            // step 3 reads indices 6 and 7.
            short[][] frames = ActionData.offsets;
            short oldX = this.state[8];
            short oldY = this.state[9];
            short anim = 0;
            short step = 0;
            if (this.phaseFlags[0] != -1) {
                anim = this.primaryRoute[this.state[33]][0];
                step = this.primaryRoute[this.state[33]][3];
                currentCode = this.primaryRoute[this.state[33]][4];
            } else {
                anim = this.secondaryRoute[this.state[33]][0];
                step = this.secondaryRoute[this.state[33]][3];
                currentCode = this.secondaryRoute[this.state[33]][4];
            }
            this.setPosition((short) (this.state[8] + frames[anim][step << 1]), (short) (this.state[9] + frames[anim][(step << 1) + 1]));
            // When `state[21]` is 1 the actor keeps facing the hero; otherwise it faces its
            // direction of travel, and a zero move keeps the old facing.
            if (this.state[21] == 1) {
                this.setDepth(this.directionToward(GameEngine.hero.state[8], GameEngine.hero.state[9]));
            } else if (this.state[8] - oldX != 0 || this.state[9] - oldY != 0) {
                this.setDepth(this.directionTo(this.state[8] - oldX, this.state[9] - oldY));
            }
            if (this.phaseFlags[0] != -1) 
            {
                this.primaryRoute[this.state[33]][3] = (short)(this.primaryRoute[this.state[33]][3] + 1);
                // A row of 10 offsets holds 5 pairs, so the repeat ends once the step reaches 5.
                if (this.primaryRoute[this.state[33]][3] >= frames[this.primaryRoute[this.state[33]][0]].length / 2) {
                    this.primaryRoute[this.state[33]][2] = (short)(this.primaryRoute[this.state[33]][2] + 1);
                    if (this.primaryRoute[this.state[33]][2] < this.primaryRoute[this.state[33]][1]) {
                        // Steps restart at 1, as `init` also sets them, so this stepping never
                        // reads pair 0.
                        this.primaryRoute[this.state[33]][3] = 1;
                    } else {
                        // Moving to the next row clears only that row's repeat count; its step
                        // keeps 1, set by `init` or by the last full reset.
                        this.state[33] = (short)(this.state[33] + 1);
                        if (this.state[33] < this.primaryRoute.length) {
                            this.primaryRoute[this.state[33]][2] = 0;
                        } else if (this.state[34] == -1) {
                            this.state[33] = 0;
                            int loop1 = 0;
                            while (loop1 < this.primaryRoute.length) {
                                {
                                    int loop2 = 0;
                                    while (loop2 < this.primaryRoute[0].length) 
                                    {
                                        this.primaryRoute[loop1][2] = 0;
                                        this.primaryRoute[loop1][3] = 1;
                                        loop2++;
                                    }
                                }
                                ++loop1;
                            }
                        } else if (this.state[34] <= this.primaryLaps + 1) {
                            if (this.state[29] == -1) {
                                this.finished = true;
                            } else {
                                // Handing over to the secondary route sets the row index back to
                                // 0, so the next step reads a valid secondary row.
                                this.phaseFlags[0] = -1;
                                this.phaseFlags[1] = 0;
                                this.state[33] = 0;
                            }
                        } else {
                            this.state[33] = 0;
                            {
                                int loop3 = 0;
                                while (loop3 < this.primaryRoute.length) {
                                    {
                                        int loop4 = 0;
                                        while (loop4 < this.primaryRoute[0].length) {
                                            this.primaryRoute[loop3][2] = 0;
                                            this.primaryRoute[loop3][3] = 1;
                                            loop4++;
                                        }
                                    }
                                    loop3++;
                                }
                            }
                            this.primaryLaps++;
                        }
                    }
                }
            } else 
            {
                // Same stepping for the secondary route, with `state[38]` as its lap limit and -1
                // meaning endless.
                this.secondaryRoute[this.state[33]][3] = (short)(this.secondaryRoute[this.state[33]][3] + 1);
                if (this.secondaryRoute[this.state[33]][3] >= frames[this.secondaryRoute[this.state[33]][0]].length / 2) {
                    this.secondaryRoute[this.state[33]][2] = (short)(this.secondaryRoute[this.state[33]][2] + 1);
                    if (this.secondaryRoute[this.state[33]][2] < this.secondaryRoute[this.state[33]][1]) {
                        this.secondaryRoute[this.state[33]][3] = 1;
                    } else {
                        this.state[33] = (short)(this.state[33] + 1);
                        if (this.state[33] < this.secondaryRoute.length) {
                            this.secondaryRoute[this.state[33]][2] = 0;
                        } else if (this.state[38] == -1) {
                            this.state[33] = 0;
                            int loop1 = 0;
                            while (loop1 < this.secondaryRoute.length) {
                                {
                                    int loop2 = 0;
                                    while (loop2 < this.secondaryRoute[0].length) {
                                        this.secondaryRoute[loop1][2] = 0;
                                        this.secondaryRoute[loop1][3] = 1;
                                        loop2++;
                                    }
                                }
                                loop1++;
                            }
                        } else if (this.state[38] <= this.secondaryLaps + 1) {
                            // The end of the secondary route finishes the actor and marks both
                            // phases as done.
                            this.finished = true;
                            this.phaseFlags[0] = -1;
                            this.phaseFlags[1] = -1;
                        } else {
                            this.state[33] = 0;
                            {
                                int loop3 = 0;
                                while (loop3 < this.secondaryRoute.length) {
                                    {
                                        int loop4 = 0;
                                        while (loop4 < this.secondaryRoute[0].length) {
                                            this.secondaryRoute[loop3][2] = 0;
                                            this.secondaryRoute[loop3][3] = 1;
                                            loop4++;
                                        }
                                    }
                                    loop3++;
                                }
                            }
                            ++this.secondaryLaps;
                        }
                    }
                }
            }
        }
        // state[22] gives the contact result. A positive value is damage, dealt to this actor and
        // to the hero, but to the hero only while the hero's state is 2, 3 or 6. A negative value
        // is a pickup: it goes straight to state 1, and the switch on state[22] in update grants
        // the reward. Zero disables contact.
        if (this.state[22] != 0) {
            // The actor's box is copied into `GameEngine.bodyBox`, and that array is what is
            // tested against the hero's box.
            short[] box = this.buildImage();
            System.arraycopy(box, 0, GameEngine.bodyBox, 0, box.length);
            if (GameUtil.overlaps(GameEngine.bodyBox, GameEngine.hero.buildImage())) {
                if (this.state[22] > 0) {
                    if (GameEngine.hero.state[3] == 2 || GameEngine.hero.state[3] == 3 || GameEngine.hero.state[3] == 6) 
                    {
                        GameEngine.hero.onEvent(this.state[22]);
                    }
                    this.onEvent(this.state[22]);
                } else {
                    this.setState((short) 1);
                }
            }
        }
    }

    private void fireHitLayer() {
        // `state[31]` is the slot layer 1 was built from, so `layerTables[1]` is non-null whenever
        // this test passes.
        if (this.state[31] != -1) {
            byte layer = hitLayer;
            int i = 0;
            while (i < this.layerTables[layer].length) {
                // Each entry rolls its own chance, so any subset of the layer may spawn.
                if (GameUtil.rollChance()) {
                    System.out.println(this.state[1]);
                    GameEngine.spawnEffect(this.state[8], this.state[9], this.layerTables[layer][i][0], 1, this.counter);
                }
                i++;
            }
        }
        return;
    }

    @Override
    public final void onStateChange() {
        // Example: type 29 maps through `frameTable` to set 9, whose rows are `{3,4,1,4,2,4,0,4}`,
        // so direction 2 selects animation 1.
        super.setAnimation(patternTable[frameTable[this.state[0]]][this.state[3]][this.state[15]]);
        return;
    }

    @Override
    public final void paint(Graphics graphics, int x, int y) {
        // Outside state 1, or whenever `state[20]` is nonzero, the sprite is drawn normally;
        // otherwise nothing is drawn and only the countdown runs.
        if (this.state[3] != 1) {
            super.paint(graphics, x, y);
        } else if (this.state[20] != 0) {
            super.paint(graphics, x, y);
        } else {
            // With `delayTicks` at 0 the count runs like this: paint 1 clears `warmingUp`, paints
            // 2–7 raise `waitTicks` to 6, paint 8 sets `armed`, and `showing` turns true on paint
            // 9.
            this.showing = this.armed;
            x = GameEngine.hero.state[8] - GameEngine.cameraX;
            y = GameEngine.hero.state[9] - GameEngine.cameraY;
            if (this.warmingUp) {
                if (this.delayTicks == 0) {
                    this.warmingUp = false;
                }
            } else if (this.waitTicks >= 6) {
                if (this.armed == false && this.delayTicks == 0) {
                    this.armed = true;
                }
            } else {
                this.waitTicks = this.waitTicks + 1;
            }
        }
        return;
    }

    @Override
    public final void init(short[] data) {
        // Loads 39 state slots. The spawn state 4 holds the actor still until `stateTime` passes 1
        // and the animation rests.
        super.load(data, 39);
        this.setState((short) 4);
        this.state[20] = data[20];
        this.state[21] = data[21];
        this.state[22] = data[22];
        this.state[23] = data[23];
        this.state[24] = data[24];
        this.state[25] = data[25];
        this.state[26] = data[26];
        this.state[27] = data[27];
        this.state[28] = data[28];
        this.state[29] = data[29];
        this.state[30] = data[30];
        this.state[31] = data[31];
        this.state[32] = 0;
        // The row index starts at -1 when there is no primary route, which also keeps the
        // secondary route from being walked.
        this.state[33] = data[27] == -1 ? (short) -1 : (short) 0;
        // Moves the input slots up by two: `data[32]` is the primary lap limit, 33–34 are extra
        // drop sprites, 35 is the drop percentage and 36 is the secondary lap limit.
        this.state[34] = data[32];
        this.state[35] = data[33];
        this.state[36] = data[34];
        this.state[37] = data[35];
        this.state[38] = data[36];
        this.layerTables = new short[3][][];
        short[][][] layerData = ActionData.paths;
        int layer = 0;
        while (layer < this.layerTables.length) {
            short tableId = this.state[slotIndices[layer]];
            if (tableId != -1) {
                {
                    // Each row gets 4 columns but only the source's columns are copied, so the
                    // rest, the tick counter among them, start at 0.
                    this.layerTables[layer] = new short[layerData[tableId].length][4];
                    int row = 0;
                    while (row < layerData[tableId].length) {
                        {
                            int col = 0;
                            while (col < layerData[tableId][row].length) {
                                this.layerTables[layer][row][col] = layerData[tableId][row][col];
                                col++;
                            }
                        }
                        ++row;
                    }
                }
            }
            layer++;
        }
        this.phaseFlags = new short[2];
        short primaryId = this.state[27];
        short secondaryId = this.state[29];
        if (primaryId != -1) {
            {
                this.phaseFlags[0] = 0;
                // Source rows give [0] offset index, [1] repeats and [2] code; columns 2 and 3 are
                // set to 0 and 1 for a fresh start.
                this.primaryRoute = new short[ActionData.points[primaryId].length][5];
                int row = 0;
                while (row < this.primaryRoute.length) {
                    {
                        int col = 0;
                        while (col < this.primaryRoute[0].length) {
                            {
                                this.primaryRoute[row][0] = ActionData.points[primaryId][row][0];
                                this.primaryRoute[row][1] = ActionData.points[primaryId][row][1];
                                this.primaryRoute[row][2] = 0;
                                this.primaryRoute[row][3] = 1;
                                this.primaryRoute[row][4] = ActionData.points[primaryId][row][2];
                            }
                            col++;
                        }
                    }
                    row++;
                }
            }
        } else {
            this.phaseFlags[0] = -1;
        }
        this.phaseFlags[1] = -1;
        if (secondaryId != -1) {
            {
                this.secondaryRoute = new short[ActionData.points[secondaryId].length][5];
                int loop2 = 0;
                while (loop2 < this.secondaryRoute.length) {
                    {
                        int loop3 = 0;
                        while (loop3 < this.secondaryRoute[0].length) {
                            {
                                this.secondaryRoute[loop2][0] = ActionData.points[secondaryId][loop2][0];
                                this.secondaryRoute[loop2][1] = ActionData.points[secondaryId][loop2][1];
                                this.secondaryRoute[loop2][2] = 0;
                                this.secondaryRoute[loop2][3] = 1;
                                this.secondaryRoute[loop2][4] = ActionData.points[secondaryId][loop2][2];
                            }
                            loop3++;
                        }
                    }
                    loop2++;
                }
            }
        }
        return;
    }

    @Override
    public final void onEvent(int damage) {
        // Example: with hp 3 and damage 5, hp drops to -2. When the player is not invincible and
        // any of `shielded`, `barrier` or `boosted` is set, hp becomes 1 and the actor goes to
        // state 2; a drop to exactly 0 is not clamped and leads to state 1.
        this.state[18] = (short) (this.state[18] - damage);
        if (!GameEngine.invincible && (GameEngine.shielded || GameEngine.barrier || GameEngine.boosted) && this.state[18] < 0) {
            this.state[18] = 1;
        }
        if (this.state[18] <= 0) {
            this.setState((short) 1);
        } else {
            this.setState((short) 2);
        }
        return;
    }

    @Override
    public final boolean update() {
        // Cleared each tick, so `update` returns true only for the tick on which a finishing
        // condition is met.
        this.finished = false;
        this.frameCount = this.frameCount + 1;
        // When `state[23]` is 1 the actor scrolls with the map, except in state 1.
        if (this.state[23] == 1 && this.state[3] != 1) {
            this.applyScroll();
        }
        byte loop4;
        switch (this.state[3]) {
            case 0: 
            	this.moveAlongRoute();
            	this.fireLayer(this.state[8], this.state[9], this.state[32]);
            	
            	break;
            case 1:{
                if (this.state[0] == 50 || this.state[0] == 51 || this.state[0] == 52 || this.state[0] == 53 || this.state[0] == 54) {
                    if (pendingEffect) {
                        break;
                    }
                    // For types 50–54 the screen-relative position is stored on every state-1
                    // tick.
                    offsetX = this.state[8] - GameEngine.cameraX;
                    offsetY = this.state[9] - GameEngine.cameraY;
                }
                ++stateTime;
                // Everything up to the reward switch runs only on the first tick of state 1.
                if (this.stateTime == 1) {

                    // Types 50–54 skip the layer-2 burst.
                    if (this.state[0] != 50 && this.state[0] != 51 && this.state[0] != 52 && this.state[0] != 53 && this.state[0] != 54) {
                        short x = this.state[8];
                        short y = this.state[9];
                        byte effectSlot = effectLayer;
                        
                        if (this.layerTables[effectSlot] != null) {
                            loop4 = 0;
                            while (loop4 < this.layerTables[effectSlot].length) {
                                GameEngine.spawnEffect(x, y, this.layerTables[effectSlot][loop4][0], 1, this.counter);
                                ++loop4;
                            }
                        }
                    }
                    short[] dropSprites = new short[]{this.state[24], this.state[35], this.state[36]};
                    // 按 state[37] 的百分比几率掉落
                    if (new Random().nextInt(100) + 1 <= this.state[37]) {
                        loop4 = 0;
                        while (loop4 < dropSprites.length) {
                            if (dropSprites[loop4] != -1) {
                                // Drop sprites whose action data begins with 16 are skipped.
                                if (GameEngine.actionDatas[dropSprites[loop4]][0] != 16) {
                                    System.out.println(this.state[1]);
                                	GameEngine.createEffect(GameEngine.actionDatas[dropSprites[loop4]]).setPosition(this.state[8], this.state[9]);
                                }
                            }
                            ++loop4;
                        }
                    }
                    this.fireHitLayer();
                    // -3, -2 and -1 are the pickup codes that `moveAlongRoute` routes here; every
                    // other value, damage included, gives score from `state[25]`, a kill and 2
                    // combo.
                    switch (this.state[22]) {
                        case -3: {
                            GameEngine.hero.addSupport();
                            GameEngine.showMessage("\u652f\u63f4\u589e\u52a0");
                            break;
                        }
                        case -2: {
                            GameEngine.score += this.state[25];
                            GameEngine.kills++;
                            SoundManager.getInstance().play(16);
                            GameEngine.showMessage("\u5206\u6570\u52a050");
                            break;
                        }
                        case -1: {
                            GameEngine.hero.changeLevel(1);
                            GameEngine.showMessage("\u706b\u529b\u63d0\u5347");
                            break;
                        }
                        default: {
                            GameEngine.score += this.state[25];
                            GameEngine.kills++;
                            GameEngine.combo += 2;
                            SoundManager.getInstance().play(16);
                            break;
                        }
                    }
                    // Tally counters for types 30, 31/35/46 and 52 are skipped while the engine is
                    // invincible.
                    if (!GameEngine.invincible) {
                        if (this.state[0] == 30) {
                            GameEngine.perfectCount++;
                        }
                        if (this.state[0] == 46 || this.state[0] == 31 || this.state[0] == 35) {
                            GameEngine.bonusCount++;
                        }
                        if (this.state[0] == 52) {
                            GameEngine.specialCount++;
                        }
                    }
                }

                System.out.println(this);
                
                short[] frame = AnimBank.anims[this.state[6]].getFrame((byte) 1, this.state[7], this.animFrame[0]);
                GameUtil.drawAt(frame, this.state[8], this.state[9]);
                
                // Visible area as a box of 360 by 600 with its origin at the camera, in the same
                // form as the drawn frame.
                short[] screen = new short[]{(short) GameEngine.cameraX, (short) GameEngine.cameraY, (short) (GameEngine.cameraX + 360), (short) (GameEngine.cameraY + 600)};
                // A routed actor with a nonzero `state[4]` ends only when its animation rests and
                // `paint` has set `showing`; the off-screen test is then skipped.
                if (this.state[33] != -1 && this.state[4] != 0) {
                    if (this.isAtRest() && this.showing) {
                        this.finished = true;
                        if (this.state[0] == 50 || this.state[0] == 46 || this.state[0] == 48 || this.state[0] == 47 || this.state[0] == 49) {
                            Scene.onResult();
                        }
                    }
                    break;
                }
                // Otherwise the actor ends once its drawn frame no longer overlaps the screen.
                if (!GameUtil.overlaps(frame, screen)) {
                    this.finished = true;
                }
                break;
            }
            case 2: 
            	this.moveAlongRoute();
            	this.fireLayer(this.state[8], this.state[9], this.state[32]);
            	++this.stateTime;
            	
            	// A hit keeps the actor moving and firing, and returns it to state 0 after at
            	// least two ticks once the animation rests.
            	if (this.stateTime <= 1 || !this.isAtRest())break;
            	this.setState((short)0);
            	
            	break;
            case 3: 
            	this.moveAlongRoute();
            	if (!this.isAtRest())break;
            	this.setState((short)0);
            	
            	break;
            case 4: 
            	++this.stateTime;
            	if (this.stateTime <= 1 || !this.isAtRest())	break;
            	
            	this.setState((short)0);
        }
        return this.finished;
    }

    /**
     * Maps the actor type `state[0]` to a set in `patternTable`; it has 80 entries, so the type
     * must be below 80.
     */
    public static final short[] frameTable;

    /**
     * Eleven sets, each with 5 rows for `state[3]` values 0–4 and 8 columns for the direction in
     * `state[15]`; each cell is an animation id.
     */
    public static final short[][][] patternTable;

    static {
    	
    	patternTable = new short[][][]
    		    {

		    	{   
		    		new short[] {0, 1,2,3,4,5,6,7},
		    		new short[] {0, 1,2,3,4,5,6,7},
		    		new short[] {0, 1,2,3,4,5,6,7},
		    		new short[] {0, 1,2,3,4,5,6,7},
		    		new short[] {0, 1,2,3,4,5,6,7}
		    	},
		    	
		    	{
		    		new short[] {2,2,0,1,1,0,0,0},
		    		new short[] {2,2,0,1,1,0,0,0},
		    		new short[] {2,2,0,1,1,0,0,0},
		    		new short[8],
		    		new short[] {2,2,0,1,1,0,0,0}
		    	},
		    		
		    	{
		    		new short[8],
		    		new short[8],
		    		new short[] {1,1,1,1,1,1,1,1},
		    		new short[8],
		    		new short[8]
		    	},
		    	
		    	
		    	{
		    		new short[] {0, 1,2,3,4,5,6,7},
		    		new short[] {8,8,8,8,8,8,8,8},
		    		new short[] {0, 1,2,3,4,5,6,7},
		    		new short[] {0, 1,2,3,4,5,6,7},
		    		new short[] {0, 1,2,3,4,5,6,7}
		    	},
		    	
		    	{
		    		new short[8],
		    		new short[8],
		    		new short[8],
		    		new short[8],
		    		new short[8]
		    	},

		    		
		    	{
		    		new short[] {0,2,0,2,0,2,1,2},
		    		new short[] {0,2,0,2,0,2,1,2},
		    		new short[] {0,2,0,2,0,2,1,2},
		    		new short[] {0,2,0,2,0,2,1,2},
		    		new short[] {0,2,0,2,0,2,1,2}
		    	},

		    	
		    	{
		    		new short[8],
		    		new short[] {2,2,2,2,2,2,2,2},
		    		new short[] {1,1,1,1,1,1,1,1},
		    		new short[8],
		    		new short[8]
		    	},
		    	
		    	

		    	
		    	{
		    		new short[8],
		    		new short[] {1,1,1,1,1,1,1,1},
		    		new short[8],
		    		new short[8],
		    		new short[8]
		    	},
		    	
		    	
		    	{
		    		new short[]  {1,1,1,1,1,1,1,1},
		    		new short[8],
		    		new short[]  {1,1,1,1,1,1,1,1},
		    		new short[]  {1,1,1,1,1,1,1,1},
		    		new short[8]
		    	},

		    	{
		    		new short[] { 3, 4, 1, 4 , 2, 4 ,0, 4},
		    		new short[] { 3, 4, 1, 4 , 2, 4 ,0, 4},
		    		new short[] { 3, 4, 1, 4 , 2, 4 ,0, 4},
		    		new short[] { 3, 4, 1, 4 , 2, 4 ,0, 4},
		    		new short[] { 3, 4, 1, 4 , 2, 4 ,0, 4},
		    	},
		    	
		    	
		    	{
		    		new short[] { 2, 2, 2, 2, 2, 2, 2, 2},
		    		new short[] { 3, 3, 3, 3, 3, 3, 3, 3},
		    		new short[] { 2, 2, 2, 2, 2, 2, 2, 2},
		    		new short[] { 2, 2, 2, 2, 2, 2, 2, 2},
		    		new short[] { 1, 1, 1, 1, 1, 1, 1, 1},
		    	}
		    		
		    };
    	

    	frameTable = new short[]{
    		4, 4, 4, 4, 4, 4, 4, 4, 
    		4, 4, 4, 4, 4, 4, 4, 4, 
    		4, 4, 4, 4, 4, 4, 4, 4,
    		4, 0, 8, 0, 0, 9, 5, 3,
    		3, 3, 3, 3, 3, 3, 3, 3,
    		3, 3, 3, 7, 10, 6, 2, 2,
    		2, 2, 6, 6, 6, 6, 6, 6,
    		6, 6, 6, 4, 4, 4, 4, 4,
    		4, 4, 4, 4, 4, 4, 4, 4,
    		4, 4, 4, 4, 4, 4, 4, 4
    	};
    }
}
