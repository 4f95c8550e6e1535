package pelmebex.so.com.android.account.set;

import android.database.sqlite.SQLiteDatabase;

import pelmebex.so.com.android.config.AppSettings;
import pelmebex.so.com.android.data.AccountClassRecord;
import pelmebex.so.com.android.data.AccountDao;
import pelmebex.so.com.android.data.AccountPage;
import pelmebex.so.com.android.data.AccountRecord;
import pelmebex.so.com.android.data.BillDao;
import pelmebex.so.com.android.data.BillPage;
import pelmebex.so.com.android.data.BillRecord2;
import pelmebex.so.com.android.data.Category;
import pelmebex.so.com.android.data.CategoryDao;
import pelmebex.so.com.android.data.ClassDao;
import pelmebex.so.com.android.data.ClassGroup;
import pelmebex.so.com.android.data.ClassPage;
import pelmebex.so.com.android.data.DbHelper;
import pelmebex.so.com.android.data.DetailPage;
import pelmebex.so.com.android.data.RecordDao;
import pelmebex.so.com.android.data.RecordPager;
import pelmebex.so.com.android.data.SubCategory;
import pelmebex.so.com.android.data.SubCategoryDao;
import pelmebex.so.com.android.data.SubTypePage;
import pelmebex.so.com.android.data.TypePage;
import pelmebex.so.util.net.NetworkUtil;

final class RestoreRunnable implements Runnable {
	RestoreRunnable(AccountSetActivity paramAccountSetActivity) {
		activity = paramAccountSetActivity;
	}

	// Each table is fetched page by page until an empty page arrives or the
	// page index reaches the count reported by the server; only rows missing
	// locally are inserted.
	public final void run(){
		int isHasMore = 0;
		int i = 0;
		activity.handler.sendEmptyMessage(0);
		if (NetworkUtil.isConnected(activity)) {
			String str = AppSettings
					.getBackupAccount(activity);
			Category localCategory = null;
			SubCategory localSubCategory = null;
			ClassGroup localClassGroup = null;
			AccountClassRecord localAccountClassRecord = null;
			BillRecord2 localBillRecord = null;
			AccountRecord localAccountRecord = null;
			if (str != null && !str.equals("")) {
				SQLiteDatabase localSQLiteDatabase = DbHelper
						.getDatabase(activity);
				if (localSQLiteDatabase != null) {
					ClassPage localClassPage = RecordPager
							.fetchCategoryPage(activity, isHasMore);
					while (localClassPage != null){
						if (localClassPage.items != null && localClassPage.items.size() > 0){
							for (i = 0; i < localClassPage.items.size(); i++) {
								localCategory = CategoryDao.findById(
										((Category) localClassPage.items.get(i)).id, localSQLiteDatabase);
								if (localCategory == null)
									CategoryDao.insert(
											(Category) localClassPage.items.get(i), localSQLiteDatabase);
							}
							if (isHasMore >= localClassPage.pageCount)
								break;
							isHasMore++;
						} else {
							break;
						}
						localClassPage = RecordPager
								.fetchCategoryPage(activity, isHasMore);
					}

					SubTypePage localSubTypePage = RecordPager.fetchSubCategoryPage(activity, 0);
					isHasMore = 0;
					while (localSubTypePage != null)
						if (localSubTypePage.items != null && localSubTypePage.items.size() > 0) {
							for (i = 0; i < localSubTypePage.items.size(); i++) {
								localSubCategory = SubCategoryDao.findById(
										((SubCategory) localSubTypePage.items.get(i)).id, localSQLiteDatabase);
								if (localSubCategory == null)
									SubCategoryDao.insert(
											(SubCategory) localSubTypePage.items.get(i), localSQLiteDatabase);
							}
							if (isHasMore >= localSubTypePage.pageCount)
								break;
							isHasMore++;
							localSubTypePage = RecordPager
									.fetchSubCategoryPage(activity, isHasMore);
						} else {
							break;
						}

					TypePage localTypePage = RecordPager
							.fetchClassGroupPage(activity, 0);
					isHasMore = 0;
					while (localTypePage != null){
						if (localTypePage.items != null && localTypePage.items.size() > 0) {
							for (i = 0; i < localTypePage.items.size(); i++) {
								localClassGroup = ClassDao.findById(
										((ClassGroup) localTypePage.items.get(i)).id, localSQLiteDatabase);
								if (localClassGroup == null)
									ClassDao.insert(
											(ClassGroup) localTypePage.items.get(i), localSQLiteDatabase);
							}
							if (isHasMore >= localTypePage.pageCount)
								break;
							isHasMore++;
							localTypePage = RecordPager
									.fetchClassGroupPage(activity, isHasMore);
						} else {
							break;
						}
					}

					AccountPage localAccountPage = RecordPager
							.fetchAccountPage(activity, 0);
					isHasMore = 0;
					while (localAccountPage != null){
						if (localAccountPage.items != null && localAccountPage.items.size() > 0) {
							for (i = 0; i < localAccountPage.items.size(); i++) {
								localAccountClassRecord = AccountDao.findById(
										((AccountClassRecord) localAccountPage.items.get(i)).id, localSQLiteDatabase);
								if (localAccountClassRecord == null)
									AccountDao.insert(
											(AccountClassRecord) localAccountPage.items.get(i), localSQLiteDatabase);
							}
							if (isHasMore >= localAccountPage.pageCount)
								break;
							isHasMore++;
							localAccountPage = RecordPager
									.fetchAccountPage(activity, isHasMore);
						} else {
							break;
						}
					}

					BillPage localBillPage = RecordPager
							.fetchBillPage(activity, 0);
					isHasMore = 0;
					while (localBillPage != null){
						if (localBillPage.items != null && localBillPage.items.size() > 0) {
							for (i = 0; i < localBillPage.items.size(); i++) {
								localBillRecord = BillDao.findById(
										((BillRecord2) localBillPage.items.get(i)).id, localSQLiteDatabase);
								if (localBillRecord == null)
									BillDao.insert(
											(BillRecord2) localBillPage.items.get(i), localSQLiteDatabase);
							}
							if (isHasMore >= localBillPage.pageCount)
								break;
							isHasMore++;
							localBillPage = RecordPager
									.fetchBillPage(activity, isHasMore);
						} else {
							break;
						}
					}

					DetailPage localDetailPage = RecordPager
							.fetchRecordPage(activity, 0);
					isHasMore = 0;
					while (localDetailPage != null){
						if (localDetailPage.items != null && localDetailPage.items.size() > 0) {
							for (i = 0; i < localDetailPage.items.size(); i++) {
								localAccountRecord = RecordDao.findById(
										((AccountRecord) localDetailPage.items.get(i)).id, localSQLiteDatabase);
								if (localAccountRecord == null)
									RecordDao.insert(
											(AccountRecord) localDetailPage.items.get(i), localSQLiteDatabase);
							}
							if (isHasMore >= localDetailPage.pageCount)
								break;
							isHasMore++;
							localDetailPage = RecordPager
									.fetchRecordPage(activity, isHasMore);
						} else {
							break;
						}
					}

				}
			}
		}
		activity.handler.sendEmptyMessage(4);
	}

	private final AccountSetActivity activity;
}
