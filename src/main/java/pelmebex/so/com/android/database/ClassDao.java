/*
 * Stores ClassGroup rows in the table named by DbHelper.payTypeTableName, keyed by MID. nextId
 * supplies the next MID, and insert inserts it or, when the MID exists, updates that row in place.
 * queryById, queryAll and queryUnsynced read rows back through cursorToRecord, and markUploaded
 * sets IsUp to 1 once a row is synced. Every method first checks db for null and then does nothing
 * or returns -1 or null.
 */
package pelmebex.so.com.android.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

/**
 * 目录组主类数据库操作
 */
public class ClassDao {
    static String TAG = ClassDao.class.getName();

    /**
     * Returns one more than the largest MID, e.g. 4 gives 5. A negative maximum is clamped to 0,
     * giving 1, and -1 comes only from a null db.
     */
    public static int nextId(SQLiteDatabase db) {
        if (db == null) {
            return -1;
        } else {
            int id = 1;
            Cursor cur = db.rawQuery("select max(MID) from "
                    + DbHelper.payTypeTableName + " ", null);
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
     * Adding at index 0 reverses the cursor order, so rows A, B, C become [C, B, A]; a non-null
     * cursor is closed here.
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
     * Marks one MID as uploaded so queryUnsynced skips it; an unknown MID changes nothing.
     */
    public static void markUploaded(int mid, SQLiteDatabase db) {
        if (db != null) {
            db.execSQL(" update " + DbHelper.payTypeTableName + " set IsUp=1 where MID=" + mid);
        }
    }

    public static ArrayList queryAll(SQLiteDatabase db) {
        if (db != null) {
            Cursor cur = db.rawQuery("select * from "
                    + DbHelper.payTypeTableName + " ", null);
            return cursorToList(cur);
        }
        return null;
    }

    /**
     * Returns the first row with this MID, or null when db is null or no row matches.
     */
    public static ClassGroup queryById(int id, SQLiteDatabase db) {
        ClassGroup mClassGroup = null;
        if (db != null) {
            Cursor cursor = db.rawQuery("select * from  "
                    + DbHelper.payTypeTableName + "  where MID ="
                    + id + " ", null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    mClassGroup = cursorToRecord(cursor);
                }
                cursor.close();
            }
        }
        return mClassGroup;
    }

    /**
     * Maps the current row by column name. IsUp is not read and items stays empty, so those fields
     * keep their defaults.
     */
    private static ClassGroup cursorToRecord(Cursor cursor) {
        ClassGroup item = new ClassGroup();
        item.id = cursor.getInt(cursor.getColumnIndex("MID"));
        item.name = cursor.getString(cursor.getColumnIndex("Title"));
        item.remark = cursor.getString(cursor.getColumnIndex("Remark"));
        item.info = cursor.getString(cursor.getColumnIndex("Info"));
        item.type = cursor.getInt(cursor.getColumnIndex("Type"));
        item.flag = cursor.getInt(cursor.getColumnIndex("Flag"));
        item.status = cursor.getInt(cursor.getColumnIndex("Status"));
        return item;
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
                // Failures are only logged and do not reach the caller.
                String update = " delete from  " + " "
                        + DbHelper.payTypeTableName + " where MID = " + pid + " ";
                db.execSQL(update);
            } catch (Exception e) {
                Log.e(TAG, "delet  is error ");
            }
        }
    }

    /**
     * 保存记录
     *
     * @param classItem
     * @param db
     */
    public static void insert(ClassGroup classItem, SQLiteDatabase db) {
        if (db != null) {
            Cursor cursor = db.rawQuery("select * from  "
                    + DbHelper.payTypeTableName + "  where MID = "
                    + classItem.id, null);
            // The first cursor only tests existence and is closed before a second query repeats
            // the test and the update runs.
            if (cursor != null && cursor.moveToNext()) {
                cursor.close();
                if (db != null) {
                    Cursor updateCursor = db.rawQuery("select * from  "
                            + DbHelper.payTypeTableName + "  where MID = "
                            + classItem.id, null);
                    if (updateCursor != null) {
                        if (updateCursor.moveToNext()) {
                            // Values follow the placeholder order, with mid last for the where
                            // clause; isUp is overwritten with the caller's value.
                            Object[] args = {classItem.name, classItem.info,
                                    classItem.remark, classItem.type, classItem.status, classItem.flag,
                                    classItem.isUp, classItem.id};
                            db.execSQL("update  "
                                    + DbHelper.payTypeTableName
                                    + "  set Title=?,Info=? ,Remark=? ,Type=? ,Status=? ,Flag=?,IsUp=? where MID=? ", args);
                            Log.e(TAG, "insert update success");
                        }
                        updateCursor.close();
                    }
                }
            } else {
                // The insert writes MID explicitly, so mid must be set first, e.g. from
                // nextId.
                Object[] args = {classItem.name, classItem.info,
                        classItem.remark, classItem.type, classItem.status, classItem.flag, classItem.isUp,
                        classItem.id};
                db.execSQL("insert into  "
                        + DbHelper.payTypeTableName
                        + "  (Title,Info ,Remark ,Type ,Status ,Flag,IsUp," + "MID"
                        + " ) values (?,?,?,?,?,?,?,?)", args);
                Log.i(TAG, "insert  success");
                if (cursor != null)
                    cursor.close();
            }
        }
    }

    public static ArrayList queryUnsynced(SQLiteDatabase db) {
        if (db != null) {
            // IsUp<1 matches 0 and negative values; rows with NULL IsUp are not returned, since a
            // comparison with NULL is never true in SQL.
            Cursor cur = db.rawQuery(" select  * from " + DbHelper.payTypeTableName +
                    " where IsUp<1  ", null);
            return cursorToList(cur);
        }
        return null;
    }
}
