/*
 * Two linked wheels for choosing a class group and an item inside it. onCreate loads every
 * ClassGroup, fills each with items from AccountDao.queryByPayTypeId, and keeps only groups that
 * have items. It turns the "class" and "id" extras from ids into wheel positions. sendResult
 * broadcasts the chosen item with action "pelmebex.so.com.android.account.AccountPayTypeSelect";
 * it runs once at the end of onCreate and again on OK or a background tap before closing. Both
 * wheels are given change listeners built with this activity.
 */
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
import pelmebex.so.com.android.database.AccountClassRecord;
import pelmebex.so.com.android.database.AccountDao;
import pelmebex.so.com.android.database.ClassDao;
import pelmebex.so.com.android.database.ClassGroup;
import pelmebex.so.com.android.database.DbHelper;
import pelmebex.so.util.view.wheel.WheelView;

public class AccountPayTypeSelectActivity extends  BaseActivity {
 
	WheelView classWheel=null;
	WheelView itemWheel=null;
	int classIndex = 0;
	int itemIndex = 0;
	int type=0;
	LinearLayout backgroundLayout=null;
	
	ArrayList items=null;
	/**
	 * Holds only groups that have at least one item, so any group placed in items is never empty.
	 */
	ArrayList classes=new ArrayList();
	final void sendResult(){
		int index=0;
		if (items!=null&&items.size()>0){
			// The modulo keeps the index inside items even if the wheel reports a larger position.
			index=itemWheel.getCurrentItem()%items.size();
			AccountClassRecord tr=(AccountClassRecord) items.get(index);
			Intent intent = new Intent();
			if (tr!=null){
				intent.putExtra("type", this.type);
		    	intent.putExtra("id", tr.id);	
		    	intent.putExtra("classid", tr.groupId);
		    	intent.putExtra("classname", tr.groupName);
		    	intent.putExtra("name", ""+tr.groupName+"->"+tr.name);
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
    	// Must come before setContentView, as Android requires for window features.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.account_type_select);
    	classWheel = (WheelView) findViewById(R.id.hour);
    	itemWheel = (WheelView) findViewById(R.id.min);
    	type=this.getIntent().getIntExtra("type", 0);
    	
    	backgroundLayout=(LinearLayout)this.findViewById(R.id.layout_bg);
        backgroundLayout.getBackground().setAlpha(10);
		
    	// The extra is a group id; the loop below turns it into a position in classes.
    	classIndex=this.getIntent().getIntExtra("class", classIndex);
    	int classId=classIndex;
    	itemIndex=this.getIntent().getIntExtra("id", itemIndex);
    	classes.clear();
    	ArrayList classArray=ClassDao.queryAll(DbHelper.getDatabase(this));
		if (classArray!=null&&classArray.size()>0){
			for (int index =0;index<classArray.size();index++){
				if (((ClassGroup)classArray.get(index)).id==classId){
					// Set before the empty-group check: if the matching group has no items, this
					// position becomes the next non-empty group's slot, or classes.size() when
					// none follows.
					classIndex=classes.size();
				}
				((ClassGroup)classArray.get(index)).items.addAll(AccountDao.queryByPayTypeId(DbHelper.getDatabase(this),((ClassGroup)classArray.get(index)).id));
				if (((ClassGroup)classArray.get(index)).items.size()>0)classes.add(((ClassGroup)classArray.get(index)));
			}
		}
		
		// Wraps a position that is out of range, including a raw id that matched nothing: id 7
		// with 3 groups gives position 1.
		if (classes.size()>0)classIndex=classIndex%classes.size();
		
    	classWheel.setAdapter(new ClassWheelAdapter(this,classes));
    	classWheel.setLabel("");
    	classWheel.enableCyclic();
    	
    	classWheel.showLabels=false;
    	classWheel.setCurrentItem(classIndex);
    	
    	PayTypeWheelListener classListener = new PayTypeWheelListener(this);
    	
    	classWheel.addChangeListener(classListener);
    	
    	
    	// items stays null when no group has items, and the item adapter then gets null.
    	if (classes.size()>0&&classes.get(classIndex)!=null){
    		items=((ClassGroup)classes.get(classIndex)).items;
    	}
    	
    	ItemWheelAdapter itemAdapter= new ItemWheelAdapter(this,items);
    	
    	itemWheel.setAdapter(itemAdapter);
    	itemWheel.setLabel("");
    	itemWheel.enableCyclic();
    	if (items!=null)
    	{
    		for (int index =0;index<items.size();index++){
				// Maps the "id" extra to its position; if no item matches, the raw id is wrapped
				// by the modulo below.
				if (((AccountClassRecord)items.get(index)).id==itemIndex){
					itemIndex=index;
					break;
				}
			}
    		itemIndex=itemIndex%items.size();
    	}
    	itemWheel.setCurrentItem(itemIndex);
    	itemWheel.showLabels=false;
    	PayTypeScrollListener itemListener= new PayTypeScrollListener(this);
    	itemWheel.addChangeListener(itemListener);
    	// Broadcasts the preselected item at once, so a listener gets a value even if the user
    	// makes no change.
    	sendResult();
    }
}
