package pelmebex.so.util.view.netlistview;

/**
 * 加载更多的事件侦听器
 */
public interface LoadMoreListener {

	/**
	 * 当用户点击加载更多监听器调用的事件。
	 */
	public void onLoadMore();
	
}
