package pelmebex.so.util.view.wheel;

/**
 * Numeric Wheelview 适配器
 */
public interface WheelAdapter {
	
    /**
     * 获得滚轮中项目数
     * @return the items count
     */
    public int getItemsCount();
    
    /**
     * 从滚轮获取项目
     * @param index the item index
     * @return the item or null
     */
    public String getItem(int index);
    
    /**
     * 获取最大项目长度
     * @return the maximum item length or 0
     */
    public int getMaximumLength();
    
}
