/*
 * Broadcast receiver that calls refresh on the owning SoLineStatActivity for every broadcast it
 * gets, whatever the intent's action or extras.
 */
package pelmebex.so.com.android.account.stat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SoLineStatRefreshReceiver extends BroadcastReceiver {
    final SoLineStatActivity activity;

    SoLineStatRefreshReceiver(SoLineStatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.refresh();
    }
}
