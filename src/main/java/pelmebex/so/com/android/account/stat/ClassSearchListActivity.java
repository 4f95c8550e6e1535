/*
 * Lists one category's records within a date range, under a summary row and a header row. onCreate
 * reads the type and category id from the intent, sets the range to the year ending today, and
 * calls reload. reload queries RecordDao.queryByClass with the range packed as integers, totals
 * the money by record type and rebuilds the adapter. The date views open DatePickerDialogs through
 * the start and end listener classes, and the stat button reruns reload. A tap opens a record's
 * detail screen, while a long press keeps the record in pendingRecord and asks to confirm deletion
 * through deleteListener.
 */
package pelmebex.so.com.android.account.stat;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.account.AccountAddActivity;
import pelmebex.so.com.android.account.AccountInfoActivity;
import pelmebex.so.com.android.account.adapter.AccountListAdapter;
import pelmebex.so.com.android.activitys.BaseActivity;
import pelmebex.so.com.android.database.AccountRecord;
import pelmebex.so.com.android.database.DbHelper;
import pelmebex.so.com.android.database.RecordDao;
import pelmebex.so.util.common.DialogUtil;
import pelmebex.so.util.common.MoneyFormat;

public class ClassSearchListActivity extends BaseActivity implements
		DialogInterface.OnClickListener, View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private ListView listView;

	AccountListAdapter adapter = null;

	SQLiteDatabase database = null;
	ArrayList<AccountRecord> records = null;
	
	private TextView titleView;

	DialogInterface.OnClickListener deleteListener;

	int type = 0;
	int classId = 0;
	/**
	 * onCreate overwrites all six values before the first reload. Months are zero-based, as in
	 * Calendar.
	 */
	int startYear = 2013;
	int startMonth = 7;
	int startDay = 7;
	int endYear = 2013;
	int endMonth = 7;
	int endDay = 7;
	TextView startView = null;
	TextView endView = null;
	/**
	 * These flags are toggled in btnClicked. A click opens a picker only when the flag is clear;
	 * otherwise it just clears the flag.
	 */
	boolean startPickerOpen = false;
	boolean endPickerOpen = false;

	/**
	 * Holds the record picked by a long press, for the confirm listener, which is built with this
	 * activity.
	 */
	AccountRecord pendingRecord = null;

	/**
	 * Dialog button clicks arriving here are ignored, and deletion confirmation goes through
	 * deleteListener instead.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

	public ClassSearchListActivity() {
		super();
		// One listener is created per activity and reused for every delete confirmation.
		deleteListener = new DeleteConfirmListener(this);
	}

	final void reload() {
		// The database is opened lazily on the first reload.
		if (database == null)
			database = DbHelper.getDatabase(this);
		
		if (records != null)
			records.clear();

		// dates are encoded as yyyyMMdd, month being zero-based
		int nSearchStart = startYear * 10000 + startMonth * 100 + 100
				+ startDay;
		int nSearchEnd = endYear * 10000 + endMonth * 100 + 100 + endDay;
		records = RecordDao.queryByClass(database, classId,
				type, nSearchStart, nSearchEnd);

		// A null result is replaced with an empty list so the two top rows can still be inserted.
		if(records == null)
			records = new ArrayList<AccountRecord>();
		
        // The month index gets 1 added for display.
        startView.setText(MoneyFormat.pad(startYear) + "-" + MoneyFormat.pad(startMonth + 1) + "-" + MoneyFormat.pad(startDay));
        endView.setText(MoneyFormat.pad(endYear) + "-" + MoneyFormat.pad(endMonth + 1) + "-" + MoneyFormat.pad(endDay));

        int all = 0;
        int out = 0;
        int income = 0;
        // Type 0 is subtracted from the net and added to out, type 1 is added to the net and to
        // income, and any other type is ignored.
        if(records.size() > 0) {
	        for(int i = 0; i < records.size(); ++i) {
	        	if(records.get(i).type == 0) {
	        		all -= records.get(i).money;
	        		out += records.get(i).money;
	        	}else if(records.get(i).type == 1) {
	        		all += records.get(i).money;
	        		income += records.get(i).money;
	        	}
	        }
        }
        
        Log.i("all ", "all:"+all);

		// This header row of type 13 is inserted first, then pushed to index 1 by the summary
		// insert below, which is why item clicks require position > 1.
		AccountRecord toptitle = new AccountRecord();
		toptitle.title = "项目";
		toptitle.money = 0;
		toptitle.type = 13;
		records.add(0, toptitle);
		
		// The summary row, of type 12, carries the net amount in money. Its info text is empty
		// when type is 0 or 1; for any other type, it shows income and expense as yuan and cents.
		AccountRecord top = new AccountRecord();
		top.money = all;
		if(type == 1) {
			top.title = "收入";
			top.info = "";
		}else if(type == 0) {
			top.title = "支出";
			top.info = "";
		}else {
			top.title = "总收支";
			top.info = "收:" + (income/100) + "." + MoneyFormat.pad(income%100) +" \r\n支:" + (out/100) + "." + MoneyFormat.pad(out%100);
		}
		top.type = 12;
		records.add(0, top);
		
		// A new adapter is built on each reload so the list shows the fresh records.
		adapter = new AccountListAdapter(this, records);
		listView.setAdapter(adapter);
	}

	public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.txt_start: {
			if (!startPickerOpen) {
				startPickerOpen = true;
				ClassSearchStartDateListener l = new ClassSearchStartDateListener(this);
				DatePickerDialog dialog = new DatePickerDialog(this,
						l, startYear,
						startMonth, startDay);
				// The same listener object gets both the date callback and the dismissal.
				dialog.setOnDismissListener(l);
				dialog.show();
			} else
				startPickerOpen = false;
		}
			break;
		case R.id.txt_end: {
			if (!endPickerOpen) {
				endPickerOpen = true;
				ClassSearchEndDateListener l = new ClassSearchEndDateListener(this);
				DatePickerDialog dialog = new DatePickerDialog(this,
						l, endYear,
						endMonth, endDay);
				dialog.setOnDismissListener(l);
				dialog.show();
			} else
				endPickerOpen = false;
		}
			break;
		case R.id.btn_stat:
			reload();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_ok: {
			// Opens the add screen with the current type, and a result code of 1 makes
			// onActivityResult reload.
			Intent intent = new Intent(this, AccountAddActivity.class);
			intent.putExtra("type", type);
			startActivityForResult(intent, 0);
		}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked, so any screen that returns result code 1 triggers a
		// reload.
		if (resultCode == 1) {
			reload();
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks on the start and end date views are routed here from the listeners set in
		// onCreate.
		btnClicked(v);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_class_search);

		listView = (ListView) findViewById(R.id.com_listview);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);

		type = getIntent().getIntExtra("type", 0);
		// The category id comes from the "id" extra, with 0 as the default.
		classId = getIntent().getIntExtra("id", 0);
		
		titleView = (TextView) findViewById(R.id.title);
		
		Button okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setVisibility(View.GONE);

		titleView.setText(getIntent().getStringExtra("name"));

		startView = (TextView) findViewById(R.id.txt_start);
		endView = (TextView) findViewById(R.id.txt_end);

		// 获取日历实例
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());

		// 获取Calendar实例月份、天
		endYear = calendar.get(Calendar.YEAR);
		endMonth = calendar.get(Calendar.MONTH);
		endDay = calendar.get(Calendar.DAY_OF_MONTH);

		// The range defaults to the same month and day one year before today.
		startYear = endYear-1;
		startMonth = endMonth;
		startDay = endDay;


		// reload writes to startView and endView, so it must run after both views are found above.
		reload();
		
		startView.setOnClickListener(this);
		endView.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// the first two rows are the summary and the header
		if (position > 1) {
			Adapter adapter = parent.getAdapter();
			AccountRecord record = (AccountRecord) adapter.getItem(position);

			if (record != null) {
				Intent intent = new Intent(this, AccountInfoActivity.class);
				// The detail screen is started for a result, so returning code 1 refreshes this
				// list.
				intent.putExtra("id", record.mid);
				startActivityForResult(intent, 0);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		// The same guard as a tap keeps the summary and header rows from being deleted.
		if (position > 1) {
			Adapter adapter = parent.getAdapter();
			AccountRecord record = (AccountRecord) adapter.getItem(position);

			if (record != null) {
				pendingRecord = record;
				DialogUtil.showConfirm(this,
						getResources().getString(R.string.app_name), "你删除 ["
								+ record.title + "]的记录吗?", deleteListener, null);
			}

		}

		// Returning true consumes the long press, so it does not also count as a tap.
		return true;
	}

}
