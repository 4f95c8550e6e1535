/*
 * Shows the total amount per category for one record type, which comes from the "type" intent
 * extra and also picks the title. On create, it sums records with category id 0 and then each
 * category from CategoryDao.queryByType. Each result becomes one SettingItem row. Tapping a row
 * opens ClassSearchListActivity for that category. The type, the row's id and its title are passed
 * along so that screen can list the category's records by date.
 */
package pelmebex.so.com.android.account.stat;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.adapter.CategoryAdapter;
import pelmebex.so.com.android.activitys.BaseActivity;
import pelmebex.so.com.android.records.SettingItem;
import pelmebex.so.com.android.database.BillRecord;
import pelmebex.so.com.android.database.Category;
import pelmebex.so.com.android.database.CategoryDao;
import pelmebex.so.com.android.database.DbHelper;
import pelmebex.so.com.android.database.RecordDao;
import pelmebex.so.util.common.MoneyFormat;

public class ClassSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	ListView listView;
	Button okButton;

	ArrayList items = new ArrayList();
	CategoryAdapter adapter = null;

	SQLiteDatabase database = null;
	/**
	 * Read from the intent with 0 as the default. It is passed to every sum and on to the list
	 * screen.
	 */
	int type = 0;

	private TextView titleView;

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

		database = DbHelper.getDatabase(this);

		listView = (ListView) findViewById(R.id.com_listview);
		listView.setOnItemClickListener(this);

		type = getIntent().getIntExtra("type", 0);

		titleView = (TextView) findViewById(R.id.title);
		// Any nonzero type gets the second title.
		if(type == 0) {
			titleView.setText("支出分类统计");
		}else {
			titleView.setText("收入分类统计");
		}
		okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setVisibility(View.GONE);

		items.clear();

		ArrayList<BillRecord> expenses = RecordDao.sumByClass(database, 0, type);
		// The id-0 row appears only when its sum is positive. For example, 2050 cents gives yuan
		// 20 and cents 50.
		if (expenses != null && expenses.size() > 0 && expenses.get(0).amount > 0) {
			int yuan = expenses.get(0).amount / 100;
			int cents = expenses.get(0).amount % 100;
			SettingItem accountClass = new SettingItem();
			accountClass.id = 0;
			accountClass.title = "未选择";
			accountClass.note = "￥" + yuan + "." + MoneyFormat.pad(cents);
			items.add(accountClass);

		}

		ArrayList<Category> classList = CategoryDao.queryByType(database, type);
		if (classList != null && classList.size() > 0) {
			// Categories are added in reverse of queryByType's order.
			for (int i = classList.size() - 1; i >= 0; i--) {
				expenses = RecordDao.sumByClass(database, classList.get(i).id, type);
				// A category row is added whenever the query returns a row, whatever its amount,
				// unlike the id-0 row above.
				if (expenses != null && expenses.size() > 0) {
					SettingItem accountClass = new SettingItem();
					accountClass.id = classList.get(i).id;
					accountClass.title = classList.get(i).name;
					accountClass.note = "￥" + expenses.get(0).amount / 100 + "." + MoneyFormat.pad(expenses.get(0).amount%100);
					items.add(accountClass);
				}
			}
		}

		adapter = new CategoryAdapter(this, items, true, (byte) 0);
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Adapter adapter = parent.getAdapter();
		// The cast holds because every item in the list is a SettingItem built in onCreate.
		SettingItem si = (SettingItem) adapter.getItem(position);

		if (si != null) {
			Intent intent = new Intent(this, ClassSearchListActivity.class);
			intent.putExtra("type", type);
			// ClassSearchListActivity reads "id" as its category id and "name" as its title. Of
			// these extras, it reads only type, id and name.
			intent.putExtra("id", si.id);
			intent.putExtra("classid", 0);
			intent.putExtra("classname", "收入");
			intent.putExtra("name", si.title);
			startActivity(intent);
		}
	}
}
