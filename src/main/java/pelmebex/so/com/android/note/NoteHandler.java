/*
 * Runs on the thread that created it and applies NoteListActivity.run's codes to the UI. 0 shows
 * progress, 1 reports a server access failure, 2 reports that no messages came back, 3 appends
 * the parsed page unless a later search has started, and 4 restores the footer and, when a page
 * below pageCount was not had, steps pageIndex back so the next tap asks for it again. Every code
 * but 0 ends the running request.
 */
package pelmebex.so.com.android.note;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import pelmebex.so.com.android.R;
import pelmebex.so.util.common.DialogUtil;

final class NoteHandler extends Handler{
	final NoteListActivity activity;

	NoteHandler(NoteListActivity activity) {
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
					R.string.app_name),"访问服务器异常,没有获取到消息数据",null);
			break;
		case 2:
			activity.hideProgress();
			DialogUtil.showDialog(activity, activity.getResources().getString(
					R.string.app_name),"没有获取到消息数据",null);
			break;
		case 3:
			activity.hideProgress();
			// The load-more footer is shown again after every successful page, including the
			// first.
			activity.listView.showLoadMore();
			// Uses the activity's results field, which the worker sets before it posts this
			// message.
			if(activity.results!=null && activity.results.size()>0){
				Log.i("TabSecondActivity", "load:listsize:"+activity.results.size());
				activity.notes.addAll(activity.results);
				 activity.adapter.notifyDataSetChanged();
			}
			Log.i("TabSecondActivity", "load:size:"+activity.notes.size());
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
