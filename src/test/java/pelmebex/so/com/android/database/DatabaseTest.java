package pelmebex.so.com.android.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.TreeSet;

import org.junit.Test;

import pelmebex.so.com.android.AppTestBase;

public class DatabaseTest extends AppTestBase {

	@Test
	public void opensWithItsEightTablesOnlyForThisPackage() {
		SQLiteDatabase db = DbHelper.getDatabase(app);
		TreeSet<String> tables = new TreeSet<String>();
		Cursor c = db.rawQuery("select name from sqlite_master where type='table' and name like 'u_%'", null);
		while (c.moveToNext()) {
			tables.add(c.getString(0));
		}
		c.close();
		assertEquals("[u_accountClassInfo, u_accountFriendInfo, u_accountPayAccountInfo, u_accountPayTypeInfo, "
				+ "u_accountRecordInfo, u_accountTypeInfo, u_clockInfo, u_musicInfo]", tables.toString());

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
		save(db, 0, 1250, 2024, 10, 5);
		save(db, 1, 5000, 2024, 10, 31);
		save(db, 0, 700, 2024, 11, 1);

		AccountRecord back = RecordDao.findById(1, db);
		assertEquals(1250, back.money);
		assertEquals(20241005, back.date);

		ArrayList<BillRecord> sums = RecordDao.queryRange(db, 20241001, 20241031);
		assertEquals(2, sums.size());
		for (BillRecord sum : sums) {
			assertEquals(sum.type.equals("0") ? 1250 : 5000, sum.amount);
		}
		ArrayList<BillRecord> month = RecordDao.queryMonth(db, 2024, 11);
		assertEquals(1, month.size());
		assertEquals(700, month.get(0).amount);
	}

	private static void save(SQLiteDatabase db, int type, int money, int year, int month, int day) {
		AccountRecord r = new AccountRecord();
		r.mid = RecordDao.getMaxMid(db);
		r.type = type;
		r.money = money;
		r.year = year;
		r.month = month;
		r.day = day;
		RecordDao.insert(r, db);
	}
}
