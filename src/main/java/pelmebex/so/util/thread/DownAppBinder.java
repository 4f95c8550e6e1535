package pelmebex.so.util.thread;

import android.os.Binder;

public final class DownAppBinder extends Binder {
    final DownAppServer owner;
    DownAppServer service;

    public DownAppBinder(DownAppServer paramDownAppServer,
                         DownAppServer paramNewsService) {
        this.owner = paramDownAppServer;
        this.service = paramNewsService;
    }
}
