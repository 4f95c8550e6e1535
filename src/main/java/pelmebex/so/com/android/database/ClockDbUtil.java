/*
 * Reads and writes ClockMusic rows in the table named by DbHelper.musicTableName, keyed by mId. A
 * caller takes the next free mId from queryMaxId and then calls save. save inserts when no row has
 * that mId and updates the other four columns when one does. queryByClockId returns a clock's rows
 * through cursorToList, and deleteWhere removes rows matching a condition the caller writes. Every
 * method works on an already open database and does nothing, or returns -1 or null, when it is
 * null.
 */
package pelmebex.so.com.android.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import pelmebex.so.com.android.records.ClockMusic;

/**
 * 闹钟音频
 */
public final class ClockDbUtil {

    static String TAG = "MusicManager";

    /**
     * 返回下一个可用的 mId，数据库为空时返回 -1
     */
    public static int queryMaxId(SQLiteDatabase db) {
        if (db == null) {
            return -1;
        } else {
            // Starts at 1, so a null cursor or a cursor with no row still yields an id of 1.
            int id = 1;
            Cursor cur = db.rawQuery("select max(mId) from "
                    + DbHelper.musicTableName + " ", null);
            if (cur != null) {
                if (cur.moveToNext()) {
                    id = cur.getInt(0);
                    // A stored maximum of 7 gives 8; a negative maximum such as -3 is clamped to
                    // 0, giving 1.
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
     * Returns the rows whose mClockId equals clockId, in reverse cursor order; an empty list when
     * none match and null only when db is null.
     */
    public static ArrayList queryByClockId(int clockId, SQLiteDatabase db) {
        if (db != null) {
            Cursor cur = db.rawQuery("select * from  "
                    + DbHelper.musicTableName + "  where mClockId =" + clockId
                    + " ", null);
            return cursorToList(cur);
        }
        return null;
    }

    private static ArrayList cursorToList(Cursor cursor) {
        ArrayList items = new ArrayList();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ClockMusic item = new ClockMusic();
                item.id = cursor.getInt(cursor.getColumnIndex("mId"));
                item.type = cursor.getInt(cursor.getColumnIndex("mType"));
                item.musicId = cursor.getInt(cursor.getColumnIndex("mMusicId"));
                item.clockId = cursor.getInt(cursor.getColumnIndex("mClockId"));
                item.sort = cursor.getInt(cursor.getColumnIndex("mSort"));
                // Inserting at index 0 reverses the cursor order, so rows read as A, B, C end up
                // as [C, B, A].
                items.add(0, item);
            }
            cursor.close();
            return items;
        }
        return items;
    }

    /**
     * 删除数据库记录
     *
     * @param db
     * @param where
     */
    public static void deleteWhere(SQLiteDatabase db, String where) {
        if (db != null) {
            try {
                // The condition text goes after "where" unchanged; a null or empty one falls back
                // to mId>0, which deletes every row with a positive id. Any failure is only
                // logged, so the caller cannot tell whether rows were removed.
                if (where != null && !where.equals("")) {
                    db.execSQL(" delete from  " + " "
                            + DbHelper.musicTableName
                            + " where " + where);
                } else {
                    db.execSQL(" delete from  " + " "
                            + DbHelper.musicTableName
                            + " where mId>0 ");
                }
            } catch (Exception e) {
                Log.e(TAG , "delet  is error ");
            }
        }
    }

    /**
     * 保存记录
     *
     * @param music
     * @param db
     */
    public static void save(ClockMusic music, SQLiteDatabase db) {
        if (db != null) {
            Cursor cursor = db.rawQuery("select * from  "
                    + DbHelper.musicTableName + "  where mId = "
                    + music.id, null);
            // The first cursor only tests whether the mId exists and is closed before a second
            // query repeats that test for the update.
            if (cursor != null && cursor.moveToNext()) {
                cursor.close();
                if (db != null) {
                    Cursor updateCursor = db.rawQuery("select * from  "
                            + DbHelper.musicTableName + "  where mId = "
                            + music.id, null);
                    if (updateCursor != null) {
                        if (updateCursor.moveToNext()) {
                            // Values follow the placeholder order, with id last for the where
                            // clause.
                            Object[] args = {music.type, music.musicId,
                                    music.clockId, music.sort, music.id};
                            db.execSQL("update  "
                                    + DbHelper.musicTableName
                                    + "  set mType=?,mMusicId=?,mClockId=?,mSort=? where " + "mId"
                                    + "=? ", args);
                            Log.e(TAG, "insert update success");
                        }
                        updateCursor.close();
                    }
                }
            } else {
                // music.id must be set beforehand, since the insert writes mId explicitly;
                // values follow the column list order.
                Object[] args = {music.type, music.musicId,
                        music.clockId, music.sort, music.id};
                db.execSQL("insert into  "
                        + DbHelper.musicTableName
                        + "  (mType,mMusicId,mClockId,mSort, " + "mId"
                        + ") values (?,?,?,?,?)", args);
                Log.e(TAG , "insert  success");
                if (cursor != null)
                    cursor.close();
            }
        }
    }


}
