/*
 * Pie chart view. addSlice appends ChartItems and adds their values to total, clear empties both,
 * and onDraw renders the slices into an offscreen bitmap and then copies that bitmap onto the
 * view's canvas. Each slice gets an angle proportional to its value, and the last slice takes
 * whatever remains of 360 degrees. A second pass draws percentage labels by rotating the bitmap
 * canvas to each slice's middle angle. Slices below 4% get a leader line instead, with their
 * labels fanned out 15 degrees apart.
 */
package pelmebex.so.util.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

public class SoBiLiView extends View {
	private ArrayList slices  = new ArrayList();
	/**
	 * Sum of the slice values and the divisor for every sweep and percent in onDraw; nothing is
	 * drawn unless it is above 0.
	 */
	private long  total = 0;
	Rect bounds = new Rect();
	RectF arcBounds = new RectF();
	Paint paint = new Paint();
	
	public SoBiLiView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void clear() {
		this.slices.clear();
		this.total = 0L;
	}

	public final void addSlice(ChartItem chartItem) {
		this.slices.add(chartItem);
		this.total += chartItem.value;
	}
 
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(this.slices.size() > 0){
			// bounds takes the view's position in its parent, but only its width and height are
			// used afterwards, for the bitmap size and the copy target.
			this.bounds.left = getLeft();
			this.bounds.top = getTop();
			this.bounds.bottom = getBottom();
			this.bounds.right = getRight();
			 
			 if ((this.bounds.height() > 0) && (this.bounds.width() > 0)){
			      Bitmap bitmap = Bitmap.createBitmap(this.bounds.width(), this.bounds.height(), Bitmap.Config.ARGB_8888);
			      Canvas bitmapCanvas = new Canvas(bitmap);
			      int centerX = bitmap.getWidth() / 2;
			      int centerY = bitmap.getHeight() / 2;
			      int maxRadius;
			      if (centerY < centerX){
			        maxRadius = centerY;
			      }
			      else{
			        maxRadius = centerX;
			      }
			      
			      Log.i("getCircle", "radius:" + maxRadius);
				  
			      // A 20-pixel margin inside half the smaller side. For example, a 300×200 view
			      // gives maxRadius 100 and radius 80. The circle is drawn only when radius
			      // exceeds 10, so a half-side of 30 or less draws no slices.
			      int radius = maxRadius - 20;
			      if (radius > 10){
			        this.arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
			        this.paint.setColor(Color.GREEN);
			        
			        int sweep;
			        // With total at 0 (no values, or all zero), both slice passes are skipped, so
			        // no division by zero happens.
			        if (this.total > 0L){
			          sweep = 0;
			          int startAngle = 0;
			          this.paint.setStyle(Paint.Style.FILL);
			          // 绘制各部分的扇形
			          for(int index = 0;index < this.slices.size(); index++){
			            this.paint.setColor(((ChartItem)this.slices.get(index)).color);
			            // startAngle advances by the previous slice's sweep. Canvas angles start
			            // at 3 o'clock and increase clockwise.
			            startAngle += sweep;
			            
			            // Example: values 1, 1 and 2 with total 4 give sweeps of 90 and 90, then
			            // 360 − 180 = 180 for the last slice, which absorbs any rounding.
			            if (index == -1 + this.slices.size()){
			              sweep = 360 - startAngle;
			            }else{
			              sweep = (int)(((ChartItem)this.slices.get(index)).value * 360 / this.total);
			            }

			            // A positive value whose sweep rounds down to 0 is drawn 1 degree wide so
			            // it stays visible, e.g. value 1 of total 1000.
			            if (sweep == 0){
			              if (((ChartItem)this.slices.get(index)).value > 0){
			            	  sweep = 1;
			              }
			            }
			            
			            Log.i("drawCircle", "startArg:" + startAngle + " endArg:" + sweep);
			            bitmapCanvas.drawArc(this.arcBounds, startAngle, sweep, true, this.paint);
			          }
			          int leaderAngle = 10;
			          this.paint.setColor(-12285697);
			          // Text size scales with the radius: radius 200 gives 18, and radius 80 gives
			          // 7 through integer division.
			          this.paint.setTextSize(18 * radius / 200);
			          // 绘制各部分的百分比文字
			          int percent = 0;
			          int percentSum = 0;
			          sweep = 0;
			          int labelStart = 0;
			          // Repeats the first loop's angle arithmetic so each label lines up with its
			          // slice. Percentages follow the same rule, with the last one set to 100
			          // minus the others.
			          for(int index = 0;index < this.slices.size();index++){
			            labelStart += sweep;
			            percentSum += percent;
			            
			            if (index == -1 + this.slices.size()){
			              sweep = 360 - labelStart;
			              // Example: values 1, 1 and 2 give 25 and 25, then 100 − 50 = 50.
			              percent = 100 - percentSum;
			            }else{
			              sweep = (int)(((ChartItem)this.slices.get(index)).value * 360 / this.total);
			              percent = (int)(((ChartItem)this.slices.get(index)).value * 100 / this.total);
			            }
			            
			            if (sweep == 0){
			              if (((ChartItem)this.slices.get(index)).value > 0){
			                sweep = 1;
			              }
			            }
			               
			            if (percent == 0){
			              if (((ChartItem)this.slices.get(index)).value > 0){
			            	  percent = 1;
			              }
			            }

			             // textX lies a third of the radius right of the centre. After the
			             // rotation below, this point sits on the slice's bisector, e.g. at 45°
			             // for a 90° slice starting at 0.
			             int textX  =  centerX + radius / 3;
			             int textY  =  centerY;
			            // 旋转到扇形中间的角度再绘制文字
			            bitmapCanvas.rotate(labelStart + sweep / 2, centerX, centerY);
			            
			            // Labels of 4% and above go inside the slice and reset the fan-out angle
			            // to 10.
			            if (percent >= 4) {
			            	bitmapCanvas.drawText(((ChartItem)this.slices.get(index)).label + percent + "%", textX, textY, this.paint);
			            	leaderAngle = 10;
			            }else{
			          	    // 占比较小时用引线把文字引到一旁
			          	    double radians = leaderAngle * 2.0 * 3.1415926 / 360L;
			          	    // The leader end is half a radius from the centre at leaderAngle in
			          	    // the rotated frame. With radius 80 and angle 10°, it is about (39, 6)
			          	    // pixels from the centre. Consecutive small labels move on to 25°, 40°
			          	    // and so on.
			          	    int leaderX = centerX + (int)(radius * Math.cos(radians)) / 2;
			          	    int leaderY = centerY + (int)(radius * Math.sin(radians)) / 2;
			          	    bitmapCanvas.drawLine(textX, textY, leaderX, leaderY, this.paint);
			          	    bitmapCanvas.drawText(((ChartItem)this.slices.get(index)).label + percent + "%", leaderX, leaderY, this.paint);
			          	    leaderAngle += 15;
			            }
			           
			            // Undoes the rotation so the next slice's rotation starts from the
			            // unrotated canvas.
			            bitmapCanvas.rotate(-(labelStart + sweep / 2), centerX, centerY);
			          }
			        }
			      }
			      
			      bitmapCanvas.save();
			      Rect source = new Rect();
			      source.left = 0;
			      source.top = 0;
			      source.right = bitmap.getWidth();
			      source.bottom = bitmap.getHeight();
			      Rect target = new Rect();
			      target.left = 0;
			      target.top = 0;
			      target.right = this.bounds.width();
			      target.bottom = this.bounds.height();
			      // The bitmap was created at the view's width and height, so the source and
			      // target rectangles match and nothing is scaled.
			      canvas.drawBitmap(bitmap, source, target, null);
			      Log.i("on", "icon...");
			 }
			 
		}
	}
}
