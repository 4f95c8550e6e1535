/*
 * Lets the user pick repeat weekdays for an alarm. onCreate decodes an incoming bit mask into
 * seven per-day flags and matching button backgrounds, btnClicked flips those flags on day taps,
 * and OK encodes them back into a mask and a label returned as the activity result, while cancel
 * just finishes.
 */
package pelmebex.so.com.android.clock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.activitys.BaseActivity;

public class WeekSelectActivity extends BaseActivity {
	Button mondayButton;
	Button tuesdayButton;
	Button wednesdayButton;
	Button thursdayButton;
	Button fridayButton;
	Button saturdayButton;
	Button sundayButton;
	Button okButton;
	Button cancelButton;
	
	/**
	 * Weekday bit mask, Monday bit 1 up to Sunday bit 64; the 0xFF default applies when the intent
	 * has no extras and shows every day selected, its eighth bit matching no day.
	 */
	int typeMask = 0xFF;
	/**
	 * Per-day flags, 1 for selected and 0 otherwise; the OK branch reads only these, the button
	 * backgrounds merely mirror them.
	 */
	int mondaySelected  = 0;
	int tuesdaySelected = 0;
	int wednesdaySelected = 0;
	int thursdaySelected = 0;
	int fridaySelected = 0;
	int saturdaySelected = 0;
	int sundaySelected = 0;
	
	/**
	 * Handles all nine buttons by view id: a day button flips its flag and background, OK builds
	 * and returns the result, and cancel closes without one.
	 */
	public void btnClicked(View v)
	{
		// Prefix to which selected day labels are appended in Monday-to-Sunday order.
		String str = "星期";
		
		if (v.getId() == R.id.btn_monday)
		{
			if (mondaySelected == 1)
			{
				mondaySelected = 0;
				mondayButton.setBackgroundResource(R.drawable.scheckno);
			}
			else
			{
				mondaySelected = 1;
				mondayButton.setBackgroundResource(R.drawable.schecked);
			}			
		}
		else if (v.getId() == R.id.btn_tuesday)
		{
			if (tuesdaySelected == 1)
			{
				tuesdaySelected = 0;
				tuesdayButton.setBackgroundResource(R.drawable.scheckno);
			}
			else
			{
				tuesdaySelected = 1;
				tuesdayButton.setBackgroundResource(R.drawable.schecked);
			}
		}
		else if (v.getId() == R.id.btn_wedday)
		{
			if (wednesdaySelected == 1)
			{
				wednesdaySelected = 0;
				wednesdayButton.setBackgroundResource(R.drawable.scheckno);
			}
			else
			{
				wednesdaySelected = 1;
				wednesdayButton.setBackgroundResource(R.drawable.schecked);
			}
		}
		else if (v.getId() == R.id.btn_thursday)
		{
			if (thursdaySelected == 1)
			{
				thursdaySelected = 0;
				thursdayButton.setBackgroundResource(R.drawable.scheckno);
			}
			else
			{
				thursdaySelected = 1;
				thursdayButton.setBackgroundResource(R.drawable.schecked);
			}
		}
		else if (v.getId() == R.id.btn_friday)
		{
			if (fridaySelected == 1)
			{
				fridaySelected = 0;
				fridayButton.setBackgroundResource(R.drawable.scheckno);
			}
			else
			{
				fridaySelected = 1;
				fridayButton.setBackgroundResource(R.drawable.schecked);
			}
		}
		else if (v.getId() == R.id.btn_saturday)
		{
			if (saturdaySelected == 1)
			{
				saturdaySelected = 0;
				saturdayButton.setBackgroundResource(R.drawable.scheckno);
			}
			else
			{
				saturdaySelected = 1;
				saturdayButton.setBackgroundResource(R.drawable.schecked);
			}
		}
		else if (v.getId() == R.id.btn_sunday)
		{
			if (sundaySelected == 1)
			{
				sundaySelected = 0;
				sundayButton.setBackgroundResource(R.drawable.scheckno);
			}
			else
			{
				sundaySelected = 1;
				sundayButton.setBackgroundResource(R.drawable.schecked);
			}
		}
		else if (v.getId() ==R.id.btn_ok)
		{
			// type gains one bit per selected day and hasWeek decides whether a comma precedes the
			// next label, so Monday and Wednesday give type 5 and desc 星期一,三.
			int type  = 0;
			boolean hasWeek = false;
			if (mondaySelected ==1)
			{
				str = str + "一";
				type |= 1;
				hasWeek = true;
			}
			if (tuesdaySelected == 1)
			{
				type |= 2;
				if (hasWeek == false)
				{
					str = str + "二";
				}
				else str = str + ",二";
				hasWeek = true;
			}
			if (wednesdaySelected == 1)
			{
				type |= 4;	
				if (hasWeek == false)
				{
					str = str + "三";
				}
				else str = str + ",三";
				hasWeek = true;
			}
			if (thursdaySelected == 1)
			{
				type |= 8;
				if (hasWeek == false)
				{
					str = str + "四";
				}
				else str = str + ",四";
				hasWeek = true;
			}
			if (fridaySelected == 1)
			{
				type |= 16;
				if (hasWeek == false)
				{
					str = str + "五";
				}
				else str = str + ",五";
				hasWeek = true;
			}
			if (saturdaySelected == 1)
			{
				type |= 32;
				if (hasWeek == false)
				{
					str = str + "六";
				}
				else str = str + ",六";
				hasWeek = true;
			}
			if (sundaySelected == 1)
			{
				type |= 64;
				if (hasWeek == false)
				{
					str = str + "日";
				}
				else str = str + ",日";
				hasWeek = true;
			}
			// With no day chosen, type stays 0 and the whole label is replaced.
			if (hasWeek == false)
			{
				str = "单次闹钟";
			}
			
			Intent it = new Intent();
			Bundle bundle = new Bundle();
			// The keys type and desc and result code 2 are what the starting activity must read to
			// get the choice.
			bundle.putInt("type", type);
			bundle.putString("desc", str);
			it.putExtras(bundle);
			//得到一个要返回的意图，还可以应用之前的数据封装新的包裹
			setResult(2, it);
			//把所得到的意图返回去，还要有一个结果码
			finish();
			    
		}
		else if (v.getId() == R.id.btn_cancel)
		{
			// Cancel finishes without setResult, so the caller gets the default canceled result
			// and no extras.
			finish();
		}
		
	}

    /**
     * Buttons must be found before the mask step below, since that step sets their backgrounds.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weekselect);
        
        this.mondayButton = (Button)findViewById(R.id.btn_monday);
        this.tuesdayButton = (Button)findViewById(R.id.btn_tuesday);
        this.wednesdayButton = (Button)findViewById(R.id.btn_wedday);
        this.thursdayButton = (Button)findViewById(R.id.btn_thursday);
        this.fridayButton = (Button)findViewById(R.id.btn_friday);
        this.saturdayButton = (Button)findViewById(R.id.btn_saturday);
        this.sundayButton = (Button)findViewById(R.id.btn_sunday);
        this.okButton = (Button)findViewById(R.id.btn_ok);
        this.cancelButton = (Button)findViewById(R.id.btn_cancel);    
        
        //读取数据包裹的数据
        Intent it = this.getIntent();
        if (it != null)
        {
        	Bundle bundle = it.getExtras();
			if (bundle != null)
			{
				// A bundle without type yields 0, so every day starts unselected, unlike the 0xFF
				// default when no extras exist.
				typeMask = bundle.getInt("type", 0);
			}
        }		
        
        //type mask
        if ( (typeMask & 1)>0)
        {
        	// Each bit test sets flag and background together; mask 0x15 (1+4+16) selects Monday,
        	// Wednesday and Friday.
        	mondaySelected = 1;
	        mondayButton.setBackgroundResource(R.drawable.schecked);
        }
        else
        {
        	mondaySelected = 0;
        	mondayButton.setBackgroundResource(R.drawable.scheckno);
        }
        if ( (typeMask & 2)>0)
        {
        	tuesdaySelected = 1;
        	tuesdayButton.setBackgroundResource(R.drawable.schecked);
        }
        else
        {
        	tuesdaySelected = 0;
        	tuesdayButton.setBackgroundResource(R.drawable.scheckno);
        }
        
        if ( (typeMask & 4)>0)
        {
        	wednesdaySelected = 1;
        	wednesdayButton.setBackgroundResource(R.drawable.schecked);
        }
        else
        {
        	wednesdaySelected = 0;
        	wednesdayButton.setBackgroundResource(R.drawable.scheckno);
        }
        
        if ( (typeMask & 8)>0)
        {
        	thursdaySelected = 1;
        	thursdayButton.setBackgroundResource(R.drawable.schecked);
        }
        else
        {
        	thursdaySelected = 0;
        	thursdayButton.setBackgroundResource(R.drawable.scheckno);
        }
        
        // 0x10, 0x20 and 0x40 are 16, 32 and 64, the same bits the OK branch sets for Friday to
        // Sunday.
        if ( (typeMask & 0x10)>0)
        {
        	fridaySelected = 1;
        	fridayButton.setBackgroundResource(R.drawable.schecked);
        }
        else
        {
        	fridaySelected = 0;
        	fridayButton.setBackgroundResource(R.drawable.scheckno);
        }
        
        if ( (typeMask & 0x20)>0)
        {
        	saturdaySelected = 1;
        	saturdayButton.setBackgroundResource(R.drawable.schecked);
        }
        else
        {
        	saturdaySelected = 0;
        	saturdayButton.setBackgroundResource(R.drawable.scheckno);
        }
        
        if ( (typeMask & 0x40)>0)
        {
        	sundaySelected = 1;
        	sundayButton.setBackgroundResource(R.drawable.schecked);
        }
        else
        {
        	sundaySelected = 0;
        	sundayButton.setBackgroundResource(R.drawable.scheckno);
        }
    }
}
