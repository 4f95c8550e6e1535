/*
 * Lets the user create or edit one accounting-reminder alarm (type 14) through a five-row settings
 * list. onCreate either loads the alarm named by the "id" extra or builds defaults. It also fills
 * the static MusicSelectActivity.selectedItems list with the alarm's stored ringtone links and
 * fills the rows. Each row click opens a child screen under its own request code, and
 * onActivityResult copies the returned value into both clockAlarm and the matching row. Saving
 * writes the alarm and its ringtone links, then reschedules alarms and shows a dialog whose button
 * sets result 4 and closes the screen.
 */
package pelmebex.so.com.android.clock;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.adapter.CategoryAdapter;
import pelmebex.so.com.android.activitys.BaseActivity;
import pelmebex.so.com.android.records.AlarmClock;
import pelmebex.so.com.android.records.ClockMusic;
import pelmebex.so.com.android.records.SettingItem;
import pelmebex.so.com.android.clock.helper.AlermReceiver;
import pelmebex.so.com.android.database.ClockDao;
import pelmebex.so.com.android.database.ClockDbUtil;
import pelmebex.so.com.android.database.DbHelper;
import pelmebex.so.com.android.music.MusicSelectActivity;
import pelmebex.so.util.common.DialogUtil;
import pelmebex.so.util.common.MoneyFormat;
import pelmebex.so.util.music.MusicItem;

public class AllDayEditActivity extends BaseActivity implements DialogInterface.OnClickListener,
		AdapterView.OnItemClickListener {
	ListView listView = null;
	AlarmClock clockAlarm = null;
	SQLiteDatabase database = null;
	CategoryAdapter adapter = null;
	/**
	 * Row positions are fixed: 0 time, 1 ringtone, 2 title, 3 remark, 4 interval. btnClicked and
	 * onActivityResult address rows by these indexes, so reordering the rows in onCreate means
	 * changing them too.
	 */
	ArrayList<SettingItem> settingItems = new ArrayList<SettingItem>();
	/**
	 * Read from the "fromType" extra at the end of onCreate; when it is 1, dismissing the save
	 * dialog also opens AllDayListActivity.
	 */
	int fromType = 0;
	/**
	 * Created in onCreate before initDefaults runs, because initDefaults reads and moves it.
	 */
	private Calendar calendar;

	/**
	 * Builds a fresh enabled alarm for 21:00 with a 10-minute interval; the date fields come from
	 * the calendar moved forward by 24*3600*1000 = 86,400,000 ms, i.e. one day.
	 */
	private void initDefaults() {
		// / 默认情况
		clockAlarm = new AlarmClock();
		clockAlarm.musicPlayType = 0;
		clockAlarm.musicName = getResources().getString(R.string.str_defaultsoundname);
		clockAlarm.title = "记账提醒";
		clockAlarm.des = "支出/收入记账提醒";
		calendar.setTimeInMillis(System.currentTimeMillis()
				+ 24 * 3600 * 1000L);
		clockAlarm.year = calendar.get(Calendar.YEAR) - 1;
		clockAlarm.month = calendar.get(Calendar.MONTH);
		clockAlarm.day = calendar.get(Calendar.DAY_OF_MONTH);
		clockAlarm.hour = 21;
		clockAlarm.minute = 0;
		clockAlarm.second = 0;
		clockAlarm.status = 1;
		clockAlarm.shock = 0;
		clockAlarm.type = 14;
		clockAlarm.weekDay = 0;
		clockAlarm.interval = 10;
		// timeCount is minutes since midnight: 21*60 + 0 = 1260.
		clockAlarm.timeCount = clockAlarm.hour * 60 + clockAlarm.minute;
	}

	public void btnClicked(View v) {
		if (v.getId() == R.id.btn_ok) {
			// The stored ringtone name is taken from what row 1 shows, not from clockAlarm.
			clockAlarm.musicName = settingItems.get(1).note;
			final int id = clockAlarm.id;
			// Recomputed because the time picker may have changed hour and minute; for example
			// 7:30 gives 7*60+30 = 450.
			clockAlarm.timeCount = clockAlarm.hour * 60 + clockAlarm.minute;
			clockAlarm.status = 1;
			// A positive id means the alarm was loaded from the database. Its old ringtone link
			// rows are deleted first so the loop below can re-insert the current selection without
			// duplicates.
			if (id > 0) {// 更新
				// 先删除旧的铃声关联
				ClockDbUtil.deleteWhere(database, " mClockId=" + id);
				ClockDao.update(clockAlarm, database);
			} else {
				// The new id is assigned before saving so the link rows written below can point at
				// clockAlarm.id.
				clockAlarm.id = ClockDao.nextId(database);
				ClockDao.save(clockAlarm, database);
			}
			if (MusicSelectActivity.selectedItems != null
					&& MusicSelectActivity.selectedItems.size() > 0) {
				// Each selected MusicItem becomes one link row whose sort is its list position, so
				// the selection order is kept.
				for (int i = 0; i < MusicSelectActivity.selectedItems.size(); i++) {
					ClockMusic clockMusic = new ClockMusic();
					clockMusic.clockId = clockAlarm.id;
					clockMusic.musicId = ((MusicItem) MusicSelectActivity.selectedItems.get(i)).id;
					clockMusic.sort = i;
					clockMusic.type = ((MusicItem) MusicSelectActivity.selectedItems.get(i)).category;
					clockMusic.id = ClockDbUtil.queryMaxId(database);
					ClockDbUtil.save(clockMusic, database);
				}
			}
			// After the write, the current-alarm state is cleared and the receiver reschedules, so
			// the edited alarm takes effect; the alert's button routes to onClick below.
			ClockDao.clearCurrent(database);
			AlermReceiver.scheduleAlarms(this);
			DialogUtil.showAlert(this,
					getResources().getString(R.string.app_name),
					getResources().getString(R.string.str_saveok), this);
		} else if (v.getId() == R.id.btn_cancel) {
			// 取消
			this.finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without an Intent is ignored. Each branch pairs the request code used in
		// onItemClick with the result code the child screen sets.
		if (data != null) {
			if (requestCode == 3 && resultCode == 1) {
				clockAlarm.hour = data.getIntExtra("hour", clockAlarm.hour);
				// The key is spelled "minite" to match what onItemClick sends to
				// TimeSelectActivity; a missing extra keeps the current value.
				clockAlarm.minute = data.getIntExtra("minite", clockAlarm.minute);
				settingItems.get(0).note = "" + MoneyFormat.formatInt(clockAlarm.hour)
						+ "时" + MoneyFormat.formatInt(clockAlarm.minute) + "分";
				adapter.notifyDataSetChanged();
			} else if (requestCode == 1 && resultCode == 1) {
				String labelStr = data.getStringExtra("name");
				// An empty returned name is ignored, so the title cannot be cleared here.
				if (!TextUtils.isEmpty(labelStr)) {
					settingItems.get(2).note = labelStr;
					clockAlarm.title = labelStr;
					adapter.notifyDataSetChanged();
				}
			} else if (requestCode == 16 && resultCode == 16) {
				final Bundle bundle = data.getExtras();
				if (bundle != null) {
					clockAlarm.musicName = bundle.getString("name");
					settingItems.get(1).note = clockAlarm.musicName;
					adapter.notifyDataSetChanged();
				}
			} else if (requestCode == 119 && resultCode == 1) {
				String labelStr = data.getStringExtra("name");
				if (!TextUtils.isEmpty(labelStr)) {
					settingItems.get(3).note = labelStr;
					clockAlarm.des = labelStr;
					adapter.notifyDataSetChanged();
				}
			} else if (requestCode == 49 && resultCode == 49) {
				// 范围设置
				clockAlarm.interval = data.getIntExtra("value", clockAlarm.defaultInterval);
				// A missing extra falls back to defaultInterval, and zero or negative values are
				// raised to 1.
				if (clockAlarm.interval <= 0)
					clockAlarm.interval = 1;
				settingItems.get(4).note = String.format("%d 分钟", clockAlarm.interval);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.setResult(4);
		if (fromType == 1) {
			Intent intent = new Intent(this, AllDayListActivity.class);
			startActivity(intent);
		}
		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.alldayclockedit);
		listView = (ListView) this.findViewById(R.id.com_listview);
		listView.setOnItemClickListener(this);
		calendar = Calendar.getInstance();
		database = DbHelper.getDatabase(this);
		TextView title = (TextView) this.findViewById(R.id.title);
		title.setText("记账提醒编辑");
		MusicSelectActivity.selectedItems.clear();
		Intent intent = this.getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			// 首先 从外部传进来的
			if (bundle == null) {
				initDefaults();
			} else {
				// getInt yields 0 when "id" is absent. That case, or an id that finds no row,
				// falls through to initDefaults.
				final int id = bundle.getInt("id");
				if (id > 0)
					clockAlarm = ClockDao.queryById(id, database);
				if (clockAlarm != null) {
					// 音乐信息
					ArrayList musics = ClockDbUtil.queryByClockId(id,
							database);
					if (musics != null && musics.size() > 0) {
						for (int i = 0; i < musics.size(); i++) {
							MusicItem musicItem = new MusicItem();
							musicItem.id = ((ClockMusic) musics.get(i)).musicId;
							musicItem.category = ((ClockMusic) musics.get(i)).type;
							MusicSelectActivity.selectedItems
									.add(musicItem);
						}
					}
				} else
					initDefaults();
			}
		} else {
			initDefaults();
		}
		// Rows start with placeholder notes that the block below overwrites from clockAlarm.
		SettingItem settingItem;
		settingItem = new SettingItem();
		settingItem.title = "时间";
		settingItem.note = "" + MoneyFormat.formatInt(clockAlarm.hour)
				+ "-"
				+ MoneyFormat.formatInt(clockAlarm.minute);
		settingItems.add(settingItem);
		settingItem = new SettingItem();
		settingItem.title = "铃声";
		settingItem.note = "系统默认";
		settingItems.add(settingItem);
		settingItem = new SettingItem();
		settingItem.title = "标题";
		settingItem.note = "记账提醒";
		settingItems.add(settingItem);
		settingItem = new SettingItem();
		settingItem.title = "备注";
		settingItem.note = "支出/收入记账提醒";
		settingItems.add(settingItem);
		settingItem = new SettingItem();
		settingItem.title = "间隔";
		settingItem.note = "10分钟";
		settingItems.add(settingItem);
		adapter = new CategoryAdapter(this, settingItems);
		listView.setAdapter(adapter);
		// The paths above assign clockAlarm through initDefaults or a successful query, so the
		// rows show the alarm's values; a stored interval of 0 or less is shown and kept as 1.
		if (clockAlarm != null) {
			settingItems.get(0).note = "" + MoneyFormat.formatInt(clockAlarm.hour)
					+ "时" + MoneyFormat.formatInt(clockAlarm.minute)
					+ "分";
			settingItems.get(1).note = clockAlarm.musicName;
			settingItems.get(2).note=clockAlarm.title;
			settingItems.get(3).note=clockAlarm.des;
			if (clockAlarm.interval <= 0)
				clockAlarm.interval = 1;
			settingItems.get(4).note = String.format("%d 分钟", clockAlarm.interval);
			adapter.notifyDataSetChanged();
		}
		Intent i = getIntent();
		fromType = i.getIntExtra("fromType", fromType);
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		Log.i("", " arg2:" + position);
		SettingItem setting = (SettingItem) parent.getAdapter().getItem(position);
		if (setting == null)
			return;
		switch (position) {
		case 0:
			Intent intent = new Intent(this, TimeSelectActivity.class);
			intent.putExtra("hour", clockAlarm.hour);
			intent.putExtra("minite", clockAlarm.minute);
			startActivityForResult(intent, 3);
			break;
		case 1:
			intent = new Intent(this, MusicSelectActivity.class);
			startActivityForResult(intent, 16);
			break;
		case 2:
			// 标题
			intent = new Intent(this, ClockLabelSetActivity.class);
			intent.putExtra("name", clockAlarm.title);
			startActivityForResult(intent, 1);
			break;
		case 3:
			// 备注
			intent = new Intent(this, ClockLabelSetActivity.class);
			intent.putExtra("name", clockAlarm.des);
			startActivityForResult(intent, 119);
			break;
		case 4:
			// 范围设置
			intent = new Intent(this, ClockInterverActivity.class);
			intent.putExtra("name", "分钟");
			intent.putExtra("value", clockAlarm.interval);
			// The interval wheel offers 1 to 60 minutes.
			intent.putExtra("max", 60);
			startActivityForResult(intent, 49);
			break;
		}
	}
}
