/*
 * Static helpers that read and write category rows in the table named by DbHelper.classTableName,
 * using a SQLiteDatabase the caller passes in. With a null database, each method does nothing or
 * returns null, or -1 from nextId. Rows become Category objects through cursorToRecord, and lists
 * are built by cursorToList. insert looks up the MID first and then adds or updates the row.
 */
package pelmebex.so.com.android.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public  class CategoryDao {
	static String tag = CategoryDao.class.getName();

	// Next free MID (max + 1), or -1 without a database.
	public static int nextId(SQLiteDatabase paramSQLiteDatabase) {
		int i = 1;
		int j = 1;
		if (paramSQLiteDatabase == null)
		{
			j= -1;
		} else {

			Cursor localCursor = paramSQLiteDatabase.rawQuery("select max(MID) from " + DbHelper.classTableName + " ", null);
			// A null cursor skips the lookup, and the method returns 1.
			if (localCursor != null) {
				if (localCursor.moveToNext()) {
					int k = localCursor.getInt(0);
					// A negative maximum counts as 0, so numbering restarts at 1. A maximum of 7
					// gives 8.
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
	 * Each row is inserted at index 0, so the list runs in reverse cursor order: rows with MID 1,
	 * 2, 3 come back as 3, 2, 1. The cursor is closed here, so callers must not reuse it.
	 */
	private static ArrayList cursorToList(Cursor paramCursor) {
		ArrayList localArrayList = new ArrayList();
		if (paramCursor != null) {
			while (paramCursor.moveToNext()) {
				localArrayList.add(0, cursorToRecord(paramCursor));
			}
			paramCursor.close();
		}
		return localArrayList;
	}

	/**
	 * Returns null, not an empty list, when the database is null, so callers must tell the two
	 * apart.
	 */
	public static ArrayList queryByType(SQLiteDatabase paramSQLiteDatabase, int paramInt) {
		ArrayList localArrayList = null;
		if (paramSQLiteDatabase != null)
			localArrayList = cursorToList(paramSQLiteDatabase.rawQuery("select * from " + DbHelper.classTableName + " where Type = " + paramInt + " ", null));
		return localArrayList;
	}

	/**
	 * Setting IsUp to 1 removes that row from the results of queryUnsynced.
	 */
	public static void markUploaded(int paramInt, SQLiteDatabase paramSQLiteDatabase) {
		if (paramSQLiteDatabase != null)
			paramSQLiteDatabase.execSQL(" update " + DbHelper.classTableName + " set IsUp=1 where MID=" + paramInt);
	}

	/**
	 * Writes the category under its id. A new MID is inserted with all eight columns, and an
	 * existing one is overwritten in place, so saving the same object twice leaves a single row.
	 */
	public static void insert(Category paramCategory, SQLiteDatabase paramSQLiteDatabase) {
		if (paramSQLiteDatabase != null) {
			Cursor localCursor = paramSQLiteDatabase.rawQuery("select * from  " + DbHelper.classTableName + "  where MID = " + paramCategory.id, null);

			if ((localCursor == null) || (!localCursor.moveToNext())) {
				// The array order must match the column list exactly, with id last as MID.
				Object[] arrayOfObject = new Object[8];
				arrayOfObject[0] = paramCategory.name;
				arrayOfObject[1] = paramCategory.info;
				arrayOfObject[2] = paramCategory.remark;
				arrayOfObject[3] = paramCategory.type;
				arrayOfObject[4] = paramCategory.visible;
				arrayOfObject[5] = paramCategory.flag;
				arrayOfObject[6] = paramCategory.uploaded;
				arrayOfObject[7] = paramCategory.id;
				paramSQLiteDatabase.execSQL("insert into  " + DbHelper.classTableName + "  (Title,Info ,Remark ,Type ,Status ,Flag,IsUp,MID ) values (?,?,?,?,?,?,?,?)", arrayOfObject);
				Log.i(tag, "insert  success");
				if (null != localCursor) {
					localCursor.close();
				}
			} else {
				// The first cursor is closed and the row is looked up again. The update runs only
				// if this second lookup finds the row.
				localCursor.close();
				if (paramSQLiteDatabase != null)
				{
					Cursor localCursor1 = paramSQLiteDatabase.rawQuery("select * from  " + DbHelper.classTableName + "  where MID = " + paramCategory.id, null);

					if (localCursor1 != null) {
						if (localCursor1.moveToNext(
								)) {
							// MID goes last because it fills the where clause, not a set column.
							Object[] arrayOfObject2 = new Object[8];
							arrayOfObject2[0] = paramCategory.name;
							arrayOfObject2[1] = paramCategory.info;
							arrayOfObject2[2] = paramCategory.remark;
							arrayOfObject2[3] = paramCategory.type;
							arrayOfObject2[4] = paramCategory.visible;
							arrayOfObject2[5] = paramCategory.flag;
							arrayOfObject2[6] = paramCategory.uploaded;
							arrayOfObject2[7] = paramCategory.id;
							paramSQLiteDatabase.execSQL("update  " + DbHelper.classTableName + "  set Title=?,Info=? ,Remark=? ,Type=? ,Status=? ,Flag=?,IsUp=? where MID=? ", arrayOfObject2);
							Log.e(tag, "insert update success");
						}
						localCursor1.close();
					}
				}
			}
		}

	}

	/**
	 * IsUp<1 matches 0 and negative values. A row whose IsUp is NULL does not match.
	 */
	public static ArrayList queryUnsynced(SQLiteDatabase paramSQLiteDatabase) {
		ArrayList localArrayList = null;
		if (paramSQLiteDatabase != null)
			localArrayList = cursorToList(paramSQLiteDatabase.rawQuery(" select  * from " + DbHelper.classTableName + " where IsUp<1  ", null));
		return localArrayList;
	}

	/**
	 * Returns the first row with that MID, or null when there is none or the database is null.
	 */
	public static Category queryById(int paramInt, SQLiteDatabase paramSQLiteDatabase) {
		Category localCategory = null;
		if (paramSQLiteDatabase != null) {
			Cursor localCursor = paramSQLiteDatabase.rawQuery("select * from  " + DbHelper.classTableName + "  where MID =" + paramInt + " ", null);
			if (localCursor != null) {
				if (localCursor.moveToNext())
					localCategory = cursorToRecord(localCursor);
				localCursor.close();
			}
		}
		return localCategory;
	}

	/**
	 * Columns are found by name, so the cursor must come from a select * on this table. IsUp is
	 * not read, so uploaded keeps its default of 0, and a later save writes IsUp as 0 unless the
	 * caller sets it.
	 */
	private static Category cursorToRecord(Cursor paramCursor) {
		Category localCategory = new Category();

		localCategory.id = paramCursor.getInt(paramCursor.getColumnIndex("MID"));

		localCategory.name = paramCursor.getString(paramCursor.getColumnIndex("Title"));
		localCategory.remark = paramCursor.getString(paramCursor.getColumnIndex("Remark"));
		localCategory.info = paramCursor.getString(paramCursor.getColumnIndex("Info"));

		localCategory.type = paramCursor.getInt(paramCursor.getColumnIndex("Type"));
		localCategory.flag = paramCursor.getInt(paramCursor.getColumnIndex("Flag"));
		localCategory.visible = paramCursor.getInt(paramCursor.getColumnIndex("Status"));

		return localCategory;
	}

	/**
	 * Any failure is logged and swallowed, so the caller gets no sign of whether the row was
	 * removed.
	 */
	public static void deleteById(SQLiteDatabase paramSQLiteDatabase, int paramInt) {
		if (paramSQLiteDatabase != null) {
			try {

				paramSQLiteDatabase.execSQL(" delete from   " + DbHelper.classTableName + " where MID = " + paramInt + " ");
			} catch (Exception localException) {
				Log.e(tag, "delet  is error ");
			}
		}
	}

}
