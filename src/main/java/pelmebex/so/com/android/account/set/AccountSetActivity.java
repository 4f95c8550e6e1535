/*
 * Main bookkeeping settings menu. onCreate builds eight fixed SettingItem rows, and their ids 0–7
 * select the action in onItemClick. Rows open the category screens (type 0 or 1), the account list
 * and the font screen. Backup and restore first check the network and the stored login, send
 * unregistered users to registration, and otherwise run BackupRunnable or RestoreRunnable on a new
 * thread; both jobs get this activity, which also holds the handler field. Mail backup uses the
 * saved address, or asks for one, and sendMail shares all records as text built by
 * buildRecordsText.
 */
package pelmebex.so.com.android.account.set;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.adapter.CategoryAdapter;
import pelmebex.so.com.android.activitys.AppFontSetActivity;
import pelmebex.so.com.android.activitys.BaseActivity;
import pelmebex.so.com.android.settings.ActivityHelper;
import pelmebex.so.com.android.settings.AppSettings;
import pelmebex.so.com.android.records.SettingItem;
import pelmebex.so.com.android.database.AccountRecord;
import pelmebex.so.com.android.database.DbHelper;
import pelmebex.so.com.android.database.RecordDao;
import pelmebex.so.com.android.user.UserRegisterActivity;
import pelmebex.so.util.common.DialogUtil;
import pelmebex.so.util.common.ListViewStyler;
import pelmebex.so.util.common.MoneyFormat;
import pelmebex.so.util.net.NetworkUtil;

public class AccountSetActivity extends BaseActivity implements
		OnItemClickListener {

	ListView listView;
	ArrayList items = new ArrayList();
	CategoryAdapter adapter = null;



	
	/**
	 * Handler built on this activity and kept as a field for the rest of the activity's life.
	 */
	Handler handler = new BackupResultHandler(this);

	/**
	 * Formats each record on its own line with id, title, signed amount, both category names,
	 * date-time and remark; a null or empty list yields an empty string.
	 */
	private static String buildRecordsText(ArrayList records) {
		StringBuilder builder = new StringBuilder();
		if (records != null) {
			if (records.size() > 0) {
				for (int index = 0; index < records.size(); index++) {
					builder.append("\r\n记录" + ((AccountRecord) records.get(index)).mid
							+"  标题："+ ((AccountRecord) records.get(index)).title + " ");
					// money is stored in hundredths: 12345 splits into 123 and 45, and for an
					// expense prints as "-123.45" after MoneyFormat formats the fraction.
					int valueZhengshu = ((AccountRecord) records.get(index)).money / 100;
					int valueXiaoshu = ((AccountRecord) records.get(index)).money % 100;
					// type;
					if (((AccountRecord) records.get(index)).type == 0) {
						// Type 0 gets a minus sign and type 1 a plus; any other type is shown as a
						// transfer with no sign.
						builder.append("  支付类型：支出 ");
						builder.append("  金额:" + "-"+valueZhengshu+"."+MoneyFormat.format(valueXiaoshu));
					} else if (((AccountRecord) records.get(index)).type == 1) {
						builder.append("  支付类型：收入");
						builder.append("  金额:" + "+"+valueZhengshu+"."+MoneyFormat.format(valueXiaoshu));
					} else {
						builder.append("  支付类型：转账");
						builder.append("  金额:" + valueZhengshu+"."+MoneyFormat.format(valueXiaoshu));
					}
					// 一级分类
					builder.append("  一级分类："
							+ ((AccountRecord) records.get(index)).className);
					// 二级分类
					builder.append("  二级分类："
							+ ((AccountRecord) records.get(index)).typeName);
					
					// time is stored as hhmm: 1435 gives hour 14 and minute 35; the seconds are
					// always written as ":00".
					int hour = ((AccountRecord) records.get(index)).time /100 ;
					int minute = ((AccountRecord) records.get(index)).time %100 ;
					// 时间
					builder.append("  日期:"
							+ ((AccountRecord) records.get(index)).year + "-"
							+ MoneyFormat
							.format(((AccountRecord) records.get(index)).month)
							+ "-" +MoneyFormat
							.format(((AccountRecord) records.get(index)).day)
							+" "+MoneyFormat
							.format(hour)
							+":"+MoneyFormat
							.format(minute)+":00"
							);
					// remark;
					builder.append("  备注:"
							+ ((AccountRecord) records.get(index)).remark
							+ "\r\n");
				}
			}
		}

		return builder.toString();
	}

	/**
	 * Loads every record; both branches send the same ACTION_SEND text intent to the address and
	 * differ only in the body, which is a "no records" note when the query is null or empty.
	 */
	void sendMail(String email) {
		SQLiteDatabase database = DbHelper.getDatabase(this);
		ArrayList records = RecordDao.queryAll(database);
		if (records == null || records.size() <= 0) {
			Intent intent = new Intent();
			intent.setType("text/plain");
			intent.setAction(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
			intent.putExtra(Intent.EXTRA_SUBJECT, "悠米记账薄分享");
			intent.putExtra(Intent.EXTRA_TEXT, "记账记录:\r\n"
					+ ("你还没有记账记录"));
			// The chooser lets the user pick which app sends the mail.
			startActivity(Intent.createChooser(intent, "mail share"));

		} else {

			Intent intent = new Intent();
			intent.setType("text/plain");
			intent.setAction(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
			intent.putExtra(Intent.EXTRA_SUBJECT, "悠米记账薄分享");
			intent.putExtra(Intent.EXTRA_TEXT, "记账记录:\r\n"
					+ buildRecordsText(records));
			startActivity(Intent.createChooser(intent, "mail share"));
		}
	}










	/**
	 * Without a network, shows a message instead of opening registration.
	 */
	private void openRegisterActivity() {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			String message = "没有可用的网络,请开启GPRS或WIFI网络连接.";
			String title = AccountSetActivity.this.getResources().getString(
					R.string.app_name);
			DialogUtil.show(this, title, message ,null);
		} else {
			Intent intent = new Intent(this, UserRegisterActivity.class);
			// Started for a result with request code 4.
			startActivityForResult(intent, 4);
		}
	}

	
	/**
	 * 按钮点击事件
	 */
	public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.account_like_set);
		listView = (ListView) findViewById(R.id.com_listview);

		// 绑定事件
		listView.setOnItemClickListener(this);

        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText("记账设置");
		// 加载数据
		SettingItem item1 = new SettingItem();
		// ids, not list positions, drive onItemClick; here they match the order in which the rows
		// are added, even though the variable names do not.
		item1.title = "支出类别设置";
		item1.id = 0;
		this.items.add(item1);

		SettingItem item6 = new SettingItem();
		item6.title = "收入类别设置";
		item6.id = 1;
		this.items.add(item6);

		SettingItem item2 = new SettingItem();
		item2.title = "账户设置";
		item2.id = 2;
		this.items.add(item2);

		SettingItem item3 = new SettingItem();
		item3.title = "记账备份";
		item3.id = 3;
		this.items.add(item3);

		SettingItem item4 = new SettingItem();
		item4.title = "记账恢复";
		item4.id = 4;
		this.items.add(item4);

		SettingItem item5 = new SettingItem();
		item5.title = "邮件备份";
		item5.id = 5;
		this.items.add(item5);

		SettingItem item7 = new SettingItem();
		item7.title = "字体设置";
		item7.id = 6;
		this.items.add(item7);
		
		SettingItem item8 = new SettingItem();
		item8.title = "电脑导出excel数据";
		item8.id = 7;
		this.items.add(item8);

		// Styling and theme are applied after the adapter is set, once the list has its rows.
		adapter = new CategoryAdapter(this, this.items, false, (byte) 0);
		listView.setAdapter(adapter);

		// 自动设置样式
		ListViewStyler.style(listView);
		// 套用当前的配色和背景
		ActivityHelper.applyTheme(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Adapter adapter = parent.getAdapter();
		SettingItem item = (SettingItem) adapter.getItem(position);
		if (item != null) {
			Intent intent = null;
			// Dispatch uses item.id, so rows can be reordered without changing the actions.
			switch (item.id) {
			// No "type" extra is sent here, so the category screen falls back to 0, the expense
			// kind.
			case 0:
				// 0支出类别设置
				intent = new Intent(this, AccountOutClassSetActivity.class);
				this.startActivity(intent);
				break;
			case 1:
				// 1收入类别设置
				intent = new Intent(this, AccountOutClassSetActivity.class);
				intent.putExtra("type", 1);
				this.startActivity(intent);
				break;
			case 2:
				// 2账户设置
				intent = new Intent(this, PayTypeListActivity.class);
				this.startActivity(intent);
				break;
			case 3:
				// 3记账备份
				
				if (!NetworkUtil.isNetworkAvailable(this)) {
					String message = "没有可用的网络,请开启GPRS或WIFI网络连接.";
					String title = AccountSetActivity.this.getResources().getString(R.string.app_name);
					DialogUtil.show(AccountSetActivity.this,title,message,null);
				} else {
					// Backup needs both a non-empty user number and the logged-in flag; if either
					// is missing the user is sent to registration instead.
					String userName = AppSettings.getUserNo(this);
					if (userName == null || userName.equals("")
							|| !AppSettings.isLoggedIn(this)) {
						// 重新注册
						openRegisterActivity();
					} else {
						Runnable runnable = new BackupRunnable(this);
						// The backup runs on a plain background thread, so the main thread is not
						// blocked by network work.
						new Thread(runnable).start();
					}
				}
				break;
			case 4:
				// 4记账恢复
				if (!NetworkUtil.isNetworkAvailable(this)) {
					String message = "没有可用的网络,请开启GPRS或WIFI网络连接.";
					String title = AccountSetActivity.this.getResources().getString(R.string.app_name);
					DialogUtil.show(AccountSetActivity.this,title,message,null);
				} else {
					// Restore applies the same network and login checks as backup, in the same
					// order.
					String userName = AppSettings.getUserNo(this);
					if (userName == null || userName.equals("")
							|| !AppSettings.isLoggedIn(this)) {
						// 重新注册
						openRegisterActivity();
					} else {
						// 恢复
						Runnable runnable = new RestoreRunnable(this);
						new Thread(runnable).start();
					}
				}
				break;
			case 5:
				// 5邮件备份
				String email = AppSettings.getUserEmail(this);
				// With no saved address, the user types one into a dialog whose field goes to
				// EmailSaveListener; otherwise the mail is prepared at once.
				if (email == null || email.equals("")) {
					LayoutInflater inflater = LayoutInflater.from(this);
					final View dlgView = inflater.inflate(
							R.layout.alert_dialog_info, null);
					TextView tvTitle = (TextView) dlgView
							.findViewById(R.id.txt_title);
					tvTitle.setText("请输入邮件地址:");
					final EditText etInfo = (EditText) dlgView
							.findViewById(R.id.txt_info);
					etInfo.setText("user@mail.example");
					// Cursor is placed after the prefilled sample address.
					etInfo.setSelection("user@mail.example".length());
					AlertDialog.Builder builder = new AlertDialog.Builder(this)
							.setTitle(
									this.getResources().getString(
											R.string.app_name))
							.setView(dlgView)
							.setPositiveButton("确定",
									new EmailSaveListener(this, etInfo))
							.setNegativeButton("取消",
									new EmailCancelListener(this));
					builder.show();
				} else {
					// A stored address skips the dialog and goes straight to the share intent.
					sendMail(email);
				}
				break;
			case 6:
				// 6字体设置
				intent = new Intent(this, AppFontSetActivity.class);
				this.startActivity(intent);
				break;
			case 7:
				// 7导出数据
				String message = "注册用户电脑打开浏览器，访问http://records.example/ 输入账号和密码，可导出excel，非注册用户不能使用本功能!";
				// This row only shows an informational dialog and starts nothing.
				String title = AccountSetActivity.this.getResources().getString(R.string.app_name);
				DialogUtil.show(AccountSetActivity.this,title,message,null);
				break;
			}
		}
	}
}
