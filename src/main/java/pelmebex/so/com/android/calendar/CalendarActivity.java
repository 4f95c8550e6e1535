/*
 * Shows one Gregorian month as a grid of 42 day cells. Each cell shows its date or solar term on
 * top and a lunar festival or lunar day name below, plus an icon when records exist for that day.
 * The shown month lives in the year, month and calendar fields. The arrow buttons, DateSetListener
 * and RefreshReceiver all update or reuse these fields, then call clearDays before renderMonth,
 * because renderMonth only writes the cells that hold dates. Tapping a dated cell opens
 * AccountAddActivity with that day as a yyyyMMdd integer. Two receivers, registered in onCreate
 * and released in onDestroy, redraw the grid when records change and recolor the table when the
 * theme changes.
 */
package pelmebex.so.com.android.calendar;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.account.AccountAddActivity;
import pelmebex.so.com.android.account.AccountListActivity;
import pelmebex.so.com.android.activitys.BaseActivity;
import pelmebex.so.com.android.database.DbHelper;
import pelmebex.so.com.android.database.RecordDao;
import pelmebex.so.com.android.settings.AppSettings;
import pelmebex.so.com.android.settings.ThemeColors;
import pelmebex.so.util.common.AppChecker;
import pelmebex.so.util.common.MoneyFormat;

public class CalendarActivity extends BaseActivity implements View.OnClickListener, DayInfoSource {

    private static final String TAG = CalendarActivity.class.getName();

	/**
	 * Ids of the 42 cells, in six groups of seven. Each group lists its _7 cell first, so index 0,
	 * 7, 14 and so on is the first slot of a row. renderMonth puts day 1 at index firstWeekday -
	 * 1, and DAY_OF_WEEK counts Sunday as 1, so that first slot holds Sundays.
	 */
	private static final int[] dayViewIds = { R.id.tv_month_1_7,
			R.id.tv_month_1_1, R.id.tv_month_1_2, R.id.tv_month_1_3,
			R.id.tv_month_1_4, R.id.tv_month_1_5, R.id.tv_month_1_6,

			R.id.tv_month_2_7, R.id.tv_month_2_1, R.id.tv_month_2_2,
			R.id.tv_month_2_3, R.id.tv_month_2_4, R.id.tv_month_2_5,
			R.id.tv_month_2_6,

			R.id.tv_month_3_7, R.id.tv_month_3_1, R.id.tv_month_3_2,
			R.id.tv_month_3_3, R.id.tv_month_3_4, R.id.tv_month_3_5,
			R.id.tv_month_3_6,

			R.id.tv_month_4_7, R.id.tv_month_4_1, R.id.tv_month_4_2,
			R.id.tv_month_4_3, R.id.tv_month_4_4, R.id.tv_month_4_5,
			R.id.tv_month_4_6,

			R.id.tv_month_5_7, R.id.tv_month_5_1, R.id.tv_month_5_2,
			R.id.tv_month_5_3, R.id.tv_month_5_4, R.id.tv_month_5_5,
			R.id.tv_month_5_6,

			R.id.tv_month_6_7, R.id.tv_month_6_1, R.id.tv_month_6_2,
			R.id.tv_month_6_3, R.id.tv_month_6_4, R.id.tv_month_6_5,
			R.id.tv_month_6_6 };

	TableLayout tableLayout;

	private TextView yearView;
	private Button upButton;
	private Button nextButton;
	/**
	 * The shown year and 1-based month (1 to 12). renderMonth sets them, and the navigation paths
	 * keep them in step with calendar.
	 */
	int year;
	int month;
	/**
	 * DAY_OF_WEEK of the 1st of the month, from 1 for Sunday to 7 for Saturday; the grid leaves
	 * firstWeekday - 1 blank cells before day 1.
	 */
	private int firstWeekday;
	private int daysInMonth;

	/**
	 * The calendar passed to renderMonth. renderMonth moves it day by day, so after a render it
	 * sits on the last day of the shown month; callers reset it to the 1st before the next render.
	 */
	Calendar calendar;
	/**
	 * Used only for solarTermName and festivalName, which are static, so this instance carries no
	 * state.
	 */
	LunarInfo lunarInfo = new LunarInfo();

	/**
	 * Lunar converter that is set to each rendered day; its getDayName gives the lower label when
	 * no lunar festival applies.
	 */
	private LunarCalendar lunarCalendar = new LunarCalendar();
	/**
	 * Stays null if DbHelper.open throws in onCreate, and is passed as is to every RecordDao
	 * query.
	 */
	private SQLiteDatabase database = null;

	private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);
	private BroadcastReceiver colorReceiver = new ColorChangeReceiver(this);

	/**
	 * 显示指定月份的日历
	 * 
	 * @param curCal
	 */
	final void renderMonth(Calendar curCal) {
		// Expects clearDays to have run first: cells before day 1 and after the last day only get
		// their size and color reset here.
		lunarCalendar.setDate(curCal);
		year = curCal.get(Calendar.YEAR);
		month = curCal.get(Calendar.MONTH) + 1;

		// Moving to the 1st gives the weekday on which the grid starts.
		curCal.set(year, month - 1, 1);
		firstWeekday = curCal.get(Calendar.DAY_OF_WEEK);
		if (0 == firstWeekday) {
			firstWeekday = 7;
		}
		// Month length is computed directly. February follows the Gregorian leap rule: 2024 gives
		// 29; 1900 gives 28 (divisible by 100 but not by 400); 2000 gives 29.
		if (1 == month || 3 == month || 5 == month || 7 == month || 8 == month
				|| 10 == month || 12 == month) {
			daysInMonth = 31;
		} else if (4 == month || 6 == month || 9 == month || 11 == month) {
			daysInMonth = 30;
		} else {
			if (0 == (year % 4)) {
				if (0 == (year % 100)) {
					if (0 == (year % 400)) {
						daysInMonth = 29;
					} else {
						daysInMonth = 28;
					}
				} else {
					daysInMonth = 29;
				}
			} else {
				daysInMonth = 28;
			}
		}
		yearView.setText(year + "年" + MoneyFormat.formatTwoDigits(month) + "月");

		// Today's date, used only to mark today's cell in red.
		Calendar today = Calendar.getInstance();
		today.setTimeInMillis(System.currentTimeMillis());
		int today_year = today.get(Calendar.YEAR);
		int today_month = (12 == today.get(Calendar.MONTH)) ? 1 : (1 + today
				.get(Calendar.MONTH));
		int today_date = today.get(Calendar.DAY_OF_MONTH);
		int date = 1;
		// date advances only on cells that receive a day. For example, a month starting on
		// Wednesday (firstWeekday 4) puts day 1 at index 3 and leaves indexes 0 to 2 blank.
		for (int i = 0; i < dayViewIds.length; i++) {
			final TextView textView = (TextView) findViewById(dayViewIds[i]);
			textView.setTextSize(13);
            textView.setTextColor(getResources().getColor(R.color.lable_text_color));
			if (i < (firstWeekday - 1) || date > daysInMonth) {

			} else {
				// 显示号数
				curCal.set(year, month - 1, date);
				// The tag holds the date as yyyy-MM-dd, e.g. 2024-03-05. onClick uses it, and the
				// record queries below use it as 20240305 once the dashes are removed.
				textView.setTag(year + "-" + MoneyFormat.formatTwoDigits(month) + "-"
						+ MoneyFormat.formatTwoDigits(date));
				lunarCalendar.setDate(curCal);
				// 显示节气和农历
				String solarTerm = lunarInfo.solarTermName(curCal);
				boolean bool_solarTerm = false;
				if (!(solarTerm.equals(""))) {
					bool_solarTerm = true;
				}
				String festival = lunarInfo.festivalName(curCal);
				boolean bool_festival = false;
				if (!(festival.equals(""))) {
					bool_festival = true;
				}

				// The upper line shows the term, or the day number when there is no term or the
				// term equals the festival. The lower line shows the lunar festival, or else the
				// lunar day name. Any cell with a term or festival gets cyan text on the green
				// background.
				if (bool_solarTerm && bool_festival) {
					if (solarTerm.equals(festival)) {
						solarTerm = date + "";
					}

                    textView.setTextColor(Color.CYAN);
					textView.setBackgroundResource(R.drawable.calender_green_selector);
				} else if (!bool_solarTerm && bool_festival) {
					solarTerm = date + "";
                    textView.setTextColor(Color.CYAN);
					textView.setBackgroundResource(R.drawable.calender_green_selector);
				} else if (bool_solarTerm && !bool_festival) {
					festival = lunarCalendar.getDayName();
                    textView.setTextColor(Color.CYAN);
					textView.setBackgroundResource(R.drawable.calender_green_selector);
				} else {
					solarTerm = date + "";
					festival = lunarCalendar.getDayName();

				}

                textView.setText(solarTerm + "\n" + festival);

				// Today's cell overrides the term and festival highlight with red text and the red
				// background.
				if (year == today_year && month == today_month
						&& date == today_date) {
                    textView.setTextColor(Color.RED);
					textView.setBackgroundResource(R.drawable.calender_red_selector);
				}
				// Incremented before the queries below; they read the tag, which already holds
				// this cell's date.
				date++;

                // 点击事件
                textView.setOnClickListener(this);
				// 获取单天的记录信息

				ArrayList recordType0List = RecordDao
						.queryByTypeAndDay(database, 0,
								MoneyFormat.parseInt(textView.getTag().toString().replace("-", "")));
				ArrayList recordType1List = RecordDao
						.queryByTypeAndDay(database, 1,
								MoneyFormat.parseInt(textView.getTag().toString().replace("-", "")));
				// The right-hand icon shows which record types exist for the day: one icon for
				// both type 0 and type 1, another for type 1 only, a third for type 0 only, and
				// none otherwise. setBounds is needed because setCompoundDrawables draws with the
				// drawable's own bounds.
				if (recordType0List != null && recordType0List.size() > 0
						&& recordType1List != null && recordType1List.size() > 0) {
					Drawable icon = getResources().getDrawable(R.drawable.calender_icon_tiwenandxing);
					icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon
							.getIntrinsicHeight());
					textView.setCompoundDrawables(null, null, icon, null);
				} else {
					if (recordType1List != null && recordType1List.size() > 0) {
						Drawable icon = getResources().getDrawable(R.drawable.calender_icon_xing);
						icon.setBounds(0, 0, icon.getIntrinsicWidth(),
								icon.getIntrinsicHeight());
						textView.setCompoundDrawables(null, null, icon, null);
					} else if (recordType0List != null && recordType0List.size() > 0) {
						Drawable icon = getResources().getDrawable(R.drawable.calender_icon_tiwen);
						icon.setBounds(0, 0, icon.getIntrinsicWidth(),
								icon.getIntrinsicHeight());
						textView.setCompoundDrawables(null, null, icon, null);
					}
				}
			}
		}
	}

	// 清除日历显示
	final void clearDays() {
		// Resets all 42 cells so nothing from the previous month remains. The empty tag makes
		// onClick ignore the cell, even though it keeps any click listener from an earlier render.
		for (int i = 0; i < dayViewIds.length; i++) {
			TextView textView = (TextView) findViewById(dayViewIds[i]);
			textView.setText(" " + "\n" + "  ");
			textView.setTag("");
			textView.setCompoundDrawables(null, null, null, null);
			textView.setBackgroundResource(R.drawable.calender_commom_selector);
            textView.setTextColor(getResources().getColor(R.color.lable_text_color));
		}
	}

	/**
	 * Opens AccountListActivity for the menu button; any other id does nothing.
	 */
	public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.btn_menu:
			startActivity(new Intent(CalendarActivity.this, AccountListActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The year label opens a DatePickerDialog set to today. calendar becomes a fresh instance,
		// which DateSetListener then moves to the picked month.
		if (v.getId() == R.id.tv_year) {
			calendar = Calendar.getInstance();
			// 日历组件
			DatePickerDialog.OnDateSetListener dateSet = new DateSetListener(
					this);
			new DatePickerDialog(this, dateSet, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH), calendar
							.get(Calendar.DAY_OF_MONTH)).show();
		} else if (v.getId() == R.id.btn_up) {
			// Wraps across the year boundary, e.g. January 2024 back to December 2023, then resets
			// calendar to the 1st before redrawing.
			month--;
			if (month == 0) {
				year--;
				month = 12;
			}
			calendar.set(year, month - 1, 1);
			clearDays();
			renderMonth(calendar);
		} else if (v.getId() == R.id.btn_next) {
			// Wraps forward, e.g. December 2024 to January 2025.
			month++;
			if (month == 13) {
				year++;
				month = 1;
			}
			calendar.set(year, month - 1, 1);
			clearDays();
			renderMonth(calendar);
		}
		// 点击日期后打开该日的记账页面
		for (int i = 0; i < dayViewIds.length; i++) {
			// Day cells share this listener. Clicks on the year label and the arrow buttons also
			// pass through this loop but match no cell id.
			if (v.getId() == dayViewIds[i]) {
				TextView tv = ((TextView) findViewById(v.getId()));
				if (tv.getTag() != null) {
					String date = (String) tv.getTag();
					// Only tags written by renderMonth, with a dash at index 4, open a record
					// page; cells blanked by clearDays carry an empty tag.
					if (date != null && date.indexOf("-") == 4) {
						int iDate = MoneyFormat.parseInt(date.replace("-", ""));
						Intent intent = new Intent(CalendarActivity.this, AccountAddActivity.class);
						intent.putExtra("date", iDate);
						startActivity(intent);
                        break;
					}
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

        if(AppChecker.checkPackage(this, "pelmebex.so.com.android")) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.calendaractivity);
            try {
                // A failed open is only logged, and database then stays null.
                database = DbHelper.getDatabase(this);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }

		yearView = ((TextView) findViewById(R.id.tv_year));
		upButton = ((Button) findViewById(R.id.btn_up));
		nextButton = ((Button) findViewById(R.id.btn_next));
		tableLayout = (TableLayout) findViewById(R.id.table0);

		yearView.setOnClickListener(this);
		upButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		// The grid starts at the current month.
		calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());

		// clearDays then renderMonth, the same pair that every redraw uses.
		clearDays();
		renderMonth(calendar);

        TextView textView = (TextView)findViewById(R.id.title);
        textView.setText("记账日历");

		// Theme-change broadcasts go to colorReceiver, which repeats the coloring done just below.
		IntentFilter filter = new IntentFilter();
		filter.addAction("pelmebex.so.com.android.config.SysColorManager.colorChanged");
		registerReceiver(colorReceiver, filter);
		
		// The return value is discarded; ColorChangeReceiver makes the same call in the same order
		// before reading ThemeColors.getColor(2).
		AppSettings.getColorType(this);
		tableLayout.setBackgroundColor(ThemeColors.getColor(2));

		// Record add and delete broadcasts trigger a full redraw through refreshReceiver.
		filter = new IntentFilter();
		filter.addAction("pelmebex.so.com.android.account.accountadd");
		filter.addAction("pelmebex.so.com.android.account.accountDel");
		registerReceiver(refreshReceiver, filter);

    }
	
	@Override
	public void onDestroy() {
		// Releases both receivers registered in onCreate; unregisterReceiver throws
		// IllegalArgumentException for a receiver that was never registered.
		super.onDestroy();
		unregisterReceiver(refreshReceiver);
		unregisterReceiver(colorReceiver);
	}
}
