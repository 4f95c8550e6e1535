/*
 * Shows a list of four font-size settings. Each row's id is 0 to 3, and that id is also its list
 * index and its request code. Tapping a row opens ClockInterverActivity with that size's stored
 * value. An accepted result writes the new size to preferences under the key for that id, updates
 * the row's note and refreshes the list. It then broadcasts the same colorChanged action this
 * activity listens for through the receiver it registers in onCreate and unregisters in onDestroy.
 */
package pelmebex.so.com.android.activitys;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.adapter.CategoryAdapter;
import pelmebex.so.com.android.clock.ClockInterverActivity;
import pelmebex.so.com.android.settings.ActivityHelper;
import pelmebex.so.com.android.settings.AppSettings;
import pelmebex.so.com.android.records.SettingItem;
import pelmebex.so.util.common.AppChecker;
import pelmebex.so.util.common.ListViewStyler;
import pelmebex.so.util.common.PrefsHelper;

public class AppFontSetActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	ListView listView;
	
	/**
	 * Holds the SettingItem rows in id order, so items.get(requestCode) in onActivityResult finds
	 * the row that was tapped.
	 */
	ArrayList items = new ArrayList();
	CategoryAdapter adapter = null;
	
	/**
	 * Registered for the colorChanged action in onCreate and released in onDestroy.
	 */
	private BroadcastReceiver receiver = new AppFontReceiver(this);
	
	/**
	 * Only the cancel button's id finishes the screen; any other view id does nothing.
	 */
	public void btnClicked(View view){
		switch(view.getId()){
		case R.id.btn_cancel:
			this.finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with no data, or with any result code other than 49, are ignored, so leaving the
		// picker without a result keeps every size unchanged.
		if (data != null && resultCode == 49) {
			if(requestCode == 0){
				// If the "value" extra is missing, the stored size is used, so the same number is
				// written back, for example stored 18 gives 18.
				int fontSize = data.getIntExtra("value", AppSettings.getTopTitleSize(this));
				// A failed preference write is only printed. The row note below is still updated,
				// so the list can show a size that was not saved.
				try {
					PrefsHelper.getInstance(this).putInt("TopTitleSize", fontSize);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Indexing by requestCode only works because onCreate adds the rows with ids 0 to
				// 3 in that order.
				SettingItem item = (SettingItem)items.get(requestCode);
				item.note = "" + fontSize;
			} else if(requestCode==1){
				int fontSize = data.getIntExtra("value", AppSettings.getTopButtonSize(this));
				try {
					PrefsHelper.getInstance(this).putInt("TopButtonSize", fontSize);
				} catch (Exception e) {
					e.printStackTrace();
				}
				SettingItem item = (SettingItem)items.get(requestCode);
				item.note = "" + fontSize;
			}  else if(requestCode==2){
				int fontSize = data.getIntExtra("value", AppSettings.getComButtonSize(this));
				try {
					PrefsHelper.getInstance(this).putInt("ComButtonSize", fontSize);
				} catch (Exception e) {
					e.printStackTrace();
				}
				SettingItem item = (SettingItem)items.get(requestCode);
				item.note = "" + fontSize;
			}  else if(requestCode==3){
				int fontSize = data.getIntExtra("value", AppSettings.getWheelSize(this));
				try {
					PrefsHelper.getInstance(this).putInt("WheelSize", fontSize);
				} catch (Exception e) {
					e.printStackTrace();
				}
				SettingItem item = (SettingItem)items.get(requestCode);
				item.note = "" + fontSize;
			} 
			// Runs for every accepted result, even a request code outside 0 to 3 that changed
			// nothing, so a refresh and broadcast still happen.
			adapter.notifyDataSetChanged();
			Intent nintent = new Intent();
	    	nintent.setAction("pelmebex.so.com.android.config.SysColorManager.colorChanged");
	    	sendBroadcast(nintent);
		}
	}
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// When the package check fails, onCreate returns before the layout, list and receiver are
		// set up.
		if(!AppChecker.isValidPackage(this, "pelmebex.so.com.android")){
			return;
		}
		
		Application application = this.getApplication();
		if(application != null) {
			String pkName = application.getPackageName();
			Log.i("AppFontSetActivity", "pkName:" + pkName);
			if(pkName != null && pkName.equals("pelmebex.so.com.android")) {
				setContentView(R.layout.app_font_set);
			}
		}
		
		listView = (ListView) findViewById(R.id.com_listview);
		listView.setOnItemClickListener(this);
		
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("字体设置");
		
		// Each row's id must equal its position, because onItemClick sends the id as the request
		// code.
		SettingItem item = new SettingItem();
		item.title = "顶部标题字体大小";
		item.note = "" + AppSettings.getTopTitleSize(this);
		item.id = 0;
		items.add(item);
		
		item = new SettingItem();
		item.title = "顶部按钮字体大小";
		item.note = "" + AppSettings.getTopButtonSize(this);
		item.id = 1;
		items.add(item);
		
		item = new SettingItem();
		item.title = "普通按钮字体大小";
		item.note = "" + AppSettings.getComButtonSize(this);
		item.id = 2;
		items.add(item);
		
		item = new SettingItem();
		item.title = "滚轮字体大小";
		item.note = "" + AppSettings.getWheelSize(this);
		item.id = 3;
		items.add(item);
		
		adapter = new CategoryAdapter(this, items, true, (byte) 0);
		listView.setAdapter(adapter);
		ListViewStyler.apply(listView);
		ActivityHelper.applyTheme(this);
		
		IntentFilter mfilter = new IntentFilter();
		mfilter.addAction("pelmebex.so.com.android.config.SysColorManager.colorChanged");
		// Must stay paired with unregisterReceiver in onDestroy.
		this.registerReceiver(receiver, mfilter);
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(receiver);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Reads the row from the clicked view's adapter, not from the adapter field.
		Adapter adapter = parent.getAdapter();
		SettingItem item = (SettingItem)adapter.getItem(position);
		if(item != null){
			Intent intent = new Intent(this, ClockInterverActivity.class);
			// Every request carries a fixed "max" of 50 and an empty "name", with "value" set
			// below to the current stored size.
			intent.putExtra("max", 50);
			intent.putExtra("name", "");
			// An id outside 0 to 3 would start the picker with no "value" extra.
			switch(item.id){
			case 0:
				intent.putExtra("value", AppSettings.getTopTitleSize(this));
				break;
			case 1:
				intent.putExtra("value", AppSettings.getTopButtonSize(this));
				break;
			case 2:
				intent.putExtra("value", AppSettings.getComButtonSize(this));
				break;
			case 3:
				intent.putExtra("value", AppSettings.getWheelSize(this));
				break;
			}
			// The request code is the row id, which tells onActivityResult which preference key to
			// write.
			startActivityForResult(intent, item.id);
		} 
	}
}
