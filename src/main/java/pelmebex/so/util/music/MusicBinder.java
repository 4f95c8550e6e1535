/*
 * Binder returned from onBind; it keeps the service given as its second argument.
 */
package pelmebex.so.util.music;

import android.os.Binder;

public final class MusicBinder extends Binder {

	MusicService service;

	public MusicBinder(MusicService owner,
			MusicService service) {
		this.service = service;
	}

}
