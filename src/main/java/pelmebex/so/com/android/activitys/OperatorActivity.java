/*
 * Implements a calculator screen. onCreate binds ten digit buttons to one shared listener and ten
 * operator buttons to separate listener objects, each constructed with this activity. evaluate
 * reads the display text and the operator field, turns the text into a list of numbers and
 * operator symbols, folds multiplication and division first and then addition and subtraction, and
 * writes the result back trimmed to two decimal places by truncateDecimals. Any parse failure
 * resets the display to 0.0.
 */
package pelmebex.so.com.android.activitys;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pelmebex.so.com.android.R;

public class OperatorActivity extends BaseActivity {
	    EditText display;//输入数据显示
	    
	    //用于记录运算符
	    String      operator = "";
	    
	    //设置点击事件
	    View.OnClickListener digitListener = new OperatorDigitListener(this);
	    
	    /**
	     * 按运算符拆分输入的算式，先算乘除再算加减，把结果写回文本框
	     */
	    static void evaluate(OperatorActivity activity)
	    {
	        try {
	            String str = activity.display.getText().toString();
	            // Runs only on at least three characters, the shortest form being like 1+2, and
	            // only when operator is not a pending arithmetic symbol; otherwise the display is
	            // left untouched.
	            if (!str.equals("") && str.length() >= 3 && !activity.operator.equals("+") && !activity.operator.equals("-")
	                    && !activity.operator.equals("*") && !activity.operator.equals("/")) {
	                // A pending decimal point means the text ends in a dot, so 3+4. becomes 3+4.0
	                // and can be parsed.
	                if (activity.operator.equals(".")) {
	                    str = str + "0";
	                }
	                //记录第一个数是否为负数
	                boolean negative;
	                // A leading minus belongs to the first number, not an operator: -5+2 is
	                // processed as 5+2 with negative set, and the minus is put back on the first
	                // token.
	                if (str.indexOf("-") == 0) {
	                    str = str.substring(1);
	                    negative = true;
	                } else {
	                    negative = false;
	                }
	                // Checks whether any of the four operators is present; with none, the text is
	                // a lone number, this branch is skipped and the display stays as it was.
	                int opPos = str.indexOf("+");
	                if (opPos == -1) {
	                    opPos = str.indexOf("-");
	                }
	                if (opPos == -1) {
	                    opPos = str.indexOf("*");
	                }
	                if ((opPos == -1 ? str.indexOf("/") : opPos) != -1) {
	                    List<String> parts = new ArrayList<String>();
	                    int start = 0;
	                    // Splits at every operator character, so 12*3-4 becomes [12, *, 3, -, 4].
	                    // Two operators in a row produce an empty number token, which later fails
	                    // to parse and lands in the catch.
	                    for (int i = 0; i < str.length(); i++) {
	                        String ch = str.substring(i, i + 1);
	                        if (ch.equals("+") || ch.equals("-") || ch.equals("*") || ch.equals("/")) {
	                            String number = str.substring(start, i);
	                            if (negative) {
	                                parts.add("-" + number);
	                                negative = false;
	                            } else {
	                                parts.add(number);
	                            }
	                            parts.add(ch);
	                            start = i + 1;
	                        }
	                    }
	                    // Adds the last number unless the text ends in an operator.
	                    if (start < str.length()) {
	                        parts.add(str.substring(start));
	                    }
	                    for (int i = 0; i < parts.size(); i++) {
	                        Log.i("paras", i + ":" + parts.get(i));
	                    }
	                    if (parts.size() >= 3) {
	                        //先计算乘除
	                        for (int i = 1; i < parts.size() - 1; i++) {
	                            String oper = parts.get(i);
	                            if (oper.equals("*") || oper.equals("/")) {
	                                double left = Double.parseDouble(parts.get(i - 1));
	                                double right = Double.parseDouble(parts.get(i + 1));
	                                // When the right operand is not greater than zero the left
	                                // value is kept as the result, so 6/0 gives 6.0.
	                                parts.set(i - 1,
	                                        "" + (oper.equals("*") ? left * right
	                                        : right > 0.0 ? left / right : left));
	                                parts.remove(i);
	                                parts.remove(i);
	                                i--;
	                            }
	                        }
	                        //再计算加减
	                        for (int i = 1; i < parts.size() - 1; i++) {
	                            String oper = parts.get(i);
	                            if (oper.equals("+") || oper.equals("-")) {
	                                double left = Double.parseDouble(parts.get(i - 1));
	                                double right = Double.parseDouble(parts.get(i + 1));
	                                parts.set(i - 1,
	                                        "" + (oper.equals("+") ? left + right
	                                        : right > 0.0 ? left - right : left));
	                                parts.remove(i);
	                                parts.remove(i);
	                                i--;
	                            }
	                        }
	                    }
	                    // The single remaining token is the result, in the string form of a double
	                    // such as 14.0.
	                    activity.display.setText(parts.get(0));
	                    String result = activity.display.getText().toString();
	                    int dotpos = result.indexOf(".");
	                    // First cut keeps at most four digits after the point, then
	                    // truncateDecimals cuts to two: 1/3 gives 0.3333333333333333, then 0.3333,
	                    // then 0.33. Digits are dropped, not rounded.
	                    if (dotpos >= 0 && dotpos + 5 < result.length()) {
	                        result = result.substring(0, dotpos + 5);
	                        activity.display.setText(result);
	                    }
	                    activity.operator = "";
	                    activity.truncateDecimals();
	                    return;
	                }
	            }
	        } catch (Exception e) {
	            // Any exception, such as a NumberFormatException from an empty token, shows 0.0
	            // and clears the pending operator.
	            activity.display.setText("0.0");
	            activity.operator = "";
	        }
	    }
	    
		@Override
		public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.operatoractivity);
	        TextView title = (TextView) findViewById(R.id.title);
			title.setText("计算器");
			
	        // Both arrays hold exactly ten buttons; each id must exist in the layout, since
	        // findViewById returns null otherwise and the loops below would throw.
	        Button[]    digits = new Button[10];   //存放0-9按钮
	        Button[]    opers = new Button[10];    //存放+-*等按钮
	        
	        //存放运算符等按钮
	        opers[0] = (Button)findViewById(R.id.button01);
	        opers[1] = (Button)findViewById(R.id.button02);
	        opers[2] = (Button)findViewById(R.id.button03);
	        opers[3] = (Button)findViewById(R.id.button04);
	        opers[4] = (Button)findViewById(R.id.button05);
	        opers[5] = (Button)findViewById(R.id.button06);
	        opers[6] = (Button)findViewById(R.id.buttonce);
	        opers[7] = (Button)findViewById(R.id.buttonc);
	        opers[8] = (Button)findViewById(R.id.kaifang);
	        opers[9] = (Button)findViewById(R.id.pingfang);
	        
	        digits[0] = (Button)findViewById(R.id.button0);
	        digits[1] = (Button)findViewById(R.id.button1);
	        digits[2] = (Button)findViewById(R.id.button2);
	        digits[3] = (Button)findViewById(R.id.button3);
	        digits[4] = (Button)findViewById(R.id.button4);
	        digits[5] = (Button)findViewById(R.id.button5);
	        digits[6] = (Button)findViewById(R.id.button6);
	        digits[7] = (Button)findViewById(R.id.button7);
	        digits[8] = (Button)findViewById(R.id.button8);
	        digits[9] = (Button)findViewById(R.id.button9);
	           
	        //为所有的数字按钮添加事件
	        for ( int i = 0; i < digits.length; i++)
	        {
	            digits[i].setOnClickListener(digitListener);
	        }
	        
	        //设置全部按钮的背景
	        for ( int i = 0; i < digits.length; i++)
	        {
	            digits[i].setBackgroundResource(R.drawable.btn_comment_normal);
	        }
	        for ( int i = 0; i < opers.length; i++)
	        {
	            opers[i].setBackgroundResource(R.drawable.btn_comment_normal);
	        }
	        
	        //设置界面中的文本框
	       
	        display = (EditText)findViewById(R.id.textView1);
	        // Starts empty, so evaluate's length check rejects it until at least three characters
	        // are entered.
	        display.setText("");
	        
       // 为所有的操作符（加、减等）添加事件
	        opers[0].setOnClickListener(new OperatorPlusListener( this ));
	        opers[1].setOnClickListener(new OperatorMinusListener( this ));
	        opers[2].setOnClickListener(new OperatorMultiplyListener( this ));
	        opers[3].setOnClickListener(new OperatorDivideListener( this ));
	        opers[4].setOnClickListener(new OperatorEvaluateListener( this ));
	        opers[5].setOnClickListener(new OperatorDecimalListener( this ));
	        opers[6].setOnClickListener(new OperatorClearListener( this ));
	        opers[7].setOnClickListener(new OperatorBackspaceListener( this ));
	        opers[8].setOnClickListener(new OperatorSqrtListener( this ));
	        opers[9].setOnClickListener(new OperatorSquareListener( this ));
	        
	    }
	    /**
	     * 如果输入的数据后有三位小数，那么将截取只保留两位小数
	     */
	    final void truncateDecimals() 
	    {
	        String str = display.getText().toString();
	        int dotpos = str.indexOf(".");
	        // More than two digits after the point triggers the cut: 1.234 becomes 1.23, while 1.2
	        // and 7 are unchanged.
	        if ((dotpos >= 0) && (dotpos+3 < str.length())) {
	            str = str.substring(0, dotpos + 3);
	            display.setText(str);
	        }
	    }
	    public void btnClicked( View paramView ){
	    	// Only btn_cancel is handled; it closes the calculator.
	    	switch( paramView.getId() ){
	    		case R.id.btn_cancel:{
	    			finish();
	    			break;
	    		}
	    	}
	    }
}
