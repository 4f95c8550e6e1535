/*
 * Runnable wrapper that calls RecordPager.syncPending with the tab bar activity on whichever
 * thread runs it.
 */
package pelmebex.so.com.android.activitys;

import pelmebex.so.com.android.database.RecordPager;

// 退出时上传没有上传的记录
final class TabBarUpdateRunnable implements Runnable {
	final TabBarActivity activity;

	TabBarUpdateRunnable(TabBarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		RecordPager.syncPending(activity);
	}
}
