/*
 * Plays background music and sound effects from a fixed table of asset items, built once by the
 * lazily created singleton. Music streams through a single looping MediaPlayer, which is rebuilt
 * whenever the track changes. Effects play from a shared SoundPool using their preloaded ids.
 * currentMusic remembers the requested track even while music is disabled, so enableMusic can
 * restart it.
 */
package app.sound;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.hfmlh.tom.pkltzjsdxd.LeiDian_Tom;

import java.util.Hashtable;

/**
 * 声音管理器
 */
public final class SoundManager {
	public static SoundManager instance = null;

	public int currentId = -1;

	public float sfxVolume = 1.0f;
	public float musicVolume = 1.0f;
	public boolean musicEnabled = true;
	public boolean sfxEnabled = true;

	public int currentMusic = -1;

	/**
	 * The instance is created on the first call, and its constructor loads every effect into
	 * soundPool, so that first call carries the loading work.
	 */
	public static SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}

	Hashtable sounds = new Hashtable();
	/**
	 * Up to 10 effects can sound at once, all on the music stream.
	 */
	SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
	MediaPlayer player;

	/**
	 * The ids are not contiguous (0, 4 to 12, 16 to 19, 21 to 24), and play ignores any id not
	 * listed here.
	 */
	private SoundManager() {
		try {
			SoundItem si;

			// 背景音乐
			si = new SoundItem(this, this, 0, SoundItem.TYPE_MUSIC, "sound/menu0.mp3");
			sounds.put(si.key, si);

			si = new SoundItem(this, this, 4, SoundItem.TYPE_MUSIC, "sound/bg0.MP3");
			sounds.put(si.key, si);

			si = new SoundItem(this, this, 5, SoundItem.TYPE_MUSIC, "sound/bg1.MP3");
			sounds.put(si.key, si);

			si = new SoundItem(this, this, 6, SoundItem.TYPE_MUSIC, "sound/bg2.MP3");
			sounds.put(si.key, si);

			si = new SoundItem(this, this, 7, SoundItem.TYPE_MUSIC, "sound/bg3.MP3");
			sounds.put(si.key, si);

			si = new SoundItem(this, this, 8, SoundItem.TYPE_MUSIC, "sound/bg4.MP3");
			sounds.put(si.key, si);

			si = new SoundItem(this, this, 9, SoundItem.TYPE_MUSIC, "sound/bg5.MP3");
			sounds.put(si.key, si);

			si = new SoundItem(this, this, 10, SoundItem.TYPE_MUSIC, "sound/bg6.MP3");
			sounds.put(si.key, si);

			// 效果声
			si = new SoundItem(this, this, 11, SoundItem.TYPE_SFX, "sound/xuanze0.mp3");
			sounds.put(si.key, si);

			si = new SoundItem(this, this, 12, SoundItem.TYPE_SFX, "sound/xuanze1.mp3");
			sounds.put(si.key, si);

			si = new SoundItem(this, this, 21, SoundItem.TYPE_SFX, "sound/zidan0.mp3");
			sounds.put(si.key, si);

			si = new SoundItem(this, this, 22, SoundItem.TYPE_SFX, "sound/zidan1.mp3");
			sounds.put(si.key, si);

			si = new SoundItem(this, this, 23, SoundItem.TYPE_SFX, "sound/zidan2.mp3");
			sounds.put(si.key, si);

			si = new SoundItem(this, this, 24, SoundItem.TYPE_SFX, "sound/zidan3.mp3");
			sounds.put(si.key, si);

			si = new SoundItem(this, this, 16, SoundItem.TYPE_SFX, "sound/bomb0.mp3");
			sounds.put(si.key, si);

			si = new SoundItem(this, this, 17, SoundItem.TYPE_SFX, "sound/bomb1.mp3");
			sounds.put(si.key, si);

			si = new SoundItem(this, this, 18, SoundItem.TYPE_SFX, "sound/bomb2.mp3");
			sounds.put(si.key, si);

			si = new SoundItem(this, this, 19, SoundItem.TYPE_SFX, "sound/bomb3.mp3");
			sounds.put(si.key, si);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void play(int id) {
		String key = String.valueOf(id);
		if (!sounds.containsKey(key))
			return;
		SoundItem si = (SoundItem) sounds.get(key);
		if (si == null)
			return;

		if (si.kind == SoundItem.TYPE_MUSIC) {
			// 背景音乐
			if (!musicEnabled) {
				// While music is disabled, only the request is recorded; enableMusic plays it
				// later.
				currentMusic = id;
				return;
			}
			if (player != null) {
				// Asking again for the track that is playing leaves it running. If the earlier
				// load failed, isPlaying is false and the player is rebuilt.
				if (id == currentMusic && player.isPlaying())
					return;

				// Only one track plays at a time; the old player is stopped and released before a
				// new one is built.
				player.stop();
				player.release();
				player = null;
			}
			player = new MediaPlayer();
			// This is set before loading, so even a failed load still records the track.
			currentMusic = si.soundId;
			AssetFileDescriptor fd = null;
			try {
				fd = LeiDian_Tom.instance.getResources().getAssets().openFd(si.assetPath);
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
				// The descriptor can be closed once setDataSource has taken it. prepare then
				// blocks until the track is ready.
				fd.close();
				player.prepare();
				player.setLooping(true);
				player.start();
				player.setVolume(musicVolume, musicVolume);
				fd = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// 效果声
			if (!sfxEnabled)
				return;
			// Both channels use sfxVolume, with priority 0, no looping and normal rate.
			soundPool.play(si.loadedId, sfxVolume, sfxVolume, 0, 0, 1.0f);
		}
	}

	public final void enableMusic() {
		musicEnabled = true;
		// When currentMusic is still -1, no item is listed under that id, so play returns without
		// any sound.
		play(currentMusic);
	}

	public final void disableMusic() {
		musicEnabled = false;
		// currentMusic is kept, so enableMusic restarts the same track from its beginning.
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}

	/**
	 * Pause and resume act only on an existing player, so after disableMusic they do nothing.
	 */
	public final void pauseMusic() {
		if (player != null) {
			player.pause();
		}
	}

	public final void resumeMusic() {
		if (player != null) {
			player.start();
		}
	}
}
