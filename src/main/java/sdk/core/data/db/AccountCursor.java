/*
 * Wraps a Cursor returned by AccountDao and reads its current row into an AccountInfo.
 */
package sdk.core.data.db;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.talvemex.fqgamesdk.bean.AccountInfo;

/**
 * 把 AccountDao 查询结果的当前行读成 AccountInfo
 */
public class AccountCursor extends CursorWrapper {

    public AccountCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * The cursor must already sit on a row. Each column is looked up by name, so the names must
     * match the table that AccountDao creates.
     */
    public AccountInfo getAccountInfo() {
        return new AccountInfo(getString(getColumnIndex("uid")), getString(getColumnIndex("account")),
                getString(getColumnIndex("pwd")), getString(getColumnIndex("token")),
                getString(getColumnIndex("loginType")), getString(getColumnIndex("phone")),
                getLong(getColumnIndex("timestamp")));
    }
}
