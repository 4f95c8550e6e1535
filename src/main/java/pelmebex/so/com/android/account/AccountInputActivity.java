/*
 * Numeric keypad that builds an amount string in a hidden TextView and broadcasts each change with
 * action "pelmebex.so.com.android.account.AccountInput" and the new text as extra "num". Each
 * digit or dot button calls appendKey with its slot number, which selects a character from the
 * keys list. button11 deletes the last character and broadcasts as well. Tapping cancel or the
 * background closes the keypad.
 */
package pelmebex.so.com.android.account;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.activitys.BaseActivity;

public class AccountInputActivity  extends  BaseActivity{
	private TextView display;
	private Button button1,button2,button3,button4;
	private Button button5,button6,button7,button8;
	private Button button9,button10,button11,button0;
	LinearLayout backgroundLayout=null;
	/**
	 * Filled with the button views in onCreate; input is driven by the view ids in btnClicked, not
	 * by this list.
	 */
	ArrayList buttons=new ArrayList();
	/**
	 * Key characters by position; appendKey(n) uses keys[n-1], so slot 10 is "." and slot 11 is
	 * "0".
	 */
	ArrayList keys=new ArrayList();
	
	
	private void appendKey(int index){
		// Turns the 1-based slot into a list index.
		index=index-1;
		if (index<keys.size()){
			String key=(String) keys.get(index);
			String str=display.getText().toString();
			// Rejects a dot (index 9) when the text already has one or is empty, so "" plus "."
			// and "1.5" plus "." are both ignored.
			if ((index==9)&&(str.indexOf(".")>=0||str.length()==0))return ; //小数点问题
			str+=key;
			
			//位数判断 小数两位  整数七位
			int dot=0;
			dot=str.indexOf(".");
			// Allows at most two decimals: in "1.234" the dot is at 1 and 5 - 1 = 4 > 3, so the
			// key is dropped.
			if (dot>=0&&(str.length()-dot)>3)return ;
			// Caps the integer part at seven digits: "1234567" plus "8" is length 8 with no dot
			// and is rejected. A dot at position 7 or earlier lets the text grow past 7.
			if (str.length()>7&&(dot<0||dot>7))return;
			
			
			// The display is updated and broadcast only after every check passes.
			display.setText(str);
			//发送通知
			Intent intent = new Intent();
			intent.putExtra("num", str);
			intent.setAction("pelmebex.so.com.android.account.AccountInput");
			sendBroadcast(intent);
		}
		
	}
	
	public void btnClicked(View view){
		Log.i("btnClicked", ""+view.getId());
		switch (view.getId()){
		case R.id.button1:
			appendKey(1);
			break;
		case R.id.button2:
			appendKey(2);
			break;
		case R.id.button3:
			appendKey(3);
			break;
		case R.id.button4:
			appendKey(4);
			break;
		case R.id.button5:
			appendKey(5);
			break;
		case R.id.button6:
			appendKey(6);
			break;
		case R.id.button7:
			appendKey(7);
			break;
		case R.id.button8:
			appendKey(8);
			break;
		case R.id.button9:
			appendKey(9);
			break;
		case R.id.button10:
			appendKey(10);
			break;
		case R.id.button0:
			// button0 is wired to slot 11, which holds "0".
			appendKey(11);
			break;
		case R.id.button11:
			String str=display.getText().toString();
			// Only broadcasts when there was a character to remove.
			if (str!=null&&str.length()>0){
				int index=str.length();
				// A single character leaves an empty string instead of calling substring.
				if (index==1)str="";
				else
					str=str.substring(0,index-1);
			   	display.setText(str);
			   	//发送通知
				Intent intent = new Intent();
				intent.putExtra("num", str);
				intent.setAction("pelmebex.so.com.android.account.AccountInput");
				sendBroadcast(intent);
			}
			break;
		}
		// Checked after the switch because cancel and the background have no case there.
		if(view.getId()==R.id.btn_cancel||view.getId()==R.id.layout_bg){
			finish();
		}
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.account_input);
        
        backgroundLayout=(LinearLayout)this.findViewById(R.id.layout_bg);
        
        // Drawable alpha runs from 0 to 255, so 10 leaves the background nearly transparent.
        backgroundLayout.getBackground().setAlpha(10);
        
        display=(TextView)this.findViewById(R.id.editText1);
        
        button1=(Button)this.findViewById(R.id.button1);
        buttons.add(button1);
        
        button2=(Button)this.findViewById(R.id.button2);
        buttons.add(button2);
        
        button3=(Button)this.findViewById(R.id.button3);
        buttons.add(button3);
        
        button4=(Button)this.findViewById(R.id.button4);
        buttons.add(button4);
        
        button5=(Button)this.findViewById(R.id.button5);
        buttons.add(button5);
        
        button6=(Button)this.findViewById(R.id.button6);
        buttons.add(button6);
        
        button7=(Button)this.findViewById(R.id.button7);
        buttons.add(button7);
        
        button8=(Button)this.findViewById(R.id.button8);
        buttons.add(button8);
        
        button9=(Button)this.findViewById(R.id.button9);
        buttons.add(button9);
        
        button10=(Button)this.findViewById(R.id.button10);
        buttons.add(button10);
        
        button0=(Button)this.findViewById(R.id.button0);
        buttons.add(button0);
        
        button11=(Button)this.findViewById(R.id.button11);
        buttons.add(button11);
        
        // The order here must match the slot numbers passed from btnClicked.
        keys.clear();
        keys.add("1");
        keys.add("2");
        keys.add("3");
        keys.add("4");
        keys.add("5");
        keys.add("6");
        keys.add("7");
        keys.add("8");
        keys.add("9");
        keys.add(".");
        keys.add("0");
        keys.add("c");
        
        String num= this.getIntent().getStringExtra("num");
        display.setText(num);
        // Drops ".00" from the incoming amount, so "12.00" becomes "12" and later keys continue
        // from the integer.
        num=display.getText().toString().replace(".00", "");
        display.setText(num);
        // The TextView is hidden; it only holds the current string between key presses.
        display.setVisibility(View.GONE);
        
        
    }
}
