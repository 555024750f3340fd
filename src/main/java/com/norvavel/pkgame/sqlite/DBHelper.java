/*
 * Singleton SQLite helper over "pkgame.db", schema version 1, holding four tables: challenges,
 * their contestants, guesses and messages. Every public method is synchronized on the one shared
 * instance, so calls from different threads run one at a time. Challenges are inserted with
 * conflicts ignored and only their two flags are changed later through modify. Contestant rows for
 * a battle are replaced by deleting and then inserting them. The read counts tally rows whose
 * readed column equals ChallengeInfo.READED.
 */
package com.norvavel.pkgame.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvavel.pkgame.service.vo.ChallengeInfo;
import com.norvavel.pkgame.service.vo.ContestantListItem;
import com.norvavel.pkgame.service.vo.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The platform's local store: challenges seen (with their read and clicked flags) and their
 * contestants, guesses read, and messages received.
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String BATTLE = "battlehistory";
	private static final String DETAILS = "battledetails";
	/**
	 * Shared by every caller; getInstance creates it on first use.
	 */
	private static DBHelper instance;

	private DBHelper(Context context) {
		// The version passed here decides when onUpgrade runs; raising it without changing
		// onUpgrade leaves the existing tables as they are.
		super(context, "pkgame.db", null, 1);
	}

	public static synchronized DBHelper getInstance(Context context) {
		if (instance == null) {
			// The application context is kept rather than the caller's, so an Activity passed in
			// is not held for the life of the process.
			instance = new DBHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// battleid is the primary key, which is what lets insertBattleHistory skip challenges
		// already stored.
		db.execSQL("CREATE TABLE " + BATTLE + " (battleid TEXT PRIMARY KEY, name TEXT, award TEXT,"
				+ " owner TEXT, cost TEXT, createtime TEXT, state TEXT, isover TEXT, iswin TEXT,"
				+ " readed TEXT, isclick TEXT)");
		// No key, so the same contestant can be stored twice; updateBattleHistoryDetails deletes a
		// battle's rows before inserting to avoid that.
		db.execSQL("CREATE TABLE " + DETAILS + " (battleid TEXT, uid TEXT, nickname TEXT, sex TEXT,"
				+ " imgurl TEXT, isapplybattle TEXT)");
		db.execSQL("CREATE TABLE guesshistory (userguessid TEXT PRIMARY KEY, readed TEXT)");
		// No key either, so passing the same messages to insertMessages twice stores them twice.
		db.execSQL("CREATE TABLE messages (msgid TEXT, type TEXT, name TEXT, info TEXT,"
				+ " createtime TEXT, referuid TEXT, referuname TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized void insertMessages(List<MessageInfo> list) {
		// Each row is inserted as its own statement, with no transaction around the loop.
		SQLiteDatabase db = getWritableDatabase();
		for (MessageInfo m : list) {
			ContentValues v = new ContentValues();
			v.put("msgid", m.getMsgid());
			v.put("type", m.getType());
			v.put("name", m.getName());
			v.put("info", m.getInfo());
			v.put("createtime", m.getCreatetime());
			v.put("referuid", m.getReferuid());
			v.put("referuname", m.getReferuname());
			db.insert("messages", null, v);
		}
	}

	/**
	 * Every message stored, newest first.
	 */
	public synchronized List<MessageInfo> queryMessages() {
		List<MessageInfo> list = new ArrayList<MessageInfo>();
		// createtime is TEXT, so DESC sorts by string comparison; this matches time order only
		// when the strings share one fixed-width, most-significant-first format.
		Cursor c = getReadableDatabase().query("messages", null, null, null, null, null, "createtime DESC");
		while (c.moveToNext()) {
			MessageInfo m = new MessageInfo();
			// Only name, info and createtime are read back; msgid, type, referuid and referuname
			// stay unset in the returned objects.
			m.setName(c.getString(c.getColumnIndex("name")));
			m.setInfo(c.getString(c.getColumnIndex("info")));
			m.setCreatetime(c.getString(c.getColumnIndex("createtime")));
			list.add(m);
		}
		c.close();
		return list;
	}

	/**
	 * Challenges already stored keep their row (and their flags).
	 */
	public synchronized void insertBattleHistory(List<ChallengeInfo> list) {
		SQLiteDatabase db = getWritableDatabase();
		for (ChallengeInfo c : list) {
			ContentValues v = new ContentValues();
			v.put("battleid", c.getBattleId());
			v.put("name", c.getName());
			v.put("award", c.getAward());
			v.put("owner", c.getOwner());
			v.put("cost", c.getCost());
			v.put("createtime", c.getCreatetime());
			v.put("state", c.getState());
			v.put("isover", c.getIsover());
			v.put("iswin", c.getIsWin());
			v.put("readed", c.getReaded());
			v.put("isclick", c.getIsclick());
			// CONFLICT_IGNORE keeps an existing row whole: reloading a challenge that was already
			// marked read or clicked does not reset those flags.
			db.insertWithOnConflict(BATTLE, null, v, SQLiteDatabase.CONFLICT_IGNORE);
		}
	}

	/**
	 * A raw List whose elements are ChallengeInfo objects, newest first by createtime text.
	 */
	public synchronized List queryBattleHistory() {
		List list = new ArrayList();
		Cursor c = getReadableDatabase().query(BATTLE, null, null, null, null, null, "createtime DESC");
		while (c.moveToNext()) {
			ChallengeInfo info = new ChallengeInfo();
			info.setBattleId(c.getString(c.getColumnIndex("battleid")));
			info.setName(c.getString(c.getColumnIndex("name")));
			info.setAward(c.getString(c.getColumnIndex("award")));
			info.setOwner(c.getString(c.getColumnIndex("owner")));
			info.setCost(c.getString(c.getColumnIndex("cost")));
			info.setCreatetime(c.getString(c.getColumnIndex("createtime")));
			info.setState(c.getString(c.getColumnIndex("state")));
			info.setIsover(c.getString(c.getColumnIndex("isover")));
			info.setIsWin(c.getString(c.getColumnIndex("iswin")));
			info.setReaded(c.getString(c.getColumnIndex("readed")));
			info.setIsclick(c.getString(c.getColumnIndex("isclick")));
			list.add(info);
		}
		c.close();
		return list;
	}

	/**
	 * The read and clicked flags of the challenge whose battle id is args[0].
	 */
	public synchronized void modify(ChallengeInfo info, String[] args) {
		ContentValues v = new ContentValues();
		v.put("readed", info.getReaded());
		v.put("isclick", info.getIsclick());
		// args must hold exactly one value, bound to the single "?"; when no row has that
		// battleid, nothing changes.
		getWritableDatabase().update(BATTLE, v, "battleid = ?", args);
	}

	/**
	 * The battle ids that have contestants stored; null when there are none, ["error"] when the
	 * store can't be read.
	 */
	public synchronized List queryBattleHistoryDetailsBattleId() {
		List ids = new ArrayList();
		try {
			// The first argument true makes the query DISTINCT, so each battle id appears once
			// however many contestants it has.
			Cursor c = getReadableDatabase().query(true, DETAILS, new String[] { "battleid" },
					null, null, null, null, null, null);
			while (c.moveToNext()) {
				ids.add(c.getString(0));
			}
			c.close();
		} catch (RuntimeException e) {
			e.printStackTrace();
			ids.clear();
			ids.add("error");
		}
		// Callers must handle three results: null, the ["error"] marker, or the real ids.
		return ids.isEmpty() ? null : ids;
	}

	public synchronized void insertBattleHistoryDetails(List<ContestantListItem> list) {
		SQLiteDatabase db = getWritableDatabase();
		for (ContestantListItem item : list) {
			ContentValues v = new ContentValues();
			v.put("battleid", item.getBattleid());
			v.put("uid", item.getUid());
			v.put("nickname", item.getNickname());
			v.put("sex", item.getSex());
			v.put("imgurl", item.getImgurl());
			v.put("isapplybattle", item.getIsapplybattle());
			db.insert(DETAILS, null, v);
		}
	}

	/**
	 * The nested insertBattleHistoryDetails call is synchronized on the same instance and the lock
	 * is reentrant, so other threads cannot run between the delete and the insert.
	 */
	public synchronized void updateBattleHistoryDetails(String battleId, List list) {
		getWritableDatabase().delete(DETAILS, "battleid = ?", new String[] { battleId });
		insertBattleHistoryDetails(list);
	}

	public synchronized int queryBattleHistoryReadedCount() {
		return count(BATTLE);
	}

	public synchronized int queryGuessHistoryReadedCount() {
		return count("guesshistory");
	}

	/**
	 * Not synchronized itself; both callers already hold the lock.
	 */
	private int count(String table) {
		Cursor c = getReadableDatabase().query(table, new String[] { "COUNT(*)" }, "readed = ?",
				new String[] { ChallengeInfo.READED }, null, null, null);
		// COUNT(*) always yields exactly one row, so moveToFirst succeeds and an empty table gives
		// 0.
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}
}
