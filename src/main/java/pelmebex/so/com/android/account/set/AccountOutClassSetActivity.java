/*
 * Shows and edits the top-level bookkeeping categories of one kind, chosen by the "type" extra: 0
 * gets the expense title and any other value the income title. onCreate opens the database, wires
 * the list listeners and calls loadItems, which rebuilds the rows from CategoryDao. A tap opens
 * AccountOutTypeSetActivity with that category's id and name. A long press stores the row in
 * selectedItem and asks for confirmation through deleteListener. The add button opens a name
 * dialog handled by AddClassConfirmListener.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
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
import pelmebex.so.com.android.database.Category;
import pelmebex.so.com.android.database.CategoryDao;
import pelmebex.so.com.android.database.DbHelper;
import pelmebex.so.util.common.DialogUtil;

/**
 * 记账里面的支出/收入类别设置
 */
public class AccountOutClassSetActivity extends BaseActivity implements OnItemClickListener,
		OnItemLongClickListener {

	ListView listView;
	/**
	 * Raw list of SettingItem rows that backs the adapter; loadItems empties and refills it.
	 */
	ArrayList items = new ArrayList();
	CategoryAdapter adapter = null;
	SQLiteDatabase database = null;

	Button addButton;

	/**
	 * Category kind passed to CategoryDao.queryByType; it stays 0 when the intent has no "type"
	 * extra.
	 */
	int type = 0;
	/**
	 * Row picked by the latest long press, kept while its confirm dialog is open.
	 */
	SettingItem selectedItem;

	/**
	 * Built once, bound to this activity, and reused by every delete confirmation dialog.
	 */
	DialogInterface.OnClickListener deleteListener =new DeleteClassConfirmListener(this);

    private TextView titleView;
    
	/**
	 * Clearing first keeps repeated loads from duplicating rows; each query result is copied into
	 * a SettingItem (id and name) and a new adapter is installed instead of notifying the old one.
	 */
	final void loadItems() {
		this.items.clear();
		ArrayList<Category> classes = CategoryDao.queryByType(database, type);
		if (classes != null && classes.size() > 0) {
			// 倒序加入
			int size = classes.size();
			// Walks from last to first, so the list shows the query order reversed: results A, B,
			// C appear as C, B, A.
			for (int index = size - 1; index >= 0; index--) {
				SettingItem item = new SettingItem();
				item.id = classes.get(index).id;
				item.title = classes.get(index).name;
				this.items.add(item);
			}
		}

		// A new adapter over the same items list is set on each load.
		adapter = new CategoryAdapter(this, this.items, false, (byte) 0);
		listView.setAdapter(adapter);
	}

	/**
	 * 按钮点击事件
	 */
	public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		// btn_ok is relabelled "新增" in onCreate, so here it opens the add dialog.
		case R.id.btn_ok:
			LayoutInflater inflater = LayoutInflater.from(this);
			final View dlgView = inflater
					.inflate(R.layout.alert_dialog_info, null);
			TextView tvTitle = (TextView) dlgView.findViewById(R.id.txt_title);
			tvTitle.setText("请输入类别名称:");
			final EditText etInfo = (EditText) dlgView
					.findViewById(R.id.txt_info);
			etInfo.setText("类别名称");
			// Puts the cursor after the prefilled placeholder name so the user can erase it
			// quickly.
			etInfo.setSelection("类别名称".length());
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setTitle(this.getResources().getString(R.string.app_name))
					.setView(dlgView)
					.setPositiveButton("确定",
							new AddClassConfirmListener(this, etInfo))
					.setNegativeButton("取消", new ClassSetCancelListener(this));
			builder.show();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.listviewactivity);
		database = DbHelper.getDatabase(this);
		listView = (ListView) findViewById(R.id.com_listview);

		Intent intent = getIntent();
		// Missing extra falls back to 0, the expense kind; AccountSetActivity passes 1 only for
		// income.
		this.type = intent.getIntExtra("type", 0);

		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);
        titleView=(TextView) findViewById(R.id.title);
        if(type==0){
            titleView.setText("支出类别设置");
        }else{
            titleView.setText("收入类别设置");   
        }
		addButton = (Button) findViewById(R.id.btn_ok);
		addButton.setText("新增");
		addButton.setBackgroundResource(R.drawable.rootblock_icon_add);
		loadItems();
		Toast.makeText(this, "长按可以删除选中的类别及子类别", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Adapter adapter = parent.getAdapter();
		// The cast holds because loadItems fills the adapter only with SettingItem objects.
		SettingItem item = (SettingItem) adapter.getItem(position);
		if (item != null) {
			Intent intent = new Intent(this, AccountOutTypeSetActivity.class);
			// The child screen reads these as "classid" and "classname" to list and title that
			// category's sub-categories.
			intent.putExtra("classid", item.id);
			intent.putExtra("classname", item.title);
			this.startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Adapter adapter = parent.getAdapter();
		SettingItem item = (SettingItem) adapter.getItem(position);
		if (item != null) {
			selectedItem = item;
			String message = "你删除类别 [" + item.title + "]吗?";
			String title = getResources().getString(R.string.app_name);
			DialogUtil.show(this, title,message, deleteListener,null);
		}
		// Returning true consumes the long press, so onItemClick does not also fire for the same
		// touch.
		return true;
	}
}
