/*
 * Binder handed out by AlarmService.onBind, carrying the service in both fields.
 */
package pelmebex.so.com.android.clock.helper;

import android.os.Binder;

public final class AlarmBinder extends Binder {
    final AlarmService service;
    AlarmService owner = null;

    public AlarmBinder(AlarmService service, AlarmService owner) {
        super();

        this.service = service;
        this.owner = owner;
    }

}
