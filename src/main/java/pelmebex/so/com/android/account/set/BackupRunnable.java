package pelmebex.so.com.android.account.set;

import pelmebex.so.com.android.database.RecordPager;

final class BackupRunnable implements Runnable {
	BackupRunnable(AccountSetActivity paramAccountSetActivity) {
		activity = paramAccountSetActivity;
	}

	public final void run() {
		activity.handler.sendEmptyMessage(0);
		RecordPager.syncPending(activity);
		activity.handler.sendEmptyMessage(1);
	}

	private final AccountSetActivity activity;
}
