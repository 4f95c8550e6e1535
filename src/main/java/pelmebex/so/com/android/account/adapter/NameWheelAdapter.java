/*
 * Supplies Category titles to a wheel widget through WheelAdapter, cutting each title to at most
 * six characters. The constructor scans the titles for the longest length, and getMaximumLength
 * reports that value capped at six.
 */
package pelmebex.so.com.android.account.adapter;

import android.content.Context;

import java.util.ArrayList;

import pelmebex.so.com.android.database.Category;
import pelmebex.so.util.common.AppChecker;
import pelmebex.so.util.view.wheel.WheelAdapter;

//名称轮 适配器
public final class NameWheelAdapter implements WheelAdapter {
    
    /**
     * Stays 6 when items is null, and becomes 0 for an empty list.
     */
    private int maxLength = 6;
    
    ArrayList items;

    /**
     * @param context 上下文
     * @param items  名称
     */
    public NameWheelAdapter(Context context, ArrayList items) {

    	if (AppChecker.checkPackage(context,"pelmebex.so.com.android")) {
    		this.items = items;
    		
    		if (items!=null) {
    		
    			// Tracks the longest title seen and stops as soon as one reaches 6, since the
    			// later cap makes longer lengths irrelevant; lengths 2, 4, 9 end with tem 9.
    			int tem = 0;
		        for (int i=0;i<items.size();i++) {
		        
		        	if (tem < ((Category)items.get(i)).name.length()) {
	                
		        		tem = ((Category)items.get(i)).name.length();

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
    
        // A null list or an out-of-range index yields an empty string instead of throwing.
        if ((items!=null)&&(index>=0)&&(index<items.size()))
            return (((Category)items.get(index)).name.length()<=6?((Category)items.get(index)).name:((Category)items.get(index)).name.substring(0,6));
        return "";
    }

    /**
     * 最大长度
     */
    @Override
    public final int getMaximumLength() {

    	// The clamp writes back to the field, so a scanned 9 becomes 6 for all later calls.
    	if (maxLength > 6) {
    		maxLength = 6;
    	}
    	
        return maxLength;
    }
}
