/*
 * Tests the app's SQLite helper and DAOs. The checks cover which u_ tables exist and when the
 * helper hands out a database at all. They also cover record round trips and the sums behind the
 * home summary, and upload and paging through a local server of text with quotes, backslashes and
 * line breaks. The last test checks that a friend's uploaded flag survives a read and save.
 */
package pelmebex.so.com.android.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.TreeSet;

import org.junit.Test;

import pelmebex.so.com.android.AppTestBase;
import pelmebex.so.com.android.user.AutoLoginTask;

public class DatabaseTest extends AppTestBase {

	@Test
	public void opensWithItsEightTablesOnlyForThisPackage() {
		SQLiteDatabase db = DbHelper.getDatabase(app);
		TreeSet<String> tables = new TreeSet<String>();
		// The names are collected in a `TreeSet`, so the comparison below sees them sorted
		// whatever order `sqlite_master` returns.
		Cursor c = db.rawQuery("select name from sqlite_master where type='table' and name like 'u_%'", null);
		while (c.moveToNext()) {
			tables.add(c.getString(0));
		}
		c.close();
		assertEquals("[u_accountClassInfo, u_accountFriendInfo, u_accountPayAccountInfo, u_accountPayTypeInfo, "
				+ "u_accountRecordInfo, u_accountTypeInfo, u_clockInfo, u_musicInfo]", tables.toString());

		// Closing first means the next `getDatabase` call opens again. A context reporting another
		// package name then gets null instead of a database.
		DbHelper.close();
		Context copy = new ContextWrapper(app) {
			@Override
			public String getPackageName() {
				return "other.app";
			}
		};
		assertNull(DbHelper.getDatabase(copy));
	}

	@Test
	public void recordRoundTripAndThePeriodSumsOfTheHomeSummary() {
		SQLiteDatabase db = DbHelper.getDatabase(app);
		// Ids come from `nextId` before each insert, so the three records get ids 1, 2 and 3.
		save(db, 0, 1250, 2024, 10, 5);
		save(db, 1, 5000, 2024, 10, 31);
		save(db, 0, 700, 2024, 11, 1);

		AccountRecord back = RecordDao.findById(1, db);
		assertEquals(1250, back.money);
		// The date reads back as yyyymmdd, e.g. 2024, 10, 5 gives 20241005.
		assertEquals(20241005, back.date);

		// The range includes its end date: the 5000 on 31 October counts and the 700 on 1 November
		// does not. That leaves one sum per type: type "0" 1250 and type "1" 5000.
		ArrayList<BillRecord> sums = RecordDao.queryRange(db, 20241001, 20241031);
		assertEquals(2, sums.size());
		for (BillRecord sum : sums) {
			assertEquals(sum.type.equals("0") ? 1250 : 5000, sum.amount);
		}
		// November holds only the 700 record, so one sum comes back.
		ArrayList<BillRecord> month = RecordDao.queryMonth(db, 2024, 11);
		assertEquals(1, month.size());
		assertEquals(700, month.get(0).amount);
	}

	@Test
	public void textWithQuotesBackslashesAndLineBreaksIsBackedUpAndPagedBackAsWritten() throws Exception {
		// Uploading needs the local server and a logged-in device.
		startServer();
		assertTrue(AutoLoginTask.loginDevice(app, "123456"));
		SQLiteDatabase db = DbHelper.getDatabase(app);
		String text = "他说\"好\" C:\\钱包\n第二行";
		save(db, 0, 300, 2024, 10, 5);
		AccountRecord r = RecordDao.findById(1, db);
		r.remark = text;
		// The remark is stored by inserting record 1 again under its existing id.
		RecordDao.insert(r, db);
		Category c = new Category();
		c.id = 1;
		c.name = text;
		CategoryDao.insert(c, db);
		SubCategory s = new SubCategory();
		s.id = 1;
		s.name = text;
		SubCategoryDao.insert(s, db);
		ClassGroup g = new ClassGroup();
		g.id = 1;
		g.name = text;
		ClassDao.insert(g, db);
		AccountClassRecord a = new AccountClassRecord();
		a.id = 1;
		a.name = text;
		AccountDao.insert(a, db);

		// Uploads everything pending. Page 0 of each kind is then read back, and its first item
		// must hold the text exactly as written.
		assertTrue(RecordPager.syncPending(app));
		assertEquals(text, ((AccountRecord) RecordPager.fetchRecordPage(app, 0).items.get(0)).remark);
		Category category = (Category) RecordPager.fetchCategoryPage(app, 0).items.get(0);
		assertEquals(text, category.name);
		assertEquals("", category.info);	// a null text goes up empty, not as the word null
		assertEquals(text, ((SubCategory) RecordPager.fetchSubCategoryPage(app, 0).items.get(0)).name);
		assertEquals(text, ((ClassGroup) RecordPager.fetchClassGroupPage(app, 0).items.get(0)).name);
		assertEquals(text, ((AccountClassRecord) RecordPager.fetchAccountPage(app, 0).items.get(0)).name);
	}

	@Test
	public void aFriendMarkedUploadedStaysUploadedWhenReadAndSavedBack() {
		SQLiteDatabase db = DbHelper.getDatabase(app);
		FriendRecord f = new FriendRecord();
		f.mid = 1;
		f.name = "我";
		FriendDao.insert(f, db);
		// After a friend is marked uploaded, reading it and inserting it again must not make it
		// pending, so no friend is left to sync.
		FriendDao.markUploaded(1, db);
		FriendDao.insert(FriendDao.queryById(1, db), db);
		assertEquals(0, FriendDao.queryUnsynced(db).size());
	}

	private static void save(SQLiteDatabase db, int type, int money, int year, int month, int day) {
		AccountRecord r = new AccountRecord();
		r.mid = RecordDao.nextId(db);
		r.type = type;
		r.money = money;
		r.year = year;
		r.month = month;
		r.day = day;
		RecordDao.insert(r, db);
	}
}
