/*
 * Invisible trigger: once the camera's y is less than this actor's `state[9]`, `update` copies
 * `state[15]`–`state[18]` into the engine's next map, x, y and timer, calls `enterTrigger` and
 * returns true.
 */
package app.sprite;

import app.core.GameEngine;
import lcd.ui.Graphics;

public final class TriggerActor extends Actor {

	@Override
	public final void onStateChange() {	}
	
	@Override
	public final void paint(Graphics graphics, int x, int y) { }
	
	@Override
	public final void init(short[] data) {
		
		super.load(data, 19);
		
		state[15] = data[15];
		state[16] = data[16];
		state[17] = data[17];
		state[18] = data[18];
	}
	
	@Override
	public final boolean update() {
		
		if (GameEngine.cameraY < this.state[9]) 
		{
			GameEngine.nextMap = this.state[15];
			GameEngine.nextX = this.state[16];
			GameEngine.nextY = this.state[17];
			GameEngine.nextTimer = this.state[18];
			GameEngine.enterTrigger(this);
			
			return true;
		}
		
		return false;
	}
}
