/*
 * Lists the accounting-reminder alarms (type 14) and lets the user add, edit, switch or delete
 * them. If none are stored, onCreate first saves a default alarm with status -1 so the list is
 * never empty. Adding and editing both go through AllDayEditActivity with request code 4, and a
 * result of 4 rebuilds the list from the database. Deleting takes two steps: onClockItemAction
 * stores the id, and after the confirm dialog onClick deletes that alarm and its ringtone links.
 */
package pelmebex.so.com.android.clock;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.activitys.BaseActivity;
import pelmebex.so.com.android.records.AlarmClock;
import pelmebex.so.com.android.clock.adapter.ClockListAdapter;
import pelmebex.so.com.android.clock.adapter.ClockActionListener;
import pelmebex.so.com.android.database.ClockDao;
import pelmebex.so.com.android.database.ClockDbUtil;
import pelmebex.so.com.android.database.DbHelper;
import pelmebex.so.util.common.DialogUtil;

public class AllDayListActivity extends BaseActivity implements
		DialogInterface.OnClickListener, AdapterView.OnItemClickListener, ClockActionListener {
	ClockListAdapter adapter = null;
	SQLiteDatabase database = null;
	ArrayList<AlarmClock> alarms = null;
	private TextView titleView;
	private ListView listView;
	DialogInterface.OnClickListener deleteListener = new AllDayListDialogListener(
			this);
	/**
	 * -1 means no delete is pending; reset after a deletion so a repeated dialog click does
	 * nothing.
	 */
	private int pendingDeleteId = -1;

	public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			this.finish();
			break;
		case R.id.btn_ok:
			// Sent without extras, so the editor starts from its defaults.
			Intent intent = new Intent(this, AllDayEditActivity.class);
			startActivityForResult(intent, 4);
			break;
		}
	}

	/**
	 * Passes only the id; the editor reloads the alarm from the database.
	 */
	private void openEditor(AlarmClock clock) {
		if (clock == null)
			return;
		Intent intent = new Intent(AllDayListActivity.this,
				AllDayEditActivity.class);
		final Bundle bundle = new Bundle();
		bundle.putInt("id", clock.id);
		intent.putExtras(bundle);
		startActivityForResult(intent, 4);
	}

	/**
	 * Re-queries the type-14 rows and installs a new adapter; the alarms field keeps the list read
	 * in onCreate.
	 */
	private void refreshList() {
		// 获取新的数据添加到列表中
		adapter = new ClockListAdapter(AllDayListActivity.this,
				ClockDao.queryType14(database), this);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	// 闹钟列表中的击事件
	public final void onClockItemAction(int action, int position,
			AlarmClock alarmClock) {
		// action 1 switcher 2 edit 3 delete
		if (alarmClock == null)
			return;
		switch (action) {
		// The adapter hands over the alarm with its switched status, which is saved before the
		// list is reloaded.
		case 1:// switcher
			ClockDao.update(alarmClock, database);
			refreshList();
			break;
		case 2:
			openEditor(alarmClock);
			break;
		case 3:
			// Only the id is kept here; the deletion happens in onClick once the dialog is
			// confirmed.
			this.pendingDeleteId = alarmClock.id;
			DialogUtil.showConfirm(
					this,
					this.getResources().getString(R.string.app_name),
					this.getResources().getString(
							R.string.str_confirm_delevent),
					AllDayListActivity.this, deleteListener);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result 4, set when the editor's save dialog closes, triggers a reload; a cancelled
		// edit leaves the list as it is.
		if (4 == resultCode)
			refreshList();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (this.pendingDeleteId > 0) {
			// 删除一个闹钟
			ClockDao.deleteById(database, pendingDeleteId);
			ClockDbUtil.deleteWhere(database, " mClockId="
					+ pendingDeleteId);
			refreshList();
			pendingDeleteId = -1;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.listviewactivity);
		listView = (ListView) findViewById(R.id.com_listview);
		database = DbHelper.getDatabase(this);
		alarms = ClockDao.queryType14(database);
		listView.setOnItemClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("记账提醒闹钟");
		Button okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setText("新增");
		// With no stored reminders, a default 21:00 alarm with status -1 and a fixed date is saved
		// under nextId, so later queries find it too.
		if (alarms == null || alarms.size() == 0) {
			final AlarmClock alarm = new AlarmClock();
			alarm.musicPlayType = 0;
			alarm.musicName = getResources()
					.getString(R.string.str_defaultsoundname);
			alarm.title = "记账提醒";
			alarm.des = "支出/收入记账提醒";
			alarm.year = 2014;
			alarm.month = 1;
			alarm.day = 1;
			alarm.hour = 21;
			alarm.minute = 0;
			alarm.second = 0;
			alarm.status = -1;
			alarm.shock = 0;
			alarm.type = 14;
			alarm.weekDay = 0;
			alarm.interval = 10;
			alarm.timeCount = alarm.hour * 60 + alarm.minute;
			alarm.id = ClockDao.nextId(database);
			ClockDao.save(alarm,database);
			alarms = new ArrayList<AlarmClock>();
			alarms.add(alarm);
		}
		adapter = new ClockListAdapter(this, alarms, this);
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		openEditor((AlarmClock) parent.getAdapter().getItem(position));
	}
}
