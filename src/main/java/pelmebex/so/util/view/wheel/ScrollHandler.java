/*
 * Steps a running Scroller one message at a time. Each message applies the change in Y to
 * scrollPixels using the same row-crossing logic as WheelGestureListener.onScroll, then reposts
 * itself until the Scroller finishes. A chain started with message 0 (a fling) ends by snapping to
 * a row; any other code ends in finishScroll, which clears the offset.
 */
package pelmebex.so.util.view.wheel;

import android.os.Handler;
import android.os.Message;

/**
 * Scrolling handler
 */
final class ScrollHandler extends Handler {

	private final WheelView wheelView;

	ScrollHandler(WheelView _wheelView) {
		wheelView = _wheelView;
	}

	@Override
    public final void handleMessage(Message msg) {
	    wheelView.scroller.computeScrollOffset();
	    int currY = wheelView.scroller.getCurrY();
	    // The sign is inverted, so an increasing Scroller Y decreases scrollPixels and moves the
	    // rows up.
	    int delta = wheelView.scrollOffset - currY;
	    wheelView.scrollOffset = currY;
	    if (delta != 0) {
	        wheelView.scrollPixels += delta;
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
	        
	        int old = wheelView.scrollPixels;

			if (item != wheelView.currentItem) {
			    wheelView.updateCurrentItem(item);
			} else {
			    wheelView.invalidate();
			}
			
	        wheelView.scrollPixels= old - pixels * wheelView.getItemHeight();
			if (wheelView.scrollPixels > wheelView.getHeight()) {
			    wheelView.scrollPixels = wheelView.scrollPixels % wheelView.getHeight() + wheelView.getHeight();
			}
			
	    }
	    
	    int newFinalY = wheelView.scroller.getFinalY();
	    int newCurrY = wheelView.scroller.getCurrY();
	    
	    // Finishes the Scroller as soon as the current Y equals the final Y, without waiting for
	    // the duration to run out.
	    if (Math.abs(newCurrY - newFinalY) <= 0) {
	    	newCurrY = wheelView.scroller.getFinalY();
	    	wheelView.scroller.forceFinished(true);
	    }
	    
	    if (!wheelView.scroller.isFinished()) {
	        // Reposts the same code with no delay, so the next step runs on the next pass of the
	        // looper.
	        wheelView.scrollHandler.sendEmptyMessage(msg.what);
	    }
	    else if (msg.what == 0) {
	        wheelView.snapToItem();
	    }
	    else {
	        wheelView.finishScroll();
	    }
	}
}
