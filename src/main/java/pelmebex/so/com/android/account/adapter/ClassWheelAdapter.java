/*
 * Supplies ClassGroup titles to a wheel widget through WheelAdapter, cutting each title to at most
 * six characters. The constructor measures the longest title, and getMaximumLength reports it
 * capped at six.
 */
package pelmebex.so.com.android.account.adapter;

import android.content.Context;

import java.util.ArrayList;

import pelmebex.so.com.android.database.ClassGroup;
import pelmebex.so.util.common.AppChecker;
import pelmebex.so.util.view.wheel.WheelAdapter;

//名称轮 适配器
public final class ClassWheelAdapter implements WheelAdapter {
    
    /**
     * Stays 6 when items is null, and drops to 0 for an empty list.
     */
    private int maxLength = 6;
    
    ArrayList items;

    /**
     * @param context 上下文
     * @param items  名称
     */
    public ClassWheelAdapter(Context context, ArrayList items) {

    	if (AppChecker.checkPackage(context,"pelmebex.so.com.android")) {
    		this.items = items;
    		
    		if (items!=null) {
    		
    			// Keeps the longest title length seen, breaking once one reaches 6; lengths 4, 6
    			// stop the loop at 6.
    			int tem = 0;
		        for (int i=0;i<items.size();i++) {
		        
		        	if (tem < ((ClassGroup)items.get(i)).name.length()) {
	                
		        		tem = ((ClassGroup)items.get(i)).name.length();

		        		if (tem >= 6) {
			            
		        			break;
		        		}
	                }
		        }
		        
		        maxLength = tem;
    		}
    	}

    }

    /**
     * 个数
     */
    @Override
    public final int getItemsCount() {
        return (items!=null?items.size():0);
    }
    
    /**
     * 对应数据
     */
    @Override
    public final String getItem(int index) {
    
        // A null list or an out-of-range index gives an empty string rather than an exception.
        if ((items!=null)&&(index>=0)&&(index<items.size()))
            return (((ClassGroup)items.get(index)).name.length()<=6?((ClassGroup)items.get(index)).name:((ClassGroup)items.get(index)).name.substring(0,6));
        return "";
    }

    /**
     * 最大长度
     */
    @Override
    public final int getMaximumLength() {

    	// The clamp is saved into the field, so later calls also return at most 6.
    	if (maxLength > 6) {
    		maxLength = 6;
    	}
    	
        return maxLength;
    }
}
