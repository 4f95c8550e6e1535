/*
 * Shows a list of installable companion apps and lets the user download, update or launch each
 * one. onCreate fills products with ten built-in AppEntry records, then appends any extra entries
 * parsed from the update info stored in AppSettings, and hands the list to a ProductAdapter. A tap
 * goes to onItemClick, which either opens the installed app directly or stores the entry in
 * selectedApp and shows a confirmation dialog. The dialog's click comes back to onClick, which
 * starts the DownAppServer service with that entry's URLs, so selectedApp is the state carried
 * from the tap to the dialog callback.
 */
package pelmebex.so.com.android.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.adapter.ProductAdapter;
import pelmebex.so.com.android.settings.AppSettings;
import pelmebex.so.com.android.update.AppEntry;
import pelmebex.so.com.android.update.UpdateChecker;
import pelmebex.so.com.android.update.UpdateInfo;
import pelmebex.so.util.common.AppChecker;
import pelmebex.so.util.common.DialogUtil;
import pelmebex.so.util.thread.DownAppServer;

public class MyProductActivity extends BaseActivity implements DialogInterface.OnClickListener, AdapterView.OnItemClickListener {
	ListView listView;
	/**
	 * Raw list of AppEntry items behind the adapter: the built-in entries come first, followed by
	 * any entries from stored update info.
	 */
	ArrayList products = new ArrayList();
	ProductAdapter adapter = null;

	/**
	 * Set in onItemClick just before a confirmation dialog opens, and read by onClick when that
	 * dialog reports a button press.
	 */
	AppEntry selectedApp = null;

	/**
	 * Only btn_cancel is handled; clicks from any other view do nothing here.
	 */
	public void btnClicked( View paramView ){
		if( paramView.getId() == R.id.btn_cancel ){
			finish();
		}
	}
	@Override
	public void onClick( DialogInterface dialog,
			int which ){
		// The which argument is not read, so the download starts for any button press that reaches
		// this listener.
		if( selectedApp != null ){
			// Marked as downloading before the URL checks, so from now on taps on this entry take
			// the in-progress branch in onItemClick instead of reopening the dialog.
			selectedApp.downloadState = 1;
			String url = selectedApp.url;
			String bakUrl = selectedApp.bakUrl;
			// A null URL, or one of five characters or fewer, starts nothing; the backup URL gets
			// the same test and is attached only if it passes.
			if( url != null && url.length() > 5 ){
				Intent mainIntent = new Intent();
				// The intent names DownAppServer both by action and by explicit class, and the two
				// extra keys carry the primary and backup URLs to that service.
				mainIntent.setAction("pelmebex.so.util.thread.DownAppServer");
				mainIntent.setClass(this, DownAppServer.class);
				mainIntent.putExtra("pelmebex.so.util.thread.DownAppServer.url", url);
				if( bakUrl != null && bakUrl.length() > 5 ){
					mainIntent.putExtra("pelmebex.so.util.thread.DownAppServer.bakurl", bakUrl);
				}
				startService(mainIntent);
			}
		}
	}
	@Override
	public void onCreate( Bundle savedInstanceState ){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listviewactivity);
		listView = (ListView) findViewById(R.id.com_listview);
		listView.setOnItemClickListener(this);
		View view = findViewById(R.id.btn_ok);
		// The confirm button of this list layout is hidden, so the screen reacts to item taps and
		// the cancel button only.
		view.setVisibility(View.GONE);
		// Cleared before filling so the list holds exactly the built-in entries followed by any
		// update entries.
		products.clear();
		AppEntry tempApp = null;
		
		// Each built-in entry sets id, icon, display name, description, the package checked for
		// installation, primary and backup download URLs, and the activity launched once
		// installed; ids run from 0 to 9 in list order.
		tempApp = new AppEntry();
		tempApp.id = "0";
		tempApp.iconResId = R.drawable.ic_somusic;
		tempApp.name = "悠米铃声";
		tempApp.description = "一款提供专业铃声下载的软件";
		tempApp.packageName = "com.www.so.somusic";
		tempApp.url = "http://203.0.113.10:33336/datas/somusic.apk";
		tempApp.bakUrl = "http://www.apps.example:33336/datas/somusic.apk";
		tempApp.activityName = "com.www.so.somusic.TabBarActivity";
		products.add(tempApp);
		
		tempApp = new AppEntry();
		tempApp.id = "1";
		tempApp.iconResId = R.drawable.ic_sotime;
		tempApp.name = "怀孕体温";
		tempApp.description = "一款记录女性用户基础体温，经期等信息软件，并能通过基础体育，预测用户是否怀孕，已经排卵期的软件";
		tempApp.packageName = "app.so.tiwen.android";
		tempApp.url = "http://203.0.113.10:33336/datas/SoTiWen.apk";
		tempApp.bakUrl = "http://www.apps.example:33336/datas/SoTiWen.apk";
		tempApp.activityName = "app.so.tiwen.android.TabBarActivity";	    
		products.add(tempApp);
		
		tempApp = new AppEntry();
		tempApp.id = "2";
		tempApp.iconResId = R.drawable.ic_somusic;
		tempApp.name = "基础血压";
		tempApp.description = "一款专门记录用户血压，并进行统计分析，以报表防守展示分析结果的软件";
		tempApp.packageName = "app.so.xueya.android";
		tempApp.url = "http://203.0.113.10:33336/datas/SoXueYa.apk";
		tempApp.bakUrl = "http://www.apps.example:33336/datas/SoXueYa.apk";
		tempApp.activityName = "app.so.xueya.android.TabBarActivity";	    
		products.add(tempApp);
		
		tempApp = new AppEntry();
		tempApp.id = "3";
		tempApp.iconResId = R.drawable.ic_soweather;
		tempApp.name = "悠米天气";
		tempApp.description = "一款专门提供全国县级以上城市天气预报的软件";
		tempApp.packageName = "www.android.soweather";
		tempApp.url = "http://203.0.113.10:33336/datas/soweather.apk";
		tempApp.bakUrl = "http://www.apps.example:33336/datas/soweather.apk";
		tempApp.activityName = "www.so.clock.android.activitys.TabBarActivity";	    
		products.add(tempApp);

		tempApp = new AppEntry();
		tempApp.id = "4";
		tempApp.iconResId = R.drawable.ic_soclock;
		tempApp.name = "悠米闹钟";
		tempApp.description = "一款与迷你天气闹钟功能相似的闹钟";
		tempApp.packageName = "app.so.clock.android";
		tempApp.url = "http://203.0.113.10:33336/datas/soclock.apk";
		tempApp.bakUrl = "http://www.apps.example:33336/datas/soclock.apk";
		tempApp.activityName = "app.so.clock.android.activitys.TabBarActivity";	    
		products.add(tempApp);
		
		tempApp = new AppEntry();
		tempApp.id = "5";
		tempApp.iconResId = R.drawable.ic_somarket;
		tempApp.name = "开心一刻";
		tempApp.description = "一款专门提供笑话，幽默信息的软件";
		tempApp.packageName = "com.www.so.somarket";
		tempApp.url = "http://203.0.113.10:33336/datas/somarket.apk";
		tempApp.bakUrl = "http://www.apps.example:33336/datas/somarket.apk";
		tempApp.activityName = "com.www.so.somarket.TabBarActivity";	    
		products.add(tempApp);
		
		tempApp = new AppEntry();
		tempApp.id = "6";
		tempApp.iconResId = R.drawable.ic_sotime;
		tempApp.name = "迷你音乐闹钟";
		tempApp.description = "一款只提供闹钟功能，没有其它辅助功能的闹钟软件";
		tempApp.packageName = "time.so.clock.android";
		tempApp.url = "http://203.0.113.10:33336/datas/musicclock.apk";
		tempApp.bakUrl = "http://www.apps.example:33336/datas/musicclock.zip";
		tempApp.activityName = "time.so.clock.android.activitys.TabBarActivity";	    
		products.add(tempApp);
		
		tempApp = new AppEntry();
		tempApp.id = "7";
		tempApp.iconResId = R.drawable.ic_web;
		tempApp.name = "网址输入法";
		tempApp.description = "一款方便上网网址输入的输入法,如果你觉得自带的浏览器网址输入时很麻烦,你可以试试这个";
		tempApp.packageName = "www.com.so.soweb.android";
		tempApp.url = "http://203.0.113.10:33336/datas/SoWeb.apk";
		tempApp.bakUrl = "http://www.apps.example:33336/datas/SoWeb.apk";
		tempApp.activityName = "www.com.so.soweb.android.FirstAcitivity";	    
		products.add(tempApp);
		
		tempApp = new AppEntry();
		tempApp.id = "8";
		tempApp.iconResId = R.drawable.ic_sotime;
		tempApp.name = "迷你天气闹钟";
		tempApp.description = "一款功能比较全面的闹钟,有天气预报，记账簿，记事本等辅助功能";
		tempApp.packageName = "www.sotime.activitys";
		tempApp.url = "http://203.0.113.10:33336/datas/sotime.apk";
		tempApp.bakUrl = "http://www.apps.example:33336/datas/sotime.apk";
		tempApp.activityName = "com.so.clock.android.activitys.TabBarActivity";	    
		products.add(tempApp);
		
		tempApp = new AppEntry();
		tempApp.id = "9";
		tempApp.iconResId = R.drawable.ic_qr;
		tempApp.name = "二维码扫描";
		tempApp.description = "一款专门提供二维码扫码的软件";
		tempApp.packageName = "www.com.qrscan.android";
		tempApp.url = "http://203.0.113.10:33336/datas/qr.apk";
		tempApp.bakUrl = "http://www.apps.example:33336/datas/qr.apk";
		tempApp.activityName = "www.com.qrscan.android.CameraPreviewActivity";	    
		products.add(tempApp);
		
		// Stored update text is parsed only when present; its apps are appended after the built-in
		// ten, and nothing is added when parsing yields null or an empty list.
		String newVersion = AppSettings.getUpdateInfo( this );
		if( newVersion != null ){
			UpdateInfo newupdate = UpdateChecker.parseUpdate(newVersion);
			if( newupdate != null && newupdate.apps.size() > 0 ){
				products.addAll( newupdate.apps );
			}
		}
		adapter = new ProductAdapter( this, products );
		listView.setAdapter( adapter );
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("工具箱");
		Intent receiveIntent = getIntent();
		// An extra type equal to 1 hides the back button; a missing extra reads as 0 and leaves it
		// visible.
		if( receiveIntent.getIntExtra("type", 0) == 1 ){
			View back = findViewById(R.id.btn_cancel);
			back.setVisibility(View.GONE);
		}
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position,
			long id ){
		// The entry is fetched through the adapter, so the cast relies on ProductAdapter returning
		// AppEntry items for each position.
		AppEntry appProduct = (AppEntry)parent.getAdapter().getItem(position);
		if( appProduct != null ){
			// An entry already marked as downloading only gets an informational dialog with no
			// listener, and selectedApp is not changed.
			if( appProduct.downloadState == 1 ){
				DialogUtil.showDialog( this, this.getResources().getString(R.string.app_name), "下载[" + appProduct.name + "]正在进行中", null);
				return;
			}
			selectedApp = appProduct;
			// Three cases: not installed asks to download; installed but with no launch activity
			// asks to download the newest version; otherwise the named activity is started. Both
			// dialogs report back to onClick.
			if(  !AppChecker.isInstalled( this, appProduct.packageName ) ){
				DialogUtil.showDialog( this, this.getResources().getString(R.string.app_name), "你确定下载[" + appProduct.name + "]吗?", MyProductActivity.this, null);
			}else if( appProduct.activityName == null || appProduct.activityName.equals("") ){
				DialogUtil.showDialog( this, this.getResources().getString(R.string.app_name), "你已经安装过[" + appProduct.name + "]了，确定下载最新版本吗?", MyProductActivity.this, null);
			}else{
				Intent intent = new Intent();
				// Explicit component built from packageName and activityName; if that class is not
				// in the installed package, startActivity throws ActivityNotFoundException.
				intent.setClassName( appProduct.packageName, appProduct.activityName);
				startActivity(intent);
			}
		}
	}
}
