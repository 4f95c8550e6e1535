/*
 * Forwards a WebView's loading progress to the window progress indicator of the PinPaiActivity it
 * holds.
 */
package pelmebex.so.com.android.activitys;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

// 网页读取进度条
final class BrandChromeClient extends WebChromeClient {
	final PinPaiActivity activity;

	BrandChromeClient(PinPaiActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// WebView reports progress from 0 to 100, while Activity.setProgress expects 0 to 10000,
		// so 50 becomes 5000.
		activity.setProgress(newProgress * 100);
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}
}
