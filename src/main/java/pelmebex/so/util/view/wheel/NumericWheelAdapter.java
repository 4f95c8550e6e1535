/*
 * Supplies the consecutive integers from minValue to maxValue, both included, to a wheel, as text
 * formatted with an optional String.format pattern or as plain integers.
 */
package pelmebex.so.util.view.wheel;

/**
 * 数字浏览选项
 */
public final class NumericWheelAdapter implements WheelAdapter {

    /** 最前值 */
    private int minValue;
    
    /** 最大值 */
    private int maxValue;

    /** 格式 */
    private String format;
    
    /** 默认构造 */
    public NumericWheelAdapter(){
    	this(0,9,null);
    }

    
    /**
     *  构造 
     * @param minValue 最小值：包括
     * @param maxValue 最大值：包括
     * @param format the format string
     */
    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public final int getItemsCount() {
        // Example: 0..59 gives 60 items; a minimum above the maximum gives zero or a negative
        // count.
        return maxValue - minValue + 1;
    }

    @Override
    public final String getItem(int index) {
        // Indexes outside 0..count-1 give null.
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public final int getMaximumLength() {
        // Counts the digits of the larger magnitude, plus one for a minus sign: -5..12 gives 2 + 1
        // = 3. The format string is not taken into account.
        int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
        int maxLen = Integer.toString(max).length();
        if (minValue < 0) {
            maxLen++;
        }
        return maxLen;
    }
}
