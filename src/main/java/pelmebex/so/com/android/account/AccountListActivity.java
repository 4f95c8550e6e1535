/*
 * Lists saved records between a start and end date, filtered by type, with a totals row and a
 * column-header row at the top. refreshRecords is the central step: it queries RecordDao with
 * dates packed as yyyymmdd, sets the title and highlights the active filter button, sums income
 * and expenses, inserts the two extra rows and builds a new adapter. The date pickers only change
 * the range fields, and a list refresh comes from the filter buttons, btn_stat or the
 * RefreshReceiver. onCreate registers two receivers and onDestroy unregisters them. A tap opens
 * AccountInfoActivity, and a long press stores selectedRecord and asks through
 * AccountDeleteListener whether to delete it.
 */
package pelmebex.so.com.android.account;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.account.adapter.AccountListAdapter;
import pelmebex.so.com.android.activitys.BaseActivity;
import pelmebex.so.com.android.settings.AppSettings;
import pelmebex.so.com.android.settings.ActivityHelper;
import pelmebex.so.com.android.database.AccountRecord;
import pelmebex.so.com.android.database.DbHelper;
import pelmebex.so.com.android.database.RecordDao;
import pelmebex.so.util.common.AppChecker;
import pelmebex.so.util.common.DialogUtil;
import pelmebex.so.util.common.MoneyFormat;

public class AccountListActivity  extends  BaseActivity implements DialogInterface.OnClickListener,
View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
	private ListView listView;
	private TextView titleView;
	AccountListAdapter adapter=null;
	SQLiteDatabase database = null;
	ArrayList records = null;
	/**
	 * 0 all, 1 expenses, 2 income, 3 transfers; refreshRecords passes filterType-1 to the query,
	 * so 1, 2 and 3 map to record types 0, 1 and 2.
	 */
	int filterType=0;
	int startYear=2013;
	/**
	 * Months are zero-based like Calendar and DatePicker, and every packing or display adds 1.
	 */
	int startMonth=7;
	int startDay=7;
	
	int endYear=2013;
	int endMonth=7;
	int endDay=7;
	TextView startText=null;
	TextView endText =null;
	

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
	
	/**
	 * startText and endText use this listener, so their clicks go through btnClicked.
	 */
	@Override
	public void onClick(View view) {
		btnClicked(view);
	}
	
	/**
	 * Reapplies the theme through ActivityHelper when colorReceiver gets the color-change action.
	 */
	static void applyColors(AccountListActivity activity) {
		ActivityHelper.applyTheme(activity);
	}
	
	private BroadcastReceiver colorReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction()
					.equals("pelmebex.so.com.android.config.SysColorManager.colorChanged")) {
				applyColors(AccountListActivity.this);
			}
		}
	};
	
	/**
	 * Registered in onCreate for the add and delete actions and given this activity.
	 */
	private BroadcastReceiver accountReceiver = new RefreshReceiver(this);
	
    final void refreshRecords()
    {
    	// The database is opened lazily on the first refresh and reused after that.
    	if (database==null)
    		database = DbHelper.getDatabase(this);
    	// The previous list is emptied before records is replaced by the new query result.
    	if (records!=null)records.clear();
        
    	if (this.database != null)
    	{
    		if (filterType==0){
    			
    			// Dates are packed as year*10000 + (month+1)*100 + day, so 2013 with month index 6
    			// and day 7 becomes 20130707.
    			records = RecordDao.getRecords(this.database,startYear*10000+(startMonth+1)*100+startDay, endYear*10000+(endMonth+1)*100+endDay);
    		}
    		else{
    			
    			records = RecordDao.getRecordsByType(this.database,filterType-1, startYear*10000+(startMonth+1)*100+startDay, endYear*10000+(endMonth+1)*100+endDay);
    		}
    	}
        // A null result becomes an empty list so the header and totals rows can still be inserted.
        if (records == null){
        	records=new ArrayList();
        }

        String title="";
        if (this.filterType==0)
        {
        	// Each filter sets its title and marks only its own button as checked.
        	this.titleView.setText(title+"收支明细");
        	allButton.setBackgroundResource(R.drawable.schecked);
        	outButton.setBackgroundResource(R.drawable.scheckno);
        	inButton.setBackgroundResource(R.drawable.scheckno);
        	transferButton.setBackgroundResource(R.drawable.scheckno);
        }
        else
        {
        	if (this.filterType==1)
        	{
        		this.titleView.setText(title+"支出明细");
        		allButton.setBackgroundResource(R.drawable.scheckno);
            	outButton.setBackgroundResource(R.drawable.schecked);
            	inButton.setBackgroundResource(R.drawable.scheckno);
            	transferButton.setBackgroundResource(R.drawable.scheckno);
        	}
        	else if (this.filterType==2)
        	{
        		this.titleView.setText(title+"收入明细");
        		allButton.setBackgroundResource(R.drawable.scheckno);
            	outButton.setBackgroundResource(R.drawable.scheckno);
            	inButton.setBackgroundResource(R.drawable.schecked);
            	transferButton.setBackgroundResource(R.drawable.scheckno);
        	}
        	else if (this.filterType==3)
        	{
        		this.titleView.setText(title+"转账明细");
        		allButton.setBackgroundResource(R.drawable.scheckno);
            	outButton.setBackgroundResource(R.drawable.scheckno);
            	inButton.setBackgroundResource(R.drawable.scheckno);
            	transferButton.setBackgroundResource(R.drawable.schecked);
        	}
        }
        
        // Shows the range that was just queried.
        this.startText.setText(""+MoneyFormat.twoDigits(this.startYear)+"-"+MoneyFormat.twoDigits(this.startMonth+1)+"-"+MoneyFormat.twoDigits(startDay));
        this.endText.setText(""+MoneyFormat.twoDigits(this.endYear)+"-"+MoneyFormat.twoDigits(this.endMonth+1)+"-"+MoneyFormat.twoDigits(endDay));
        int summary=0;
        int summaryin=0;
        int summaryout=0;
        
        if (records.size()>0)
        {
        	for (int index = 0; index <records.size(); index++)
        	{
	    			// Only types 0 and 1 count, so transfers add nothing. An expense of 1500 and
	    			// income of 5000 give summary 3500, summaryin 5000 and summaryout 1500.
	    			if (((AccountRecord)records.get(index)).type ==0)
	    			{
	    				//0 支出  -支   1 收入  +收
	    				summary -=((AccountRecord)records.get(index)).money;
	    				summaryout +=((AccountRecord)records.get(index)).money;
	    			}
	    			else if (((AccountRecord)records.get(index)).type ==1)
	    			{
	    				summary +=((AccountRecord)records.get(index)).money;
	    				summaryin +=((AccountRecord)records.get(index)).money;
	    			}
            }	
        }
        Log.i("all ",""+"all:"+summary);
        // Header row with type 13 and no money, inserted at position 0.
        AccountRecord headerRow=new AccountRecord();
        headerRow.title="项目";
        headerRow.money=0;
        headerRow.type=13;
        headerRow.info="金额";
        records.add(0, headerRow);
        
        // The totals row gets type 12 and is also inserted at position 0. It ends up first, with
        // the header second and real records from position 2.
        AccountRecord totalRow=new AccountRecord();
        totalRow.money=summary;
        if (this.filterType==2)
        {
        	totalRow.title="收入"; 
        	// Hundredths are formatted as yuan and fen: summaryin 5000 gives "收:50.00".
        	totalRow.info="收"+":"+summaryin/100+"."+MoneyFormat.twoDigits(summaryin%100);
        }
        else if (this.filterType==1)
        {
        	totalRow.title="支出";
        	totalRow.info="支"+":"+summaryout/100+"."+MoneyFormat.twoDigits(summaryout%100);
        }
        else
        {
        	totalRow.title="总收支";
        	// For "all" and for transfers, both totals are shown on two lines.
        	totalRow.info="收"+":"+summaryin/100+"."+MoneyFormat.twoDigits(summaryin%100)+" \r\n"+"支"+":"+summaryout/100+"."+MoneyFormat.twoDigits(summaryout%100);
        }
        totalRow.type=12;
        records.add(0, totalRow);
            
        // A new adapter is created on every refresh from the list that now holds the two extra
        // rows.
        adapter = new AccountListAdapter(this,records);
        listView.setAdapter(adapter);
    }
    
    Button allButton;
    Button outButton;
    Button inButton;
    Button addButton;
	Button transferButton;
    
    public void btnClicked(View view){
    	switch (view.getId()){
    	case R.id.btn_cancel:
    		finish();
    		break;
    	case R.id.rd_out:
    		// Each filter button only changes filterType and reloads; the date range stays as it
    		// is.
    		this.filterType=1;
    		refreshRecords();
    		break;
    	case R.id.rd_in:
    		this.filterType=2;
    		refreshRecords();
    		break;
    	case R.id.rd_all:
    		this.filterType=0;
    		refreshRecords();
    		break;
    	case R.id.rd_zhuan:
    		this.filterType=3;
    		refreshRecords();
    		break;
    	case R.id.btn_ok:
    		
    		Intent intent = new Intent(this, AccountAddActivity.class);
			this.startActivity(intent);
    		break;
    	case R.id.txt_start:
    		// The flag stops a second dialog from opening; a click while it is set just clears it.
    		// The dismiss listener also clears it.
    		if (startPickerOpen==false)
    		{
    			startPickerOpen=true;
    			DatePickerDialog datePicker = new DatePickerDialog(AccountListActivity.this, startDate,startYear,startMonth,startDay);
    			datePicker.setOnDismissListener(dialog -> startPickerOpen = false);
                datePicker.show();
    		}else{
    			startPickerOpen=false;
    		}
    		break;
    	case R.id.txt_end:
    		if (endPickerOpen==false)
    		{
    			endPickerOpen=true;
    			DatePickerDialog datePicker1 = new DatePickerDialog(AccountListActivity.this, enddate, endYear,endMonth,endDay );
    			datePicker1.setOnDismissListener(dialog -> endPickerOpen = false);
    			datePicker1.show();
    		}else{
    			endPickerOpen=false;
    		}
    		break;
    	// The date pickers do not reload the list, so this button requeries with the current
    	// range.
    	case R.id.btn_stat:
    		this.refreshRecords();
    		break;
    	}	
    	
    }
	DatePickerDialog.OnDateSetListener startDate = new   
            DatePickerDialog.OnDateSetListener(){   
              
            @Override   
            public void onDateSet(DatePicker arg0, int year, int month,   
                    int day) {
            	// The DatePicker month is zero-based, so it is stored as given and shown with +1.
            	startYear=year;
            	startMonth=month;
            	startDay=day;
            	startText.setText(""+MoneyFormat.twoDigits(startYear)+"-"+MoneyFormat.twoDigits(startMonth+1)+"-"+MoneyFormat.twoDigits(startDay));
            	startPickerOpen=false;
            	// Keeps the end from falling before the new start by comparing year, then month,
            	// then day. A start of 2013-08-10 with an end of 2013-08-05 moves the end to
            	// 2013-08-10.
            	if (endYear<startYear)
            	{
            		endYear=startYear;
            		endMonth=startMonth;
            		endDay=startDay;
            		endText.setText(""+MoneyFormat.twoDigits(endYear)+"-"+MoneyFormat.twoDigits(endMonth+1)+"-"+MoneyFormat.twoDigits(endDay));
            	}
            	else if (endYear==startYear&&endMonth<startMonth)
            	{
            		endYear=startYear;
            		endMonth=startMonth;
            		endDay=startDay;
            		endText.setText(""+MoneyFormat.twoDigits(endYear)+"-"+MoneyFormat.twoDigits(endMonth+1)+"-"+MoneyFormat.twoDigits(endDay));
            	}
            	else if(endYear==startYear&&endMonth==startMonth&&endDay<startDay)
            	{
            		endYear=startYear;
            		endMonth=startMonth;
            		endDay=startDay;
            		endText.setText(""+MoneyFormat.twoDigits(endYear)+"-"+MoneyFormat.twoDigits(endMonth+1)+"-"+MoneyFormat.twoDigits(endDay));
            	}
            }                 
    };
    
    boolean startPickerOpen=false;
    boolean endPickerOpen=false;
    DatePickerDialog.OnDateSetListener enddate = new   
            DatePickerDialog.OnDateSetListener(){   
              
            @Override   
            public void onDateSet(DatePicker arg0, int year, int month,   
                    int day) {
            	// Unlike the start picker, this one does not check the new end against the start.
            	endYear=year;
            	endMonth=month;
            	endDay=day;
            	endText.setText(""+MoneyFormat.twoDigits(endYear)+"-"+MoneyFormat.twoDigits(endMonth+1)+"-"+MoneyFormat.twoDigits(endDay));
            	endPickerOpen=false;
            }           
    };
    /**
     * Set by onItemLongClick before the delete confirmation opens; deleteListener is built with
     * this activity.
     */
    AccountRecord selectedRecord=null;
    DialogInterface.OnClickListener deleteListener= new AccountDeleteListener(this);
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
		if (AppChecker.checkPackage(this, "pelmebex.so.com.android"))
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.accountlist);
		}
        
        this.listView=(ListView) findViewById(R.id.com_listview);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        this.titleView=(TextView) findViewById(R.id.title);
        this.allButton=(Button)this.findViewById(R.id.rd_all);
        this.outButton=(Button)this.findViewById(R.id.rd_out);
        this.inButton=(Button)this.findViewById(R.id.rd_in);
        this.transferButton=(Button)this.findViewById(R.id.rd_zhuan);
        this.addButton=(Button)this.findViewById(R.id.btn_ok);
        this.addButton.setText("记一笔");
        startText=(TextView)this.findViewById(R.id.txt_start);
        endText=(TextView)this.findViewById(R.id.txt_end);
        // Optional yyyymmdd extras; both must be nonzero to be used. 20130815 gives year 2013,
        // month index 815/100-1 = 7 and day 15.
        int etime = this.getIntent().getIntExtra("enddate", 0);
        int stime = this.getIntent().getIntExtra("startdate", 0);
        if (etime != 0 && stime != 0) {
        	this.endYear=etime/10000;
        	this.endMonth=etime%10000/100-1;
        	// A month part of 00 would give -1, so it is clamped to 0; a day of 00 becomes 1.
        	if (this.endMonth<0)this.endMonth=0;
        	this.endDay=etime%10000%100;
        	if (this.endDay<=0)this.endDay=1;
        	this.startYear=stime/10000;
        	this.startMonth=stime%10000/100-1;
        	if (this.startMonth<0)this.startMonth=0;
        	this.startDay=stime%10000%100;
        	if (this.startDay<=0)this.startDay=1;
        	titleView.setText(this.getIntent().getStringExtra("title"));
		} else{
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			this.endYear=c.get(Calendar.YEAR);
        	this.endMonth=c.get(Calendar.MONTH);
        	this.endDay=c.get(Calendar.DATE);
        	// 864000000 ms is ten days, so the start is 30 days before now and then moved one more
        	// day back when the day is above 1.
        	c.setTimeInMillis(System.currentTimeMillis()-864000000L-864000000L-864000000L);
        	this.startYear=c.get(Calendar.YEAR);
        	this.startMonth=c.get(Calendar.MONTH);
        	this.startDay=c.get(Calendar.DATE);
        	if (this.startDay>1)this.startDay-=1;
		}
		// Must run after every view above is found, because it writes to the title, the filter
		// buttons and both date fields.
		refreshRecords();
    	
		this.startText.setOnClickListener(this);
		this.endText.setOnClickListener(this);
		
		IntentFilter filter1 = new IntentFilter();
        filter1.addAction("pelmebex.so.com.android.account.accountadd");
        filter1.addAction("pelmebex.so.com.android.account.accountDel");
        filter1.addAction("pelmebex.so.com.android.account.accountZhuanZhangDel");
        registerReceiver(accountReceiver, filter1);
        
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("pelmebex.so.com.android.config.SysColorManager.colorChanged");
        registerReceiver(colorReceiver, filter2);

        // Shows the long-press delete tip while AppSettings.getUsingCount is below 3.
        if(AppSettings.getUsingCount(this)<3)Toast.makeText(this, "长按记录，是可以删除记录的哦，如果你的记录有误，你可以长按记录进行删除。",Toast.LENGTH_LONG).show();
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the two registerReceiver calls in onCreate.
		this.unregisterReceiver(accountReceiver);
		this.unregisterReceiver(colorReceiver);
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Positions 0 and 1 are the totals and header rows, so only real records from position 2
		// open details.
		if (position>1){
			Object o =((Adapter) parent.getAdapter()).getItem(position);
			if(o != null)
			{
				AccountRecord record=(AccountRecord)o;
				
				Intent intent = new Intent(AccountListActivity.this, AccountInfoActivity.class);
				intent.putExtra("id", record.mid);
				this.startActivity(intent);
			}
		}
	}
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		if (position>1){
			Object o =((Adapter) parent.getAdapter()).getItem(position);
			if(o != null)
			{
				selectedRecord=(AccountRecord)o;
		    	DialogUtil.showConfirm(this,getResources().getString(R.string.app_name),"你删除 ["+selectedRecord.title+"]的记录吗?",deleteListener,null);
			}
		}
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
    
}
