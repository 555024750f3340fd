/*
 * Stores and reads per-product SMS payment lines in the operator tables of tompay.db. saveSmsInfo
 * replaces one product's rows with a batch's items, loadSmsInfo and querySmsInfo rebuild a batch
 * from those rows, and deleteSmsInfo removes them. Each call opens a fresh database, begins a
 * transaction and ends it through closeDatabase, so only calls that reach setTransactionSuccessful
 * keep their changes. The two writers synchronize on DB_LOCK; the readers do not.
 */
package com.norvavel.pkgame.pay.utlis;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.norvavel.pkgame.pay.TomPay;
import com.norvavel.pkgame.pay.sms.SmsBatch;
import com.norvavel.pkgame.pay.sms.SmsPayMessage;

import java.io.File;
import java.util.List;

public abstract class SmsDatabase {

    /**
     * PayDatabaseHelper reads this as the schema version each time a helper is built.
     */
    static int DB_VERSION = 1;

    private final static String DB_NAME = "tompay.db";

    /**
     * Zero-length array used as the monitor by saveSmsInfo and deleteSmsInfo.
     */
    protected final static byte[] DB_LOCK = new byte[0];

    /**
     * Fills the caller's batch from rows whose toolpayid equals paramid. Returns true only when at
     * least one row was read. If no row matches, or on any exception, it returns false, though
     * after an exception mid-loop the item list may already be cleared or partly filled.
     */
    public static Boolean loadSmsInfo(Context context, final SmsBatch smsbatch, String tableName, String paramid) {
        SQLiteDatabase db = null;
        Boolean flag = false;
        Cursor cur = null;
        try {
            try {
                db = openDatabase(context);
                // The transaction is never marked successful, so closeDatabase rolls it back; only
                // a read happens inside it.
                db.beginTransaction();
                List<SmsPayMessage> listsms = smsbatch.getItems();
                String keywords = "";
                // The expression paramid + "" turns a null id into the text "null" rather than a
                // null bind argument.
                cur = db.rawQuery("SELECT * FROM " + tableName +
                        " WHERE toolpayid =? ",
                        new String[]{paramid + ""});
                if (cur == null) {
                    flag = false;
                } else if (cur.getCount() == 0) {
                    flag = false;
                } else {
                    if (listsms != null) {
                        // Existing items are cleared only after a match is known, so a miss keeps
                        // the caller's old list.
                        listsms.clear();
                    }
                    // Each row adds one SmsPayMessage. keywords is overwritten on each row, so the
                    // description ends up as the last row's value.
                    for (; cur.moveToNext(); ) {
                        String content = cur.getString(cur.getColumnIndex("mcontent"));
                        String address = cur.getString(cur.getColumnIndex("madress"));
                        String price = cur.getString(cur.getColumnIndex("mprice"));
                        String business = cur.getString(cur.getColumnIndex("business"));
                        listsms.add(new SmsPayMessage(content, address, price, business));

                        cur.getString(cur.getColumnIndex("toolname"));
                        cur.getInt(cur.getColumnIndex("toolprice"));
                        cur.getString(cur.getColumnIndex("toolpayid"));

                        keywords = cur.getString(cur.getColumnIndex("keywords"));

                    }
                    // Title, amount and product id come from the current TomPay state, not from
                    // the rows.
                    smsbatch.setTitle(TomPay.getInstance().getProductName());
                    smsbatch.setAmount(TomPay.getInstance().getPayAmount());
                    smsbatch.setProductId(TomPay.getInstance().getPayId());
                    smsbatch.setDescription(keywords);
                    smsbatch.setItems(listsms);
                    smsbatch.setEnabled(false);

                    flag = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                flag = false;
            }
            return flag;
        } finally {
            if (cur != null) {
                cur.close();
            }
            closeDatabase(db);
        }
    }

    //保存短信信息
    public static void saveSmsInfo(Context context, final SmsBatch smsbatch, String tableName) {
        // Holding DB_LOCK keeps a save and a delete from interleaving their statements when both
        // are called through this class.
        synchronized (DB_LOCK) {
            SQLiteDatabase db = null;
            try {
                db = openDatabase(context);
                db.beginTransaction();

                List<SmsPayMessage> listsms = smsbatch.getItems();

                // Old rows for the product are deleted first, so a save replaces rather than
                // appends. If any insert throws, the delete is also rolled back, because
                // setTransactionSuccessful is never reached.
                db.execSQL("DELETE FROM " + tableName + " WHERE toolpayid = ?",
                        new Object[]{String.valueOf(smsbatch.getProductId())});

                SQLiteStatement stStatement = null;
                // The insert is compiled once, for the first item, and rebound for each later one.
                // An empty item list compiles nothing and commits only the delete.
                for (int i = 0; i < listsms.size(); i++) {
                    if (stStatement == null) {
                        stStatement = db.compileStatement("INSERT INTO " + tableName +
                                "(toolname,toolpayid,toolprice,madress,mcontent,mprice,business,keywords) VALUES (?,?,?,?,?,?,?,?)");
                    }
                    stStatement.bindString(1, String.valueOf(smsbatch.getTitle()));
                    stStatement.bindString(2, String.valueOf(smsbatch.getProductId()));
                    // Every column is bound with String.valueOf, so a null field is stored as the
                    // text "null", and the INTEGER columns toolprice and mprice receive string
                    // bindings.
                    stStatement.bindString(3, String.valueOf(smsbatch.getAmount()));
                    stStatement.bindString(4, String.valueOf(listsms.get(i).getPhone()));
                    stStatement.bindString(5, String.valueOf(listsms.get(i).getContent()));
                    stStatement.bindString(6, String.valueOf(listsms.get(i).getSpCode()));
                    stStatement.bindString(7, String.valueOf(listsms.get(i).getFeeCode()));
                    stStatement.bindString(8, String.valueOf(smsbatch.getDescription()));
                    stStatement.executeInsert();
                }
                if (stStatement != null) {
                    stStatement.close();
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase(db);
            }
        }
    }

    //根据计费点查询短信信息
    public static SmsBatch querySmsInfo(Context context, String tableName, String paramid) {
        Cursor cur = null;
        SQLiteDatabase db = null;
        // Unlike loadSmsInfo, this builds a new batch and returns it even when no row matches,
        // with no items added and a null description. It returns null if the cursor is null or the
        // database fails to open; after a later exception it returns the batch as far as it got.
        SmsBatch smsbatch = null;
        try {
            db = openDatabase(context);
            db.beginTransaction();
            smsbatch = new SmsBatch();
            String keywords = null;
            List<SmsPayMessage> listsms = smsbatch.getItems();
            cur = db.rawQuery("SELECT * FROM " + tableName +
                    " WHERE toolpayid =? ",
                    new String[]{paramid + ""});
            if (cur == null) {
                return null;
            } else {
                for (; cur.moveToNext(); ) {
                    String content = cur.getString(cur.getColumnIndex("mcontent"));
                    String address = cur.getString(cur.getColumnIndex("madress"));
                    String price = cur.getString(cur.getColumnIndex("mprice"));
                    String business = cur.getString(cur.getColumnIndex("business"));
                    listsms.add(new SmsPayMessage(content, address, price, business));

                    cur.getString(cur.getColumnIndex("toolname"));
                    cur.getInt(cur.getColumnIndex("toolprice"));
                    cur.getString(cur.getColumnIndex("toolpayid"));

                    keywords = cur.getString(cur.getColumnIndex("keywords"));

                }
                smsbatch.setTitle(TomPay.getInstance().getProductName());
                smsbatch.setAmount(TomPay.getInstance().getPayAmount());
                smsbatch.setProductId(TomPay.getInstance().getPayId());
                smsbatch.setDescription(keywords);
                smsbatch.setItems(listsms);
                smsbatch.setEnabled(false);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
            closeDatabase(db);
        }
        return smsbatch;
    }

    //删除短信信息
    public static void deleteSmsInfo(Context context, String paramid, String tableName) {
        synchronized (DB_LOCK) {
            SQLiteDatabase db = null;
            try {
                db = openDatabase(context);
                db.beginTransaction();
                db.execSQL("DELETE FROM " + tableName +
                        " WHERE toolpayid = ?", new Object[]{String.valueOf(paramid)});
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase(db);
            }
        }
    }


    //关闭数据库
    protected static void closeDatabase(SQLiteDatabase db) {
        // Ending an open transaction commits only if setTransactionSuccessful was called and
        // otherwise rolls back. None of the methods here call endTransaction themselves.
        if (db != null) {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.close();
        }
    }

    /**
     * Counts sqlite_master entries of type table with the trimmed name. Returns true only for a
     * positive count, and false for a null name or a failed query. The db is left open for the
     * caller.
     */
    public static boolean tableExists(String tableName, SQLiteDatabase db) {
        if (tableName != null) {
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("SELECT COUNT(1) AS c FROM sqlite_master WHERE type ='table' AND name =? ",
                        new String[]{tableName.trim()});
                if (cursor.moveToNext()) {
                    int count = cursor.getInt(0);
                    if (count > 0) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }
        }
        return false;
    }

    public static final void createDatabaseFile(Context context) {
        try {

            // Builds the databases folder under the app's data directory from the package name. It
            // creates an empty tompay.db there if none exists, and failures are only printed.
            String path = "/data/data/" + context.getPackageName() + "/databases/";

            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(path + DB_NAME);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepare to use the database. The caller still is required to call
     * {@link #closeDatabase(SQLiteDatabase)}
     */
    protected static SQLiteDatabase openDatabase(Context context) {
        // A new helper on each call means every open runs PayDatabaseHelper.onOpen and its table
        // check.
        SQLiteOpenHelper helper = new PayDatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        db.setLockingEnabled(false);
        return db;
    }

    /**
     * 返回运营商对应的数据库表名
     */
    public static String getTableName(int operator) {
        // Maps operators 1, 2 and 3 to their tables, and any other value falls back to the
        // operator-1 table. For example, getTableName(2) returns TABLE_CUCC and getTableName(0)
        // returns TABLE_CMCC.
        String tableName = PayDatabaseHelper.TABLE_CMCC;
        if (operator == 1) {
            tableName = PayDatabaseHelper.TABLE_CMCC;
        } else if (operator == 2) {
            tableName = PayDatabaseHelper.TABLE_CUCC;
        } else if (operator == 3) {
            tableName = PayDatabaseHelper.TABLE_CTCC;
        }
        return tableName;
    }
}
