package app.screen;

import lcd.ui.Graphics;

/**
 * Shown implementations create their sprites in init and use them in every other callback, so init
 * must run before any paint, touch or tick call.
 */
public interface Screen {

	// Called once when screen is initialized
	public abstract void init();

	// Called once when screen is released
	public abstract void release();

	// Renders the screen
	// canvas: graphics context for drawing operations
	public abstract void paint(Graphics canvas);

	// Called when a touch is released at (x, y)
	public abstract void onRelease(int x, int y);

	// Called when a touch goes down at (x, y)
	public abstract void onPress(int x, int y);

	// Called when a touch moves to (x, y)
	public abstract void onDrag(int x, int y);

	// Called on each update tick; screens check the back key here
	public abstract void onBack();
}
