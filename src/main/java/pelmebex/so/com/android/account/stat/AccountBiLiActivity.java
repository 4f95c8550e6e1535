/*
 * Shows expense or income totals per category over a chosen date range, either as a chart or as a
 * list that the OK button swaps between. refresh sets the title, the two type buttons and the date
 * labels, opens the database on first use and calls loadData. loadData queries grouped totals,
 * turns each id into a name, fills the chart and a fresh list adapter, and prints the grand total.
 * The type field and the six date fields are the shared state that date-picker listeners change.
 * Receivers for account add/delete and colour-change broadcasts are registered in onCreate and
 * unregistered in onDestroy.
 */
package pelmebex.so.com.android.account.stat;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.account.adapter.BiLiAdapter;
import pelmebex.so.com.android.activitys.BaseActivity;
import pelmebex.so.com.android.database.BillRecord;
import pelmebex.so.com.android.database.Category;
import pelmebex.so.com.android.database.CategoryDao;
import pelmebex.so.com.android.database.DbHelper;
import pelmebex.so.com.android.database.RecordDao;
import pelmebex.so.com.android.database.SubCategory;
import pelmebex.so.com.android.database.SubCategoryDao;
import pelmebex.so.util.common.MoneyFormat;
import pelmebex.so.util.view.ChartItem;
import pelmebex.so.util.view.SoBiLiView;

public class AccountBiLiActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private TextView titleText;
	private ListView listView;
	Button outButton;
	Button inButton;
	Button statButton;
	SoBiLiView chart;
	Button toggleButton;
	public Context context;
	BiLiAdapter adapter = null;
	SQLiteDatabase database = null;
	/**
	 * 1 selects the income view and any other value the expense view, as refresh sets the titles;
	 * 0 is the starting value.
	 */
	int type = 0;
	TextView startText = null;
	TextView endText = null;
	TextView modeText = null;
	TextView totalText = null;
	/**
	 * These defaults are overwritten in onCreate; the month fields are zero-based like
	 * Calendar.MONTH and get +1 only when shown or queried.
	 */
	int startYear = 2013;
	int startMonth = 7;
	int startDay = 7;
	int endYear = 2013;
	int endMonth = 7;
	int endDay = 7;

	private BroadcastReceiver accountReceiver = new ActivityRefreshReceiver(
			this);
	private BroadcastReceiver colorReceiver = new ColorChangeReceiver(this);

	int[] colors = { Color.GREEN, Color.RED, Color.YELLOW, Color.GRAY,
			Color.rgb(0, 254, 240), Color.BLUE };
	/**
	 * Set when a picker is opened; while set, a click on the same date label only clears the flag
	 * instead of opening a second dialog.
	 */
	boolean startPickerOpen = false;
	boolean endPickerOpen = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accountbili);
		context = this;
		listView = (ListView) findViewById(R.id.com_listview);
		totalText = (TextView) findViewById(R.id.txt_all);
		titleText = (TextView) this.findViewById(R.id.title);
		startText = (TextView) findViewById(R.id.txt_start);
		endText = (TextView) findViewById(R.id.txt_end);
		statButton = (Button) findViewById(R.id.btn_stat);
		toggleButton = (Button) findViewById(R.id.btn_ok);
		chart = (SoBiLiView) findViewById(R.id.soBiLiView1);
		toggleButton.setText("列表");
		modeText = (TextView) findViewById(R.id.pageIndex);
		modeText.setText("统计图:");

		// The screen starts in chart mode, which is why the toggle button is labelled with the
		// mode it switches to ("列表").
		listView.setVisibility(View.GONE);
		outButton = (Button) findViewById(R.id.rd_out);

		inButton = (Button) findViewById(R.id.rd_in);

		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		endYear = c.get(Calendar.YEAR);
		endMonth = c.get(Calendar.MONTH);
		endDay = c.get(Calendar.DAY_OF_MONTH);
		// The default range runs from the 1st of the current month one year earlier up to today,
		// e.g. today the 15th gives a start on the 1st, twelve months back.
		startYear = endYear - 1;
		startMonth = endMonth;
		startDay = 1;

		type = 0;
		// Data is loaded before the click listeners and receivers are attached, so the first view
		// never waits for a user action.
		refresh();

		startText.setOnClickListener(this);
		endText.setOnClickListener(this);
		statButton.setOnClickListener(this);

		// Both receivers are registered here and unregistered in onDestroy; registering only one
		// of them would make that unregister call fail.
		final IntentFilter colorChangeFilter = new IntentFilter();
		colorChangeFilter.addAction("pelmebex.so.com.android.config.SysColorManager.colorChanged");
		registerReceiver(colorReceiver, colorChangeFilter);

		final IntentFilter accountFilter = new IntentFilter();
		accountFilter.addAction("pelmebex.so.com.android.account.accountadd");
		accountFilter.addAction("pelmebex.so.com.android.account.accountDel");
		registerReceiver(accountReceiver, accountFilter);
	}

	/**
	 * Months are passed as startMonth + 1 and endMonth + 1 because the fields hold zero-based
	 * Calendar months while the query receives them one-based.
	 */
	private void loadData(int ty) {
		ArrayList<BillRecord> mStat = RecordDao.statByClass(database, ty, startYear,
				startMonth + 1, startDay, endYear, endMonth + 1, endDay);

		chart.clear();
		long totalAmt = 0;
		if (mStat != null) {
			for (int i = 0; i < mStat.size(); i++) {
				Log.i("loaddata", "id " + mStat.get(i).classId);
				ChartItem ci = new ChartItem();
				// Labels follow the type field, which refresh always sets to match ty. Income rows
				// resolve a top-level category, and other rows resolve a subcategory.
				if (type == 1) {
					Category category = CategoryDao.queryById(mStat.get(i).classId, database);
					if (category != null)
						mStat.get(i).type = category.name;
					else
						mStat.get(i).type = "未选则";
					ci.label = mStat.get(i).type;
				} else {
					// The list text shows "category->subcategory", but the chart label keeps only
					// the subcategory name to stay short. A failed lookup uses the placeholder
					// text for both.
					SubCategory subCategory = SubCategoryDao.findById(mStat.get(i).classId,
							database);
					if (subCategory != null) {
						mStat.get(i).type = subCategory.categoryName + "->" + subCategory.name;
						ci.label = subCategory.name;
					} else {
						mStat.get(i).type = "未选则";
						ci.label = "未选则";
					}
				}
				// Labels longer than four characters become four characters plus a dot, e.g.
				// "ABCDEF" becomes "ABCD.".
				if (ci.label.length() > 4) {
					ci.label = ci.label.substring(0, 4) + ".";
				}

				// Chart values are whole yuan by integer division, so 1999 cents plots as 19,
				// while the running total keeps the exact cents.
				ci.value = mStat.get(i).amount / 100;
				totalAmt += mStat.get(i).amount;
				// Colours cycle through four entries by index, so the fifth slice repeats the
				// first slice's red.
				switch (i % 4) {
				case 0:
					ci.color = Color.RED;
					break;
				case 1:
					ci.color = Color.GREEN;
					break;
				case 2:
					ci.color = Color.rgb(255, 110, 185);
					break;
				case 3:
					ci.color = Color.YELLOW;
					break;
				default:
					break;
				}
				chart.addSlice(ci);
			}
		} else {
			Log.i("loaddata", "size mstat is null ");
		}
		adapter = new BiLiAdapter(this, mStat);
		listView.setAdapter(adapter);
		chart.postInvalidate();
		Log.i("loaddata", "end ");
		// The cent total is split for display, e.g. 12345 becomes "123.45".
		long yuan = totalAmt / 100;
		int cents = (int) (totalAmt % 100);
		totalText.setText("合计:￥" + yuan + "." + MoneyFormat.twoDigits(cents));
	}

	/**
	 * Called from onCreate and from the type, stat and date actions. It always repaints the title,
	 * buttons and date labels (shown as day/month) before reloading the data.
	 */
	final void refresh() {
		if (type == 1) {
			titleText.setText("收入分类统计");
			outButton.setBackgroundResource(R.drawable.scheckno);
			inButton.setBackgroundResource(R.drawable.schecked);
		} else {
			titleText.setText("支出分类统计");
			outButton.setBackgroundResource(R.drawable.schecked);
			inButton.setBackgroundResource(R.drawable.scheckno);
		}
		startText.setText(MoneyFormat.twoDigits(startDay) + "/"
				+ MoneyFormat.twoDigits(startMonth + 1));
		endText.setText(MoneyFormat.twoDigits(endDay) + "/"
				+ MoneyFormat.twoDigits(endMonth + 1));
		// The database is opened only once and reused on later refreshes.
		if (database == null)
			database = DbHelper.getDatabase(this);

		if (type == 1)
			loadData(1);
		else
			loadData(0);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(colorReceiver);
		this.unregisterReceiver(accountReceiver);
	}

	@Override
	public void onClick(View v) {
		btnClicked(v);
	}

	public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.rd_out:
			type = 0;
			refresh();
			break;
		case R.id.rd_in:
			type = 1;
			refresh();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_ok:
			// switches between the list and the chart
			if (toggleButton.getText().toString().equals("列表")) {
				listView.setVisibility(View.VISIBLE);
				chart.setVisibility(View.GONE);
				toggleButton.setText("统计图");
				modeText.setText("列表:");
			} else {
				listView.setVisibility(View.GONE);
				chart.setVisibility(View.VISIBLE);
				toggleButton.setText("列表");
				modeText.setText("统计图:");
			}
			break;
		case R.id.btn_stat:
			refresh();
			break;
		case R.id.txt_start:
			// Clicking while the flag is set opens nothing and only resets the flag, so the next
			// click opens the picker again.
			if (!startPickerOpen) {
				startPickerOpen = true;
				StartDateSetListener l = new StartDateSetListener(this);
				DatePickerDialog d = new DatePickerDialog(this,
						l, startYear,startMonth, startDay);
				d.setOnDismissListener(l);
				d.show();
			} else {
				startPickerOpen = false;
			}
			break;
		case R.id.txt_end:
			if (!endPickerOpen) {
				endPickerOpen = true;
				EndDateSetListener l = new EndDateSetListener(this);
				DatePickerDialog d = new DatePickerDialog(this,
						l, endYear, endMonth, endDay);
				d.setOnDismissListener(l);
				d.show();
			} else {
				endPickerOpen = false;
			}
			break;
		default:
			break;
		}

	}
}
