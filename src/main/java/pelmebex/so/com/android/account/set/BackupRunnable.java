/*
 * Background backup job: posts code 0 first, then code 1 or 2 depending on whether
 * RecordPager.syncPending returns true.
 */
package pelmebex.so.com.android.account.set;

import pelmebex.so.com.android.database.RecordPager;

final class BackupRunnable implements Runnable {
	BackupRunnable(AccountSetActivity paramAccountSetActivity) {
		activity = paramAccountSetActivity;
	}

	public final void run() {
		activity.handler.sendEmptyMessage(0);
		activity.handler.sendEmptyMessage(RecordPager.syncPending(activity) ? 1 : 2);
	}

	private final AccountSetActivity activity;
}
