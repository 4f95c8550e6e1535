package pelmebex.so.com.android.clock;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.adapter.CategoryAdapter;
import pelmebex.so.com.android.activitys.BaseActivity;
import pelmebex.so.com.android.data.model.AlarmClock;
import pelmebex.so.com.android.data.model.ClockMusic;
import pelmebex.so.com.android.data.model.SettingItem;
import pelmebex.so.com.android.clock.helper.AlermReceiver;
import pelmebex.so.com.android.db.ClockDao;
import pelmebex.so.com.android.db.ClockDbUtil;
import pelmebex.so.com.android.db.DbHelper;
import pelmebex.so.com.android.music.MusicSelectActivity;
import pelmebex.so.util.common.DialogUtil;
import pelmebex.so.util.common.MoneyFormat;
import pelmebex.so.util.music.MusicItem;

public class ClockSetActivity extends BaseActivity implements DialogInterface.OnClickListener,AdapterView.OnItemClickListener{
	private Calendar calendar;
	ListView listView=null;
	AlarmClock alarm=null;
	SQLiteDatabase db=null;
	CategoryAdapter adapter=null;
	ArrayList items=new ArrayList();
	int fromType=0;
	private void initDefaultAlarm()
	{
			alarm=new AlarmClock();
			alarm.ringtoneId=-1;
			alarm.ringtoneName=this.getResources().getString(R.string.str_defaultsoundname);
			alarm.label="上班";
			alarm.memo="正常排版";
		    calendar.setTimeInMillis(System.currentTimeMillis()+10*60*1000);
		    alarm.year=calendar.get(Calendar.YEAR);
		    alarm.month=calendar.get(Calendar.MONTH);
		    alarm.day=calendar.get(Calendar.DAY_OF_MONTH);
		    alarm.hour=calendar.get(Calendar.HOUR_OF_DAY);
		    alarm.minute=calendar.get(Calendar.MINUTE);
		    alarm.second=calendar.get(Calendar.SECOND);
			alarm.enabled=1;
			alarm.state=0;
			// repeat type: 0 once, 1 every day, 2 selected weekdays
			alarm.repeatType=2;
			alarm.weekMask=0x1F;//周一至周五	
			alarm.intervalMinutes=10;
			alarm.minuteOfDay=alarm.hour*60+alarm.minute;
	}
	
	public void btnClicked(View view) {
		switch(view.getId())
		{
		case R.id.btn_ok:
			alarm.ringtoneName=((SettingItem)this.items.get(1)).value;
			alarm.minuteOfDay=alarm.hour*60+alarm.minute;
			if (alarm.id>0) {
				ClockDbUtil.deleteWhere(this.db, " mClockId="+alarm.id);
				ClockDao.update(alarm, db);
			}
			else
			{
				alarm.id=ClockDao.nextId(db);
				ClockDao.insert(alarm, db);
			}
			
			if (MusicSelectActivity.selectedItems!=null && MusicSelectActivity.selectedItems.size()>0) {
			 for(int i=0;i<MusicSelectActivity.selectedItems.size();i++)
			 {
				ClockMusic clockmusic=new ClockMusic();
				clockmusic.alarmId=alarm.id;
				clockmusic.name=((MusicItem)MusicSelectActivity.selectedItems.get(i)).name;
				clockmusic.position=i;
				clockmusic.type=((MusicItem)MusicSelectActivity.selectedItems.get(i)).type;
				clockmusic.id=ClockDbUtil.nextId(db);
				ClockDbUtil.insert(clockmusic, db);
			  }
			}
			
			//枚举,添加闹钟;
			ClockDao.createAlarms(db);
            AlermReceiver.resetAlarm(this);
            
			DialogUtil.showDialog(this, this.getResources().getString(R.string.app_name), this.getResources().getString(R.string.str_saveok), this);
			break;
			
		case R.id.btn_cancel:
			finish();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data==null) {
			return;
		}
		if (requestCode==3 && resultCode==1) {
			int hour=data.getIntExtra("hour", alarm.hour);
			int minite=data.getIntExtra("minite", alarm.minute);
			alarm.hour=hour;
			alarm.minute=minite;
			((SettingItem)this.items.get(0)).value=MoneyFormat.format(alarm.hour)+"时"+MoneyFormat.format(alarm.minute)+"分";
			adapter.notifyDataSetChanged();
		}
		else if (requestCode==1 && resultCode==1) {
			String name=data.getStringExtra("name");
			if (!TextUtils.isEmpty(name))
			{
				((SettingItem)this.items.get(3)).value=name;
				this.alarm.label=name;
				adapter.notifyDataSetChanged();
			}
		}
		else if (requestCode==2 && resultCode==2) {
		 Bundle bundle=data.getExtras();
		 if (bundle!=null) {
			    alarm.weekMask=bundle.getInt("type", 0);
				if (alarm.weekMask==0) {
					alarm.repeatType=0;
				}
				else if ((alarm.weekMask&0xff)==0x7F){
					alarm.repeatType=1;
				}else
				{
					alarm.repeatType=2;
				}
				String desction=bundle.getString("desc");
				
				((SettingItem)this.items.get(2)).value=desction;
				adapter.notifyDataSetChanged();
			}
		}
		else if (requestCode==16 && resultCode==16) {
		 Bundle b=data.getExtras();
		 if (b!=null) {
			 alarm.ringtoneName=b.getString("name");
			 ((SettingItem)this.items.get(1)).value=alarm.ringtoneName;
			 adapter.notifyDataSetChanged();
		 }
		}
		else if (requestCode==119 && resultCode==1) {
			String name=data.getStringExtra("name");
			if (!TextUtils.isEmpty(name))
			{
				((SettingItem)this.items.get(4)).value=name;
				this.alarm.memo=name;
				adapter.notifyDataSetChanged();
			}
		}
	    else if (requestCode==49 && resultCode==49) {
	    	
	    	alarm.intervalMinutes=data.getIntExtra("value", alarm.defaultInterval);
	    	if (alarm.intervalMinutes<=0) {
	    		alarm.intervalMinutes=1;
			}
	    	((SettingItem)this.items.get(5)).value=String.format("%d 分钟", alarm.intervalMinutes);
	    	adapter.notifyDataSetChanged();
	    }
	
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		this.setResult(3);
		if (fromType==1) {
			Intent _intent=new Intent(this, ClockListActivity.class);
			startActivity(_intent);	
		}
		finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.clockedit);
		TextView title=(TextView)findViewById(R.id.title);
		title.setText("闹钟编辑");
		listView=(ListView)findViewById(R.id.com_listview);
		listView.setOnItemClickListener(this);
		
		calendar=Calendar.getInstance();
		db=DbHelper.getDatabase(this);
	
		
		MusicSelectActivity.selectedItems.clear();
		
		SettingItem item=new SettingItem();
		item.title="时间";
		item.value="10:00";
		items.add(item);
		
		item=new SettingItem();
		item.title="铃声";
		item.value="系统默认";
		items.add(item);
		
		item=new SettingItem();
		item.title="重复";
		item.value="星期一,二,三,四,五";
		items.add(item);
		
		item=new SettingItem();
		item.title="标题";
		item.value="上班提醒";
		items.add(item);
		
		item=new SettingItem();
		item.title="备注";
		item.value="工作日闹钟";
		items.add(item);
		
		item=new SettingItem();
		item.title="间隔";
		item.value="10分钟";
		items.add(item);
		
		adapter=new CategoryAdapter(this,items);
		this.listView.setAdapter(adapter);
		
		Intent _intent=this.getIntent();
		if (_intent!=null) {
		 Bundle bundle=_intent.getExtras();
		 if (bundle==null) {
			initDefaultAlarm();
		}else
		{
			int id=bundle.getInt("id");
			if (id>0) {
				alarm=ClockDao.getById(id, db);
			}
			if (alarm!=null) {
				ArrayList _items=ClockDbUtil.queryByClockId(id, db);
				if (_items!=null && _items.size()>0) {
					for(int i=0;i<_items.size();i++)
					{
						MusicItem mi=new MusicItem();
						mi.name=((ClockMusic)_items.get(i)).name;
						mi.type=((ClockMusic)_items.get(i)).type;
						MusicSelectActivity.selectedItems.add(mi);
					}
				}
			}
			else
			{
				initDefaultAlarm();
			}
		 }
		}
		else
		{
			initDefaultAlarm();
		}
	if (alarm!=null) {	
			((SettingItem)this.items.get(0)).value=MoneyFormat.format(alarm.hour)+"时"+MoneyFormat.format(alarm.minute)+"分";
			((SettingItem)this.items.get(1)).value=alarm.ringtoneName;
			
			SettingItem item2=(SettingItem)this.items.get(2);
			
			String content="星期";
			boolean bSel=false;
			if ((alarm.weekMask&0x1)>0) {
				bSel=true;
				content=content+"一";
			}
			if ((alarm.weekMask&0x2)>0) {
				if (bSel) 
					content=content+",二";				 
				else
				{
					content+="二";
				}
				bSel=true;
			 }
			if ((alarm.weekMask&0x4)>0) {
				if (bSel) 
					content=content+",三";				 
				else
				{
					content+="三";
				}
				bSel=true;
			 }
			if ((alarm.weekMask&0x8)>0) {
				if (bSel) 
					content=content+",四";				 
				else
				{
					content+="四";
				}
				bSel=true;
			 }
			if ((alarm.weekMask&0x10)>0) {
				if (bSel) 
					content=content+",五";				 
				else
				{
					content+="五";
				}
				bSel=true;
			 }
			if ((alarm.weekMask&0x20)>0) {
				if (bSel) 
					content=content+",六";				 
				else
				{
					content+="六";
				}
				bSel=true;
			 }
			
			if ((alarm.weekMask&0x40)>0) {
				if (bSel) 
					content=content+",日";				 
				else
				{
					content+="日";
				}
				bSel=true;
			 }
			
			if (!bSel) {
				content="单次闹钟";
			}
			
			item2.value=content;
			
			((SettingItem)this.items.get(3)).value=alarm.label;
			((SettingItem)this.items.get(4)).value=alarm.memo;
			if (alarm.intervalMinutes<=0) {
				alarm.intervalMinutes=1;
			}
			((SettingItem)this.items.get(5)).value=String.format("%d 分钟", alarm.intervalMinutes);
			adapter.notifyDataSetChanged();
		}
		
		fromType=_intent.getIntExtra("fromType", fromType);

	}
	
	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		Log.i("", " arg2:"+arg2);
		Adapter adp=(Adapter)arg0.getAdapter();
		SettingItem item=(SettingItem)adp.getItem(arg2);
		if (item==null)  {
			    return;
		}
		switch(arg2)
		{
		case 0:
			{
				Intent intent=new Intent(this,TimeSelectActivity.class);
				intent.putExtra("hour", alarm.hour);
				intent.putExtra("minite", alarm.minute);
				startActivityForResult(intent, 3);
			}
		
		 break;
		 
		 
		case 1:
		{
			Intent intent=new Intent(this,MusicSelectActivity.class);
			startActivityForResult(intent, 16);
		}
	 break;
		 
		
		case 2:
			{
				Intent intent=new Intent(this,WeekSelectActivity.class);
                Bundle bundle=new Bundle();
                bundle.putInt("type", alarm.weekMask);
                intent.putExtras(bundle);
				startActivityForResult(intent, 2);
			}
		 break;	 
		case 3:
			{
				Intent intent=new Intent(this,ClockLabelSetActivity.class);
                intent.putExtra("name", alarm.label);
				startActivityForResult(intent, 1);
			}
		 break;
		
		case 4:
	{
			Intent intent=new Intent(this,ClockLabelSetActivity.class);
            intent.putExtra("name", alarm.memo);
			startActivityForResult(intent, 119);
	}
 break;
		
			
		case 5:
		{
			Intent intent=new Intent(this,ClockInterverActivity.class);
			intent.putExtra("name", "分钟");
			intent.putExtra("value", alarm.intervalMinutes);
			intent.putExtra("max", 60);
			startActivityForResult(intent, 49);
		}
			break;

		}
	  
	
   }
	
}
