/*
 * Shows, inside a WebView, a page whose address comes from AppSettings, with refresh and back
 * controls. onStart loads the page until a URL has been recorded, and the web clients, handler and
 * receivers are helper objects built with this activity. startDownload records the download URL,
 * registers the success and failure receivers and starts DownAppServer; sendErrorMsg posts message
 * 2 to the handler and openDownloadUrl opens the recorded URL through an ACTION_VIEW intent.
 * onDestroy unregisters the receivers.
 */
package pelmebex.so.com.android.activitys;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.settings.AppConfig;
import pelmebex.so.com.android.settings.AppSettings;
import pelmebex.so.util.thread.DownAppServer;

public class PinPaiActivity extends BaseActivity {
	private WebView webView;
	Button refreshButton;
	Button backButton;
	String url;
	
	private BroadcastReceiver openChangeReceiver = new PinPaiRefreshReceiver( this ); 
	Handler handler = new PinPaiHandler( this );	
	BroadcastReceiver downloadOkReceiver = new DownloadOkReceiver( this );	
	BroadcastReceiver downloadFailReceiver = new DownloadFailReceiver( this );	
	
	/**
	 * Last URL handed to startDownload and read by openDownloadUrl; it stays empty until a
	 * download starts.
	 */
	String downloadUrl = "";
	
	// 启动下载服务，并监听下载成功与失败的广播
	static void startDownload( PinPaiActivity activity, String downloadUrl ){
		activity.downloadUrl = downloadUrl;
		Intent intent = new Intent();
		intent.setAction("pelmebex.so.util.thread.DownAppServer");
		intent.setClass(activity, DownAppServer.class);
		intent.putExtra("pelmebex.so.util.thread.DownAppServer.url", downloadUrl);
		IntentFilter okFilter = new IntentFilter();
		okFilter.addAction("pelmebex.so.util.thread.DownAppServer.downpppok");
		// The download receivers are registered here rather than in onCreate, which is why
		// onDestroy tolerates them being absent.
		activity.registerReceiver(activity.downloadOkReceiver, okFilter);
		IntentFilter failFilter = new IntentFilter();
		failFilter.addAction("pelmebex.so.util.thread.DownAppServer.downpppfail");
		activity.registerReceiver(activity.downloadFailReceiver, failFilter);
		activity.startService(intent);
		Toast.makeText(activity, "开始下载,请等待", Toast.LENGTH_LONG).show();
	}
	
	final void loadBrandPage(){
        url = AppSettings.getPinPaiUrl( this );
        Log.i("PinPaiActivity", "load:" + url );
        // Only http or https addresses load. A null url lets onStart try again on the next start,
        // while a stored non-network value is kept and not retried.
        if( url != null && URLUtil.isNetworkUrl(url) ){
        	refreshButton.setClickable( false );
			refreshButton.startAnimation(rotateAnimation);
			webView.loadUrl(AppConfig.route(url));
        }
	}
	
	// 下载失败,通知界面
	static void sendErrorMsg( PinPaiActivity activity ){
		activity.handler.sendEmptyMessage(2);
	}
	
	// 用浏览器打开下载地址
	static void openDownloadUrl( PinPaiActivity activity ){
		Uri uri = Uri.parse(activity.downloadUrl);
		activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	public void btnClicked( View paramView ){
		switch( paramView.getId() ){
			case R.id.btn_cancel:{
				// Back first walks the web history and closes the screen only when no history is
				// left.
				if( webView.canGoBack() ){
					webView.goBack();
				}else{
					finish();
				}
				break;
			}
			case R.id.btn_refresh:{
				refreshButton.setClickable( false );
				refreshButton.startAnimation(rotateAnimation);
				webView.reload();
				break;
			}
		}
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView(R.layout.pinpaiactivity);
		webView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setPluginsEnabled(true);
		webSettings.setJavaScriptEnabled( true );
		webSettings.setJavaScriptCanOpenWindowsAutomatically( true );
		webView.setWebViewClient( new BrandWebViewClient( this ) );
		webView.setWebChromeClient( new BrandChromeClient( this ) );			
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("pelmebex.so.com.android.activitys.TabActivity.pipaiopenChange");
		registerReceiver(openChangeReceiver, myIntentFilter);
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		backButton = (Button) findViewById(R.id.btn_cancel);
		backButton.setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("商城");
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// openChangeReceiver is registered in every onCreate, so it is unregistered without a
		// guard.
		unregisterReceiver( openChangeReceiver );	
		try{
			unregisterReceiver( downloadOkReceiver );
			unregisterReceiver( downloadFailReceiver );
		}catch( IllegalArgumentException e ){
			// 没有正在进行的下载,下载广播未注册
		}
	}
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {    
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {        
			webView.goBack();
			return true;    
		} 
		return super.onKeyDown( keyCode, event );   
	}

	@Override
	protected void onStart(){
		super.onStart();
		// Loads once per instance: after a URL is recorded, returning to this screen does not
		// reload the page.
		if( url == null || url.equals("") ){
			loadBrandPage();
		}
	}
}
