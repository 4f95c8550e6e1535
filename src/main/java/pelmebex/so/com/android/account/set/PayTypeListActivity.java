/*
 * Screen listing every account type returned by ClassDao.queryAll. refreshList rebuilds the items
 * list in reverse query order and installs a fresh CategoryAdapter; onCreate runs it once and
 * shows a toast explaining that a long press deletes a type and its sub-accounts. Tapping a row
 * opens PayAccountListActivity with the row's id and title. A long press asks to confirm deletion
 * through deleteListener, and the add button opens a name dialog handled by PayTypeAddListener.
 */
package pelmebex.so.com.android.account.set;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.Toast;

import java.util.ArrayList;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.adapter.CategoryAdapter;
import pelmebex.so.com.android.activitys.BaseActivity;
import pelmebex.so.com.android.records.SettingItem;
import pelmebex.so.com.android.database.ClassDao;
import pelmebex.so.com.android.database.ClassGroup;
import pelmebex.so.com.android.database.DbHelper;
import pelmebex.so.util.common.DialogUtil;

public class PayTypeListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	ListView listView;
	Button addButton;
	/**
	 * Set by onItemLongClick before the delete confirmation opens.
	 */
	SettingItem selectedItem;
	private TextView titleView;
	ArrayList<SettingItem> items = new ArrayList<SettingItem>();
	CategoryAdapter adapter = null;
	SQLiteDatabase database = null;
	int typeId = 0;
	DialogInterface.OnClickListener deleteListener = new PayTypeDeleteListener(this);
	/**
	 * Unlike the account list, rows here carry no note; only id and title are filled.
	 */
	final void refreshList() {
		items.clear();
		SettingItem item = null;
		ArrayList<ClassGroup> array = ClassDao.queryAll(database);
		if (array != null && array.size() > 0) {
			// newest first
			for (int i = array.size() - 1; i >= 0; i--) {
				item = new SettingItem();
				item.id = array.get(i).id;
				item.title = array.get(i).name;
				items.add(item);
			}
		}
		// A new adapter is made on every refresh, so the list always shows the refilled items.
		adapter = new CategoryAdapter(this, items, false, (byte) 0);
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
			title.setText("请输入账户类型名称:");
			final EditText input = (EditText) view.findViewById(R.id.txt_info);
			input.setText(defaultText);
			// Places the cursor after the placeholder text.
			input.setSelection(defaultText.length());
			cancelListener = new PayTypeCancelListener(this);
			positiveListener = new PayTypeAddListener(this, input);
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
		// The database has to be open before refreshList runs, because refreshList queries it.
		database = DbHelper.getDatabase(this);
		listView = (ListView) findViewById(R.id.com_listview);
		typeId = getIntent().getIntExtra("type", 0);
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("账户类别设置");
		addButton = (Button) findViewById(R.id.btn_ok);
		// The shared layout's ok button is relabelled and restyled as an add button.
		addButton.setText("新增");
		addButton.setBackgroundResource(R.drawable.rootblock_icon_add);
		refreshList();
        Toast.makeText(
        		this, "长按可以删除选中的类型及子账户", Toast.LENGTH_LONG)
				.show();
	}

	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		Adapter listAdapter = paramAdapterView.getAdapter();
		SettingItem item = (SettingItem) listAdapter.getItem(paramInt);
		if (item != null) {
			Intent intent = new Intent(this, PayAccountListActivity.class);
			// These keys match the extras PayAccountListActivity.onCreate reads to choose and
			// title its list.
			intent.putExtra("typeid", item.id);
			intent.putExtra("name", item.title);
			startActivity(intent);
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
