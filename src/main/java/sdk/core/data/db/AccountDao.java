/*
 * Stores saved accounts in a single SQLite table keyed by uid. Its rows are written and read
 * through static methods that reach the database via db(). db() creates the helper lazily against
 * the app context and rebuilds it when that context changes. save replaces any row with the same
 * uid and stamps the current time, and every query orders by that stamp, so the newest login comes
 * first.
 */
package sdk.core.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talvemex.fqgamesdk.utils.AppUtils;

/**
 * 本机保存的已登录账号（SQLite，一张表，字段同 AccountInfo），按 uid 覆盖，最新的在前。
 */
public class AccountDao extends SQLiteOpenHelper {
    static final String TABLE = "account";
    private static AccountDao instance;
    /**
     * Kept so db() can tell when AppUtils returns a different application context.
     */
    private final Context context;

    private AccountDao(Context context) {
        super(context, "fq_account.db", null, 1);
        this.context = context;
    }

    private static synchronized SQLiteDatabase db() {
        if (instance == null || instance.context != AppUtils.getAppContext()) {
            instance = new AccountDao(AppUtils.getAppContext());
        }
        // Requested on every call, but SQLiteOpenHelper keeps the open connection, so only the
        // first call opens the file.
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (uid TEXT PRIMARY KEY, account TEXT, pwd TEXT, token TEXT, "
                + "loginType TEXT, phone TEXT, timestamp INTEGER)");
    }

    /**
     * With the version fixed at 1 there is nothing to migrate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 保存登录成功的账号，同一 uid 覆盖旧记录并成为最新一条
     */
    public static void save(String uid, String account, String pwd, String token, String loginType, String phone) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("account", account);
        values.put("pwd", pwd);
        values.put("token", token);
        values.put("loginType", loginType);
        values.put("phone", phone);
        values.put("timestamp", System.currentTimeMillis());
        // CONFLICT_REPLACE deletes the old row for this uid and inserts a new one, so both the
        // timestamp and the rowid become the newest.
        db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 全部账号，最近登录的在第一行
     */
    public static Cursor queryAll() {
        // rowid breaks ties when two saves land in the same millisecond.
        return db().query(TABLE, null, null, null, null, null, "timestamp DESC, rowid DESC");
    }

    public static Cursor queryAccounts() {
        // Same rows and order as queryAll.
        return queryAll();
    }

    public static Cursor queryAccount(String account) {
        return db().query(TABLE, null, "account = ?", new String[]{account}, null, null, "timestamp DESC, rowid DESC");
    }

    public static int delete(String where, String[] args) {
        // The caller supplies the raw WHERE clause and its arguments. A null where deletes every
        // row, and the count removed is returned.
        return db().delete(TABLE, where, args);
    }
}
