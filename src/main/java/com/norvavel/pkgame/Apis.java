package com.norvavel.pkgame;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.norvavel.pkgame.activity.GetGoldActivity;
import com.norvavel.pkgame.pay.utlis.DeviceInfo;
import com.norvavel.pkgame.service.download.DownloadFileManager;
import com.norvavel.pkgame.service.vo.UserInfo;
import com.norvavel.pkgame.synimage.AsyncImage;
import com.norvavel.pkgame.util.DIdUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The challenge platform's shared state: the signed-in user, the ids every request carries and
 * the game server's address (game_server in assets/pkgame.properties). init must run first.
 */
public class Apis {

	public static final String PKGAME_VERSION = "6.1";
	public static final String LOGIN_ACTION = "login.action";
	public static String cpid = "00";// provider
	public static String gid = "1";// game
	public static String qid = "00";// channel
	public static String size = "h";// screen size class
	public static String pt = "1";
	public static String URL;// the server's base address

	public static String Uid;
	public static String Greet;
	public static String area;
	public static UserInfo userInfo;

	private static Apis instance;
	private Context context;
	private int battlycount;// challenges waiting for an answer
	private FileAccessor fileAccessor;
	private DownloadFileManager downManager = new DownloadFileManager();
	public AsyncImage asyncImage = new AsyncImage();

	public static Apis getInstance() {
		if (instance == null) {
			instance = new Apis();
		}
		return instance;
	}

	/**
	 * Called by the platform's first screen, before any request.
	 */
	public static void init(Context context) {
		Apis apis = getInstance();
		apis.context = context.getApplicationContext();
		apis.fileAccessor = new FileAccessor(new File(apis.context.getFilesDir(), "pkgame"));
		Properties props = new Properties();
		try {
			InputStream in = apis.context.getAssets().open("pkgame.properties");
			props.load(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		URL = props.getProperty("game_server");
		// The uid the last login gave (PkHallActivity keeps it), so a known user needs no new login.
		if (TextUtils.isEmpty(Uid)) {
			Uid = apis.context.getSharedPreferences("uid", 0).getString("uid", null);
		}
	}

	public String getUid() {
		return Uid;
	}

	public String getRequestUrl(String action) {
		return URL + action;
	}

	public String getRootid() {
		return "0";
	}

	/**
	 * From the phone when the app may read it, else the device's own id.
	 */
	public String getIMEI() {
		String imei = null;
		try {
			if (mayReadPhone()) {
				imei = DeviceInfo.getDeviceId(context);
			}
		} catch (SecurityException e) {// Android 10 on keeps phone ids from apps
		}
		return TextUtils.isEmpty(imei) ? DIdUtil.getInstance(context).getDId() : imei;
	}

	public String getIMSI() {
		String imsi = null;
		try {
			if (mayReadPhone()) {
				imsi = DeviceInfo.getSubscriberId(context);
			}
		} catch (SecurityException e) {
		}
		return TextUtils.isEmpty(imsi) ? DIdUtil.getInstance(context).getDId() : imsi;
	}

	private boolean mayReadPhone() {
		return context.checkCallingOrSelfPermission(android.Manifest.permission.READ_PHONE_STATE)
				== PackageManager.PERMISSION_GRANTED;
	}

	public void setbattlycount(int battlycount) {
		this.battlycount = battlycount;
	}

	public DownloadFileManager getDownManger() {
		return downManager;
	}

	/** Back to the game: its screen comes to the front over the platform's. */
	public void startGame() {
		Intent intent = new Intent();
		intent.setClassName(context, "com.hfmlh.tom.pkltzjsdxd.LeiDian_Tom");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		context.startActivity(intent);
	}

	/** Where a player short of beans can earn them. */
	public void startExchangeGold() {
		context.startActivity(new Intent(context, GetGoldActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public FileAccessor getFileAccessor() {
		return fileAccessor;
	}

	/**
	 * Files the server sends (login packages, downloads), kept under the app's files directory.
	 */
	public static class FileAccessor {

		private final File dir;

		FileAccessor(File dir) {
			this.dir = dir;
			dir.mkdirs();
		}

		public String getCurrentDir() {
			return dir.getAbsolutePath() + "/";
		}

		public void saveStreamFile(String name, byte[] data) throws IOException {
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			try {
				out.write(data);
			} finally {
				out.close();
			}
		}
	}
}
