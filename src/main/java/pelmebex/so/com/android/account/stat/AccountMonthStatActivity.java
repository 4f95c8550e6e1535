/*
 * Lists income, expense and balance for each calendar month, newest first, from the end month back
 * to the start month. refresh rebuilds the items list by calling RecordDao.queryMonth once per
 * month and installs a new adapter. Date pickers adjust the range fields, and the stat button
 * calls refresh. Two receivers are registered in onCreate and unregistered in onDestroy. The OK
 * button opens the add-record screen.
 */
package pelmebex.so.com.android.account.stat;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.account.AccountAddActivity;
import pelmebex.so.com.android.account.adapter.AmountTotals;
import pelmebex.so.com.android.account.adapter.MonthStatAdapter;
import pelmebex.so.com.android.activitys.BaseActivity;
import pelmebex.so.com.android.database.BillRecord;
import pelmebex.so.com.android.database.DbHelper;
import pelmebex.so.com.android.database.RecordDao;
import pelmebex.so.util.common.MoneyFormat;

public class AccountMonthStatActivity extends BaseActivity implements View.OnClickListener{
	private ListView listView;
	private TextView titleText;
	MonthStatAdapter adapter=null;
	SQLiteDatabase database=null;
	/**
	 * Shared with the adapter and cleared at the start of each refresh, so rows never pile up
	 * across refreshes.
	 */
	ArrayList<AmountTotals> items=new ArrayList<AmountTotals>();
	/**
	 * Passed as the "type" extra to the add screen; it stays 0 in this code.
	 */
	int type=0;
	int startYear=2013;
	int startMonth=7;
	int startDay=7;
	int endYear=2013;
	int endMonth=7;
	int endDay=7;
	TextView startText=null;
	TextView endText=null;
	private BroadcastReceiver colorReceiver=new MonthStatUpdateReceiver(this);
	private BroadcastReceiver accountReceiver=new MonthStatRefreshReceiver(this);

	
	@Override
    public void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_month_stat);
        listView=(ListView)findViewById(R.id.com_listview);
        titleText=(TextView)findViewById(R.id.title);
        titleText.setText("按月统计");     
        startText=(TextView) findViewById(R.id.txt_start);
        endText=(TextView) findViewById(R.id.txt_end);
        
    	Calendar c=Calendar.getInstance();  
        c.setTimeInMillis(System.currentTimeMillis());  
        endYear=c.get(Calendar.YEAR);   
        endMonth=c.get(Calendar.MONTH);    
        endDay=c.get(Calendar.DAY_OF_MONTH);  
        // The range starts in the same month one year back; startDay keeps its field default and
        // only seeds the start picker.
        startYear=endYear-1;
        startMonth=endMonth;
        
        refresh();
        
        Button addBtn=(Button)findViewById(R.id.btn_ok);
        addBtn.setText("记一笔");
        
        startText.setOnClickListener(this);
        endText.setOnClickListener(this);
        
        IntentFilter accountFilter=new IntentFilter();
        accountFilter.addAction("pelmebex.so.com.android.account.accountadd");
        accountFilter.addAction("pelmebex.so.com.android.account.accountDel");
        registerReceiver(accountReceiver, accountFilter);
        
        IntentFilter colorChangeFilter=new IntentFilter();
        colorChangeFilter.addAction("pelmebex.so.com.android.config.SysColorManager.colorChanged");
        registerReceiver(colorReceiver,colorChangeFilter);
    }
    @Override
    public void onDestroy(){
    	super.onDestroy();
    	this.unregisterReceiver(accountReceiver);
    	unregisterReceiver(colorReceiver);
    }
    /**
     * While a flag is set, the next click on that label clears it instead of opening another
     * picker.
     */
    boolean startPickerOpen=false;
    boolean endPickerOpen=false;
    
    /**
     * Must run after startText and endText are found, since it writes to them before touching any
     * data.
     */
    final void refresh() {
    	items.clear();
		if(database==null)
			database=DbHelper.getDatabase(this);
		startText.setText(MoneyFormat.twoDigits(startMonth+1)+"/"+startYear);
        endText.setText(MoneyFormat.twoDigits(endMonth+1)+"/"+MoneyFormat.twoDigits(endYear));
        int yy=endYear;
        int mm=endMonth+1;
        // Year and month are packed as year*100+month so a single integer compare orders them,
        // e.g. year 1 month 12 is 112, which is below year 2 month 1 at 201.
        int startYearMonth=startYear*100+startMonth+1;
        // walks back month by month from the end date to the start date
        while(true){
        	// If the start month is after the end month, the first check fails at once and the
        	// list is left empty.
        	int yearMonth=yy*100+mm;
        	if(yearMonth<startYearMonth)
        		break;
        	ArrayList<BillRecord> mresult = RecordDao.queryMonth(database, yy, mm);
        	AmountTotals at=new AmountTotals();
        	at.month=mm;
        	at.year=yy;
        	at.title=MoneyFormat.twoDigits(mm)+"月";
        	// Months with no rows still get an entry with zero income, expense and balance.
        	if (mresult != null && mresult.size()> 0) {		
    			for (int i = 0; i < mresult.size(); i++) {
    				// Rows typed "0" give the expense and "1" the income; if two rows share a
    				// type, the later one overwrites the earlier.
    				if (mresult.get(i).type.equals("0") ) {
    					at.expense = mresult.get(i).amount;
    				} else if (mresult.get(i).type.equals("1"))
    					at.income = mresult.get(i).amount;
    			}
        	}
        	at.balance=(at.income-at.expense);
        	items.add(at);
        	// Stepping back past month 1 wraps to month 12 of the previous year, e.g. year 2 month
        	// 1 goes to year 1 month 12.
        	mm--;
        	if(mm<=0){
        		mm=12;yy--;
        	}
        }
        // A new adapter is created on each refresh over the same items list.
        adapter = new MonthStatAdapter(this, items);
    	listView.setAdapter(adapter);
	}

    @Override
public void  onClick(View v){
	btnClicked(v);
}

    public void btnClicked(View v){
    	switch(v.getId()){
    		case R.id.txt_start:
    			// Only the first click opens the picker; the listener also handles the dialog's
    			// dismissal.
    			if(!startPickerOpen){
    				startPickerOpen=true;
	    			MonthStartDateSetListener sl=new MonthStartDateSetListener(this);
	    			DatePickerDialog sd=new DatePickerDialog(this,sl,startYear,startMonth,
	    					startDay);
	    			sd.setOnDismissListener(sl);
	    			sd.show();
    			}else
    				startPickerOpen=false;
    			break;
    		case R.id.txt_end:
    			if(!endPickerOpen){
    				endPickerOpen=true;
	    			MonthEndDateSetListener el=new MonthEndDateSetListener(this);
	    			DatePickerDialog ed=new DatePickerDialog(this,el,endYear,endMonth,
	    					endDay);
	    			ed.setOnDismissListener(el);
	    			ed.show();
    			}else
    				endPickerOpen=false;
    			break;
    		case R.id.btn_stat:
    			refresh();
    			break;
    		case R.id.btn_ok: 
        		// Opens the add-record screen and passes the current type to it.
        		Intent it=new Intent(this,AccountAddActivity.class);
        		it.putExtra("type", type);
        		startActivity(it);
    			break;
    		case R.id.btn_cancel:
    			finish();
    			break;
    		 
    	}
    }
}
