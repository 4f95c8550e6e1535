/*
 * A ListView with a permanent "load more" footer inflated from a layout. Clicks on the footer or
 * its title go to FooterClickListener, which shows a rotating icon and calls the LoadMoreListener.
 * When the load is done, the caller calls showLoadMore to restore the footer, or hideFooter once
 * there is no more data. The rotation animation built in the constructor is read by
 * FooterClickListener.
 */
package pelmebex.so.util.view.netlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import pelmebex.so.com.android.R;

public class NetListView  extends ListView {


	public NetListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Field initializers such as footerView = null run before this constructor body, so the
		// values assigned here are not overwritten.
		footerView = LayoutInflater.from(context).inflate(R.layout.list_net_loading_footer, null);
		this.addFooterView(footerView);
		
		this.footerTitle = (TextView)footerView.findViewById(R.id.lst_title);
		this.footerIcon = (ImageView)footerView.findViewById(R.id.img_icon);

		this.footerIcon.setImageResource(R.drawable.xlistview_refresh_icon_res);
		this.footerIcon.setVisibility(View.GONE);
		
		// footerClickListener already holds a value here, because field initializers run before
		// the constructor body.
		footerView.setOnClickListener(this.footerClickListener);
		footerTitle.setOnClickListener(this.footerClickListener);
		
	    // Half turn counter-clockwise around the icon's centre over 250 ms, kept in its end
	    // position by setFillAfter.
	    rotateUp = new RotateAnimation(0, -180,
	    		RotateAnimation.RELATIVE_TO_SELF, 0.5f,
	    		RotateAnimation.RELATIVE_TO_SELF, 0.5f);
	    rotateUp.setInterpolator(new LinearInterpolator());
	    rotateUp.setDuration(250);
	    rotateUp.setFillAfter(true);
				
	    rotateLoop = new RotateAnimation(0, 360,
	    		RotateAnimation.RELATIVE_TO_SELF, 0.5f,
	    		RotateAnimation.RELATIVE_TO_SELF, 0.5f);
	    rotateLoop.setInterpolator(new LinearInterpolator());
	    rotateLoop.setDuration(1200);
	    rotateLoop.setFillAfter(true);
	    rotateLoop.setRepeatCount(Animation.INFINITE);
	    rotateLoop.setRepeatMode(Animation.RESTART);
	    
	    // Selects position 1 straight after the footer is added.
	    this.setSelection(1);
	}
	
	/**
	 * 是否已经加载到尽头了
	 */
	boolean noMoreData = false;
	
	private View footerView = null;
	
	/**
	 * 隐藏脚标
	 */
	public final void hideFooter(){
		// Once the footer is removed, its click listener can no longer fire, so no further loads
		// are requested.
		this.noMoreData = true;
		footerView.setVisibility(View.GONE);
		this.removeFooterView(footerView);
	}
	
	/**
	 * 脚注的左部标题
	 */
	TextView footerTitle = null; 

	/**
	 * 脚注上的图标
	 */
	ImageView footerIcon = null;
	
	/**
	 * 当前控件监听器
	 */
	LoadMoreListener loadListener = null;
	
    RotateAnimation rotateUp;
    private RotateAnimation rotateLoop;
			
	/**
	 * 设置加更多事件侦听器。
	 * 如果集没有继续加载的数据，请不要设置侦听器。
	 */
	public final void setLoadListener(LoadMoreListener list){
		// With a null listener, footer clicks do nothing.
		this.loadListener = list;
	}
	
	/**
	 * 当前列表底部的点击侦听器。
	 */
	public OnClickListener footerClickListener = new FooterClickListener(this);
	
	/**
	 * 显示脚注为可点击 “加载更多”
	 */
	public final void showLoadMore(){
		// clearAnimation stops the rotation that a footer click started, before the icon is hidden
		// again.
		footerIcon.clearAnimation();
		footerIcon.setVisibility(View.GONE); 
		footerTitle.setText("获取更多");
	}
	
	
}
