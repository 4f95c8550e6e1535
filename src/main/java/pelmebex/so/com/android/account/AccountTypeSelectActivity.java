/*
 * Shows two linked wheels, one for categories of the record kind passed in the "type" extra and
 * one for the chosen category's sub-categories, and broadcasts the current pick. onCreate loads
 * the categories from the database and attaches each one's sub-categories. It keeps only
 * categories that have sub-categories, then positions both wheels from the "class" and "id"
 * extras. currentItems and the selected indexes are shared with TypeWheelListener and
 * TypeScrollListener, which rebroadcast on every wheel change, so the receiver always holds the
 * latest pick even before OK is pressed.
 */
package pelmebex.so.com.android.account;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import java.util.ArrayList;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.account.adapter.NameWheelAdapter;
import pelmebex.so.com.android.account.adapter.TitleWheelAdapter;
import pelmebex.so.com.android.activitys.BaseActivity;
import pelmebex.so.com.android.database.Category;
import pelmebex.so.com.android.database.CategoryDao;
import pelmebex.so.com.android.database.DbHelper;
import pelmebex.so.com.android.database.SubCategory;
import pelmebex.so.com.android.database.SubCategoryDao;
import pelmebex.so.util.view.wheel.WheelView;

public class AccountTypeSelectActivity extends BaseActivity {
	WheelView typeWheel = null;
	WheelView itemWheel = null;
	/**
	 * Starts as the class id from the intent and is replaced in onCreate by a position in the
	 * category list.
	 */
	int selectedIndex = 0;
	/**
	 * Likewise starts as a sub-category id and becomes a position in currentItems.
	 */
	int selectedItemIndex = 0;
	int accountType = 0;
	LinearLayout backgroundLayout = null;
	/**
	 * Sub-categories of the category under the type wheel; both the item wheel's adapter and
	 * broadcastSelection read it.
	 */
	ArrayList currentItems = null;
	/**
	 * Only categories that have at least one sub-category, in the order the database query
	 * returned them.
	 */
	ArrayList typeList = new ArrayList();
	final void broadcastSelection()
	{
		// With nothing to choose from, no broadcast is sent at all.
		if(currentItems==null || currentItems.size()<=0)
			return;
		// Both wheels are cyclic, so the wheel index is wrapped into the list, e.g. index 5 over 3
		// items picks item 2.
		SubCategory subCategory = (SubCategory)currentItems.get(itemWheel.getCurrentItem()%currentItems.size());
		Intent intent = new Intent();
		if(subCategory != null)
		{
			// These extra keys are the ones CategorySelectReceiver reads back into the record
			// being added.
			intent.putExtra("id", subCategory.id);
			intent.putExtra("classid", subCategory.categoryId);
			intent.putExtra("classname", subCategory.categoryName);
			intent.putExtra("name", subCategory.categoryName + "->" + subCategory.name);
			intent.setAction("pelmebex.so.com.android.account.AccountTypeSelect");
			this.sendBroadcast(intent);
		}
	}
	public void btnClicked(View v)
	{
		// Tapping the background outside the wheels confirms the same way OK does.
		if(v.getId()==R.id.btn_ok || v.getId()==R.id.layout_bg)
		{
			broadcastSelection();
			finish();
		}
		else
		if(v.getId()==R.id.btn_cancel)
		{
			this.finish();
		}
	}
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.account_type_select);
        typeWheel = (WheelView) findViewById(R.id.hour);
        itemWheel = (WheelView) findViewById(R.id.min);
        accountType = this.getIntent().getIntExtra("type", 0);
        backgroundLayout = (LinearLayout)findViewById(R.id.layout_bg);
    	Drawable bd = backgroundLayout.getBackground();
    	// Alpha 10 out of 255 leaves the background almost transparent.
    	bd.setAlpha(10);
    	selectedIndex = this.getIntent().getIntExtra("class", selectedIndex);
    	int classId = selectedIndex;
    	selectedItemIndex = this.getIntent().getIntExtra("id", selectedItemIndex);
        typeList.clear();
        ArrayList cats = CategoryDao.queryByType(DbHelper.getDatabase(this), accountType);
        if(cats!=null && cats.size()>0)
        {
        	// turn the passed class id into a list position and keep only classes with sub items
        	for(int i=0;i<cats.size();i++)
        	{
        		if(((Category)cats.get(i)).id==classId)
        			selectedIndex = typeList.size();
        		ArrayList subCats = SubCategoryDao.queryByClass(DbHelper.getDatabase(this), ((Category)cats.get(i)).id);
        		((Category)cats.get(i)).items.addAll(subCats);
        		if(((Category)cats.get(i)).items.size()>0)
        			typeList.add(cats.get(i));
        	}
        }
		// Wraps the position into the filtered list, e.g. a position of 4 over 3 categories
		// becomes 1.
		if(typeList.size()>0)
			selectedIndex %= typeList.size();
		typeWheel.setAdapter(new NameWheelAdapter(this, typeList));
		typeWheel.setLabel("");
		typeWheel.enableCyclic();
		typeWheel.showLabels = false;
		typeWheel.setCurrentItem(selectedIndex);
		{
			TypeWheelListener listener = new TypeWheelListener(this);
			typeWheel.addChangeListener(listener);
		}
		
		if(typeList.size()>0 && typeList.get(selectedIndex) != null)
			currentItems = ((Category)typeList.get(selectedIndex)).items;
		itemWheel.setAdapter(new TitleWheelAdapter(this, currentItems));
		itemWheel.setLabel("");
		itemWheel.enableCyclic();
	    if(currentItems != null)
	    {
	    	for(int i=0;i<currentItems.size();i++)
	    	{
	    		if(((SubCategory)currentItems.get(i)).id == selectedItemIndex)
	    		{
	    			selectedItemIndex = i;
	    			break;
	    		}
	    	}
			// If no sub-category matched the passed id, the id itself is wrapped into range, e.g.
			// 9 over 4 items gives 1.
			selectedItemIndex %= currentItems.size();
	    }
		itemWheel.setCurrentItem(selectedItemIndex);
		itemWheel.showLabels = false;
		{
			TypeScrollListener listener = new TypeScrollListener(this);
			itemWheel.addChangeListener(listener);
		}
		// Sends the starting pick at once, so the receiver has a value even if the user confirms
		// without scrolling.
		broadcastSelection();
    }
}
