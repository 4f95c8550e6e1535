/*
 * Edits one alarm through six setting rows: time, ringtone, repeat days, title, note and snooze
 * interval, held at list indexes 0 to 5. onCreate loads the alarm whose id arrives in the intent
 * extras, or builds a default one. It refills the static MusicSelectActivity.selectedItems from
 * that alarm's stored ringtone rows. Tapping a row starts a picker with its own request code.
 * onActivityResult matches the request and result codes, writes the value into alarm, and updates
 * that row's note. OK saves the alarm and its ringtone rows, reschedules alarms, and shows a
 * dialog whose click sets result 3 and closes the screen.
 */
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
import pelmebex.so.com.android.records.AlarmClock;
import pelmebex.so.com.android.records.ClockMusic;
import pelmebex.so.com.android.records.SettingItem;
import pelmebex.so.com.android.clock.helper.AlermReceiver;
import pelmebex.so.com.android.database.ClockDao;
import pelmebex.so.com.android.database.ClockDbUtil;
import pelmebex.so.com.android.database.DbHelper;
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
	/**
	 * Code throughout this class reads rows by fixed index, so the order in which onCreate adds
	 * them must not change.
	 */
	ArrayList items=new ArrayList();
	/**
	 * Read from the "fromType" extra. A value of 1 makes the dialog click open ClockListActivity
	 * before finishing.
	 */
	int fromType=0;
	/**
	 * Needs calendar to be set first, which onCreate does before any call. The alarm rings ten
	 * minutes from now: at 09:55:30 it gets hour 10, minute 5 and second 30, so timeCount is
	 * 10*60+5 = 605, the minutes since midnight.
	 */
	private void initDefaultAlarm()
	{
			alarm=new AlarmClock();
			alarm.musicId=-1;
			alarm.musicName=this.getResources().getString(R.string.str_defaultsoundname);
			alarm.title="上班";
			alarm.des="正常排版";
		    calendar.setTimeInMillis(System.currentTimeMillis()+10*60*1000);
		    alarm.year=calendar.get(Calendar.YEAR);
		    alarm.month=calendar.get(Calendar.MONTH);
		    alarm.day=calendar.get(Calendar.DAY_OF_MONTH);
		    alarm.hour=calendar.get(Calendar.HOUR_OF_DAY);
		    alarm.minute=calendar.get(Calendar.MINUTE);
		    alarm.second=calendar.get(Calendar.SECOND);
			alarm.status=1;
			alarm.shock=0;
			// repeat type: 0 once, 1 every day, 2 selected weekdays
			alarm.type=2;
			// Bits 0x1 to 0x10 are Monday to Friday, matching how onCreate decodes the mask.
			alarm.weekDay=0x1F;//周一至周五	
			alarm.interval=10;
			alarm.timeCount=alarm.hour*60+alarm.minute;
	}
	
	public void btnClicked(View view) {
		switch(view.getId())
		{
		case R.id.btn_ok:
			// The ringtone name is taken from row 1's note, which is the last value shown to the
			// user.
			alarm.musicName=((SettingItem)this.items.get(1)).note;
			// Recomputed because the time picker may have changed hour and minute since the alarm
			// was loaded.
			alarm.timeCount=alarm.hour*60+alarm.minute;
			if (alarm.id>0) {
				// For an existing alarm, its old ringtone rows are deleted first, so the loop
				// below rewrites the whole selection instead of adding duplicates.
				ClockDbUtil.deleteWhere(this.db, " mClockId="+alarm.id);
				ClockDao.update(alarm, db);
			}
			else
			{
				alarm.id=ClockDao.nextId(db);
				ClockDao.save(alarm, db);
			}
			
			if (MusicSelectActivity.selectedItems!=null && MusicSelectActivity.selectedItems.size()>0) {
			 for(int i=0;i<MusicSelectActivity.selectedItems.size();i++)
			 {
				ClockMusic clockmusic=new ClockMusic();
				clockmusic.clockId=alarm.id;
				clockmusic.musicId=((MusicItem)MusicSelectActivity.selectedItems.get(i)).id;
				// sort keeps the order in which ringtones were selected. Each row's id comes from
				// a fresh queryMaxId call.
				clockmusic.sort=i;
				clockmusic.type=((MusicItem)MusicSelectActivity.selectedItems.get(i)).category;
				clockmusic.id=ClockDbUtil.queryMaxId(db);
				ClockDbUtil.save(clockmusic, db);
			  }
			}
			
			//枚举,添加闹钟;
			ClockDao.clearCurrent(db);
            AlermReceiver.scheduleAlarms(this);
            
			// Passing this as the listener routes the dialog click to onClick, which finishes the
			// screen.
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
		// Each branch needs both the request code sent in onItemClick and the result code that
		// picker returns. Any other pair is ignored.
		if (requestCode==3 && resultCode==1) {
			int hour=data.getIntExtra("hour", alarm.hour);
			// The "minite" key must match the extra name that onItemClick sends to
			// TimeSelectActivity.
			int minite=data.getIntExtra("minite", alarm.minute);
			alarm.hour=hour;
			alarm.minute=minite;
			((SettingItem)this.items.get(0)).note=MoneyFormat.format(alarm.hour)+"时"+MoneyFormat.format(alarm.minute)+"分";
			adapter.notifyDataSetChanged();
		}
		else if (requestCode==1 && resultCode==1) {
			String name=data.getStringExtra("name");
			// An empty or missing name leaves the title and row unchanged.
			if (!TextUtils.isEmpty(name))
			{
				((SettingItem)this.items.get(3)).note=name;
				this.alarm.title=name;
				adapter.notifyDataSetChanged();
			}
		}
		else if (requestCode==2 && resultCode==2) {
		 Bundle bundle=data.getExtras();
		 if (bundle!=null) {
			    alarm.weekDay=bundle.getInt("type", 0);
				// The mask sets the repeat type. 0 means a one-time alarm (type 0). All seven day
				// bits, 0x7F in the low byte, mean every day (type 1). Anything else, such as 0x41
				// for Monday and Sunday, means selected days (type 2).
				if (alarm.weekDay==0) {
					alarm.type=0;
				}
				else if ((alarm.weekDay&0xff)==0x7F){
					alarm.type=1;
				}else
				{
					alarm.type=2;
				}
				String description=bundle.getString("desc");
				
				((SettingItem)this.items.get(2)).note=description;
				adapter.notifyDataSetChanged();
			}
		}
		else if (requestCode==16 && resultCode==16) {
		 Bundle b=data.getExtras();
		 if (b!=null) {
			 alarm.musicName=b.getString("name");
			 ((SettingItem)this.items.get(1)).note=alarm.musicName;
			 adapter.notifyDataSetChanged();
		 }
		}
		else if (requestCode==119 && resultCode==1) {
			String name=data.getStringExtra("name");
			if (!TextUtils.isEmpty(name))
			{
				((SettingItem)this.items.get(4)).note=name;
				this.alarm.des=name;
				adapter.notifyDataSetChanged();
			}
		}
	    else if (requestCode==49 && resultCode==49) {
	    	
	    	// If the extra is missing, alarm.defaultInterval is used. Any value of zero or less is
	    	// raised to 1 minute.
	    	alarm.interval=data.getIntExtra("value", alarm.defaultInterval);
	    	if (alarm.interval<=0) {
	    		alarm.interval=1;
			}
	    	((SettingItem)this.items.get(5)).note=String.format("%d 分钟", alarm.interval);
	    	adapter.notifyDataSetChanged();
	    }
	
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Result code 3 reports a completed save to whichever screen started this one for a
		// result.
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
	
		
		// The shared selection is emptied so ringtones from an earlier edit do not carry over into
		// this alarm.
		MusicSelectActivity.selectedItems.clear();
		
		SettingItem item=new SettingItem();
		item.title="时间";
		item.note="10:00";
		items.add(item);
		
		item=new SettingItem();
		item.title="铃声";
		item.note="系统默认";
		items.add(item);
		
		item=new SettingItem();
		item.title="重复";
		item.note="星期一,二,三,四,五";
		items.add(item);
		
		item=new SettingItem();
		item.title="标题";
		item.note="上班提醒";
		items.add(item);
		
		item=new SettingItem();
		item.title="备注";
		item.note="工作日闹钟";
		items.add(item);
		
		item=new SettingItem();
		item.title="间隔";
		item.note="10分钟";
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
			// An id of 0 or less, or an id with no stored alarm, leaves alarm null and falls
			// through to the default alarm.
			int id=bundle.getInt("id");
			if (id>0) {
				alarm=ClockDao.queryById(id, db);
			}
			if (alarm!=null) {
				ArrayList _items=ClockDbUtil.queryByClockId(id, db);
				if (_items!=null && _items.size()>0) {
					for(int i=0;i<_items.size();i++)
					{
						MusicItem mi=new MusicItem();
						mi.id=((ClockMusic)_items.get(i)).musicId;
						mi.category=((ClockMusic)_items.get(i)).type;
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
			((SettingItem)this.items.get(0)).note=MoneyFormat.format(alarm.hour)+"时"+MoneyFormat.format(alarm.minute)+"分";
			((SettingItem)this.items.get(1)).note=alarm.musicName;
			
			SettingItem item2=(SettingItem)this.items.get(2);
			
			// Appends one day name per set bit, from 0x1 (Monday) to 0x40 (Sunday). bSel adds a
			// comma before every name but the first. For 0x1F the text lists Monday through
			// Friday. If no bit is set, the one-time label is used instead.
			String content="星期";
			boolean bSel=false;
			if ((alarm.weekDay&0x1)>0) {
				bSel=true;
				content=content+"一";
			}
			if ((alarm.weekDay&0x2)>0) {
				if (bSel) 
					content=content+",二";				 
				else
				{
					content+="二";
				}
				bSel=true;
			 }
			if ((alarm.weekDay&0x4)>0) {
				if (bSel) 
					content=content+",三";				 
				else
				{
					content+="三";
				}
				bSel=true;
			 }
			if ((alarm.weekDay&0x8)>0) {
				if (bSel) 
					content=content+",四";				 
				else
				{
					content+="四";
				}
				bSel=true;
			 }
			if ((alarm.weekDay&0x10)>0) {
				if (bSel) 
					content=content+",五";				 
				else
				{
					content+="五";
				}
				bSel=true;
			 }
			if ((alarm.weekDay&0x20)>0) {
				if (bSel) 
					content=content+",六";				 
				else
				{
					content+="六";
				}
				bSel=true;
			 }
			
			if ((alarm.weekDay&0x40)>0) {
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
			
			item2.note=content;
			
			((SettingItem)this.items.get(3)).note=alarm.title;
			((SettingItem)this.items.get(4)).note=alarm.des;
			// Stored alarms with an interval of zero or less are shown and later saved as 1
			// minute.
			if (alarm.interval<=0) {
				alarm.interval=1;
			}
			((SettingItem)this.items.get(5)).note=String.format("%d 分钟", alarm.interval);
			adapter.notifyDataSetChanged();
		}
		
		// Read last, and used only by onClick.
		fromType=_intent.getIntExtra("fromType", fromType);

	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Log.i("", " arg2:"+position);
		Adapter adp=parent.getAdapter();
		SettingItem item=(SettingItem)adp.getItem(position);
		if (item==null)  {
			    return;
		}
		// The switch uses the row position, and each case uses the request code that
		// onActivityResult checks for that row.
		switch(position)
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
                bundle.putInt("type", alarm.weekDay);
                intent.putExtras(bundle);
				startActivityForResult(intent, 2);
			}
		 break;	 
		case 3:
			{
				Intent intent=new Intent(this,ClockLabelSetActivity.class);
                intent.putExtra("name", alarm.title);
				startActivityForResult(intent, 1);
			}
		 break;
		
		case 4:
	{
			Intent intent=new Intent(this,ClockLabelSetActivity.class);
            intent.putExtra("name", alarm.des);
			// Title and note share one label editor. Request code 119 tells the note result apart
			// from the title result, which uses code 1.
			startActivityForResult(intent, 119);
	}
 break;
		
			
		case 5:
		{
			Intent intent=new Intent(this,ClockInterverActivity.class);
			intent.putExtra("name", "分钟");
			intent.putExtra("value", alarm.interval);
			// The interval picker is capped at 60 minutes.
			intent.putExtra("max", 60);
			startActivityForResult(intent, 49);
		}
			break;

		}
	  
	
   }
	
}
