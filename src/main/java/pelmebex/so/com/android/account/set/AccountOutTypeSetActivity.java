/*
 * Shows and edits the sub-categories of one parent category, whose id and name arrive as "classid"
 * and "classname" extras. onCreate reads them, titles the screen with the name and calls
 * loadItems, which lists SubCategoryDao results in reverse order. A tap opens a rename dialog
 * prefilled with the current name and handled by RenameTypeConfirmListener. A long press stores
 * the row in selectedItem and confirms deletion through deleteListener. The add button opens an
 * empty-name dialog handled by AddTypeConfirmListener.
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

import java.util.ArrayList;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.adapter.CategoryAdapter;
import pelmebex.so.com.android.activitys.BaseActivity;
import pelmebex.so.com.android.records.SettingItem;
import pelmebex.so.com.android.database.DbHelper;
import pelmebex.so.com.android.database.SubCategory;
import pelmebex.so.com.android.database.SubCategoryDao;
import pelmebex.so.util.common.DialogUtil;

/**
 * 记账的子类别设置
 */
public class AccountOutTypeSetActivity extends BaseActivity implements OnItemClickListener,OnItemLongClickListener {
	ListView listView;
	ArrayList items = new ArrayList();
	CategoryAdapter adapter = null;
	SQLiteDatabase database = null;
	/**
	 * Parent category id used by every query; 0 when the "classid" extra is absent.
	 */
	int classId = 0;
	/**
	 * Replaced in onCreate by the "classname" extra, which is null if the caller did not send it.
	 */
	String categoryName = "";
	Button addButton;
	/**
	 * Row picked by the latest long press, kept while the delete confirmation is showing.
	 */
	SettingItem selectedItem;
	
	private TextView titleView;

	/**
	 * Created once, bound to this activity, and shared by every delete confirmation dialog.
	 */
	DialogInterface.OnClickListener deleteListener =new DeleteTypeConfirmListener(this);

	/**
	 * Empties items before refilling so repeated loads do not stack rows, then installs a fresh
	 * adapter over them.
	 */
	final void loadItems() {
		this.items.clear();
		ArrayList<SubCategory> classes = SubCategoryDao.queryByClass(
				database, this.classId);
		if (classes != null && classes.size() > 0) {
			int size = classes.size();
			// Reverse iteration shows the query order flipped: results X, Y appear as Y, X.
			for (int index = size - 1; index >= 0; index--) {
				SettingItem item = new SettingItem();
				item.id = classes.get(index).id;
				item.title = classes.get(index).name;
				this.items.add(item);
			}
		}
		// Uses the three-argument CategoryAdapter constructor, unlike the category screen's
		// four-argument form.
		adapter = new CategoryAdapter(this, this.items,false);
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
		case R.id.btn_ok:
			LayoutInflater inflater = LayoutInflater.from(this);
			final View dlgView = inflater.inflate(R.layout.alert_dialog_info,null);
			TextView tvTitle = (TextView) dlgView.findViewById(R.id.txt_title);
			tvTitle.setText("请输入类别名称:");
			final EditText etInfo = (EditText) dlgView.findViewById(R.id.txt_info);
			etInfo.setText("类别名称");
			// Cursor goes after the placeholder name so it can be deleted or extended directly.
			etInfo.setSelection("类别名称".length());
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setTitle(this.getResources().getString(R.string.app_name))
					.setView(dlgView)
					.setPositiveButton("确定",new AddTypeConfirmListener(this, etInfo))
					.setNegativeButton("取消", new AddTypeCancelListener(this));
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
		this.classId = intent.getIntExtra("classid", 0);
		this.categoryName = intent.getStringExtra("classname");

		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);
		
		titleView = (TextView) findViewById(R.id.title);
		// The screen title is the parent category's name as passed in.
		titleView.setText(categoryName);
		addButton = (Button) findViewById(R.id.btn_ok);
		addButton.setText("新增");
		addButton.setBackgroundResource(R.drawable.rootblock_icon_add);
		loadItems();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Adapter adapter = parent.getAdapter();
		// The cast holds because loadItems only adds SettingItem rows.
		SettingItem item = (SettingItem) adapter.getItem(position);
		if (item != null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			final View dlgView = inflater
					.inflate(R.layout.alert_dialog_info, null);
			TextView tvTitle = (TextView) dlgView.findViewById(R.id.txt_title);
			tvTitle.setText("请输入类别名称:");
			final EditText etInfo = (EditText) dlgView
					.findViewById(R.id.txt_info);
			etInfo.setText(item.title);
			// item.title must be non-null here, since its length sets the cursor at the end of the
			// current name.
			etInfo.setSelection(item.title.length());
			// The positive listener gets both the field and the tapped row, so the new name can be
			// applied to that row; the negative button uses DeleteTypeCancelListener.
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setTitle(this.getResources().getString(R.string.app_name))
					.setView(dlgView)
					.setPositiveButton("确定", new RenameTypeConfirmListener(this, etInfo,item))
					.setNegativeButton("取消", new DeleteTypeCancelListener(this));
			builder.show();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
		Adapter adapter = parent.getAdapter();
		SettingItem item = (SettingItem) adapter.getItem(position);
		if (item != null) {
			selectedItem = item;
			String message = "你删除类别 [" + item.title + "]吗?";
			String title = getResources().getString(R.string.app_name);
			DialogUtil.show(this, title, message, deleteListener,null);
		}
		// Returning true consumes the long press so the rename dialog from onItemClick does not
		// open as well.
		return true;
	}
}
