/*
 * Hosts the app's five-tab main screen and does first-run setup and background syncing for it.
 * onCreate saves the screen size, seeds empty category, account-group, account and friend tables
 * with default rows, updates usage counters, builds the tabs and their icons, and registers four
 * broadcast receivers. When the network is up, it starts a background thread on run(). That thread
 * imports paged records from a server through loadPages, fetches update information into
 * updateInfo, stores flags and a page URL, and posts messages to uiHandler. handleUpdate and
 * onClick then use updateInfo to show a dialog or start the download service. selectedTab is
 * shared by btnClicked and updateTabState, which restyles the custom tab buttons to match the
 * current tab.
 */
package pelmebex.so.com.android.activitys;

import android.app.Application;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.clock.helper.AlermReceiver;
import pelmebex.so.com.android.settings.AppConfig;
import pelmebex.so.com.android.settings.AppSettings;
import pelmebex.so.com.android.settings.ThemeColors;
import pelmebex.so.com.android.database.AccountClassRecord;
import pelmebex.so.com.android.database.AccountDao;
import pelmebex.so.com.android.database.AccountRecord;
import pelmebex.so.com.android.database.FriendDao;
import pelmebex.so.com.android.database.FriendRecord;
import pelmebex.so.com.android.database.Category;
import pelmebex.so.com.android.database.CategoryDao;
import pelmebex.so.com.android.database.ClassDao;
import pelmebex.so.com.android.database.ClassGroup;
import pelmebex.so.com.android.database.ClockDao;
import pelmebex.so.com.android.database.DbHelper;
import pelmebex.so.com.android.database.RecordDao;
import pelmebex.so.com.android.database.RecordPager;
import pelmebex.so.com.android.database.SubCategory;
import pelmebex.so.com.android.database.SubCategoryDao;
import pelmebex.so.com.android.update.UpdateChecker;
import pelmebex.so.com.android.update.UpdateInfo;
import pelmebex.so.util.common.AppVersion;
import pelmebex.so.util.common.DialogUtil;
import pelmebex.so.util.common.ListViewStyler;
import pelmebex.so.util.common.PrefsHelper;
import pelmebex.so.util.net.HttpClient;
import pelmebex.so.util.net.NetworkUtil;
import pelmebex.so.util.thread.DownAppServer;

/**
 * Runnable supplies the background body started from onCreate, and DialogInterface.OnClickListener
 * receives the confirm click of the update dialog that handleUpdate shows with this activity as
 * its listener.
 */
public class TabBarActivity extends TabActivity implements DialogInterface.OnClickListener,Runnable {
	/**
	 * Found in onCreate after the layout is set; it holds the five tabs tagged tid0 to tid4, which
	 * btnClicked switches between.
	 */
	private TabHost tabHost;
	private Intent accountIntent;
	private Intent statIntent;
	private Intent pinPaiIntent;
	private Intent productIntent;
	private Intent moreIntent;
	Button tabButton0;
	Button tabButton1;
	Button tabButton2;
	Button tabButton3;
	Button tabButton4;
	RadioGroup tabRadioGroup;
	/**
	 * Opened in onCreate and used there for seeding. The background thread also uses it inside
	 * loadPages. onDestroy closes it through DbHelper and sets it back to null.
	 */
	private SQLiteDatabase database = null;
	/**
	 * Normal and selected icon pairs for the five tab buttons, loaded and given fixed bounds in
	 * onCreate, then swapped by updateTabState.
	 */
	Drawable tab0NormalIcon=null;
	Drawable tab0SelectedIcon=null;
	Drawable tab1NormalIcon=null;
	Drawable tab1SelectedIcon=null;
	Drawable tab2NormalIcon=null;
	Drawable tab2SelectedIcon=null;
	Drawable tab3NormalIcon=null;
	Drawable tab3SelectedIcon=null;
	Drawable tab4NormalIcon=null;
	Drawable tab4SelectedIcon=null;
	
	/**
	 * Created when the activity is constructed, so it already exists when onCreate registers it
	 * for the colour-changed action.
	 */
	private BroadcastReceiver colorReceiver = new TabBarRefreshReceiver(this);
	/**
	 * Index 0 to 4 of the current tab. btnClicked writes it and updateTabState reads it to choose
	 * which button gets the selected icon and colour.
	 */
	int selectedTab = 0;

	/**
	 * Receives message 2 from loadPages after each imported page and message 1 from run() after
	 * update info is fetched; both are sent from the background thread.
	 */
	private Handler uiHandler = new TabBarHandler(this);
	/**
	 * Set from the "Count" and "PageCount" fields of each server page; pageCount decides whether
	 * loadPages fetches the next page.
	 */
	int totalCount = 0;
	int pageCount = 0;
	int retryCount = 0;
	int pendingCount = 0;

	/**
	 * Written by run() on the background thread from UpdateChecker.check. handleUpdate and onClick
	 * read it afterwards; it stays null if the check returned nothing.
	 */
	UpdateInfo updateInfo = null;
	/**
	 * Builds a tab spec with a text indicator and no icon; the visible tab bar is made of the
	 * separate buttons styled in updateTabState.
	 */
	private TabHost.TabSpec createTab(String tagName, String tagTitle, Intent intent) {
		return tabHost.newTabSpec(tagName).setIndicator(tagTitle, null)
				.setContent(intent);
	}

	/**
	 * Imports one page of server records into the local record table, then calls itself for the
	 * next page until the page count the server reports is reached. It runs on the background
	 * thread started from onCreate. Network or parse failures end the import quietly, and no
	 * exception leaves the method.
	 */
	private void loadPages(int start) {
		HttpClient httpClient = new HttpClient();
		String imei = AppSettings.getUserSn(TabBarActivity.this);
		String sn = RecordPager.buildSerialNumber(imei);
		// The query carries the user serial, a serial number derived from it by RecordPager, and
		// the zero-based page index; a null result means no response and nothing else happens.
		byte[] result = httpClient.fetch(AppConfig.dataExUrl + "?imei=" + imei
				+ "&sn=" + sn + "&pindex=" + start);
		if (result != null) {
			String json = new String(result);
			// The flag is set as soon as any response arrives, even if it then fails to parse.
			// run() checks this flag, so later launches skip the import.
			try {
				PrefsHelper.getInstance(TabBarActivity.this).putBoolean(
						"User_IsBack", true);
			} catch (Exception exPref) {
				exPref.printStackTrace();
			}
			// Responses of ten characters or fewer are treated as empty and are neither parsed nor
			// paged further.
			if (!json.equals("") && json.length() > 10) {
				Log.i("strXml", json);
				try {
					if (!json.equals("")) {
						JSONObject jsonObj = new JSONObject(json);
						// getInt throws if a key is missing, which drops to the catch below and
						// stops both this page and any later pages.
						totalCount = jsonObj.getInt("Count");
						pageCount = jsonObj.getInt("PageCount");
						Log.i("mCount", "" + totalCount);
						Log.i("mPageCount", "" + pageCount);
						JSONArray jsonArr = jsonObj.getJSONArray("list");
						if (jsonArr != null) {
							for (int i = 0; i < jsonArr.length(); i++) {
								AccountRecord record = new AccountRecord();
								JSONObject jsonRecord = jsonArr.getJSONObject(i);
								record.mid = jsonRecord.getInt("mId");
								record.flag = jsonRecord.getInt("mFlag");
								record.type = jsonRecord.getInt("mType");
								record.classId = jsonRecord
										.getInt("mBigClass");
								record.className = jsonRecord
										.getString("mBigClassName");
								record.typeId = jsonRecord.getInt("mClass");
								record.typeName = jsonRecord
										.getString("mClassName");
								record.title = jsonRecord.getString("mTitle");
								record.info = jsonRecord.getString("mInfo");
								record.remark = jsonRecord.getString("mRemark");
								record.year = jsonRecord.getInt("mYear");
								// The server month is shifted by one and wrapped: 0 becomes 1, 11
								// becomes 12, and 12 would become 13 and is reset to 1.
								record.month = jsonRecord.getInt("mMonth") + 1;
								if (record.month > 12) {
									record.month = 1;
								}
								record.week = jsonRecord.getInt("mWeek");
								record.day = jsonRecord.getInt("mDay");
								// Out-of-range days are clamped to 1: a day of 0 or 32 is stored
								// as 1, while 1 to 31 pass through unchanged.
								if (record.day == 0) {
									record.day = 1;
								} else if (record.day > 31) {
									record.day = 1;
								}
								record.time = jsonRecord.getInt("mTime");
								record.money = jsonRecord.getInt("mMoney");
								// A fresh UUID for every record makes each encoded mno distinct,
								// even when two imports carry the same mid.
								String uuid = UUID.randomUUID().toString();
								String userName = AppSettings.getUserSn(this);
								// If the server id is already taken locally, the record gets the
								// next free local id instead, so the existing row is kept and the
								// import is added as a new row.
								if (RecordDao.findById(record.mid, database) == null) {
									record.mno = ListViewStyler.encode(userName
											+ "_" + uuid + "_" + record.mid);
									RecordDao.insert(record, database);
								} else {
									record.mid = RecordDao.nextId(database);// 修正ID
									record.mno = ListViewStyler.encode(userName
											+ "_" + uuid + "_" + record.mid);
									RecordDao.insert(record, database);
								}
							}
							// Sent once per page after all of its rows are inserted, not once per
							// row; it is skipped when the "list" array is null.
							uiHandler.sendEmptyMessage(2);
						} else {
							Log.i("arr", " is null");
						}
						// Pages are indexed from zero. With PageCount 3, the call for page 0
						// recurses to 1 and then 2; at page 2 the test 3 - 1 > 2 fails and the
						// chain stops.
						if (pageCount - 1 > start) {
							loadPages(start + 1);// 递归调用
						}
					}
				} catch (Exception ex) {
					// Any JSON or database exception ends this page and all remaining pages; only
					// its message is logged.
					Log.e("LoadXml", ex.getMessage());
				}
			}
		}
	}

	/**
	 * Starts the download service only when the primary URL is a network URL; otherwise the call
	 * does nothing.
	 */
	private void startDownload(String downUrl, String downUrlBak) {
		if (downUrl != null && URLUtil.isNetworkUrl(downUrl)) {
			Intent service = new Intent();
			service.setAction("pelmebex.so.util.thread.DownAppServer");
			service.setClass(this, DownAppServer.class);

			service.putExtra("pelmebex.so.util.thread.DownAppServer.url",
					downUrl);
			// The backup URL is optional. It is added as a second extra only if it is also a
			// network URL, so a null or malformed backup still lets the primary download start.
			if (downUrlBak
					!= null
					&& URLUtil.isNetworkUrl(downUrlBak)) {
				service.putExtra(
						"pelmebex.so.util.thread.DownAppServer.bakurl",
						downUrlBak);
			}
			startService(service);
		}
	}

	// 用浏览器打开链接
	static void openUrl(TabBarActivity activity, String url) {
		// Non-network URLs, and null, are ignored without starting any activity.
		if (url != null && URLUtil.isNetworkUrl(url)) {
			// The URL is passed through AppConfig.route before being parsed, so the browser opens
			// the routed address rather than the raw one.
			Uri uri = Uri.parse(AppConfig.route(url));
			activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
	}

	/**
	 * Restyles all five tab buttons from selectedTab. The current button gets its selected icon
	 * and theme colour 4, every other button gets its normal icon and colour 5, and the bar
	 * background uses colour 3. A selectedTab outside 0 to 4 changes only the background.
	 */
	final void updateTabState(){
		AppSettings.getThemeColors(this);
		// Each theme colour read in this class is preceded by a call to
		// AppSettings.getThemeColors(this).
		tabRadioGroup.setBackgroundColor(ThemeColors.getColor(3));

		// Each case assigns selectedTab its own value again, so the field is unchanged after the
		// switch.
		switch (selectedTab) {
		case 0:
			tabButton0.setCompoundDrawables(null, tab0SelectedIcon, null, null);
			tabButton1.setCompoundDrawables(null, tab1NormalIcon, null, null);
			tabButton2.setCompoundDrawables(null, tab2NormalIcon, null, null);
			tabButton3.setCompoundDrawables(null, tab3NormalIcon, null, null);
			tabButton4.setCompoundDrawables(null, tab4NormalIcon, null, null);
			AppSettings.getThemeColors(this);
			tabButton0.setTextColor(ThemeColors.getColor(4));
			AppSettings.getThemeColors(this);
			tabButton1.setTextColor(ThemeColors.getColor(5));
			AppSettings.getThemeColors(this);
			tabButton2.setTextColor(ThemeColors.getColor(5));
			AppSettings.getThemeColors(this);
			tabButton3.setTextColor(ThemeColors.getColor(5));
			AppSettings.getThemeColors(this);
			tabButton4.setTextColor(ThemeColors.getColor(5));
			selectedTab = 0;
			break;
		case 1:
			tabButton0.setCompoundDrawables(null, tab0NormalIcon, null, null);
			tabButton1.setCompoundDrawables(null, tab1SelectedIcon, null, null);
			tabButton2.setCompoundDrawables(null, tab2NormalIcon, null, null);
			tabButton3.setCompoundDrawables(null, tab3NormalIcon, null, null);
			tabButton4.setCompoundDrawables(null, tab4NormalIcon, null, null);
			AppSettings.getThemeColors(this);
			tabButton0.setTextColor(ThemeColors.getColor(5));
			AppSettings.getThemeColors(this);
			tabButton1.setTextColor(ThemeColors.getColor(4));
			AppSettings.getThemeColors(this);
			tabButton2.setTextColor(ThemeColors.getColor(5));
			AppSettings.getThemeColors(this);
			tabButton3.setTextColor(ThemeColors.getColor(5));
			AppSettings.getThemeColors(this);
			tabButton4.setTextColor(ThemeColors.getColor(5));
			selectedTab = 1;
			break;
		case 2:
			tabButton0.setCompoundDrawables(null, tab0NormalIcon, null, null);
			tabButton1.setCompoundDrawables(null, tab1NormalIcon, null, null);
			tabButton2.setCompoundDrawables(null, tab2SelectedIcon, null, null);
			tabButton3.setCompoundDrawables(null, tab3NormalIcon, null, null);
			tabButton4.setCompoundDrawables(null, tab4NormalIcon, null, null);
			AppSettings.getThemeColors(this);
			tabButton0.setTextColor(ThemeColors.getColor(5));
			AppSettings.getThemeColors(this);
			tabButton1.setTextColor(ThemeColors.getColor(5));
			AppSettings.getThemeColors(this);
			tabButton2.setTextColor(ThemeColors.getColor(4));
			AppSettings.getThemeColors(this);
			tabButton3.setTextColor(ThemeColors.getColor(5));
			AppSettings.getThemeColors(this);
			tabButton4.setTextColor(ThemeColors.getColor(5));
			selectedTab = 2;
			break;
		case 3:
			tabButton0.setCompoundDrawables(null, tab0NormalIcon, null, null);
			tabButton1.setCompoundDrawables(null, tab1NormalIcon, null, null);
			tabButton2.setCompoundDrawables(null, tab2NormalIcon, null, null);
			tabButton3.setCompoundDrawables(null, tab3SelectedIcon, null, null);
			tabButton4.setCompoundDrawables(null, tab4NormalIcon, null, null);
			AppSettings.getThemeColors(this);
			tabButton0.setTextColor(ThemeColors.getColor(5));
			AppSettings.getThemeColors(this);
			tabButton1.setTextColor(ThemeColors.getColor(5));
			AppSettings.getThemeColors(this);
			tabButton2.setTextColor(ThemeColors.getColor(5));
			AppSettings.getThemeColors(this);
			tabButton3.setTextColor(ThemeColors.getColor(4));
			AppSettings.getThemeColors(this);
			tabButton4.setTextColor(ThemeColors.getColor(5));
			selectedTab = 3;
			break;
		case 4:
			tabButton0.setCompoundDrawables(null, tab0NormalIcon, null, null);
			tabButton1.setCompoundDrawables(null, tab1NormalIcon, null, null);
			tabButton2.setCompoundDrawables(null, tab2NormalIcon, null, null);
			tabButton3.setCompoundDrawables(null, tab3NormalIcon, null, null);
			tabButton4.setCompoundDrawables(null, tab4SelectedIcon, null, null);
			AppSettings.getThemeColors(this);
			tabButton0.setTextColor(ThemeColors.getColor(5));
			AppSettings.getThemeColors(this);
			tabButton1.setTextColor(ThemeColors.getColor(5));
			AppSettings.getThemeColors(this);
			tabButton2.setTextColor(ThemeColors.getColor(5));
			AppSettings.getThemeColors(this);
			tabButton3.setTextColor(ThemeColors.getColor(5));
			AppSettings.getThemeColors(this);
			tabButton4.setTextColor(ThemeColors.getColor(4));
			selectedTab = 4;
			break;
		}
	}
	/**
	 * Decides how to present fetched update info. A download URL longer than ten characters that
	 * is a network URL either starts the download at once or asks first. Otherwise, a message
	 * longer than ten characters with a title is shown as a plain notice. In every other case,
	 * including null updateInfo, nothing happens.
	 */
	public final void handleUpdate() {
		if (updateInfo != null && updateInfo.downloadUrl != null
				&& updateInfo.downloadUrl.length() > 10
				&& URLUtil.isNetworkUrl(updateInfo.downloadUrl)) {
			// directDownload equal to 1 skips the dialog; any other value shows a dialog whose
			// confirm click reaches onClick, which starts the same download.
			if (updateInfo.directDownload == 1) {
				// 直接下载
				startDownload(updateInfo.downloadUrl, updateInfo.backupUrl);
			} else {
				// Passing this activity as the listener is what routes the dialog's confirmation
				// to onClick.
				DialogUtil.showDialog(this, updateInfo.title,
						updateInfo.message, this, null);
			}
		} else if (updateInfo != null && updateInfo.message != null
				&& updateInfo.message.length() > 10 && updateInfo.title != null) {
			// This dialog has no listener, so it only informs and never triggers a download.
			DialogUtil.showDialog(this, updateInfo.title, updateInfo.message,
					null);
		}
	}
	/**
	 * Maps each tab button id to the tab tag added in onCreate with the same index (btn_tag2
	 * selects "tid2"). It records that index and restyles the buttons; other view ids leave the
	 * current tab unchanged but still restyle.
	 */
	public void btnClicked(View view) {
		switch (view.getId()) {
		case R.id.btn_tag0:
			tabHost.setCurrentTabByTag("tid0");

			selectedTab = 0;
			break;
		case R.id.btn_tag1:
			tabHost.setCurrentTabByTag("tid1");
			selectedTab = 1;
			break;
		case R.id.btn_tag2:
			tabHost.setCurrentTabByTag("tid2");
			selectedTab = 2;
			break;
		case R.id.btn_tag3:
			tabHost.setCurrentTabByTag("tid3");
			selectedTab = 3;
			break;
		case R.id.btn_tag4:
			tabHost.setCurrentTabByTag("tid4");
			selectedTab = 4;
			break;
		}
		// Restyling runs after selectedTab is updated, so the newly chosen button gets the
		// selected icon.
		updateTabState();
		
	}

	// 更新对话框确认后开始下载
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The pressed button in which is ignored; any click delivered here starts the download
		// using the primary and backup URLs from updateInfo.
		if (updateInfo != null) {
			startDownload(updateInfo.downloadUrl, updateInfo.backupUrl);
		}

	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The steps run in this order: window setup and layout, saving the screen size, seeding
		// the database, counters, tab construction and styling, receiver registration, the
		// background thread, and finally button visibility.
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, which is why it comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Application thisApp = getApplication();
		if (thisApp != null) {
			String pkName = thisApp.getPackageName();
			Log.i("TabBarActivity", "pkName:" + pkName);
			// The layout is only set when the application package name equals this exact value.
			if (pkName != null && pkName.equals("pelmebex.so.com.android")) {
				setContentView(R.layout.tab_bar_activity);
				
			}
		}
		// 保存屏幕高度
		int height = getWindowManager().getDefaultDisplay().getHeight();
		try {
			// Screen height and width are stored in preferences under WindowHeight and
			// WindowWidth; a failure to store either is printed and ignored.
			PrefsHelper.getInstance(this).putInt("WindowHeight", height);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// 保存屏幕宽度
		int width = getWindowManager().getDefaultDisplay().getWidth();
		try {
			PrefsHelper.getInstance(this).putInt("WindowWidth", width);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		Log.i("TabBarActivity", "onCreate");
		try {
			// All seeding below runs only when the database opens; any exception during it is
			// swallowed by the empty catch, so startup continues with whatever rows were already
			// written.
			database = DbHelper.getDatabase(this);
			if (database != null) {
				ClockDao.clearCurrent(database);
				AlermReceiver.scheduleAlarms(this);
				// Expense categories (type 0) are seeded only when none exist, so this block runs
				// once on a fresh database and is skipped on later launches.
				ArrayList<Category> categories = CategoryDao
						.queryByType(database, 0);
				if (categories == null || categories.size() == 0) {
					// 支出一级分类
					Category category = new Category();
					category.name = "餐饮";
					category.type = 0;
					category.visible = 1;
					// The category id is assigned before its subcategories are built, because each
					// subcategory copies category.id and category.name as its parent link.
					category.id = CategoryDao.nextId(database);
					CategoryDao.insert(category, database);

					// 支出二级分类

					SubCategory subcategory = new SubCategory();
					subcategory.categoryId = category.id;
					subcategory.categoryName = category.name;
					subcategory.name = "早餐";
					subcategory.id = SubCategoryDao.nextId(database);
					SubCategoryDao.insert(subcategory, database);

					subcategory = new SubCategory();
					subcategory.categoryId = category.id;
					subcategory.categoryName = category.name;
					subcategory.name = "午餐";
					subcategory.id = SubCategoryDao.nextId(database);
					SubCategoryDao.insert(subcategory, database);

					subcategory = new SubCategory();
					subcategory.categoryId = category.id;
					subcategory.categoryName = category.name;
					subcategory.name = "晚餐";
					subcategory.id = SubCategoryDao.nextId(database);
					SubCategoryDao.insert(subcategory, database);

					subcategory = new SubCategory();
					subcategory.categoryId = category.id;
					subcategory.categoryName = category.name;
					subcategory.name = "夜餐";
					subcategory.id = SubCategoryDao.nextId(database);
					SubCategoryDao.insert(subcategory, database);

					subcategory = new SubCategory();
					subcategory.categoryId = category.id;
					subcategory.categoryName = category.name;
					subcategory.name = "朋友聚餐";
					subcategory.id = SubCategoryDao.nextId(database);
					category.id = SubCategoryDao.nextId(database);
					SubCategoryDao.insert(subcategory, database);

					// 支出一级分类
					category = new Category();
					category.name = "交通";
					category.type = 0;
					category.visible = 1;
					category.id = CategoryDao.nextId(database);
					CategoryDao.insert(category, database);

					// 支出二级分类
					subcategory = new SubCategory();
					subcategory.categoryId = category.id;
					subcategory.categoryName = category.name;
					subcategory.name = "早上上班";
					subcategory.id = SubCategoryDao.nextId(database);
					SubCategoryDao.insert(subcategory, database);

					subcategory = new SubCategory();
					subcategory.categoryId = category.id;
					subcategory.categoryName = category.name;
					subcategory.name = "晚上下班";
					subcategory.id = SubCategoryDao.nextId(database);
					SubCategoryDao.insert(subcategory, database);

					// 支出一级分类
					category = new Category();
					category.name = "购物";
					category.type = 0;
					category.visible = 1;
					category.id = CategoryDao.nextId(database);
					CategoryDao.insert(category, database);

					// 支出二级分类
					subcategory = new SubCategory();
					subcategory.categoryId = category.id;
					subcategory.categoryName = category.name;
					subcategory.name = "买菜";
					subcategory.id = SubCategoryDao.nextId(database);
					SubCategoryDao.insert(subcategory, database);

					subcategory = new SubCategory();
					subcategory.categoryId = category.id;
					subcategory.categoryName = category.name;
					subcategory.name = "买米";
					subcategory.id = SubCategoryDao.nextId(database);
					SubCategoryDao.insert(subcategory, database);
					subcategory = new SubCategory();
					subcategory.categoryId = category.id;
					subcategory.categoryName = category.name;
					subcategory.name = "买油";
					subcategory.id = SubCategoryDao.nextId(database);
					SubCategoryDao.insert(subcategory, database);
					subcategory = new SubCategory();
					subcategory.categoryId = category.id;
					subcategory.categoryName = category.name;
					subcategory.name = "水果";
					subcategory.id = SubCategoryDao.nextId(database);
					SubCategoryDao.insert(subcategory, database);

					subcategory = new SubCategory();
					subcategory.categoryId = category.id;
					subcategory.categoryName = category.name;
					subcategory.name = "买衣服";
					subcategory.id = SubCategoryDao.nextId(database);
					SubCategoryDao.insert(subcategory, database);

					// 支出一级分类
					category = new Category();
					category.name = "娱乐";
					category.type = 0;
					category.visible = 1;
					category.id = CategoryDao.nextId(database);
					CategoryDao.insert(category, database);

					// 支出二级分类
					subcategory = new SubCategory();
					subcategory.categoryId = category.id;
					subcategory.categoryName = category.name;
					subcategory.name = "KTV";
					subcategory.id = SubCategoryDao.nextId(database);
					SubCategoryDao.insert(subcategory, database);
					subcategory = new SubCategory();
					subcategory.categoryId = category.id;
					subcategory.categoryName = category.name;
					subcategory.name = "旅游";
					subcategory.id = SubCategoryDao.nextId(database);
					SubCategoryDao.insert(subcategory, database);
					// 支出一级分类
					category = new Category();
					category.name = "医疗";
					category.type = 0;
					category.visible = 1;
					category.id = CategoryDao.nextId(database);
					CategoryDao.insert(category, database);
					// 支出二级分类
					subcategory = new SubCategory();
					subcategory.categoryId = category.id;
					subcategory.categoryName = category.name;
					subcategory.name = "买药";
					subcategory.id = SubCategoryDao.nextId(database);
					SubCategoryDao.insert(subcategory, database);
					subcategory = new SubCategory();
					subcategory.categoryId = category.id;
					subcategory.categoryName = category.name;
					subcategory.name = "看病";
					subcategory.id = SubCategoryDao.nextId(database);
					SubCategoryDao.insert(subcategory, database);

					// 支出一级分类
					category = new Category();
					category.name = "教育";
					category.type = 0;
					category.visible = 1;
					category.id = CategoryDao.nextId(database);
					CategoryDao.insert(category, database);

					// 支出二级分类
					subcategory = new SubCategory();
					subcategory.categoryId = category.id;
					subcategory.categoryName = category.name;
					subcategory.name = "买书";
					subcategory.id = SubCategoryDao.nextId(database);
					SubCategoryDao.insert(subcategory, database);

					subcategory = new SubCategory();
					subcategory.categoryId = category.id;
					subcategory.categoryName = category.name;
					subcategory.name = "学费";
					subcategory.id = SubCategoryDao.nextId(database);
					SubCategoryDao.insert(subcategory, database);

					subcategory = new SubCategory();
					subcategory.categoryId = category.id;
					subcategory.categoryName = category.name;
					subcategory.name = "生活费";
					subcategory.id = SubCategoryDao.nextId(database);
					SubCategoryDao.insert(subcategory, database);

					// 支出一级分类
					category = new Category();
					category.name = "居家";
					category.type = 0;
					category.visible = 1;
					category.id = CategoryDao.nextId(database);
					CategoryDao.insert(category, database);

					// 支出二级分类
					subcategory = new SubCategory();
					subcategory.categoryId = category.id;
					subcategory.categoryName = category.name;
					subcategory.name = "买家具";
					subcategory.id = SubCategoryDao.nextId(database);
					SubCategoryDao.insert(subcategory, database);

					subcategory = new SubCategory();
					subcategory.categoryId = category.id;
					subcategory.categoryName = category.name;
					subcategory.name = "装修";
					subcategory.id = SubCategoryDao.nextId(database);
					SubCategoryDao.insert(subcategory, database);

					// 支出一级分类
					category = new Category();
					category.name = "投资";
					category.type = 0;
					category.visible = 1;
					category.id = CategoryDao.nextId(database);
					CategoryDao.insert(category, database);

					// 支出二级分类
					subcategory = new SubCategory();
					subcategory.categoryId = category.id;
					subcategory.categoryName = category.name;
					subcategory.name = "银行储蓄";
					subcategory.id = SubCategoryDao.nextId(database);
					SubCategoryDao.insert(subcategory, database);

					subcategory = new SubCategory();
					subcategory.categoryId = category.id;
					subcategory.categoryName = category.name;
					subcategory.name = "保险";
					subcategory.id = SubCategoryDao.nextId(database);
					SubCategoryDao.insert(subcategory, database);

					subcategory = new SubCategory();
					subcategory.categoryId = category.id;
					subcategory.categoryName = category.name;
					subcategory.name = "入股";
					subcategory.id = SubCategoryDao.nextId(database);
					SubCategoryDao.insert(subcategory, database);

					// 支出一级分类
					category = new Category();
					category.name = "人情";
					category.type = 0;
					category.visible = 1;
					category.id = CategoryDao.nextId(database);
					CategoryDao.insert(category, database);

					// 支出二级分类
					subcategory = new SubCategory();
					subcategory.categoryId = category.id;
					subcategory.categoryName = category.name;
					subcategory.name = "送礼";
					subcategory.id = SubCategoryDao.nextId(database);
					SubCategoryDao.insert(subcategory, database);

					subcategory = new SubCategory();
					subcategory.categoryId = category.id;
					subcategory.categoryName = category.name;
					subcategory.name = "请客";
					subcategory.id = SubCategoryDao.nextId(database);
					SubCategoryDao.insert(subcategory, database);
				}
				// Income categories (type 1) are seeded independently of the expense block, so a
				// database that has expense but no income categories still gets these.
				ArrayList<Category> incomeCategories = CategoryDao.queryByType(
						database, 1);
				if (incomeCategories == null || incomeCategories.size() == 0) {
					// 收入一级分类
					Category category = new Category();
					category.name = "固定收入";
					category.type = 1;
					category.visible = 1;
					category.id = CategoryDao.nextId(database);
					CategoryDao.insert(category, database);

					// 收入二级分类
					SubCategory subcategory = new SubCategory();
					subcategory.categoryId = category.id;
					subcategory.categoryName = category.name;
					subcategory.name = "工资";
					subcategory.id = SubCategoryDao.nextId(database);
					SubCategoryDao.insert(subcategory, database);
					subcategory = new SubCategory();
					subcategory.categoryId = category.id;
					subcategory.categoryName = category.name;
					subcategory.name = "银行利息";
					subcategory.id = SubCategoryDao.nextId(database);
					SubCategoryDao.insert(subcategory, database);

					subcategory = new SubCategory();
					subcategory.categoryId = category.id;
					subcategory.categoryName = category.name;
					subcategory.name = "出租";
					subcategory.id = SubCategoryDao.nextId(database);
					SubCategoryDao.insert(subcategory, database);

					// 收入一级分类
					category = new Category();
					category.name = "投资";
					category.type = 1;
					category.visible = 1;
					category.id = CategoryDao.nextId(database);
					CategoryDao.insert(category, database);

					// 收入二级分类
					subcategory = new SubCategory();
					subcategory.categoryId = category.id;
					subcategory.categoryName = category.name;
					subcategory.name = "股票";
					subcategory.id = SubCategoryDao.nextId(database);
					SubCategoryDao.insert(subcategory, database);

					subcategory = new SubCategory();
					subcategory.categoryId = category.id;
					subcategory.categoryName = category.name;
					subcategory.name = "证券";
					subcategory.id = SubCategoryDao.nextId(database);
					SubCategoryDao.insert(subcategory, database);

					subcategory = new SubCategory();
					subcategory.categoryId = category.id;
					subcategory.categoryName = category.name;
					subcategory.name = "理财";
					subcategory.id = SubCategoryDao.nextId(database);
					SubCategoryDao.insert(subcategory, database);

					subcategory = new SubCategory();
					subcategory.categoryId = category.id;
					subcategory.categoryName = category.name;
					subcategory.name = "基金";
					subcategory.id = SubCategoryDao.nextId(database);
					SubCategoryDao.insert(subcategory, database);
					// 收入一级分类
					category = new Category();
					category.name = "非固定收入";
					category.type = 1;
					category.visible = 1;
					category.id = CategoryDao.nextId(database);
					CategoryDao.insert(category, database);

					// 收入二级分类
					subcategory = new SubCategory();
					subcategory.categoryId = category.id;
					subcategory.categoryName = category.name;
					subcategory.name = "红包";
					subcategory.id = SubCategoryDao.nextId(database);
					SubCategoryDao.insert(subcategory, database);

					subcategory = new SubCategory();
					subcategory.categoryId = category.id;
					subcategory.categoryName = category.name;
					subcategory.name = "奖金";
					subcategory.id = SubCategoryDao.nextId(database);
					SubCategoryDao.insert(subcategory, database);

					subcategory = new SubCategory();
					subcategory.categoryId = category.id;
					subcategory.categoryName = category.name;
					subcategory.name = "收账";
					subcategory.id = SubCategoryDao.nextId(database);
					SubCategoryDao.insert(subcategory, database);

					subcategory = new SubCategory();
					subcategory.categoryId = category.id;
					subcategory.categoryName = category.name;
					subcategory.name = "出售";
					subcategory.id = SubCategoryDao.nextId(database);
					SubCategoryDao.insert(subcategory, database);
					subcategory = new SubCategory();
					subcategory.categoryId = category.id;
					subcategory.categoryName = category.name;
					subcategory.name = "外快";
					subcategory.id = SubCategoryDao.nextId(database);
					SubCategoryDao.insert(subcategory, database);
					// 收入一级分类
					category = new Category();
					category.name = "其它";
					category.type = 1;
					category.visible = 1;
					category.id = CategoryDao.nextId(database);
					CategoryDao.insert(category, database);
				}
				// Account groups use fixed ids 0 to 3, and each account copies its group's id and
				// name; only the account ids come from AccountDao.nextId.
				ArrayList<ClassGroup> groups = ClassDao.queryAll(database);
				if (groups == null || groups.size() == 0) {
					// 现金
					ClassGroup group = new ClassGroup();
					group.name = "现金";
					group.id = 0;
					ClassDao.insert(group, database);

					AccountClassRecord record = new AccountClassRecord();
					record.groupId = group.id;
					record.groupName = group.name;
					record.name = "现金";
					record.id = AccountDao.nextId(database);
					AccountDao.insert(record, database);

					record = new AccountClassRecord();
					record.groupId = group.id;
					record.groupName = group.name;
					record.name = "赊账";
					record.id = AccountDao.nextId(database);
					AccountDao.insert(record, database);

					// 信用卡
					group = new ClassGroup();
					group.name = "信用卡";
					group.id = 1;
					ClassDao.insert(group, database);

					record = new AccountClassRecord();
					record.groupId = group.id;
					record.groupName = group.name;
					record.name = "农行信用卡";
					record.id = AccountDao.nextId(database);
					AccountDao.insert(record, database);

					record = new AccountClassRecord();
					record.groupId = group.id;
					record.groupName = group.name;
					record.name = "工行信用卡";
					record.id = AccountDao.nextId(database);
					AccountDao.insert(record, database);

					record = new AccountClassRecord();
					record.groupId = group.id;
					record.groupName = group.name;
					record.name = "交通信用卡";
					record.id = AccountDao.nextId(database);
					AccountDao.insert(record, database);

					record = new AccountClassRecord();
					record.groupId = group.id;
					record.groupName = group.name;
					record.name = "招商信用卡";
					record.id = AccountDao.nextId(database);
					AccountDao.insert(record, database);

					record = new AccountClassRecord();
					record.groupId = group.id;
					record.groupName = group.name;
					record.name = "邮政信用卡";
					record.id = AccountDao.nextId(database);
					AccountDao.insert(record, database);

					record = new AccountClassRecord();
					record.groupId = group.id;
					record.groupName = group.name;
					record.name = "建设信用卡";
					record.id = AccountDao.nextId(database);
					AccountDao.insert(record, database);

					record = new AccountClassRecord();
					record.groupId = group.id;
					record.groupName = group.name;
					record.name = "中国信用卡";
					record.id = AccountDao.nextId(database);
					AccountDao.insert(record, database);

					record = new AccountClassRecord();
					record.groupId = group.id;
					record.groupName = group.name;
					record.name = "中信信用卡";
					record.id = AccountDao.nextId(database);
					AccountDao.insert(record, database);

					record = new AccountClassRecord();
					record.groupId = group.id;
					record.groupName = group.name;
					record.name = "平安信用卡";
					record.id = AccountDao.nextId(database);
					AccountDao.insert(record, database);

					// 网络支付
					group = new ClassGroup();
					group.name = "网上支付";
					group.id = 2;
					ClassDao.insert(group, database);

					record = new AccountClassRecord();
					record.groupId = group.id;
					record.groupName = group.name;
					record.name = "支付宝";
					record.id = AccountDao.nextId(database);
					AccountDao.insert(record, database);

					record = new AccountClassRecord();
					record.groupId = group.id;
					record.groupName = group.name;
					record.name = "微信";
					record.id = AccountDao.nextId(database);
					AccountDao.insert(record, database);
					// 银行卡
					group = new ClassGroup();
					group.name = "银行卡";
					group.id = 3;
					ClassDao.insert(group, database);

					record = new AccountClassRecord();
					record.groupId = group.id;
					record.groupName = group.name;
					record.name = "农行银行卡";
					record.id = AccountDao.nextId(database);
					AccountDao.insert(record, database);

					record = new AccountClassRecord();
					record.groupId = group.id;
					record.groupName = group.name;
					record.name = "工行银行卡";
					record.id = AccountDao.nextId(database);
					AccountDao.insert(record, database);

					record = new AccountClassRecord();
					record.groupId = group.id;
					record.groupName = group.name;
					record.name = "交通银行卡";
					record.id = AccountDao.nextId(database);
					AccountDao.insert(record, database);

					record = new AccountClassRecord();
					record.groupId = group.id;
					record.groupName = group.name;
					record.name = "招商银行卡";
					record.id = AccountDao.nextId(database);
					AccountDao.insert(record, database);

					record = new AccountClassRecord();
					record.groupId = group.id;
					record.groupName = group.name;
					record.name = "邮政银行卡";
					record.id = AccountDao.nextId(database);
					AccountDao.insert(record, database);

					record = new AccountClassRecord();
					record.groupId = group.id;
					record.groupName = group.name;
					record.name = "建设银行卡";
					record.id = AccountDao.nextId(database);
					AccountDao.insert(record, database);

					record = new AccountClassRecord();
					record.groupId = group.id;
					record.groupName = group.name;
					record.name = "中国银行卡";
					record.id = AccountDao.nextId(database);
					AccountDao.insert(record, database);

					record = new AccountClassRecord();
					record.groupId = group.id;
					record.groupName = group.name;
					record.name = "中信银行卡";
					record.id = AccountDao.nextId(database);
					AccountDao.insert(record, database);

					record = new AccountClassRecord();
					record.groupId = group.id;
					record.groupName = group.name;
					record.name = "平安银行卡";
					record.id = AccountDao.nextId(database);
					AccountDao.insert(record, database);
				}
				// The friend table gets a single default entry with mid 1 when it is empty.
				ArrayList<FriendRecord> friends = FriendDao.queryAll(database);
				if (friends == null || friends.size() == 0) {
					// 我
					FriendRecord friend = new FriendRecord();
					friend.name = "我";
					friend.mid = 1;
					FriendDao.insert(friend, database);
				}
			}
		} catch (Exception ex) {
		}
		// Runs whether or not the database opened or seeding failed above.
		RecordPager.ensureDeviceSn(this);
		//重新统计使用次数
		int count = AppSettings.getUsingCount(this);
		// The launch counter is read, increased by one and written back under UsingCount on every
		// onCreate.
		count = count + 1;
		try {
			PrefsHelper.getInstance(this).putInt("UsingCount", count);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		//重新统计启动天数
		int lastDay = AppSettings.getStartLastDay(this);
		Calendar ca = Calendar.getInstance(); 
		ca.setTimeInMillis(System.currentTimeMillis()); 
		// Launch days are tracked by day of year, from 1 to 366, rather than by full date.
		int dayIndex = ca.get(Calendar.DAY_OF_YEAR);
		int startDay = AppSettings.getStartDay(this);
		// The start-day count rises at most once per day. For example, if the stored last day is
		// 45 and today is 46, startDay goes up by one and 46 is stored; a second launch on day 46
		// changes nothing.
		if(dayIndex != lastDay)
		{
			startDay = startDay + 1;
			try {
				PrefsHelper.getInstance(this).putInt("StartlastDay", dayIndex);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				PrefsHelper.getInstance(this).putInt("StartDay", startDay);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		
		
		Log.i("TabBarActivity", "setContentView");
		// These lookups depend on the layout set earlier; the ids must exist in tab_bar_activity.
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabRadioGroup =(RadioGroup)findViewById(R.id.main_radio);
		Log.i("TabBarActivity", "TabHost");
		tabButton0 = (Button) findViewById(R.id.btn_tag0);
		tabButton1 = (Button) findViewById(R.id.btn_tag1);
		tabButton2 = (Button) findViewById(R.id.btn_tag2);
		tabButton3 = (Button) findViewById(R.id.btn_tag3);
		tabButton4 = (Button) findViewById(R.id.btn_tag4);
		accountIntent = new Intent(this, AccountMainActivity.class);
		statIntent = new Intent(this, StatMainActivity.class);
		pinPaiIntent = new Intent(this, PinPaiActivity.class);
		productIntent = new Intent(this, MyProductActivity.class);
		moreIntent = new Intent(this, MoreActivity.class);
		// The fourth tab's activity receives type 1 as an intent extra.
		productIntent.putExtra("type",1);
		
		tabButton3.setText("工具箱");
		// Tags tid0 to tid4 are added in the same order as the button indices that btnClicked and
		// updateTabState use.
		tabHost.addTab(createTab("tid0", "res0", accountIntent));
		tabHost.addTab(createTab("tid1", "res1", statIntent));
		tabHost.addTab(createTab("tid2", "res2", pinPaiIntent));
		tabHost.addTab(createTab("tid3", "res3", productIntent));
		tabHost.addTab(createTab("tid4", "res4", moreIntent));
		
		//加载图标
		tab0NormalIcon =getResources().getDrawable(R.drawable.tabmain);
		// setCompoundDrawables draws with the drawable's own bounds, so each icon is given a 28 by
		// 27 box here; without bounds the icons would not be sized.
		tab0NormalIcon.setBounds(0,0, 28, 27);
		tab0SelectedIcon=getResources().getDrawable(R.drawable.tabmainex);
		tab0SelectedIcon.setBounds(0,0, 28, 27);
		
		tab1NormalIcon =getResources().getDrawable(R.drawable.tabstat);
		tab1NormalIcon.setBounds(0,0, 28, 27);
		tab1SelectedIcon=getResources().getDrawable(R.drawable.tabstatex);
		tab1SelectedIcon.setBounds(0,0, 28, 27);
		
		tab2NormalIcon =getResources().getDrawable(R.drawable.tabaction);
		tab2NormalIcon.setBounds(0,0, 28, 27);
		tab2SelectedIcon=getResources().getDrawable(R.drawable.tabactionex);
		tab2SelectedIcon.setBounds(0,0, 28, 27);
		
		tab3NormalIcon =getResources().getDrawable(R.drawable.tabbox);
		tab3NormalIcon.setBounds(0,0, 28, 27);
		tab3SelectedIcon=getResources().getDrawable(R.drawable.tabboxex);
		tab3SelectedIcon.setBounds(0,0, 28, 27);
		
		tab4NormalIcon =getResources().getDrawable(R.drawable.tabmore);
		tab4NormalIcon.setBounds(0,0, 28, 27);
		tab4SelectedIcon=getResources().getDrawable(R.drawable.tabmoreex);
		tab4SelectedIcon.setBounds(0,0, 28, 27);
		
	
		AppSettings.getThemeColors(this);
		tabRadioGroup.setBackgroundColor(ThemeColors.getColor(3));

		// The initial styling matches case 0 of updateTabState, since selectedTab starts at 0 and
		// the first tab added is tid0.
		tabButton0.setCompoundDrawables(null,tab0SelectedIcon,null,null);
		tabButton1.setCompoundDrawables(null,tab1NormalIcon,null,null);
		tabButton2.setCompoundDrawables(null,tab2NormalIcon,null,null);
		tabButton3.setCompoundDrawables(null,tab3NormalIcon,null,null);
		tabButton4.setCompoundDrawables(null,tab4NormalIcon,null,null);
		AppSettings.getThemeColors(this);
		tabButton0.setTextColor(ThemeColors.getColor(4));
		AppSettings.getThemeColors(this);
		tabButton1.setTextColor(ThemeColors.getColor(5));
		AppSettings.getThemeColors(this);
		tabButton2.setTextColor(ThemeColors.getColor(5));
		AppSettings.getThemeColors(this);
		tabButton3.setTextColor(ThemeColors.getColor(5));
		AppSettings.getThemeColors(this);
		tabButton4.setTextColor(ThemeColors.getColor(5));

		// The flag pairs registration here with unregistration in onDestroy. The receiver fields
		// are already built by their initialisers when the activity was constructed, even though
		// they are declared further down.
		if (!receiversRegistered) {
			receiversRegistered = true;
			// 注册广播接收器
			IntentFilter filter = new IntentFilter();
			filter.addAction("pelmebex.so.util.thread.DownAppServer.downpppok");
			registerReceiver(downloadOkReceiver, filter);

			IntentFilter filter2 = new IntentFilter();
			filter2.addAction("pelmebex.so.util.thread.DownAppServer.openfile");
			registerReceiver(openFileReceiver, filter2);

			IntentFilter filter3 = new IntentFilter();
			filter3.addAction("pelmebex.so.util.thread.DownAppServer.downpppfail");
			registerReceiver(downloadFailReceiver, filter3);

			IntentFilter filter4 = new IntentFilter();
			filter4.addAction("pelmebex.so.com.android.config.SysColorManager.colorChanged");
			registerReceiver(colorReceiver, filter4);

		}
		// 加载网页数据
		if (NetworkUtil.isNetworkAvailable(this)) {
			// 后台执行
			Thread thread = new Thread(this);
			// The thread runs this activity's run(), so the import, the update check and the
			// pending sync happen off the main thread.
			thread.start();
		}

		AppVersion appVersion = AppVersion.getInstance();

		// The fourth button shows once the app has been started on more than two distinct days, or
		// when the version code is above the fixed threshold; otherwise it is removed from the
		// layout.
		if(AppSettings.getStartDay(this) > 2 || appVersion.getVersionCode() > 20160305)
		{
			tabButton3.setVisibility( View.VISIBLE);
		}
		else
		{
			tabButton3.setVisibility( View.GONE);
		}
		
		// This reads the shop flag before the background thread just started has updated it, so
		// the visibility reflects the value stored by an earlier run().
		if(AppSettings.isOpenShop(this))
		{
			tabButton2.setVisibility( View.VISIBLE);
		}
		else
		{
			tabButton2.setVisibility( View.GONE);
		}
		
	}

	/**
	 * True only between registration in onCreate and unregistration in onDestroy.
	 */
	private boolean receiversRegistered = false;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Another background task, built with this activity, is started on teardown when the
		// network is available.
		if(NetworkUtil.isNetworkAvailable(this))
		{
			Thread thread = new Thread(new TabBarUpdateRunnable(this));
			thread.start();
		}

		// The shared database is closed and the field cleared; loadPages and the seeding code both
		// depend on this field.
		DbHelper.close();
		database = null;
		
		// The flag check keeps unregisterReceiver from being called for receivers that were never
		// registered, which would throw IllegalArgumentException.
		if (receiversRegistered) {
			receiversRegistered = false;
			unregisterReceiver(downloadOkReceiver);
			unregisterReceiver(downloadFailReceiver);
			unregisterReceiver(colorReceiver);
			unregisterReceiver(openFileReceiver);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	// 下载服务广播
	private BroadcastReceiver openFileReceiver = new TabBarOpenFileReceiver(this);
	/**
	 * These three receivers are registered in onCreate for the download service's success,
	 * open-file and failure actions.
	 */
	private BroadcastReceiver downloadOkReceiver = new TabBarDownloadOkReceiver(this);
	private BroadcastReceiver downloadFailReceiver = new TabBarDownloadFailReceiver(this);

	// 检查最新版本
	@Override
	public void run() {
		// 加载网页数据
		if (!AppSettings.isUserBack(TabBarActivity.this)) {
			// The import runs only until some server response has been received, because loadPages
			// sets the flag that isUserBack reads.
			loadPages(0);
		}
		// The result replaces updateInfo even when it is null; in that case the flags, page URL
		// and message 1 below are skipped.
		updateInfo = UpdateChecker.check(this);
		if (updateInfo != null) {
			// openAd equal to 1 stores true for the shop flag, and any other value stores false;
			// onCreate reads this flag on the next start to show or hide the third button.
			if (updateInfo.openAd == 1) {
				AppSettings.setOpenShop(this, true);
			} else {
				AppSettings.setOpenShop(this, false);
			}
			if (updateInfo.pageUrl != null
					&& (updateInfo.pageUrl.indexOf("http://") == 0 || updateInfo.pageUrl.indexOf("https://") == 0)) {
				// The tracking parameters start with "?" when the URL has no query yet and with
				// "&" otherwise. The first form also adds from and appsource; both forms append
				// usernoex and usersn.
				if (updateInfo.pageUrl.indexOf("?") == -1) {
					AppSettings
							.setPinPaiUrl(
									this,
									updateInfo.pageUrl
											+ "?from=android&appsource=1&usernoex="
											+ AppSettings
													.getUserNo(TabBarActivity.this)
											+ "&usersn="
											+ AppSettings
													.getUserSn(TabBarActivity.this));
				} else {
					AppSettings
							.setPinPaiUrl(
									this,
									updateInfo.pageUrl
											+ "&usernoex="
											+ AppSettings
													.getUserNo(TabBarActivity.this)
											+ "&usersn="
											+ AppSettings
													.getUserSn(TabBarActivity.this));
				}
			}
			// Sent only when update info was returned, after updateInfo and the stored settings
			// are in place.
			uiHandler.sendEmptyMessage(1);
		}
		
		// Runs at the end of every background pass, whether or not the import or the update check
		// produced anything.
		RecordPager.syncPending(this);
	}
	
}
