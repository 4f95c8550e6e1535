/*
 * Edits a single expense, income or transfer record as a fixed seven-row list: amount, category or
 * source account, account or target account, date, time, title and remark. onCreate loads the
 * record by the id extra, or builds a default one from the type and date extras. It copies the
 * record's fields into the row notes and registers three receivers that push choices from picker
 * screens back in. Row taps open pickers, dialogs or other activities. Saving inserts or updates
 * through RecordDao, broadcasts the change, and resets amount and mid so the next save creates a
 * fresh record.
 */
package pelmebex.so.com.android.account;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.account.set.AccountSetActivity;
import pelmebex.so.com.android.activitys.BaseActivity;
import pelmebex.so.com.android.adapter.CategoryAdapter;
import pelmebex.so.com.android.database.AccountRecord;
import pelmebex.so.com.android.database.DbHelper;
import pelmebex.so.com.android.database.RecordDao;
import pelmebex.so.com.android.records.SettingItem;
import pelmebex.so.com.android.settings.AppSettings;
import pelmebex.so.util.common.AppChecker;
import pelmebex.so.util.common.DialogUtil;
import pelmebex.so.util.common.ListViewStyler;
import pelmebex.so.util.common.MoneyFormat;
import pelmebex.so.util.common.PrefsHelper;

/**
 * 添加或修改一笔账目记录的页面
 */
public class AccountAddActivity extends BaseActivity implements
		DialogInterface.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Row positions are fixed, and onItemClick's switch depends on this order: 0 amount, 1
	 * category or transfer source, 2 account or transfer target, 3 date, 4 time, 5 title, 6
	 * remark.
	 */
	ListView listView = null;
	AccountRecord record = null;
	SQLiteDatabase db = null;
	CategoryAdapter adapter = null;
	ArrayList<SettingItem> items = new ArrayList<SettingItem>();
	// -1：新添加，其它：已存在记录id
	int recordId = -1;
	// 0：支出，1：收入，2：转账
	int type = 0;
	/**
	 * Optional yyyyMMdd date from the launching intent, used only for new records.
	 */
	int date = 0;
	Calendar calendar;
	/**
	 * Guards against registering the three receivers twice and against unregistering them when
	 * they were never registered.
	 */
	boolean receiversRegistered = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (AppChecker.checkPackage(this, "pelmebex.so.com.android")) {
			Application app = getApplication();
			if (app != null) {
				String pkName = app.getPackageName();
				Log.i("AccountAddActivity", "pkName:" + pkName);
				if (pkName != null && pkName.equals("pelmebex.so.com.android")) {
					super.onCreate(savedInstanceState);
					setContentView(R.layout.account_add);
				}
			}
		}
		db = DbHelper.getDatabase(this);
		calendar = Calendar.getInstance();
		// Without an id extra, recordId stays -1, and the record is treated as new.
		this.recordId = this.getIntent().getIntExtra("id", this.recordId);
		type = this.getIntent().getIntExtra("type", 0);
		// Negative types fall back to expense; values above 2 are not clamped.
		if (type < 0) {
			type = 0;
		}
		listView = (ListView) this.findViewById(R.id.com_listview);
		listView.setOnItemClickListener(this);
		Button btn = (Button) findViewById(R.id.btn_ok);
		btn.setText("保存");

		TextView txt = (TextView) this.findViewById(R.id.title);
		if (type == 0) {
			txt.setText("支出一笔");
		} else if (type == 1) {
			txt.setText("收入一笔");
		} else if (type == 2) {
			txt.setText("转账一笔");
		}
		items.clear();
		SettingItem item = new SettingItem();
		item.title = "金额";
		item.note = "0:00";
		items.add(item);

		item = new SettingItem();
		if (this.type == 0 || this.type == 1) {
			item.title = "类别";
			item.note = "";
		} else if (this.type == 2) {
			item.title = "转出";
			item.note = "";
		}
		items.add(item);

		item = new SettingItem();
		if (this.type == 0 || this.type == 1) {
			item.title = "账户";
			item.note = "";
		} else if (this.type == 2) {
			item.title = "转入";
			item.note = "现金";
		}
		items.add(item);

		item = new SettingItem();
		item.title = "日期";
		item.note = "2012-11-01";
		items.add(item);

		item = new SettingItem();
		item.title = "时间";
		item.note = "10:00";
		items.add(item);

		item = new SettingItem();
		item.title = "标题";
		item.note = "支出";
		items.add(item);

		item = new SettingItem();
		item.title = "备注";
		item.note = "";
		items.add(item);

		adapter = new CategoryAdapter(this, items);
		adapter.showIcon = false;
		this.listView.setAdapter(adapter);
		// 读取原有数据
		if (this.recordId > 0) {
			// A lookup is made only for positive ids; a null result falls through to building a
			// new record.
			record = RecordDao.findById(this.recordId, this.db);
		}
		if (record == null) {
			date = this.getIntent().getIntExtra("date", 0);
			record = new AccountRecord();
			record.classId = 0;
			record.className = "";
			if (type == 0) {
				record.title = "支出";
			} else if (type == 1) {
				record.title = "收入";
			} else if (type == 2) {
				record.title = "转账";
			}
			record.status = 0;
			record.type = this.type;
			record.remark = "";
			record.info = "";
			record.payTypeId = 0;
			record.typeId = 0;
			record.className = "未选择";
			record.typeName = "未选择";
			record.accountName = "未选择";
			record.accountOutName = "未选择";
			record.payTypeName = "未选择";
			record.payOutTypeName = "未选择";
			// 有传入日期(yyyyMMdd)则使用该日期，否则默认为当前时间
			if (date > 0) {
				// Splits yyyyMMdd arithmetically, and Calendar months are zero-based. For
				// 20121105, year 20121105/10000=2012, month 1105/100-1=10 (November) and day
				// 1105%100=5.
				calendar.set(date / 10000, date % 10000 / 100 - 1, date
						% 10000 % 100);
			} else {
				calendar.setTimeInMillis(System.currentTimeMillis());
			}
			record.year = calendar.get(Calendar.YEAR);
			record.month = calendar.get(Calendar.MONTH) + 1;
			record.day = calendar.get(Calendar.DAY_OF_MONTH);
			// Time is packed as hour*100+minute, so 14:30 becomes 1430.
			record.week = calendar.get(Calendar.WEEK_OF_YEAR);
			record.time = calendar.get(Calendar.HOUR_OF_DAY) * 100
					+ calendar.get(Calendar.MINUTE);
		} else {
			// An existing record's own type overrides the intent's type.
			this.type = record.type;
		}
		type = this.type;
		// 设置对应类型的显示文言
		if (items != null && items.size() > 4) {
			if (type == 0 || type == 1) {
				items.get(1).title = "类型";
				items.get(2).title = "账户";
			} else {
				items.get(1).title = "转出";
				items.get(2).title = "转入";
			}
			if (record != null) {
				record.type = type;
				if (type == 0 || type == 1) {
					items.get(1).note = record.typeName;
					items.get(2).note = record.accountName;
				} else {
					items.get(1).note = record.accountOutName;
					items.get(2).note = record.accountName;
				}
			}
		}
		adapter.notifyDataSetChanged();
		if (record != null) {
			// 更新用户界面
			// 显示金额
			int md = record.money / 100;
			int mf = record.money % 100;
			items.get(0).note = "" + md + "." + MoneyFormat.twoDigits(mf)
					+ "￥";
			// 显示记录类型，0：支出，1：收入，2：转账
			if (type == 0 || type == 1) {
				items.get(1).note = record.typeName;
				items.get(2).note = record.accountName;
			} else if (type == 2) {
				items.get(1).note = record.accountOutName;
				items.get(2).note = record.accountName;
			}
			// 显示记录日期
			items.get(3).note = record.year + "-"
					+ MoneyFormat.twoDigits(record.month) + "-" + MoneyFormat.twoDigits(record.day);
			// 显示记录时间
			int h = record.time / 100;
			int m = record.time % 100;
			items.get(4).note = "" + MoneyFormat.twoDigits(h) + ":"
					+ MoneyFormat.twoDigits(m);
			// 显示标题
			items.get(5).note = record.title;
			// 显示备注
			items.get(6).note = record.remark;
			adapter.notifyDataSetChanged();
		}
		// Each receiver is constructed with this activity, so the selections it delivers reach
		// this screen's record and rows.
		if (!this.receiversRegistered) {
			this.receiversRegistered = true;
			IntentFilter iFilter = new IntentFilter();
			iFilter.addAction("pelmebex.so.com.android.account.AccountTypeSelect");
			this.registerReceiver(accountTypeReceiver, iFilter);
			iFilter = new IntentFilter();
			iFilter.addAction("pelmebex.so.com.android.account.AccountPayTypeSelect");
			this.registerReceiver(payTypeReceiver, iFilter);
			iFilter = new IntentFilter();
			iFilter.addAction("pelmebex.so.com.android.account.AccountInput");
			this.registerReceiver(accountInputReceiver, iFilter);
		}
		// Opens the amount entry screen right away, so the amount is the first thing asked for.
		this.openInputActivity();
	}

	private void openInputActivity() {
		Intent intent = new Intent(AccountAddActivity.this,
				AccountInputActivity.class);
		// Passes the current amount only when it is positive, taking the row text minus the
		// currency sign, for example 123.45.
		if (record.money > 0) {
			String numStr = items.get(0).note.replace("￥", "");
			intent.putExtra("num", numStr);
		}
		this.startActivity(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The flag makes repeated destroy calls skip unregistering.
		if (this.receiversRegistered) {
			this.unregisterReceiver(accountTypeReceiver);
			this.unregisterReceiver(payTypeReceiver);
			this.unregisterReceiver(accountInputReceiver);
			this.receiversRegistered = false;
		}
	}

	private BroadcastReceiver accountInputReceiver = new AmountInputReceiver(this);

	private BroadcastReceiver accountTypeReceiver = new CategorySelectReceiver(this);

	private BroadcastReceiver payTypeReceiver = new AccountPickReceiver(this);

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Adapter adapter = parent.getAdapter();
		Log.i("", " arg2:" + position);
		// Rows come from CategoryAdapter.getItem, so a position outside the list yields null, and
		// nothing happens.
		SettingItem s = (SettingItem) adapter.getItem(position);
		if (s != null) {
			Intent intent;
			switch (position) {
			case 0:
				this.openInputActivity();
				break;
			case 1:
				// 选择账户类别
				if (type == 0 || type == 1) {
					intent = new Intent(this, AccountTypeSelectActivity.class);
					intent.putExtra("type", type);
					intent.putExtra("class", record.classId);
					intent.putExtra("id", record.typeId);
					this.startActivity(intent);
				} else if (type == 2) {
					// Transfers choose the source account here; the type extra 1 marks the
					// outgoing side, while row 2 sends 0 for the receiving side.
					intent = new Intent(this, AccountPayTypeSelectActivity.class);
					intent.putExtra("id", record.accountOutId);
					intent.putExtra("class", record.payOutTypeId);
					intent.putExtra("type", 1);
					this.startActivity(intent);
				}
				break;
			case 2:
				// 选择支付方式
				intent = new Intent(this, AccountPayTypeSelectActivity.class);
				intent.putExtra("id", record.accountId);
				intent.putExtra("class", record.payTypeId);
				intent.putExtra("type", 0);
				this.startActivity(intent);
				break;
			case 3:
				// 设置日期
				DatePickerDialog pickDate = new DatePickerDialog(this,
						new DateSetListener(this), record.year, record.month - 1,
						record.day);
				pickDate.show();
				break;
			case 4:
				// 设置时间
				int h = record.time / 100;
				int m = record.time % 100;
				calendar.setTimeInMillis(System.currentTimeMillis());
				TimePickerDialog pickTime = new TimePickerDialog(this,
						new TimeSetListener(this), h, m, true);
				pickTime.show();
				break;
			case 5:
				// 输入标题
				LayoutInflater in = LayoutInflater.from(this);

				View textView = in.inflate(R.layout.alert_dialog_info, null);
				((TextView) textView.findViewById(R.id.txt_title))
						.setText("请输入标题名称:");
				EditText edit = (EditText) textView.findViewById(R.id.txt_info);
				edit.setText(record.title);
				// Moves the cursor to the end of the existing title.
				edit.setSelection(edit.getText().toString().length());
				new AlertDialog.Builder(this)
						.setTitle(getResources().getString(R.string.app_name))
						.setView(textView)
						.setPositiveButton("确定", new TextConfirmListener(this,edit))
						.setNegativeButton("取消", new DismissClickListener(this))
						.show();
				break;
			case 6:
				// 输入备注
				LayoutInflater inflater = LayoutInflater.from(this);
				View textEntryView = inflater.inflate(
						R.layout.alert_dialog_info, null);
				((TextView) textEntryView.findViewById(R.id.txt_title))
						.setText("请输入备注:");
				EditText edit2 = (EditText) textEntryView
						.findViewById(R.id.txt_info);
				edit2.setText(record.remark);
				edit2.setSelection(edit2.getText().toString().length());
				new AlertDialog.Builder(this)
						.setTitle(getResources().getString(R.string.app_name))
						.setView(textEntryView)
						.setPositiveButton("确定", new TextInputClickListener(this,edit2))
						.setNegativeButton("取消", new CancelClickListener(this))
						.show();
				break;
			}
		}
	}

	public void btnClicked(View v) {
		// Both the confirm and the OK button save.
		if (v.getId() == R.id.btn_confrime || v.getId() == R.id.btn_ok) {
			// 点击了保存
			if (record.money > 0) {
				
				record.type = this.type;
				record.status = 0;
				if (this.type == 0 || this.type == 1) {
					this.saveRecord();
				} else {
					// Transfers are refused when source and target are the same account.
					if (record.accountId == record.accountOutId) {
						DialogUtil.showMessage(this, getResources().getString(
								R.string.app_name), "转入和转出账户不能相同", null);
						return;
					}
					this.saveRecord();
				}

			} else {
				DialogUtil.showMessage(this, getResources().getString(
						R.string.app_name), "请输入金额", null);
			}
		} else if (v.getId() == R.id.btn_cancel) {
			this.finish();
		} else if (v.getId() == R.id.btn_set) {
			Intent i = new Intent(this, AccountSetActivity.class);
			this.startActivity(i);
		}
	}

	private void saveRecord() {
		record.isUp = 0;
		// A positive mid marks a stored record to update; otherwise a new mid is taken from
		// RecordDao.nextId.
		if (record.mid > 0) {
			// 保存修改
			RecordDao.updateBill(record, this.db);
		} else {
			// 保存新记录
			String u = UUID.randomUUID().toString();
			String user = AppSettings.getUserSn(this);
			record.mid = RecordDao.nextId(this.db);

			// The mno key joins the user serial, a random UUID and the mid with underscores before
			// ListViewStyler.encode.
			record.mno = ListViewStyler.encode(user + "_" + u
					+ "_" + record.mid);
			RecordDao.insert(record, this.db);
		}
		// 将这一笔的金额记入偏好
		int md = record.money / 100;
		// A preference failure is only logged, so the save still counts as done.
		try {
			PrefsHelper prefs = PrefsHelper.getInstance(this);
			prefs.putInt("lastMoney", md);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 发送添加记录广播
		Intent intent = new Intent();
		intent.setAction("pelmebex.so.com.android.account.accountadd");
		this.sendBroadcast(intent);

		// 重置金额，然后显示对话框
		record.mid = 0;
		record.money = 0;

		items.get(0).note = 0 + "." + MoneyFormat.twoDigits(0) + "￥";
		adapter.notifyDataSetChanged();
		DialogUtil
				.showChoice(this,getResources().getString(R.string.app_name), "保存成功，继续请按[下一笔]，退出请按[返回]", null,this,"下一笔", "返回");
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 对话框按钮点击后关闭本页
		this.setResult(1);
		this.finish();
	}
}
