/*
 * Static helpers that store and query AlarmClock rows in the table named by
 * DbHelper.clockTableName, using a SQLiteDatabase passed in by the caller. With a null database,
 * each method does nothing or returns null, or -1 from nextId. Queries select whole rows and map
 * them through cursorToClock, and lists come from cursorToList in reverse cursor order. save and
 * update both derive timeCount from hour and minute before writing, and save hands ids that
 * already exist to update. Two columns act as flags across rows: MStatus counts a row as active at
 * 0 or more, and setCurrent sets MCurren to 1 on one row and to 0 on all others.
 */
package pelmebex.so.com.android.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import pelmebex.so.com.android.records.AlarmClock;

/**
 * @Description:  对 AlarmClock的向本地sqlite 存取实体类
 */
public final class ClockDao {
	static String tag = "ClockInfoManager";

	// Next free MId (max + 1), or -1 without a database.
	public static int nextId(SQLiteDatabase paramSQLiteDatabase) {
		int i = 1;
		int j = 1;
		if (paramSQLiteDatabase == null) {
			j = -1;
		} else {

			Cursor localCursor = paramSQLiteDatabase.rawQuery("select max(MId) from " + DbHelper.clockTableName + " ", null);
			// A null cursor skips the lookup, and the method returns 1.
			if (localCursor != null) {
				if (localCursor.moveToNext()) {
					int k = localCursor.getInt(0);
					// A negative maximum counts as 0, so numbering starts at 1. A maximum of 12
					// gives 13.
					if (k < 0)
						k = 0;
					i = k + 1;
				}
				localCursor.close();
				j = i;
			}
		}
		return j;
	}

	/**
	 * Rows are prepended, so the list runs in reverse cursor order. The cursor is closed before
	 * returning.
	 */
	private static ArrayList cursorToList(Cursor paramCursor) {
		ArrayList localArrayList = new ArrayList();
		if (paramCursor != null) {
			while (paramCursor.moveToNext()) {
				localArrayList.add(0, cursorToClock(paramCursor));
			}
			paramCursor.close();
		}
		return localArrayList;
	}

	// Enabled clocks with an hour set whose time of day is at or after the given hour and minute, less one minute.
	public static ArrayList queryAfterTime(SQLiteDatabase paramSQLiteDatabase, int hour, int minute) {
		ArrayList localArrayList = null;
		// For example, hour 8 and minute 30 give 60*8+30-1 = 509, so clocks with MTimeCount of 509
		// (8:29) or more are returned. Rows with a negative MStatus or MHour are left out.
		if (paramSQLiteDatabase != null)
			localArrayList = cursorToList(paramSQLiteDatabase.rawQuery("select * from " + DbHelper.clockTableName + " where MStatus>=0 and MHour>=0 and MTimeCount>=" + (60 * hour + minute - 1), null));
		return localArrayList;
	}

	/**
	 * The condition text is placed after where exactly as given and must be valid SQL for this
	 * table. The result is null only when the database is null.
	 */
	public static ArrayList queryWhere(SQLiteDatabase paramSQLiteDatabase, String where) {
		ArrayList localArrayList = null;
		if (paramSQLiteDatabase != null)
			localArrayList = cursorToList(paramSQLiteDatabase.rawQuery("select * from " + DbHelper.clockTableName + " where " + where, null));
		return localArrayList;
	}

	/**
	 * Returns the first row with that MId, or null when there is none or the database is null.
	 */
	public static AlarmClock queryById(int paramInt, SQLiteDatabase paramSQLiteDatabase) {
		AlarmClock localClockInfo = null;
		if (paramSQLiteDatabase != null) {
			Cursor localCursor = paramSQLiteDatabase.rawQuery("select * from  " + DbHelper.clockTableName + "  where MId =" + paramInt + " ", null);
			if (localCursor != null) {
				if (localCursor.moveToNext())
					localClockInfo = cursorToClock(localCursor);
				localCursor.close();
			}
		}
		return localClockInfo;
	}

	/**
	 * Errors are logged and swallowed, so to the caller a failed delete looks the same as a
	 * successful one.
	 */
	public static void deleteById(SQLiteDatabase paramSQLiteDatabase, int paramInt) {
		if (paramSQLiteDatabase != null) {
			try {
				paramSQLiteDatabase.execSQL(" delete from   " + DbHelper.clockTableName + " where MId = " + paramInt + " ");
			} catch (Exception localException) {
				Log.e(tag, "delet  is error ");
			}
		}
	}

	/**
	 * Sets MStatus to status on every row matching the condition, and a null or empty condition
	 * updates every row. For example, (db, -1, "MId=3") disables only clock 3, while (db, -1,
	 * null) disables them all.
	 */
	public static void updateStatus(SQLiteDatabase paramSQLiteDatabase, int status, String where) {
		if (paramSQLiteDatabase != null) {
			if ((where == null) || (where.equals("")))
				paramSQLiteDatabase.execSQL("update  " + DbHelper.clockTableName + "  set MStatus=" + status);
			else
				paramSQLiteDatabase.execSQL("update  " + DbHelper.clockTableName + "  set MStatus=" + status + " where " + where);
		}
	}

	/**
	 * Overwrites every stored column of the row with this id. When no row has that id, nothing is
	 * written, and no insert takes its place.
	 */
	public static void update(AlarmClock paramClockInfo, SQLiteDatabase paramSQLiteDatabase) {
		if (paramSQLiteDatabase != null) {
			// timeCount is recomputed as minutes since midnight, so 7:15 gives 435; as in save, a
			// negative hour gives -1.
			paramClockInfo.timeCount = paramClockInfo.hour >= 0 ? (paramClockInfo.hour * 60 + paramClockInfo.minute) : -1;

			Cursor localCursor = paramSQLiteDatabase.rawQuery("select * from  " + DbHelper.clockTableName + "  where MId = "+paramClockInfo.id, null);

			if (localCursor != null) {
				if (localCursor.moveToNext()) {
					// Entries 0 to 33 follow the order of the set list in the statement below, and
					// entry 34, the id, fills the where clause. Adding a column means changing the
					// array size, the list and both index positions together.
					Object[] arrayOfObject2 = new Object[35];
					arrayOfObject2[0] = paramClockInfo.flag;
					arrayOfObject2[1] = paramClockInfo.classId;
					arrayOfObject2[2] = paramClockInfo.type;
					arrayOfObject2[3] = paramClockInfo.year;
					arrayOfObject2[4] = paramClockInfo.month;
					arrayOfObject2[5] = paramClockInfo.day;
					arrayOfObject2[6] = paramClockInfo.hour;
					arrayOfObject2[7] = paramClockInfo.minute;
					arrayOfObject2[8] = paramClockInfo.second;
					arrayOfObject2[9] = paramClockInfo.yearEx;
					arrayOfObject2[10] = paramClockInfo.monthEx;
					arrayOfObject2[11] = paramClockInfo.dayEx;
					arrayOfObject2[12] = paramClockInfo.hourEx;
					arrayOfObject2[13] = paramClockInfo.minuteEx;
					arrayOfObject2[14] = paramClockInfo.secondEx;
					arrayOfObject2[15] = paramClockInfo.weekDay;
					arrayOfObject2[16] = paramClockInfo.title;
					arrayOfObject2[17] = paramClockInfo.des;
					arrayOfObject2[18] = paramClockInfo.status;
					arrayOfObject2[19] = paramClockInfo.timeCount;
					arrayOfObject2[20] = paramClockInfo.interval;
					arrayOfObject2[21] = paramClockInfo.current;
					arrayOfObject2[22] = paramClockInfo.shock;
					arrayOfObject2[23] = paramClockInfo.musicIndex;
					arrayOfObject2[24] = paramClockInfo.musicName;
					arrayOfObject2[25] = paramClockInfo.musicId;
					arrayOfObject2[26] = paramClockInfo.musicPlayType;
					arrayOfObject2[27] = paramClockInfo.clockCount;
					arrayOfObject2[28] = paramClockInfo.currentClockCount;
					arrayOfObject2[29] = paramClockInfo.clockTimeLong;
					arrayOfObject2[30] = paramClockInfo.actionId;
					arrayOfObject2[31] = paramClockInfo.isTiQian;
					arrayOfObject2[32] = paramClockInfo.tiQianTime;
					arrayOfObject2[33] = paramClockInfo.info;
					arrayOfObject2[34] = paramClockInfo.id;
					// Column names here, such as MMinite, MInterver and MCurren, must match the
					// spelling in DbHelper's create statement.
					paramSQLiteDatabase.execSQL("update  " + DbHelper.clockTableName + "  set MFlag=?,MClass=?,MType=?,MYear=?,MMonth=?,MDay=?,MHour=?,MMinite=?,MSecond=?,MYearEx=?,MMonthEx=?,MDayEx=?,MHourEx=?,MMiniteEx=?,MSecondEx=?,MWKDay=?,MTitle=?,MDes=?,MStatus=?,MTimeCount=?,MInterver=?,MCurren=?,MShock=?, MMusicIndex=?,MMusicName=?, MMusicID=?, MMusicPlayType=?, MClockCount=?, MCurrenClockCount=?, MClockTimeLong=?, MActionID=?, MIsTiQian=?, MTiQianTime=?,MInfo=? where MId=? ", arrayOfObject2);
					Log.e(tag, "insert update success");
				}
				localCursor.close();
			}
		}

	}

	/**
	 * A row counts as active when its MStatus is 0 or more. disableAll sets -1, which removes
	 * every row from this result and from queryAfterTime.
	 */
	public static ArrayList queryActive(SQLiteDatabase paramSQLiteDatabase) {
		ArrayList localArrayList = null;
		if (paramSQLiteDatabase != null)
			localArrayList = cursorToList(paramSQLiteDatabase.rawQuery("select * from " + DbHelper.clockTableName + " where MStatus>=0 ", null));
		return localArrayList;
	}

	/**
	 * Each column is looked up by name, so the cursor must come from a select * on this table. Any
	 * exception ends the reads early and is only logged. The clock is still returned, with the
	 * fields read so far and defaults for the rest.
	 */
	private static AlarmClock cursorToClock(Cursor paramCursor) {
		AlarmClock localClockInfo = new AlarmClock();
		try {
			localClockInfo.id = paramCursor.getInt(paramCursor.getColumnIndex("MId"));
			localClockInfo.flag = paramCursor.getInt(paramCursor.getColumnIndex("MFlag"));
			localClockInfo.classId = paramCursor.getInt(paramCursor.getColumnIndex("MClass"));
			localClockInfo.type = paramCursor.getInt(paramCursor.getColumnIndex("MType"));
			localClockInfo.year = paramCursor.getInt(paramCursor.getColumnIndex("MYear"));
			localClockInfo.month = paramCursor.getInt(paramCursor.getColumnIndex("MMonth"));
			localClockInfo.day = paramCursor.getInt(paramCursor.getColumnIndex("MDay"));
			localClockInfo.hour = paramCursor.getInt(paramCursor.getColumnIndex("MHour"));
			localClockInfo.minute = paramCursor.getInt(paramCursor.getColumnIndex("MMinite"));
			localClockInfo.second = paramCursor.getInt(paramCursor.getColumnIndex("MSecond"));
			localClockInfo.yearEx = paramCursor.getInt(paramCursor.getColumnIndex("MYearEx"));
			localClockInfo.monthEx = paramCursor.getInt(paramCursor.getColumnIndex("MMonthEx"));
			localClockInfo.dayEx = paramCursor.getInt(paramCursor.getColumnIndex("MDayEx"));
			localClockInfo.hourEx = paramCursor.getInt(paramCursor.getColumnIndex("MHourEx"));
			localClockInfo.minuteEx = paramCursor.getInt(paramCursor.getColumnIndex("MMiniteEx"));
			localClockInfo.secondEx = paramCursor.getInt(paramCursor.getColumnIndex("MSecondEx"));
			localClockInfo.weekDay = paramCursor.getInt(paramCursor.getColumnIndex("MWKDay"));
			localClockInfo.title = paramCursor.getString(paramCursor.getColumnIndex("MTitle"));
			localClockInfo.des = paramCursor.getString(paramCursor.getColumnIndex("MDes"));
			localClockInfo.status = paramCursor.getInt(paramCursor.getColumnIndex("MStatus"));
			localClockInfo.timeCount = paramCursor.getInt(paramCursor.getColumnIndex("MTimeCount"));
			localClockInfo.interval = paramCursor.getInt(paramCursor.getColumnIndex("MInterver"));
			localClockInfo.current = paramCursor.getInt(paramCursor.getColumnIndex("MCurren"));
			localClockInfo.shock = paramCursor.getInt(paramCursor.getColumnIndex("MShock"));

			localClockInfo.musicIndex = paramCursor.getInt(paramCursor.getColumnIndex("MMusicIndex"));
			localClockInfo.musicName = paramCursor.getString(paramCursor.getColumnIndex("MMusicName"));
			localClockInfo.info = paramCursor.getString(paramCursor.getColumnIndex("MInfo"));
			localClockInfo.clockCount = paramCursor.getInt(paramCursor.getColumnIndex("MClockCount"));
			localClockInfo.clockTimeLong = paramCursor.getInt(paramCursor.getColumnIndex("MClockTimeLong"));
			localClockInfo.currentClockCount = paramCursor.getInt(paramCursor.getColumnIndex("MCurrenClockCount"));
			localClockInfo.musicId = paramCursor.getInt(paramCursor.getColumnIndex("MMusicID"));
			localClockInfo.musicPlayType = paramCursor.getInt(paramCursor.getColumnIndex("MMusicPlayType"));
			localClockInfo.actionId = paramCursor.getInt(paramCursor.getColumnIndex("MActionID"));
			localClockInfo.isTiQian = paramCursor.getInt(paramCursor.getColumnIndex("MIsTiQian"));
			localClockInfo.tiQianTime = paramCursor.getInt(paramCursor.getColumnIndex("MTiQianTime"));
		} catch (Exception localException) {
			Log.i(tag, localException.getMessage());
		}

		return localClockInfo;
	}

	/**
	 * Inserts the clock under its id when no row has that id, and otherwise passes it to update. A
	 * second save with the same id therefore overwrites the row instead of adding another.
	 */
	public static void save(AlarmClock paramClockInfo, SQLiteDatabase paramSQLiteDatabase) {
		if (paramSQLiteDatabase != null) {
			// A non-negative hour gives minutes since midnight, so 23:59 gives 1439. A negative
			// hour gives -1.
			if (paramClockInfo.hour >= 0) {
                paramClockInfo.timeCount = (paramClockInfo.hour * 60 + paramClockInfo.minute);
            } else {
                paramClockInfo.timeCount = -1;
            }
			Cursor localCursor = paramSQLiteDatabase.rawQuery("select * from  " + DbHelper.clockTableName + "  where MId = " + paramClockInfo.id, null);
			if ((localCursor == null) || (!localCursor.moveToNext())) {
				// Values follow the order of the insert's column list, with the id last as MId.
				Object[] arrayOfObject2 = new Object[35];
				arrayOfObject2[0] = paramClockInfo.flag;
				arrayOfObject2[1] = paramClockInfo.classId;
				arrayOfObject2[2] = paramClockInfo.type;
				arrayOfObject2[3] = paramClockInfo.year;
				arrayOfObject2[4] = paramClockInfo.month;
				arrayOfObject2[5] = paramClockInfo.day;
				arrayOfObject2[6] = paramClockInfo.hour;
				arrayOfObject2[7] = paramClockInfo.minute;
				arrayOfObject2[8] = paramClockInfo.second;
				arrayOfObject2[9] = paramClockInfo.yearEx;
				arrayOfObject2[10] = paramClockInfo.monthEx;
				arrayOfObject2[11] = paramClockInfo.dayEx;
				arrayOfObject2[12] = paramClockInfo.hourEx;
				arrayOfObject2[13] = paramClockInfo.minuteEx;
				arrayOfObject2[14] = paramClockInfo.secondEx;
				arrayOfObject2[15] = paramClockInfo.weekDay;
				arrayOfObject2[16] = paramClockInfo.title;
				arrayOfObject2[17] = paramClockInfo.des;
				arrayOfObject2[18] = paramClockInfo.status;
				arrayOfObject2[19] = paramClockInfo.timeCount;
				arrayOfObject2[20] = paramClockInfo.interval;
				arrayOfObject2[21] = paramClockInfo.current;
				arrayOfObject2[22] = paramClockInfo.shock;
				arrayOfObject2[23] = paramClockInfo.musicIndex;
				arrayOfObject2[24] = paramClockInfo.musicName;
				arrayOfObject2[25] = paramClockInfo.musicId;
				arrayOfObject2[26] = paramClockInfo.musicPlayType;
				arrayOfObject2[27] = paramClockInfo.clockCount;
				arrayOfObject2[28] = paramClockInfo.currentClockCount;
				arrayOfObject2[29] = paramClockInfo.clockTimeLong;
				arrayOfObject2[30] = paramClockInfo.actionId;
				arrayOfObject2[31] = paramClockInfo.isTiQian;
				arrayOfObject2[32] = paramClockInfo.tiQianTime;
				arrayOfObject2[33] = paramClockInfo.info;
				arrayOfObject2[34] = paramClockInfo.id;
				paramSQLiteDatabase.execSQL("insert into  " + DbHelper.clockTableName + "  (MFlag,MClass,MType,MYear,MMonth,MDay,MHour,MMinite,MSecond,MYearEx,MMonthEx,MDayEx,MHourEx,MMiniteEx,MSecondEx,MWKDay,MTitle,MDes,MStatus,MTimeCount,MInterver,MCurren,MShock, MMusicIndex,MMusicName, MMusicID, MMusicPlayType, MClockCount, MCurrenClockCount, MClockTimeLong, MActionID, MIsTiQian, MTiQianTime,MInfo,MId) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", arrayOfObject2);
				Log.i(tag, "insert  success");
				if (null != localCursor) {
					localCursor.close();
				}
			} else {
				// This cursor is closed before update runs, because update does its own lookup on
				// the same id.
				localCursor.close();
				update(paramClockInfo,paramSQLiteDatabase);
			}
		}
	}

	/**
	 * Returns every row whose MType is 14, whatever its status.
	 */
	public static ArrayList queryType14(SQLiteDatabase paramSQLiteDatabase) {
		ArrayList localArrayList = null;
		if (paramSQLiteDatabase != null)
			localArrayList = cursorToList(paramSQLiteDatabase.rawQuery("select * from " + DbHelper.clockTableName + " where MType = 14 ", null));
		return localArrayList;
	}

	/**
	 * The first statement marks the given clock, and the second clears every other id, so
	 * afterwards at most that one row has MCurren 1. For id 4, rows 1 to 3 and rows 5 onward are
	 * set to 0. If the id does not exist, no row stays current.
	 */
	public static void setCurrent(int paramInt, SQLiteDatabase paramSQLiteDatabase) {
		if (paramSQLiteDatabase != null) {
			paramSQLiteDatabase.execSQL("update  " + DbHelper.clockTableName + "  set MCurren=1 where MId=" + paramInt);
			paramSQLiteDatabase.execSQL("update  " + DbHelper.clockTableName + "  set MCurren=0 where MId>" + paramInt + " or MId<" + paramInt);
		}
	}

	/**
	 * Returns the first row with MCurren 1, or null when no row is marked or the database is null.
	 */
	public static AlarmClock queryCurrent(SQLiteDatabase paramSQLiteDatabase) {
		AlarmClock localClockInfo = null;
		if (paramSQLiteDatabase != null) {
			Cursor localCursor = paramSQLiteDatabase.rawQuery("select * from  " + DbHelper.clockTableName + "  where MCurren=1 ", null);
			if (localCursor != null) {
				if (localCursor.moveToNext())
					localClockInfo = cursorToClock(localCursor);
				localCursor.close();
			}
		}
		return localClockInfo;
	}

	/**
	 * Clears the mark on every row, so queryCurrent then returns null.
	 */
	public static void clearCurrent(SQLiteDatabase paramSQLiteDatabase) {
		if (paramSQLiteDatabase != null)
			paramSQLiteDatabase.execSQL("update  " + DbHelper.clockTableName + "  set MCurren=0   ");
	}

	/**
	 * Setting every MStatus to -1 removes all clocks from the results of queryActive and
	 * queryAfterTime.
	 */
	public static void disableAll(SQLiteDatabase paramSQLiteDatabase) {
		if (paramSQLiteDatabase != null)
			paramSQLiteDatabase.execSQL("update  " + DbHelper.clockTableName + "  set MStatus=-1  ");
	}

	/**
	 * Replaces every earlier status value with 1, so every clock counts as active.
	 */
	public static void enableAll(SQLiteDatabase paramSQLiteDatabase) {
		if (paramSQLiteDatabase != null)
			paramSQLiteDatabase.execSQL("update  " + DbHelper.clockTableName + "  set MStatus=1  ");
	}

}
