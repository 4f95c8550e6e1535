/*
 * Stats tab: fills a list with one entry per title, opens the matching statistics screen on a tap,
 * and keeps a receiver registered for record add and delete broadcasts from onCreate to onDestroy.
 */
package pelmebex.so.com.android.activitys;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.account.stat.AccountBiLiActivity;
import pelmebex.so.com.android.account.stat.AccountMonthStatActivity;
import pelmebex.so.com.android.account.stat.AccountStatActivity;
import pelmebex.so.com.android.account.stat.ClassSearchActivity;
import pelmebex.so.com.android.account.stat.SoLineStatActivity;
import pelmebex.so.com.android.adapter.CategoryAdapter;
import pelmebex.so.com.android.calendar.CalendarActivity;
import pelmebex.so.com.android.records.SettingItem;

// 统计标签页:打开各个统计界面
public class StatMainActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	ListView listView;
	ArrayList<SettingItem> items = new ArrayList<SettingItem>();
	private BroadcastReceiver receiver = new StatUpdateReceiver(this);
	/**
	 * Order matters: each title's position becomes its item id, which onItemClick uses as an index
	 * into its screens array.
	 */
	private static final String[] titles = { "账户统计", "支出分类统计", "收入分类统计", "分类比例", "收支明细", "按月统计", "记账日历" };

	final void initStatData() {
		items.clear();
		for (int i = 0; i < titles.length; i++) {
			SettingItem item = new SettingItem();
			item.title = titles[i];
			// The id keeps the title's position, so the chosen screen does not depend on how the
			// adapter orders or presents the items.
			item.id = i;
			items.add(item);
		}
		listView.setAdapter(new CategoryAdapter(this, items, false, (byte) 0));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listviewactivity);
		((TextView) findViewById(R.id.title)).setText("统计");
		findViewById(R.id.btn_ok).setVisibility(View.GONE);
		findViewById(R.id.btn_cancel).setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.com_listview);
		listView.setOnItemClickListener(this);
		initStatData();
		IntentFilter filter = new IntentFilter();
		// These are the record add and delete actions; TabBarHandler sends the add action after
		// records are imported.
		filter.addAction("pelmebex.so.com.android.account.accountadd");
		filter.addAction("pelmebex.so.com.android.account.accountDel");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with registerReceiver in onCreate; without it the receiver stays registered
		// after the activity is destroyed.
		unregisterReceiver(receiver);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Must stay parallel to titles: positions 1 and 2 both open ClassSearchActivity and are
		// told apart only by the type extra.
		Class<?>[] screens = { AccountStatActivity.class, ClassSearchActivity.class, ClassSearchActivity.class,
				AccountBiLiActivity.class, SoLineStatActivity.class, AccountMonthStatActivity.class, CalendarActivity.class };
		int index = ((SettingItem) parent.getAdapter().getItem(position)).id;
		Intent intent = new Intent(this, screens[index]);
		// type is 1 only for income category stats at index 2, and 0 for every other screen, e.g.
		// expense categories at index 1.
		intent.putExtra("type", index == 2 ? 1 : 0);
		startActivity(intent);
	}
}
