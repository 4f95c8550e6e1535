package pelmebex.so.com.android.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import java.util.ArrayList;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.account.adapter.ClassWheelAdapter;
import pelmebex.so.com.android.account.adapter.ItemWheelAdapter;
import pelmebex.so.com.android.activitys.BaseActivity;
import pelmebex.so.com.android.data.AccountClassRecord;
import pelmebex.so.com.android.data.AccountDao;
import pelmebex.so.com.android.data.ClassDao;
import pelmebex.so.com.android.data.ClassGroup;
import pelmebex.so.com.android.data.DbHelper;
import pelmebex.so.util.view.wheel.WheelView;

public class AccountPayTypeSelectActivity extends  BaseActivity {
 
	WheelView hourWheel=null;
	WheelView minuteWheel=null;
	int classIndex = 0;
	int itemIndex = 0;
	int type=0;
	LinearLayout backgroundLayout=null;
	
	ArrayList items=null;
	ArrayList classes=new ArrayList();
	final void sendResult(){
		int minute=0;
		if (items!=null&&items.size()>0){
			minute=minuteWheel.a()%items.size();
			AccountClassRecord tr=(AccountClassRecord) items.get(minute);
			Intent intent = new Intent();
			if (tr!=null){
				intent.putExtra("type", this.type);
		    	intent.putExtra("id", tr.id);	
		    	intent.putExtra("classid", tr.classId);
		    	intent.putExtra("classname", tr.className);
		    	intent.putExtra("name", ""+tr.className+"->"+tr.name);
		    	intent.setAction("pelmebex.so.com.android.account.AccountPayTypeSelect");
		    	sendBroadcast(intent);
			}	
		}	
	}
	
	public void btnClicked(View view){
		if (view.getId()==R.id.btn_ok || view.getId()==R.id.layout_bg) {
			sendResult();
			finish();
		}else if(view.getId()==R.id.btn_cancel){
			finish();
		}
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.account_type_select);
    	hourWheel = (WheelView) findViewById(R.id.hour);
    	minuteWheel = (WheelView) findViewById(R.id.min);
    	type=this.getIntent().getIntExtra("type", 0);
    	
    	backgroundLayout=(LinearLayout)this.findViewById(R.id.layout_bg);
        backgroundLayout.getBackground().setAlpha(10);
		
    	classIndex=this.getIntent().getIntExtra("class", classIndex);
    	itemIndex=this.getIntent().getIntExtra("id", itemIndex);
    	classes.clear();
    	ArrayList classArray=ClassDao.getClasses(DbHelper.getDatabase(this));
		if (classArray!=null&&classArray.size()>0){
			for (int index =0;index<classArray.size();index++){
				if (((ClassGroup)classArray.get(index)).id==classIndex){
					classIndex=index;
				}
				((ClassGroup)classArray.get(index)).items.addAll(AccountDao.getByClass(DbHelper.getDatabase(this),((ClassGroup)classArray.get(index)).id));
				if (((ClassGroup)classArray.get(index)).items.size()>0)classes.add(((ClassGroup)classArray.get(index)));
			}
		}
		
		if (classes.size()>0)classIndex=classIndex%classes.size();
		
    	hourWheel.a(new ClassWheelAdapter(this,classes));
    	hourWheel.a("");
    	hourWheel.b();
    	
    	hourWheel.b=false;
    	hourWheel.a(classIndex);
    	
    	ClassWheelListener hourListener = new ClassWheelListener(this);
    	
    	hourWheel.a(hourListener);
    	
    	
    	if (classes.get(classIndex)!=null){
    		items=((ClassGroup)classes.get(classIndex)).items;
    	}
    	
    	ItemWheelAdapter hourAdapter= new ItemWheelAdapter(this,items);
    	
    	minuteWheel.a(hourAdapter);
    	minuteWheel.a("");
    	minuteWheel.b();
    	if (items!=null)
    	{
    		for (int index =0;index<items.size();index++){
				if (((AccountClassRecord)items.get(index)).id==itemIndex){
					itemIndex=index;
					break;
				}
			}
    		itemIndex=itemIndex%items.size();
    	}
    	minuteWheel.a(itemIndex);
    	minuteWheel.b=false;
    	ItemWheelListener tl= new ItemWheelListener(this);
    	minuteWheel.a(tl);
    	sendResult();
    }
}
