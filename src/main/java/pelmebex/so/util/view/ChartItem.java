package pelmebex.so.util.view;

public final class ChartItem {
    public String label = "";
    public int value = 0;
    public String note = "";
    public int color = -16711936;
}
