/*
 * Reports page-load events from a WebView to PinPaiActivity by posting messages to its handler:
 * what 1 with the URL in obj when a page starts, and an empty what 0 when it finishes.
 */
package pelmebex.so.com.android.activitys;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// 网页视图客户端
final class BrandWebViewClient extends WebViewClient {

	final PinPaiActivity activity;

	BrandWebViewClient(PinPaiActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// 页面加载完成，通知界面
		activity.handler.sendEmptyMessage(0);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Log.i("onPageStarted", url);
		// The message is posted rather than handled directly, so the activity reacts on the
		// handler's thread after this callback returns.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = url;
		activity.handler.sendMessage(msg);
		super.onPageStarted(view, url, favicon);
	}
}
