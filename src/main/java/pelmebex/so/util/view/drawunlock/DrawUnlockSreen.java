/*
 * A slide-to-unlock view that stretches a background bitmap over the view and draws an arrow thumb
 * the user drags to the right; reaching the end calls UnlockListener.onUnlock. Positions are
 * defined against a 320x89 design and scaled to the real size once, on the first draw. Touch
 * handling on the UI thread updates thumbX, touching and unlocked. A background thread started in
 * init reads those same fields every 50 ms, slides an untouched thumb back to the start and calls
 * postInvalidate to repaint.
 */
package pelmebex.so.util.view.drawunlock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import pelmebex.so.com.android.R;

public class DrawUnlockSreen extends View implements
		GestureDetector.OnGestureListener, Runnable {

	private GestureDetector gestureDetector = null;
	
	private Paint paint = null;
	
	private Bitmap bgBitmap = null;	
	private Bitmap arrowBitmap = null;
	
	/**
	 * Left edge of the thumb in view pixels; onDraw clamps it to the range startX to endX -
	 * thumbWidth before drawing.
	 */
	private volatile int thumbX = 32;
	/**
	 * The base values are design-space coordinates for the 320x89 layout; onDraw multiplies them
	 * by the real size over designWidth or designHeight.
	 */
	private int baseEndX=286;
	private int baseX=32;
	private int baseY=26;
	private int startX=32;  //屏幕背景图 横向 开始位置
	private int startY=26;  //屏幕背景图 纵向 开始位置
	private int endX=286;
	
	/**
	 * Starts as the design size and is overwritten with the scaled size on the first draw.
	 */
	private int thumbWidth=70;
	private int thumbHeight=49;
	
	/**
	 * Drag distance past startX that counts as a completed slide; recomputed from the real width
	 * on the first draw.
	 */
	private int slideRange=200;
	
	private Thread thread = null;
	private volatile boolean unlocked = false;  // 是否已解锁
	
	/**
	 * True only between an ACTION_DOWN inside the thumb and the ACTION_UP, a move outside the
	 * thumb's band, or an unlock.
	 */
	private volatile boolean touching = false; 
	
	Rect bgRect = new Rect();
	Rect arrowRect = new Rect();
	Rect screenRect = new Rect();
	Rect thumbRect = new Rect();
	
	UnlockListener unlockListener = null;
	
	/**
	 * Scaling happens only once, so later size changes do not rescale the positions.
	 */
	private boolean firstDraw = true;
	
	private int designWidth = 320;
	private int designHeight = 89;
	
	Context context = null;
	
	/**
	 * Raw x where the finger went down on the thumb; the thumb moves by the finger's distance from
	 * this point.
	 */
	private int touchOffset = 0;
	
	public DrawUnlockSreen(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	public DrawUnlockSreen(Context context, UnlockListener listener) {
		super(context);
		this.context = context;
		this.unlockListener = listener;
		init();
	}
	
	/**
	 * Both source rects cover the whole bitmap, so each bitmap is stretched into its destination
	 * rect when drawn.
	 */
	private void init(){
		gestureDetector = new GestureDetector(this);
		unlocked=false;
		paint = new Paint();
		bgBitmap = ((BitmapDrawable)this.getResources().getDrawable(R.drawable.screenbg)).getBitmap();
		arrowBitmap = ((BitmapDrawable)this.getResources().getDrawable(R.drawable.arrow)).getBitmap();

		bgRect.left=0;
		bgRect.top=0;
		bgRect.right=bgBitmap.getWidth();
		bgRect.bottom=bgBitmap.getHeight();

		arrowRect.left=0;
		arrowRect.top=0;
		arrowRect.right=arrowBitmap.getWidth();
		arrowRect.bottom=arrowBitmap.getHeight();
		
		// The animation thread starts inside the constructor, before the view is laid out, and
		// runs until it is interrupted, as onDetachedFromWindow does, or unlocked becomes true.
		thread = new Thread(this);
		thread.start();	
	}
	
	private void fireUnlock(){
		Log.i("DrawUnlockSreen","onUnClock");
		if(unlockListener!=null){
			unlockListener.onUnlock();
		}
	}
	
	/**
	 * 设置解锁监听器
	 */
	public final void setUnlockListener(UnlockListener listener){
		this.unlockListener = listener;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The background destination is the whole view, in the view's own coordinates.
		screenRect.left = 0;
		screenRect.top = 0;
		screenRect.bottom = this.getHeight();
		screenRect.right = this.getWidth();
		
		if(bgRect.width()>0 && bgRect.height()>0){
			
			if(firstDraw){
				
				Log.i("onDraw", "this.getBottom():"+this.getBottom() +" this.getTop():"+this.getTop());
				
				firstDraw = false;
				
				// Example: for a 640x178 view, startX = 32*640/320 = 64 and startY = 26*178/89 =
				// 52.
				startX = baseX* screenRect.width() / designWidth; 
				startY = baseY * screenRect.height() / designHeight;
				
				Log.i("DrawUnlockSreen", "sX:"+startX
										+ " sY:"+startY
								+" screenRect.width():"+screenRect.width()
								+" screenRect.height()"+screenRect.height()
								+" bgSrcRect.width():"+bgRect.width()
								+" bgSrcRect.height():"+bgRect.height()
				);
				
				thumbWidth = thumbWidth * screenRect.width() / designWidth;
				thumbHeight = thumbHeight * screenRect.height() / designHeight;
				thumbX = startX ;
				// Continuing the 640-wide example: thumbWidth = 70*640/320 = 140, slideRange = 640
				// - 128 - 140 - 30 = 342, and endX = 286*640/320 = 572.
				slideRange = screenRect.width() - startX * 2 - thumbWidth - 30;
				endX = baseEndX * screenRect.width() / designWidth;

				Log.i("DrawUnlockSreen", "unclockmovewidth:"+slideRange
						+" nw:"+thumbWidth
						+" nh:"+thumbHeight
						+"");
				
			}
			
			canvas.drawBitmap(bgBitmap, bgRect, screenRect, paint);
						
			// The colour and text size are changed only for the prompt text, and the previous
			// colour is put back before the thumb bitmap is drawn with the same paint.
			int color = paint.getColor();
			paint.setColor(Color.GREEN);
			paint.setTextSize(24);			
			canvas.drawText("请滑动解锁", startX + thumbWidth + 5, startY + thumbHeight/2 + 5, paint);
			paint.setColor(color);
			
			// Clamps the thumb so its right edge stays before endX and its left edge stays at or
			// after startX.
			if(thumbX+thumbWidth>=endX){
				thumbX = endX - thumbWidth;
			}
			else if(thumbX < startX){
				thumbX = startX;
			}
			thumbRect.left = thumbX;
			thumbRect.top = startY;			
			thumbRect.bottom = thumbRect.top+ thumbHeight;
			thumbRect.right = thumbRect.left + thumbWidth;
			canvas.drawBitmap(arrowBitmap, arrowRect, thumbRect, paint);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		thread.interrupt();
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int action = event.getAction();
		if(action == MotionEvent.ACTION_MOVE){
			// A move that leaves the thumb's vertical band cancels the drag, and the thread then
			// pulls the thumb back.
			if(touching && event.getY()>startY && event.getY()<startY+thumbHeight){
				
				// 用户没有抬起手 ，继续根据手势拖动
				int delta = (int)event.getX() - touchOffset;
				if(delta>=0){
					thumbX = delta +  startX;
					//确定是否拖动到了尽头
					if(thumbX+thumbWidth>=endX || thumbX - startX>=slideRange){
						thumbX = endX - thumbWidth;
						unlocked = true;
						touching = false;
						touchOffset = 0;
						fireUnlock();
					}
				}
			}
			else{
				touching= false;
			}
		}
		else if(action == MotionEvent.ACTION_DOWN){
			// The hit test uses strict inequalities, so a press exactly on the thumb's edge does
			// not start a drag.
			if(event.getX()>startX && event.getX()<(startX + thumbWidth) && event.getY()>startY && event.getY()<(startY + thumbHeight)){
				//经过检验，确定是在箭头位置按下
				touching=true;
				touchOffset =(int) event.getX();   //记录拖动起点，到底拖多大距离
			}
		}
		else if(action == MotionEvent.ACTION_UP){
			//用户抬起手
			if(touching && thumbX - startX>=slideRange){
				unlocked = true;
				fireUnlock();
			}
			touching=false;
		}
		// Returning true claims the gesture, so the view keeps receiving the MOVE and UP events
		// that follow a DOWN.
		gestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public void run() {
		
		// Because the loop breaks as soon as unlocked is set, repainting stops once the view has
		// unlocked.
		while (!Thread.interrupted()) {

			if (unlocked) {
				break;
			}
			
			try {
				Thread.sleep(50);
			} catch (Exception e) {
				e.printStackTrace();
				// Re-interrupting makes the loop condition end the thread after this pass.
				Thread.currentThread().interrupt();
			}	
			
			if(!touching){
				
				if(thumbX>startX){
					//没有被触动了，箭头自动退回去。					
					if(!unlocked){
						// The thumb retreats 40 px per 50 ms tick; from thumbX 300 with startX 64
						// it takes 6 ticks to return.
						thumbX-=40;
						if(thumbX<startX){
							thumbX=startX;
						}
					}
					//已经解锁时，箭头移向尽头
					else{
						thumbX+=40;
						if(thumbX+thumbWidth>=endX){
							thumbX=endX - thumbWidth;
						}
					}
				}
			}
			
			// postInvalidate is used because this runs off the UI thread.
			this.postInvalidate();
		}
	}
	
}
