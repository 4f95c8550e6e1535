package pelmebex.so.util.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

public class SoBiLiView extends View {
	private ArrayList slices  = new ArrayList();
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
			this.bounds.left = getLeft();
			this.bounds.top = getTop();
			this.bounds.bottom = getBottom();
			this.bounds.right = getRight();
			 
			 if ((this.bounds.height() > 0) && (this.bounds.width() > 0)){
			      Bitmap bitmap = Bitmap.createBitmap(this.bounds.width(), this.bounds.height(), Bitmap.Config.ARGB_8888);
			      Canvas localCanvas = new Canvas(bitmap);
			      int i = bitmap.getWidth() / 2;
			      int j = bitmap.getHeight() / 2;
			      int k;
			      if (j < i){
			        k = j;
			      }
			      else{
			        k = i;
			      }
			      
			      Log.i("getCircle", "radius:" + k);
				  
			      int m = k - 20;
			      if (m > 10){
			        this.arcBounds.set(i - m, j - m, i + m, j + m);
			        this.paint.setColor(-16711936);
			        
			        int n;
			        if (this.total > 0L){
			          n = 0;
			          int i3 = 0;
			          this.paint.setStyle(Paint.Style.FILL);
			          // 绘制各部分的扇形
			          for(int i4 = 0;i4 < this.slices.size(); i4++){
			            this.paint.setColor(((ChartItem)this.slices.get(i4)).color);
			            i3 += n;
			            
			            if (i4 == -1 + this.slices.size()){
			              n = 360 - i3;
			            }else{
			              n = (int)(((ChartItem)this.slices.get(i4)).value * 360 / this.total);
			            }

			            if (n == 0){
			              if (((ChartItem)this.slices.get(i4)).value > 0){
			            	  n = 1;
			              }
			            }
			            
			            Log.i("drawCircle", "startArg:" + i3 + " endArg:" + n);
			            localCanvas.drawArc(this.arcBounds, i3, n, true, this.paint);
			          }
			          int n1 = 10;
			          this.paint.setColor(-12285697);
			          this.paint.setTextSize(18 * m / 200);
			          // 绘制各部分的百分比文字
			          int i2 = 0;
			          int i5 = 0;
			          n = 0;
			          int i6 = 0;
			          for(int i4 = 0;i4 < this.slices.size();i4++){
			            i6 += n;
			            i5 += i2;
			            
			            if (i4 == -1 + this.slices.size()){
			              n = 360 - i6;
			              i2 = 100 - i5;
			            }else{
			              n = (int)(((ChartItem)this.slices.get(i4)).value * 360 / this.total);
			              i2 = (int)(((ChartItem)this.slices.get(i4)).value * 100 / this.total);
			            }
			            
			            if (n == 0){
			              if (((ChartItem)this.slices.get(i4)).value > 0){
			                n = 1;
			              }
			            }
			               
			            if (i2 == 0){
			              if (((ChartItem)this.slices.get(i4)).value > 0){
			            	  i2 = 1;
			              }
			            }

			             int n4  =  i + m / 3;
			             int n5  =  j;
			            // 旋转到扇形中间的角度再绘制文字
			            localCanvas.rotate(i6 + (int) (n / 2), i, j);
			            
			            if (i2 >= 4) {
			            	localCanvas.drawText(((ChartItem)this.slices.get(i4)).label + i2 + "%", n4, n5, this.paint);
			            	n1 = 10;
			            }else{
			          	    // 占比较小时用引线把文字引到一旁
			          	    double d1 = n1 * 2.0 * 3.1415926 / 360L;
			          	    int n6 = i + (int)(m * Math.cos(d1)) / 2;
			          	    int m1 = j + (int)(m * Math.sin(d1)) / 2;
			          	    localCanvas.drawLine(n4, n5, n6, m1, this.paint);
			          	    localCanvas.drawText(((ChartItem)this.slices.get(i4)).label + i2 + "%", n6, m1, this.paint);
			          	    n1 += 15;
			            }
			           
			            localCanvas.rotate(-(i6 + (int)(n / 2)), i, j);
			          }
			        }
			      }
			      
			      localCanvas.save();
			      Rect localObject3 = new Rect();
			      localObject3.left = 0;
			      localObject3.top = 0;
			      localObject3.right = bitmap.getWidth();
			      localObject3.bottom = bitmap.getHeight();
			      Rect localObject4 = new Rect();
			      localObject4.left = 0;
			      localObject4.top = 0;
			      localObject4.right = this.bounds.width();
			      localObject4.bottom = this.bounds.height();
			      canvas.drawBitmap(bitmap, localObject3, localObject4, null);
			      Log.i("on", "icon...");
			 }
			 
		}
	}
}
