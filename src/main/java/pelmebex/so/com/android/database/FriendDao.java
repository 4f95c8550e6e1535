/*
 * Reads and writes FriendRecord rows in the SQLite table named by DbHelper.friendTableName,
 * mapping each row through fromCursor. insert works as an upsert keyed by MID, while queryUnsynced
 * and markUploaded use the IsUp column to track which rows still need sending. Each public method
 * takes an open database from the caller and does nothing or returns null when it is null, and
 * each cursor it opens is closed here. MID is appended into the SQL as an int, while the other
 * values go in as bound arguments.
 */
package pelmebex.so.com.android.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class FriendDao {
    /**
     * Log tag for the insert and update messages.
     */
    static String tag = FriendDao.class.getName();

    @SuppressWarnings("rawtypes")
    private static ArrayList readAll(Cursor crud) {
        ArrayList list = new ArrayList();
        if (crud != null) {
            while (crud.moveToNext()) {
                // Each row goes in at index 0, so the list comes back in reverse cursor order;
                // e.g. rows with MID 1, 2, 3 are returned as 3, 2, 1.
                list.add(0, fromCursor(crud));
            }
            // The cursor is closed here, so callers must not use it afterwards.
            crud.close();
            return list;
        } else {
            // A null cursor gives an empty list, unlike a null database in the callers, which
            // gives null.
            return list;
        }
    }

    /**
     * 取得所有数据
     */
    @SuppressWarnings("rawtypes")
    public static ArrayList queryAll(SQLiteDatabase db) {
        if (db != null) {
            StringBuilder ub = new StringBuilder();
            ub.append("select * from ").append(DbHelper.friendTableName).append(" ");
            Cursor crud = db.rawQuery(ub.toString(), null);
            return readAll(crud);
        } else {
            return null;
        }
    }

    /**
     * 更改未上传的数据状态为已上传
     */
    public static void markUploaded(int mid, SQLiteDatabase db) {
        StringBuilder ps = new StringBuilder();
        if (db != null) {
            // Setting IsUp to 1 drops the row from queryUnsynced, which selects IsUp below 1.
            ps.append(" update ").append(DbHelper.friendTableName).append(" set IsUp=1 where MID=").append(mid);
            db.execSQL(ps.toString());
        }
    }

    /**
     * 保存数据，已存在则更新，否则插入
     */
    public static void insert(FriendRecord st, SQLiteDatabase db) {
        StringBuilder ub = new StringBuilder();
        if (db != null) {
            ub.append("select * from  ").append(DbHelper.friendTableName).append("  where MID = ").append(st.mid);
            Cursor crud = db.rawQuery(ub.toString(), null);
            // No cursor, or no row with this MID, leads to an insert.
            if (crud == null || (!crud.moveToNext())) {
                ub.delete(0, ub.length());
                ub.append("insert into  ").append(DbHelper.friendTableName).append("  (Name,Info ,Remark ,Type ,Status ,Flag,IsUp,MID )");
                ub.append(" values (?,?,?,?,?,?,?,?)");
                // Value order must match the column list above; a change to one needs the same
                // change to the other.
                Object[] values = new Object[]{st.name, st.info, st.remark, st.type, st.status, st.flag, st.isUp, st.mid};
                db.execSQL(ub.toString(), values);
                Log.i(tag, "insert  success");
                if (crud != null)
                    crud.close();
            } else {
                // The first cursor is closed and the MID lookup runs again; the update happens
                // only if this second query finds the row.
                crud.close();
                if (db != null) {
                    ub.delete(0, ub.length());
                    ub.append("select * from  ").append(DbHelper.friendTableName).append("  where MID = ").append(st.mid);
                    crud = db.rawQuery(ub.toString(), null);
                    if (crud != null) {
                        if (crud.moveToNext()) {
                            ub.delete(0, ub.length());
                            ub.append("update  ").append(DbHelper.friendTableName);
                            ub.append("  set Name=?,Info=? ,Remark=? ,Type=? ,");
                            ub.append("Status=? ,Flag=?,IsUp=? where MID=? ");
                            // Values follow the placeholders in order, with MID last for the where
                            // clause.
                            Object[] values = new Object[]{st.name, st.info, st.remark, st.type, st.status, st.flag, st.isUp, st.mid};
                            db.execSQL(ub.toString(), values);
                            Log.e(tag, "insert update success");
                        }
                        crud.close();
                    }
                }
            }
        }
    }

    /**
     * 查询所有的未上传数据
     */
    @SuppressWarnings("rawtypes")
    public static ArrayList queryUnsynced(SQLiteDatabase db) {
        if (db != null) {
            StringBuilder ub = new StringBuilder();
            // IsUp below 1 matches rows never passed to markUploaded, including 0 and any negative
            // value.
            ub.append(" select  * from ").append(DbHelper.friendTableName).append(" where IsUp<1  ");
            Cursor crud = db.rawQuery(ub.toString(), null);
            return readAll(crud);
        } else {
            return null;
        }
    }

    /**
     * 根据ID查询数据
     */
    public static FriendRecord queryById(int mid, SQLiteDatabase db) {
        StringBuilder ub = new StringBuilder();
        FriendRecord st = null;
        if (db != null) {
            // Only the first matching row is read; null comes back when nothing matches or the
            // database is null.
            ub.append("select * from  ").append(DbHelper.friendTableName).append("  where MID =").append(mid).append(" ");
            Cursor crud = db.rawQuery(ub.toString(), null);
            if (crud != null) {
                if (crud.moveToNext()) {
                    st = fromCursor(crud);
                }
                crud.close();
            }
        }
        return st;
    }

    /**
     * Columns are looked up by name, so the table must have all eight of them.
     */
    private static FriendRecord fromCursor(Cursor crud) {
        FriendRecord st = new FriendRecord();
        st.mid = crud.getInt(crud.getColumnIndex("MID"));
        st.name = crud.getString(crud.getColumnIndex("Name"));
        st.remark = crud.getString(crud.getColumnIndex("Remark"));
        st.info = crud.getString(crud.getColumnIndex("Info"));
        st.type = crud.getInt(crud.getColumnIndex("Type"));
        st.flag = crud.getInt(crud.getColumnIndex("Flag"));
        st.status = crud.getInt(crud.getColumnIndex("Status"));
        st.isUp = crud.getInt(crud.getColumnIndex("IsUp"));
        return st;
    }
}
