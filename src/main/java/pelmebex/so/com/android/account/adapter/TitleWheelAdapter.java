/*
 * Supplies SubCategory titles to a wheel widget through WheelAdapter, cutting each title to at
 * most six characters. The constructor records the longest title length, and getMaximumLength
 * returns that length capped at six.
 */
package pelmebex.so.com.android.account.adapter;

import android.content.Context;

import java.util.ArrayList;

import pelmebex.so.com.android.database.SubCategory;
import pelmebex.so.util.common.AppChecker;
import pelmebex.so.util.view.wheel.WheelAdapter;

//名称轮 适配器
public final class TitleWheelAdapter implements WheelAdapter {
    
    /**
     * Keeps 10 only when items is null or the check fails; even then getMaximumLength reports 6.
     */
    private int maxLength = 10;
    
    ArrayList items;

    /**
     * @param context 上下文
     * @param items  名称
     */
    public TitleWheelAdapter(Context context, ArrayList items) {

    	if (AppChecker.checkPackage(context,"pelmebex.so.com.android")) {
    		this.items = items;
    		
    		if (items!=null) {
    		
    			// Keeps the longest title length seen and breaks once it reaches 6; titles of
    			// lengths 3 and 7 stop the loop at 7.
    			int tem = 0;
		        for (int i=0;i<items.size();i++) {
		        
		        	if (tem < ((SubCategory)items.get(i)).name.length()) {
	                
		        		tem = ((SubCategory)items.get(i)).name.length();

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
        // A null list or an index outside 0..size-1 returns an empty string; a title longer than
        // six characters returns only its first six.
        if ((items!=null)&&(index>=0)&&(index<items.size()))
            return (((SubCategory)items.get(index)).name.length()<=6?((SubCategory)items.get(index)).name:((SubCategory)items.get(index)).name.substring(0,6));
        return "";
    }

    /**
     * 最大长度
     */
    @Override
    public final int getMaximumLength() {
    
    	// The cap is stored back into maxLength, so 7 from the scan becomes 6.
    	if (maxLength > 6) {
    		maxLength = 6;
    	}
    	
        return maxLength;
    }
}
