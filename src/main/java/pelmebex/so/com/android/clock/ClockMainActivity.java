/*
 * Shows the alarm-reminder menu as a list of five fixed setting rows and acts on the row the user
 * taps. Each row carries a numeric id, and taps are dispatched on that id rather than on list
 * position. Three ids open other alarm screens. The other two switch every stored alarm off or on,
 * call AlermReceiver.scheduleAlarms, and then show a confirmation dialog. The OK button is hidden,
 * and cancel closes the screen.
 */
package pelmebex.so.com.android.clock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.adapter.CategoryAdapter;
import pelmebex.so.com.android.activitys.BaseActivity;
import pelmebex.so.com.android.settings.ActivityHelper;
import pelmebex.so.com.android.records.SettingItem;
import pelmebex.so.com.android.clock.helper.AlermReceiver;
import pelmebex.so.com.android.database.ClockDao;
import pelmebex.so.com.android.database.DbHelper;
import pelmebex.so.util.common.DialogUtil;
import pelmebex.so.util.common.ListViewStyler;

public class ClockMainActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	ListView listView;
	ArrayList items=new ArrayList();
	CategoryAdapter adapter=null;
	
	
	public void btnClicked(View view) {
		switch(view.getId())
		{
		case R.id.btn_cancel:
			finish();
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.listviewactivity);
		
		listView=(ListView)findViewById(R.id.com_listview);
		listView.setOnItemClickListener(this);
		
		TextView title=(TextView)findViewById(R.id.title);
		title.setText("提醒设置");
		
		// item types: 0 accounting alarms, 1 alarm settings, 2 custom alarms, 3 close all, 4 open all
		SettingItem item=new SettingItem();
		item.title="记账提醒闹钟";
		item.id=0;
		items.add(item);
		
		item=new SettingItem();
		item.title="自定义提醒闹钟";
		item.id=2;
		items.add(item);
		
		item=new SettingItem();
		item.title="关闭所有闹钟";
		item.id=3;
		items.add(item);		
		
		item=new SettingItem();
		item.title="开启所有闹钟";
		item.id=4;
		items.add(item);
		
		item=new SettingItem();
		item.title="闹钟设置";
		item.id=1;
		items.add(item);
		
		// The extra false and (byte)0 arguments select an adapter mode that the other screen in
		// this document does not use.
		adapter=new CategoryAdapter(this,items,false,(byte)0);
		this.listView.setAdapter(adapter);
		
		ListViewStyler.style(listView);
		
		ActivityHelper.applyTheme(this);
		
		View btn_ok=findViewById(R.id.btn_ok);
		btn_ok.setVisibility(View.GONE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Adapter adp=parent.getAdapter();
		SettingItem item=(SettingItem)adp.getItem(position);
		if (item!=null) {
			// Switching on item.id instead of position keeps each action tied to its row, even
			// though the list order differs from the id order.
			switch(item.id)
			{
			case 2:
			{
				Intent _intent=new Intent(this, ClockListActivity.class);
				startActivity(_intent);	
			}
				break;
			case 0:
			{
				Intent _intent=new Intent(this, AllDayListActivity.class);
				startActivity(_intent);	
			}
				break;
			case 1:
			{
				Intent _intent=new Intent(this,ClockSysSetActivity.class);
				startActivity(_intent);
			}
				break;
			case 3:
				{
					// The stored alarm state is changed before scheduleAlarms is called, so
					// rescheduling follows the updated records. A separate DbHelper.getDatabase
					// call is made for each DAO call.
					ClockDao.clearCurrent(DbHelper.getDatabase(this));
					ClockDao.disableAll(DbHelper.getDatabase(this));
					AlermReceiver.scheduleAlarms(this);
					DialogUtil.showDialog(this, getResources().getString(R.string.app_name), "所有闹钟已经关闭.", null);
				}
				
				break;
			case 4:
				{
					ClockDao.clearCurrent(DbHelper.getDatabase(this));
					ClockDao.enableAll(DbHelper.getDatabase(this));
					AlermReceiver.scheduleAlarms(this);
					DialogUtil.showDialog(this, getResources().getString(R.string.app_name), "所有闹钟已经打开.", null);
				}

				break;
			}
		}
	}

}
