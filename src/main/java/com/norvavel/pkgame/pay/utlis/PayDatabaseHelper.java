/*
 * Opens tompay.db and makes sure the SMS table for the current operator exists. Table creation
 * runs on create, on upgrade and on every open, and uses CREATE TABLE IF NOT EXISTS. A table
 * therefore appears the first time operator type 1, 2 or 3 is active, and existing tables and rows
 * are left alone. SmsDatabase builds a new helper on each openDatabase call.
 */
package com.norvavel.pkgame.pay.utlis;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.norvavel.pkgame.pay.TomPay;

/**
 * 数据库帮助类
 */
class PayDatabaseHelper extends SQLiteOpenHelper {

    /** 移动 短信信息 */
    public static final String TABLE_CMCC = "tompay_cmccinfo";
    /** 联通 短信信息 */
    public static final String TABLE_CUCC = "tompay_cuccinfo";
    /** 电信 短信信息 */
    public static final String TABLE_CTCC = "tompay_ctccinfo";

    public PayDatabaseHelper(Context context) {
        // The version is read from SmsDatabase.DB_VERSION, a non-final static, so onUpgrade runs
        // only if that field is raised before a helper is built.
        super(context, "tompay.db", null, SmsDatabase.DB_VERSION);

    }

    private static void createTables(SQLiteDatabase db) {
        SQLiteStatement stStatement = null;
        // Only the current operator's table is created. Any operator type other than 1, 2 or 3
        // creates none, and queries on a missing table then throw inside SmsDatabase's catch
        // blocks.
        switch (TomPay.getInstance().getOperatorType()) {
            case 1:
                stStatement = db.compileStatement("CREATE TABLE IF NOT EXISTS " +
                        TABLE_CMCC +
                        "(id INTEGER PRIMARY KEY," +
                        "toolname TEXT, toolpayid TEXT, toolprice INTEGER," +
                        "madress TEXT,mcontent TEXT, mprice INTEGER, business TEXT, keywords TEXT)");
                stStatement.execute();
                break;
            case 2:
                stStatement = db.compileStatement("CREATE TABLE IF NOT EXISTS " +
                        TABLE_CUCC +
                        "(id INTEGER PRIMARY KEY," +
                        "toolname TEXT, toolpayid TEXT, toolprice INTEGER," +
                        "madress TEXT,mcontent TEXT, mprice INTEGER, business TEXT, keywords TEXT)");
                stStatement.execute();
                break;
            case 3:
                stStatement = db.compileStatement("CREATE TABLE IF NOT EXISTS " +
                        TABLE_CTCC +
                        "(id INTEGER PRIMARY KEY," +
                        "toolname TEXT, toolpayid TEXT, toolprice INTEGER," +
                        "madress TEXT,mcontent TEXT, mprice INTEGER, business TEXT, keywords TEXT)");
                stStatement.execute();
                break;

            default:
                break;
        }
        // The statement is closed once, after the switch; in the default case it stays null.
        if (stStatement != null) {
            stStatement.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createTables(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        createTables(db);
    }

}
