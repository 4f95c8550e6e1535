/*
 * Main account screen that builds six summary rows (today, last seven days, this month, last
 * month, this year, last year) and all-time expense, income and balance labels from RecordDao
 * queries. loadSummary runs from onCreate after the views are looked up, and it rebuilds the row
 * list and adapter each time it is called. Dates travel as yyyymmdd integers with a one-based
 * month, and amounts are integers split into whole units and a two-digit remainder for display.
 * Tapping a row opens AccountListActivity for that row's date range, and the buttons open settings
 * or AccountAddActivity. Two broadcast receivers are registered in onCreate and unregistered in
 * onDestroy.
 */
package pelmebex.so.com.android.activitys;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.account.AccountAddActivity;
import pelmebex.so.com.android.account.AccountListActivity;
import pelmebex.so.com.android.account.adapter.AmountTotals;
import pelmebex.so.com.android.account.adapter.SummaryAdapter;
import pelmebex.so.com.android.account.adapter.SummaryRow;
import pelmebex.so.com.android.account.set.AccountSetActivity;
import pelmebex.so.com.android.settings.AppSettings;
import pelmebex.so.com.android.database.BillRecord;
import pelmebex.so.com.android.database.DbHelper;
import pelmebex.so.com.android.database.RecordDao;
import pelmebex.so.util.common.ListViewStyler;
import pelmebex.so.util.common.MoneyFormat;

public class AccountMainActivity extends BaseActivity implements
        DialogInterface.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Placeholder values; loadSummary overwrites all three with the current date, with the month
     * zero-based as Calendar returns it.
     */
    int year = 2013;
    int month = 7;
    int day = 7;
    
    Button actionButton;
    TextView outMoneyView;
    TextView inMoneyView;
    TextView balanceView;
    ListView listView;
    SummaryAdapter adapter = null;
    /**
     * Backing list for the summary adapter. loadSummary clears it first, so a repeated call
     * rebuilds the six rows instead of appending a second set.
     */
    ArrayList<SummaryRow> items = new ArrayList<SummaryRow>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Application app = getApplication();
        // The layout is set only when the package name equals this app's package, and every
        // findViewById below looks up views from that layout.
        if (app != null) {
            String appName = app.getPackageName();
            Log.i("AccountMainActivity", "pkName:" + appName);
            if (appName != null) {
                if (appName.equals("pelmebex.so.com.android")) {
                    setContentView(R.layout.account_mainex);
                }
            }
        }
        listView = (ListView) this.findViewById(R.id.com_listview);
        listView.setOnItemClickListener(this);

        outMoneyView = (TextView) this.findViewById(R.id.txt_outMoney);
        inMoneyView = (TextView) this.findViewById(R.id.txt_inMoney);
        balanceView = (TextView) this.findViewById(R.id.txt_jieyuMoney);
        // actionButton first holds the cancel button, which gets the settings icon (btnClicked
        // opens AccountSetActivity for it). It is then reassigned to the OK button, which is
        // blanked and hidden.
        actionButton = (Button) this.findViewById(R.id.btn_cancel);
        actionButton.setBackgroundResource(R.drawable.icon_set);
        actionButton = (Button) this.findViewById(R.id.btn_ok);
        actionButton.setText("");
        actionButton.setVisibility(View.GONE);
        // Must run after the lookups above, because it writes to listView and the three money
        // labels.
        loadSummary();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter
                .addAction("pelmebex.so.com.android.config.SysColorManager.colorChanged");
        // Both receivers are field initializers, so they already exist when registered here, and
        // onDestroy unregisters each of them.
        this.registerReceiver(colorChangeReceiver, intentFilter);

        intentFilter = new IntentFilter();
        intentFilter.addAction("pelmebex.so.com.android.account.accountadd");
        intentFilter.addAction("pelmebex.so.com.android.account.accountDel");
        this.registerReceiver(accountChangeReceiver, intentFilter);
        int launchCount = AppSettings.getUsingCount(this);
        // The hint about tapping a statistic row is shown only while the stored usage count is
        // below 3.
        if (launchCount<3) {
            Toast.makeText(this, "点击统计，可以查看对应时段的记录明细。", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Issues one query per period and turns each result into a SummaryRow with yyyymmdd start and
     * end bounds. For every period, a record of type "0" sets expense and type "1" sets income,
     * and any other type is ignored. A null or empty result leaves both totals at zero, and when
     * several records share a type the last one read wins. Balance is income minus expense.
     */
    final void loadSummary() {
        int tmpyear = 0;
        int tmpmonth = 0;
        int tmpday = 0;

        items.clear();
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(System.currentTimeMillis());
        year = ca.get(Calendar.YEAR);
        month = ca.get(Calendar.MONTH);
        day = ca.get(Calendar.DAY_OF_MONTH);

        // 今天
        SQLiteDatabase db = DbHelper.getDatabase(this);
        // Calendar months are zero-based, hence month + 1: month index 2 and day 5 give year*10000
        // + 305. Start equals end, so only today is queried.
        int startDate = year * 10000 + (month + 1) * 100 + day;
        int endDate = year * 10000 + (month + 1) * 100 + day;
        ArrayList<BillRecord> dayTmp = RecordDao.queryRange(db, startDate,
                endDate);
        AmountTotals t = new AmountTotals();
        if (dayTmp != null && dayTmp.size() > 0) {
            int size = dayTmp.size();
            for (int i = 0; i < size; i++) {
                if (dayTmp.get(i).type.equals("0")) {
                    t.expense = dayTmp.get(i).amount;
                } else if (dayTmp.get(i).type.equals("1")) {
                    t.income = dayTmp.get(i).amount;
                }
            }
        }
        t.balance = t.income - t.expense;
        SummaryRow item = new SummaryRow();
        item.income = t.income;
        item.expense = t.expense;
        item.balance = t.balance;
        item.endDate = year * 10000 + (month + 1) * 100 + day;
        item.startDate = year * 10000 + (month + 1) * 100 + day;
        item.title = "今天";
        items.add(item);

        // 近7天
        ca.setTimeInMillis(System.currentTimeMillis() - 6 * 24 * 3600 * 1000);
        tmpyear = ca.get(Calendar.YEAR);
        tmpmonth = ca.get(Calendar.MONTH);
        tmpday = ca.get(Calendar.DAY_OF_MONTH);

        db = DbHelper.getDatabase(this);
        startDate = tmpyear * 10000 + (tmpmonth + 1) * 100 + tmpday;
        endDate = year * 10000 + (month + 1) * 100 + day;
        ArrayList<BillRecord> weekTmp = RecordDao.queryRange(db, startDate,
                endDate);
        t = new AmountTotals();
        if (weekTmp != null && weekTmp.size() > 0) {
            int size = weekTmp.size();
            for (int i = 0; i < size; i++) {
                if (weekTmp.get(i).type.equals("0")) {
                    t.expense = weekTmp.get(i).amount;
                } else if (weekTmp.get(i).type.equals("1")) {
                    t.income = weekTmp.get(i).amount;
                }
            }
        }
        t.balance = t.income - t.expense;
        item = new SummaryRow();
        item.income = t.income;
        item.expense = t.expense;
        item.balance = t.balance;
        item.endDate = year * 10000 + (month + 1) * 100 + day;
        item.startDate = tmpyear * 10000 + (tmpmonth + 1) * 100 + tmpday;
        item.title = "一周";
        items.add(item);

        // 本月
        db = DbHelper.getDatabase(this);
        // queryMonth takes a one-based month, so the zero-based index is shifted by one.
        ArrayList<BillRecord> curMonTmp = RecordDao.queryMonth(db, year,
                (month + 1));
        t = new AmountTotals();
        if (curMonTmp != null && curMonTmp.size() > 0) {
            int size = curMonTmp.size();
            for (int i = 0; i < size; i++) {
                if (curMonTmp.get(i).type.equals("0")) {
                    t.expense = curMonTmp.get(i).amount;
                } else if (curMonTmp.get(i).type.equals("1")) {
                    t.income = curMonTmp.get(i).amount;
                }
            }
        }
        t.balance = t.income - t.expense;
        item = new SummaryRow();
        item.income = t.income;
        item.expense = t.expense;
        item.balance = t.balance;
        item.endDate = year * 10000 + (month + 1) * 100 + day;
        // A day part of 00 lies below any real day, so this start bound covers the month from day
        // 1 up to today.
        item.startDate = year * 10000 + (month + 1) * 100;
        item.title = "本月";
        items.add(item);

        // 上月
        ArrayList<BillRecord> lastMonTmp = null;
        // Because month is zero-based, month itself is the previous month's one-based number. In
        // January (month 0) the previous month is December, 12, of year - 1.
        if (month > 0) {
            db = DbHelper.getDatabase(this);
            lastMonTmp = RecordDao.queryMonth(db, year, month);
        } else {
            db = DbHelper.getDatabase(this);
            lastMonTmp = RecordDao.queryMonth(db, year - 1, 11 + 1);
        }
        t = new AmountTotals();
        if (lastMonTmp != null && lastMonTmp.size() > 0) {
            int size = lastMonTmp.size();
            for (int i = 0; i < size; i++) {
                if (lastMonTmp.get(i).type.equals("0")) {
                    t.expense = lastMonTmp.get(i).amount;
                } else if (lastMonTmp.get(i).type.equals("1")) {
                    t.income = lastMonTmp.get(i).amount;
                }
            }
        }
        t.balance = t.income - t.expense;
        item = new SummaryRow();
        item.income = t.income;
        item.expense = t.expense;
        item.balance = t.balance;
        if (month > 0) {
            // Day 31 is used as the end for every month; as an upper bound it is at or past the
            // last day of any month.
            item.endDate = year * 10000 + (month) * 100 + 31;
            item.startDate = year * 10000 + (month) * 100;
        } else {
            item.endDate = (year - 1) * 10000 + (11 + 1) * 100 + 31;
            item.startDate = (year - 1) * 10000 + (11 + 1) * 100;
        }
        item.title = "上月";
        items.add(item);

        // 本年
        db = DbHelper.getDatabase(this);
        // year*10000, with month and day 0000, is below every date of the year, and the end bound
        // is today.
        startDate = year * 10000;
        endDate = year * 10000 + (month + 1) * 100 + day;
        ArrayList<BillRecord> curYearTmp = RecordDao.queryRange(db,
                startDate, endDate);
        t = new AmountTotals();
        if (curYearTmp != null && curYearTmp.size() > 0) {
            int size = curYearTmp.size();
            for (int i = 0; i < size; i++) {
                if (curYearTmp.get(i).type.equals("0")) {
                    t.expense = curYearTmp.get(i).amount;
                } else if (curYearTmp.get(i).type.equals("1")) {
                    t.income = curYearTmp.get(i).amount;
                }
            }
        }
        t.balance = t.income - t.expense;
        item = new SummaryRow();
        item.income = t.income;
        item.expense = t.expense;
        item.balance = t.balance;
        item.endDate = year * 10000 + (month + 1) * 100 + day;
        item.startDate = year * 10000;
        item.title = "本年";
        items.add(item);

        // 上年
        db = DbHelper.getDatabase(this);
        startDate = (year - 1) * 10000;
        // Last year is bounded by (year-1)*10000 and (year-1)*10000 + 1231.
        endDate = (year - 1) * 10000 + (11 + 1) * 100 + 31;
        ArrayList<BillRecord> lastYearTmp = RecordDao.queryRange(db,
                startDate, endDate);
        t = new AmountTotals();
        if (lastYearTmp != null && lastYearTmp.size() > 0) {
            int size = lastYearTmp.size();
            for (int i = 0; i < size; i++) {
                if (lastYearTmp.get(i).type.equals("0")) {
                    t.expense = lastYearTmp.get(i).amount;
                } else if (lastYearTmp.get(i).type.equals("1")) {
                    t.income = lastYearTmp.get(i).amount;
                }
            }
        }
        t.balance = t.income - t.expense;
        item = new SummaryRow();
        item.income = t.income;
        item.expense = t.expense;
        item.balance = t.balance;
        item.endDate = (year - 1) * 10000 + (11 + 1) * 100 + 31;
        item.startDate = (year - 1) * 10000;
        item.title = "上年";
        items.add(item);

        // A new adapter over the refilled list is attached on each call, and the list view is
        // restyled.
        adapter = new SummaryAdapter(this, items);
        listView.setAdapter(adapter);
        ListViewStyler.apply(listView);
        // 综合统计
        db = DbHelper.getDatabase(this);
        // sumByType takes no date range, so the header labels show all-time totals with the same
        // type codes.
        ArrayList<BillRecord> allTmp = RecordDao.sumByType(db);
        t = new AmountTotals();
        if (allTmp != null && allTmp.size() > 0) {
            int size = allTmp.size();
            for (int i = 0; i < size; i++) {
                if (allTmp.get(i).type.equals("0")) {
                    t.expense = allTmp.get(i).amount;
                } else if (allTmp.get(i).type.equals("1")) {
                    t.income = allTmp.get(i).amount;
                }
            }
        }
        t.balance = t.income - t.expense;

        int amountYuan = 0;
        int amountFen = 0;
        // Amounts are split into whole units and a two-digit remainder: 12345 gives 123 and 45.
        // Expense is always shown with a minus sign and income with a plus sign.
        amountYuan = t.expense / 100;
        amountFen = t.expense % 100;
        outMoneyView.setText("-" + amountYuan + "." + MoneyFormat.pad(amountFen)
                + "\uffe5");

        amountYuan = t.income / 100;
        amountFen = t.income % 100;
        inMoneyView.setText("+" + amountYuan + "." + MoneyFormat.pad(amountFen)
                + "\uffe5");
        // A negative balance is negated first so that / and % give non-negative parts, and then a
        // minus sign is added: -250 becomes 250, split into 2 and 50.
        if (t.balance < 0) {
            t.balance = 0 - t.balance;
            amountYuan = t.balance / 100;
            amountFen = t.balance % 100;
            balanceView.setText("-" + amountYuan + "." + MoneyFormat.pad(amountFen)
                    + "\uffe5");
        } else {
            amountYuan = t.balance / 100;
            amountFen = t.balance % 100;
            balanceView.setText("+" + amountYuan + "." + MoneyFormat.pad(amountFen)
                    + "\uffe5");
        }

    }

    /**
     * Dialog button clicks are accepted but do nothing.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    private BroadcastReceiver accountChangeReceiver = new AccountMainRefreshReceiver(
            this);
    private BroadcastReceiver colorChangeReceiver = new AccountMainUpdateReceiver(
            this);

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the two registrations in onCreate. unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        this.unregisterReceiver(colorChangeReceiver);
        this.unregisterReceiver(accountChangeReceiver);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        Adapter adapter = parent.getAdapter();
        // The row's start and end dates and its title are handed to AccountListActivity with type
        // 1, so the list shows that period's records.
        SummaryRow row = (SummaryRow) adapter.getItem(position);
        if (row != null) {
            Intent intent = new Intent(this, AccountListActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("enddate", row.endDate);
            intent.putExtra("startdate", row.startDate);
            intent.putExtra("title", row.title);
            startActivity(intent);
        }
    }

    /**
     * Dispatches on the clicked view's id. btn_cancel (given the settings icon in onCreate) opens
     * AccountSetActivity, and the other three open AccountAddActivity with type 0, 1 or 2.
     */
    public void btnClicked(View v) {
        switch (v.getId()) {
        case R.id.btn_cancel:
            Intent intent = new Intent(this, AccountSetActivity.class);
            startActivity(intent);
            break;
        case R.id.btn_add:
            intent = new Intent(this, AccountAddActivity.class);
            intent.putExtra("type", 0);
            startActivity(intent);
            break;
        case R.id.btn_addin:
            intent = new Intent(this, AccountAddActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
            break;

        case R.id.btn_zhuanzhang:
            intent = new Intent(this, AccountAddActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
            break;
        }
    }
}
