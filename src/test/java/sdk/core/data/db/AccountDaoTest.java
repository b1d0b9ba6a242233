/*
 * Saves three accounts, two of them with uid u1, then checks the stored rows. There is one row per
 * uid, the later save of u1 replaces the earlier one, and queryAll lists the newest first.
 * queryAccount finds a row by account name, and delete removes rows matching a selection. Rows are
 * read through AccountCursor.
 */
package sdk.core.data.db;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.talvemex.fqgamesdk.bean.AccountInfo;

@RunWith(RobolectricTestRunner.class)
public class AccountDaoTest {

    /**
     * Moves to the given row and maps it; the result of moveToPosition is not checked, so an
     * out-of-range position is not caught here.
     */
    private static AccountInfo row(AccountCursor cursor, int position) {
        cursor.moveToPosition(position);
        return cursor.getAccountInfo();
    }

    @Test
    public void savesOneRowPerUidNewestFirstAndDeletes() throws Exception {
        AccountDao.save("u1", "alice", "p1", "t1", "1", null);
        // Keeps each save at least 2 ms after the previous one, so the newest-first order has no
        // ties.
        Thread.sleep(2);
        AccountDao.save("u2", "bob", "p2", "t2", "2", "13800000000");
        Thread.sleep(2);
        AccountDao.save("u1", "alice", "p1b", "t1b", "1", "13900000000");

        AccountCursor all = new AccountCursor(AccountDao.queryAll());
        // u1 was saved twice, so three saves give two rows, not three.
        assertEquals(2, all.getCount());
        // u1 comes first because its third save is the newest; token t1b and the phone number come
        // from that save, not the first one.
        AccountInfo first = row(all, 0);
        assertEquals("u1", first.getUid());
        assertEquals("t1b", first.getToken());
        assertEquals("13900000000", first.getPhone());
        assertEquals("u2", row(all, 1).getUid());
        all.close();

        assertEquals(1, AccountDao.queryAccount("bob").getCount());
        // delete returns the number of removed rows, here 1 for uid u1.
        assertEquals(1, AccountDao.delete("uid = ?", new String[]{"u1"}));
        AccountCursor left = new AccountCursor(AccountDao.queryAccounts());
        assertEquals(1, left.getCount());
        assertEquals("bob", row(left, 0).getAccount());
        left.close();
    }
}
