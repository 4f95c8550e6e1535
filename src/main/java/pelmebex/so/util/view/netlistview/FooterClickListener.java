/*
 * One click handler is shared by the footer view and its title. It does nothing without a
 * LoadMoreListener; otherwise it shows and rotates the icon, sets the loading text, and calls
 * onLoadMore synchronously on the click thread.
 */
package pelmebex.so.util.view.netlistview;

import android.view.View;

/**
 * 默认列表view底部加载事件侦听器
 */
final class FooterClickListener implements View.OnClickListener {
	
	final NetListView listView;
	
	/**
	 * 注册新的侦听器列表视图
	 * @param list 监听的列表视图
	 */
	FooterClickListener(NetListView list){
		listView = list;
    }
	
	@Override
	public final void onClick(View v) {
		if(listView.loadListener!=null){
			listView.footerIcon.setVisibility(View.VISIBLE); 
			listView.footerIcon.startAnimation(listView.rotateUp);
			listView.footerTitle.setText("正在更新数据...");
			listView.loadListener.onLoadMore();
		}
	}
}
