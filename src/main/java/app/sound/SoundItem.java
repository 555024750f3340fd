/*
 * Describes one sound asset, keyed by its id as a string. Effects are loaded into the manager's
 * SoundPool when the item is built and keep the returned id in loadedId. Music items get -1 and
 * are streamed later from assetPath.
 */
package app.sound;

import android.content.res.AssetFileDescriptor;

import engine.core.Platform;

public final class SoundItem {
	public byte kind;
	public int soundId;
	public String key;
	public int loadedId;
	final SoundManager owner;
	public String assetPath;

	public static final byte TYPE_MUSIC = 0;
	public static final byte TYPE_SFX = 1;

	public SoundItem(final SoundManager owner, SoundManager mgr, int soundId, byte kind, String src) {
		this.owner = owner;
		this.soundId = soundId;
		this.kind = kind;
		this.assetPath = src;
		this.key = String.valueOf(soundId);

		if (kind == TYPE_MUSIC) {
			loadedId = -1;
		} else {
			try {
				Platform.init();
				AssetFileDescriptor fd = Platform.context.getAssets().openFd(assetPath);
				loadedId = mgr.soundPool.load(fd, 1);
				fd.close();
				fd = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
