/*
 * Screen that plots account records between a start and an end date on a SoLineView, showing all
 * records, only type 0 or only type 1. onCreate finds the views, sets the range to about the last
 * month, registers a receiver for add and delete broadcasts and calls refresh. refresh reloads the
 * records from the database, feeds them to the chart and then sets the chart's base date, scale
 * and axis. Clicks on the date labels open pickers guarded by two flags, and the type buttons
 * change statType and refresh again. onDestroy unregisters the receiver.
 */
package pelmebex.so.com.android.account.stat;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.account.AccountAddActivity;
import pelmebex.so.com.android.activitys.BaseActivity;
import pelmebex.so.com.android.database.AccountRecord;
import pelmebex.so.com.android.database.DbHelper;
import pelmebex.so.com.android.database.RecordDao;
import pelmebex.so.util.common.MoneyFormat;

/** 折线统计 */
@SuppressWarnings("deprecation")
public class SoLineStatActivity extends BaseActivity implements View.OnClickListener{	
	
	SoLineView lineView;
	
	private TextView titleText;
	
	/**
	 * These are placeholder dates; onCreate overwrites all six with today and about thirty days
	 * earlier. Months are zero-based, as in Calendar.
	 */
	int startYear = 2013;
	int startMonth = 7;
	int startDay = 7;
	int endYear = 2013;
	int endMonth = 7;
	int endDay = 7;
	
	/** 方式: 0全部 1支出 2收入 */
	int statType = 0;
	
	Button allButton;
	Button outButton;
	Button inButton;
	Button okButton;	
	
	TextView startText = null;
	TextView endText = null;
	
	/**
	 * Guards registerReceiver and unregisterReceiver so that each runs once per registration.
	 */
	private boolean refreshRegistered = false;
	
	/** 刷新数据和图表 */
	final void refresh(){
		
		if(statType == 0){
			titleText.setText("收支明细");
			allButton.setBackgroundResource(R.drawable.schecked);
			outButton.setBackgroundResource(R.drawable.scheckno);
			inButton.setBackgroundResource(R.drawable.scheckno);
		}else if(statType == 1){
			titleText.setText("支出明细");
			allButton.setBackgroundResource(R.drawable.scheckno);
			outButton.setBackgroundResource(R.drawable.schecked);
			inButton.setBackgroundResource(R.drawable.scheckno);
		}else if(statType == 2){
			titleText.setText("收入明细");
			allButton.setBackgroundResource(R.drawable.scheckno);
			outButton.setBackgroundResource(R.drawable.scheckno);
			inButton.setBackgroundResource(R.drawable.schecked);
		}
		
		// Labels read year-month-day, with the zero-based month shifted to one-based.
		startText.setText(MoneyFormat.format(startYear) + "-" + MoneyFormat.format(startMonth+1) + "-" + MoneyFormat.format(startDay));
		endText.setText(MoneyFormat.format(endYear) + "-" + MoneyFormat.format(endMonth+1) + "-" + MoneyFormat.format(endDay));
		
		/** 从数据库获取数据 */
		SQLiteDatabase database = DbHelper.getDatabase(this);
		if(database != null){
			/** 清除之前图表 */
			lineView.clearPoints();
			
			/** 加载收支数据, 日期按 yyyymmdd 编码 */
			ArrayList<AccountRecord> records = null;			
			// statType 0 loads every record in the range; 1 and 2 map to record types 0 and 1
			// through statType-1.
			if(statType == 0){
				// Example: year 2013, month 6, day 7 encodes as 2013*10000 + 7*100 + 7 = 20130707.
				records = RecordDao.getRecords(database, startYear*10000+(startMonth+1)*100+startDay, endYear*10000+(endMonth+1)*100+endDay);
			}else{
				records = RecordDao.getRecordsByType(database, statType-1, startYear*10000+(startMonth+1)*100+startDay, endYear*10000+(endMonth+1)*100+endDay);
            }
			
			if(records != null && records.size() > 0){
				for (int i = 0; i < records.size(); i++) {
					StatValues point = new StatValues();					
					// time is hhmm, so 1430 becomes 14*60 + 30 = 870 minutes into the day.
					point.minuteOfDay = records.get(i).time / 100 *60  + records.get(i).time % 100;
					// Integer division drops the last two digits, so 12345 is plotted as 123.
					point.value = records.get(i).money / 100;
					point.date = records.get(i).date;
					
					// Type 0 records go to the primary series and type 1 to the secondary; records
					// of other types are not plotted.
					if(records.get(i).type == 0){
						lineView.addPrimaryPoint(point);
					}else if(records.get(i).type == 1){
						lineView.addSecondaryPoint(point);
					}
				}
			}else{
				// An empty result still falls through to reset the base date, scale and axis, so
				// the cleared chart is redrawn.
				Toast.makeText(this, "没有加载数据", Toast.LENGTH_LONG).show();
			}
			
			/** 设置起始日期 */
			lineView.setBaseDate(startYear*10000+(startMonth+1)*100+startDay);
			lineView.computeScale();
			
			/** 设置结束日期 */
			lineView.setXAxis(endYear*10000+(endMonth+1)*100+endDay);
			// Schedules a redraw; draw then reads the new points, scale and axis.
			lineView.postInvalidate();
		}
	}

	/** 处理按钮点击 */
	public void btnClicked(View v) {
                
		switch (v.getId()) {		
			case R.id.txt_start: {
					// The first click opens a picker and sets the flag. A click while the flag is
					// set only clears it, so the next click can open a picker again.
					if(startPickerShown == false) {
						startPickerShown = true;
						SoLineStatStartDateListener l = new SoLineStatStartDateListener(this);
						// The picker starts on the current start date, and the same listener also
						// receives the dismiss event.
						DatePickerDialog d = new DatePickerDialog(this, l, startYear, startMonth, startDay);
						d.setOnDismissListener(l);
						d.show();
				    }else{
					startPickerShown = false;
				}
			}   
			break;
                        
			case R.id.txt_end: {
					if(endPickerShown == false){
						endPickerShown = true;
						SoLineStatEndDateListener l = new SoLineStatEndDateListener(this);
						DatePickerDialog d = new DatePickerDialog(this, l, endYear, endMonth, endDay);
						d.setOnDismissListener(l);
						d.show();
					}else{
						endPickerShown = false;
					}
				} break;

			case R.id.btn_stat: refresh(); break;
			case R.id.btn_cancel: this.finish();   break;

			// Each type button sets statType before calling refresh, so the header, the buttons
			// and the query all follow the new choice.
			case R.id.rd_out:  statType = 1; refresh(); break;

			case R.id.rd_in:  statType = 2; refresh(); break;

			case R.id.rd_all:  statType = 0; refresh(); break;

			case R.id.btn_ok:  startActivity(new Intent(this, AccountAddActivity.class));  break;

			default: break;
		}
	}

	@Override
	public void onClick(View v) {
		btnClicked(v);
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_stat_new1);
		
		/** 设置图表 */
		lineView = (SoLineView)findViewById(R.id.soLineView1);
		
		titleText = (TextView)findViewById(R.id.title);
		
		allButton = (Button) findViewById(R.id.rd_all);
		outButton = (Button) findViewById(R.id.rd_out);
		inButton = (Button) findViewById(R.id.rd_in);
		okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setText("记一笔");
		
		startText = (TextView) findViewById(R.id.txt_start);
		endText = (TextView) findViewById(R.id.txt_end);
		
		Calendar calendar = Calendar.getInstance();
		/* 结束日期 */
		calendar.setTimeInMillis(System.currentTimeMillis());
		endYear = calendar.get(Calendar.YEAR);
		endMonth = calendar.get(Calendar.MONTH);
		endDay = calendar.get(Calendar.DAY_OF_MONTH);
		/* 开始日期 */
		calendar.setTimeInMillis(System.currentTimeMillis() - (long)1000 * (60 * 60 * 24 * 10) - (long)1000 * (60 * 60 * 24 * 10)  - (long)1000 * (60 * 60 * 24 * 10));
		startYear = calendar.get(Calendar.YEAR);
		startMonth = calendar.get(Calendar.MONTH);
		startDay = calendar.get(Calendar.DAY_OF_MONTH);

		// Moves the start one more day back unless it is already the first of the month, so the
		// example start becomes 2013-07-07.
		if(startDay > 1) {startDay --;}
			
		// The receiver listens for record add and delete broadcasts, including the delete
		// broadcast sent by DeleteConfirmListener.
		if(refreshRegistered == false){
			refreshRegistered = true;
			IntentFilter filter = new IntentFilter();
			filter.addAction("pelmebex.so.com.android.account.accountadd");
			filter.addAction("pelmebex.so.com.android.account.accountDel");
			// refreshReceiver is a field initializer, so it already exists when the activity
			// object is built and before onCreate registers it.
			registerReceiver(refreshReceiver, filter);
		}
		
		startText.setOnClickListener(this);
		endText.setOnClickListener(this);				
		// The first chart draw happens here, after the default dates are set.
		refresh();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();		
		// Unregisters only what onCreate registered, and resets the flag.
		if(refreshRegistered == true){
			refreshRegistered = false;
			unregisterReceiver(refreshReceiver);
		}
	}
	
	/** 接收刷新 */    
	private BroadcastReceiver refreshReceiver = new SoLineStatRefreshReceiver(this);
	
	/** 对话框状态管理 */
	boolean startPickerShown = false;
	/**
	 * Flag for the end-date picker, toggled only in btnClicked within this class; startPickerShown
	 * plays the same role for the start date.
	 */
	boolean endPickerShown = false;					
}
