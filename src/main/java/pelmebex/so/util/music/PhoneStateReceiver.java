/*
 * Pauses the service's player when a phone state broadcast arrives while the phone is ringing. It
 * resumes the player when the call has ended and the phone is idle again, and does nothing while
 * a call is off-hook.
 */
package pelmebex.so.util.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * 电话事件
 * 
 */

final class PhoneStateReceiver extends BroadcastReceiver {

	final MusicService service;

	PhoneStateReceiver(MusicService service) {
		this.service = service;
	}

	@Override
	final public void onReceive(Context paramContext, Intent paramIntent) {
		System.out.println(paramIntent.getAction());
		if (paramIntent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
			// The call state is read from TelephonyManager at the moment the broadcast arrives.
			switch (((TelephonyManager) paramContext
					.getSystemService(Context.TELEPHONY_SERVICE)).getCallState()) {
			case TelephonyManager.CALL_STATE_RINGING:
				service.pausePlayer();
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				service.resumePlayer();
				break;
			}
		}
	}

}
