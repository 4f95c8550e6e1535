/*
 * A vertical picker that draws three rows (previous, current, next) as cached StaticLayouts built
 * from a WheelAdapter, with an indicator drawable behind the centre row and optional labels on
 * either side. WheelGestureListener turns a drag into scrollPixels and moves currentItem each time
 * a whole row is crossed. Flings and the snap back to a row run on the Scroller and are stepped by
 * ScrollHandler messages. Any change of item calls clearLayouts, and onDraw rebuilds the layouts
 * lazily. The text size comes from AppSettings scaled by window height.
 */
package pelmebex.so.util.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.settings.AppSettings;

/**
 * 数字拨轮控件。支持显式的项目，循环模式，支持fling手势和文本标签。
 * WheelView表示为三个项目视图，重叠彼此在其顶部，: 当前元素是中心给定的，前面的和下面的在顶部和底部，它们是不可见的，是用来提供如下项目效果。
 * 表示项目的值取自WheelAdapter接口
 * @see WheelAdapter
 */
public class WheelView extends View {

    /**上、下 项之 文字间距*/
    private static int padding = 5;
	
	/**
	 * Static, so each new wheel's init overwrites the size for every instance; paints already
	 * created keep the size they were built with.
	 */
	private static int textSize=26;
	
	/**
	 * Last Scroller Y value consumed; ScrollHandler applies the difference from it and then stores
	 * the new Y.
	 */
	int scrollOffset;
	/**（以像素为单位）到当前项目的偏移量*/
	int scrollPixels;	
	/**
	 * While this is null, onDraw draws only the background and touches are swallowed.
	 */
	WheelAdapter adapter = null;
	int currentItem = 0;
	
	/**
	 * 布局/画的东西
	 */
	private StaticLayout upperLayout;
	/**
	 * A null layout means it must be rebuilt; clearLayouts nulls the three item layouts whenever
	 * the item changes.
	 */
	private StaticLayout lowerLayout;
	private StaticLayout centerLayout;
	private StaticLayout rightLabelLayout;    //标签在右侧 
	private StaticLayout leftLabelLayout;
	/**画笔*/
	private TextPaint itemPaint;
    /**被选择出来的Paint*/
	private TextPaint selectedPaint;
	/**标签Paint*/
	private TextPaint labelPaint;    
	/**当前值标识(横向线)**/
	private Drawable indicator;      
	
	/**
	 * Zero means not yet measured, in which case onDraw runs measureWidth with the current width.
	 */
	private int itemWidth = 0;      		    //主项宽度，包括padding
	private int rightLabelWidth=0;     	//右标签文字宽度
	private int leftLabelWidth=0;  		//左标签文字宽度
	/**滚轮中可见的最大项数*/
	private int visibleItems = 3;
	
	private String leftLabel;      		 //位于左部，在中央的项目旁边
	private String rightLabel;     		 //位于右部，在中央的项目旁边
	/**滚轮拨轮是否循环*/
	boolean cyclic = true;
	/*是否显示 左右标签*/
	public boolean showLabels = true;
	
	/**
	 * Shared by the gesture listener, which starts flings, and snapToItem, which starts the snap
	 * animation; ScrollHandler reads it.
	 */
	Scroller scroller;
	/**是否开始处理的过程*/
	boolean scrolling;
	
    private GestureDetector gestureDetector;
	
	/**
	 * Holds OnItemSelectedListener instances, which updateCurrentItem casts and calls in insertion
	 * order.
	 */
	private List changeListeners = new LinkedList();
	List scrollListeners = new LinkedList();
	
	/**
	 * 创建手势侦听器来捕获swipe事件
	 */
	private GestureDetector.SimpleOnGestureListener gestureListener = new WheelGestureListener(this);

	/** 处理fling事件处理程序*/
	private final int MSG_STOP= 0;
	/**
	 * The message code decides what follows the animation: 0 (used by onFling) ends in snapToItem,
	 * and MSG_SCROLL (used by snapToItem) ends in finishScroll.
	 */
	private final int MSG_SCROLL=1;
	
	/**
	 * Created with the default Handler constructor, so it posts to the looper of the thread that
	 * builds the view.
	 */
	Handler scrollHandler = new ScrollHandler(this);
	
	/*记录创建者的context*/
	Context context = null;
	
    /**
     * 创建WheelView 视图
     * @param context the current context
     */
    public WheelView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }   
    
    /**
     * 创建WheelView 视图
     * @param context the current context
     * @param attrs the view's attributes
     */
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }
    
    /**
     * 创建WheelView 视图
     * @param context the current context
     * @param attrs the view's attributes
     * @param defStyle 视图的默认风格
     */
    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context);
    }
    
    /**
     * 返回的项目数的宽度
     * @param firstWidthSpec 第一限制
     * @param firstWidthMode 模式
     */
    private int measureWidth(int firstWidthSpec, int firstWidthMode) {
        // Item width is the maximum character count times the width of "0", plus 10. For a 0..59
        // adapter the length is 2, so with a 15 px "0" itemWidth = 2*15 + 10 = 40.
        int width;
        int desired = 0;

        // Initialize parameters
        initPaints();

        // Get needed width
        WheelAdapter adapter = this.adapter;
        if (adapter != null) {
            int maxLength = adapter.getMaximumLength();
            if (maxLength > 0) {
                desired = maxLength;
            }
            else {
                int center = currentItem;
                // With visibleItems 3 the scan covers indexes center-1 through center+2, bounded
                // by 0 and the item count.
                int first = Math.max(center - visibleItems / 2, 0);

                String maxValue = null;
                for (; first < Math.min(center + visibleItems, adapter.getItemsCount()); first++) {
                    String value = adapter.getItem(first);
                    if (value != null && (maxValue == null || maxValue.length() < value.length())) {
                        maxValue = value;
                    }
                }
                if (maxValue != null) {
                    desired = maxValue.length();
                }
            }
        }

        if (desired > 0) {
        	itemWidth = (int) (desired * FloatMath.ceil(Layout.getDesiredWidth("0", itemPaint)));
        }
        else {
            itemWidth = 0;
        }
        itemWidth += 10;
        
        rightLabelWidth = 0;
        if (rightLabel != null && rightLabel.length() > 0) {
        	rightLabelWidth = (int) FloatMath.ceil(Layout.getDesiredWidth(rightLabel, selectedPaint));
        }

        leftLabelWidth = 0;
        if (leftLabel != null && leftLabel.length() > 0) {
        	leftLabelWidth = (int) FloatMath.ceil(Layout.getDesiredWidth(leftLabel, selectedPaint));
        }

        // When the width is not exact, the desired width is itemWidth + rightLabelWidth + 20, plus
        // 8 for each label present. Example: 40 + 30 + 20 + 8 = 98 with a 30 px right label.
        if (firstWidthMode != MeasureSpec.EXACTLY) {    // 根据标签调整宽度           
            int width1 = itemWidth + rightLabelWidth + 20;
            if (this.rightLabelWidth > 0) {
                width1 += 8;
            }

            int newWidth1 = width1;
            if (leftLabelWidth > 0) {
            	newWidth1 += 8;
            }
            newWidth1 = Math.max(newWidth1, getSuggestedMinimumWidth());

            // Under AT_MOST, the parent's limit wins only when it is smaller than the desired
            // width.
            if (firstWidthMode == MeasureSpec.AT_MOST && firstWidthSpec < newWidth1) {
                width = firstWidthSpec;
            }
            else {
                width  = newWidth1;
            }
        }
        else {
            width = firstWidthSpec;
        }

        itemWidth = itemWidth > 0 ? itemWidth : (getWidth() - rightLabelWidth - leftLabelWidth);
        
        // Without labels the items take the full current view width.
        if(!showLabels){
        	itemWidth = getWidth();
        	this.leftLabelWidth=0;
        	this.leftLabelWidth=0;
        }
        
        // Layouts are built only for a positive width, so measuring runs initPaints before any
        // layout exists.
        if (itemWidth > 0) {
            createLayouts(itemWidth, rightLabelWidth, leftLabelWidth);
        }
        
        return width;
    }
    
    /**
     * 创建Labels布局
     * @param widthItems width for wheel items
     * @param rightLabelWidth 右标签宽度
     * @param leftLabelWidth 左标签宽度
     */
    private void createLayouts(int widthItems, int rightLabelWidth, int leftLabelWidth) {
    	
    	// Returns early until initPaints has created all three paints. An existing layout is
    	// widened in place when it is not wider than the target, because increaseWidthTo can only
    	// grow a layout; a wider one is rebuilt.
    	if(itemPaint==null || selectedPaint==null || labelPaint==null)return;
    	
        if (upperLayout == null) {
            // The arguments are line-spacing multiplier 1 and 15 px of extra spacing; the centre
            // and label layouts use a multiplier of 1.5.
            upperLayout = new StaticLayout(getPrevItemText(), itemPaint, widthItems, 
            		Layout.Alignment.ALIGN_CENTER, 1, 15, false);
        }
        else if (upperLayout.getWidth() > widthItems) {
            upperLayout = new StaticLayout(getPrevItemText(), itemPaint, widthItems, 
            		Layout.Alignment.ALIGN_CENTER, 1, 15, false);
        }
        else {
            upperLayout.increaseWidthTo(widthItems);
        }

        if (lowerLayout == null || lowerLayout.getWidth() > widthItems) {
            lowerLayout = new StaticLayout(getNextItemText(), itemPaint, widthItems, 
            		Layout.Alignment.ALIGN_CENTER, 1, 15, false);
        }
        else {
            lowerLayout.increaseWidthTo(widthItems);
        }

        if (centerLayout == null || centerLayout.getWidth() > widthItems) {
            centerLayout = new StaticLayout(getCurrentItemText(), selectedPaint, widthItems, 
            		Layout.Alignment.ALIGN_CENTER, 1.5F, 15, false);
        }
        else {
            centerLayout.increaseWidthTo(widthItems);
        }

        // Label layouts are built only when labels are shown and their measured width is positive.
        if (showLabels) {
            if (rightLabel != null && !rightLabel.equals("") && rightLabelWidth > 0) {
                if (rightLabelLayout == null || rightLabelLayout.getWidth() > rightLabelWidth) {
                    rightLabelLayout = new StaticLayout(rightLabel, labelPaint, rightLabelWidth, 
                    		Layout.Alignment.ALIGN_CENTER, 1.5F, 15, false);
                }
                else {
                    rightLabelLayout.increaseWidthTo(rightLabelWidth);
                }
            }

            if (leftLabel != null && !leftLabel.equals("") && leftLabelWidth > 0) {
                if (leftLabelLayout == null) {
                    leftLabelLayout = new StaticLayout(leftLabel, labelPaint, leftLabelWidth,
                    		Layout.Alignment.ALIGN_CENTER, 1.5F, 15, false);
                }
                else if (leftLabelLayout.getWidth() > leftLabelWidth) {
                    leftLabelLayout = new StaticLayout(leftLabel, labelPaint, leftLabelWidth,
                    		Layout.Alignment.ALIGN_CENTER, 1.5F, 15, false);
                }
                else {
                    leftLabelLayout.increaseWidthTo(leftLabelWidth);
                }
            }
        }
    }
    
    /**
     * 方法 -> 初始化
     * @param context
     */
    private void init(Context context) {
    	
    	//初始化手势控制
        gestureDetector = new GestureDetector(context, gestureListener);
        // With long press off, holding a finger still does not stop the detector from delivering
        // scroll events afterwards.
        gestureDetector.setIsLongpressEnabled(false);
        
        //读取配置，按窗口高度计算字号
        textSize = AppSettings.getWheelSize(context);        
        // Example: a configured size of 26 on a 958 px tall window gives 26*958/479 = 52, and
        // padding = 52/5 = 10.
        textSize = textSize * AppSettings.getWindowHeight(context)/479;
        padding = textSize / 5;
        
        scroller = new Scroller(context);
        
        initPaints();
    }

    /**
     * 方法 ->更新当前项目在滚轮
     * @param index 列表中新行的索引
     */
    final void updateCurrentItem(int index) {
        // An empty or missing adapter leaves currentItem unchanged.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }

        // Any out-of-range index, negative ones included, becomes the last index: with 10 items,
        // both -1 and 12 become 9.
        if (index < 0 || index >= adapter.getItemsCount()) {
            index = adapter.getItemsCount() - 1;
        }

        // Setting the same index neither notifies listeners nor clears layouts.
        if (index != currentItem) {
            // clearLayouts also zeroes scrollPixels, which is why the scroll code saves
            // scrollPixels before calling this and restores it afterwards.
            clearLayouts();

            currentItem = index;
            for (Object listener : changeListeners) {
                ((OnItemSelectedListener) listener).onItemSelected(currentItem);
            }
            
            invalidate();
            
        }
    }
    
    /**
     * 滚轮 - Gets item text
     * @param itemIndex the item index
     * @return 项目文字，如果项目是无效的，则为 null
     */
    private String getItemText(int itemIndex) {
        // In cyclic mode indexes wrap, so with 10 items -1 maps to 9 and 10 maps to 0. A
        // non-cyclic out-of-range index gives null, which leaves that row's layout unbuilt, and a
        // missing or empty adapter gives "".
        if (adapter != null && adapter.getItemsCount() != 0) {
            int length = adapter.getItemsCount();
            if ((itemIndex < 0 || itemIndex >= length) && !cyclic) {
                return null;
            } else {
                while (itemIndex < 0) {
                    itemIndex += length;
                }
            }

            itemIndex %= length;
            return adapter.getItem(itemIndex);
        }
        else {
            return "";
        }
    }
    
    /**
     * 检测当前项目的布局
     * 当滚轮拨打或各种变化时，所有的视图需要重新布置。然而，对不改变这种承担能力所带来的
     */
    private void clearLayouts() {
        // The nulled layouts are rebuilt by the next onDraw from the new currentItem.
        upperLayout = lowerLayout = centerLayout = null;
        scrollPixels = 0;
    }
    /**
     * 发送滚动消息
     * @param what
     */
    final void sendScrollMessage(int what) {
        // Removing pending messages first keeps a single message chain driving the Scroller.
        removeScrollMessages();
        scrollHandler.sendEmptyMessage(what);
    }
    
    /**
     * 初始化 paints绘画
     */
    private void initPaints() {
        // Each paint is created only once, so it keeps the textSize in effect when it was first
        // built.
        if (itemPaint == null) {
        	
            itemPaint = new TextPaint(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            itemPaint.setTextSize(textSize);
        }
        if (selectedPaint == null) {
            selectedPaint = new TextPaint(Paint.FAKE_BOLD_TEXT_FLAG | Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
            selectedPaint.setTextSize(textSize);
            selectedPaint.setColor(Color.rgb(248, 10, 10));
        }
        
        if(labelPaint == null){
        	labelPaint = new TextPaint(Paint.FAKE_BOLD_TEXT_FLAG | Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        	labelPaint.setTextSize(textSize);
        	labelPaint.setColor(Color.rgb(248, 78, 149));
        }
        
        // 当前值指示线        
        if (indicator == null) {
            indicator = getContext().getResources().getDrawable(R.drawable.wheel_val);
        }
        
        // The background is reapplied on every call, and measureWidth calls this on each measure
        // pass.
        this.setBackgroundResource(R.drawable.wheel_bg);      
    }

    /**
     * 取前一页
     * @return 前一页的文本或 null
     */
    private String getPrevItemText() {
        return getItemText(currentItem - 1);
    }

    /**
     * 取得下一项
     * @return the next item text or null
     */
    private String getNextItemText() {
        return getItemText(currentItem + 1);
    }

    private String getCurrentItemText() {
        return getItemText(currentItem);
    }
    
    /**
     * 滚轮 -计算每行的行高
     * @return 行高值，以像素为单位
     */
    final int getItemHeight() {        
         // Integer division: a 300 px view gives 100 px rows, and before layout the height of 0
         // gives 0.
         return getHeight() / visibleItems;
    }

    /**
     *  清理消息在队列中的所有处理程序与ScrollHandler关联
     * @see #sendScrollMessage
     */
    final void removeScrollMessages() {
        scrollHandler.removeMessages(MSG_STOP);
        scrollHandler.removeMessages(MSG_SCROLL);
    }

    /**
     * 处理后，需要顺延的最近的一部分的行 - 滚到目标
     */
    final void snapToItem() {
        // Settles a drag to the nearest row. With 100 px rows and scrollPixels 60, the offset
        // passes half a row, so scroll becomes 60 - 101 = -41. ScrollHandler then adds 41 to
        // scrollPixels, which crosses 100 and advances one item. With scrollPixels 30 the scroll
        // is 30, and the offset animates back to 0.
        if (adapter == null) {
            return;
        }

        // Zeroed because the Scroller animation starts at Y 0 and ScrollHandler diffs each step
        // against scrollOffset.
        scrollOffset = 0;
        int scroll = scrollPixels;
        int itemHeight = getItemHeight();
        boolean extra = false;
        // extra records whether a neighbouring row exists in the drag's direction, which decides
        // for a non-cyclic wheel whether to move to it.
        if (scroll > 0) {
            extra = currentItem < adapter.getItemsCount();
        }
        else {
            extra = currentItem > 0;
        }

        if ((cyclic || extra) && Math.abs(scroll) > (float)itemHeight / 2) {
            if (scroll < 0) {
                scroll += itemHeight + 1;
            }
            else {
                scroll -= itemHeight + 1;
            }
        }

        // Offsets of one pixel or less finish at once without animating.
        if (Math.abs(scroll) > 1) {
            scroller.startScroll(0, 0, 0, scroll, 200);
            sendScrollMessage(MSG_SCROLL);
        }
        else {
            finishScroll();
        }
    }
    
    /**
     * 获得当前项目的索引
     * @return 当前项的索引
     */
    public final int getCurrentItem() {
    	// A negative index is reset to 0 and stored before it is returned.
    	if(currentItem<0){
    		currentItem =0;
    	}
        return currentItem;
    }
    
    /**
     * Sets the current item w/o animation. Does nothing
     * when setting the same item as current.
     * @param index 滚轮中的项目的索引
     */
    public final void setCurrentItem(int index) {
    	updateCurrentItem(index);
    }
    
    /**
     * 设置标记留在右边的项目
     * @param label item label
     */
    public final void setLabel(String label) {
        // An equal label is ignored; otherwise the label layout is nulled so createLayouts
        // rebuilds it at the new text.
        if (rightLabel == null || !rightLabel.equals(label)) {
        	rightLabel = label;
        	rightLabelLayout = null;
            invalidate();
        }
    }
    
    /**
     * 添加滚轮改变侦听器
     * @param listener the listener
     */
    public final void addChangeListener(OnItemSelectedListener listener) {
    	changeListeners.add(listener);
    }
    
    /**
     * 设置滚轮的适配器
     * @param adapter 适配器
     */
    public final void setAdapter(WheelAdapter adapter) {
        // Clearing the layouts makes the next draw rebuild rows from the new adapter.
        this.adapter = adapter;
        clearLayouts();
        invalidate();
    }
    

    /**
     * 允许滚轮循环
     */
    public final void enableCyclic() {
    	cyclic = true;
        invalidate();
        clearLayouts();
    }

    /**
     * 表示滚轮停止滚动
     */
    final void finishScroll() {
           
        // Clears the scrolling flag and zeroes scrollPixels through clearLayouts, so the rows
        // redraw at their rest positions.
        if (scrolling) {
            for (Object listener : scrollListeners) {
                // 遍历滚动监听器（无回调）
            }
            
            scrolling = false;
        }
        clearLayouts();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (adapter != null) {
            // A null upper layout means the layouts were cleared, so they are rebuilt before
            // drawing.
            if (upperLayout == null) {
                if (itemWidth == 0) {
                    int width = getWidth();
                    measureWidth(width, MeasureSpec.EXACTLY);
                }
                else {
                    createLayouts(itemWidth, rightLabelWidth, leftLabelWidth);
                }
            }

            // The indicator band is one row tall and centred: for a 300 px view it spans 101 to
            // 198.
            int center = getHeight() / 2;           
            int offset = getItemHeight() / 2;
            
            /* 画当前值的指示横线 */
            indicator.setBounds(0, center - offset + 1, getWidth(), center + offset - 2);
            indicator.draw(canvas);
            
            /* 画图 */
            if (itemWidth > 0) {
                canvas.save();

                // 上
                if (upperLayout != null) {
                    canvas.save();
                    // The three item rows are centred at one sixth, one half and five sixths of
                    // the height (50, 150 and 250 for 300 px), and each is shifted by
                    // scrollPixels. The labels do not move.
                    canvas.translate(getWidth() / 2 - upperLayout.getWidth() / 2, getHeight() / 6 - upperLayout.getHeight() / 4 + scrollPixels);   
                    // Item and selected paint colours are set on every draw, so whatever colour is
                    // set here is the one drawn.
                    itemPaint.setColor(Color.BLACK);
                    itemPaint.drawableState = getDrawableState();   
                    upperLayout.draw(canvas);
                    canvas.restore();
                }
                // 下  
                if (lowerLayout != null) {
                    canvas.save();
               
                    canvas.translate(getWidth() / 2 - lowerLayout.getWidth() / 2, getHeight() * 5/6 - lowerLayout.getHeight() / 4 + scrollPixels);       
                    itemPaint.setColor(Color.BLACK);
                    itemPaint.drawableState = getDrawableState();
                    lowerLayout.draw(canvas);
                    canvas.restore();
                }
                
                selectedPaint.setColor(Color.BLACK);
                selectedPaint.drawableState = getDrawableState();

                // 左
                if(showLabels && leftLabelLayout !=null){
                	canvas.save();
                	// The left label sits 8 px from the left edge, and the right label 8 px from
                	// the right edge.
                	canvas.translate(8, getHeight() / 2 - leftLabelLayout.getHeight() / 4);
                	leftLabelLayout.draw(canvas);
                	canvas.restore();
                }
                
                // 中
                if (centerLayout != null) {
                    canvas.save();
                    canvas.translate(getWidth() / 2 - centerLayout.getWidth() / 2, getHeight() / 2 - centerLayout.getHeight() / 4 + scrollPixels);
                    centerLayout.draw(canvas);
                    canvas.restore();
                }

                // 右
                if (showLabels && rightLabelLayout != null) {
                    canvas.save();
                    canvas.translate(getWidth() -  rightLabelLayout.getWidth() - 8, getHeight() / 2 - rightLabelLayout.getHeight() / 4);
                    rightLabelLayout.draw(canvas);
                    canvas.restore();
                }


                canvas.restore();
            }
        }
    }

    /**
     * 测量视图的大小用滚轮的内容和指定的尺寸和选择尺寸。视图大小表示最大显示可见项目
     * 第一限制
     * 第一层模式
     * 第二限制
     * 第二模式规格
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Determine desired size
        int width =  measureWidth(widthSize, widthMode);
        int height;
        // An exact height is used as given; otherwise it is computed from the current size.
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        }
        else {
            // With no layouts yet the height is 0. Otherwise it is three times max(3 rows -
            // 2*padding - 15, the minimum height), then capped at the current height. Example: a
            // 300 px view with padding 10 gives 265*3 = 795, capped to 300.
            height = upperLayout == null ? 0 
            		: Math.max(getItemHeight() * visibleItems - padding * 2 - 15, getSuggestedMinimumHeight());
            height = height * 3;    
            height = Math.min(getBottom() - getTop(),  height);
            
            // 调整模式
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }

        setMeasuredDimension(width, height);
    }
        
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        WheelAdapter adapter = this.adapter;
        if(adapter != null) {
            // After a plain drag the detector does not consume the UP, so the wheel snaps. A
            // fling's UP is consumed, and its ScrollHandler chain snaps when the fling ends
            // instead.
            if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
                snapToItem();
            }
            return true;
        }
        return true;
    }
}
