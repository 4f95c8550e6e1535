/*
 * Builds a read-only list of money totals per account when the screen is created. It first sums
 * records stored under account id 0, then repeats the same sums for each account that
 * AccountDao.queryAll returns. Expense is the type 0 sum plus the outgoing sum from sumByAccount
 * and sumOutgoingByAccount. Income is the type 1 plus type 2 sum. Each account's balance also
 * includes its starting amount. All amounts are integer cents, turned into yuan-and-cents text,
 * and rows with nothing to report are left out.
 */
package pelmebex.so.com.android.account.stat;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.adapter.CategoryAdapter;
import pelmebex.so.com.android.activitys.BaseActivity;
import pelmebex.so.com.android.records.SettingItem;
import pelmebex.so.com.android.database.AccountClassRecord;
import pelmebex.so.com.android.database.AccountDao;
import pelmebex.so.com.android.database.BillRecord;
import pelmebex.so.com.android.database.DbHelper;
import pelmebex.so.com.android.database.RecordDao;
import pelmebex.so.util.common.MoneyFormat;

public class AccountStatActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	ListView listView;
	Button okButton;

	/**
	 * Raw list of SettingItem rows handed to the CategoryAdapter at the end of onCreate.
	 */
	ArrayList items = new ArrayList();
	CategoryAdapter adapter = null;

	SQLiteDatabase database = null;

	private TextView titleView;

	/**
	 * Only the cancel button has a case, and it closes the screen.
	 */
	public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listviewactivity);

		// A single database handle is used for every query below.
		database = DbHelper.getDatabase(this);

		listView = (ListView) findViewById(R.id.com_listview);
		listView.setOnItemClickListener(this);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("账户统计");

		okButton = (Button) findViewById(R.id.btn_ok);
		// The OK button is hidden, and btnClicked has no case for it.
		okButton.setVisibility(View.GONE);

		items.clear();

		// The first row collects records saved with account id 0.
		SettingItem statItem = new SettingItem();
		statItem.id = 0;
		statItem.title = "未选择";
		int expCount = 0;
		// These are reused for every account in the loop, and the else branches reset them on each
		// pass.
		int expCnt = 0;
		int incomeCnt = 0;
		/* 支出 */
		ArrayList<BillRecord> amounts = RecordDao.sumByAccount(database,
				0, 0);
		// Only a positive sum in the first result row counts, so a null result, an empty result or
		// a non-positive sum leaves the expense at 0.
		if (amounts != null && amounts.size() > 0 && amounts.get(0).amount > 0) {
			expCount = amounts.get(0).amount;
		}
		// Outgoing sums for the account are also counted as expense.
		amounts = RecordDao.sumOutgoingByAccount(database, 0);
		if (amounts != null && amounts.size() > 0 && amounts.get(0).amount > 0) {
			expCount += amounts.get(0).amount;
		}
		int incomeCount = 0;
		/* 收入 */
		amounts = RecordDao.sumByAccount(database, 0, 1);
		if (amounts != null && amounts.size() > 0 && amounts.get(0).amount > 0) {
			incomeCount = amounts.get(0).amount;
		}
		amounts = RecordDao.sumByAccount(database, 0, 2);
		if (amounts != null && amounts.size() > 0 && amounts.get(0).amount > 0) {
			incomeCount += amounts.get(0).amount;
		}
		// The cent amount is split by integer division, so 12345 gives 12345/100 = 123 and
		// 12345%100 = 45, joined with a dot.
		statItem.note = "支出:￥" + expCount / 100 + "." + MoneyFormat.pad(expCount % 100);
		statItem.note += "\r\n收入:￥" + incomeCount / 100 + "." + MoneyFormat.pad(incomeCount % 100);

		// The id-0 row is added only when it has some expense or income.
		if (expCount > 0 || incomeCount > 0) {
			int total = incomeCount - expCount;
			if (total >= 0) {
				statItem.note += "\r\n结余:￥" + total / 100 + "." + MoneyFormat.pad(total % 100);
			} else {
				// The total is negated so that / and % give non-negative parts, and the minus sign
				// is written by hand. For example, -250 becomes 250 and prints 2 and pad(50),
				// whereas -250%100 would be -50.
				total = 0 - total;
				statItem.note += "\r\n结余:￥-" + total / 100 + "." + MoneyFormat.pad(total % 100);
			}


			items.add(statItem);
		}


		ArrayList<AccountClassRecord> classList = AccountDao.queryAll(database);
		if (classList != null && classList.size() > 0) {
			// Walking from the end lists the accounts in reverse of queryAll's order.
			for (int i = classList.size() - 1; i >= 0; i--) {
				statItem = new SettingItem();
				statItem.id = classList.get(i).id;
				statItem.title = classList.get(i).name;
				amounts = RecordDao.sumByAccount(database,
						classList.get(i).id, 0);
				if (amounts != null && amounts.size() > 0 && amounts.get(0).amount > 0) {
					expCnt = amounts.get(0).amount;
				} else {
					// Without this reset, the previous account's expense would carry into this
					// one, since the line further down adds to it.
					expCnt = 0;
				}
				amounts = RecordDao.sumOutgoingByAccount(database,
						classList.get(i).id);
				if (amounts != null && amounts.size() > 0 && amounts.get(0).amount > 0) {
					expCnt += amounts.get(0).amount;
				}
				/* 收入 */
				amounts = RecordDao.sumByAccount(database,
					classList.get(i).id, 1);
				if (amounts != null && amounts.size() > 0 && amounts.get(0).amount > 0) {
					incomeCnt = amounts.get(0).amount;
				} else {
					incomeCnt = 0;
				}
				amounts = RecordDao.sumByAccount(database,
					classList.get(i).id, 2);
				if (amounts != null && amounts.size() > 0 && amounts.get(0).amount > 0) {
					incomeCnt += amounts.get(0).amount;
				}
				// The starting amount gets its sign written separately, and its absolute value is
				// split into yuan and cents.
				statItem.note = "原始:￥" + (classList.get(i).amount < 0 ? "-" : "") + Math.abs(classList.get(i).amount) / 100 + "." + MoneyFormat.pad(Math.abs(classList.get(i).amount) % 100);
				statItem.note += "\r\n支出:￥" + expCnt / 100 + "." + MoneyFormat.pad(expCnt % 100);
				statItem.note += "\r\n收入:￥" + incomeCnt / 100 + "." + MoneyFormat.pad(incomeCnt % 100);

				// An account is listed if it has any expense, any income or a nonzero starting
				// amount.
				if (expCnt > 0 || incomeCnt > 0 || classList.get(i).amount != 0) {
					// For example, a start of 10000, income of 5000 and expense of 20000 gives
					// -5000, which prints as a minus sign, then 50, then pad(0).
					int total = incomeCnt - expCnt + classList.get(i).amount;
					if (total >= 0) {
						statItem.note += "\r\n结余:￥" + total / 100 + "." + MoneyFormat.pad(total % 100);
					} else {
						total = 0 - total;
						statItem.note += "\r\n结余:￥-" + total / 100 + "." + MoneyFormat.pad(total % 100);
					}

					items.add(statItem);

				}
			}
		}

		adapter = new CategoryAdapter(this, items, true);
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		parent.getAdapter().getItem(position);
	}
}
