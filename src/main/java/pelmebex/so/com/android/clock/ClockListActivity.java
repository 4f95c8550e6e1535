/*
 * Lists the regular alarms (MType below 3) and lets the user add, edit, switch or delete them
 * through ClockSetActivity. Both add and edit use request code 3, and a result of 3 reloads the
 * list. A delete stores the alarm's id and list position, and after confirmation onClick removes
 * its rows, updates the list in memory and reschedules. When no alarms exist, onCreate opens the
 * editor at once.
 */
package pelmebex.so.com.android.clock;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.activitys.BaseActivity;
import pelmebex.so.com.android.records.AlarmClock;
import pelmebex.so.com.android.clock.adapter.ClockListAdapter;
import pelmebex.so.com.android.clock.adapter.ClockActionListener;
import pelmebex.so.com.android.clock.helper.AlermReceiver;
import pelmebex.so.com.android.database.ClockDao;
import pelmebex.so.com.android.database.ClockDbUtil;
import pelmebex.so.com.android.database.DbHelper;
import pelmebex.so.util.common.DialogUtil;

// 闹钟列表界面
public class ClockListActivity extends BaseActivity implements
		DialogInterface.OnClickListener, AdapterView.OnItemClickListener, ClockActionListener {
	ClockListAdapter adapter = null;
	/**
	 * Set to 1 by a delete request; onClick reads it to tell a delete confirmation from other
	 * dialog clicks.
	 */
	int pendingAction = 0;
	SQLiteDatabase database = null;
	ArrayList<AlarmClock> alarms = null;
	LinearLayout rootLayout = null;
	DialogInterface.OnClickListener deleteListener = new ClockListDialogListener(
			this);
	private TextView titleView;
	private ListView listView;
	private int pendingDeleteId = -1;
	/**
	 * The list index of the alarm to delete, used to remove it from alarms without querying again.
	 */
	private int pendingDeletePosition=-1;

	public void btnClicked(View v) {
		Log.i("btnClicked", "" + v.getId());
		switch (v.getId()) {
		case R.id.btn_cancel:
			this.finish();
			break;
		case R.id.btn_ok:
			openNewClockEditor();
			break;
		}
	}

	private void openNewClockEditor() {
		Intent intent = new Intent(ClockListActivity.this,
				ClockSetActivity.class);
		startActivityForResult(intent, 3);
	}

	private void openEditor(AlarmClock clock) {
		if (clock == null)
			return;
		Intent intent = new Intent(ClockListActivity.this,
				ClockSetActivity.class);
		final Bundle bundle = new Bundle();
		bundle.putInt("id", clock.id);
		intent.putExtras(bundle);
		startActivityForResult(intent, 3);
	}

	/**
	 * Reads the alarms with MType below 3 into the alarms field and installs a fresh adapter over
	 * them.
	 */
	private void reloadClocks() {
		String str = " MType<3";
		alarms = ClockDao.queryWhere(DbHelper.getDatabase(this),
				str);
		adapter = new ClockListAdapter(this, alarms, this);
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
		// The switched status is saved, then the list reloads and alarms are rescheduled so the
		// change takes effect.
		case 1:// switcher
			ClockDao.update(alarmClock, database);
			reloadClocks();
			AlermReceiver.scheduleAlarms(this);
			break;
		case 2:
			openEditor(alarmClock);
			break;
		case 3:
			// Id and position are kept until the confirm dialog answers; deletion happens in
			// onClick.
			this.pendingDeleteId = alarmClock.id;
			this.pendingDeletePosition = position;
			pendingAction = 1;
			DialogUtil.showConfirm(this,
					this.getResources().getString(R.string.app_name),
					this.getResources().getString(
							R.string.str_confirm_delclock),
					ClockListActivity.this, deleteListener);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 添加完成后返回
		if (3 == resultCode)
			reloadClocks();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With pendingAction other than 1, any dialog click opens a new-alarm editor instead.
		if (pendingAction == 1) {
			// 确认删除闹钟
			if (this.pendingDeleteId > 0&&this.pendingDeletePosition>=0) {
				// 删除一个闹钟
				ClockDao.deleteById(database, pendingDeleteId);
				ClockDbUtil.deleteWhere(
						database, " mClockId=" + pendingDeleteId);
				// Removing by the stored position keeps the in-memory list matching the database
				// without querying again.
				alarms.remove(pendingDeletePosition);
				adapter = new ClockListAdapter(this, alarms, this);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				pendingDeleteId = -1;
				// Clearing the current alarm and rescheduling stops a deleted alarm from still
				// being pending.
				ClockDao.clearCurrent(database);
				AlermReceiver.scheduleAlarms(this);
			}
		} else {
			openNewClockEditor();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.listviewactivity);
		listView = (ListView) findViewById(R.id.com_listview);
		database = DbHelper.getDatabase(this);
		listView.setOnItemClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.str_clockmg);
		Button okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setText("新增");
		reloadClocks();
		// With nothing to show, the user goes straight to creating the first alarm.
		if (alarms == null || alarms.size() == 0) {
			openNewClockEditor();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		openEditor((AlarmClock) parent.getAdapter().getItem(position));
	}
}
