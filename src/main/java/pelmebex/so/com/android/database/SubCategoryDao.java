/*
 * Reads and writes SubCategory rows in the SQLite table named by DbHelper.typeTableName, keyed by
 * the MID column. Every method returns early or does nothing when the database is null. insert
 * works as an upsert by handing an existing MID to update. markUploaded and queryUnsynced use the
 * IsUp column to track which rows still await upload.
 */
package pelmebex.so.com.android.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class SubCategoryDao {
	 static String TAG=SubCategoryDao.class.getName();

	 
	/**
	 * Returns one more than the largest MID, so a table whose highest MID is 7 yields 8. A
	 * negative maximum is clamped to 0, giving 1. A cursor with no row leaves the default of 1,
	 * and a null database gives -1.
	 */
	public static int nextId(SQLiteDatabase db) {
		int mid = 1;
		if (db == null) {
			return -1;
		}
		Cursor c = db.rawQuery("select max(MID) from "+DbHelper.typeTableName+" ", null);
		if (c != null) {
			if (c.moveToNext()) {
				mid = c.getInt(0);
				if (mid < 0) {
					mid = 0;
				}
				mid += 1;
			}
			c.close();
		}
		return mid;
	}

	private static ArrayList<SubCategory> cursorToList(Cursor c) {
		ArrayList<SubCategory> list = new ArrayList<SubCategory>();
		if (c != null) {
			while (c.moveToNext()) {
				SubCategory subCategory = cursorToRecord(c);
				// Each row is inserted at the front, so the list is in reverse cursor order: rows
				// with MID 1, 2, 3 come back as 3, 2, 1.
				list.add(0,subCategory);
			}
			c.close();
		}
		return list;
	}

	/**
	 * Returns null, not an empty list, when the database is null.
	 */
	public static ArrayList<SubCategory> queryByClass(SQLiteDatabase db, int classId) {
		ArrayList<SubCategory> list = null;
		if (db != null) {
			Cursor c = db.rawQuery("select * from "+DbHelper.typeTableName+" where ClassID = "+classId+" ", null);
			list = cursorToList(c);
		}
		return list;
	}

	
	/**
	 * 置已上传状态
	 */
	public static void markUploaded(int mid,SQLiteDatabase db){
		if(db != null){
			db.execSQL(" update "+DbHelper.typeTableName+" set IsUp=1 where MID="+mid+"");
		}
	}
	/**
	 * Only changes an existing row: if no row has notice.id as MID, nothing is written.
	 */
	public static void update(SubCategory notice,SQLiteDatabase db){
		if(db != null){
			Cursor c = db.rawQuery("select * from  "+DbHelper.typeTableName+"  where MID = "+notice.id, null);
			if (c != null) {
				if (c.moveToNext()) {
					db.execSQL("update  "+DbHelper.typeTableName+"  set Title=?,Info=? ,Remark=? ,Type=? ,Status=? ,Flag=?,ClassID=?,ClassName=?,IsUp=? where MID=? ",
						new Object[] {notice.name,notice.info,notice.remark,notice.type,notice.status,notice.flag,notice.categoryId,notice.categoryName,notice.isUp,notice.id});
					Log.e(TAG, "insert update success") ;
				}
				c.close();
			}
		}
	}

	public static ArrayList<SubCategory> queryUnsynced(SQLiteDatabase db) {
		ArrayList<SubCategory> notices= null;
		if(db != null){
			notices = cursorToList(db.rawQuery(" select  * from "+DbHelper.typeTableName+" where IsUp<1  ", null));
		}
		return notices;
	}

	public static SubCategory findById(int mid, SQLiteDatabase db) {
		SubCategory model = null;
		if (db != null) {
			Cursor c = db.rawQuery("select * from  "+DbHelper.typeTableName+"  where MID =" + mid + " ", null);
			if (c != null) {
				if (c.moveToNext()) {
					model = cursorToRecord(c);
				}
				c.close();
			}
		}
		
		return model;
	}

	/**
	 * The IsUp column is not read, so isUp keeps its default of 0 on every record built here.
	 */
	private static SubCategory cursorToRecord(Cursor c) {
		SubCategory notice = new SubCategory();
		notice.id = c.getInt(c.getColumnIndex("MID"));
		notice.name = c.getString(c.getColumnIndex("Title"));
	    notice.remark = c.getString(c.getColumnIndex("Remark"));
	    notice.info = c.getString(c.getColumnIndex("Info"));
	    notice.type=c.getInt(c.getColumnIndex("Type"));
	    notice.flag=c.getInt(c.getColumnIndex("Flag"));
	    notice.status=c.getInt(c.getColumnIndex("Status"));
	    notice.categoryId=c.getInt(c.getColumnIndex("ClassID"));
	    notice.categoryName=c.getString(c.getColumnIndex("ClassName"));
		return notice;
 
	}

	/**
	 * SQL errors are logged and swallowed, so callers cannot tell whether the delete ran.
	 */
	public static void deleteByMid(SQLiteDatabase db,int mid){
		if(db != null){
			try {
				db.execSQL(" delete from   "+DbHelper.typeTableName+" where MID = "+mid+" " );
			} catch (Exception e) {
				Log.e(TAG, "delet  is error ") ;
			}
		}
	}

	public static void insert(SubCategory notice, SQLiteDatabase db){
		if(db != null){
			Cursor c = db.rawQuery("select * from  "+DbHelper.typeTableName+"  where MID = "+notice.id, null);
			// An existing MID is handed to update, which rewrites every column including IsUp.
			// Otherwise a new row is inserted with the caller's id as MID rather than one from
			// nextId.
			if (c!= null&&c.moveToNext()) {
			  c.close();
			  update(notice, db);
			 }else{
				db.execSQL("insert into  "+DbHelper.typeTableName+"  (Title,Info ,Remark ,Type ,Status ,Flag,ClassID,ClassName,IsUp,MID ) values (?,?,?,?,?,?,?,?,?,?)",
						new Object[] {notice.name,notice.info,notice.remark,notice.type,notice.status,notice.flag,notice.categoryId,notice.categoryName,notice.isUp,notice.id});
				Log.i(TAG, "insert  success") ;
				if(c!=null){
				  c.close();
				}
			 
			}
			
		}
	}
	public static void deleteByClass(SQLiteDatabase db,int classId) {
		if(db != null){
			try {
				db.execSQL(" delete from   "+DbHelper.typeTableName+" where ClassID = "+classId+" " );
			} catch (Exception e) {
				Log.e(TAG, "delet  is error ") ;
			}
		}		
	}

}
