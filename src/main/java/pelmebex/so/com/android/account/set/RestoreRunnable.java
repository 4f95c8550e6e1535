/*
 * Background job that restores server data into the local database, posting result codes to the
 * activity's handler. After code 0, and only when the network is up, a user number is set and the
 * database opens, it pulls six tables in a fixed order: categories, sub-categories, class groups,
 * accounts, friends and records. Each table runs the same loop: fetch a page through RecordPager,
 * insert the rows a local lookup does not find, and move to the next page. A null page from any
 * table ends with code 3; otherwise code 4 is posted.
 */
package pelmebex.so.com.android.account.set;

import android.database.sqlite.SQLiteDatabase;

import pelmebex.so.com.android.settings.AppSettings;
import pelmebex.so.com.android.database.AccountClassRecord;
import pelmebex.so.com.android.database.AccountDao;
import pelmebex.so.com.android.database.AccountPage;
import pelmebex.so.com.android.database.AccountRecord;
import pelmebex.so.com.android.database.FriendDao;
import pelmebex.so.com.android.database.FriendPage;
import pelmebex.so.com.android.database.FriendRecord;
import pelmebex.so.com.android.database.Category;
import pelmebex.so.com.android.database.CategoryDao;
import pelmebex.so.com.android.database.ClassDao;
import pelmebex.so.com.android.database.ClassGroup;
import pelmebex.so.com.android.database.ClassPage;
import pelmebex.so.com.android.database.DbHelper;
import pelmebex.so.com.android.database.DetailPage;
import pelmebex.so.com.android.database.RecordDao;
import pelmebex.so.com.android.database.RecordPager;
import pelmebex.so.com.android.database.SubCategory;
import pelmebex.so.com.android.database.SubCategoryDao;
import pelmebex.so.com.android.database.SubTypePage;
import pelmebex.so.com.android.database.TypePage;
import pelmebex.so.util.net.NetworkUtil;

final class RestoreRunnable implements Runnable {
	RestoreRunnable(AccountSetActivity paramAccountSetActivity) {
		activity = paramAccountSetActivity;
	}

	// Each table is fetched page by page until an empty page arrives or the
	// page index reaches the count reported by the server; only rows missing
	// locally are inserted.
	public final void run(){
		// pageIndex is shared by all six loops; each later loop resets it to 0 after fetching page
		// 0 by literal index.
		int pageIndex = 0;
		int i = 0;
		activity.handler.sendEmptyMessage(0);
		// Code 0 goes out before any check, so it is posted even when no page is fetched.
		if (NetworkUtil.isNetworkAvailable(activity)) {
			String userNo = AppSettings
					.getUserNo(activity);
			Category localCategory = null;
			SubCategory localSubCategory = null;
			ClassGroup localClassGroup = null;
			AccountClassRecord localAccountClassRecord = null;
			FriendRecord localFriendRecord = null;
			AccountRecord localAccountRecord = null;
			// An empty or missing user number skips every table fetch.
			if (userNo != null && !userNo.equals("")) {
				SQLiteDatabase localSQLiteDatabase = DbHelper
						.getDatabase(activity);
				// A null database skips all fetches and also the failure check below.
				if (localSQLiteDatabase != null) {
					ClassPage localClassPage = RecordPager
							.fetchCategoryPage(activity, pageIndex);
					while (localClassPage != null){
						if (localClassPage.items != null && localClassPage.items.size() > 0){
							for (i = 0; i < localClassPage.items.size(); i++) {
								// Existing local rows are never overwritten; the server copy is
								// inserted only when this lookup returns null.
								localCategory = CategoryDao.queryById(
										((Category) localClassPage.items.get(i)).id, localSQLiteDatabase);
								if (localCategory == null)
									CategoryDao.insert(
											(Category) localClassPage.items.get(i), localSQLiteDatabase);
							}
							// With pageCount 2, pages 0, 1 and 2 are processed and the check
							// breaks after page 2, so up to pageCount + 1 pages are read.
							if (pageIndex >= localClassPage.pageCount)
								break;
							pageIndex++;
						} else {
							// An empty page ends the table but leaves the page variable non-null,
							// so it is not counted as a failure below.
							break;
						}
						localClassPage = RecordPager
								.fetchCategoryPage(activity, pageIndex);
					}

					// Sub-categories are fetched only after the category loop has finished, so
					// server categories are inserted first.
					SubTypePage localSubTypePage = RecordPager.fetchSubCategoryPage(activity, 0);
					pageIndex = 0;
					// Written without braces, with the next fetch inside the non-empty branch, but
					// it follows the same exit rules as the other tables.
					while (localSubTypePage != null)
						if (localSubTypePage.items != null && localSubTypePage.items.size() > 0) {
							for (i = 0; i < localSubTypePage.items.size(); i++) {
								localSubCategory = SubCategoryDao.findById(
										localSubTypePage.items.get(i).id, localSQLiteDatabase);
								if (localSubCategory == null)
									SubCategoryDao.insert(
											localSubTypePage.items.get(i), localSQLiteDatabase);
							}
							if (pageIndex >= localSubTypePage.pageCount)
								break;
							pageIndex++;
							localSubTypePage = RecordPager
									.fetchSubCategoryPage(activity, pageIndex);
						} else {
							break;
						}

					TypePage localTypePage = RecordPager
							.fetchClassGroupPage(activity, 0);
					pageIndex = 0;
					while (localTypePage != null){
						if (localTypePage.items != null && localTypePage.items.size() > 0) {
							for (i = 0; i < localTypePage.items.size(); i++) {
								localClassGroup = ClassDao.queryById(
										((ClassGroup) localTypePage.items.get(i)).id, localSQLiteDatabase);
								if (localClassGroup == null)
									ClassDao.insert(
											(ClassGroup) localTypePage.items.get(i), localSQLiteDatabase);
							}
							if (pageIndex >= localTypePage.pageCount)
								break;
							pageIndex++;
							localTypePage = RecordPager
									.fetchClassGroupPage(activity, pageIndex);
						} else {
							break;
						}
					}

					AccountPage localAccountPage = RecordPager
							.fetchAccountPage(activity, 0);
					pageIndex = 0;
					while (localAccountPage != null){
						if (localAccountPage.items != null && localAccountPage.items.size() > 0) {
							for (i = 0; i < localAccountPage.items.size(); i++) {
								localAccountClassRecord = AccountDao.queryById(
										((AccountClassRecord) localAccountPage.items.get(i)).id, localSQLiteDatabase);
								if (localAccountClassRecord == null)
									AccountDao.insert(
											(AccountClassRecord) localAccountPage.items.get(i), localSQLiteDatabase);
							}
							if (pageIndex >= localAccountPage.pageCount)
								break;
							pageIndex++;
							localAccountPage = RecordPager
									.fetchAccountPage(activity, pageIndex);
						} else {
							break;
						}
					}

					FriendPage localFriendPage = RecordPager
							.fetchFriendPage(activity, 0);
					pageIndex = 0;
					while (localFriendPage != null){
						if (localFriendPage.items != null && localFriendPage.items.size() > 0) {
							for (i = 0; i < localFriendPage.items.size(); i++) {
								localFriendRecord = FriendDao.queryById(
										((FriendRecord) localFriendPage.items.get(i)).mid, localSQLiteDatabase);
								if (localFriendRecord == null)
									FriendDao.insert(
											(FriendRecord) localFriendPage.items.get(i), localSQLiteDatabase);
							}
							if (pageIndex >= localFriendPage.pageCount)
								break;
							pageIndex++;
							localFriendPage = RecordPager
									.fetchFriendPage(activity, pageIndex);
						} else {
							break;
						}
					}

					DetailPage localDetailPage = RecordPager
							.fetchRecordPage(activity, 0);
					pageIndex = 0;
					while (localDetailPage != null){
						if (localDetailPage.items != null && localDetailPage.items.size() > 0) {
							for (i = 0; i < localDetailPage.items.size(); i++) {
								localAccountRecord = RecordDao.findById(
										((AccountRecord) localDetailPage.items.get(i)).mid, localSQLiteDatabase);
								if (localAccountRecord == null)
									RecordDao.insert(
											(AccountRecord) localDetailPage.items.get(i), localSQLiteDatabase);
							}
							if (pageIndex >= localDetailPage.pageCount)
								break;
							pageIndex++;
							localDetailPage = RecordPager
									.fetchRecordPage(activity, pageIndex);
						} else {
							break;
						}
					}
					// 取不到某一页(服务器拒绝或网络异常)时报告失败
					if (localClassPage == null || localSubTypePage == null || localTypePage == null
							|| localAccountPage == null || localFriendPage == null || localDetailPage == null) {
						// Only a null fetch leaves a page variable null, since every other exit is
						// a break. Rows already inserted from earlier tables or pages stay in the
						// database.
						activity.handler.sendEmptyMessage(3);
						return;
					}

				}
			}
		}
		// Code 4 is posted on every path except the null-page return above.
		activity.handler.sendEmptyMessage(4);
	}

	private final AccountSetActivity activity;
}
