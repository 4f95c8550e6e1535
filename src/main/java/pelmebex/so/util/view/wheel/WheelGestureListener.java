/*
 * Turns touch gestures into WheelView scroll state. onScroll moves the rows directly, and onFling
 * starts the Scroller and hands control to ScrollHandler with message 0, which snaps to a row when
 * the fling ends. onDown stops any running animation.
 */
package pelmebex.so.util.view.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 滚轮手势侦听器
 */
final class WheelGestureListener  extends GestureDetector.SimpleOnGestureListener {

	private final WheelView wheelView;

	WheelGestureListener(WheelView _wheelView) {
		wheelView = _wheelView;
	}

	@Override
    public final boolean onDown(MotionEvent e) {
		// Returns true only when it stops a running scroll.
		if (wheelView.scrolling) {
			wheelView.scroller.forceFinished(true);
			wheelView.removeScrollMessages();
			return true;
		}
		return false;
	}
	
	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	    // Absolute position = currentItem * rowHeight + scrollPixels; item 4, 100 px rows and 20
	    // px offset give 420. The fling starts there, and scrollOffset is seeded with it so
	    // ScrollHandler's first difference is correct.
	    wheelView.scrollOffset = wheelView.currentItem * wheelView.getItemHeight() + wheelView.scrollPixels;
	    int minY, maxY ;
	    if (wheelView.cyclic) {
	    	maxY = Integer.MAX_VALUE;
	    }
	    else {
	    	maxY = wheelView.adapter.getItemsCount() * wheelView.getItemHeight();
	    }	
	    // A cyclic wheel flings over an effectively unbounded range; a non-cyclic one is limited
	    // to 0 through count * rowHeight.
	    minY = wheelView.cyclic ? -maxY : 0;
	    
	    // Velocity is halved and negated, so a downward fling decreases the Scroller's Y.
	    wheelView.scroller.fling(0, wheelView.scrollOffset, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
	    wheelView.sendScrollMessage(0);
	    
	    return true;
	}
	
	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {        
		
		if (!wheelView.scrolling) {
			wheelView.scrolling = true;
			
			for (Object listener : wheelView.scrollListeners) {
				// 遍历滚动监听器（无回调）
			}
		}
		// Dragging down (negative distanceY) grows scrollPixels. Whole rows crossed truncate
		// toward zero: with 100 px rows, 230 gives 2, so the item moves back by 2.
		wheelView.scrollPixels += (int) -distanceY;
		int pixels = wheelView.scrollPixels / wheelView.getItemHeight();
		int item = wheelView.currentItem - pixels;

		int lastIndex = wheelView.adapter.getItemsCount() - 1;
		if (wheelView.cyclic && wheelView.adapter.getItemsCount() > 0) {
		    
		    while (item < 0) {
		        item += wheelView.adapter.getItemsCount();
		    }
		    item %= wheelView.adapter.getItemsCount();
		} else if (wheelView.scrolling) {
		    if (item < 0) {
		        pixels = wheelView.currentItem;
		        item = 0;
		    } else if (item >= wheelView.adapter.getItemsCount()) {
		        pixels = wheelView.currentItem - wheelView.adapter.getItemsCount() + 1;
		        item = lastIndex;
		    }
		} else {
		    item = Math.min(Math.max(item, 0), lastIndex);
		}
		
		// The offset is saved because updateCurrentItem clears layouts and zeroes scrollPixels. It
		// is restored minus the consumed rows: 230 - 200 = 30.
		int old = wheelView.scrollPixels;
		if (item != wheelView.currentItem) {
		    wheelView.updateCurrentItem(item);
		} else {
		    wheelView.invalidate();
		}
		
		wheelView.scrollPixels = old - pixels * wheelView.getItemHeight();
		// Offsets beyond the view height are folded back into the range just above the height.
		if (wheelView.scrollPixels > wheelView.getHeight()) {
		    wheelView.scrollPixels = wheelView.scrollPixels % wheelView.getHeight() + wheelView.getHeight();
		}
		
	    return true;
	}
}
