/*
 * Static data access for the record table named by DbHelper.recordTableName, mapping full rows to
 * AccountRecord and aggregate rows to BillRecord. Each query builds its SQL by concatenating the
 * arguments and runs it through rawQuery. It then reads rows with readBill via readList, or reads
 * aggregate columns by position, and closes the cursor. Every method tolerates a null database by
 * returning null, returning -1 or doing nothing. Date ranges compare the packed MDate that
 * insert and updateBill recompute before writing. queryUnsynced and markUploaded together act
 * as a queue: a row keeps being picked until its IsUp becomes 1.
 */
package pelmebex.so.com.android.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class RecordDao {

	static String TAG = RecordDao.class.getName();

	// 得到未上传的记录
	public static ArrayList queryUnsynced(SQLiteDatabase database) {
		ArrayList list = null;
		if (database != null) {
			Cursor cursor = database.rawQuery(" select  * from "
					+ DbHelper.recordTableName
					+ " where IsUp<1  order by MYear asc,MMonth asc,MDate asc,MTime asc LIMIT 0,20",
					null);
			list = readList(cursor);
		}
		return list;
	}

	// 根据日子得到所有记录
	public static ArrayList getRecords(SQLiteDatabase database, int sdate, int edate) {

		ArrayList list = null;
		if (database != null) {
			Cursor cursor = database.rawQuery("select * from " + DbHelper.recordTableName
							+ " where MDate>=" + sdate + " and  MDate<=" + edate
							+ " order by MYear asc,MMonth asc,MDate asc,MTime ",
					null);
			list = readList(cursor);
		}
		return list;
	}

	// 根据日子和类型得到所有记录
	public static ArrayList getRecordsByType(SQLiteDatabase database, int type,
												  int sdate, int edate) {
		ArrayList list = null;
		if (database != null) {
			Cursor cursor = database.rawQuery("select * from " + DbHelper.recordTableName
							+ " where Type = " + type
							+ " and MDate>=" + sdate + " and MDate<=" + edate
							+ " order by MYear asc,MMonth asc,MDate asc,MTime ",
					null);
			list = readList(cursor);
		}
		return list;
	}

    //根据大类 类型 日期 得到所有记录
	public static ArrayList queryByClass(SQLiteDatabase database,int classId, int type, int sdate,
													int edate) {

		ArrayList list = null;
		if (database != null) {
			Cursor cursor = database.rawQuery("select * from " + DbHelper.recordTableName
							+ " where ClassID = " + classId + "  and Type = " + type + " and MDate>=" + sdate + " and MDate<=" + edate
							+ " order by MYear asc,MMonth asc,MDate asc,MTime ",
					null);
			list = readList(cursor);
		}
		return list;
	}

	// 根据月份得到所有记录
	public static ArrayList queryByYearAndMonth(SQLiteDatabase database, int year,
												int month) {
		ArrayList list = null;
		if (database != null) {
			Cursor cursor = database.rawQuery("select * from " + DbHelper.recordTableName
							+ " where MYear=" + year + "  and MMonth=" + month
							+ " order by MYear asc,MMonth asc,MDate asc,MTime",
					null);

			list = readList(cursor);
		}
		return list;
	}


	// 根据类型和日期得到所有记录
	public static ArrayList queryByTypeAndDay(SQLiteDatabase database, int type,
			int mDate) {
		ArrayList list = null;
		if (database != null) {
			Cursor cursor = database
					.rawQuery(
							"select * from "
									+ DbHelper.recordTableName
									+ " where MDate=" + mDate + "  and Type="
									+ type
									+ " order by MYear asc,MMonth asc,MDate asc,MTime",
							null);

			list = readList(cursor);
		}
		return list;
	}

	// 根据MID得到记录
	public static AccountRecord findById(int MID, SQLiteDatabase database) {
         AccountRecord billRecord = null;
		if (database != null) {
			Cursor cursor = database.rawQuery("select * from  "
					+ DbHelper.recordTableName + "  where MID =" + MID
					+ " ", null);

			if (cursor != null) {
				if (cursor.moveToNext()) {
					billRecord = readBill(cursor);
				}
				cursor.close();
			}
		}
		return billRecord;
	}

    //统计某类型的总收或总支
	public static ArrayList sumByType(SQLiteDatabase database) {
		ArrayList list = null;
		if (database != null) {
			Cursor cursor = database.rawQuery("select Type,sum(Money)  from "
					+ DbHelper.recordTableName + "  group by Type ", null);
			list = new ArrayList();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					BillRecord billRecord = new BillRecord();
					billRecord.type = "" + cursor.getInt(0);
					billRecord.amount = cursor.getInt(1);
					list.add(0, billRecord);
				}
				cursor.close();
			}
		}

		return list;
	}

	//统计某类型某日期的总收或总支
	public static ArrayList queryMonth(SQLiteDatabase database,
			int year, int month) {
		ArrayList list = null;
		if (database != null) {
			Cursor cursor = database.rawQuery(
					"select Type,sum(Money)  from "
							+ DbHelper.recordTableName + " where MYear="
							+ year + " and MMonth=" + month + " group by Type ",
					null);
			list = new ArrayList();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					BillRecord billRecord = new BillRecord();
					billRecord.type = "" + cursor.getInt(0);
					billRecord.amount = cursor.getInt(1);
					list.add(0, billRecord);
				}
				cursor.close();
			}
		}

		return list;
	}

	//统计某日期内的总收或总支
	public static ArrayList queryRange(SQLiteDatabase database,
			int sdate, int edate) {
		ArrayList list = null;
		if (database != null) {
			String where = "  MDate>=" + sdate + " and MDate<=" + edate + " ";
			Cursor cursor = database.rawQuery(
					"select Type,sum(Money)  from " + DbHelper.recordTableName
							+ " where " + where + " group by Type ", null);
			list = new ArrayList();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					BillRecord billRecord = new BillRecord();
					billRecord.type = "" + cursor.getInt(0);
					billRecord.amount = cursor.getInt(1);
					list.add(0, billRecord);
				}
				cursor.close();
			}
		}

		return list;
	}

	// 统计日期范围内某类型按小类(type为0)或大类分组的总额
	public static ArrayList statByClass(SQLiteDatabase database,
			int type, int startYear, int startMonth, int startDay, int endYear,
			int endMonth, int endDay) {
		ArrayList list = null;
		if (database != null) {
			// Packs the parts into day numbers. For example, startYear 7, startMonth 2, startDay 3
			// gives 7*10000+2*100+3 = 70203, which is then compared with MDate.
			int sDate = startYear * 10000 + startMonth * 100 + startDay;
			int eDate = endYear * 10000 + endMonth * 100 + endDay;
			if (database != null) {
				String where = " and MDate>=" + sDate + " and MDate<=" + eDate
						+ " ";
				Cursor cursor = null;
				if (type == 0)
					cursor = database
							.rawQuery(
									"select TypeID,sum(Money) as num  from "
											+ DbHelper.recordTableName
											+ " where Type="
											+ type
											+ " "
											+ where
											+ " group by TypeID order by num desc ",
									null);
				else
					cursor = database
							.rawQuery(
									"select ClassID,sum(Money)  as num from "
											+ DbHelper.recordTableName
											+ " where Type="
											+ type
											+ " "
											+ where
											+ " group by ClassID order by num desc",
									null);
				list = new ArrayList();
				if (cursor != null) {
					while (cursor.moveToNext()) {
						BillRecord billRecord = new BillRecord();
						billRecord.classId = cursor.getInt(0);
						billRecord.amount = cursor.getInt(1);
						// classId receives the TypeID or ClassID and amount the total. The SQL sorts
						// totals in descending order and add(0) reverses that, so the list ends up
						// with the smallest total first.
						list.add(0, billRecord);
					}
					cursor.close();
				}

			}
		}

		return list;
	}

    //统计某大类和类型的总收或总支
	public static ArrayList sumByClass(SQLiteDatabase database,
			int classId, int type) {
		ArrayList list = null;
		if (database != null) {
			Cursor cursor = database.rawQuery("select sum(Money)  from "
					+ DbHelper.recordTableName + " where ClassID=" + classId
					+ " and Type= " + type + " ", null);
			list = new ArrayList();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					BillRecord billRecord = new BillRecord();
					billRecord.amount = cursor.getInt(0);
					list.add(0, billRecord);
				}
				cursor.close();
			}
		}

		return list;
	}

    //统计某账户和类型的总收或总支
	public static ArrayList sumByAccount(SQLiteDatabase database,
			int accountId, int type) {
		ArrayList list = null;
		if (database != null) {
			Cursor cursor = database.rawQuery("select sum(Money)  from "
					+ DbHelper.recordTableName + " where AccountID=" + accountId
					+ " and Type= " + type + " ", null);
			list = new ArrayList();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					BillRecord billRecord = new BillRecord();
					billRecord.amount = cursor.getInt(0);
					list.add(0, billRecord);
				}
				cursor.close();
			}
		}

		return list;
	}

    //统计某账户的总支
	public static ArrayList sumOutgoingByAccount(SQLiteDatabase database,
			                                      int accountOutId) {
		ArrayList list = null;
		if (database != null) {
			Cursor cursor = database.rawQuery("select sum(Money)  from "
					+ DbHelper.recordTableName + " where AccountOutID="
					+ accountOutId + " and Type= 2 ", null);

			list = new ArrayList();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					BillRecord billRecord = new BillRecord();
					billRecord.amount = cursor.getInt(0);
					list.add(0, billRecord);
				}
				cursor.close();
			}
		}

		return list;
	}

    //根据id标记为已上传
	public static void markUploaded(int MID, SQLiteDatabase database) {
		if (database != null) {
			database.execSQL(" update " + DbHelper.recordTableName
					+ " set IsUp=1 where MID=" + MID);
		}
	}

	// 根据id删除
	public static void deleteById(SQLiteDatabase database, int MID) {
		if (database != null) {
			try {
				database.execSQL(" delete from   " + DbHelper.recordTableName
						+ " where MID = " + MID + " ");
			} catch (Exception e) {
				Log.e(TAG, "delet  is error ");
			}
		}
	}

	// 保存记录
	public static void insert(AccountRecord billRecord, SQLiteDatabase database) {
		if (database != null) {
			Cursor cursor = database.rawQuery("select * from  " + DbHelper.recordTableName + "  where MID = " + billRecord.mid,null);
			if (cursor != null && cursor.moveToNext()) {
				cursor.close();
				updateBill(billRecord, database);
			} else {
				// A month or day out of range is forced to 1 before packing. For example, year 7,
				// month 13, day 0 gives 7*10000+1*100+1 = 70101. The passed record is changed in
				// place, and any incoming date is overwritten.
				if (billRecord.month > 12 || billRecord.month <= 0)
					billRecord.month = 1;
				if (billRecord.day > 31 || billRecord.day <=0)
					billRecord.day = 1;
				billRecord.date =  billRecord.year*10000+billRecord.month*100+billRecord.day;
				// The order must match the column list one for one: 34 values for 34 placeholders,
				// with mid last. isUp is stored as given, so a new record left at 0 joins the
				// upload queue.
				Object[] values = new Object[] {
						// 模型本身

						billRecord.mno,
						billRecord.flag,
						billRecord.type, billRecord.classId, billRecord.className,
						billRecord.typeId, billRecord.typeName,

						// 基本信息
						billRecord.title, billRecord.info, billRecord.remark,

						// 时间信息
						billRecord.year, billRecord.month, billRecord.week,
						billRecord.date, billRecord.time,

						// 功能性信息
						billRecord.money, billRecord.payTypeId, billRecord.accountId,
						billRecord.payOutTypeId, billRecord.accountOutId,
                        billRecord.friendId,
						billRecord.status, billRecord.isUp,

						billRecord.statType, 		billRecord.productId, billRecord.productName,
						billRecord.yuanSuanId, billRecord.yuanSuanName,billRecord.day,
						billRecord.accountName, billRecord.accountOutName,
						billRecord.payTypeName, billRecord.payOutTypeName,
						billRecord.mid // where

				};
				// Values are passed through execSQL's bind-argument form here, unlike the
				// concatenated queries elsewhere in this class.
				database.execSQL("insert into  " + DbHelper.recordTableName
						+ "  (MNO,Flag ," +
						"Type ,ClassID ,ClassName ,TypeID ,TypeName,"
									+ "Title ,Info ,Remark ,MYear , MMonth , MWeek , MDate,MTime ,"
									+ "Money ,PayTypeID ,AccountID ,PayOutTypeID ,AccountOutID,"
									+ "FriendID ,Status ,IsUp ,StatType,ProductID ,ProductName ,"
									+ "YuanSuanID ,YuanSuanName,MDay,AccountName,AccountOutName,PayTypeName,PayOutTypeName,MID "
									+   ") values ("
									+ "?,?,?,?,?,?,?,?,?,?,"
									+ "?,?,?,?,?,?,?,?,?,?,"
									+ "?,?,?,?,?,?,?,?,?,?,"
									+ "?,?,?,?"
									+ ")", values);

				Log.i(TAG, "insert  success");
				if (cursor != null)
					cursor.close();

			}
		}

	}

	// 更新记录
	public static void updateBill(AccountRecord billRecord,
			SQLiteDatabase database) {
		if (database != null) {
			Cursor cursor = database.rawQuery("select * from  "
					+ DbHelper.recordTableName + "  where MID = "
					+ billRecord.mid, null);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					if (billRecord.month > 12 || billRecord.month <= 0)
						billRecord.month = 1;
					if (billRecord.day > 31 || billRecord.day <=0)
						billRecord.day = 1;
					billRecord.date =  billRecord.year*10000+billRecord.month*100+billRecord.day;
					// The same 34 values as the insert: the first 33 follow the SET list in order
					// and mid binds the WHERE placeholder. IsUp is overwritten from the record, so
					// saving a record whose isUp is 0 puts it back in the upload queue.
					Object[] values = new Object[] {
							// 模型本身

							billRecord.mno,
							billRecord.flag,
							billRecord.type, billRecord.classId,
							billRecord.className,
							billRecord.typeId, billRecord.typeName,

							// 基本信息
							billRecord.title, billRecord.info, billRecord.remark,
                            // 时间信息
							billRecord.year, billRecord.month, billRecord.week,
							billRecord.date, billRecord.time,

							// 功能性信息
							billRecord.money, billRecord.payTypeId,
							billRecord.accountId, billRecord.payOutTypeId,
							billRecord.accountOutId,
							billRecord.friendId,
							billRecord.status, billRecord.isUp,

							billRecord.statType, billRecord.productId,
							billRecord.productName, billRecord.yuanSuanId,
							billRecord.yuanSuanName,billRecord.day,
							billRecord.accountName, billRecord.accountOutName,
							billRecord.payTypeName, billRecord.payOutTypeName,
							billRecord.mid // where

					};
					database.execSQL(
							"update  "
									+ DbHelper.recordTableName
									+ "  set MNO=?,Flag=? "
									+ ",Type=? ,ClassID=? ,ClassName=? "
									+ ",TypeID=? ,TypeName=?" + ",Title=? ,Info=?"
									+ ",Remark=? ,MYear=? "
									+ ", MMonth=? , MWeek=? , MDate=?"
									+ ",MTime=? ,Money=? "
									+ ",PayTypeID=? ,AccountID=? "
									+ ",PayOutTypeID=? ,AccountOutID=?"
									+ ",FriendID=? "
									+ ",Status=? ,IsUp=? ,StatType=?"
									+ ",ProductID=? ,ProductName=? "
									+ ",YuanSuanID=? ,YuanSuanName=?,MDay=?,AccountName=?,AccountOutName=?,PayTypeName=?,PayOutTypeName=?"
									+ " where MID=? ", values);

					Log.e(TAG, "insert update success");
				}
				cursor.close();
			}
		}

	}

	// 读取一条记录
	private static AccountRecord readBill(Cursor cursor) {

		AccountRecord bill = new AccountRecord();
		bill.mid = cursor.getInt(cursor.getColumnIndex("MID"));
		bill.title = cursor.getString(cursor.getColumnIndex("Title"));
		bill.remark = cursor.getString(cursor.getColumnIndex("Remark"));
		bill.info = cursor.getString(cursor.getColumnIndex("Info"));
		bill.type = cursor.getInt(cursor.getColumnIndex("Type"));
		bill.flag = cursor.getInt(cursor.getColumnIndex("Flag"));
		bill.status = cursor.getInt(cursor.getColumnIndex("Status"));

		bill.accountId = cursor.getInt(cursor.getColumnIndex("AccountID"));
		bill.accountOutId  = cursor.getInt(cursor.getColumnIndex("AccountOutID"));
		bill.mno = cursor.getString(cursor.getColumnIndex("MNO"));
		bill.money = cursor.getInt(cursor.getColumnIndex("Money"));
		bill.classId = cursor.getInt(cursor.getColumnIndex("ClassID"));
		bill.className = cursor.getString(cursor.getColumnIndex("ClassName"));
		bill.isUp = cursor.getInt(cursor.getColumnIndex("IsUp"));
		bill.typeId = cursor.getInt(cursor.getColumnIndex("TypeID"));
		bill.typeName = cursor.getString(cursor.getColumnIndex("TypeName"));
		bill.friendId = cursor.getInt(cursor.getColumnIndex("FriendID"));

		bill.date = cursor.getInt(cursor.getColumnIndex("MDate"));
		bill.month = cursor.getInt(cursor.getColumnIndex("MMonth"));
		bill.time = cursor.getInt(cursor.getColumnIndex("MTime"));
		bill.week = cursor.getInt(cursor.getColumnIndex("MWeek"));
		bill.year= cursor.getInt(cursor.getColumnIndex("MYear"));
		bill.payTypeId = cursor.getInt(cursor.getColumnIndex("PayTypeID"));
		bill.payOutTypeId  = cursor.getInt(cursor.getColumnIndex("PayOutTypeID"));
		bill.productId = cursor.getInt(cursor.getColumnIndex("ProductID"));
		bill.productName = cursor.getString(cursor.getColumnIndex("ProductName"));
		bill.statType = cursor.getInt(cursor.getColumnIndex("StatType"));
		bill.yuanSuanId = cursor.getInt(cursor.getColumnIndex("YuanSuanID"));
		bill.yuanSuanName = cursor.getString(cursor.getColumnIndex("YuanSuanName"));
		bill.day = cursor.getInt(cursor.getColumnIndex("MDay"));

		bill.accountName = cursor.getString(cursor.getColumnIndex("AccountName"));
		bill.accountOutName = cursor.getString(cursor.getColumnIndex("AccountOutName"));
		bill.payTypeName = cursor.getString(cursor.getColumnIndex("PayTypeName"));
		bill.payOutTypeName = cursor.getString(cursor.getColumnIndex("PayOutTypeName"));

		return bill;
	}

	// 读取列表
	private static ArrayList readList(Cursor cursor) {
		ArrayList list = new ArrayList();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				list.add(0, readBill(cursor));
			}
			cursor.close();
		}
		return list;
	}

    //查询所有记录
	public static ArrayList queryAll(SQLiteDatabase database) {
		ArrayList list = null;
		if (database != null) {
			Cursor cursor = database.rawQuery("select * from "
					+ DbHelper.recordTableName + " ", null);
			list = readList(cursor);
		}
		return list;
	}

	// 取得下一个可用的MID(最大id加一)
	public static int nextId(SQLiteDatabase database) {

		if (database == null)
			return -1;
		Cursor cursor = database.rawQuery(
				"select max(MID) from " + DbHelper.recordTableName + " ", null);
		if (cursor != null) {
			int max = 0;
			if (cursor.moveToNext()) {
				max = cursor.getInt(0);
				if (max < 0)
					max = 0;
				max++;
			} else
				max = 1;
			cursor.close();
			return max;
		}
		return 1;
	}
}
