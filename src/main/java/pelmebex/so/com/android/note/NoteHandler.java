/*
 * Runs on the thread that created it and applies NoteListActivity.run's codes to the UI. 0 shows
 * progress, 1 reports a server access failure, 2 reports that no messages came back, and 3 appends
 * the parsed page. Codes without a case, such as the ones sent at the end of paging, change
 * nothing.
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
		}
		
	}
}
