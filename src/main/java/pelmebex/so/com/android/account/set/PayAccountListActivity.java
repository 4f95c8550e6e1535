/*
 * Screen listing the accounts of one pay type, chosen by the typeid and name intent extras, each
 * shown with its original amount. refreshList rebuilds the shared items list from AccountDao and
 * installs a fresh CategoryAdapter. onCreate runs it once and registers refreshReceiver for the
 * AccountInput action, which onDestroy unregisters. A tap opens AccountInputActivity with the
 * amount prefilled. A long press asks to confirm deletion through deleteListener, and the add
 * button opens a name dialog handled by PayAccountAddListener.
 */
package pelmebex.so.com.android.account.set;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.adapter.CategoryAdapter;
import pelmebex.so.com.android.account.AccountInputActivity;
import pelmebex.so.com.android.activitys.BaseActivity;
import pelmebex.so.com.android.records.SettingItem;
import pelmebex.so.com.android.database.AccountClassRecord;
import pelmebex.so.com.android.database.AccountDao;
import pelmebex.so.com.android.database.DbHelper;
import pelmebex.so.util.common.DialogUtil;
import pelmebex.so.util.common.MoneyFormat;

public class PayAccountListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	ListView listView;
	Button addButton;
	/**
	 * selectedItem and selectedAccount are package-private state set by the click handlers before
	 * a confirmation dialog or the input screen opens.
	 */
	SettingItem selectedItem;
	private TextView titleView;
	/**
	 * The list the adapter displays; refreshList clears and refills it on every call.
	 */
	ArrayList<SettingItem> items = new ArrayList<SettingItem>();
	CategoryAdapter adapter = null;
	SQLiteDatabase database = null;
	/**
	 * Read from the typeid extra, 0 when the extra is missing, and used to filter the AccountDao
	 * query.
	 */
	int typeId = 0;
	String typeName = "";
	private BroadcastReceiver refreshReceiver = new PayAccountAmountReceiver(this);
	AccountClassRecord selectedAccount = null;
	DialogInterface.OnClickListener deleteListener = new PayAccountDeleteListener(this);

	final void refreshList() {
		items.clear();
		SettingItem item = null;
		ArrayList<AccountClassRecord> array = AccountDao.queryByPayTypeId(database, typeId);
		if (array != null && array.size() > 0) {
			// newest first
			for (int i = array.size() - 1; i >= 0; i--) {
				item = new SettingItem();
				item.id = array.get(i).id;
				item.title = array.get(i).name;
				// Amounts are in cents. The sign is written separately and both parts use Math.abs
				// because Java's % keeps the sign: -1234 gives "-" + 12 + "." + formatCents(34)
				// rather than a remainder of -34.
				item.note = "原始资金￥" + (array.get(i).amount < 0 ? "-" : "") + Math.abs(array.get(i).amount) / 100 + "."
						+ MoneyFormat.formatCents(Math.abs(array.get(i).amount) % 100);
				items.add(item);
			}
		}
		// A new adapter is built on each refresh and set on the list, so the list always wraps the
		// refilled items.
		adapter = new CategoryAdapter(this, items, true);
		listView.setAdapter(adapter);
	}

	public void btnClicked(View paramView) {
		switch (paramView.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_ok:
			DialogInterface.OnClickListener cancelListener = null;
			DialogInterface.OnClickListener positiveListener = null;
			String defaultText = "类别名称";
			LayoutInflater factory = LayoutInflater.from(this);
			View view = factory.inflate(R.layout.alert_dialog_info, null);
			TextView title = (TextView) view.findViewById(R.id.txt_title);
			title.setText("请输入类别名称:");
			final EditText input = (EditText) view.findViewById(R.id.txt_info);
			input.setText(defaultText);
			// The dialog opens with placeholder text and the cursor after its last character.
			input.setSelection(defaultText.length());
			cancelListener = new PayAccountCancelListener(this);
			positiveListener = new PayAccountAddListener(this, input);
			new AlertDialog.Builder(this).setTitle(
					getResources().getString(R.string.app_name)).setView(view)
					.setPositiveButton("确定", positiveListener).setNegativeButton(
							"取消", cancelListener).show();
			break;
		default:
			break;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listviewactivity);
		// The database and list view must be set before refreshList runs, since it queries one and
		// fills the other.
		database = DbHelper.getDatabase(this);
		listView = (ListView) findViewById(R.id.com_listview);
		typeId = getIntent().getIntExtra("typeid", 0);
		typeName = getIntent().getStringExtra("name");
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(typeName);
		addButton = (Button) findViewById(R.id.btn_ok);
		addButton.setText("新增");
		addButton.setBackgroundResource(R.drawable.rootblock_icon_add);
		refreshList();
		IntentFilter filter = new IntentFilter();
		filter.addAction("pelmebex.so.com.android.account.AccountInput");
		registerReceiver(refreshReceiver, filter);
	}

	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(refreshReceiver);
	}

	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		Adapter listAdapter = paramAdapterView.getAdapter();
		SettingItem item = (SettingItem) listAdapter.getItem(paramInt);
		if (item != null) {
			selectedItem = item;
			Intent intent = new Intent(this, AccountInputActivity.class);
			AccountClassRecord account = AccountDao.queryById(item.id, database);
			if (account != null) {
				selectedAccount = account;
				// Only a positive balance is prefilled: 1205 cents becomes "12." + formatCents(5).
				// Zero or negative balances open the input screen with no num extra, and an
				// account no longer found opens nothing.
				if(selectedAccount.amount > 0)
					intent.putExtra("num", (account.amount / 100) + "." + MoneyFormat.formatCents((account.amount % 100)));
				startActivity(intent);
			}
		}
	}

	public boolean onItemLongClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		Adapter localListAdapter = paramAdapterView.getAdapter();
		SettingItem localSettingItem = (SettingItem) localListAdapter
				.getItem(paramInt);
		if (localSettingItem != null) {
			this.selectedItem = localSettingItem;
			DialogUtil.showConfirm(this, getResources().getString(
					R.string.app_name), "你删除类别 [" + localSettingItem.title
					+ "]吗?", this.deleteListener, null);
		}
		// Returning true marks the long press as handled.
		return true;
	}
}
