/*
 * Sizes a ListView to the sum of its rows so it can sit inside another scrolling view, and hashes
 * strings with MD5 to name cached files under FileStorage's root folder.
 */
package pelmebex.so.util.common;

import java.security.MessageDigest;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import pelmebex.so.util.storage.FileStorage;

public final class ListViewStyler {

	// 按照所有行的高度设置列表的高度,使列表可以放在其它滚动的视图中
	public static void apply(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params != null) {
			// n rows get n-1 dividers: three 40px rows with a 2px divider give 120 + 2*2 = 124.
			params.height = height + listView.getDividerHeight() * (adapter.getCount() - 1);
			listView.setLayoutParams(params);
		}
	}

	public static void style(ListView listView) {
		apply(listView);
	}

	public static String md5(String value) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Two lowercase hex digits per byte, so MD5's 16 bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public static String encode(String value) {
		return md5(value);
	}

	// 网络图片在本地缓存的文件名
	public static String getCachePath(String url) {
		String root = FileStorage.getRootPath();
		// Null when storage isn't mounted, so callers must check before using the path.
		return root == null ? null : root + "/" + md5(url);
	}
}
