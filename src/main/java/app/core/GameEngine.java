package app.core;

import app.anim.AnimBank;
import app.input.InputState;
import app.save.ScoreStore;
import app.screen.GameMenuScreen;
import app.screen.HangarScreen;
import app.screen.HelpScreen;
import app.screen.HomePage;
import app.screen.InfoScreen;
import app.screen.LevelSelectScreen;
import app.screen.LoadingScreen;
import app.screen.MenuScreen;
import app.screen.MainMenuScreen;
import app.screen.ModeScreen;
import app.screen.NameInputScreen;
import app.screen.GameOverScreen;
import app.screen.LevelClearScreen;
import app.screen.Screen;
import app.screen.ShopPage;
import app.sound.SoundManager;
import app.sprite.Actor;
import app.sprite.ActionData;
import app.sprite.Collision;
import app.sprite.Effect;
import app.sprite.GameUtil;
import app.sprite.Hero;
import app.sprite.Layout;
import app.sprite.RouteEnemy;
import app.sprite.Trail;
import com.engine.anim.AnimImage;
import com.engine.anim.core.AnimPlayer;
import com.engine.anim.core.AnimSet;
import com.engine.font.ImageFont;
import com.hfmlh.tom.pkltzjsdxd.LeiDian_Tom;
import lcd.ui.Graphics;
import lcd.ui.Image;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;

/**
 * Holds the game state, the current screen and the game data. The activity calls tick() once
 * per frame and paintScreen(g) after it; both run on the main thread, as do the touch calls. States 4
 * (start of a level), 5 (play) and 31 (end of a level) have no screen class: the engine is their
 * screen. A level spawns the rows of ActionData.spawns[level] {tick, enemy row, x, y, copies 50 px
 * apart}; it ends when its boss has died and the overlay has played (Scene.onResult), and the
 * results follow 40 frames later.
 */
public final class GameEngine implements Screen {
    public static GameEngine instance;
    /** The play scene drawn under the pause menu and its dialogs. */
    public static GameEngine backdrop;
    public static GameEngine gameScreen;
    public static GameEngine levelLoader;

    public static int state = 0;
    public static Screen screen;
    static final Screen[] screens = new Screen[53];
    public static Graphics graphics;

    public static Image background;
    public static int backgroundX;
    public static int backgroundY;
    public static AnimImage[] animationImages;
    public static boolean resourcesLoaded;
    public static int loadStep;

    // levels
    public static int level;
    public static int stageTimer;
    public static int stageCounter;
    public static boolean firstPlay = true;
    public static boolean studyOver;
    public static boolean[] openLevels = new boolean[6];
    public static boolean[] levelUnlocked = openLevels;
    public static boolean unlocked;
    public static int payRequest;

    // scores
    public static int score;
    public static int bonus;
    public static int selection;
    public static int time;
    public static int bestScore;
    public static int kills;
    public static int combo;
    public static int perfectCount;
    public static int bonusCount;
    public static int specialCount;
    public static int firstResult;
    public static int secondResult;
    public static int thirdResult;
    public static int fourthResult;
    public static int[][] scores = new int[6][3];
    public static int[][] rankScores = scores;
    public static String[][] scoreNames = new String[6][3];
    public static String[][] rankNames = scoreNames;
    public static int rankEntryMode;
    public static String playerName;
    /** The score to enter in the rank table. */
    public static int recordScore;
    /** Its rank 0..2 (ScoreStore.rankOf). */
    public static int recordValue;
    public static ImageFont[] fonts;
    public static int selectCounter;

    // settings
    public static boolean musicOpen = true;

    // hangar and shop
    public static int activeTab;
    public static int selectedTab = -1;
    public static int queuedTab = -1;
    public static int savedTab;
    public static boolean[] purchased = new boolean[4];
    public static boolean[] tabUnlocked = purchased;
    public static int itemStock0;
    public static int itemStock1;
    public static int itemStock2;
    public static int itemStock3;
    /**
     * One array under three names. Row: [0] motion 0/1/2, [1] anim, [2] action, [4] angle, [5]
     * speed, [7,8] acceleration, [9,10] x,y, [12] show delay, [15] side (1 = enemy), [16]
     * counter, [17,18] velocity, [19] frame, [20] frame tick.
     */
    public static int[][] items = new int[100][];
    public static int[][] particles = items;
    public static int[][] bullets = items;
    public static Trail[] effectTrails;
    public static Effect[] effects;
    public static boolean effectsOn;
    public static final LevelData levelData = new LevelData();

    // play
    public static Hero hero;
    public static Actor[] actors = new Actor[64];
    public static int enemyStart = 1;
    /** Actor rows: the hero's (one per plane), the enemies' and the drops'. */
    public static short[][] heroTypes = new short[0][];
    public static short[][] enemyTypes = new short[0][];
    public static short[][] itemTypes = new short[0][];
    public static short[][] actionDatas = itemTypes;
    public static int cameraX;
    public static int cameraY;
    public static int shakeTime;
    public static int shakePeriod;
    public static int shakeOffset;
    public static int frameTick;
    public static int tickNow;
    public static int tickAcc;
    public static int tickScale = 1;
    public static byte[][][] frameTable = new byte[1][0][];
    public static int sceneIndex;
    public static boolean hasBonus;
    public static boolean hardMode;
    public static boolean invincible;
    public static boolean shielded;
    public static boolean barrier;
    public static boolean boosted;
    public static boolean shieldActive;
    public static int shieldPoints;
    public static boolean fireEnabled;
    public static boolean fireRequested;
    public static boolean levelDone;
    public static short[] bodyBox = new short[4];
    public static int nextMap;
    public static int nextX;
    public static int nextY;
    public static int nextTimer;
    public static String message;
    static int messageTime;

    // pay
    public static Payment payment;
    public static Payment billing;
    public static short[] payButtonRect = {30, 545, 80, 40};
    public static short[] gameLinkRect;
    public static Image gameLinkImage;

    static final Random random = new Random();

    public static final class LevelData {
        /** The hero's row; [8], [9] are x, y. */
        public short[] coords = new short[20];
    }

    public GameEngine() {
        instance = backdrop = gameScreen = levelLoader = this;
        payment = billing = new Payment();
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 3; j++) {
                scoreNames[i][j] = "";
            }
        }
        openLevels[0] = true;
        if (screen != null) {
            screen.release();
        }
        state = 0;
        screen = screenOf(0);
        screen.init();
    }

    static Screen screenOf(int s) {
        if (s == 4 || s == 5 || s == 31) {
            return instance;
        }
        if (screens[s] == null) {
            switch (s) {
                case 0: screens[s] = new LoadingScreen(); break;
                case 3: screens[s] = new MainMenuScreen(); break;
                case 6: screens[s] = new MenuScreen(); break;
                case 7: screens[s] = new GameOverScreen(); break;
                case 8: screens[s] = new LevelClearScreen(); break;
                case 15: screens[s] = new InfoScreen(); break;
                case 16: screens[s] = new HelpScreen(); break;
                case 18: screens[s] = new ModeScreen(); break;
                case 19: screens[s] = new GameMenuScreen(); break;
                case 20: screens[s] = new HangarScreen(); break;
                case 21: screens[s] = new LevelSelectScreen(); break;
                case 22: screens[s] = new NameInputScreen(); break;
                case 51: screens[s] = new HomePage(); break;
                case 52: screens[s] = new ShopPage(); break;
            }
        }
        return screens[s];
    }

    // The old screen is released and the new one initialised at once, before the next tick.
    public static void changeState(int s) {
        screen.release();
        state = s;
        screen = screenOf(s);
        screen.init();
    }

    public static void setState(int s) {
        changeState(s);
    }

    public static void setScene(int s) {
        changeState(s);
    }

    /** One frame: the current screen's update. */
    public static void tick() {
        screen.onBack();
    }

    public static void paintScreen(Graphics g) {
        graphics = g;
        screen.paint(g);
    }

    public static void press(int x, int y) {
        screen.onPress(x, y);
    }

    public static void drag(int x, int y) {
        screen.onDrag(x, y);
    }

    public static void releaseAt(int x, int y) {
        screen.onRelease(x, y);
    }

    public static void paintBackground(Graphics g) {
        g.setClip(0, 0, 360, 600);
        g.fillRect(0, 0, 360, 600, 0x102040);
        if (background != null) {
            g.drawImage(background, backgroundX, backgroundY, 20);
        }
    }

    // The play scene: background and actors
    public final void paintPlay(Graphics g) {
        paintBackground(g);
        for (int i = 0; i < actors.length; i++) {
            if (actors[i] != null) {
                actors[i].paint(g, actors[i].attrs[8] - cameraX, actors[i].attrs[9] - cameraY);
            }
        }
        if (effectTrails != null) {
            for (Trail t : effectTrails) {
                new AnimPlayer(AnimBank.anims[HangarScreen.tabIconIds[selectedTab]]).draw(g, HangarScreen.tabIconRows[selectedTab][0], t.frame[0], t.x - cameraX, t.y - cameraY, false);
            }
        }
        if (effects != null) {
            for (Effect e : effects) {
                e.paint(g);
            }
        }
        for (int[] p : items) {
            if (p != null && p[12] >= 0 && p[1] >= 0) {
                new AnimPlayer(AnimBank.anims[p[1]]).draw(g, p[2], p[19], p[9] - cameraX, p[10] - cameraY, false);
            }
        }
        if (message != null) {
            g.setColor(0xffffff);
            g.drawString(message, 180, 80, 17);
        }
        if (fonts != null) {
            Collision.drawDigits(g, fonts[0], "" + score, new int[]{0, 10, 10, 200, fonts[0].getHeight()}, 13);
        }
    }

    public final void drawScene(Graphics g) {
        paintPlay(g);
    }

    public final void draw(Graphics g) {
        paintPlay(g);
    }

    // loading steps

    public static void initData() {
        ScoreStore.loadScores();
        ScoreStore.loadOpenLevels();
        ScoreStore.loadStudyOver();
        ScoreStore.loadMusicOpen();
    }

    public static void loadTables() {
        fonts = new ImageFont[]{Collision.loadFont("chnum"), Collision.loadFont("num"), Collision.loadFont("rank")};
    }

    public static void loadSprites() {
        heroTypes = readRows("sprites.bin");
    }

    public static void loadEnemies() {
        enemyTypes = readRows("enemies.bin");
    }

    public static void loadEffects() {
        itemTypes = actionDatas = readRows("effects.bin");
        resourcesLoaded = true;
    }

    // short n, then n x (short length, length shorts)
    static short[][] readRows(String name) {
        try (DataInputStream in = AssetLoader.openStream(name)) {
            short[][] rows = new short[in.readShort()][];
            for (int i = 0; i < rows.length; i++) {
                rows[i] = new short[in.readShort()];
                for (int c = 0; c < rows[i].length; c++) {
                    rows[i][c] = in.readShort();
                }
            }
            return rows;
        } catch (IOException e) {
            e.printStackTrace();
            return new short[0][];
        }
    }

    // Loads a level's animations when level select finds them not loaded yet.
    public final void load(int lv) {
        AnimBank.loadLevel(lv);
        resourcesLoaded = true;
    }

    public static void releaseResources() {
        background = null;
    }

    public static void exitGame() {
        // The exit dialog's yes: the game ends.
        LeiDian_Tom.instance.finish();
    }

    public static void initGame() {
        score = 0;
        bonus = 0;
        selection = -1;
        reset();
    }

    // Leaves the current game: actors, shots and effects go.
    public static void reset() {
        for (int i = 0; i < actors.length; i++) {
            actors[i] = null;
        }
        hero = null;
        resetParticles();
        effectTrails = null;
        effects = null;
        effectsOn = false;
        cameraX = 0;
        cameraY = 0;
        message = null;
        Actor.pendingLevelEnd = false;
    }

    public static void quitGame() {
        reset();
    }

    public static void beginLevel() {
        stageTimer = 0;
        stageCounter = 0;
        time = 0;
        kills = 0;
        combo = 0;
        levelDone = false;
        score = 0;
        reset();
    }

    public static void resetLevel() {
        beginLevel();
    }

    // The hero of the chosen plane enters, and play begins.
    public static void endLevel() {
        hero = new Hero();
        hero.init(heroTypes[activeTab]);
        Hero.stateTimer = 0;
        Hero.hurt = false;
        loadLayout();
        buildWingmen();
        Actor.overlayX = 180;
        Actor.overlayY = 300;
        SoundManager.getInstance().play(4 + level);
        changeState(5);
    }

    public static void startLevel() {
        endLevel();
    }

    // states 4, 5 and 31

    @Override
    public final void init() {
        InputState.reset();
    }

    @Override
    public final void release() {
    }

    @Override
    public final void paint(Graphics g) {
        if (state == 4 || state == 5 || state == 31) {
            paintPlay(g);
            if (Actor.pendingLevelEnd || Actor.pendingReload) {
                Actor.drawCurrent(g);
            }
        }
    }

    // The hero flies to the point touched.
    @Override
    public final void onPress(int x, int y) {
        if (hero != null) {
            hero.setTarget(x + cameraX, y + cameraY);
        }
    }

    @Override
    public final void onDrag(int x, int y) {
        onPress(x, y);
    }

    @Override
    public final void onRelease(int x, int y) {
    }

    @Override
    public final void onBack() {
        ++frameTick;
        if (state == 4) {
            beginLevel();
            AnimBank.showLevel(level);
            endLevel();
            return;
        }
        play();
        if (state == 31 && ++stageCounter > 40) {
            finishLevel(1);
        } else if (state == 5 && InputState.isPressed(131072)) {
            setState(6);
        }
    }

    // One frame of play: the level's spawns, the hero's flight, every actor, the shots.
    static void play() {
        ++stageTimer;
        for (short[] w : ActionData.spawns[level % ActionData.spawns.length]) {
            for (int k = 0; w[0] == stageTimer && k < Math.max(1, w[4]); k++) {
                spawnItem(enemyTypes[w[1]]).setPosition((short) (w[2] + 50 * k), w[3]);
            }
        }
        if (hero != null) {
            steerHero();
        }
        for (int i = 0; i < actors.length; i++) {
            Actor a = actors[i];
            if (a == null) {
                continue;
            }
            a.collided = false;
            if (a.update()) {
                actors[i] = null;
                if (a == hero && state == 5) {
                    finishLevel(0);
                    return;
                }
                continue;
            }
            // Shots hit what is alive; a dying enemy (state 1) is passed over, as the skill does.
            if (a instanceof RouteEnemy && a.attrs[3] != 1) {
                a.checkHit();
            }
            a.updatePosition();
        }
        if (hero != null) {
            moveWingmen();
        }
        moveShots();
        if (Actor.pendingLevelEnd || Actor.pendingReload) {
            Actor.loadDrawPos();
        }
        if (message != null && ++messageTime > 40) {
            message = null;
        }
    }

    static void steerHero() {
        int dx = hero.targetX - hero.data[8];
        int dy = hero.targetY - hero.data[9];
        if (hero.targetX == 0 && hero.targetY == 0 || dx == 0 && dy == 0) {
            hero.setCommand(8);
            return;
        }
        int dist = Math.max(Math.abs(dx), Math.abs(dy));
        int step = Math.min(8, dist);
        short dir = Actor.directionTo(dx, dy);
        hero.setDirection(dir);
        hero.setCommand(dir);
        int x = Math.max(Layout.border << 1, Math.min(Layout.width - (Layout.border << 1), hero.data[8] + dx * step / dist));
        int y = Math.max(cameraY + 20, Math.min(cameraY + 585, hero.data[9] + dy * step / dist));
        hero.setPosition((short) x, (short) y);
    }

    // Moves the shots as the hangar does, and drops those that left the screen.
    static void moveShots() {
        for (int j = 0; j < items.length; j++) {
            int[] p = items[j];
            if (p == null) {
                continue;
            }
            if (p[1] >= 0) {
                drawItem(AnimBank.anims[p[1]], (short) p[2], p);
            }
            if (p[0] == 0) {
                p[17] += p[7];
                p[18] += p[8];
            }
            if (p[0] == 2) {
                int[] offset = computeStep(p[5], p[4]);
                p[9] += offset[0];
                p[10] += offset[1];
            } else {
                p[9] += p[17];
                p[10] += p[18];
            }
            if (p[12] < 0) {
                p[12]++;
            }
            if (!Collision.overlaps(p[9], p[10], cameraX - 20, cameraY - 20, cameraX + 380, cameraY + 620)) {
                items[j] = null;
            }
        }
    }

    /**
     * Results of the level (mode 1, cleared) or of the game (mode 0, the hero lost): name entry
     * when the score makes the level's top three, else the result screen.
     */
    static void finishLevel(int mode) {
        time = stageTimer * LeiDian_Tom.FRAME_MS / 1000;
        recordScore = score;
        recordValue = ScoreStore.rankOf(score, level);
        bestScore = Math.max(score, scores[level][0]);
        firstResult = score;
        secondResult = time;
        thirdResult = level;
        fourthResult = bestScore;
        rankEntryMode = mode;
        changeState(recordValue >= 0 ? 22 : mode == 1 ? 8 : 7);
        payment.onLevelEnd(score);
    }

    // shots and particles

    public static void resetParticles() {
        setParticles(new int[100][]);
    }

    public static void clearItems() {
        resetParticles();
    }

    public static void resetEffects() {
        if (effects != null) {
            for (int i = 0; i < effects.length; i++) {
                if (effects[i] != null) {
                    effects[i].reset();
                }
            }
        }
    }

    public static void setParticles(int[][] list) {
        items = particles = bullets = list;
    }

    public static void restoreItems(int[][] list) {
        setParticles(list);
    }

    /**
     * Fires shot group id of ActionData.moves at (x, y): one row per move row, whose 14 columns
     * are copied to [0..13] with [9], [10] taken as offsets from (x, y).
     */
    public static void spawnEffect(int x, int y, int id, int side, int counter) {
        short[][] moves = ActionData.moves[id];
        for (int r = 0; r < moves.length; r++) {
            int[] p = new int[21];
            for (int c = 0; c < moves[r].length && c < 14; c++) {
                p[c] = moves[r][c];
            }
            p[9] += x;
            p[10] += y;
            p[15] = side;
            p[16] = counter;
            int[] v = polarOffset(p[5], p[4]);
            p[17] = v[0];
            p[18] = v[1];
            for (int i = 0; i < items.length; i++) {
                if (items[i] == null) {
                    items[i] = p;
                    break;
                }
            }
        }
    }

    public static void spawnBullet(int x, int y, int id, int side, int counter) {
        spawnEffect(x, y, id, side, counter);
    }

    // Advances a shot's frame [19] (tick [20]) in the action of its animation.
    public static void updateParticle(AnimSet set, short action, int[] p) {
        short[] f = {(short) p[19], (short) p[20]};
        new AnimPlayer(set).nextFrame(action, f);
        p[19] = f[0];
        p[20] = f[1];
    }

    public static void drawItem(AnimSet set, short action, int[] p) {
        updateParticle(set, action, p);
    }

    // Step of the given speed along angle 0..255 (0 = +x, 64 = +y)
    public static int[] polarOffset(int speed, int angle) {
        double a = angle * Math.PI * 2 / 256;
        return new int[]{(int) Math.round(speed * Math.cos(a)), (int) Math.round(speed * Math.sin(a))};
    }

    public static int[] computeStep(int speed, int angle) {
        return polarOffset(speed, angle);
    }

    public static short[] bulletRect(int[] b) {
        short[] r = AnimBank.anims[b[1]].buildFrame((byte) 1, b[2], b[19]);
        GameUtil.offset(r, b[9], b[10]);
        return r;
    }

    public static void loadLayout() {
        if (hero != null) {
            levelData.coords = hero.data;
        }
    }

    // A wingman with its own copy of the slot's emitter rows: side 0 fires as the hangar's left
    // counter, side 1 as its right one.
    public static Trail makeTrail(short x, short y, int side) {
        Trail t = new Trail(x, y, side);
        short[][] rows = ActionData.paths[HangarScreen.layoutIdsB[side == 0 ? selectedTab + 4 : selectedTab][0]];
        t.rows = new short[rows.length][4];
        for (int i = 0; i < rows.length; i++) {
            System.arraycopy(rows[i], 0, t.rows[i], 0, rows[i].length);
        }
        return t;
    }

    /**
     * The wingmen of the chosen support slot, built at the hero (levelData.coords): two trails,
     * the first active and the second inactive; slot 2 also gets two effects. With no slot
     * selected, both sets are cleared. Called at the start of a level and by the hangar's back in
     * stage 5.
     */
    public static void buildWingmen() {
        if (selectedTab >= 0) {
            effectsOn = true;
            if (effectTrails == null) {
                effectTrails = new Trail[2];
            }
            effectTrails[0] = makeTrail(levelData.coords[8], levelData.coords[9], 0);
            effectTrails[1] = makeTrail(levelData.coords[8], levelData.coords[9], 1);
            effectTrails[0].setActive(true);
            effectTrails[1].setActive(false);
            effectTrails[0].reset();
            effectTrails[1].reset();
            if (selectedTab == 2) {
                if (effects == null) {
                    effects = new Effect[2];
                }
                effects[0] = makeEffect(levelData.coords[8], levelData.coords[9], 0);
                effects[1] = makeEffect(levelData.coords[8], levelData.coords[9], 1);
                effects[0].reset();
                effects[1].reset();
            } else if (effects != null) {
                effects[0] = null;
                effects[1] = null;
                effects = null;
            }
        } else {
            if (effectTrails != null) {
                effectTrails[0] = null;
                effectTrails[1] = null;
                effectTrails = null;
            }
            if (effects != null) {
                effects[0] = null;
                effects[1] = null;
                effects = null;
            }
        }
    }

    // The wingmen fly 50 px beside the hero and animate; the active one fires while the hero
    // does (not in state 31 unless fireEnabled). The effects follow the hero and hit.
    static void moveWingmen() {
        if (effectTrails != null) {
            for (Trail t : effectTrails) {
                t.x = hero.data[8] + (t.side == 0 ? -50 : 50);
                t.y = hero.data[9];
                new AnimPlayer(AnimBank.anims[HangarScreen.tabIconIds[selectedTab]]).nextFrame(HangarScreen.tabIconRows[selectedTab][0], t.frame);
                if (t.active && (state == 5 || fireEnabled)) {
                    t.fire();
                }
            }
        }
        if (effects != null) {
            for (Effect e : effects) {
                e.applyFrame();
                e.hitCheck();
            }
        }
    }

    public static Effect makeEffect(short x, short y, int side) {
        Effect e = new Effect();
        e.setFacing(side);
        e.setPosition(x, y);
        return e;
    }

    // random helpers

    public static int random(int n) {
        return n > 0 ? random.nextInt(n) : 0;
    }

    public static int randomIndex(int n) {
        return random(n);
    }

    // Frames to wait before a menu decoration plays again
    public static int randomDelay() {
        return 20 + random(60);
    }

    // Two different indices below n; the second may be -1 (none)
    public static int[] randomPair(int n) {
        int a = random(n);
        int b = random(n + 1) - 1;
        return new int[]{a, b == a ? -1 : b};
    }

    public static int[] pickIndices(int n) {
        return randomPair(n);
    }

    public static int[] randomLanes(int n) {
        return randomPair(n);
    }

    // A point inside rect {x, y, w, h}
    public static int[] randomPoint(short[] rect) {
        return new int[]{rect[0] + random(rect[2]), rect[1] + random(rect[3])};
    }

    public static int[] makeOffsets(short[] rect) {
        return randomPoint(rect);
    }

    public static int[] pickPath(short[] rect) {
        return randomPoint(rect);
    }

    // play

    public static short readShort(byte hi, byte lo) {
        return (short) ((hi << 8) | (lo & 255));
    }

    public static void addActor(Actor a) {
        int free = -1;
        for (int i = 0; i < actors.length; i++) {
            if (actors[i] == a) {
                return;
            }
            if (actors[i] == null && free < 0 && (i >= enemyStart || a instanceof Hero)) {
                free = i;
            }
        }
        if (free >= 0) {
            actors[free] = a;
        }
    }

    // Shots of the other side that hit the actor's box
    public static void collide(Actor a) {
        short[] box = a.buildImage();
        int side = a instanceof Hero ? 1 : 0;
        for (int i = 0; i < bullets.length; i++) {
            if (bullets[i] != null && bullets[i][15] == side && GameUtil.overlaps(bulletRect(bullets[i]), box)) {
                bullets[i] = null;
                a.collided = true;
                a.onEvent(1);
                return;
            }
        }
    }

    public static Actor spawnItem(short[] row) {
        RouteEnemy e = new RouteEnemy();
        e.init(row);
        return e;
    }

    public static Actor createEffect(short[] row) {
        return spawnItem(row);
    }

    public static void showMessage(String text) {
        message = text;
        messageTime = 0;
    }

    public static void reloadState() {
        if (hero != null) {
            hero.setState((short) 7);
        }
    }

    public static void enterTrigger(Actor trigger) {
        for (int i = 0; i < actors.length; i++) {
            if (actors[i] == trigger) {
                actors[i] = null;
            }
        }
    }
}
