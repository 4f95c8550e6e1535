/*
 * Reports whether the device has an active network in the connected state. It returns false when
 * the connectivity service or the active network info is missing.
 */
package pelmebex.so.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if ((ni != null) && (ni.getState() == NetworkInfo.State.CONNECTED)) {
				return true;
			}
		}
		return false;
	}
}
