/*
 * Runs messages on the thread that created it and turns AdviceListActivity.run's codes into UI
 * changes. 0 shows progress; 1 and 2 hide it and show the same no-feedback dialog; 3 appends the
 * worker's parsed page unless a later search has started; 4 restores the footer and, when a page
 * below pageCount was not had, steps pageIndex back so the next tap asks for it again. Every code
 * but 0 ends the running request.
 */
package pelmebex.so.com.android.note;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import pelmebex.so.com.android.R;
import pelmebex.so.util.common.DialogUtil;

final class AdviceHandler extends Handler{
	final AdviceListActivity activity;

	AdviceHandler(AdviceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 之前搜索的请求结果不再显示
		if(msg.what==3 && msg.arg1!=activity.searchCount){
			return;
		}
		if(msg.what>0){
			activity.loading=false;
		}
		switch (msg.what) {
		case 0:
			activity.showProgress();			
			break;
		case 1:
			activity.hideProgress();
			DialogUtil.showDialog(activity, activity.getResources().getString(
					R.string.app_name),"没有你的反馈记录，欢迎你反馈",null);
			break;
		case 2:
			activity.hideProgress();
			DialogUtil.showDialog(activity, activity.getResources().getString(
					R.string.app_name),"没有你的反馈记录，欢迎你反馈",null);
			break;
		case 3:
			activity.hideProgress();
			activity.listView.showLoadMore();
			// Reads activity.results rather than msg.obj, so it relies on the worker having set
			// that field before posting.
			if(activity.results!=null && activity.results.size()>0){
				Log.i("TabSecondActivity", "load:listsize:"+activity.results.size());
				activity.advices.addAll(activity.results);
				 activity.adapter.notifyDataSetChanged();
			}
			Log.i("TabSecondActivity", "load:size:"+activity.advices.size());
			break;
		case 4:
			activity.listView.showLoadMore();
			if(activity.pageIndex<activity.pageCount){
				activity.pageIndex--;
			}
			break;
		}
		
	}
}
