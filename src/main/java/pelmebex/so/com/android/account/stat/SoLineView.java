/*
 * Custom view that draws one or two line series on a grid, with value labels on the vertical axis
 * and day-based labels on the horizontal axis. Callers clear the points, add StatValues to the
 * primary and secondary lists, set the base date, call computeScale and setXAxis, then invalidate.
 * draw turns each point's date and minute of day into minutes since the base date and scales it
 * against rangeMinutes and maxValue. Dates are yyyymmdd ints with one-based months, kept
 * internally as zero-based Calendar months. Primary points are drawn in red and secondary points
 * in green, each series joined in list order.
 */
package pelmebex.so.com.android.account.stat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;

import pelmebex.so.util.common.AppChecker;

public class SoLineView extends View{
    Context context = null;
    
    /**
     * The view owns these point lists; draw fills in each point's offsetMinutes the first time it
     * sees that point.
     */
    ArrayList<StatValues> primaryPoints = new ArrayList<StatValues>();
    ArrayList<StatValues> secondaryPoints = new ArrayList<StatValues>();  
    
    /**
     * Base date in yyyymmdd form plus its split parts; baseMonth is zero-based for Calendar.set.
     */
    private int baseDate = 0;
    int baseYear = 0;
    int baseMonth = 0;
    int baseDay = 0;
    
    /**
     * Top of the vertical axis in value units, set by computeScale. draw uses 8 instead when it is
     * not positive, so the scaling never divides by zero.
     */
    int maxValue = 0;
    int pointIndex = 0;
    
    /**
     * Margins in pixels. draw resets topMargin to 10 on every call.
     */
    private int leftMargin = 90;
    private int bottomMargin = 50;
    private int topMargin = 20;
    
    Paint axisPaint = new Paint();	
    Paint linePaint = new Paint();
    Paint gridPaint = new Paint();
    Paint textPaint = new Paint();
    Paint pointPaint = new Paint();
    Paint secondaryPaint = new Paint();
    
    String unitLabel = "";
    /**
     * Index 0 of valueLabels is the origin and computeScale fills 1 to 9, but draw reads only 1 to
     * yTickCount.
     */
    private String[] valueLabels = new String[10];
    String[] xLabels = new String[10];
    /**
     * Width of the horizontal axis in minutes. A point's x is its offset divided by this value,
     * times the axis length.
     */
    int rangeMinutes = 1440;
    private int yTickCount = 8;
    private int xTickCount = 8;
    
    /** 构造 */
    public SoLineView(Context paramContext){
            super(paramContext);
            
            // Only when AppChecker.checkPackage returns true for this package name does the view
            // keep the context and set an initial axis; otherwise both stay at their defaults.
            if(AppChecker.checkPackage(paramContext, "pelmebex.so.com.android")){
                context = paramContext;		
                setXAxis(0);
            }
    }
    
    public SoLineView(Context paramContext, AttributeSet attr) {
        super(paramContext, attr);
        
        if(AppChecker.checkPackage(paramContext, "pelmebex.so.com.android")){
            context = paramContext;
            setXAxis(0);
        }
    }
    
    /** 日期(yyyymmdd)距基准日期的天数 */
    private int daysSinceBase(int day) {
            int currentYear = day / 10000;
           int currentMonth = day % 10000 / 100 - 1;
           int currentDay = day % 10000 % 100;
           
           // Only DAY_OF_YEAR is read afterward, so the time-of-day fields that getInstance fills
           // in do not affect the result.
           Calendar calendar = Calendar.getInstance();
           calendar.set(baseYear, baseMonth, baseDay);
           int daysOfBaseYear = calendar.get(Calendar.DAY_OF_YEAR);
           
           calendar.set(currentYear, currentMonth, currentDay);
           int daysOfCurrentYear = calendar.get(Calendar.DAY_OF_YEAR);
           
           int daysOffset = daysOfCurrentYear;
           if (currentYear > baseYear) {
               for (int i = baseYear; i < currentYear; ++i) {
                   calendar.set(i, Calendar.DECEMBER, 31);
                   int daysOfLastYear = calendar.get(Calendar.DAY_OF_YEAR);
                   daysOffset += daysOfLastYear;
               }
           }
           return daysOffset - daysOfBaseYear;
    }
    
    /** 清除图表 */
    public final void clearPoints() {
            primaryPoints.clear();
            secondaryPoints.clear();
    }
    
    /** 设定基准日期 */
    public final void setBaseDate(int baseDate) {
            // Splits the date the same way daysSinceBase does; 20130707 gives year 2013, month 6
            // and day 7.
            this.baseDate = baseDate;
            this.baseYear = this.baseDate / 10000;
            this.baseMonth = this.baseDate % 10000 / 100 - 1;
            this.baseDay = this.baseDate % 10000 % 100;
            this.pointIndex = 0;
    }
    
    /** 主要数据 */
    public final void addPrimaryPoint(StatValues point) {
            primaryPoints.add(point);
    }
    
    /** 计算图表刻度 */
    public final void computeScale() {
            // Takes the largest value across both series; with no points it stays 0.
            int maxValue = 0;

            int i;
            for(i = 0; i < primaryPoints.size(); ++i) {
                if(primaryPoints.get(i).value > maxValue) {
                        maxValue = primaryPoints.get(i).value;
                }
            }

            for(i = 0; i < secondaryPoints.size(); ++i) {
                if(secondaryPoints.get(i).value > maxValue) {
                        maxValue = secondaryPoints.get(i).value;
                }
            }

            // The step is max*10/64 plus one, so eight steps cover about 1.25 times the largest
            // value. Example: a max of 500 gives 5000/64 = 78, so step 79 and top 632; a max of
            // 10000 gives step 1563 and top 12504.
            int step = (int) (maxValue * 10L / 8 / 8 + 1);
            this.maxValue = step * 8;
            unitLabel = "";
            
            int scale = 0;

            /* 每格刻度较大时换用亿/百万/万/百为单位 */
            if (step >= 100000000) {
                unitLabel = "\u4ebf";
                scale = 100000000;
            } else if (step >= 1000000) {
                unitLabel = "\u767e\u4e07";
                scale = 1000000;
            } else if (step >= 10000) {
                unitLabel = "\u4e07";
                scale = 10000;
            } else if (step >= 100) {
                unitLabel = "\u767e";
                scale = 100;
            }

            valueLabels[0] = "0";

            // Each label shows the number of units with one truncated decimal. With step 1563 and
            // scale 100, row 1 is 15 whole and 63/10 = 6 tenths, giving "15.6".
            for(i = 1; i < 10; ++i) {
                maxValue = i * step;
                if (scale == 100000000) {
                    int whole = maxValue / 100000000;
                    int fraction = maxValue % 100000000 / 10000000;
                    valueLabels[i] = whole + "." + fraction;
                } else if (scale == 1000000) {
                    int whole = maxValue / 1000000;
                    int fraction = maxValue % 1000000 / 100000;
                    valueLabels[i] = whole + "." + fraction;
                } else if (scale == 10000) {
                    int whole = maxValue / 10000;
                    int fraction = maxValue % 10000 / 1000;
                    valueLabels[i] = whole + "." + fraction;
                } else if (scale == 100) {
                    int whole = maxValue / 100;
                    int fraction = maxValue % 100 / 10;
                    valueLabels[i] = whole + "." + fraction;
                } else {
                    valueLabels[i] = maxValue + "";
                }
            }

            // For the two largest scales, the top and every stored point value are divided by 100,
            // so their ratios barely change. The points themselves are modified, so this should
            // run once per freshly loaded set.
            if(scale >= 1000000) {
                this.maxValue = this.maxValue / 100;

                for(i = 0; i < primaryPoints.size(); ++i) {
                    primaryPoints.get(i).value = primaryPoints.get(i).value / 100;
                }

                for(i = 0; i < secondaryPoints.size(); ++i) {
                    secondaryPoints.get(i).value = secondaryPoints.get(i).value / 100;
                }
            }

            // draw always uses eight rows, matching the eight steps above.
            yTickCount = 8;
    }
    
    /** 按结束日期距基准日期的天数设置横轴刻度和范围(分钟) */
    public final void setXAxis(int dateLimit){
            
        // Counts the days from the base to the given date and picks a label set, tick count and
        // range. Each range is one day longer than its bucket's limit, so the last day fits.
        // Example: 10 days falls in the 14-day bucket, giving 7 columns and 15*1440 = 21600
        // minutes.
        int allDays = daysSinceBase(dateLimit);
        
        // For a same-day range the labels are hours 0 to 24, and the range is one day plus an
        // hour, 1500 minutes.
        if(allDays == 0){
            xLabels = new String[]{"0", "3", "6", "9", "12", "15", "18", "21", "24"};
            xTickCount = 8;
            rangeMinutes = 24 * 60 + 60;
        }else if(allDays <= 7){
            xLabels = new String[]{"0", "1d", "2d", "3d", "4d", "5d", "6d", "7d", "8d"};
            xTickCount = 7;
            rangeMinutes = 8 * 24 * 60;
        }else if(allDays <= 14){
            xLabels = new String[]{"0", "2d", "4d", "6d", "8d", "10d", "12d", "14d", "16d"};
            xTickCount = 7;
            rangeMinutes = 15 * 24 * 60;
        }else if(allDays <= 31){
            xLabels = new String[]{"0", "5d", "10d", "15d", "20d", "25d", "30d"};
            xTickCount = 6;
            rangeMinutes = 32 * 24 * 60;
        }else if(allDays <= 62){
            xLabels = new String[]{"0", "10d", "20d", "30d", "40d", "50d", "60d"};
            xTickCount = 6;
            rangeMinutes = 63 * 24 * 60;
        }else if(allDays <= 92){
            xLabels = new String[]{"0", "15d", "30d", "45d", "60d", "75d", "90d"};
            xTickCount = 6;
            rangeMinutes = 93 * 24 * 60;
        }else if(allDays <= 124){
            xLabels = new String[]{"0", "20d", "40d", "60d", "80d", "100d", "120d"};
            xTickCount = 6;
            rangeMinutes = 125 * 24 * 60;
        }else if(allDays <= 184){
            xLabels = new String[]{"0", "1m", "2m", "3m", "4m", "5m", "6m"};
            xTickCount = 6;
            rangeMinutes = 185 * 24 * 60;
        }else if(allDays <= 366){
            xLabels = new String[]{"0", "2m", "4m", "6m", "8m", "10m", "12m"};
            xTickCount = 6;
            rangeMinutes = 367 * 24 * 60;
        }else{
            // Beyond a year the labels are computed. With 400 days, column i is labelled i*401/8
            // days, giving 50d and 100d up to 401d, over a range of 401*1440 minutes.
            xLabels = new String[9];
            xLabels[0] = "0";
            for(int i = 1; i <= 8; ++i) {
                xLabels[i] = i * (allDays + 1) / 8 + "d";
            }
            xTickCount = 8;
            rangeMinutes = (allDays + 1) * 24 * 60;
        }
    }
    
    /** 次要数据 */
    public final void addSecondaryPoint(StatValues point) {
            secondaryPoints.add(point);
    }
    
    @Override
    public void draw(Canvas canvas){
        int yAxisHeight, rowHeight = 0;
        int columnWidth = 0;
        int xAxisLength = 0;

        // The size comes from the layout bounds. A view no wider than the left margin, or no
        // taller than the bottom margin, draws nothing.
        int viewHeight = this.getBottom() - this.getTop();
        int viewWidth = this.getRight() - this.getLeft();
        
        if(viewWidth <= leftMargin || viewHeight <= bottomMargin) {
                return;
        }		
        if(maxValue <= 0) {
                maxValue = 8;
        }		
        topMargin = 10;
        /* 横轴每格宽度与总长 */
        columnWidth = (viewWidth - leftMargin - 30) / xTickCount;
        xAxisLength = xTickCount * columnWidth;
        /* 纵轴每格高度与总高 */
        rowHeight = (viewHeight - bottomMargin * 2 - topMargin) / yTickCount;
        yAxisHeight = rowHeight * yTickCount;

        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setAntiAlias(true);
        axisPaint.setColor(Color.argb(255, 0, 0, 0));
        axisPaint.setStrokeWidth(1);
        
        // Draws black vertical and horizontal axes from the baseline; the grey grid lines follow.
        canvas.drawLine(leftMargin, viewHeight - bottomMargin - topMargin, leftMargin, viewHeight - bottomMargin - topMargin - yAxisHeight, axisPaint);		
        canvas.drawLine(leftMargin, viewHeight - bottomMargin - topMargin, leftMargin + xAxisLength, viewHeight - bottomMargin - topMargin, axisPaint);		
        
        axisPaint.setColor(Color.argb(255, 197, 197, 197));		
        for(int row = 1; row <= yTickCount; ++row) {
                canvas.drawLine(leftMargin, viewHeight - bottomMargin - topMargin - rowHeight * row, leftMargin + xAxisLength, viewHeight - bottomMargin - topMargin - rowHeight * row, axisPaint);
        }
        
        for(int column = 1; column <= xTickCount; ++column) {
                canvas.drawLine(leftMargin + columnWidth * column, viewHeight - bottomMargin - topMargin, leftMargin + columnWidth * column, viewHeight - bottomMargin - topMargin - yAxisHeight, axisPaint);
        }
        
        // The text size steps up with the view height.
        if(viewHeight <= 400) {
                axisPaint.setTextSize(12.0F);
        } else if(viewHeight <= 500) {
            axisPaint.setTextSize(14.0F);
        } else if(viewHeight <= 600) {
            axisPaint.setTextSize(16.0F);
        } else {
            axisPaint.setTextSize(18.0F);
        }
        
        axisPaint.setColor(Color.argb(255, 0, 0, 0));
        canvas.drawText("单位:" + unitLabel, leftMargin + 5, bottomMargin - 5, axisPaint);
        
        for(int row = 1; row <= yTickCount; ++row) {
                canvas.drawText("" + valueLabels[row], 20.0F, viewHeight - bottomMargin - topMargin - rowHeight * row + axisPaint.getTextSize() / 2.0F, axisPaint);		
        }
        
        for(int column = 0; column <= xTickCount; ++column) {
            if(xLabels[column] != null) {
                // Recomputes the column width for each label and shifts the label left by about
                // half its width, estimated as character count times text size.
                canvas.drawText(xLabels[column], leftMargin + (viewWidth - leftMargin - 30) / xTickCount * column - xLabels[column].length() * axisPaint.getTextSize() / 2.0F, viewHeight - bottomMargin - topMargin + axisPaint.getTextSize() + 2.0F, axisPaint);			
            }
        }
        
        if(primaryPoints.size() == 0) {
                Log.i("mList", "size:0");
        }

        int minutes = rangeMinutes;
        // From here on viewHeight holds the baseline y, and a point's y is the baseline minus its
        // scaled value.
        viewHeight = viewHeight - bottomMargin - topMargin;
        linePaint.setStrokeWidth(1.0F);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.argb(255, 197, 0, 0));
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(Color.argb(255, 197, 0, 0));
        
        int i;
        for(i = 0; i < primaryPoints.size(); ++i) {
            /* 首次绘制时换算为距基准日期的分钟数 */
            if(primaryPoints.get(i).offsetMinutes == 0) {
                primaryPoints.get(i).offsetMinutes = daysSinceBase(primaryPoints.get(i).date);
                primaryPoints.get(i).offsetMinutes *= 1440;
                StatValues point = primaryPoints.get(i);
                point.offsetMinutes += primaryPoints.get(i).minuteOfDay;
                        
            }
            // With a 595 px axis over 21600 minutes, offset 5190 lands at 90 + 595*5190/21600 = 90
            // + 142 = 232. A value of 79 against a top of 632 rises 488*79/632 = 61 px.
            int cx = leftMargin + xAxisLength * primaryPoints.get(i).offsetMinutes / minutes;
            int cy = yAxisHeight * primaryPoints.get(i).value / maxValue;
            Log.i("mList", "mValue:" + primaryPoints.get(i).value + " maxValue:" + maxValue + " nowx:" + cx + " nowh " + cy);
            
            // A negative height is held at the baseline for the marker and the end of the line.
            if(cy < 0) {
                cy = 0;
            }

            // Each point after the first is joined to the one before it in the list, so the line
            // follows insertion order, not date order.
            if(i > 0) {
                canvas.drawLine(leftMargin + xAxisLength * primaryPoints.get(i - 1).offsetMinutes / minutes, viewHeight - yAxisHeight * primaryPoints.get(i - 1).value / maxValue, cx, viewHeight - cy, linePaint);
            }

            // Draws a 10 by 10 square marker centred on the point.
            Rect rect = new Rect();
            rect.left = cx - 5;
            rect.top = viewHeight - cy - 5;
            rect.right = rect.left + 10;
            rect.bottom = rect.top + 10;
            canvas.drawRect(rect, pointPaint);
        }

        linePaint.setStrokeWidth(1.0F);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.argb(255, 0, 197, 0));
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(Color.argb(255, 0, 197, 0));
        
        if(secondaryPoints.size() == 0){Log.i("mList1", "size:0");}

        // Same conversion and drawing as the primary loop, for the secondary series in green.
        for(i = 0; i < secondaryPoints.size(); ++i) {
            if(secondaryPoints.get(i).offsetMinutes == 0) {
                secondaryPoints.get(i).offsetMinutes = daysSinceBase(secondaryPoints.get(i).date);
                secondaryPoints.get(i).offsetMinutes *= 1440;
                StatValues point = secondaryPoints.get(i);
                point.offsetMinutes += secondaryPoints.get(i).minuteOfDay;
            }

            int cx = leftMargin + xAxisLength * secondaryPoints.get(i).offsetMinutes / minutes;
            int cy = yAxisHeight * secondaryPoints.get(i).value / maxValue;
            Log.i("mList1", "mValue:" + secondaryPoints.get(i).value + " maxValue:" + maxValue + " nowx:" + cx + " nowh " + cy);
            
            if(cy < 0) {
                cy = 0;
            }

            if(i > 0) {
                canvas.drawLine(leftMargin + xAxisLength * secondaryPoints.get(i - 1).offsetMinutes / minutes, viewHeight - yAxisHeight * secondaryPoints.get(i - 1).value / maxValue, cx, viewHeight - cy, linePaint);
            }

            Rect rect = new Rect();
            rect.left = cx - 5;
            rect.top = viewHeight - cy - 5;
            rect.right = rect.left + 10;
            rect.bottom = rect.top + 10;
            canvas.drawRect(rect, pointPaint);
        }
    }    
}
