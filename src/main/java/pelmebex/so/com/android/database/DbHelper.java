/*
 * Owns one shared SQLiteDatabase and the table names the DAO classes build their SQL from. open
 * first requires AppChecker.check to pass for the string pelmebex.so.com.android. It then reuses
 * the cached handle while it is open, and otherwise opens the file through FileStorage. Before
 * returning the handle, it makes sure all eight tables exist. close releases the handle, so the
 * next open starts again from the file.
 */
package pelmebex.so.com.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import pelmebex.so.util.common.AppChecker;
import pelmebex.so.util.storage.FileStorage;

public final class DbHelper {

	/**
	 * Cached handle shared by every call to open. It is reset to null whenever it is found closed
	 * or close is called.
	 */
	private static SQLiteDatabase instance = null;
	/**
	 * DAOs read these names each time they build a statement. The column names each table is
	 * created with below must match the names used in those statements.
	 */
	public static String recordTableName="u_accountRecordInfo";
	public static String classTableName="u_accountClassInfo";
	public static String typeTableName="u_accountTypeInfo";
	public static String payTypeTableName="u_accountPayTypeInfo";
	public static String payAccountTableName="u_accountPayAccountInfo";
	public static String friendTableName="u_accountFriendInfo";
	public static String clockTableName="u_clockInfo";
	public static String musicTableName ="u_musicInfo";

	/**
	 * Returns null when AppChecker.check fails or the file cannot be opened. Otherwise it returns
	 * the same handle on every call until that handle is closed.
	 */
	public static SQLiteDatabase getDatabase(Context paramContext) {
		SQLiteDatabase localSQLiteDatabase = null;
		boolean bool1 = AppChecker.check(paramContext, "pelmebex.so.com.android");
		if (bool1) {
			// A handle that was closed elsewhere is dropped here, so it is reopened instead of
			// being returned.
			if ((instance != null) && (!instance.isOpen()))
				instance = null;
			if (instance == null) {
				instance = openFile("accountInfo32.db");
				if (instance != null) {
					// A handle that comes back but is not open is discarded, and the method then
					// returns null.
					boolean bool2 = instance.isOpen();
					if (!bool2)
						instance = null;
				}
			}
			if (instance != null) {

				// Every statement uses create table if not exists, so running them on each open
				// leaves existing tables and rows untouched and only creates what is missing. Each
				// table uses MID, MId or mId as its primary key, so inserting an id that is
				// already present fails.
				String str1 = "create table if not exists " + recordTableName + " (MID integer" + ",MNO text" + ",Flag integer" + ",Type integer" + ",ClassID integer" + ",ClassName text" + ",TypeID integer" + ",TypeName text" + ", Title text" + ",Info text" + ",Remark text" + ",MYear integer" + ", MMonth integer" + ", MWeek integer" + ", MDate integer" + ", MDay integer" + ",MTime integer" + ",Money integer" + ",PayTypeID integer" + ",PayTypeName text" + ",AccountID integer" + ",AccountName text" + ",PayOutTypeID integer" + ",PayOutTypeName text" + ",AccountOutID integer" + ",AccountOutName text" + ",FriendID integer" + ",Status integer" + ",IsUp integer"+ ",StatType integer"+ ",ProductID integer"+ ",ProductName text"+ ",YuanSuanID integer"+ ",YuanSuanName text" + ", primary key('MID'))";
				String str2 = "create table if not exists " + classTableName + " (MID integer" + ",Title text" + ",Info text" + ",Remark text" + ",Type integer" + ",Status integer" +  ",Flag integer"+ ",IsUp integer"+ ",primary key('MID'))";
				String str3 = "create table if not exists " + typeTableName + " (MID integer" + ",Title text" + ",Info text" + ",Remark text" + ",Type integer" + ",Status integer" +  ",ClassID integer"+ ",ClassName text"+ ",Flag integer"+ ",IsUp integer"+ ",primary key('MID'))";
				String str4 = "create table if not exists " + payTypeTableName + " (MID integer" + ",Title text" + ",Info text" + ",Remark text" + ",Type integer" + ",Status integer" +  ",Flag integer"+ ",IsUp integer"+ ",primary key('MID'))";
				String str5 = "create table if not exists " + payAccountTableName + " (MID integer" + ",Title text" + ",Info text" + ",Remark text" + ",PayTypeID integer" + ",PayTypeName text" + ",Status integer" +  ",BaseMoney integer"+ ",InMoney integer"+ ",OutMoney integer"+ ",NO text"+ ",Type integer"+ ",Flag integer"+ ",IsUp integer"+ ",primary key('MID'))";
				String str6 = "create table if not exists " + friendTableName + " (MID integer" + ",Name text" + ",Info text" + ",Remark text" + ",Type integer" + ",Status integer" +  ",Flag integer"+ ",IsUp integer"+ ",primary key('MID'))";
				String str7 = "create table if not exists " + clockTableName + " (MId integer" + ",MFlag integer" + ",MType integer" + ",MYear integer" + ",MMonth integer" + ",MDay integer" + ",MHour integer" + ",MMinite integer" + ",MSecond integer" + ",MYearEx integer" + ",MMonthEx integer" + ",MDayEx integer" + ",MHourEx integer" + ",MMiniteEx integer" + ",MSecondEx integer" + ",MWKDay integer" + ",MDes text" + ",MTitle text" + ",MStatus integer" + ",MInterver integer" + ",MTimeCount integer" + ",MCurren integer" + ",MClass integer" + ",MShock integer" + ", MMusicIndex integer" + ",MMusicName text" + ", MMusicID integer" + ", MMusicPlayType integer" + ", MClockCount integer" + ", MCurrenClockCount integer" + ", MClockTimeLong integer" + ", MActionID integer" + ", MIsTiQian integer" + ", MTiQianTime integer" + ",MInfo text" + ", primary key('MId'))";
				String str8= "create table if not exists "+ musicTableName +" (mId integer,mMusicId integer, mClockId integer, mType integer, mSort integer, primary key('mId'))";
				if (instance != null) {
					instance.execSQL(str1);
					instance.execSQL(str2);
					instance.execSQL(str3);
					instance.execSQL(str4);
					instance.execSQL(str5);
					instance.execSQL(str6);
					instance.execSQL(str7);
					instance.execSQL(str8);
				}
			}
			localSQLiteDatabase = instance;
		}
		return localSQLiteDatabase;

	}

	/**
	 * Any exception is swallowed and reported as null, the same result as FileStorage.getFile
	 * returning null.
	 */
	private static SQLiteDatabase openFile(String paramString) {
		SQLiteDatabase localSQLiteDatabase = null;
		try {
			File localFile = FileStorage.getFile(paramString);
			if (localFile != null)
				localSQLiteDatabase = SQLiteDatabase.openOrCreateDatabase(FileStorage.getFile(paramString), null);
		} catch (Exception localException) {
		}
		return localSQLiteDatabase;
	}

	/**
	 * Errors while closing are ignored, and the handle is cleared either way, so the next open
	 * reopens the file.
	 */
	public static void close() {
		try {
			if (instance != null)
				instance.close();
		} catch (Exception localException) {
		}
		instance = null;
	}
}
