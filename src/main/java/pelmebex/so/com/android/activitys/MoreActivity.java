/*
 * Builds the "More" menu. Row ids, not list positions, select each action in onItemClick.
 * loadItems decides which rows appear from network state, the stored user number and the usage
 * count. The update row shows a spinner and runs this class as a Runnable on a new thread:
 * UpdateChecker.check fills updateInfo, then handler message 1 or 0 is posted. checkUpdate turns
 * updateInfo into a confirm dialog, a plain message or a "latest version" notice. Confirming the
 * dialog starts the DownAppServer download service. Returning from registration with result code 1
 * reloads the rows.
 */
package pelmebex.so.com.android.activitys;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.account.set.AccountSetActivity;
import pelmebex.so.com.android.adapter.CategoryAdapter;
import pelmebex.so.com.android.clock.ClockMainActivity;
import pelmebex.so.com.android.settings.ActivityHelper;
import pelmebex.so.com.android.settings.AppConfig;
import pelmebex.so.com.android.settings.AppSettings;
import pelmebex.so.com.android.database.RecordPager;
import pelmebex.so.com.android.records.SettingItem;
import pelmebex.so.com.android.note.AdviceListActivity;
import pelmebex.so.com.android.note.NoteListActivity;
import pelmebex.so.com.android.update.UpdateChecker;
import pelmebex.so.com.android.update.UpdateInfo;
import pelmebex.so.com.android.user.UserRegisterActivity;
import pelmebex.so.util.common.AppChecker;
import pelmebex.so.util.common.AppVersion;
import pelmebex.so.util.common.DialogUtil;
import pelmebex.so.util.common.ListViewStyler;
import pelmebex.so.util.net.NetworkUtil;
import pelmebex.so.util.thread.DownAppServer;

public class MoreActivity extends BaseActivity implements DialogInterface.OnClickListener,
		AdapterView.OnItemClickListener, Runnable {
	ListView listView;
	/**
	 * The ids are not contiguous (0, 1, 3, 5, 7 to 13, 103), so a row's position never tells which
	 * action it is.
	 */
	ArrayList items = new ArrayList();
	CategoryAdapter adapter = null;
	LinearLayout adView = null;
	private BroadcastReceiver receiver = new MoreReceiver(this);
	private Handler handler = new MoreHandler(this);
	/**
	 * Set by run() on the worker thread and read later by checkUpdate and onClick.
	 */
	UpdateInfo updateInfo = null;
	private void loadItems() {
		// The list is cleared first, so a reload after registration does not duplicate rows.
		items.clear();
		
		SettingItem item = new SettingItem();
		item.title = "记账设置";
		item.id = 0;
		items.add(item);

		item = new SettingItem();
		item.title = "记账提醒";
		item.id = 1;
		items.add(item);
		
		item = new SettingItem();
		item.title = "推荐分享";
		item.id = 3;
		items.add(item);
		
		item = new SettingItem();
		item.title = "字体设置";
		item.id = 5;
		items.add(item);
		
		item = new SettingItem();
		item.id = 9;
		item.title = "意见反馈";
		items.add(item);
		
		item = new SettingItem();
		item.id = 10;
		item.title = "我的反馈";
		items.add(item);
		
		item = new SettingItem();
		item.id = 11;
		item.title = "我的信息";
		items.add(item);
		
		item = new SettingItem();
		item.title = "电脑导出excel数据";
		item.id = 12;
		items.add(item);
		
		// Offline, both the register row and the update row are left out.
		if(NetworkUtil.isNetworkAvailable(this)) {
			String u = RecordPager.buildSerialNumber(AppSettings.getUserSn(this));
			String username = AppSettings.getUserNo(this);
			// The register row appears when the user number is empty, or equals the serial built
			// from the stored user sn.
			if(username == null || username.equals("") || username.equals(u)) {
				item = new SettingItem();
				item.title = "注册账号";
				item.id = 13;
				items.add(item);
			}
			
			item = new SettingItem();
			item.id = 7;
			item.title = "产品更新";
			items.add(item);
		}
		
		item = new SettingItem();
		item.id = 8;
		item.title = "计算器";
		items.add(item);
		
		AppVersion appVersion = AppVersion.getInstance();
		// Either test alone adds the row; for example, a usage count of 3 shows it whatever the
		// version value is.
		if (AppSettings.getUsingCount(this) > 2 || appVersion.getDate() > 20160305) {
			item = new SettingItem();
			item.title = "更多";
			item.id = 103;
			items.add(item);
		}
		
		// A new adapter is built on each load instead of notifying the old one.
		adapter = new CategoryAdapter(this, items, false, (byte) 0);
		listView.setAdapter(adapter);
		ListViewStyler.apply(listView);
	}
	
	final void showLatestVersion() {
		DialogUtil.showMessage(this, getResources().getString(R.string.app_name),
				"当前版本是最新版本,不需要更新 ", null);
	}
	
	public final void checkUpdate() {
		if (updateInfo != null && updateInfo.downloadUrl != null
				&& updateInfo.downloadUrl.length() > 10
				&& URLUtil.isNetworkUrl(updateInfo.downloadUrl)) {
			DialogUtil.showConfirm(this, updateInfo.title, updateInfo.message, this, null);
		} else if (updateInfo != null && updateInfo.message != null
				&& updateInfo.message.length() > 10 && updateInfo.title != null) {
			DialogUtil.showMessage(this, updateInfo.title, updateInfo.message, null);
		} else {
			showLatestVersion();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String uid = AppSettings.getUserId(this);
		// The request code is not checked, so any result with code 1 and a non-empty user id
		// reloads the rows.
		if (uid != null && !uid.equals("") && resultCode == 1) {
			loadItems();
		}
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Repeats checkUpdate's URL test and ignores which button was pressed, so a click without
		// a usable URL does nothing.
		if (updateInfo != null && updateInfo.downloadUrl != null
				&& updateInfo.downloadUrl.length() > 10
				&& URLUtil.isNetworkUrl(updateInfo.downloadUrl)) {
			String downloadUrl = updateInfo.downloadUrl;
			Intent serviceIntent = new Intent();
			serviceIntent.setAction("pelmebex.so.util.thread.DownAppServer");
			serviceIntent.setClass(this, DownAppServer.class);
			serviceIntent.putExtra("pelmebex.so.util.thread.DownAppServer.url", downloadUrl);
			// The backup address is passed unchanged and may be null.
			serviceIntent.putExtra("pelmebex.so.util.thread.DownAppServer.bakurl", updateInfo.backupUrl);
			startService(serviceIntent);
			Toast.makeText(this, "开始下载,请等待", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onCreate(Bundle icicle) {
		if (AppChecker.isValidPackage(this, "pelmebex.so.com.android")) {
			super.onCreate(icicle);
		}
		Application application = this.getApplication();
		if (application != null) {
			String pkName = application.getPackageName();
			Log.i("HelpActivity", "pkName:" + pkName);
			if (pkName != null && pkName.equals("pelmebex.so.com.android")) {
				setContentView(R.layout.helpmanageractivity);
			}
		}
		
		listView = (ListView) findViewById(R.id.com_listview);
		listView.setOnItemClickListener(this);
		
		// The ad area is hidden on every create.
		adView = (LinearLayout) findViewById(R.id.ad_view);
		adView.setVisibility(View.GONE);
		
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("更多");
		loadItems();
		ActivityHelper.applyTheme(this);
		IntentFilter mfilter = new IntentFilter();
		mfilter.addAction("pelmebex.so.com.android.config.SysColorManager.colorChanged");
		this.registerReceiver(receiver, mfilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(receiver);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Adapter adapter = parent.getAdapter();
		SettingItem currItem = (SettingItem)adapter.getItem(position);
		if(currItem != null){
			switch(currItem.id){
			case 0:
				startActivity(new Intent(this, AccountSetActivity.class));
				break;
			case 1:
				startActivity(new Intent(this, ClockMainActivity.class));
				break;
			case 3:
				// The shared text includes the routed download link followed by the user id as a
				// uid query parameter.
				String content = "给你分享一下[" + getResources().getString(R.string.app_name)+ "],一款专业的记账软件,挺好用的,下载地址:" + AppConfig.route("http://203.0.113.10:33336/datas/PelmeBexE.apk") + "?uid=" + AppSettings.getUserId(this);
				Intent intent=new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
				intent.putExtra(Intent.EXTRA_TEXT, content);
				intent.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.app_name));
				intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name));
				// The chooser is started with the new-task flag set on the share intent.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				startActivity(Intent.createChooser(intent, getTitle())); 
				break;
			case 5:
				startActivity(new Intent(this, AppFontSetActivity.class));
				break;
			case 7:
				// Network state is checked again at click time because the rows were built earlier
				// and may be stale.
				if (!NetworkUtil.isNetworkAvailable(this)) {
					DialogUtil.showMessage(this, getResources().getString(R.string.app_name),
							"没有可用的网络,请开启GPRS或WIFI网络连接.", null);
					return;
				}
				// Shown before the worker starts; run() reports back only through handler messages
				// 1 and 0.
				showProgress();
				Thread t = new Thread(this);
				t.start();
				break;
			case 8:
				startActivity(new Intent(this, OperatorActivity.class));
				break;
			case 9:
				startActivity(new Intent(this, AdviceActivity.class));
				break;
			case 10:
				startActivity(new Intent(this, AdviceListActivity.class));
				break;
			case 11:
				startActivity(new Intent(this, NoteListActivity.class));
				break;
			case 12:
	            String msg = "注册用户电脑打开浏览器，访问http://account.ledger.example/ 输入账号和密码，可导出excel，非注册用户不能使用本功能!";
				DialogUtil.showMessage(this, getResources().getString(R.string.app_name), msg, null);
	            break;
			case 13:
				// Request code 1 matches no check in onActivityResult, which tests only the result
				// code.
				startActivityForResult(new Intent(this, UserRegisterActivity.class), 1);
				break;
			case 103:
	            startActivity(new Intent(this, MyProductActivity.class));
	            break;
			}
		}
	}

	@Override
	public void run() {
		// updateInfo is assigned before the message is sent, so the handler's side finds it
		// already set.
		updateInfo = UpdateChecker.check(this);
		if (updateInfo != null) {
			handler.sendEmptyMessage(1);
		} else {
			handler.sendEmptyMessage(0);
		}
	}
}
