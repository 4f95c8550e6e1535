/*
 * Supplies AccountClassRecord titles to a wheel widget through WheelAdapter, cutting each title to
 * at most six characters. The constructor finds the longest title length, and getMaximumLength
 * returns it capped at six.
 */
package pelmebex.so.com.android.account.adapter;

import android.content.Context;

import java.util.ArrayList;

import pelmebex.so.com.android.database.AccountClassRecord;
import pelmebex.so.util.common.AppChecker;
import pelmebex.so.util.view.wheel.WheelAdapter;

//名称轮 适配器
public final class ItemWheelAdapter implements WheelAdapter {
    
    /**
     * The initial 10 survives only when items is null or the check fails; getMaximumLength still
     * reduces it to 6.
     */
    private int maxLength = 10;
    
    ArrayList items;

    /**
     * Constructor
     * @param context 上下文
     * @param items  名称
     */
    public ItemWheelAdapter(Context context, ArrayList items) {

    	if (AppChecker.checkPackage(context,"pelmebex.so.com.android")) {
    		this.items = items;
    		
    		if (items!=null) {

    			// Records the longest title length and stops once it reaches 6; lengths 1, 5, 8
    			// end with tem 8, and an empty list leaves 0.
    			int tem = 0;
		        for (int i=0;i<items.size();i++) {
		        
		        	if (tem < ((AccountClassRecord)items.get(i)).name.length()) {
	                
		        		tem = ((AccountClassRecord)items.get(i)).name.length();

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

        // Returns an empty string for a null list or an out-of-range index; titles longer than six
        // characters are cut to their first six.
        if ((items!=null)&&(index>=0)&&(index<items.size()))
            return (((AccountClassRecord)items.get(index)).name.length()<=6?((AccountClassRecord)items.get(index)).name:((AccountClassRecord)items.get(index)).name.substring(0,6));
        return "";
    }

    /**
     * 最大长度
     */
    @Override
    public final int getMaximumLength() {
    
    	// Writing the cap back means a scanned 8 becomes 6 for every later call.
    	if (maxLength > 6) {
    		maxLength = 6;
    	}
    	
        return maxLength;
    }
}
