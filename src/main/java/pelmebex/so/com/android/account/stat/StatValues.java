package pelmebex.so.com.android.account.stat;

public final class StatValues {
    public int minValue = 0;
    public int maxValue = 0;
    public int stepValue = 0;
    public int offsetValue = 0;
}
