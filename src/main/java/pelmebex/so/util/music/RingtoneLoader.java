/*
 * Keeps one process-wide instance that lists the device's ringtone-type sounds as Ringtone
 * objects, building the list on first use and returning that same list afterwards.
 */
package pelmebex.so.util.music;

import android.content.Context;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统铃声列表: 列表下标即保存的铃声编号, 所以只读取一次并保持顺序
 */
public final class RingtoneLoader {

	private static RingtoneLoader instance = null;

	private final Context context;
	private List ringtones = null;

	private RingtoneLoader(Context context) {
		// Only the application context is kept, so the singleton can outlive the Activity that
		// created it.
		this.context = context.getApplicationContext();
	}

	public static synchronized RingtoneLoader getInstance(Context context) {
		if (instance == null)
			instance = new RingtoneLoader(context);
		return instance;
	}

	public synchronized List getRingtones() {
		// The method is synchronized, so concurrent first calls build the list once; when no
		// cursor comes back, the empty list is still kept.
		if (ringtones == null) {
			ringtones = new ArrayList();
			RingtoneManager manager = new RingtoneManager(context);
			manager.setType(RingtoneManager.TYPE_RINGTONE);
			Cursor cursor = manager.getCursor();
			if (cursor != null) {
				int count = cursor.getCount();
				for (int i = 0; i < count; i++) {
					Uri uri = manager.getRingtoneUri(i);
					Ringtone ringtone = uri != null ? RingtoneManager.getRingtone(context, uri) : null;
					// Positions without a Uri or Ringtone are not added.
					if (ringtone != null)
						ringtones.add(ringtone);
				}
				// 管理器只用这一次, 游标随之关闭
				cursor.close();
			}
		}
		return ringtones;
	}
}
