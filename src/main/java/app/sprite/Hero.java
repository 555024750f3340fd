/*
 * Runs the hero actor. Each tick, update feeds the command from setCommand through a state machine
 * on data[3], fires bullets from emitter slots, and handles shields, damage, death, item drops and
 * respawn. The emitter slots are copied at init from the ActionData.paths entries named by eight
 * attributes, and fireSlots ticks them. Static flags link the actor to overlay painters:
 * paintSkillIntro sets skillActive, update then hits enemies and removes bullets, and paintSkill
 * clears it. Each overlay frame array is stepped by a load method and read by the matching paint
 * method.
 */
package app.sprite;

import app.core.GameEngine;
import app.anim.AnimBank;
import app.sound.FeedbackSettings;

import lcd.ui.Graphics;

import com.engine.anim.core.AnimPlayer;
import com.engine.anim.core.AnimSet;
import com.hfmlh.tom.pkltzjsdxd.LeiDian_Tom;

public final class Hero extends Actor {
	public static boolean hurt = false;
	public static boolean active = false;
	public static short[] actionData;
	public static AnimSet animData;
	public static AnimPlayer animPlayer;
	public static boolean skillStarting = false;
	public static boolean skillActive = false;
	// Attribute indices that hold the action id of each emitter slot
	private static final byte[] slotKeys = { 28, 29, 30, 31, 32, 33, 27, 43 };
	/**
	 * These are slot indices into slotKeys: slotA is 4 (attribute 32), slotB is 5 (attribute 33),
	 * slotC is 6 (attribute 27) and slotD is 7 (attribute 43).
	 */
	public static final byte slotA = (byte) (slotKeys.length - 4);
	private static final byte slotB = (byte) (slotKeys.length - 3);
	private static final byte slotC = (byte) (slotKeys.length - 2);
	private static final byte slotD = (byte) (slotKeys.length - 1);
	/**
	 * Counts ticks spent in states 0, 1 and 7; states 0 and 1 move on once it exceeds data[36].
	 */
	public static int stateTimer = 0;
	/**
	 * Rows are the state in data[3] and columns the direction in data[15]. For example, state 1
	 * with direction 2 selects animation 2, and state 3 with direction 6 selects 6.
	 */
	public static final short[][] frameTable = new short[][] {
			{0,0,0,0,0,0,0,0},
			{4,4,2,3,3,3,1,4},
			{5,5,5,5,5,5,5,5},
			{9,9,7,8,8,8,6,9},
			{9,9,7,8,8,8,6,9},
			{10,10,10,10,10,10,10,10},
			{11,11,11,11,11,11,11,11},
			{10,10,10,10,10,10,10,10}};
	public static short animId = 88;
	public static short introAction = 0;
	public static short skillAction = 1;
	/**
	 * Read by update: values 0 to 7 are directions, while 8 and 9 change state without setting a
	 * direction.
	 */
	private byte command;
	/**
	 * Holds one array per slot, with rows of {value passed to spawnBullet, firing interval, shots
	 * left, tick counter}.
	 */
	private short[][][] slotFrames;
	public boolean finished;
	byte direction;
	public int targetY;
	public int targetX;
	boolean paused = false;
	public boolean pendingHit = false;
	/**
	 * Element 0 is the frame index. loadBody, loadFace, loadSkillIntro and loadSkill step these
	 * arrays, and the matching paint methods draw them.
	 */
	public short[] bodyFrame = new short[2];
	public short[] faceFrame = new short[2];
	public short[] introFrame = new short[2];
	public short[] skillFrame = new short[2];

	// Ticks the active emitter slots and spawns a bullet whenever an emitter's interval elapses
	private void fireSlots(int x, int y, int target) {
		int baseY = y - 20;
		int[] slots = { -1, -1 };
		// Chooses the first slot. A negative data[35] selects slotB and a positive one selects
		// nothing. Otherwise a positive data[34] selects the level slot data[22] (0 to 3) and
		// clears the engine's fire request.
		if (this.data[35] < 0) {
			slots[0] = slotB;
		} else if (this.data[35] > 0) {
			slots[0] = -1;
		} else if (this.data[34] > 0) {
			slots[0] = this.data[22];
			GameEngine.fireRequested = false;
		}
		// The second slot is slotA only while data[34] is negative; update increments data[34]
		// every tick, starting from 0 after init or respawn.
		if (this.data[34] < 0) {
			slots[1] = slotA;
		}
		// A hit recorded by onEvent replaces the first slot with target, which update passes as
		// the level data[22].
		if (pendingHit) {
			slots[0] = target;
			pendingHit = false;
		}
		for (int s = 0; s < slots.length; ++s) {
			if (slots[s] >= 0 && slotFrames[slots[s]] != null) {
				for (int f = 0; f < slotFrames[slots[s]].length; ++f) {
					++slotFrames[slots[s]][f][3];
					// Fires when shots left is non-zero and the counter hits a multiple of the
					// interval, then resets the counter. A row {7, 5, 3, 0} fires on ticks 5, 10
					// and 15 and stops at 0 shots. A negative count moves further from zero and
					// never stops.
					if ((slotFrames[slots[s]][f][2] < 0
							|| slotFrames[slots[s]][f][2] > 0)
							&& slotFrames[slots[s]][f][3] != 0
							&& slotFrames[slots[s]][f][3]
									% slotFrames[slots[s]][f][1] == 0) {
						GameEngine
								.spawnBullet(x, baseY, slotFrames[slots[s]][f][0], 0, -2);
						--slotFrames[slots[s]][f][2];
						slotFrames[slots[s]][f][3] = 0;
					}
				}
			}
		}
	}

	private static boolean isFrameDone(short[] frame, int index) {
		return frame[0] == index;
	}
	/**
	 * Needs loadActionData first, because it uses the static player and frame array. When action 2
	 * reaches its last frame, the player is released and active is cleared.
	 */
	public static void paintFrame(Graphics graphics) {
		try {
			graphics.setClip(0, 0, 360, 600);
			animPlayer.tick();
			animPlayer.nextFrame(2, actionData);
			int x = GameEngine.hero.data[8] - GameEngine.cameraX;
			int y = GameEngine.hero.data[9] - GameEngine.cameraY;
			animPlayer.draw(graphics, 2, actionData[0], x, y, false);
			if (isFrameDone(actionData, animData.frameCounts[2] - 1)) {
				animPlayer.release();
				animData = null;
				animPlayer = null;
				actionData = null;
				active = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void loadActionData() {
		animData = AnimBank.anims[88];
		animPlayer = new AnimPlayer(animData);
		animPlayer.setAction(2);
		actionData = new short[2];
		animPlayer.setFrame(0);
		active = true;
	}

	// Copies the emitter table of the slot's action into a fresh [n][4] array
	private void loadSlot(int slot) {
		// Rows shorter than four leave the rest zero, so the counter starts at 0. A slot whose
		// action id is -1 keeps its previous array.
		short[][][] actions = ActionData.paths;
		short actionId = this.data[slotKeys[slot]];
		if (actionId != -1) {
			slotFrames[slot] = new short[actions[actionId].length][4];
			for (int f = 0; f < actions[actionId].length; ++f) {
				for (int i = 0; i < actions[actionId][f].length; ++i) {
					slotFrames[slot][f][i] = actions[actionId][f][i];
				}
			}
		}
	}
	@Override
	public final void onStateChange() {
		super.setAnimation(frameTable[this.data[3]][this.data[15]]);
	}

	/**
	 * Keeps the level data[22] within 0 to 3. A delta of 0 counts as a decrease, so level 2
	 * becomes 1.
	 */
	protected final void changeLevel(int delta) {
		if (delta > 0) {
			if (this.data[22] < 3) {
				++this.data[22];
			}
		} else {
			if (this.data[22] > 0) {
				--this.data[22];
			}
		}
	}

	public final void moveBy(int dx, int dy) {
		short x = this.data[8];
		short sy = this.data[9];
		// Moves up by dy only if the hero stays more than 20 below the camera top. Directions 3, 4
		// and 5 step left only while x stays beyond twice the border.
		if (sy - dy > GameEngine.cameraY + 20) {
			sy -= dy;
		}
		if ((direction == 4 || direction == 5 || direction == 3)
				&& x - (Layout.border << 1) > dx) {
			x -= dx;
		}
		// The upward step is taken first, and directions 1, 2 and 3 add dy back while the result
		// stays under cameraY + 585. From y 300 with dy 4 and the camera at 0, direction 0 ends at
		// 296 and direction 2 at 300.
		short ny = (direction == 2 || direction == 1 || direction == 3)
				&& sy + dy < GameEngine.cameraY + 600 - 15 ? (short) (sy + dy) : sy;
		short nx = ((direction == 0 || direction == 7 || direction == 1)
				&& x + dx < Layout.width - (Layout.border << 1)) ? (short) (x + dx) : x;
		setPosition(nx, ny);
	}

	public final void paintBack(Graphics graphics) {
		graphics.setClip(0, 0, 360, 600);
		try {
			AnimSet anim = AnimBank.anims[88];
			AnimPlayer player = new AnimPlayer(anim);
			int x = this.data[8] - GameEngine.cameraX;
			int y = this.data[9] - GameEngine.cameraY;
			// Draws action 3 of animation 88 at the hero's screen position, using bodyFrame as
			// advanced by loadBody.
			player.draw(graphics, 3, bodyFrame[0], x, y, false);
		} catch (Exception ignored) {}
	}
	@Override
	public final void init(short[] ss) {
		super.load(ss, 47);
		this.data[20] = ss[20];
		this.data[21] = ss[21];
		// The level starts at 0. ss[22] fills both data[23] and data[24], and ss[23] fills
		// data[25] and its cap data[26]. Death decrements data[23] and restores data[25] from
		// data[26].
		this.data[22] = 0;
		this.data[23] = ss[22];
		this.data[24] = ss[22];
		this.data[25] = ss[23];
		this.data[26] = ss[23];
		this.data[27] = ss[24];
		this.data[28] = ss[25];
		this.data[29] = ss[26];
		this.data[30] = ss[27];
		this.data[31] = ss[28];
		this.data[32] = ss[29];
		this.data[33] = ss[30];
		this.data[34] = 0;
		this.data[35] = 0;
		// ss[31] and ss[32] are copied in swapped order; data[36] is the tick limit for states 0
		// and 1.
		this.data[37] = ss[31];
		this.data[36] = ss[32];
		this.data[38] = ss[33];
		this.data[39] = ss[34];
		this.data[40] = ss[35];
		this.data[41] = ss[36];
		this.data[42] = ss[37];
		this.data[43] = ss[38];
		this.data[44] = ss[39];
		this.data[45] = ss[40];
		this.data[46] = ss[41];
		slotFrames = new short[8][][];
		short[][][] actions = ActionData.paths;
		for (int slot = 0; slot < slotFrames.length; ++slot) {
			short actionId = this.data[slotKeys[slot]];
			if (actionId != -1) {
				slotFrames[slot] = new short[actions[actionId].length][4];
				for (int f = 0; f < actions[actionId].length; ++f) {
					for (int i = 0; i < actions[actionId][f].length; ++i) {
						slotFrames[slot][f][i] = actions[actionId][f][i];
					}
				}
			}
		}
	}

	@Override
	public final void onEvent(int amount) {
		// An active shield absorbs the damage first
		if (GameEngine.shieldActive) {
			// A shield with fewer points than the damage breaks and absorbs the whole hit. With 10
			// points and amount 15, the shield is cleared and health is untouched.
			if (GameEngine.shieldPoints < amount) {
				GameEngine.shieldActive = false;
				GameEngine.shieldPoints = 0;
			} else {
				GameEngine.shieldPoints -= amount;
			}
		} else if (31 != GameEngine.state) {
			if (FeedbackSettings.getInstance().vibrationOn) {
				if (LeiDian_Tom.instance.mVibrator != null) {
					LeiDian_Tom.instance.mVibrator.vibrate(200L);
				}
			}
			// Set for any amount, including heals, and not in state 31. fireSlots consumes
			// pendingHit, and paintLabel clears hurt.
			pendingHit = true;
			hurt = true;
			if (amount > 0) {
				// Reloads the slotD emitter from attribute 43, then spawns one bullet per row at
				// the hero's position.
				if (this.data[43] != -1) {
					this.loadSlot(slotD);
				}
				short x = this.data[8];
				short sy = this.data[9];
				byte slotIndex = slotD;
				if (slotFrames[slotIndex] != null) {
					for (int idx = 0; idx < slotFrames[slotIndex].length; ++idx) {
						GameEngine.spawnBullet(x, sy, slotFrames[slotIndex][idx][0], 1,
								counter);
					}
				}
				this.changeLevel(-1);
				this.data[18] -= amount;
				// If the hero survives, the tick count restarts in state 1. At zero health, hard
				// mode enters state 4; otherwise health is pinned at 1.
				if (this.data[18] > 0) {
					stateTimer = 0;
					this.setState((short) 1);
				} else {
					if (GameEngine.hardMode) {
						this.setState((short) 4);
					} else {
						this.data[18] = 1;
					}
				}
			} else {
				// A non-positive amount heals by its size, capped at data[19]: health 80, cap 100
				// and amount -30 give 100.
				if (this.data[18] - amount < this.data[19]) {
					this.data[18] -= amount;
				} else {
					this.data[18] = this.data[19];
				}
			}
		}
	}

	public final void moveRelative(int dx, int dy) {
		short x = this.data[8];
		// Makes the same moves as moveBy but without bounds; directions 1, 2 and 3 add dy back, so
		// their height is unchanged.
		short y = (short) (this.data[9] - dy);
		if (this.direction == 4 || this.direction == 5 || this.direction == 3) {
			x -= dx;
		}
		short ny = this.direction == 2 || this.direction == 1
				|| this.direction == 3 ? (short) (y + dy) : y;
		short nx = (this.direction == 0 || this.direction == 7 || this.direction == 1) ? (short) (x + dx)
				: x;
		this.setPosition(nx, ny);
	}

	public final void paintLabel(Graphics graphics) {
		graphics.setClip(0, 0, 360, 600);
		try {
			AnimSet set = AnimBank.anims[89];
			AnimPlayer player = new AnimPlayer(set);
			// Drawn at the fixed screen point 180, 300, ignoring the camera; the last frame clears
			// hurt.
			player.draw(graphics, 0, faceFrame[0], 180, 300, false);
			if (isFrameDone(faceFrame, set.frameCounts[0] - 1)) {
				hurt = false;
			}
		} catch (Exception ignored) {
		}
	}

	@Override
	public final boolean update() {
		boolean result = false;
		this.data[34]++;
		this.applyScroll();
		if (skillActive) {
			// The skill hits the first overlapping enemy and clears overlapping enemy bullets
			short[] heroRect = this.buildImage();
			for (int i = GameEngine.enemyStart; i < GameEngine.actors.length; i++) {
				Actor enemy = GameEngine.actors[i];
				if (enemy != null && enemy.data[3] != 1) {
					if (enemy instanceof RouteEnemy && enemy.data[0] != 15
							&& enemy.data[0] != 17
							&& GameUtil.intersects(enemy.buildImage(), heroRect)) {
						// Hard mode deals 50 instead of 500, and enemies whose data[0] is 15 or 17
						// are never hit.
						if (GameEngine.hardMode) {
							enemy.onEvent(50);
						} else {
							enemy.onEvent(500);
						}
						break;
					}
				}
			}

			for (int j = 0; j < GameEngine.bullets.length; j++) {
				if (GameEngine.bullets[j] != null && GameEngine.bullets[j][15] == 1
						&& GameUtil.intersects(GameEngine.bulletRect(GameEngine.bullets[j]), heroRect)) {
					GameEngine.bullets[j] = null;
				}
			}
		}

		// When checkHit() returns true, the state machine is skipped and the tick reports false.
		boolean shouldSkip = this.checkHit();

		if (!shouldSkip) {
			switch (this.data[3]) {
				case 0 : {
					// State 0: after data[36] ticks it moves to state 2. A direction command
					// stores the direction and enters state 1, and command 9 enters state 2.
					if (stateTimer > this.data[36]) {
						this.setState((short) 2);
					}
		
					switch (command) {
						case 0 :
						case 1 :
						case 2 :
						case 3 :
						case 4 :
						case 5 :
						case 6 :
						case 7 : {
							this.data[15] = command;
							this.setState((short) 1);
							break;
						}
						case 9 : {
							this.setState((short) 2);
							break;
						}
						default : {
							break;
						}
					}
		
					stateTimer++;
					this.fireSlots(this.data[8], this.data[9],
							this.data[22]);
					break;
				}
				case 1 : {
					// State 1: after data[36] ticks it moves to state 3. A different direction or
					// command 8 returns to state 0, and command 9 passes through state 2 to state
					// 0.
					if (stateTimer > this.data[36]) {
						this.setState((short) 3);
					}
		
					switch (command) {
						case 0 :
						case 1 :
						case 2 :
						case 3 :
						case 4 :
						case 5 :
						case 6 :
						case 7 :
							if (this.data[15] != command) {
								this.setState((short) 0);
							}
							break;
						case 8 : {
							this.setState((short) 0);
							break;
						}
						case 9 : {
							this.setState((short) 2);
							this.setState((short) 0);
							break;
						}
						default :
							break;
					}
					stateTimer++;
					this.fireSlots(this.data[8], this.data[9],
							this.data[22]);
					break;
				}
				case 2 : {
					// State 2 has no timer; a direction command stores the direction and enters
					// state 3.
					switch (command) {
						case 0 :
						case 1 :
						case 2 :
						case 3 :
						case 4 :
						case 5 :
						case 6 :
						case 7 : {
							this.data[15] = command;
							this.setState((short) 3);
							break;
						}
						default :
							break;
					}
					// In engine state 31 with firing disabled, the tick returns false without
					// firing.
					if (GameEngine.state == 31 && !GameEngine.fireEnabled) {
						return result;
					}
					this.fireSlots(this.data[8], this.data[9],
							this.data[22]);
					break;
				}
				case 3 : {
					switch (command) {
						case 0 :
						case 1 :
						case 2 :
						case 3 :
						case 4 :
						case 5 :
						case 6 :
						case 7 :
							// The same direction keeps state 3; any other direction falls through
							// with 8 and 9 to state 2.
							if (this.data[15] == command) {
								break;
							}
						case 8 :
						case 9 :
							this.setState((short) 2);
							break;
						default :
							break;
					}
					this.fireSlots(this.data[8], this.data[9],
							this.data[22]);
					break;
				}
				case 4 : {
					// State 4 waits for isAtRest unless flag 1024 is set.
					if (!this.hasFlag(1024)) {
						++stateTime;
						this.data[35] = 0;
						if (this.isAtRest()) {
							// Drop random items, then lose a life or respawn from the bottom
							int count = GameUtil.random(this.data[22] + 1);
							for (int idx = 0; idx < count; ++idx) {
								// Picks an item attribute starting at data[38]. Entries of -1 drop
								// nothing, and items appear at screen point 180, 300 plus a random
								// offset.
								int slot = Math.abs(GameUtil.random(5)) + 38;
								if (this.data[slot] != -1) {
									GameEngine.spawnItem(GameEngine.itemTypes[this.data[slot]])
											.setPosition((short) (GameEngine.cameraX + 180 + GameUtil
													.random(10)),
													(short) (GameEngine.cameraY + 300 + GameUtil
															.random(10)));
								}
							}
							this.data[22] = 0;
							stateTime = 0;
							this.data[23]--;
							this.data[25] = this.data[26];
							// Losing the last life sets finished, which update then returns.
							// Otherwise the hero respawns at the camera bottom in state 7, with
							// its tick counters zeroed and the slotC emitter reloaded.
							if (this.data[23] <= 0) {
								finished = true;
							} else {
								this.data[9] = (short) (GameEngine.cameraY + 600);
								this.setState((short) 7);
								this.data[34] = 0;
								stateTimer = 0;
								if (this.data[27] != -1) {
									this.loadSlot(slotC);
								}
							}
						}
					}
					break;
				}
				case 7 : {
					this.applyScroll();
					// State 7 returns to state 0 once the hero is within 300 of the camera top.
					if (this.data[9] - GameEngine.cameraY < 300) {
						stateTimer = 0;
						this.setState((short) 0);
					}
					stateTimer++;
					break;
				}
				default : {
					break;
				}
			}
			result = this.finished;
		}
		return result;
	}

	public final void setCommand(int id) {
		this.command = (byte) id;
	}
	public final void setTarget(int x, int ty) {
		targetX = x;
		targetY = ty;
	}

	public final boolean addSupport() {
		// Raises data[25] by one, up to its cap data[26]; the result is always true.
		if (data[25] < data[26]) {
			++data[25];
		}
		return true;
	}

	public final void loadBody() {
		try {
			AnimSet anim = AnimBank.anims[88];
			// A new player is built on each call, so the frame state persists only in bodyFrame.
			AnimPlayer player = new AnimPlayer(anim);
			player.nextFrame(3, bodyFrame);
		} catch (Exception ignored) {
		}
	}

	public final void setDirection(int dir) {
		direction = (byte) dir;
	}

	/**
	 * When this animation finishes, the skill window opens. paintSkill closes it on its own last
	 * frame.
	 */
	public final void paintSkillIntro(Graphics graphics) {
		graphics.setClip(0, 0, 360, 600);
		try {
			AnimSet set = AnimBank.anims[animId];
			AnimPlayer player = new AnimPlayer(set);
			player.draw(graphics, introAction, introFrame[0], 180, 600, false);
			if (isFrameDone(introFrame, set.frameCounts[introAction] - 1)) {
				skillStarting = false;
				skillActive = true;
			}
		} catch (Exception ignored) {
		}
	}

	public final void paintSkill(Graphics graphics) {
		graphics.setClip(0, 0, 360, 600);
		try {
			AnimSet set = AnimBank.anims[animId];
			AnimPlayer player = new AnimPlayer(set);
			player.draw(graphics, skillAction, skillFrame[0], 180, 300, false);
			// Closes the skill window opened by paintSkillIntro, which ends the enemy hits and
			// bullet removal in update.
			if (isFrameDone(skillFrame, set.frameCounts[skillAction] - 1)) {
				skillActive = false;
			}
		} catch (Exception ignored) {
		}
	}

	public final void loadFace() {
		try {
			AnimSet set = AnimBank.anims[89];
			AnimPlayer player = new AnimPlayer(set);
			player.nextFrame(0, faceFrame);
		} catch (Exception ignored) {
		}
	}

	public final void loadSkillIntro() {
		try {
			AnimSet set = AnimBank.anims[animId];
			AnimPlayer player = new AnimPlayer(set);
			// Steps introFrame for paintSkillIntro; loadSkill steps skillFrame the same way for
			// paintSkill.
			player.nextFrame(introAction, introFrame);
		} catch (Exception ignored) {
		}
	}

	public final void loadSkill() {
		try {
			AnimSet set = AnimBank.anims[animId];
			AnimPlayer player = new AnimPlayer(set);
			player.nextFrame(skillAction, skillFrame);
		} catch (Exception ignored) {
		}
	}
}
