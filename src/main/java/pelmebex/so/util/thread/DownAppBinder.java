/*
 * Binder returned by DownAppServer.onBind, which passes the same service as both owner and
 * service.
 */
package pelmebex.so.util.thread;

import android.os.Binder;

public final class DownAppBinder extends Binder {
    final DownAppServer owner;
    DownAppServer service;

    public DownAppBinder(DownAppServer owner,
                         DownAppServer service) {
        this.owner = owner;
        this.service = service;
    }
}
