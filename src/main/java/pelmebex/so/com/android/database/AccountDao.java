/*
 * Stores AccountClassRecord rows in the table named by DbHelper.payAccountTableName, keyed by MID.
 * Callers take the next MID from nextId and write with insert, which inserts a new MID or hands
 * an existing one to update. Reads go through queryById, queryAll, queryByPayTypeId or
 * queryUnsynced, all of which map rows with cursorToRecord. The IsUp column tracks sync:
 * queryUnsynced picks rows with IsUp below 1, and markUploaded sets it to 1. Every method first
 * checks db for null and then does nothing or returns -1 or null.
 */
package pelmebex.so.com.android.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

/**
 * 账户记录数据库操作
 */
public final class AccountDao {
    static String TAG = SubCategoryDao.class.getName();

    /**
     * Returns one more than the largest MID, e.g. 12 gives 13. A negative maximum is clamped so
     * the result is at least 1, and -1 comes only from a null db.
     */
    public static int nextId(SQLiteDatabase db) {
        if (db == null) {
            return -1;
        } else {
            int id = 1;
            Cursor cur = db.rawQuery("select max(MID) from "
                    + DbHelper.payAccountTableName + " ", null);
            if (cur != null) {
                if (cur.moveToNext()) {
                    id = cur.getInt(0);
                    id = id < 0 ? 0 : id;
                    id++;
                } else {
                    id = 1;
                }
                cur.close();
            }
            return id;
        }
    }

    /**
     * Adding at index 0 reverses the cursor order; a non-null cursor is closed here, and a null
     * cursor gives an empty list.
     */
    private static ArrayList cursorToList(Cursor cursor) {
        ArrayList items = new ArrayList();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                items.add(0, cursorToRecord(cursor));
            }
            cursor.close();
            return items;
        }
        return items;
    }

    /**
     * Returns every record with the given PayTypeID, in reverse cursor order; null only when db is
     * null.
     */
    public static ArrayList queryByPayTypeId(SQLiteDatabase db, int payTypeId) {
        if (db != null) {
            Cursor cur = db.rawQuery("select * from "
                    + DbHelper.payAccountTableName + " where PayTypeID = " + payTypeId
                    + " ", null);
            return cursorToList(cur);
        }
        return null;
    }

    /**
     * Sets IsUp to 1 for one MID so queryUnsynced no longer returns it; a MID with no row
     * changes nothing.
     */
    public static void markUploaded(int mid, SQLiteDatabase db) {
        if (db != null) {
            db.execSQL(" update " + DbHelper.payAccountTableName + " set IsUp=1 where MID=" + mid);
        }
    }

    /**
     * Overwrites every column except MID of an existing row; when no row has u.mid, nothing is
     * written or inserted. The args array follows the placeholder order, with mid last for the
     * where clause.
     */
    public static void update(AccountClassRecord u, SQLiteDatabase db) {
        if (db != null) {
            Cursor cursor = db.rawQuery("select * from  "
                    + DbHelper.payAccountTableName + "  where MID = "
                    + u.id, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    Object[] args = {u.name, u.info,
                            u.remark, u.type, u.status, u.flag, u.groupId, u.groupName, u.no, u.amount,
                            u.inMoney, u.outMoney, u.isUp, u.id};
                    db.execSQL("update  "
                            + DbHelper.payAccountTableName
                            + "  set Title=?,Info=? ,Remark=? ,Type=? ,Status=? ,Flag=?,PayTypeID=?,PayTypeName=?,NO=?,"
                            + "BaseMoney=?,InMoney=?,OutMoney=?,IsUp=? where MID=? ", args);
                    Log.e(TAG, "insert update success");
                }
                cursor.close();
            }
        }
    }

    public static ArrayList queryAll(SQLiteDatabase db) {
        if (db != null) {
            Cursor cur = db.rawQuery("select * from "
                    + DbHelper.payAccountTableName + " ", null);
            return cursorToList(cur);
        }
        return null;
    }


    /**
     * Returns the first row with this MID, or null when db is null or no row matches.
     */
    public static AccountClassRecord queryById(int id, SQLiteDatabase db) {
        AccountClassRecord classRecord = null;
        if (db != null) {
            Cursor cursor = db.rawQuery("select * from  "
                    + DbHelper.payAccountTableName + "  where MID ="
                    + id + " ", null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    classRecord = cursorToRecord(cursor);
                }
                cursor.close();
            }
        }
        return classRecord;
    }

    /**
     * Reads columns by name from the cursor's current row. IsUp is not read, so isUp keeps its
     * default 0 on records returned here.
     */
    private static AccountClassRecord cursorToRecord(Cursor cursor) {
        AccountClassRecord classItem = new AccountClassRecord();
        classItem.id = cursor.getInt(cursor.getColumnIndex("MID"));
        classItem.name = cursor.getString(cursor.getColumnIndex("Title"));
        classItem.remark = cursor.getString(cursor.getColumnIndex("Remark"));
        classItem.info = cursor.getString(cursor.getColumnIndex("Info"));
        classItem.type = cursor.getInt(cursor.getColumnIndex("Type"));
        classItem.flag = cursor.getInt(cursor.getColumnIndex("Flag"));
        classItem.status = cursor.getInt(cursor.getColumnIndex("Status"));
        classItem.groupId = cursor.getInt(cursor.getColumnIndex("PayTypeID"));
        classItem.groupName = cursor.getString(cursor.getColumnIndex("PayTypeName"));
        classItem.amount = cursor.getInt(cursor.getColumnIndex("BaseMoney"));
        classItem.no = cursor.getString(cursor.getColumnIndex("NO"));
        classItem.inMoney = cursor.getInt(cursor.getColumnIndex("InMoney"));
        classItem.outMoney = cursor.getInt(cursor.getColumnIndex("OutMoney"));
        return classItem;
    }


    /**
     * 删除数据库记录
     *
     * @param db
     * @param pid
     */
    public static void deleteById(SQLiteDatabase db, int pid) {
        if (db != null) {
            try {
                // Failures are only logged, so a caller cannot tell a failed delete from a
                // completed one.
                String update = " delete from  " + " "
                        + DbHelper.payAccountTableName + " where MID = " + pid + " ";
                db.execSQL(update);
            } catch (Exception e) {
                Log.e(TAG, "delet  is error ");
            }
        }
    }

    /**
     * 根据PayTypeID删除数据库记录
     *
     * @param db
     * @param payTypeId
     */
    public static void deleteByPayTypeId(SQLiteDatabase db, int payTypeId) {
        if (db != null) {
            try {
                // Removes every record with this PayTypeID at once; failures are only logged.
                String update = " delete from  " + " "
                        + DbHelper.payAccountTableName + " where PayTypeID = " + payTypeId + " ";
                db.execSQL(update);
            } catch (Exception e) {
                Log.e(TAG, "delet  is error ");
            }
        }
    }

    /**
     * 保存记录
     *
     * @param classRecord
     * @param db
     */
    public static void insert(AccountClassRecord classRecord, SQLiteDatabase db) {
        if (db != null) {
            Cursor cursor = db.rawQuery("select * from  "
                    + DbHelper.payAccountTableName + "  where MID = "
                    + classRecord.id, null);
            // Closes its lookup cursor before delegating to update, which queries the MID again.
            // The insert path writes MID explicitly, so mid must be set first, e.g. from
            // nextId; values follow the column list order.
            if (cursor != null && cursor.moveToNext()) {
                cursor.close();
                update(classRecord, db);
            } else {
                Object[] args = {classRecord.name, classRecord.info,
                        classRecord.remark, classRecord.type, classRecord.status, classRecord.flag,
                        classRecord.groupId, classRecord.groupName, classRecord.no,
                        classRecord.amount, classRecord.inMoney, classRecord.outMoney, classRecord.isUp,
                        classRecord.id};
                db.execSQL("insert into  "
                        + DbHelper.payAccountTableName
                        + "  (Title,Info ,Remark ,Type ,Status ,Flag,PayTypeID,PayTypeName,NO,BaseMoney,InMoney,OutMoney,IsUp," + "MID"
                        + " ) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)", args);
                Log.i(TAG, "insert  success");
                if (cursor != null)
                    cursor.close();
            }
        }
    }

    /**
     * 查询未上传的记录
     *
     * @param db
     * @return
     */
    public static ArrayList queryUnsynced(SQLiteDatabase db) {
        if (db != null) {
            // IsUp<1 matches 0 and negative values; a row with NULL IsUp does not match, since a
            // comparison with NULL is never true in SQL.
            Cursor cur = db.rawQuery(" select  * from " + DbHelper.payAccountTableName +
                    " where IsUp<1  ", null);
            return cursorToList(cur);
        }
        return null;
    }
}
