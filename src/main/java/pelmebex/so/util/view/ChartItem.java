/*
 * One pie slice for SoBiLiView: a label, a value that sets its share of the circle, and a fill
 * color.
 */
package pelmebex.so.util.view;

import android.graphics.Color;

public final class ChartItem {
    public String label = "";
    public int value = 0;
    public String note = "";
    public int color = Color.GREEN;
}
