/*
 * Shows one saved record, looked up by the "id" extra through RecordDao.findById, with its title,
 * timestamp, name fields, remark and signed amount. If the id is not positive or no record is
 * found, the screen closes. btnClicked closes the screen, asks for a delete confirmation that goes
 * to a DeleteConfirmListener, or opens AccountAddActivity with the id and type and then finishes.
 * onClick(DialogInterface) sets result 1 and finishes.
 */
package pelmebex.so.com.android.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.activitys.BaseActivity;
import pelmebex.so.com.android.database.AccountRecord;
import pelmebex.so.com.android.database.DbHelper;
import pelmebex.so.com.android.database.RecordDao;
import pelmebex.so.util.common.AppVersion;
import pelmebex.so.util.common.DialogUtil;
import pelmebex.so.util.common.MoneyFormat;

public class AccountInfoActivity extends  BaseActivity implements DialogInterface.OnClickListener {
	private TextView titleView,dateView,infoView,classView,accountView,remarkView;
	/**
	 * Starts at -1 and is replaced by the intent's "id" extra; onCreate loads a record only when
	 * it is greater than 0.
	 */
	int recordId=-1;
	SQLiteDatabase database = null;
	private AppVersion date = null;
	AccountRecord record=null;
	int recordType=0;
	private TextView accountLabel,classLabel;
	DialogInterface.OnClickListener dialogListener= new DeleteConfirmListener(this);
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Gives the calling screen result code 1 before this screen closes.
		setResult(1);
		finish();
	}
	 
	public void btnClicked(View view){
		switch (view.getId()){
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_del:
			// The confirmation goes to dialogListener, not to this activity's own onClick.
			DialogUtil.showConfirm(this,getResources().getString(R.string.app_name),"你删除记录吗?",dialogListener ,null);
			break;
		case R.id.btn_ok:
			
			Intent intent = new Intent(AccountInfoActivity.this, AccountAddActivity.class);
			intent.putExtra("id", this.recordId);
			// Only adds the type extra when a record was loaded; without one, AccountAddActivity
			// gets only the id.
			if (record != null) {
				intent.putExtra("type", record.type);
			}
			startActivity(intent);
			// Finishes so that going back from the edit screen does not return to this detail
			// screen.
			this.finish();
			break;
		}
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountinfoactivity);
        titleView=(TextView)this.findViewById(R.id.txt_title);
    	dateView=(TextView)this.findViewById(R.id.txt_date);
    	infoView=(TextView)this.findViewById(R.id.txt_info);
    	classView=(TextView)this.findViewById(R.id.txt_class);
    	accountView=(TextView)this.findViewById(R.id.txt_account);
    	remarkView=(TextView)this.findViewById(R.id.txt_remark);
    	accountLabel=(TextView)this.findViewById(R.id.txt_accounttitle);
    	classLabel=(TextView)this.findViewById(R.id.txt_classtitle);
    	
    	Button okButton=(Button)this.findViewById(R.id.btn_ok);
    	okButton.setText("修改");
    	this.recordId=this.getIntent().getIntExtra("id", this.recordId);
    	this.recordType=this.getIntent().getIntExtra("type", this.recordType);
    	
    	((TextView)this.findViewById(R.id.title)).setText("记账信息");
    	
    	database = DbHelper.getDatabase(this);
    	date = AppVersion.today();
    						
		// Placeholder title from today's date; it is replaced by record.title once a record loads.
		// Today's month gets +1 here, but record.month below is printed as stored.
		titleView.setText(""+this.date.year+"-"+MoneyFormat.twoDigits(this.date.month+1)+"-"+MoneyFormat.twoDigits(this.date.day));
				
		if (recordId>0){
			record = RecordDao.findById(recordId, database);
			if (record != null) {
				titleView.setText(record.title);
				// record.time holds hours and minutes as hhmm, so 1435 gives hour 14 and minute 35
				// and is shown as "14:35:00".
				int hour=record.time/100;
				int min=record.time%100;
				dateView.setText(""+record.year+"-"+MoneyFormat.twoDigits(record.month)+"-"+MoneyFormat.twoDigits(record.day)+" "+MoneyFormat.twoDigits(hour)+":"+MoneyFormat.twoDigits(min)+":00");
				// Type 2 is a transfer: the labels switch to out/in and the class field shows the
				// outgoing account name.
				if (record.type==2)
				{
					classLabel.setText("转出");
					accountLabel.setText("转入");
					classView.setText(record.accountOutName);
					accountView.setText(record.accountName);
				}else
				{
					classLabel.setText("分类");
					accountLabel.setText("账户");
					classView.setText(record.className);
					accountView.setText(record.accountName);
				}
				
				remarkView.setText(record.remark);
				
				// Money is stored in hundredths, so 12345 splits into yuan 123 and fen 45 and
				// shows as "123.45". Type 0 gets "-", type 1 gets "+", and type 2 gets no sign.
				int yuan=record.money/100;
				int fen=record.money%100;
				if (record.type==0){
					infoView.setText("-"+yuan+"."+MoneyFormat.twoDigits(fen));
				}else if(record.type==1){
					infoView.setText("+"+yuan+"."+MoneyFormat.twoDigits(fen));
				}
				else if (record.type==2) {
					
					yuan=record.money/100;
					fen=record.money%100;
					infoView.setText(yuan+"."+MoneyFormat.twoDigits(fen));
				}
			}else{
				// The id pointed to no record, so there is nothing to show.
				this.finish();
			}
		}else{
			this.finish();
		}
    }
}
